/*
 * Shows two fixed QR-code images for the apps, each loaded with displayImage from a path under the
 * configured base URL. onCreate sets up the toolbar and the two image views first and then loads
 * the images, so the views exist before displayImage uses them.
 */
package com.fenlavel.eldercare.personal;

import android.os.Bundle;
import android.widget.ImageView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.util.UrlConfig;

/**
 * APP二维码展示
 */
public class QRCodeShowActivity extends BaseActivity {

    public static final String ELDERCARE_QRIMAGE_URL = UrlConfig.BASE_URL + "/url/uploadFiles/uploadImgs/qrcode/eldercare.jpg";
    public static final String ENJOYCARE_QRIMAGE_URL = UrlConfig.BASE_URL + "/url/uploadFiles/uploadImgs/qrcode/eldercare_parent.jpg";

    private ImageView eldercareIv;
    private ImageView enjoycareIv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcodeshow);

        initView();
        initData();
    }

    /**
     * The views must be looked up before initData uses them, or displayImage would get null views.
     */
    private void initView() {
        initToolbar("APP二维码");

        eldercareIv = (ImageView) findViewById(R.id.eldercare_iv);
        enjoycareIv = (ImageView) findViewById(R.id.enjoycare_iv);
    }

    private void initData() {
        displayImage(eldercareIv, ELDERCARE_QRIMAGE_URL);
        displayImage(enjoycareIv, ENJOYCARE_QRIMAGE_URL);
    }

}
