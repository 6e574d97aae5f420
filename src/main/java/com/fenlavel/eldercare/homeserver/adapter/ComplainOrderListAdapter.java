/*
 * Binds complaint orders into list rows showing creation time, complaint number and status, plus a
 * set of up to three action buttons. Each row first hides all three buttons and then shows only
 * the first. The button's label text is also the key its click handler switches on to choose a
 * method of OnInsideOperaClickListener. The handler reads the listener field at click time, so a
 * listener set after binding still takes effect.
 */
package com.fenlavel.eldercare.homeserver.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.network.bean.ComplainOrderListBean;

import java.util.ArrayList;

public class ComplainOrderListAdapter extends CommonAdapter<ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean>{
    public ComplainOrderListAdapter(Context context, ArrayList<ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean> mDatas) {
        super(context, mDatas, R.layout.complainorderpage_list_item);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean data) {
        // Each line joins a fixed label prefix to the bean's value; the status is shown as is.
        viewHolder.setText(R.id.createTimeTv,"创建时间: "+data.getCreateDate());
        viewHolder.setText(R.id.taskIdTv,"投诉编号: "+data.getId());
        viewHolder.setText(R.id.taskStateTv,data.getStatus());

        Button btn1 = (Button) viewHolder.getView(R.id.btn1);
        Button btn2 = (Button) viewHolder.getView(R.id.btn2);
        Button btn3 = (Button) viewHolder.getView(R.id.btn3);
        initBtn(btn1,btn2,btn3,data);
    }

    /**
     * Hiding all three first resets a row that may carry buttons from earlier binding, so only
     * what setBtn shows stays visible.
     */
    private void initBtn(Button btn1, Button btn2, Button btn3, final ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean data) {
        //全部隐藏
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);

        // Only the tracking label is used here, so of the listener's methods only track can be
        // reached from these rows.
        setBtn(btn1,"流程跟踪",data);//投诉单只有一个按钮
    }

    /**
     * The text serves as both the visible label and the switch key, so a label with no matching
     * case falls to default and the click does nothing.
     */
    private void setBtn(Button button, String text, final ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean data) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Several labels share one method: two labels lead to eval and two lead to refund.
                switch (text){
                    case "去付款":operaClickListener.pay(data);break;
                    case "流程跟踪":operaClickListener.track(data);break;
                    case "去评价":
                    case "查看评价":operaClickListener.eval(data);break;
                    case "退款进度":
                    case "退款明细":operaClickListener.refund(data);break;
                    case "删除订单":operaClickListener.delete(data);break;
                    default:break;
                }
            }
        });
    }

    /**
     * One listener is shared by every row's buttons and is given the data of the row that was
     * tapped.
     */
    private OnInsideOperaClickListener operaClickListener = null;

    public interface OnInsideOperaClickListener{
        void delete(ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean data);
        void eval(ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean data);
        void pay(ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean data);
        void refund(ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean data);
        void track(ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean data);
    }

    public void setOperaClickListener(OnInsideOperaClickListener operaClickListener) {
        this.operaClickListener = operaClickListener;
    }
}
