/*
 * Row view that shows one review: the reviewer name, the remark, the date and a star rating, all
 * taken from one JSON object. The two shorter constructors chain to the three-argument one. So
 * every way of building the view inflates the layout into itself and looks up the four child views
 * before setData can run.
 */
package com.fenlavel.eldercare.found.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.util.StringUtils;

import org.json.JSONObject;

public class GoodsListJudgeView extends LinearLayout {
    private TextView nameTv,remarkTv,timeTv;
    private SimpleRatingBar ratingBar;
    public GoodsListJudgeView(Context context) {
        this(context,null);
    }

    public GoodsListJudgeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GoodsListJudgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.shopgoods_detail_judgeview_layout,this,true);
        nameTv = (TextView) findViewById(R.id.shopgoods_judgefragment_nameTv);
        ratingBar = (SimpleRatingBar) findViewById(R.id.shopgoods_judgefragment_rating);
        remarkTv = (TextView) findViewById(R.id.shopgoods_judgefragment_remarkTv);
        timeTv = (TextView) findViewById(R.id.shopgoods_judgefragment_timeTv);
    }

    /**
     * The opt getters do not throw on a missing key. A missing userName or remark shows as empty
     * text, a missing evalDate becomes 0, and a missing score becomes NaN, which is cast to float
     * for the bar.
     */
    public void setData(JSONObject data){
        nameTv.setText(data.optString("userName"));
        remarkTv.setText(data.optString("remark"));
        // evalDate is read as a long timestamp and formatted to year-month-day only, so the time
        // of day is dropped.
        timeTv.setText(StringUtils.getTimeFromLong(data.optLong("evalDate"),"yyyy-MM-dd"));
        ratingBar.setRating((float) data.optDouble("score"));
    }
}
