/*
 * Recharge screen: shows the balance passed in the launching Intent, loads the elders who can
 * receive a recharge into a spinner, and lets the user pick a payment method and amount. A pay
 * click checks the input, sends the recharge request, and hands the returned order data to the
 * AliPay or WXPay helper. The AliPay path runs through aliPayHandler in two steps, a device
 * support check and then the payment, and opens PayResultActivity with the outcome. The name list
 * and the bean list stay index-aligned, so the spinner selection picks the matching elder.
 */
package com.fenlavel.eldercare.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.DoubleDataTypeSpinAdapter;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.ElderListBean;
import com.fenlavel.eldercare.network.bean.RechargeBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.pay.PayResultActivity;
import com.fenlavel.eldercare.pay.alipay.AliPay;
import com.fenlavel.eldercare.pay.alipay.PayResult;
import com.fenlavel.eldercare.util.Constants;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.MyTextWatcher;
import com.fenlavel.eldercare.wxapi.WXPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.recharge_payBtn)
    Button payBtn;
    @BindView(R.id.recharge_moneyInputEd)
    EditText moneyEd;
    @BindView(R.id.recharge_balanceTv)
    TextView balanceTv;
    @BindView(R.id.recharge_alipay_select)
    RadioButton alipaySelect;
    @BindView(R.id.recharge_weipay_select)
    RadioButton weipaySelect;
    @BindView(R.id.recharge_rPersonSpinner)
    MaterialSpinner rPersonSpinner;
    /**
     * Rebuilt on each list load over the full accumulated lists, replacing the spinner's previous
     * adapter.
     */
    private DoubleDataTypeSpinAdapter<ElderListBean.ResultBodyBean.CustomerlistBean> elderSpinnerAdapter;
    /**
     * Payment method code sent to the server and switched on in payDo: "1" for AliPay and "2" for
     * WXPay. It stays "" until a pay click finds one of the radio buttons checked, and isCanGet
     * rejects that empty value.
     */
    private String pay_type = "";
    /**
     * Held as a field because aliPayHandler calls aliPay.pay() after the asynchronous support
     * check that payDo starts.
     */
    private AliPay aliPay;
    /**
     * Spinner labels. Entry i is the name of the elder at index i of rechargeElderBeanDatas, and
     * the two lists are appended together and cleared together.
     */
    private ArrayList<String> rechargeElderNameDatas = new ArrayList<>();
    /**
     * Elders returned for the recharge module. payClickDo reads the one at the spinner's selected
     * index to get the customer id.
     */
    private ArrayList<ElderListBean.ResultBodyBean.CustomerlistBean> rechargeElderBeanDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        // initView and initData both touch the bound views, so they must run after
        // ButterKnife.bind.
        initView();
        initData();
        //没网时设置
        isNet(isNetConnected);
    }

    private void initView() {
        initToolbar("充值");
        initNoNetView();
        // Ties payBtn to edits of moneyEd through MyTextWatcher.
        MyTextWatcher textWatcher = new MyTextWatcher(payBtn, moneyEd);
        moneyEd.addTextChangedListener(textWatcher);
        // Keeps the two payment radio buttons mutually exclusive. Checking one unchecks the other,
        // while unchecking one leaves the other unchanged.
        alipaySelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    weipaySelect.setChecked(false);
                }
            }
        });
        weipaySelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    alipaySelect.setChecked(false);
                }
            }
        });
    }

    private void initData() {
        // A missing or empty "balance" extra falls back to "0.0", so the label reads "0.0元".
        // Otherwise the text is shown as passed, with the currency suffix appended.
        String balance = getIntent().getStringExtra("balance");
        if (TextUtils.isEmpty(balance)) {
            balance = "0.0";
        }
        balanceTv.setText(balance + "元");
        //得到老人列表
        showWaiting(true);
        // The waiting dialog shown here is hidden in getElderList's callback.
        getElderList();
    }

    @Override
    @OnClick({R.id.recharge_payBtn, R.id.recharge_alipay_layout, R.id.recharge_weipay_layout, R.id.layout_noNetView})
    public void onClick(View v) {
        // ButterKnife's @OnClick routes these four ids here. The two payment layout rows set both
        // radio states directly.
        switch (v.getId()) {
            case R.id.recharge_alipay_layout:
                //支付宝
                alipaySelect.setChecked(true);
                weipaySelect.setChecked(false);
                break;
            case R.id.recharge_weipay_layout:
                //微信
                alipaySelect.setChecked(false);
                weipaySelect.setChecked(true);
                break;
            case R.id.recharge_payBtn:
                payClickDo();
                break;
            case R.id.layout_noNetView:
                //点击没有数据/缺省页的重新加载
                //判断有没有可用的网络
                isNet(isNetConnected);
                showWaiting(true);
                // Both lists are cleared together before refetching, since refreshAddrList appends
                // and would otherwise repeat earlier elders.
                rechargeElderNameDatas.clear();
                rechargeElderBeanDatas.clear();
                getElderList();
                break;
        }
    }

    /**
     * Resolves the payment code from the radio buttons and picks the elder at the spinner index.
     * The recharge request starts only after isCanGet passes; each earlier check returns with a
     * toast and sends nothing.
     */
    private void payClickDo() {
        // If neither button is checked, pay_type keeps whatever value it already had.
        if (alipaySelect.isChecked()) {
            //支付宝支付
            pay_type = "1";
        } else if (weipaySelect.isChecked()) {
            //微信支付
            pay_type = "2";
        }
        // Set on every pay click before any validation, so it changes even when no request is
        // sent.
        Constants.orderType = "3";
        String orderAmount = moneyEd.getText().toString();
        // With no elders loaded, the click ends here, before the spinner index is read.
        if (rechargeElderBeanDatas.isEmpty()) {
            DialogUtil.createToast(mContext, "暂无可充值的老人", false);
            return;
        }
        int selectIndex = rPersonSpinner.getSelectedIndex();
        // With at least one elder loaded, the spinner index is used directly on
        // rechargeElderBeanDatas.
        ElderListBean.ResultBodyBean.CustomerlistBean customerlistBean = rechargeElderBeanDatas.get(selectIndex);
        String rechargeId = customerlistBean.getId();
        // A null or empty id is sent as "". For example, getId() returning null yields rechargeId
        // "".
        if (TextUtils.isEmpty(customerlistBean.getId())) {
            rechargeId = "";
        }
        // The waiting dialog shown here is hidden by rechargeDo's error branches, or on the
        // success path by payDo or aliPayHandler.
        if (isCanGet(pay_type, orderAmount)) {
            showWaiting(true);
            rechargeDo(orderAmount, rechargeId);
        }
    }

    /**
     * Checks only for empty strings, payment type first. With pay_type "" and amount "", the user
     * sees only the payment-type toast. The amount is not parsed and is sent as typed.
     */
    private boolean isCanGet(String pay_type, String orderAmount) {
        if (pay_type.equals("")) {
            DialogUtil.createToast(mContext, "支付类型错误", false);
            return false;
        } else if (orderAmount.equals("")) {
            DialogUtil.createToast(mContext, "请先输入充值金额", false);
            return false;
        }
        return true;
    }

    /**
     * 支付功能实现
     */
    private void payDo(RechargeBean.ResultBodyBean infoBean) {
        // Branches on the same pay_type field that was sent with the request.
        switch (pay_type) {
            case "1":
                //支付宝支付
                String result = infoBean.getOrderString();
                System.out.println("result:" + result);
                // An empty order string hides the waiting dialog and stops. Otherwise the dialog
                // stays up until aliPayHandler receives a message.
                if (!result.equals("")) {
                    //支付宝支付
                    aliPay = new AliPay(this, aliPayHandler, result);
                    aliPay.check();
                } else {
                    showWaiting(false);
                }
                break;
            case "2":
                //微信支付
                HashMap<String, String> wxMap = new HashMap<>();
                // Copies the seven order fields from the response into the map that WXPay is
                // constructed with.
                wxMap.put("sign", infoBean.getSign());
                wxMap.put("timeStamp", infoBean.getTimeStamp());
                wxMap.put("package", infoBean.getPackageX());
                wxMap.put("partnerId", infoBean.getPartnerId());
                wxMap.put("appid", infoBean.getAppid());
                wxMap.put("nonceStr", infoBean.getNonceStr());
                wxMap.put("prepayId", infoBean.getPrepayId());
                WXPay wxPay = new WXPay(mContext, wxMap);
                wxPay.pay();
                // Hidden right after pay() returns. No WXPay result is handled in this class.
                showWaiting(false);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新老人列表
     */
    public void refreshAddrList(List<ElderListBean.ResultBodyBean.CustomerlistBean> elderListBeen) {
        // Names are appended in the same order as the beans added next, so spinner position i maps
        // to rechargeElderBeanDatas index i.
        for (ElderListBean.ResultBodyBean.CustomerlistBean customerListBean : elderListBeen) {
            String name = customerListBean.getName();
            rechargeElderNameDatas.add(name);
        }
        rechargeElderBeanDatas.addAll(elderListBeen);
        elderSpinnerAdapter = new DoubleDataTypeSpinAdapter<>(mContext, rechargeElderNameDatas, rechargeElderBeanDatas);
        elderSpinnerAdapter.setTextColor(Color.parseColor("#333333"));
        rPersonSpinner.setAdapter(elderSpinnerAdapter);
    }

    /**
     * 得到老人列表
     */
    private void getElderList() {
        // Requests the elders for the "recharge" module with the user token. The parsed body
        // arrives in RetrofitCallback's onResponse.
        Call<ElderListBean> elderListCall = PInfoService.getElderListByModule(userToken, "recharge");
        elderListCall.enqueue(new RetrofitCallback<ElderListBean>(mContext) {
            @Override
            public void onResponse(Call<ElderListBean> call, ElderListBean response) {
                // Closed before the body is inspected, so it closes for every response that
                // reaches this method.
                showWaiting(false);
                ElderListBean.ResultBodyBean resultBody = response.getResultBody();
                String msg = response.getResultMsg();
                // A null result body shows the server message. A null or empty customer list
                // leaves the lists empty, so a later pay click shows the no-elder toast.
                if (resultBody == null) {
                    showToast(msg);
                } else {
                    List<ElderListBean.ResultBodyBean.CustomerlistBean> customerlist = resultBody.getCustomerlist();
                    if (customerlist != null && customerlist.size() > 0) {
                        refreshAddrList(customerlist);
                    }
                }
            }
        });
    }

    /**
     * 充值
     */
    private void rechargeDo(String amount, String customerId) {
        // Sends pay_type, the raw amount text and the customer id. Every outcome except code "0"
        // with a body hides the waiting dialog here; on success that is left to payDo or
        // aliPayHandler.
        Call<RechargeBean> rechargeCall = PInfoService.recharge(userToken, pay_type, amount, customerId);
        rechargeCall.enqueue(new Callback<RechargeBean>() {
                @Override
                public void onResponse(Call<RechargeBean> call, Response<RechargeBean> response) {
                    if (response.isSuccessful()) {
                        RechargeBean rechargeBean = response.body();
                        if (rechargeBean == null) {
                            DialogUtil.createToast(mContext, "数据访问失败", false);
                            showWaiting(false);
                        } else {
                            String code = rechargeBean.getResultCode();
                            String msg = rechargeBean.getResultMsg();
                            RechargeBean.ResultBodyBean resultBody = rechargeBean.getResultBody();
                            // Success needs code "0" and a non-null body. Any other code, or "0"
                            // without a body, goes to the else branch.
                            if (code.equals("0") && resultBody != null) {
                                //支付
                                payDo(resultBody);
                            } else {
                                //没得到数据
                                if (!code.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {
                                    // Skipped when the code equals
                                    // TokenInterceptor.TOKEN_INVALID_CODE. Any other failure code
                                    // shows the server message.
                                    DialogUtil.createToast(mContext, msg, false);
                                }
                                showWaiting(false);
                            }
                        }
                    } else {
                        // Non-2xx HTTP responses land here. onFailure covers requests that got no
                        // response at all.
                        DialogUtil.createToast(mContext, "服务器访问失败请稍后重试", false);
                        showWaiting(false);
                    }
                }

                @Override
                public void onFailure(Call<RechargeBean> call, Throwable t) {
                    System.out.println("fail:" + t.toString());
                    DialogUtil.createToast(mContext, "服务器访问失败请稍后重试", false);
                    showWaiting(false);
                }
            }
        );
    }

    /**
     * Built with the no-argument Handler constructor during field initialization on the main
     * thread, so its messages run on the main looper. It receives both AliPay message kinds.
     */
    @SuppressLint("HandlerLeak")
    private Handler aliPayHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Hidden for every message, both the support check and the pay result.
            showWaiting(false);
            switch (msg.what) {
                case AliPay.SDK_PAY_FLAG: {
                    // PayResult parses the raw result string carried in msg.obj. Its status and
                    // info are passed to PayResultActivity along with payType "1".
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Intent intent = new Intent(mContext, PayResultActivity.class);
                    intent.putExtra("payType", "1");
                    intent.putExtra("resultStatus", resultStatus);
                    intent.putExtra("resultInfo", resultInfo);
                    startActivity(intent);
                    // This screen finishes only when the status equals "9000". For any other
                    // status it stays open beneath the result screen.
                    if(resultStatus.equals("9000")){
                        finish();
                    }
                }
                break;
                // msg.obj carries a boolean support flag. When it is true the payment is launched,
                // which later produces an SDK_PAY_FLAG message on this same handler.
                case AliPay.SDK_CHECK_FLAG:
                    boolean isSupport = (boolean) msg.obj;
                    if (!isSupport) {
                        //不支持
                        Toast.makeText(mContext, "此设备暂不支持支付宝支付", Toast.LENGTH_SHORT).show();
                    } else {
                        //支持支付宝支付
                        //调起支付宝
                        aliPay.pay();
                    }
                default:
                    break;
            }
        }
    };
}
