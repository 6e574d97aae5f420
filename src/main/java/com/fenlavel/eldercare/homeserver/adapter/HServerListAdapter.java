/*
 * Binds home-service order rows: each row shows service time, order number, image, service names,
 * amount and status text, then action buttons chosen from the order's status code. initBtn hides
 * the buttons and reveals the ones the status calls for, and setBtn labels a button and wires its
 * click to the matching OnInsideOperaClickListener method by switching on that label. The host
 * registers that listener with setOperaClickListener before any button is pressed.
 */
package com.fenlavel.eldercare.homeserver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.network.bean.HSerListBean;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

/**
 * 居家服务订单列表
 */
public class HServerListAdapter extends CommonAdapter<HSerListBean.ResultBodyBean.ItemsBean> {
    /**
     * Read only inside click handlers, so it may be set after binding but must be non-null by the
     * time a button is pressed.
     */
    private OnInsideOperaClickListener operaClickListener = null;
    
    public HServerListAdapter(Context context, ArrayList<HSerListBean.ResultBodyBean.ItemsBean> mDatas) {
        super(context, mDatas, R.layout.fragment_home_server_list_item);
    }
    
    @Override
    public void convert(CommonViewHolder viewHolder, final HSerListBean.ResultBodyBean.ItemsBean data) {
        viewHolder.setText(R.id.hserver_listitem_serverTimeTv, "服务时间: " + data.getServiceDate());
        viewHolder.setText(R.id.hserver_listitem_taskIdTv, "订单号: " + data.getSerialnumber());
        // The item's service URL is appended to UrlConfig.BASE_URL to form the address loaded into
        // the image view.
        viewHolder.setImageURL(R.id.hserver_listitem_imageV, UrlConfig.BASE_URL + data.getServiceUrl());
        viewHolder.setText(R.id.hserver_listitem_nameTv, data.getServiceNames());
        viewHolder.setText(R.id.hserver_listitem_moneyTv, data.getPayCount());
        viewHolder.setText(R.id.hserver_listitem_stateTv, data.getStatusName());
        
        Button btn1 = (Button) viewHolder.getView(R.id.btn1);
        Button btn2 = (Button) viewHolder.getView(R.id.btn2);
        Button btn3 = (Button) viewHolder.getView(R.id.btn3);
        
        String statusCode = data.getStatusCode();
        initBtn(btn1, btn2, btn3, statusCode, data);
    }
    
    private void initBtn(Button btn1, Button btn2, Button btn3, String statusCode, final HSerListBean.ResultBodyBean.ItemsBean data) {
        // All three buttons are hidden first because rows are recycled; without this a button
        // shown for a previous order's status would stay visible on this row.
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);
        // A switch on a String throws NullPointerException when statusCode is null; codes not
        // listed fall to default and leave every button hidden, and no case ever shows btn3.
        switch (statusCode) {
            case "toPay":
                setBtn(btn1, "去付款", data);
                break;
            case "toSignIn":
                setBtn(btn1, "流程跟踪", data);
                break;
            case "toSignOut":
            case "signOut":
                setBtn(btn1, "流程跟踪", data);
                break;
            case "toEval":
                setBtn(btn1, "去评价", data);
                break;
            case "finish":
                setBtn(btn1, "查看评价", data);
                // The delete button is offered only for finished or refunded orders whose
                // orderType is exactly "mine".
                if (isMyOrder(data.getOrderType()))
                    setBtn(btn2, "删除订单", data);
                break;
            case "toRefund":
                setBtn(btn1, "退款进度", data);
                break;
            case "refund":
                setBtn(btn1, "退款明细", data);
                if (isMyOrder(data.getOrderType()))
                    setBtn(btn2, "删除订单", data);
                break;
            default:
                break;
        }
    }
    
    private boolean isMyOrder(String orderType) {
        // isEmpty also covers null, so a null or empty type returns false instead of reaching
        // equals.
        return !TextUtils.isEmpty(orderType) && orderType.equals("mine");
    }
    
    private void setBtn(Button button, final String text, final HSerListBean.ResultBodyBean.ItemsBean data) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // A new listener replaces any earlier one on this button, so a recycled button acts on the
        // current order.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is chosen by the button's label, so these strings must match the
                // labels passed from initBtn exactly; an unlisted label does nothing. The two
                // evaluation labels both call eval and the two refund labels both call refund.
                switch (text) {
                    case "去付款":
                        operaClickListener.pay(data);
                        break;
                    case "流程跟踪":
                        operaClickListener.track(data);
                        break;
                    case "去评价":
                    case "查看评价":
                        operaClickListener.eval(data);
                        break;
                    case "退款进度":
                    case "退款明细":
                        operaClickListener.refund(data);
                        break;
                    case "删除订单":
                        operaClickListener.delete(data);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    
    public void setOperaClickListener(OnInsideOperaClickListener operaClickListener) {
        this.operaClickListener = operaClickListener;
    }
    
    /**
     * Each method receives the whole order item of the row whose button was tapped.
     */
    public interface OnInsideOperaClickListener {
        void pay(HSerListBean.ResultBodyBean.ItemsBean data);
        
        void track(HSerListBean.ResultBodyBean.ItemsBean data);
        
        void eval(HSerListBean.ResultBodyBean.ItemsBean data);
        
        void refund(HSerListBean.ResultBodyBean.ItemsBean data);
        
        void delete(HSerListBean.ResultBodyBean.ItemsBean data);
    }
}
