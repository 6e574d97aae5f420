/*
 * Shows the description of one service type. The "data" list item supplies the service id and the
 * "city" extra supplies the city name. An AsyncTask posts both as form fields to the introduce
 * URL, and on a "0" result code setView fills the icon, name, brief and description from the
 * returned serviceInfo object. A click on the no-network view sends the same request again.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.network.bean.AllServerListBean;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 服务类型详情
 */
public class IntroduceActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;

    /**
     * Empty until initData reads the "city" extra; it is sent as city_name.
     */
    private String login_city = "";
    private ImageView iconIv;
    private TextView nameTv;
    private TextView costTv;
    private TextView introductionTv;

    /**
     * The service list entry passed in by the caller; only its id is used here.
     */
    private AllServerListBean.ResultBodyBean.ServicelistBean.ListBean  data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);

        initView();
        initData();

    }

    private void initView() {

        initToolbar("服务介绍");
        noNetView = findViewById(R.id.layout_noNetView);

        iconIv = (ImageView) findViewById(R.id.introduce_service_icon);
        nameTv = (TextView) findViewById(R.id.introduce_service_name);
        costTv = (TextView) findViewById(R.id.introduce_service_cost);
        introductionTv = (TextView) findViewById(R.id.introduce_service_introduction);


    }

    private void initData() {
        Intent intent = getIntent();

        data = (AllServerListBean.ResultBodyBean.ServicelistBean.ListBean) intent.getSerializableExtra("data");
        login_city = intent.getStringExtra("city");
        showWaiting(true);
        // The id is turned into a string by concatenation, so an id of 12 is sent as "12".
        new serverIntroduceAsync().execute(login_city, "" + data.getId());
    }

    //设置界面显示信息
    public void setView(JSONObject object) {

        object.getString("serviceId");
        String name = object.getString("serviceName");
        // The cost view shows the serviceBrief field.
        String cost = object.getString("serviceBrief");
        String intro = object.getString("serviceDesc");
        String icon = object.getString("serviceImg");

        // serviceImg is appended to BASE_URL to form the image address.
        icon = UrlConfig.BASE_URL+icon;
        displayImage(iconIv,icon);

        nameTv.setText(name);
        costTv.setText(cost);
        introductionTv.setText(intro);

    }

    /**
     * doInBackground performs the network post off the UI thread, and onPostExecute updates the
     * views back on the UI thread.
     */
    private class serverIntroduceAsync extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            String url = UrlConfig.HSERVER_INTRODUCE;
            RequestBody body = new FormBody.Builder()
                    .add("city_name", params[0])
                    .add("service_id", params[1])
                    .build();
            OkHttpData okHttpData = OkHttpUtil.okHttpPost(url, null, body);
            System.out.println("introduce_url:" + url);
            // Stays null when there is no response, the result code is not "0", or reading the
            // response throws.
            JSONObject resultBody = null;
            if (okHttpData != null) {
                try {
                    String resultCode = okHttpData.getResultCode();
                    if (resultCode.equals("0")) {
                        resultBody = okHttpData.getResultBody();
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
            // The views are filled only for a non-null result. isNet is called either way with the
            // base class's connection flag, and the waiting indicator is then hidden.
            if (result != null) {
                IntroduceActivity.this.setView(result.getJSONObject("serviceInfo"));
            }

            isNet(isNetConnected);

            showWaiting(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_noNetView:
                // Retries with the same city and service id that initData used.
                new serverIntroduceAsync().execute(login_city, "" + data.getId());
                break;
            default:
                break;
        }

    }

}
