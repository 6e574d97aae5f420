/*
 * Renders a dropdown menu of text options with one checked position. setCheckItem stores the index
 * and redraws all rows, and convert gives the checked row the orange color plus a trailing check
 * drawable while the others get the unselected color and no drawable.
 */
package com.fenlavel.eldercare.homeserver.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;

import java.util.ArrayList;

public class CompanyMenuAdapter extends CommonAdapter<String> {
    private Context mContext;
    /**
     * Index of the checked option, the first row by default; with -1, convert skips every row and
     * sets neither text nor styling.
     */
    private int checkItemPosition = 0;

    public CompanyMenuAdapter(Context context, ArrayList<String> list) {
        super(context, list, R.layout.company_menulist_item);
        mContext = context;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        // Redraws the whole list, because both the newly checked row and the one checked before
        // must change their look.
        notifyDataSetChanged();
    }

    @Override
    public void convert(CommonViewHolder viewHolder, String data) {
        TextView textV = (TextView) viewHolder.getView(R.id.text);
        if (checkItemPosition != -1) {
            if (checkItemPosition == viewHolder.getPosition()) {
                textV.setTextColor(mContext.getResources().getColor(R.color.app_color_orange));
                textV.setText(data);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.dropdown_menu_checked);
                textV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                textV.setTextColor(mContext.getResources().getColor(R.color.drop_down_unselected));
                // The drawable is cleared explicitly so a row that was checked before loses the
                // mark when it is drawn as unchecked.
                textV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                textV.setText(data);
            }
        }
    }
}
