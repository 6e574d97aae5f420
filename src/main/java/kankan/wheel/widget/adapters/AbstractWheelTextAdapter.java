/*
 * Turns a wheel position into a centred, single-line TextView. getItem checks the index against
 * getItemsCount and reuses convertView only when it is already a TextView. New views are styled
 * once, then the subclass's getItemText supplies the text. Reused views keep the style they were
 * built with, so only the text is set on each call.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter whose items are one line of text each: subclasses give the count and the text,
 * this class makes the centred TextViews.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    private static final int DEFAULT_TEXT_SIZE_SP = 18;
    private static final int ITEM_PADDING_DP = 8;

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** The text of item index. */
    public abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null instead of a view, and getItemText is not called for
        // them.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(DEFAULT_TEXT_COLOR);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP);
            textView.setSingleLine(true);
            // The 8 dp padding becomes pixels at the display's density, for example 16 px at a
            // density of 2.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_PADDING_DP,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
        }
        CharSequence text = getItemText(index);
        // A null item text is shown as an empty string.
        textView.setText(text == null ? "" : text);
        return textView;
    }
}
