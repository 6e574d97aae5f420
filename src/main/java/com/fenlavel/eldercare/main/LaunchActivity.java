package com.fenlavel.eldercare.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.util.UpdateUtil;

public class LaunchActivity extends BaseActivity {

    @BindView(R.id.imageV) ImageView imageV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        String type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {

            UpdateUtil.getInstance().checkUpdate(mContext, UpdateUtil.CHECK_LAUNCH, new UpdateUtil.OnUpdateOperaListener() {
                @Override
                public void onUpdate() {

                }

                @Override
                public void onNoUpdate() {
                    init();
                }

                @Override
                public void onExit() {
                    finish();
                }
            });
        } else {

            initLaunch2();
        }
    }

    private void initLaunch2() {

        imageV.setImageResource(R.drawable.loading2_bg);

        new Thread() {
            public void run() {

                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    Intent intent = new Intent(LaunchActivity.this, ServiceSelectActivity.class);
                    intent.putExtra("isEdit", false); // 表示在首次加载时的业务选择
                    startActivity(intent);
                    finish();
                }
            }
        }.start();
    }

    private void init() {
        boolean isFirst = getSharedPreferences("first_launch", MODE_PRIVATE).getBoolean("isFirst", true);    //布尔标记判断是否为首次登陆
        if (isFirst) {    //是：进入用户向导界面
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {    //否：显示启动图片页
            new Thread() {
                public void run() {

                    try {
                        sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {

                        Intent intent;
                        //   首选加载普通更新界面，如果获取到不为0 则显示第二种启动界面
                        if (!TextUtils.isEmpty(isNeedLaunch2) && !isNeedLaunch2.equals("0")) {
                            intent = new Intent(mContext, LaunchActivity.class);
                            intent.putExtra("type", "launch2");
                        } else {
                            intent = new Intent(LaunchActivity.this, ServiceSelectActivity.class);
                            intent.putExtra("isEdit", false); // 表示在首次加载时的业务选择
                        }
                        startActivity(intent);
                        finish();
                    }
                }
            }.start();
        }
    }
}
