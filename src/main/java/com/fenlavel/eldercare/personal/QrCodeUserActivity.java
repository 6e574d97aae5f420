/*
 * Shows the logged-in user's own QR code. onCreate binds the image view and then calls getQRCode,
 * which asks PInfoService for the code using userToken and passes the returned result string to
 * displayImage. A response without a result body shows the server message as a toast.
 */
package com.fenlavel.eldercare.personal;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.network.bean.UserQRCodeBean;
import com.fenlavel.eldercare.network.service.PInfoService;

import retrofit2.Call;

//我的二维码界面
public class QrCodeUserActivity extends BaseActivity {

    @BindView(R.id.qrCodeImageV)
    ImageView qrCodeImageV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_user);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        initToolbar("我的二维码");
        getQRCode();
    }

    private void getQRCode() {
        Call<UserQRCodeBean> call = PInfoService.getUserQRCode(userToken);
        call.enqueue(new RetrofitCallback<UserQRCodeBean>(mContext) {
            @Override
            public void onResponse(Call<UserQRCodeBean> call, UserQRCodeBean body) {
                showWaiting(false);
                String resultMsg = body.getResultMsg();
                UserQRCodeBean.ResultBodyBean resultBody = body.getResultBody();
                // A missing body leaves the image empty and only shows the server's message.
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    String result = resultBody.getResult();
                    displayImage(qrCodeImageV, result);
                }
            }
        });
    }
}
