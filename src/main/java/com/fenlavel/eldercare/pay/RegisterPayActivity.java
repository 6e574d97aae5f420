/*
 * Shows a registration-fee payment screen where the user picks Alipay or WeChat and is then handed
 * to the matching payment SDK. The title, amount, name, phone and contact phone come from the
 * launching Intent. A pay press maps the checked radio button to a pay type, checks that no field
 * is empty, and posts a form in GetOrderAsync. On a "0" result code the order reply either builds
 * an AliPay object or fills a WXPay parameter map. The Alipay path goes through aliPayHandler: an
 * SDK_CHECK_FLAG message carrying true calls pay() on the stored aliPay, and an SDK_PAY_FLAG
 * message opens PayResultActivity.
 */
package com.fenlavel.eldercare.pay;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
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
import okhttp3.RequestBody;

/**
 * 注册认证服务费用支付界面
 */

public class RegisterPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from Intent extras in initData and only displayed; money is shown after a "¥" sign.
     */
    private String title = "";
    private TextView titleTv, moneyTv;
    private String money = "";
    private RadioButton alipaySelect, weipaySelect;
    /**
     * pay_type starts empty and is set only in payClickDo, so isCanGet refuses a press made before
     * any method is checked.
     */
    private String name = "", phone = "", relaPhone = "", pay_type = "";
    /**
     * Assigned in onPostExecute just before check(), because the handler's SDK_CHECK_FLAG branch
     * calls pay() on this same instance.
     */
    private AliPay aliPay;
    /**
     * 支付宝支付handler
     */
    @SuppressLint("HandlerLeak")
    private Handler aliPayHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // these branches run on the main thread and may touch views.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj is cast to String and parsed by PayResult into the status and info
                // passed on below.
                case AliPay.SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    //跳转到支付结果界面
                    Intent intent = new Intent(RegisterPayActivity.this, PayResultActivity.class);
                    intent.putExtra("payType", "1");
                    intent.putExtra("resultStatus", resultStatus);
                    intent.putExtra("resultInfo", resultInfo);
                    startActivity(intent);
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (resultStatus.equals("9000")) {
                        finish();
                    }
                    break;
                }
                case AliPay.SDK_CHECK_FLAG: {
                    // msg.obj is unboxed from a Boolean; the toast is shown when the device cannot
                    // run Alipay.
                    boolean isCanPay = (boolean) msg.obj;
                    if (isCanPay) {
                        aliPay.pay();
                    } else {
                        Toast.makeText(RegisterPayActivity.this, "此设备暂不支持支付宝支付", Toast.LENGTH_SHORT).show();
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
        // initView must run first because initData writes into titleTv and moneyTv, which initView
        // looks up.
        setContentView(R.layout.activity_member_pay_select);
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        money = intent.getStringExtra("money");

        titleTv.setText(title);
        moneyTv.setText("¥" + money);

        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        relaPhone = intent.getStringExtra("relaPhone");
        // Shared static value; ShopPayActivity.onBackPressed posts a "fail" event only when it
        // equals "4", and that check fails while this "3" is still set.
        Constants.orderType = "3";
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initToolbar("支付结果");
        Button payBtn = (Button) findViewById(R.id.pay_select_payBtn);
        titleTv = (TextView) findViewById(R.id.pay_select_title);
        moneyTv = (TextView) findViewById(R.id.pay_select_costTv);
        alipaySelect = (RadioButton) findViewById(R.id.pay_alipay_select);
        weipaySelect = (RadioButton) findViewById(R.id.pay_weipay_select);

        RelativeLayout alipayLayout = (RelativeLayout) findViewById(R.id.pay_alipay_layout);
        RelativeLayout weipayLayout = (RelativeLayout) findViewById(R.id.pay_weipay_layout);
        alipayLayout.setOnClickListener(this);
        weipayLayout.setOnClickListener(this);
        payBtn.setOnClickListener(this);

        // Checking one option unchecks the other, but unchecking never checks the other, so both
        // can end up unchecked.
        alipaySelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isCheck) {
                if (isCheck) {
                    weipaySelect.setChecked(false);
                }
            }
        });
        weipaySelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isCheck) {
                if (isCheck) {
                    alipaySelect.setChecked(false);
                }
            }
        });
    }

    /**
     * 处理支付按钮点击事件
     *
     */
    private void payClickDo() {
        // If neither option is checked, pay_type keeps its last value; on a first press with
        // nothing checked it is still "" and isCanGet returns false.
        if (alipaySelect.isChecked()) {
            pay_type = "1";
        } else if (weipaySelect.isChecked()) {
            pay_type = "2";
        }
        if (isCanGet(name, phone, relaPhone, pay_type)) {//输入信息符合标准
            // A new task is created on each press, since one AsyncTask instance can be executed
            // only once.
            new GetOrderAsync().execute(pay_type);
        }
    }

    /**
     * 根据用户信息及支付类型判断能否发送支付请求
     *
     * @param name      名字
     * @param phone     手机号
     * @param relaPhone 联系人号码
     * @param pay_type  支付类型
     * @return true：可以发送支付请求
     */
    private boolean isCanGet(String name, String phone, String relaPhone, String pay_type) {
        boolean isCan = false;
        // Only emptiness is tested; the phone numbers are not checked for format.
        if (!name.equals("") && !phone.equals("") && !relaPhone.equals("") && !pay_type.equals("")) {
            isCan = true;
        }
        return isCan;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping anywhere in a method's row checks its radio button and unchecks the other
            // one.
            case R.id.pay_alipay_layout:
                alipaySelect.setChecked(true);
                weipaySelect.setChecked(false);
                break;
            case R.id.pay_weipay_layout:
                alipaySelect.setChecked(false);
                weipaySelect.setChecked(true);
                break;
            case R.id.pay_select_payBtn:
                payClickDo();
                break;
        }
    }

    /**
     * 支付订单异步类
     */
    class GetOrderAsync extends AsyncTask<String, Void, OkHttpData> {
        /**
         * Copied from params[0] in doInBackground, so onPostExecute branches on the type this
         * order was requested with.
         */
        private String orderPayType = "";

        @Override
        protected OkHttpData doInBackground(String... params) {
            orderPayType = params[0];
            //创建表单，将用户数据加入表单
            RequestBody requestBody = new FormBody.Builder()
                    .add("name", name)
                    .add("identity", "")
                    .add("mobile", phone)
                    .add("rela_mobile", relaPhone)
                    .add("pay_type", params[0])
                    .build();

            // Runs off the main thread; onPostExecute treats a null return as a failed server
            // connection.
            return OkHttpUtil.okHttpPost(UrlConfig.PAY_MEMBER_ORDER_URL, null, requestBody);
        }

        @Override
        protected void onPostExecute(OkHttpData result) {
            super.onPostExecute(result);
            if (result == null) {//服务器连接失败
                Toast.makeText(RegisterPayActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            } else {
                String resultCode = result.getResultCode();
                if (resultCode.equals("0")) {//业务响应成功
                    //解析结果体
                    JSONObject resultBody = result.getResultBody();
                    // This branches on the pay type passed to execute() for this order, not on
                    // the pay_type field, which payClickDo rewrites on every press.
                    if (orderPayType.equals("1")) {//支付宝支付
                        String orderString = resultBody.getString("orderString");
                        // An empty orderString gives no Alipay call and no message.
                        if (!orderString.equals("")) {
                            //调起支付宝支付
                            aliPay = new AliPay(RegisterPayActivity.this, aliPayHandler, orderString);
                            aliPay.check();
                        }
                    } else if (orderPayType.equals("2")) {//调起微信支付
                        // Each WeChat field is copied by name from the reply into the map that
                        // WXPay receives.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("sign", resultBody.getString("sign"));
                        map.put("timeStamp", resultBody.getString("timeStamp"));
                        map.put("package", resultBody.getString("package"));
                        map.put("partnerId", resultBody.getString("partnerId"));
                        map.put("appid", resultBody.getString("appid"));
                        map.put("nonceStr", resultBody.getString("nonceStr"));
                        map.put("prepayId", resultBody.getString("prepayId"));
                        WXPay wxPay = new WXPay(RegisterPayActivity.this, map);
                        wxPay.pay();
                    }
                } else {//业务响应有问题
                    // Any non-"0" code shows the server's resultMsg in a dialog whose single
                    // button only closes it.
                    DialogUtil.createV7AlertDialog(RegisterPayActivity.this, null,
                            result.getResultMsg(), "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, null, null).show();
                }

            }
        }
    }
}
