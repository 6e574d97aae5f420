/*
 * Lets the user pay for an existing order with balance, Alipay, WeChat or, when the caller allows
 * it, cash on delivery. Order data comes from the launching Intent. initData fills the screen,
 * stores the order type in Constants.orderType for PayResultActivity, and fetches the account
 * balance, which decides whether balance payment is enabled and preselected. The pay button maps
 * the checked radio button to a pay_type code and sends it with the order to the server. The reply
 * is routed by pay_type to the Alipay helper, to WXPay, to PayResultActivity, or straight to
 * closing the screen.
 */
package com.fenlavel.eldercare.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.EventBus.HSerChangeEventBean;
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
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;
import com.fenlavel.eldercare.wxapi.WXPay;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

//其他类型的订单付款

public class OtherPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created only after the server returns a non-empty Alipay order string. aliPayHandler calls
     * pay() on it once the support check reports true, so it must be assigned before check() is
     * called.
     */
    private AliPay aliPay;
    private Context context = this;
    private String title = "", money = "";
    private String pay_type = "", order_type = "";
    private String raw_order_sn = "";
    private String coupon_id = "";
    private String userToken = "";
    /**
     * Overwritten by the Intent extra in initData, which may be null; only the exact value "1"
     * makes the cash-on-delivery row visible.
     */
    private String cashOnDelivery = "0";
    private ImageView balanceImage;//余额支付logo(可用/不可用)
    private LinearLayout faceToFaceAllLayout;//货到付款总布局

    private TextView balanceNoticeTv;//余额不足提醒
    private TextView payTitleTv;//支付主题
    private RelativeLayout balanceLayou;//余额支付布局(可用/不可用)
    private RadioButton faceToFaceSelect;//货到付款选择
    private RadioButton alipaySelect;//支付宝选择
    private TextView costTv;//支付金额
    private TextView balanceMoneyTv;//余额支付金额
    private RadioButton weipaySelect;//微信选择
    private RadioButton balanceSelect;//余额支付选择(可用/不可用)

    /**
     * Receives messages from the AliPay helper on the main thread. SDK_CHECK_FLAG carries a
     * boolean saying whether the device supports Alipay and, if it does, starts payment.
     * SDK_PAY_FLAG carries the raw result string, which is parsed and always forwarded to
     * PayResultActivity with payType "1".
     */
    @SuppressLint("HandlerLeak")
    private Handler aliPayHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Hides any progress indicator before either message type is handled.
            showWaiting(false);
            switch (msg.what) {
                case AliPay.SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();//支付状态码

                    Intent intent = new Intent(OtherPayActivity.this, PayResultActivity.class);
                    intent.putExtra("payType", "1");
                    intent.putExtra("resultStatus", resultStatus);
                    intent.putExtra("resultInfo", resultInfo);
                    startActivity(intent);
                    // Only status "9000" closes this screen; after any other status the user comes
                    // back here from the result screen and can pay again.
                    if (resultStatus.equals("9000")) {
                        finish();
                    }
                    break;
                case AliPay.SDK_CHECK_FLAG:
                    boolean isSupport = (boolean) msg.obj;
                    if (!isSupport) {
                        Toast.makeText(OtherPayActivity.this, "此设备暂不支持支付宝支付", Toast.LENGTH_SHORT).show();
                    } else {
                        aliPay.pay();
                    }
                    break;
            }
        }
    }
            ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_select);
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
        isNet(isNetConnected);
    }

    private void initView() {
        noNetView = findViewById(R.id.layout_noNetView);
        Button payBtn = (Button) findViewById(R.id.pay_select_payBtn);
        balanceImage = (ImageView) findViewById(R.id.pay_balancePay_icon);
        balanceSelect = (RadioButton) findViewById(R.id.pay_balancePay_select);
        balanceMoneyTv = (TextView) findViewById(R.id.pay_balancePay_moneyTv);
        balanceNoticeTv = (TextView) findViewById(R.id.pay_balancePay_noticeTv);
        faceToFaceAllLayout = (LinearLayout) findViewById(R.id.pay_facetoface_allLayout);
        faceToFaceSelect = (RadioButton) findViewById(R.id.pay_facetoface_select);
        alipaySelect = (RadioButton) findViewById(R.id.pay_alipay_select);
        weipaySelect = (RadioButton) findViewById(R.id.pay_weipay_select);
        balanceLayou = (RelativeLayout) findViewById(R.id.pay_balancePay_layout);
        RelativeLayout faceToFaceLayout = (RelativeLayout) findViewById(R.id.pay_facetoface_layout);
        RelativeLayout alipayLayout = (RelativeLayout) findViewById(R.id.pay_alipay_layout);
        RelativeLayout weipayLayout = (RelativeLayout) findViewById(R.id.pay_weipay_layout);

        payTitleTv = (TextView) findViewById(R.id.pay_select_title);
        costTv = (TextView) findViewById(R.id.pay_select_costTv);
        balanceLayou.setOnClickListener(this);
        faceToFaceLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        weipayLayout.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        // The four checked-change listeners keep at most one method selected: checking one
        // unchecks the other three. Unchecking does nothing, so all four can end up unchecked.
        balanceSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipaySelect.setChecked(false);
                    weipaySelect.setChecked(false);
                    faceToFaceSelect.setChecked(false);
                }
            }
        });
        faceToFaceSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipaySelect.setChecked(false);
                    weipaySelect.setChecked(false);
                    balanceSelect.setChecked(false);
                }
            }
        });
        alipaySelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    balanceSelect.setChecked(false);
                    weipaySelect.setChecked(false);
                    faceToFaceSelect.setChecked(false);
                }
            }
        });
        weipaySelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    balanceSelect.setChecked(false);
                    alipaySelect.setChecked(false);
                    faceToFaceSelect.setChecked(false);
                }
            }
        });

    }

    /**
     * Reads the order from the launching Intent. order_type is compared with equals, so it must be
     * present. money must later parse as a number in getBalance.
     */
    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        money = intent.getStringExtra("money");
        order_type = intent.getStringExtra("order_type");
        cashOnDelivery = intent.getStringExtra("cashOnDelivery");
        // Stored globally so that PayResultActivity can choose the follow-up screen and decide
        // whether to post the housekeeping-order change event.
        Constants.orderType = order_type;
        if (!TextUtils.isEmpty(cashOnDelivery) && cashOnDelivery.equals("1")) {
            faceToFaceAllLayout.setVisibility(View.VISIBLE);
        } else {
            faceToFaceAllLayout.setVisibility(View.GONE);
        }
        raw_order_sn = intent.getStringExtra("raw_order_sn");
        userToken = intent.getStringExtra("userToken");
        // order_type "1" gets the housekeeping-order title; any other value gets the mall-order
        // title.
        String titleStr = order_type.equals("1") ? "家政订单支付" : "商城订单支付";
        initToolbar(titleStr);
        payTitleTv.setText(title);
        costTv.setText("¥" + money);
        // The indicator stays up until getBalance's callback hides it, on both response and
        // failure.
        showWaiting(true);
        getBalance();
    }

    /**
     * Maps the checked radio button to the server's pay_type code: Alipay 1, WeChat 2, balance 3,
     * cash on delivery 5. If none is checked, pay_type is left as it was; on a first attempt it is
     * still empty, so isCanGet stops the request.
     */
    private void payClickDo() {
        if (alipaySelect.isChecked()) {
            pay_type = "1";
        } else if (weipaySelect.isChecked()) {
            pay_type = "2";
        } else if (balanceSelect.isChecked()) {
            pay_type = "3";
        } else if (faceToFaceSelect.isChecked()) {
            pay_type = "5";
        }
        boolean isCanGet = isCanGet(order_type, raw_order_sn, pay_type);
        if (isCanGet) {
            System.out.println("raw_order_sn:" + raw_order_sn);
            otherPay(userToken, pay_type, order_type, raw_order_sn, coupon_id);
        }
    }

    /**
     * All three values are compared with equals, so they must be non-null. The request goes out
     * only when all three are non-empty.
     */
    private boolean isCanGet(String order_type, String raw_order_sn, String pay_type) {
        if (!order_type.equals("") &&
                !raw_order_sn.equals("")
                && !pay_type.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 是否可以使用余额支付
     */
    private void setBalancePayEnable(boolean isCan) {
        // With isCan true, only balance ends up checked. With false, checking WeChat and then
        // Alipay fires their listeners in turn, so Alipay ends up as the default choice. The
        // balance row is then disabled, its radio hidden and the shortage notice shown.
        balanceSelect.setChecked(isCan);
        weipaySelect.setChecked(!isCan);
        alipaySelect.setChecked(!isCan);
        balanceLayou.setEnabled(isCan);
        balanceImage.setEnabled(isCan);
        balanceSelect.setVisibility(isCan ? View.VISIBLE : View.GONE);
        balanceNoticeTv.setVisibility(isCan ? View.GONE : View.VISIBLE);
    }

    /**
     * Fetches the account balance for userToken and compares it with the order amount to enable or
     * disable balance payment.
     */
    private void getBalance() {
        Call<BalanceBean> call = PInfoService.getBalance(userToken);
        call.enqueue(new retrofit2.Callback<BalanceBean>() {
            @Override
            public void onResponse(Call<BalanceBean> call, Response<BalanceBean> response) {
                boolean isSuccessful = response.isSuccessful();
                showWaiting(false);
                // A non-2xx HTTP response only hides the indicator, so the payment rows keep their
                // layout defaults.
                if (isSuccessful) {
                    BalanceBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(context, "余额查询失败", false);
                        System.out.println("body为空");
                        return;
                    }
                    String resultCode = body.getResultCode();
                    String resultMsg = body.getResultMsg();
                    // Code "0" is success. The token-invalid code shows no toast here, and any
                    // other code shows the server's message.
                    switch (resultCode) {
                        case "0":
                            BalanceBean.ResultBodyBean resultBody = body.getResultBody();
                            if (resultBody == null) {
                                DialogUtil.createToast(context, resultMsg, false);
                                return;
                            }
                            // Both strings are parsed as doubles. For example, balance "50.00"
                            // against money "49.9" gives 50.0 >= 49.9, so balance payment is
                            // enabled and the label reads 可用金额¥50.0. A non-numeric string throws
                            // NumberFormatException.
                            double balance = Double.parseDouble(resultBody.getBalance());
                            System.out.println("balance:" + balance);
                            balanceMoneyTv.setText("可用金额¥" + balance);
                            setBalancePayEnable(balance >= Double.parseDouble(money) ? true : false);
                            break;
                        case TokenInterceptor.TOKEN_INVALID_CODE:
                            break;
                        default:
                            DialogUtil.createToast(mContext, resultMsg, false);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<BalanceBean> call, Throwable t) {
                showWaiting(false);
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(context, "余额查询失败请稍后再试", false);
            }
        });
    }

    /**
     * Asks the server to create the payment for the order and dispatches the reply by pay_type.
     * The parameter is final so that the callback sees the value chosen at the click.
     */
    private void otherPay(String userToken, final String pay_type, final String order_type, String raw_order_sn, String coupon_id) {
        Call<OtherPayBean> call = HSerService.otherPay(userToken, pay_type, order_type, raw_order_sn, coupon_id);
        call.enqueue(new RetrofitCallback<OtherPayBean>(mContext) {
            @Override
            public void onResponse(Call<OtherPayBean> call, OtherPayBean body) {
                OtherPayBean.ResultBodyBean resultBody = body.getResultBody();
                String resultMsg = body.getResultMsg();
                // A missing result body means no payment was created; only the server's message is
                // shown.
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    if (pay_type.equals("1")) {
                        String result = resultBody.getOrderString();
                        System.out.println("result:" + result);
                        // An empty order string skips Alipay without any message.
                        if (!result.equals("")) {
                            aliPay = new AliPay(OtherPayActivity.this, aliPayHandler, result);
                            aliPay.check();
                        }
                    } else if (pay_type.equals("2")) {
                        // Copies the server's signed WeChat fields into a map under the key names
                        // passed to WXPay.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("sign", resultBody.getSign());
                        map.put("timeStamp", resultBody.getTimeStamp());
                        map.put("package", resultBody.getPackageX());
                        map.put("partnerId", resultBody.getPartnerId());
                        map.put("appid", resultBody.getAppid());
                        map.put("nonceStr", resultBody.getNonceStr());
                        map.put("prepayId", resultBody.getPrepayId());
                        WXPay wxPay = new WXPay(OtherPayActivity.this, map);
                        wxPay.pay();
                        showWaiting(false);
                    } else if (pay_type.equals("3")) {
                        // Balance payment is settled by the server, so its result goes straight to
                        // PayResultActivity with payType "3". Result 0 closes this screen; any
                        // other value leaves it open for another try.
                        int result = resultBody.getResult();
                        String message = resultBody.getMessage();
                        Intent intent = new Intent(OtherPayActivity.this, PayResultActivity.class);
                        intent.putExtra("payType", "3");
                        intent.putExtra("resultStatus", result + "");
                        intent.putExtra("resultInfo", message);
                        startActivity(intent);
                        showWaiting(false);
                        DialogUtil.createToast(context, message, false);
                        if (result == 0) {
                            finish();
                        }
                    } else {
                        // Any other pay_type, such as cash on delivery (5), has no client payment
                        // step. The message is shown, the screen closes, and for housekeeping
                        // orders (order_type "1") HSerChangeEventBean is posted to EventBus
                        // subscribers.
                        showToast(resultBody.getMessage());
                        finish();
                        if (order_type.equals("1")) {
                            EventBus.getDefault().post(new HSerChangeEventBean());
                        }
                    }
                }
            }
        });
    }

    /**
     * Tapping a whole row selects its radio button. The explicit unchecks give the same end state
     * that the checked listeners would.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_alipay_layout:
                balanceSelect.setChecked(false);
                alipaySelect.setChecked(true);
                weipaySelect.setChecked(false);
                faceToFaceSelect.setChecked(false);
                break;
            case R.id.pay_weipay_layout:
                balanceSelect.setChecked(false);
                alipaySelect.setChecked(false);
                weipaySelect.setChecked(true);
                faceToFaceSelect.setChecked(false);
                break;
            case R.id.pay_select_payBtn:
                payClickDo();
                break;
            case R.id.pay_balancePay_layout:
                balanceSelect.setChecked(true);
                alipaySelect.setChecked(false);
                weipaySelect.setChecked(false);
                faceToFaceSelect.setChecked(false);
                break;
            case R.id.pay_facetoface_layout:
                faceToFaceSelect.setChecked(true);
                balanceSelect.setChecked(false);
                alipaySelect.setChecked(false);
                weipaySelect.setChecked(false);
                break;
            // Tapping the no-network view runs the connectivity check again.
            case R.id.layout_noNetView:
                isNet(isNetConnected);
                break;
            default:
        }
    }

    /**
     * Sends the same create-payment request with OkHttp on a background thread, reading params as
     * pay_type, order_type, raw_order_sn and coupon_id in that order. It then handles the JSON
     * reply on the main thread the way otherPay handles its typed body.
     */
    private class GetOrderAsync extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaiting(true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String url = UrlConfig.PAY_URL;
            // userToken goes in a header, while the order fields go in a form body.
            Headers headers = new Headers.Builder().add("userToken", userToken).build();
            RequestBody requestBody = new FormBody.Builder()
                    .add("pay_type", params[0])
                    .add("order_type", params[1])
                    .add("raw_order_sn", params[2])
                    .add("coupon_id", params[3])
                    .build();
            OkHttpData result = null;
            JSONObject resultBody = null;
            System.out.println("url:" + url);
            result = OkHttpUtil.okHttpPost(url, headers, requestBody);
            if (result != null) {
                try {
                    // Only resultCode "0" yields a body. Any other code, a null reply or an
                    // exception returns null, which onPostExecute reports as a failure to create
                    // the payment order.
                    if (result.getResultCode().equals("0")) {
                        resultBody = result.getResultBody();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return resultBody;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                // Branches on the activity's pay_type field, so the choice is whatever payClickDo
                // last set.
                if (pay_type.equals("1")) {
                    String result1 = result.getString("orderString");
                    System.out.println("result:" + result1);
                    if (!result1.equals("")) {
                        aliPay = new AliPay(OtherPayActivity.this, aliPayHandler, result1);
                        aliPay.check();
                    }
                } else if (pay_type.equals("2")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("sign", result.getString("sign"));
                    map.put("timeStamp", result.getString("timeStamp"));
                    map.put("package", result.getString("package"));
                    map.put("partnerId", result.getString("partnerId"));
                    map.put("appid", result.getString("appid"));
                    map.put("nonceStr", result.getString("nonceStr"));
                    map.put("prepayId", result.getString("prepayId"));
                    WXPay wxPay = new WXPay(OtherPayActivity.this, map);
                    wxPay.pay();
                    showWaiting(false);
                } else if (pay_type.equals("3")) {
                    // Handled the same way as balance payment in otherPay: result 0 closes this
                    // screen.
                    int result1 = result.getIntValue("result");
                    String message = result.getString("message");
                    Intent intent = new Intent(OtherPayActivity.this, PayResultActivity.class);
                    intent.putExtra("payType", "3");
                    intent.putExtra("resultStatus", result1 + "");
                    intent.putExtra("resultInfo", message);
                    startActivity(intent);
                    showWaiting(false);
                    DialogUtil.createToast(context, message, false);
                    if (result1 == 0) {
                        finish();
                    }
                }
            } else {
                // Both the failure toast and hiding the indicator happen here, because no success
                // branch ran.
                DialogUtil.createToast(OtherPayActivity.this, "创建支付订单失败请稍后重试", false);
                showWaiting(false);
            }

        }
    }
}
