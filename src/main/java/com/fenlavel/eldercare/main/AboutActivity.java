package com.fenlavel.eldercare.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.WebViewActivity;
import com.fenlavel.eldercare.util.UrlConfig;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        init();
    }

    private void init() {
        initToolbar("关于");
        TextView versionShow = (TextView)findViewById(R.id.about_version_textView);
        Button protocolBtn = (Button)findViewById(R.id.about_protocal);

        try {
            PackageInfo pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionShow.setText("孝情通App V" + pkg.versionName + "版");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        protocolBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.about_protocal:
                showProtocol();
                break;
        }
    }

    private void showProtocol() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", UrlConfig.PROTOCAL);
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }
}
