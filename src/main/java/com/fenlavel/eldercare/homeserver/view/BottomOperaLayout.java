/*
 * Bottom bar of up to four buttons. The constructor inflates the layout, binds the four buttons
 * through ButterKnife and keeps them in slot order. setBtn labels and shows the first N buttons
 * and hides the rest. A tap on any shown button reports its label to the one registered listener.
 */
package com.fenlavel.eldercare.homeserver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlavel.eldercare.R;

import java.util.ArrayList;

public class BottomOperaLayout extends LinearLayout implements View.OnClickListener{
    /**
     * Buttons in slot order 1 to 4, so index i in the names list always maps to the i-th button.
     */
    private ArrayList<Button> buttons=new ArrayList<>();

    @BindView(R.id.hserver_detail_operaBtn1)
    Button operaBtn1;
    @BindView(R.id.hserver_detail_operaBtn2)
    Button operaBtn2;
    @BindView(R.id.hserver_detail_operaBtn3)
    Button operaBtn3;
    @BindView(R.id.hserver_detail_operaBtn4)
    Button operaBtn4;
    private  OnBtnClickListener onBtnClickListener=null;

    public BottomOperaLayout(Context context) {
        this(context,null);
    }

    public BottomOperaLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public BottomOperaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
         LayoutInflater.from(context).inflate(R.layout.hser_bottomopera_layout,this,true);
        // Must run after inflation, because binding looks the button ids up among this view's
        // children; until it runs the four fields are null.
        ButterKnife.bind(this);
         buttons.add(operaBtn1);
        buttons.add(operaBtn2);
        buttons.add(operaBtn3);
        buttons.add(operaBtn4);
    }
    public void setBtn(ArrayList<String> btnNames){
       // A count out of range leaves the current buttons as they were; for example, an empty list
       // or five names only prints a message.
       if (btnNames.size()<1||btnNames.size()>4){
           System.out.println("只能有1~4个按钮");
           return;
       }

        for (int i = 0; i < btnNames.size(); i++) {
            Button button=buttons.get(i);
            String name=btnNames.get(i);
            button.setText(name);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
            // The tag holds the label, so onClick can report which button was tapped without
            // comparing view ids.
            button.setTag(name);
        }
        // buttons left over from a status with more buttons go
        for (int i = btnNames.size(); i < buttons.size(); i++) {
            buttons.get(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, taps are ignored.
        if (onBtnClickListener!=null){
            String flag = (String) v.getTag();
            onBtnClickListener.onBtnClick(flag);

        }
    }
    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener{
        void onBtnClick(String btnName);

    }
}
