/*
 * Shows a list of any element type as wheel text, using an item directly if it is a CharSequence
 * and otherwise its toString.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

import java.util.ArrayList;

public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {
    private ArrayList<T> items;

    public ListWheelAdapter(Context context, ArrayList<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index gives null instead of throwing, so index 3 on a three-item list
        // returns null.
        if (index < 0 || index >= items.size()) {
            return null;
        }

        T item = items.get(index);
        if (item instanceof CharSequence)
            return (CharSequence) item;

        return item.toString();
    }
}
