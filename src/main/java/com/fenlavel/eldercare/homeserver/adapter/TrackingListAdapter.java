/*
 * Binds service-flow steps into a timeline list where the row at position 0 gets a green dot,
 * green text and a hidden line1 connector, and every later row gets a white dot, grey text and a
 * visible connector.
 */
package com.fenlavel.eldercare.homeserver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.network.bean.HSerTrackingBean;

import java.util.ArrayList;

public class TrackingListAdapter extends CommonAdapter<HSerTrackingBean.ResultBodyBean.FlowBean> {
    public TrackingListAdapter(Context context, ArrayList<HSerTrackingBean.ResultBodyBean.FlowBean> dataList) {
        super(context, dataList, R.layout.tasktracking_list_item);
    }
    
    @Override
    public void convert(CommonViewHolder viewHolder, HSerTrackingBean.ResultBodyBean.FlowBean data) {
        TextView content = (TextView) viewHolder.getView(R.id.tasktracking_listitem_content);
        TextView time = (TextView) viewHolder.getView(R.id.tasktracking_listitem_time);
        ImageView dotImage = (ImageView) viewHolder.getView(R.id.tasktracking_listitem_dotView);
        View line1 = viewHolder.getView(R.id.tasktracking_listitem_line1);
        
        content.setText(data.getService_detail());
        time.setText(data.getService_date());
        // The choice depends only on the holder's position, so the first element of the data list
        // is the one highlighted; both branches set every property so recycled rows are fully
        // reset.
        if (viewHolder.getPosition() == 0) {
            dotImage.setImageResource(R.drawable.tasktracking_dot_green);
            // INVISIBLE rather than GONE keeps the connector's space in the layout while hiding
            // it.
            line1.setVisibility(View.INVISIBLE);
            content.setTextColor(Color.parseColor("#28ad5b"));
            time.setTextColor(Color.parseColor("#28ad5b"));
        } else {
            dotImage.setImageResource(R.drawable.tasktracking_dot_white);
            line1.setVisibility(View.VISIBLE);
            content.setTextColor(Color.parseColor("#7E7E7F"));
            time.setTextColor(Color.parseColor("#7E7E7F"));
        }
    }
}
