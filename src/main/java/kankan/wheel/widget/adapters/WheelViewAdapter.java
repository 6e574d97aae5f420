package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a WheelView: a count and a view for each item.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /** The view of item index; convertView is an earlier item view that may be reused, or null. */
    View getItem(int index, View convertView, ViewGroup parent);
}
