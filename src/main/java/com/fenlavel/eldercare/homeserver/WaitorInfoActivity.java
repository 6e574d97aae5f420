/*
 * Shows one service worker's profile: photo, star rating, name, number, phone, company and skills.
 * initData reads "waitorId" and "companyId" from the intent and either closes the screen when the
 * id is empty or "null", or starts the request. getWaitorInfo checks the HTTP status, body and
 * resultCode before initWaiterInfo fills the views. photoUrl and the call icon's visibility are
 * set there and read again by onClick. Tapping the photo opens it full screen, and the call button
 * dials the shown number only while the icon is visible.
 */
package com.fenlavel.eldercare.homeserver;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.WaitorInfoBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.WindowUtil;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class WaitorInfoActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    private ImageView headImageV;
    private SimpleRatingBar ratingBar;
    private TextView ratingTv;
    private TextView nameTv;
    private TextView idTv;
    private TextView phoneTv;
    private LinearLayout callPhoneBtn;
    private TextView callPhoneIcon;
    private TextView companyTv;
    private TextView skillTv;
    private String waitorId;
    /**
     * Set by initWaiterInfo and read by onClick when the photo is tapped, so a tap before data
     * arrives passes an empty URL.
     */
    private String photoUrl = "";
    private String companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitorinfo);

        initView();
        initData();
    }

    //接收传递数据
    private void initData() {
        Intent intent = getIntent();
        waitorId = intent.getStringExtra("waitorId");
        companyId = intent.getStringExtra("companyId");
        // The literal "null" is treated like an empty id, so the screen shows a toast and closes
        // without sending a request.
        if (waitorId.isEmpty() || waitorId.equals("null")) {
            Toast.makeText(context, "暂无服务人员信息", Toast.LENGTH_SHORT).show();
            WaitorInfoActivity.this.finish();
        } else {
            showWaiting(true);
            getWaitorInfo(waitorId, companyId);
        }
    }

    //初始化视图
    private void initView() {
        initToolbar("服务人员信息");
        noNetView = findViewById(R.id.layout_noNetView);
        headImageV = (ImageView) findViewById(R.id.waitor_info_headImage);
        ratingBar = (SimpleRatingBar) findViewById(R.id.waitor_info_ratingBar);
        ratingTv = (TextView) findViewById(R.id.waitor_info_ratingTv);
        nameTv = (TextView) findViewById(R.id.waitor_info_nameTv);
        idTv = (TextView) findViewById(R.id.waitor_info_idTv);
        phoneTv = (TextView) findViewById(R.id.waitor_info_phoneTv);
        callPhoneBtn = (LinearLayout) findViewById(R.id.waitor_info_callPhoneBtn);
        callPhoneIcon = (TextView) findViewById(R.id.callPhoneIcon);
        companyTv = (TextView) findViewById(R.id.waitor_info_companyTv);
        skillTv = (TextView) findViewById(R.id.waitor_info_skillTv);
        headImageV.setOnClickListener(this);
        callPhoneBtn.setOnClickListener(this);
    }

    //刷新服务人员信息
    private void initWaiterInfo(WaitorInfoBean.ResultBodyBean.WaiterinfoBean waiterinfoBean) {
        if (waiterinfoBean != null) {
            // Builds a numbered, newline-separated list: ["cleaning", "care"] becomes
            // "1.cleaning\n2.care". A null or empty list leaves the text empty, and a list holding
            // only one empty string shows "无".
            List<String> skillArray = waiterinfoBean.getServices();
            String skillStr = "";
            if (skillArray != null && skillArray.size() > 0) {
                for (int i = 0; i < skillArray.size(); i++) {
                    if (skillArray.size() == 1 && skillArray.get(0).isEmpty()) {
                        skillStr = "无";
                        break;
                    }
                    // The last entry gets no trailing newline, so the text view ends without a
                    // blank line.
                    if (i == skillArray.size() - 1) {
                        skillStr += (i + 1) + "." + skillArray.get(i);
                    } else {
                        skillStr += (i + 1) + "." + skillArray.get(i) + "\n";
                    }
                }
            }

            String number = waiterinfoBean.getNumber();
            String name = waiterinfoBean.getName();
            String tel = waiterinfoBean.getTel();
            String company = waiterinfoBean.getCompanyName();
            // The cast makes the division floating point, which maps a 0–100 score onto 5 stars.
            // For example, 80 gives 80 / 100 * 5 = 4.0.
            float score = (float) waiterinfoBean.getScore() / 100 * 5;
            // A BigDecimal built from a float keeps its binary rounding error. setScale(2,
            // ROUND_HALF_UP) below trims it to two decimals, so the rating bar and the text show
            // the same value, e.g. "4.0分服务好评".
            BigDecimal bigDecimal = new BigDecimal(score);
            photoUrl = waiterinfoBean.getPhotoUrl();
            String isAllowCall = waiterinfoBean.getIsAllowCall();

            // A missing flag counts as permission to call. Any value other than "Yes" hides the
            // icon with INVISIBLE, which keeps its layout space. onClick later reads this
            // visibility as the permission check.
            if (TextUtils.isEmpty(isAllowCall) || isAllowCall.equals("Yes")) {
                callPhoneIcon.setVisibility(View.VISIBLE);
            } else {
                callPhoneIcon.setVisibility(View.INVISIBLE);
            }

            displayImage(headImageV, photoUrl, R.drawable.hserver_detail_nohead);
            // The same rounded value is computed twice, so the bar and the label always agree.
            ratingBar.setRating(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
            ratingTv.setText(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "" + "分服务好评");
            nameTv.setText(name);
            idTv.setText(number);
            phoneTv.setText(tel);
            companyTv.setText(company);
            skillTv.setText(skillStr);
        }
    }

    //请求服务人员详情
    private void getWaitorInfo(String waitorId, String companyId) {
        Call<WaitorInfoBean> call = HSerService.getWaitorInfo(userToken, waitorId, companyId);
        call.enqueue(new retrofit2.Callback<WaitorInfoBean>() {
            @Override
            public void onResponse(Call<WaitorInfoBean> call, Response<WaitorInfoBean> response) {
                // This runs before any parsing, so every response path clears the spinner.
                showWaiting(false);
                isNet(isNetConnected);

                if (response.isSuccessful()) {
                    WaitorInfoBean body = response.body();

                    // A successful HTTP status can still carry an empty body. Returning here keeps
                    // the views at their layout defaults.
                    if (body == null) {
                        DialogUtil.createToast(mContext, "数据获取失败", false);
                        return;
                    }

                    WaitorInfoBean.ResultBodyBean resultBody = body.getResultBody();
                    String resultCode = body.getResultCode();
                    String resultMsg = body.getResultMsg();

                    // resultBody and resultCode must both be valid before the views are filled.
                    // resultCode is dereferenced without a null check, so the server is expected
                    // to always send it.
                    if (resultBody != null && resultCode.equals("0")) {
                        WaitorInfoBean.ResultBodyBean.WaiterinfoBean waiterinfo = resultBody.getWaiterinfo();
                        initWaiterInfo(waiterinfo);
                    } else {
                        // No message is toasted for the token-invalid code. Any other failure code
                        // shows the server's resultMsg.
                        if (!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {
                            DialogUtil.createToast(mContext, resultMsg, false);
                        }
                    }
                } else {
                    // Covers non-2xx HTTP statuses, where response.body() is not read.
                    DialogUtil.createToast(mContext, "数据获取失败", false);
                }
            }

            @Override
            public void onFailure(Call<WaitorInfoBean> call, Throwable t) {
                // Transport failures, such as no connection or a timeout, end here. The indicator
                // is cleared on this path too.
                showWaiting(false);
                isNet(isNetConnected);
                DialogUtil.createToast(mContext, "服务器访问失败请稍后重试", false);
            }
        });
    }

    //展示大图
    @SuppressLint("InflateParams")
    private void showWideImage(String imageUrl) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // The layout's root view must be a PhotoView for this cast to work. displayImage falls
        // back to the gray photo drawable.
        PhotoView contentView = (PhotoView) getLayoutInflater().inflate(R.layout.dialog_showwideimage_single_layout, null);
        displayImage(contentView, imageUrl, R.drawable.ic_login_photo_gray);
        contentView.setMaximumScale(10);
        contentView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                dialog.dismiss();
            }
        });
        // AlertDialog builds its own content while it is being shown, so the PhotoView is set only
        // after show() to replace it. Before show() the window has no final layout to resize.
        dialog.show();
        Window win = dialog.getWindow();
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        win.setWindowAnimations(R.style.headDialogAnim);
        win.setBackgroundDrawableResource(R.color.black_bg);
        // Removing the decor padding and forcing MATCH_PARENT on both window dimensions lets the
        // black background and the image fill the whole screen.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.waitor_info_headImage:
                showWideImage(photoUrl);
                break;
            case R.id.waitor_info_callPhoneBtn:
                // The icon's visibility, set from the isAllowCall flag, decides whether dialing is
                // allowed. An empty phone field is also skipped.
                if (callPhoneIcon.getVisibility() == View.VISIBLE) {
                    String phone = phoneTv.getText().toString();
                    if (!TextUtils.isEmpty(phone)) {
                        WindowUtil.dialDo(mContext, phone);
                    }
                }
                break;
            case R.id.layout_noNetView:
                // Resends the request with the ids read in initData.
                getWaitorInfo(waitorId, companyId);
                break;
        }
    }
}
