/*
 * Pays an existing shop order, identified by orderId from the Intent, by Alipay, WeChat or account
 * balance. On start it fetches the balance and compares it with the order amount: the balance
 * option is left checked when it covers the amount, and is hidden with a notice shown when it does
 * not. A pay press sends the token, pay type and order id through HSerService.webShopPay, then
 * branches on the type: Alipay goes through aliPayHandler as a check followed by a pay, WeChat
 * through WXPay, and balance reads a result code straight from the reply. A successful Alipay
 * ("9000") or balance (result 0) payment posts WebShopPayResult("success") on the default EventBus
 * and closes the screen. Pressing back posts "fail" only when the shared Constants.orderType is
 * "4".
 */
package com.fenlavel.eldercare.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlavel.eldercare.EventBus.WebShopPayResult;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.BalanceBean;
import com.fenlavel.eldercare.network.bean.OtherPayBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.pay.alipay.AliPay;
import com.fenlavel.eldercare.pay.alipay.PayResult;
import com.fenlavel.eldercare.util.Constants;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.wxapi.WXPay;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商城订单支付
 */

public class ShopPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * money is both displayed and parsed with Double.parseDouble in getBalance to compare against
     * the balance.
     */
    private String title="",money="",pay_type="";
    private TextView payTitleTv,costTv;
    private RadioButton alipaySelect,weipaySelect,balanceSelect;
    private RelativeLayout balanceLayou;
    private TextView balanceNoticeTv, balanceMoneyTv;
    private ImageView balanceImage;
    /**
     * Must be non-empty for isCanGet to allow a pay request.
     */
    private String orderId="";

    //支付宝支付
    private AliPay aliPay;
    //支付宝支付handler
    @SuppressLint("HandlerLeak")
    private Handler aliPayHandler = new Handler() {
        // Built at activity construction on the main thread, so these branches can update the UI.
        public void handleMessage(Message msg) {
            // Clears the waiting indicator on every message this handler receives, including the
            // device check.
            showWaiting(false);
            switch (msg.what) {
                case AliPay.SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (resultStatus.equals("9000")){
                        EventBus.getDefault().post(new WebShopPayResult("success"));
                        finish();
                    }
                    break;
                }
                case AliPay.SDK_CHECK_FLAG: {
                    boolean isCanPay = (boolean) msg.obj;
                    if (isCanPay) {
                        aliPay.pay();
                    } else {
                        Toast.makeText(mContext, "此设备暂不支持支付宝支付", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_webshop);
        initView();
        initData();
        // Called after initView has assigned noNetView, and called again from onClick for
        // layout_noNetView.
        isNet(isNetConnected);
    }

    private void initView() {
        noNetView = findViewById(R.id.layout_noNetView);
        Button payBtn = (Button) findViewById(R.id.pay_select_payBtn);

        balanceImage = (ImageView) findViewById(R.id.pay_balancePay_icon);
        balanceSelect = (RadioButton) findViewById(R.id.pay_balancePay_select);
        balanceMoneyTv = (TextView) findViewById(R.id.pay_balancePay_moneyTv);
        balanceNoticeTv = (TextView) findViewById(R.id.pay_balancePay_noticeTv);
        alipaySelect = (RadioButton) findViewById(R.id.pay_alipay_select);
        weipaySelect = (RadioButton) findViewById(R.id.pay_weipay_select);

        balanceLayou = (RelativeLayout) findViewById(R.id.pay_balancePay_layout);
        RelativeLayout alipayLayout = (RelativeLayout) findViewById(R.id.pay_alipay_layout);
        RelativeLayout weipayLayout = (RelativeLayout) findViewById(R.id.pay_weipay_layout);

        payTitleTv = (TextView) findViewById(R.id.pay_select_title);
        costTv = (TextView) findViewById(R.id.pay_select_costTv);
        balanceLayou.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        weipayLayout.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        // The three listeners keep at most one method checked: checking any one unchecks the other
        // two.
        balanceSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    alipaySelect.setChecked(false);
                    weipaySelect.setChecked(false);
                }
            }
        });
        alipaySelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isCheck) {
                if (isCheck) {
                    balanceSelect.setChecked(false);
                    weipaySelect.setChecked(false);

                }
            }
        });
        weipaySelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isCheck) {
                if (isCheck) {
                    balanceSelect.setChecked(false);
                    alipaySelect.setChecked(false);
                }
            }
        });

    }

    private void initData() {
        Intent intent=getIntent();
        title=intent.getStringExtra("title");
        money=intent.getStringExtra("money");
        orderId=intent.getStringExtra("orderId");

        initToolbar("商城订单支付");
        payTitleTv.setText(title);
        costTv.setText("¥"+money);
        // The indicator stays up until either getBalance callback hides it.
        showWaiting(true);
        getBalance();
    }

    /**
     * 处理支付按钮点击事件
     *
     */
    private void payClickDo() {
        // The checks run in this order, so Alipay wins if more than one button were checked.
        if (alipaySelect.isChecked()) {
            pay_type = "1";
        } else if (weipaySelect.isChecked()) {
            pay_type = "2";
        } else if (balanceSelect.isChecked()){
            pay_type="3";
        }
        if (isCanGet(orderId, pay_type)) {//输入信息符合标准
            // userToken is an inherited field; the same token is used for the balance query.
            webShopPay(userToken,pay_type,orderId);
        }
    }

    /**
     * 根据订单号及支付类型判断能否发送支付请求
     *
     * @param orderNo  服务订单号
     * @param pay_type 支付类型
     * @return true：可以发送支付请求
     */
    private boolean isCanGet(String orderNo, String pay_type) {
        boolean isCan = false;
        if (!orderNo.equals("") && !pay_type.equals("")) {
            isCan = true;
        }
        return isCan;
    }

    /**
     * Works through the checked-change listeners. With enable=false, checking weipay unchecks the
     * others, then checking alipay unchecks weipay, so only Alipay ends up checked. With
     * enable=true, checking balance unchecks both others, so only balance stays checked.
     */
    private void setBalancePayEnable(boolean enable){
        balanceSelect.setChecked(enable);
        weipaySelect.setChecked(!enable);
        alipaySelect.setChecked(!enable);

        // A disabled row dispatches no clicks, so the pay_balancePay_layout branch in onClick
        // cannot select balance when funds are short.
        balanceLayou.setEnabled(enable);
        balanceImage.setEnabled(enable);
        balanceSelect.setVisibility(enable?View.VISIBLE:View.GONE);
        balanceNoticeTv.setVisibility(!enable?View.VISIBLE:View.GONE);
    }

    /**
     * 查询余额信息
     */
    private void getBalance(){
        // Asynchronous; on Android, Retrofit delivers these callbacks on the main thread, so they
        // may touch views.
        Call<BalanceBean> call = PInfoService.getBalance(userToken);
        call.enqueue(new Callback<BalanceBean>() {
            @Override
            public void onResponse(Call<BalanceBean> call, Response<BalanceBean> response) {
                showWaiting(false);
                // A non-2xx response only hides the indicator and shows no message.
                if (response.isSuccessful()) {
                    BalanceBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(mContext, "余额查询失败", false);
                        System.out.println("body为空");
                    } else {
                        String resultCode = body.getResultCode();
                        String resultMsg = body.getResultMsg();
                        if (resultCode.equals("0")) {
                            BalanceBean.ResultBodyBean resultBody = body.getResultBody();
                            if (resultBody == null) {
                                DialogUtil.createToast(mContext, resultMsg, false);
                            } else {
                                // The balance string is parsed and compared with the order amount;
                                // for example, balance "50.00" and money "68" give 50.0 < 68.0, so
                                // balance payment is turned off.
                                double balance=Double.parseDouble(resultBody.getBalance());
                                System.out.println("balance:"+balance);
                                balanceMoneyTv.setText("可用金额¥" + balance);
                                setBalancePayEnable(balance>=Double.parseDouble(money));
                            }
                        } else {
                            // When the code equals TokenInterceptor.TOKEN_INVALID_CODE, no toast
                            // is shown here.
                            if (!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {
                                DialogUtil.createToast(mContext, resultMsg, false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BalanceBean> call, Throwable t) {
                showWaiting(false);
                System.out.println("fail:"+t.toString());
                DialogUtil.createToast(mContext, "余额查询失败请稍后再试", false);
            }
        });
    }

    /**
     * 商城支付
     */
    private void webShopPay(String userToken, final String payType, String orderId){
        // payType is final so the callback can branch on the type this request was sent with.
        Call<OtherPayBean> call = HSerService.webShopPay(userToken, payType, orderId);
        // RetrofitCallback is built with mContext and passes the parsed body straight to
        // onResponse.
        call.enqueue(new RetrofitCallback<OtherPayBean>(mContext) {
            @Override
            public void onResponse(Call<OtherPayBean> call, OtherPayBean body) {
                OtherPayBean.ResultBodyBean resultBody = body.getResultBody();
                // A null resultBody gives no payment call, no message and no change to the waiting
                // state.
                if (resultBody != null) {
                    switch (payType) {
                        case "1": {//支付宝支付
                            String orderString = resultBody.getOrderString();
                            System.out.println("result:"+orderString);
                            // An empty orderString starts nothing and shows no message.
                            if (!orderString.equals("")) {
                                //调起支付宝支付
                                aliPay = new AliPay(ShopPayActivity.this, aliPayHandler, orderString);
                                aliPay.check();
                            }
                            break;
                        }
                        case "2": {//调起微信支付
                            HashMap<String, String> map = new HashMap<>();
                            map.put("sign", resultBody.getSign());
                            map.put("timeStamp", resultBody.getTimeStamp());
                            map.put("package", resultBody.getPackageX());
                            map.put("partnerId", resultBody.getPartnerId());
                            map.put("appid", resultBody.getAppid());
                            map.put("nonceStr", resultBody.getNonceStr());
                            map.put("prepayId", resultBody.getPrepayId());
                            WXPay wxPay = new WXPay(mContext, map);
                            wxPay.pay();

                            // After WXPay.pay() this screen only clears the indicator; it neither
                            // finishes nor posts an event in this branch.
                            showWaiting(false);
                            break;
                        }
                        case "3":{//余额支付
                            // The message is toasted whatever the result; only 0 posts success and
                            // closes the screen.
                            int result=resultBody.getResult();
                            String message=resultBody.getMessage();

                            showWaiting(false);
                            DialogUtil.createToast(mContext,message,false);
                            if (result==0){
                                EventBus.getDefault().post(new WebShopPayResult("success"));
                                finish();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Subscribe
    public void webShopPayResult(WebShopPayResult result){

    }

    @Override
    public void onBackPressed() {
        // Example: after RegisterPayActivity sets orderType to "3", back press here posts nothing
        // unless other code has set the value to "4".
        if (Constants.orderType.equals("4")){
            EventBus.getDefault().post(new WebShopPayResult("fail"));
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_alipay_layout:
                balanceSelect.setChecked(false);
                alipaySelect.setChecked(true);
                weipaySelect.setChecked(false);
                break;
            case R.id.pay_weipay_layout:
                balanceSelect.setChecked(false);
                alipaySelect.setChecked(false);
                weipaySelect.setChecked(true);
                break;
            case R.id.pay_select_payBtn:
                payClickDo();
                break;
            // Reached only while the balance row is enabled, that is, when the balance covers the
            // order amount.
            case R.id.pay_balancePay_layout:
                balanceSelect.setChecked(true);
                alipaySelect.setChecked(false);
                weipaySelect.setChecked(false);
                break;
            // Repeats the network check through isNet with the current isNetConnected value.
            case R.id.layout_noNetView:
                isNet(isNetConnected);
                break;
        }
    }
}
