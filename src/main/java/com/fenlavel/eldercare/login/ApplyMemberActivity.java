/*
 * Membership application screen. The caller passes a phone number in the "phone" extra; it
 * prefills the phone field and is sent as rela_mobile. On confirm the inputs are checked, then the
 * selected pay option picks one of two background GET requests. Online pay first queries the order
 * status and either shows a waiting notice or opens RegisterPayActivity with the entered details
 * and a fixed title and amount. Cash pay submits name and phone and, on success, shows a notice
 * whose button closes RegisterActivity and this screen.
 */
package com.fenlavel.eldercare.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.AppManager;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.pay.RegisterPayActivity;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.MyTextWatcher;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.StringUtils;
import com.fenlavel.eldercare.util.UrlConfig;

public class ApplyMemberActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneTv, nameTv;
    private RadioGroup paySelectRG;
    /**
     * Phone number handed in by the previous screen; it is the rela_mobile value in both requests
     * and the relaPhone extra for payment, whatever the user types in the phone field.
     */
    private String registerPhone = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menberapply);
        initView();
        initData();
    }

    private void initData() {
        registerPhone = getIntent().getStringExtra("phone");
        // An empty extra leaves the phone field blank for the user to fill in.
        if (!registerPhone.equals("")) {
            phoneTv.setText(registerPhone);
        }
    }

    private void initView() {
        initToolbar("会员申请");
        nameTv = (EditText) findViewById(R.id.apply_member_nameTv);
        phoneTv = (EditText) findViewById(R.id.apply_member_phoneTv);
        paySelectRG =
            (RadioGroup) findViewById(R.id.apply_member_paySelectGroup);
        Button okBtn =
            (Button) findViewById(R.id.apply_member_okBtn);
        // The watcher is given the OK button and both fields; its own code decides when the button
        // is enabled.
        MyTextWatcher textWatcher =
            new MyTextWatcher(okBtn, nameTv, phoneTv);
        nameTv.addTextChangedListener(textWatcher);
        phoneTv.addTextChangedListener(textWatcher);
        okBtn.setOnClickListener(this);
    }

    /**
     * Runs the GET for the URL passed as the first argument off the main thread, then handles the
     * result on the main thread in onPostExecute.
     */
    class QueryStateAsync extends AsyncTask<String, Void, OkHttpData> {

        @Override
        protected OkHttpData doInBackground(String... para) {
            return OkHttpUtil.okHttpGet(para[0], null);
        }

        @Override
        protected void onPostExecute(OkHttpData result) {
            super.onPostExecute(result);
            // A null result is treated as a connection failure, and a result code other than "0"
            // as a failed status query.
            if (result == null) {
                Toast.makeText(ApplyMemberActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
            } else {
                if (!result.getResultCode().equals("0")) {
                    Toast.makeText(ApplyMemberActivity.this, "获取支付状态失败", Toast.LENGTH_SHORT).show();
                } else {
                    String order_status = result.getResultBody().getString("order_status");
                    // Only the values "1" and "0" are handled; any other order_status does
                    // nothing.
                    if (order_status.equals("1")) {
                        DialogUtil.createV7AlertDialog(ApplyMemberActivity.this, null, "您好，您已经申请成为会员，请耐心等待，我们的工作人员会和您联系", "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, null).show();
                    } else if (order_status.equals("0")) {//跳转至支付页面
                        Intent intent = new Intent();
                        intent.setClass(ApplyMemberActivity.this, RegisterPayActivity.class);
                        intent.putExtra("relaPhone", registerPhone);
                        intent.putExtra("name", nameTv.getText().toString());
                        intent.putExtra("phone", phoneTv.getText().toString());
                        intent.putExtra("title", "养老服务一年会员费");
                        // Title and amount are fixed here and do not come from user input.
                        intent.putExtra("money", "120");
                        startActivity(intent);
                        // Finishing removes this form from the back stack, so going back from
                        // payment does not return to it.
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_member_okBtn:
                nextDo();
                break;
        }

    }

    private void nextDo() {
        String phone = phoneTv.getText().toString();
        String name = nameTv.getText().toString();
        int type;
        // Any selection other than the right-pay button counts as cash pay (type 2), including
        // when nothing is checked and the id is -1.
        if (paySelectRG.getCheckedRadioButtonId() == R.id.apply_member_rightPay) {
            type = 1;
        } else {
            type = 2;
        }
        // Validation runs before any request; when it fails, the only result is a toast.
        if (isCanNext(name, phone)) {
            if (type == 1) {
                //首先查询该订单是否支付
                String url = UrlConfig.QUERY_PAYSTATE_URL + "?rela_mobile=" + registerPhone;
                new QueryStateAsync().execute(url);//查询是否支付
            } else {//现金支付
                // The arguments are positional (name, typed phone, then the phone passed in) and
                // match params[0], params[1] and params[2] in CashPayAsync.
                new CashPayAsync().execute(name, phone, registerPhone);

            }
        }

    }

    private class CashPayAsync extends AsyncTask<String, Void, OkHttpData> {

        @Override
        protected OkHttpData doInBackground(String... params) {
            // Each placeholder in the template is replaced with the URI-encoded value; for
            // example, a space in the name becomes %20 in the URL.
            String url = UrlConfig.APPLYMEMBER_CASHPAY_URL.replace("@name@", Uri.encode(params[0])).replace("@mobile@", Uri.encode(params[1]))
                .replace("@rela_mobile@", Uri.encode(params[2]));
            System.out.println("url=" + url);
            return OkHttpUtil.okHttpGet(url, null);
        }

        @Override
        protected void onPostExecute(OkHttpData result) {
            super.onPostExecute(result);
            // Null results and codes other than "0" show nothing; only success shows the dialog.
            if (result != null) {
                if (result.getResultCode().equals("0")) {
                    DialogUtil.createV7AlertDialog(ApplyMemberActivity.this, null, "工作人员会在两个小时内与您联系，请耐心等候，谢谢", "确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppManager appManager = AppManager.getAppManager();
                            // Closes RegisterActivity through AppManager as well as this screen,
                            // so both end at once.
                            appManager.finishActivity(RegisterActivity.class);
                            ApplyMemberActivity.this.finish();
                        }
                    }, null, null).show();
                }
            }
        }
    }

    /**
     * 检验输入框是否为空、有效
     *
     * @return true 能往下进行 ，false 不能
     */
    private boolean isCanNext(String name, String phone) {

        // Checks run in the order empty phone, empty name, phone format, so only the first problem
        // is reported; for example, with both fields empty only the phone prompt appears.
        boolean canNext = false;
        if (phone.equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (name.equals("")) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isPhone(phone)) {
            Toast.makeText(this, "请输入有效的手机号", Toast.LENGTH_SHORT).show();
        } else {
            canNext = true;
        }

        return canNext;
    }
}
