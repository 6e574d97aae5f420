/*
 * Lets a user type feedback and post it to the server. initView wires a character counter that
 * enables the submit button only while there is text, and the button's click runs commitDo, which
 * starts sendFeedbackAsync. That task shows a waiting indicator, posts the text as a form field
 * with the userToken header, and back on the UI thread either closes the screen or toasts why it
 * failed. isNetConnected, noNetView, userToken and showWaiting are inherited rather than declared
 * here.
 */
package com.fenlavel.eldercare.personal;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.RequestBody;

/**
 * 意见反馈界面
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentEd;
    private TextView editNumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        // Runs after initView so that noNetView is already bound.
        isNet(isNetConnected);
    }

    private void initView() {
        initToolbar("意见反馈");
        noNetView = findViewById(R.id.layout_noNetView);

        contentEd = (EditText) findViewById(R.id.feedback_edit);
        editNumTv = (TextView) findViewById(R.id.feedback_editnumTv);
        final Button okBtn = (Button) findViewById(R.id.feedback_saveBtn);
        okBtn.setOnClickListener(this);

        contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "ok" shows "2/256" and enables the button, and clearing the
                // text disables it again; the 256 is only display text and is not enforced here.
                int length = s.toString().length();
                editNumTv.setText(length + "/256");
                okBtn.setEnabled(length > 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_saveBtn:
                commitDo();
                break;
            case R.id.layout_noNetView:
                isNet(isNetConnected);
                break;
        }
    }

    private void commitDo() {
        String content = contentEd.getText().toString();
        // Empty text gets a toast; any other text becomes params[0] of the task.
        if (content.isEmpty()) {
            Toast.makeText(FeedbackActivity.this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            new sendFeedbackAsync().execute(content);
        }
    }

    private class sendFeedbackAsync extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paired with showWaiting(false) in onPostExecute, which runs whatever the outcome.
            showWaiting(true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String url = UrlConfig.PERSON_USER_FEEDBACK;
            JSONObject resultBody = null;
            Headers headers = new Headers.Builder()
                    .add("userToken", userToken)
                    .build();
            RequestBody requestBody = new FormBody.Builder()
                    .add("content", params[0])
                    .build();
            // resultBody stays null unless the reply exists and its code is "0"; a failure while
            // reading the reply is caught and also leaves null.
            OkHttpData result = OkHttpUtil.okHttpPost(url, headers, requestBody);
            if (result != null) {
                try {
                    String resultCode = result.getResultCode();
                    if (resultCode.equals("0")) {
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
            showWaiting(false);
            // A null result covers every failure, so a failure toast is shown only while
            // isNetConnected is true. The network warning is a separate check on isNetConnected as
            // read at this moment.
            if (result != null) {
                Toast.makeText(FeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if (isNetConnected) {
                Toast.makeText(FeedbackActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
            }
            if(!isNetConnected) {
                Toast.makeText(FeedbackActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
