/*
 * Shows one home-service work order and the actions allowed on it. onCreate reads the order id,
 * and getDetail fetches the order through HSerService. setView then fills the text fields and
 * enables the staff row only when a waiter id is present. It also builds the bottom button labels
 * from the status code, order type and complaint flag. BottomOperaLayout draws those labels, and
 * its click callback maps each label back to the screen it opens, reading extras from resultObj.
 * Deleting posts an HSerChangeEventBean with the delete flag set; an event without that flag makes
 * the screen clear its labels and fetch the order again.
 */
package com.fenlavel.eldercare.homeserver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlavel.eldercare.EventBus.HSerChangeEventBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.homeserver.view.BottomOperaLayout;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.HSerOrderDetailBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.order.ComplainOrderCreateActivity;
import com.fenlavel.eldercare.order.ComplainOrderDetailActivity;
import com.fenlavel.eldercare.pay.OtherPayActivity;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class HServerDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView serNameTv;//服务名称
    private TextView serStateTv;//服务状态
    private TextView serNumTv;//服务编号
    private TextView newTimeTv;//下单时间
    private TextView serTimeTv;//服务时间
    private TextView serAddrTv;//服务地址
    private TextView serRemarkTv;//备注内容
    private TextView customerTv;//服务对象
    private TextView serMoneyTv;//服务费用
    private LinearLayout waitorBtn;//服务人员
    private TextView serManTv;//人员姓名
    private TextView serPhoneTv;//人员电话
    private ImageView serHeadIV;//人员头像
    /**
     * Read from the "workOrderId" extra in onCreate. Every detail request uses it, and it is
     * passed as "data" to the tracking and evaluation screens.
     */
    private String workId = "";//工单ID

    /**
     * Button labels for the bottom bar. setView only appends to this list, so the refresh path
     * clears it before fetching again; otherwise each refresh would repeat every label.
     */
    private ArrayList<String> menuListDatas = new ArrayList<>();
    private BottomOperaLayout bottomOperaLayout;
    /**
     * The last order body given to setView, or null before the first successful response. The
     * bottom-bar and staff-row click handlers read their intent extras from it.
     */
    private HSerOrderDetailBean.ResultBodyBean resultObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_server_detail);

        workId = getIntent().getStringExtra("workOrderId");


        initView();
        initData();
    }

    private void initView() {

        initToolbar("服务详情", 0, null, 0, null);
        noNetView = findViewById(R.id.layout_noNetView);

        serNameTv = (TextView) findViewById(R.id.fragment_hserver_detail_taskName);
        serStateTv = (TextView) findViewById(R.id.fragment_hserver_detail_taskState);
        serNumTv = (TextView) findViewById(R.id.fragment_hserver_detail_taskNoContent);
        newTimeTv = (TextView) findViewById(R.id.fragment_hserver_detail_newTimeContent);
        serTimeTv = (TextView) findViewById(R.id.fragment_hserver_detail_taskTimeContent);
        serAddrTv = (TextView) findViewById(R.id.fragment_hserver_detail_taskAddContent);
        serRemarkTv = (TextView) findViewById(R.id.fragment_hserver_detail_taskRemarkContent);
        customerTv = (TextView) findViewById(R.id.fragment_hserver_detail_taskClientContent);
        serMoneyTv = (TextView) findViewById(R.id.fragment_hserver_detail_taskMoneyContent);
        waitorBtn = (LinearLayout) findViewById(R.id.fragment_hserver_detail_waitorBtn);
        serManTv = (TextView) findViewById(R.id.fragment_hserver_detail_taskWaiterContent);//服务员工
        serPhoneTv = (TextView) findViewById(R.id.fragment_hserver_detail_taskWaiterTelContent);//电话
        serHeadIV = (ImageView) findViewById(R.id.fragment_hserver_detail_serHeadIV);
        bottomOperaLayout = (BottomOperaLayout) findViewById(R.id.hserver_detail_bottomOperaLayout);

        //  设置服务人员按钮不可点击性
        waitorBtn.setEnabled(false);

        waitorBtn.setOnClickListener(this);

    }

    private void initData() {
        showWaiting(true);
        // The "init" type makes getDetail close the screen when no order comes back. A "refresh"
        // keeps whatever is already shown.
        getDetail(workId, "init");//请求工单详情
    }


    /**
     * 请求工单详情数据
     */
    private void getDetail(String itemId, final String type) {
        // The request carries the base class's userToken together with the order id.
        // RetrofitCallback calls onResponse with the parsed body.
        Call<HSerOrderDetailBean> call = HSerService.getHSerOrderDetail(userToken, itemId);
        call.enqueue(new RetrofitCallback<HSerOrderDetailBean>(mContext) {
            @Override
            public void onResponse(Call<HSerOrderDetailBean> call, HSerOrderDetailBean body) {

                HSerOrderDetailBean.ResultBodyBean resultBody = body.getResultBody();

                // The waiting indicator is hidden before the result is checked, so it goes away on
                // both the null and non-null paths.
                showWaiting(false);
                // With no result body on the first load there is nothing to display, so a toast is
                // shown and the activity finishes. On a refresh the previous content and labels
                // are left unchanged.
                if (resultBody == null) {
                    if (type.equals("init")) {
                        DialogUtil.createToast(HServerDetailActivity.this, "工单信息获取失败", false);
                        finish();
                    }
                } else {
                    setView(resultBody);
                }
            }
        });
    }


    private void deleteOrder(String order_id) {
        Call<BaseBean> call = HSerService.deleteOrder(userToken, order_id);
        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {

                // The indicator was turned on by the confirm button in showWarnDialog.
                showWaiting(false);

                HSerChangeEventBean bean = new HSerChangeEventBean();
                bean.setDelete(true);
                // The delete flag marks this as a deletion for every HSerChangeEventBean
                // subscriber. This screen's own dataChange skips events with the flag set.
                EventBus.getDefault().post(bean);

                finish();
            }
        });
    }


    @Subscribe
    public void dataChange(HSerChangeEventBean hSerChangeEventBean) {

        // Only change events without the delete flag trigger a reload. A deletion, including the
        // one this screen posts, ends with finish instead.
        if (!hSerChangeEventBean.isDelete()) {
            System.out.println("订单删除 : send");
            // setView appends labels, so clearing here keeps a reload from doubling the bottom
            // buttons.
            menuListDatas.clear();
            showWaiting(true);

            getDetail(workId, "refresh");//请求工单详情

            System.out.println("订单删除 : receive");
        }

    }

    /**
     * Stores the body in resultObj first, because the click handlers set up below read from that
     * field rather than from this parameter.
     */
    public void setView(HSerOrderDetailBean.ResultBodyBean resultBody) {

        resultObj = resultBody;

        serNameTv.setText(resultBody.getServiceName());  //服务名称
        serStateTv.setText(resultBody.getStatusName());  //服务状态
        serNumTv.setText(resultBody.getSerialnumber());  //服务编号
        newTimeTv.setText(resultBody.getCreateDate());   //创建时间
        serTimeTv.setText(resultBody.getServiceTime());  //服务时间
        serAddrTv.setText(resultBody.getServiceAddress()); //服务地址
        serRemarkTv.setText(resultBody.getServiceRemark()); //服务备注
        customerTv.setText(resultBody.getCustomer());   //服务对象
        // The pay count is shown behind a yuan sign, so a pay count of "50" displays as "¥50".
        serMoneyTv.setText("¥" + resultBody.getPayCount()); //服务费用
        serManTv.setText(resultBody.getWaiterName());  //服务人名字
        serPhoneTv.setText(resultBody.getWaiterPhone());   //服务人电话
        String photoUrl = resultBody.getWaiterPhotoUrl();  //头像路径
        // The no-head drawable is the third argument of displayImage for the waiter photo.
        displayImage(serHeadIV, photoUrl, R.drawable.hserver_detail_nohead);

        String waiter_id = resultBody.getWaiterId();

        // A null or empty waiter id leaves the staff row disabled, so a tap cannot open the waiter
        // screen without an id.
        if (null != waiter_id && !waiter_id.equals("")) {
            waitorBtn.setEnabled(true);
        } else {
            waitorBtn.setEnabled(false);
        }

        // 投诉状态
        String isComplain = resultBody.getIsComplain();
        // 订单类型
        String orderType = resultBody.getOrderType();
        // 订单状态
        String statusCode = resultBody.getStatusCode();

        // Chooses labels by status code. For example, "toPay" on an order whose type is "mine"
        // gives 付款, 服务跟踪, 删除订单, and on any other type only the first two. An unlisted code gives
        // just 服务跟踪.
        switch (statusCode) {
            case "toPay"://已接单    待付款
                menuListDatas.add("付款");
                menuListDatas.add("服务跟踪");
                if (isMyOrder(orderType)) {
                    menuListDatas.add("删除订单");
                }
                break;
            case "toSignIn"://待签到
                menuListDatas.add("服务跟踪");
                if (isMyOrder(orderType)) {
                    menuListDatas.add("取消订单");
                }
                break;
            // These two status codes share one branch.
            case "toSignOut"://待签退  已签到
            case "signOut"://已签退
                menuListDatas.add("服务跟踪");
                // 只有在自己的订单里才显示【发起投诉】
                if (isMyOrder(orderType)) {
                    // Starting a complaint is offered only when isComplain is exactly "0". A null
                    // value adds nothing.
                    if (null != isComplain && isComplain.equals("0")) {
                        menuListDatas.add("发起投诉");
                    }
                }
                break;
            case "toEval"://待评价
                menuListDatas.add("去评价");
                menuListDatas.add("服务跟踪");
                if (isMyOrder(orderType)) {
                    menuListDatas.add("删除订单");
                }
                break;
            case "finish"://已完成
                menuListDatas.add("服务跟踪");
                menuListDatas.add("查看评价");
                if (isMyOrder(orderType)) {
                    menuListDatas.add("删除订单");
                }
                break;
            case "toRefund"://待退款
                menuListDatas.add("服务跟踪");
                menuListDatas.add("退款进度");
                break;
            case "refund"://已退款
                menuListDatas.add("服务跟踪");
                menuListDatas.add("退款明细");
                if (isMyOrder(orderType)) {
                    menuListDatas.add("删除订单");
                }
                break;
            default:
                menuListDatas.add("服务跟踪");
                break;
        }

        // 投诉入口
        if ((null != isComplain && isComplain.equals("1"))) {
            menuListDatas.add("查看投诉");
        }

        bottomOperaLayout.setBtn(menuListDatas);

        // A new listener is set on every setView call. It matches the clicked label text, so the
        // strings here must equal the labels added above exactly.
        bottomOperaLayout.setOnBtnClickListener(new BottomOperaLayout.OnBtnClickListener() {

            @Override
            public void onBtnClick(String btnName) {
                switch (btnName) {
                    case "去评价":
                    case "查看评价":
                        // Both evaluation labels open the same screen, passing the order id as
                        // "data".
                        Intent intent = new Intent(HServerDetailActivity.this, JudgeActivity.class);
                        intent.putExtra("data", workId);
                        startActivity(intent);
                        break;
                    case "服务跟踪":
                        intent = new Intent(HServerDetailActivity.this, TaskTrackingActivity.class);
                        intent.putExtra("data", workId);
                        startActivity(intent);
                        break;
                    case "删除订单":
                        // Deletion first asks for confirmation; the request is sent only from the
                        // dialog's confirm button.
                        showWarnDialog(resultObj.getWorkOrderId());
                        break;
                    case "取消订单":
                        // The cancel screen receives the serial number, service time, pay count
                        // and service name from the stored order.
                        intent = new Intent(mContext, OrderCancelActivity.class);
                        intent.putExtra("serialnumber", resultObj.getSerialnumber());
                        intent.putExtra("time", resultObj.getServiceTime());
                        intent.putExtra("payCount", resultObj.getPayCount());
                        intent.putExtra("serviceName", resultObj.getServiceName());
                        startActivity(intent);
                        break;
                    case "退款明细":
                    case "退款进度":
                        // Both refund labels open the refund screen, keyed by the serial number
                        // under "data".
                        intent = new Intent(mContext, RefundRateActivity.class);
                        intent.putExtra("data", resultObj.getSerialnumber());
                        startActivity(intent);
                        break;
                    case "查看投诉"://投诉详情
                        intent = new Intent(mContext, ComplainOrderDetailActivity.class);
                        intent.putExtra("serialNumber", resultObj.getSerialnumber());
                        startActivity(intent);
                        break;
                    case "发起投诉":
                        // The complaint form is given the serial number, time, cost, service id
                        // and name. "serialNumber" is put twice with the same value.
                        intent = new Intent(mContext, ComplainOrderCreateActivity.class);
                        intent.putExtra("serialNumber", resultObj.getSerialnumber());
                        intent.putExtra("serviceTime", resultObj.getServiceTime());
                        intent.putExtra("serviceCost", resultObj.getPayCount());
                        intent.putExtra("serviceId", resultObj.getServiceId());
                        intent.putExtra("serviceName", resultObj.getServiceName());
                        intent.putExtra("serialNumber", resultObj.getSerialnumber());
                        startActivity(intent);
                        break;
                    case "付款":
                        intent = new Intent(HServerDetailActivity.this, OtherPayActivity.class);
                        intent.putExtra("title", resultObj.getOrderTitle());
                        intent.putExtra("money", resultObj.getPayCount());
                        // Payment is opened with the order type fixed at "1" and the serial number
                        // as raw_order_sn. The user token and the cash-on-delivery flag are passed
                        // along with it.
                        intent.putExtra("order_type", "1");
                        intent.putExtra("raw_order_sn", resultObj.getSerialnumber());
                        intent.putExtra("userToken", userToken);
                        intent.putExtra("cashOnDelivery", resultObj.getCashOnDelivery());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }

        });
    }


    /**
     * 是否是自己创建的订单
     */
    private boolean isMyOrder(String orderType) {
        // True only when the order type is exactly "mine". The isEmpty check comes first, so a
        // null type returns false before equals is reached.
        return !TextUtils.isEmpty(orderType) && orderType.equals("mine");
    }


    /**
     * 显示删除对话框
     */
    private void showWarnDialog(final String orderId) {
        DialogUtil.createAlertDialog(AlertDialog.THEME_HOLO_LIGHT, HServerDetailActivity.this, null,
                "确定删除订单？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The confirm button shows the waiting indicator and starts the delete
                        // request. The cancel button below only dismisses the dialog.
                        showWaiting(true);
                        deleteOrder(orderId);

                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).create().show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the no-network view runs the first load again with the "init" type.
            case R.id.layout_noNetView:
                initData();
                break;
            //服务人员详情
            case R.id.fragment_hserver_detail_waitorBtn:
                // This case is reachable only after setView has enabled the row, so resultObj is
                // already set here.
                Intent intent = new Intent(this, WaitorInfoActivity.class);
                intent.putExtra("waitorId", resultObj.getWaiterId());
                intent.putExtra("companyId", resultObj.getCompanyId());
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
