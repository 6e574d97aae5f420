/*
 * Shows the signed-in user's profile (avatar, name, phone and address) and lets the user replace
 * the avatar. On create, a background AsyncTask fetches the profile using the userToken field
 * inherited from BaseActivity, and the views are filled only when the result code is "0". Tapping
 * the avatar frame opens an action sheet that leads to the GalleryFinal camera or gallery. A
 * single returned photo is shown at once, kept in cropUri and uploaded as multipart through
 * PInfoService, and a successful upload posts a UserInfoChangeBean on EventBus. Tapping the avatar
 * image itself opens a full-screen zoomable dialog.
 */
package com.fenlavel.eldercare.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.fenlavel.eldercare.EventBus.UserInfoChangeBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PInfoDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headImageV;
    private TextView nameTv, phoneTv, addressTv;
    private LinearLayout addressLayout;

    /**
     * Starts empty rather than null, so showWideImage gets a string even if the avatar is tapped
     * before the profile has loaded.
     */
    private String headImageUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detailpinfo);

        initView();
        initData();
    }

    private void initView(){
        initToolbar("个人资料");

        // noNetView is a BaseActivity field; onClick reloads the profile when a view with its id
        // is clicked.
        noNetView = findViewById(R.id.layout_noNetView);

        headImageV = (ImageView) findViewById(R.id.detailpinfo_headImage);
        FrameLayout headImageLayout = (FrameLayout) findViewById(R.id.detailpinfo_headImage_layout);

        nameTv = (TextView) findViewById(R.id.detailpinfo_name);
        phoneTv = (TextView) findViewById(R.id.detailpinfo_phone);
        addressLayout = (LinearLayout) findViewById(R.id.detailpinfo_addressLayout);

        addressTv = (TextView) findViewById(R.id.detailpinfo_address);

        assert headImageLayout != null;
        // The frame and the image inside it both have listeners, and onClick tells them apart by
        // id: the frame opens the photo menu and the image opens the enlarged view.
        headImageLayout.setOnClickListener(this);
        headImageV.setOnClickListener(this);
    }

    private void initData(){
        // The waiting indicator shown here is cleared in PersonInfoAsyn.onPostExecute on every
        // outcome, including a failed load.
        showWaiting(true);
        new PersonInfoAsyn().execute();
    }

    private void initPinfo(JSONObject resultBody){
        headImageUrl = resultBody.getString("avatarUrl");
        displayImage(headImageV, headImageUrl, R.drawable.ic_login_photo_gray);

        nameTv.setText(resultBody.getString("name"));
        phoneTv.setText(resultBody.getString("mobile"));

        String address = resultBody.getString("address");
        // A missing or empty address hides the whole address row instead of showing a blank value.
        if (address != null && !address.equals("")){
            addressTv.setText(address);
        }else {
            addressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //选择头像
            case R.id.detailpinfo_headImage_layout:
                showMenu();
                break;
            //查看大头像
            case R.id.detailpinfo_headImage:
                showWideImage(headImageUrl);
                break;
            case R.id.layout_noNetView:
                initData();
                break;
        }
    }

    private void showMenu(){
        ActionSheet.createBuilder(mContext, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从相册选择")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The index follows the order given to setOtherButtonTitles, so 0 is the
                        // camera and 1 is the album; the cancel button does not come through here.
                        switch (index) {
                            case 0:
                                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHanlderResultCallback);
                                break;
                            case 1:
                                GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, mOnHanlderResultCallback);
                                break;
                        }
                    }
                }).show();
    }
    /**
     * Holds the last photo picked locally; once it is set, showWideImage shows this file instead
     * of the remote avatar URL.
     */
    private Uri cropUri = null;
    /**
     * These request codes are passed to GalleryFinal, but the callback below does not branch on
     * them, so both routes are handled the same way.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback(){

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if(resultList != null){
                int size = resultList.size();
                System.out.println("选择照片size: " + size);
                // Only a result of exactly one photo changes the avatar; an empty list or any
                // other size is ignored without a message.
                if(size == 1){
                    // The photo path is a plain file path with no scheme, so the Uri's toString
                    // returns that same path, which uploadImageDo relies on to rebuild a File.
                    cropUri = Uri.parse(resultList.get(0).getPhotoPath());
                    headImageV.setImageURI(cropUri);
                    System.out.println("uri:" + cropUri);
                    // Shown here and cleared in both upload callbacks, whether the request
                    // succeeds, is rejected or fails.
                    showWaiting(true);
                    uploadImageDo(cropUri);
                }

            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    //上传头像
    private void uploadImageDo(Uri uri){
        String filePath = uri.toString();
        File file = new File(filePath);

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);


        Map<String, RequestBody> map = new HashMap<>();
        System.out.println("fileName:" + file.getName());
        // The key closes the quoted part name and adds a filename parameter, so for a file a.jpg
        // the part name text reads photo"; filename="a.jpg when the map is sent as multipart
        // parts.
        map.put("photo\"; filename=\"" + file.getName(), requestBody);

        Call<BaseBean> call = PInfoService.uploadHeadImage(userToken, map);

        call.enqueue(new retrofit2.Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                System.out.println(response.code());
                if(response.isSuccessful()) {
                    BaseBean body = response.body();
                    if(body == null){
                        DialogUtil.createToast(mContext, "数据访问失败", false);
                        showWaiting(false);
                        return;
                    }

                    String resultCode = body.getResultCode();
                    String resultMsg = body.getResultMsg();

                    // A result code of "0" means the upload was accepted; the posted event lets
                    // subscribers elsewhere reload the user's info.
                    if(resultCode.equals("0")){
                        EventBus.getDefault().post(new UserInfoChangeBean());
                    }
                    // The server message is shown for any result code except the one
                    // TokenInterceptor defines as an invalid token, so that case gets no toast
                    // here.
                    if(!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)){
                        DialogUtil.createToast(mContext, resultMsg, false);
                    }
                } else {
                    DialogUtil.createToast(mContext, "数据访问失败", false);
                }
                // The waiting indicator is cleared on every path, including an unsuccessful HTTP
                // status.
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器访问失败请稍后重试", false);
                showWaiting(false);
            }
        });
    }


    /**
     * The handler body is empty, so an event delivered here changes nothing on this screen.
     */
    @Subscribe
    public void userInfoChange(UserInfoChangeBean userInfoChangeBean){
    }

    @SuppressLint("InflateParams")
    private void showWideImage(String imageUrl) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();

        // The layout is inflated with a null parent because the dialog window supplies the real
        // container, which is why the InflateParams lint check is suppressed.
        final PhotoView contentView = (PhotoView) getLayoutInflater().inflate(R.layout.dialog_showwideimage_single_layout, null);
        if (cropUri == null)
            displayImage(contentView, imageUrl, R.drawable.ic_login_photo_gray);
        else
            contentView.setImageURI(cropUri);
        // Allows pinch zoom up to ten times the fitted size.
        contentView.setMaximumScale(10);
        contentView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v2) {
                dialog.dismiss();
            }
        });
        // The content view is set after show(), because AlertDialog installs its own layout while
        // it is being created, which would replace a view set earlier.
        dialog.show();
        Window win = dialog.getWindow();
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        win.setWindowAnimations(R.style.headDialogAnim);  //添加动画
        win.setBackgroundDrawableResource(R.color.black_bg);
        // Removing the decor padding and setting both dimensions to MATCH_PARENT makes the image
        // fill the screen instead of the default inset dialog area.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);


    }

    //获取个人信息
    private class PersonInfoAsyn extends AsyncTask<Void, Void, JSONObject>{

        @Override
        protected JSONObject doInBackground(Void... voids) {

            String url = UrlConfig.PERSON_USERINFO;
            // Both headers go with the GET request; appType is fixed to "child" for this app.
            Headers headers = new Headers.Builder().add("userToken", userToken).add("appType", "child").build();

            OkHttpData result = OkHttpUtil.okHttpGet(url, headers);
            JSONObject resultBody = null;
            // resultBody stays null when there is no result, when the code is not "0", or when
            // reading the result throws, for example on a null result code.
            if (result != null){
                try {
                    if (result.getResultCode().equals("0")){
                        resultBody = result.getResultBody();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            return resultBody;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // A null result skips filling the views, so fields from an earlier successful load
            // stay as they were.
            if (jsonObject != null){
                initPinfo(jsonObject);
            }
            // isNet and isNetConnected come from BaseActivity, and they run on every outcome,
            // including a failed load.
            isNet(isNetConnected);
            showWaiting(false);
        }
    }
}
