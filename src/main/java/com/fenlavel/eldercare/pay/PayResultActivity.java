/*
 * Shows the outcome of a payment started elsewhere and offers one follow-up button. The launching
 * Intent supplies payType, resultStatus and resultInfo. payType picks the success code to compare
 * against: "9000" for Alipay, "0" for WeChat and balance. success or fail then fills the icon,
 * texts and button image. On success it posts EventBus notifications, and the button later reads
 * the shared Constants.orderType to decide where to go.
 */
package com.fenlavel.eldercare.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavel.eldercare.EventBus.BalanceChangeBean;
import com.fenlavel.eldercare.EventBus.HSerChangeEventBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.AppManager;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.found.ShopFpageActivity;
import com.fenlavel.eldercare.main.MainActivity;
import com.fenlavel.eldercare.personal.RechargeActivity;
import com.fenlavel.eldercare.util.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//类型：1支付宝支付、2微信支付、3余额支付
// --> 状态码：支付宝9000成功，微信和余额0成功，其他失败
public class PayResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageView resultIcon;//付款结果图标
    private TextView resultTv1;//付款结果描述1
    private TextView resultTv2;//付款结果描述2
    private ImageView operaBtn;//对应操作按钮
    private AppManager appManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        appManager = AppManager.getAppManager();
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String payType = intent.getStringExtra("payType");//支付类型标记
        String resultStatus = intent.getStringExtra("resultStatus");//支付状态描述码
        String resultInfo = intent.getStringExtra("resultInfo");//支付结果描述
        System.out.println("payType=" + payType + "resultStatus=" + resultStatus + "resultInfo=" + resultInfo);
        // payType must be non-null; a value other than 1, 2 or 3 leaves the layout defaults
        // untouched.
        if (payType.equals("1")) {
            showAlipayResult(resultStatus, resultInfo);
        } else if (payType.equals("2")) {
            showWXpayResult(resultStatus, resultInfo);
        } else if (payType.equals("3")) {
            showBalancePayResult(resultStatus, resultInfo);
        }
    }

    private void showBalancePayResult(String resultStatus, String resultInfo) {
        if (resultStatus.equals("0")) {
            success();
        } else {
            fail();
        }
    }

    private void showWXpayResult(String resultStatus, String resultInfo) {
        if (resultStatus.equals("0")) {
            success();
        } else {
            fail();
        }
    }

    private void showAlipayResult(String resultStatus, String resultInfo) {
        if (resultStatus.equals("9000")) {
            success();
        } else {
            fail();
        }
    }

    /**
     * 支付成功
     */
    private void success() {
        // operaDo compares against the text set below to tell success from failure, so the two
        // must change together.
        resultIcon.setImageResource(R.drawable.pay_success_icon);
        resultTv1.setText("付款成功！");
        resultTv2.setText("工作人员会在2小时内与您联系，请耐心等待。");
        operaBtn.setImageResource(R.drawable.otherpay_pay_finish);
        EventBus.getDefault().post(new BalanceChangeBean());//发送可用余额更改通知
        // Constants.orderType is set by OtherPayActivity before payment and must be non-null here.
        if (Constants.orderType.equals("1")) {
            EventBus.getDefault().post(new HSerChangeEventBean());//发送家政订单状态更改通知
        }
    }

    /**
     * 支付失败
     */
    private void fail() {
        resultIcon.setImageResource(R.drawable.pay_fail_icon);
        resultTv1.setText("付款未完成！");
        resultTv2.setText("付款成功后，工作人员会在2小时内与您联系，请耐心等待。");
        operaBtn.setImageResource(R.drawable.otherpay_pay_btn);
    }


    private void initView() {
        initToolbar("支付结果");
        resultIcon = (ImageView) findViewById(R.id.pay_result_imageview);
        resultTv1 = (TextView) findViewById(R.id.pay_result_textView1);
        resultTv2 = (TextView) findViewById(R.id.pay_result_textView2);
        operaBtn = (ImageView) findViewById(R.id.pay_result_opreaBtn);
        operaBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_result_opreaBtn:
                operaDo(v);
                break;
            default:
                break;
        }
    }

    /**
     * Empty handlers: receiving either event changes nothing on this screen.
     */
    @Subscribe
    public void balanceChange(BalanceChangeBean balanceChangeBean) {
    }

    @Subscribe
    public void dataChange(HSerChangeEventBean hSerChangeEventBean) {
    }

    /**
     * 对应操作
     */
    private void operaDo(View v) {
        // Success is detected from the displayed text rather than from a stored flag.
        if (resultTv1.getText().equals("付款成功！")) {//支付成功
            // Order type "1" opens MainActivity. If MainActivity is already in the task, CLEAR_TOP
            // removes the activities above it, this one included. Type "2" does the same with
            // ShopFpageActivity and also finishes itself. Type "3" closes RechargeActivity through
            // AppManager and then this screen. Any other value does nothing.
            switch (Constants.orderType) {
                case "1": {
                    Intent intent;
                    intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
                case "2": {
                    Intent intent = new Intent(this, ShopFpageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
                break;
                case "3":
                    appManager.finishActivity(RechargeActivity.class);
                    finish();
                    break;
                default:
                    break;
            }
        } else {//支付失败
            // The previous screen comes back, for example the payment selection screen that stays
            // open after a failed payment.
            finish();//返回之前的界面
        }
    }

}
