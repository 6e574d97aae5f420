/*
 * Composite view that inflates a layout holding a title text view and a grid, then passes the
 * title text, adapter and item-click listener straight through to those children, so callers can
 * treat it as one titled grid.
 */
package com.fenlavel.eldercare.homeserver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenlavel.eldercare.R;

public class AllserverGridView extends LinearLayout{
    private ChildGridView gridView;
    private TextView titleTextView;
    public AllserverGridView(Context context) {
        this(context,null);
    }

    public AllserverGridView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * Both shorter constructors end up here; inflating with attachToRoot true makes the layout's
     * views children of this LinearLayout, so findViewById can find the title and grid right after
     * inflation.
     */
    public AllserverGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.allserver_servergridview_layout,this,true);
        titleTextView=(TextView)findViewById(R.id.allserver_gridview_titleTv);
        gridView=(ChildGridView)findViewById(R.id.allserver_gridview_gridV);
    }
    //以下为公开的接口
    public void setText(CharSequence text){
        titleTextView.setText(text);
    }
    public CharSequence getText(){
        return titleTextView.getText();
    }
    public void setAdapter(ListAdapter adapter){
        gridView.setAdapter(adapter);
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener){
        gridView.setOnItemClickListener(clickListener);
    }
}
