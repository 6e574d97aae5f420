/*
 * Shows a home-service order's summary and lets the user cancel it for a refund with a chosen
 * reason and an optional remark. The order fields come from intent extras and are shown once. The
 * cancellation reasons are then fetched while a waiting indicator is shown. Pressing cancel first
 * fetches a refund notice from the server and shows it in a confirm dialog. Only if the user
 * confirms is the refund request sent. On success the activity posts an HSerChangeEventBean, opens
 * OrderCancelResultActivity with the serial number, and finishes.
 */
package com.fenlavel.eldercare.homeserver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fenlavel.eldercare.EventBus.HSerChangeEventBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.HSerCancelOrderReasonBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class OrderCancelActivity extends BaseActivity {

    @BindView(R.id.ordercancel_orderIdTv)
    TextView ordercancelOrderIdTv;
    @BindView(R.id.ordercancel_orderTimeTv)
    TextView ordercancelOrderTimeTv;
    @BindView(R.id.ordercancel_orderMoneyTv)
    TextView ordercancelOrderMoneyTv;
    @BindView(R.id.ordercancel_orderTypeTv)
    TextView ordercancelOrderTypeTv;
    @BindView(R.id.ordercancel_reasonSpinner)
    MaterialSpinner ordercancelReasonSpinner;
    @BindView(R.id.ordercancel_reasonEd)
    EditText ordercancelReasonEd;
    /**
     * The order's serial number, read from the "serialnumber" extra. It is sent with both the
     * refund-notice and refund requests and passed on to the result screen.
     */
    private String serialnumber;
    private String time;
    private String payCount;
    private String serviceName;

    /**
     * Holds the full reason beans. reasonNameList holds only their display values in the same
     * order, so a spinner index can be used directly as an index into reasonNameList.
     */
    private ArrayList<HSerCancelOrderReasonBean.ResultBodyBean.DataBean> reasonBeanList
            = new ArrayList<>();
    private ArrayList<String> reasonNameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hserordercancel);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because refreshView writes into the bound TextViews.
        initData();
    }

    private void initData() {
        initToolbar("取消订单");
        Intent intent = getIntent();
        serialnumber = intent.getStringExtra("serialnumber");
        time = intent.getStringExtra("time");
        payCount = intent.getStringExtra("payCount");
        serviceName = intent.getStringExtra("serviceName");
        refreshView();
        // The indicator stays up until getRefundReason's response arrives and hides it.
        showWaiting(true);
        getRefundReason();
    }

    private void refreshView() {
        ordercancelOrderIdTv.setText(serialnumber);
        ordercancelOrderTimeTv.setText(time);
        ordercancelOrderMoneyTv.setText(payCount);
        ordercancelOrderTypeTv.setText(serviceName);
    }


    @OnClick(R.id.ordercancel_cancelBtn)
    public void onClick() {
        // The button does not cancel directly. It fetches the refund notice first, and
        // cancelOrderDo runs only after the user confirms in showWarnDialog.
        getRefundNote();
    }


    /**
     * 退款须知
     */
    private void getRefundNote() {
        // The server's result message for this order becomes the body of the confirm dialog.
        Call<BaseBean> call = HSerService.refundNote(userToken, serialnumber);

        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {
                String resultMsg = body.getResultMsg();
                showWarnDialog(resultMsg);
            }
        });
    }


    /**
     * The "否" button sits in the positive slot and only dismisses. The "是" button sits in the
     * negative slot and is the one that shows the waiting indicator and proceeds to cancelOrderDo.
     */
    private void showWarnDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle("温馨提示")
                .setMessage(msg);

        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showWaiting(true);
                cancelOrderDo();
            }
        });

        // The back key can close the dialog, but a touch outside it cannot.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // AlertDialog.getButton returns the button only once the dialog has been shown, so the
        // colour is set after show().
        Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setTextColor(Color.parseColor("#FFA726"));
    }

    /**
     * A null list leaves the spinner untouched. Each call appends to both lists; it is reached
     * once per screen, from getRefundReason's response.
     */
    private void initReasonSpinner(ArrayList<HSerCancelOrderReasonBean.ResultBodyBean.DataBean> data) {
        if (data == null) return;

        reasonBeanList.addAll(data);
        for (HSerCancelOrderReasonBean.ResultBodyBean.DataBean value : data) {
            String reason = value.getValue();     //取消原因。  不需要id，所以只用value
            reasonNameList.add(reason);
        }


        ordercancelReasonSpinner.setItems(reasonNameList);
    }

    private void getRefundReason() {
        Call<HSerCancelOrderReasonBean> call = HSerService.refundReason();

        call.enqueue(new RetrofitCallback<HSerCancelOrderReasonBean>(mContext) {
            @Override
            public void onResponse(Call<HSerCancelOrderReasonBean> call, HSerCancelOrderReasonBean body) {
                HSerCancelOrderReasonBean.ResultBodyBean resultBody = body.getResultBody();
                // The indicator is hidden even when resultBody is null, in which case the spinner
                // stays empty.
                showWaiting(false);
                if (resultBody != null) {
                    // The cast assumes getData returns an ArrayList; any other List type would
                    // throw ClassCastException here.
                    ArrayList<HSerCancelOrderReasonBean.ResultBodyBean.DataBean> data =
                            (ArrayList<HSerCancelOrderReasonBean.ResultBodyBean.DataBean>) resultBody.getData();

                    initReasonSpinner(data);
                }

            }
        });
    }


    /**
     * 取消订单并退款
     */
    private void cancelOrderDo() {

        int selectedIndex = ordercancelReasonSpinner.getSelectedIndex();
        // Any index outside 0..size-1 becomes null. For example, with three reasons, index 2
        // yields the third name and index 3 yields null.
        String reason = selectedIndex >= 0 && selectedIndex < reasonNameList.size()
                ? reasonNameList.get(selectedIndex) : null;
        String remark = ordercancelReasonEd.getText().toString();

        // With no reason chosen, the indicator shown by the dialog's confirm button is hidden
        // again and no request is sent. An empty remark is still accepted.
        if (reason == null || reason.isEmpty()) {
            showWaiting(false);
            DialogUtil.createToast(mContext, "请先选择取消原因", false);
        } else {
            applyRefund(serialnumber, reason, remark);
        }

    }

    /**
     * The parameter shadows the field and is final so the anonymous callback can put it into the
     * result intent.
     */
    private void applyRefund(final String serialnumber, String reason, String remark) {
        Call<BaseBean> call = HSerService.applyRefund(userToken, serialnumber, reason, remark);
        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {
                showWaiting(false);

                // The event is posted before this screen finishes, so subscribers can refresh
                // order state while the result screen opens.
                EventBus.getDefault().post(new HSerChangeEventBean());

                Intent intent = new Intent(mContext, OrderCancelResultActivity.class);
                intent.putExtra("data", serialnumber);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Only prints a line to standard output when an HSerChangeEventBean is delivered.
     */
    @Subscribe
    public void dataChange(HSerChangeEventBean hSerChangeEventBean) {
        System.out.println("取消订单并退款成功 : send");
    }
}
