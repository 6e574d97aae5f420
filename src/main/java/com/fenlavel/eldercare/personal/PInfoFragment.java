package com.fenlavel.eldercare.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenlavel.eldercare.EventBus.BalanceChangeBean;
import com.fenlavel.eldercare.EventBus.HSerChangeEventBean;
import com.fenlavel.eldercare.EventBus.LoginInBean;
import com.fenlavel.eldercare.EventBus.LogoutBean;
import com.fenlavel.eldercare.EventBus.NewsCountChangeBean;
import com.fenlavel.eldercare.EventBus.UserInfoChangeBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseFragment;
import com.fenlavel.eldercare.base.ConnectionChangeReceiver;
import com.fenlavel.eldercare.base.FinishRefresh;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.ServiceSelectActivity;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.PInfoBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * This is the "我的" tab. It shows the profile, balance, points, coupons and unread-message badge,
 * reloads on connectivity and event-bus changes, and handles avatar upload.
 */
public class PInfoFragment extends BaseFragment implements View.OnClickListener {
    private ACache aCache;
    private View loginTipsLayout;
    private CircleImageView headImageV;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView addrTv;
    private String headImageUrl = "";
    private TextView balanceTv;
    private TextView pointTv;
    private TextView couponTv;
    private ImageView mmsIndicator;
    private BGABadgeFrameLayout mmsBtn;
    private ConnectionChangeReceiver connectionChangeReceiver;
    private boolean isNetConnected;
    private boolean isWifiConnected;
    private boolean isMobileConnected;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_pinfo);
        aCache = ACache.get(getActivity());
        initView();
        isNetConnected = OkHttpUtil.isNetworkConnected(getActivity());
        // The cache is only read when offline. When online, data is loaded only through the
        // connectivity listener registered below, not from here.
        if (!isNetConnected) {
            initFromCache();
        }
        initNetChange();

    }

    private void initView() {
        initToolbar("我的", R.menu.toolbar_singlebtn, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean flag = true;
                // Returning false for unknown items leaves them to other handlers.
                switch (item.getItemId()) {
                    case R.id.toolbar_rightBtn:
                        //设置
                        startActivity(new Intent(getActivity(), SetActivity.class));
                        break;
                    default:
                        flag = false;
                        break;
                }
                return flag;
            }
        });
        setSingleMenuItem("设置", R.drawable.fragment_pinfo_set);
        final PullToRefreshScrollView refreshLayout = (PullToRefreshScrollView) findViewById(R.id.refresh_layout);
        noNetView = findViewById(R.id.layout_noNetView);
        //未登录提示控件


        loginTipsLayout = findViewById(R.id.layout_logintip);
        Button loginBtn = (Button) findViewById(R.id.logintip_loginBtn);
        loginBtn.setOnClickListener(this);
        Button changeSerBtn = (Button) findViewById(R.id.logintip_changeSerBtn);
        changeSerBtn.setOnClickListener(this);


        LinearLayout pInfoLayout = (LinearLayout) findViewById(R.id.pInfoLayout);
        pInfoLayout.setOnClickListener(this);
        headImageV = (CircleImageView) findViewById(R.id.fragment_pinfo_headimage);
        nameTv = (TextView) findViewById(R.id.fragment_pinfo_nameTv);
        phoneTv = (TextView) findViewById(R.id.fragment_pinfo_phoneTv);
        addrTv = (TextView) findViewById(R.id.fragment_pinfo_addrTv);
        balanceTv = (TextView) findViewById(R.id.fragment_pinfo_balanceTv);
        pointTv = (TextView) findViewById(R.id.fragment_pinfo_pointTv);
        couponTv = (TextView) findViewById(R.id.fragment_pinfo_couponTv);

        mmsIndicator = (ImageView) findViewById(R.id.fragment_pinfo_mmsIndicator);


        LinearLayout balanceBtn = (LinearLayout) findViewById(R.id.fragment_pinfo_balanceBtn);
        LinearLayout pointBtn = (LinearLayout) findViewById(R.id.fragment_pinfo_pointBtn);
        LinearLayout couponBtn = (LinearLayout) findViewById(R.id.fragment_pinfo_couponBtn);
        mmsBtn = (BGABadgeFrameLayout) findViewById(R.id.fragment_pinfo_mmsBtn);

        TextView familyRelativeBtn = (TextView) findViewById(R.id.fragment_pinfo_relativeBtn);
        TextView qrCodeUserBtn = (TextView) findViewById(R.id.fragment_pinfo_qrCodeBtn);

        qrCodeUserBtn.setOnClickListener(this);

        headImageV.setOnClickListener(this);
        noNetView.setOnClickListener(this);
        balanceBtn.setOnClickListener(this);
        pointBtn.setOnClickListener(this);
        couponBtn.setOnClickListener(this);
        mmsBtn.setOnClickListener(this);
        familyRelativeBtn.setOnClickListener(this);

        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout loadingLayoutProxy = refreshLayout.getLoadingLayoutProxy();
        loadingLayoutProxy.setPullLabel("下拉刷新");
        loadingLayoutProxy.setReleaseLabel("放开刷新");
        loadingLayoutProxy.setRefreshingLabel("正在刷新");
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CustomScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
                // Pull-to-refresh reloads both profile and message count. FinishRefresh ends the
                // pull animation separately from the two requests.
                getPInfo();
                getNewsCount();
                new FinishRefresh(refreshView).execute();
            }
        });
    }

    /**
     * The profile and message count are fetched only when logged in. Otherwise, the login prompt
     * covers the page.
     */
    private void initData() {
        if (isLogin) {
            loginTipsLayout.setVisibility(View.GONE);
            showWaiting(true);
            getPInfo();
            getNewsCount();
        } else {
            loginTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initNetChange() {
        //实例化IntentFilter对象
        IntentFilter filter = new IntentFilter();
        // The action string is the one behind ConnectivityManager.CONNECTIVITY_ACTION.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        connectionChangeReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(connectionChangeReceiver, filter);
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean isNetConnected1, boolean isWifiConnected1, boolean isMobileConnected1) {
                isNetConnected = isNetConnected1;
                isWifiConnected = isWifiConnected1;
                isMobileConnected = isMobileConnected1;
                //网络已连接
                if (isNetConnected) {
                    isNet(true);
                    initData();
                }
            }
        });
    }

    /**
     * When nothing is cached, the connection state goes to isNet. Called from onCreateViewLazy,
     * that state is always false.
     */
    private void initFromCache() {
        // The key must match the one written in getPInfo.
        String pinfoCache = aCache.getAsString("pinfoCache");
        if (TextUtils.isEmpty(pinfoCache)) {
            isNet(isNetConnected);
        } else {
            PInfoBean.ResultBodyBean resultBodyBean = new Gson().fromJson(pinfoCache, PInfoBean.ResultBodyBean.class);
            if (resultBodyBean != null) {
                initPinfo(resultBodyBean);
            }
        }
    }

    /**
     * POSTING runs on the poster's thread. This handler touches views, so login events must be
     * posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void loginInDo(LoginInBean loginInBean) {
        // Before the prompt is hidden here, initData already hid it if isLogin was set.
        initData();
        loginTipsLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void LogoutDo(LogoutBean logoutBean) {
        loginTipsLayout.setVisibility(View.VISIBLE);
        // An empty bean is used to clear the displayed fields on logout.
        initPinfo(new PInfoBean.ResultBodyBean());
    }

    @Subscribe
    public void newsCountChange(NewsCountChangeBean bean) {
        System.out.println("消息条数改变--PInfoFragment");
        if (isLogin) {
            getNewsCount();
        } else {
            initNewsCount(0);
        }
    }

    @Subscribe
    public void balanceChange(BalanceChangeBean balanceChangeBean) {
        getPInfo();
        getNewsCount();
    }

    @Subscribe
    public void userInfoChange(UserInfoChangeBean bean) {
        initData();
    }

    @Subscribe
    public void dataChange(HSerChangeEventBean hSerChangeEventBean) {
        getPInfo();
        getNewsCount();
    }

    private void initPinfo(PInfoBean.ResultBodyBean object) {
        String name = object.getName();
        if (StringUtils.StrIsNullEmpty(name)) {
            name = "";
        }
        nameTv.setText(name);
        String mobile = object.getMobile();
        phoneTv.setText(mobile);


        String address = object.getAddress();
        addrTv.setText(address);


        String photoUrl = object.getAvatarUrl();
        // This is kept for the full-size viewer in showMenu.
        headImageUrl = photoUrl;

        displayImage(headImageV, photoUrl, R.drawable.ic_login_photo_gray);

        String balance = object.getBalance();

        // A null or empty balance clears the balance text. A
        // value that is not numeric makes parseDouble throw.
        if (!TextUtils.isEmpty(balance)) {
            double b = Double.parseDouble(balance);
            initUserBalance(b);
        } else {
            balanceTv.setText("");
        }

        String points = object.getPoints();
        pointTv.setText(points);
        String couponCount = object.getCouponCount();
        couponTv.setText(TextUtils.isEmpty(couponCount) ? "" : couponCount + "张可用");

    }

    /**
     * Amounts above 10000 are shown in units of ten thousand, truncated to at most one decimal.
     * For example, 12345.67 becomes 1.234567, shown as "1.2万元", and 19999 becomes "1.9万元". Exactly
     * 10000 or less uses Double's own text, so 10000 shows as "10000.0元" and 50 as "50.0元".
     */
    private void initUserBalance(double balance) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(1);
        format.setRoundingMode(RoundingMode.DOWN);
        if (balance > 10000) {
            balanceTv.setText(format.format(balance / 10000) + "万元");
        } else {
            balanceTv.setText(balance + "元");
        }
    }

    private void initNewsCount(int total) {
        // The plain indicator and the red dot badge are mutually exclusive.
        if (total > 0) {
            mmsIndicator.setVisibility(View.INVISIBLE);
            //有未读消息提示
            BGABadgeViewHelper badgeViewHelper = mmsBtn.getBadgeViewHelper();
            badgeViewHelper.setBadgeBgColorInt(Color.parseColor("#f43530"));
            badgeViewHelper.setBadgeHorizontalMarginDp(15);
            mmsBtn.showCirclePointBadge();
        } else {
            //没有未读消息
            mmsIndicator.setVisibility(View.VISIBLE);
            mmsBtn.hiddenBadge();
        }
    }

    /**
     * No login check is made here; userToken is sent as it is. The waiting indicator is cleared on
     * any response that RetrofitCallback passes on.
     */
    private void getPInfo() {
        Call<PInfoBean> call = PInfoService.getPInfo(userToken);
        call.enqueue(new RetrofitCallback<PInfoBean>(getActivity()) {
            @Override
            public void onResponse(Call<PInfoBean> call, PInfoBean body) {
                // This is cleared even when the result body is null.
                showWaiting(false);
                PInfoBean.ResultBodyBean resultBody = body.getResultBody();
                if (resultBody != null) {
                    // The result body is cached before it is shown, so an offline start later
                    // displays the last successful result.
                    aCache.put("pinfoCache", new Gson().toJson(resultBody));
                    initPinfo(resultBody);
                }
            }
        });
    }

    private void getNewsCount() {
        Call<BaseBean> call = PInfoService.getNewsCount(userToken);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    BaseBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(getActivity(), "数据访问失败", false);
                        System.out.println("body为空");
                        showWaiting(false);
                    } else {
                        String resultCode = body.getResultCode();
                        String resultMsg = body.getResultMsg();
                        // Only "0" updates the badge. "202" is ignored without a message, and any
                        // other code shows the server's message.
                        if (resultCode.equals("0")) {
                            int total = body.getTotal();
                            initNewsCount(total);
                        } else if (resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {

                        } else {
                            DialogUtil.createToast(getActivity(), resultMsg, false);
                        }
                        showWaiting(false);

                    }
                } else {
                    showWaiting(false);
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                showWaiting(false);
                DialogUtil.createToast(getActivity(), "服务器连接失败请检查网络", false);
            }
        });
    }

    private void showMenu() {
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager()).
                setCancelButtonTitle("取消").
                setOtherButtonTitles("拍照", "从相册选择", "查看大图").
                setCancelableOnTouchOutside(true).
                setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet,
                                          boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                //拍照
                                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHanlderResultCallback);
                                break;
                            case 1:
                                //相册
                                GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, mOnHanlderResultCallback);
                                break;
                            case 2:
                                // headImageUrl holds the last displayed avatar URL and may be
                                // empty before any profile has loaded.
                                showWideImage(headImageUrl);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * These are the request codes passed to GalleryFinal by showMenu.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * The request code is not checked, so camera and gallery results are handled the same way.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                int size = resultList.size();
                System.out.println("选择照片size: " + size);
                // Only a single picked photo is uploaded. Any other count leaves the avatar
                // unchanged.
                if (size == 1) {
                    Uri cropUri = Uri.parse(resultList.get(0).getPhotoPath());
                    // The local file is shown at once, before the upload result is known.
                    headImageV.setImageURI(cropUri);
                    System.out.println("uri:" + cropUri);
                    showWaiting(true);
                    uploadImageDo(cropUri);

                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();

        }
    };

    private void uploadImageDo(Uri uri) {
        // Uri.toString() gives the input string back unchanged. A plain path such as
        // /storage/x.jpg has no scheme, so it survives Uri.parse and can be used here as a file
        // path.
        String filePath = uri.toString();
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        Map<String, RequestBody> map = new HashMap<>();
        System.out.println("fileName:" + file.getName());
        // The map key is placed inside the part's name="..." header. The embedded quotes close the
        // name and add a filename attribute. For file a.jpg, the header ends up as name="photo";
        // filename="a.jpg". Keep the quoting exact.
        map.put("photo\"; filename=\"" + file.getName(), requestBody);
        Call<BaseBean> call = PInfoService.uploadHeadImage(userToken, map);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {

                System.out.println(response.code());
                if (response.isSuccessful()) {
                    BaseBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(getActivity(), "数据访问失败", false);
                        showWaiting(false);
                        return;
                    } else {
                        String resultCode = body.getResultCode();
                        String resultMsg = body.getResultMsg();
                        // Success posts UserInfoChangeBean, which this fragment also receives, and
                        // that reloads the profile through initData.
                        if (resultCode.equals("0")) {
                            EventBus.getDefault().post(new UserInfoChangeBean());

                        }
                        // This check is separate from the one above. Only "202" skips the toast,
                        // so a "0" result also shows resultMsg.
                        if (resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {

                        } else {
                            DialogUtil.createToast(getActivity(), resultMsg, false);
                        }
                    }
                } else {
                    DialogUtil.createToast(getActivity(), "数据访问失败", false);
                }
                // This is reached for any response that is not handled above, including non-2xx,
                // so the waiting indicator is cleared. The null-body branch clears it itself and
                // returns.
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(getActivity(), "服务器访问失败请稍后重试", false);
                showWaiting(false);
            }
        });
    }


    @SuppressLint("InflateParams")
    private void showWideImage(String imageUrl) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        PhotoView contentView = (PhotoView) getActivity().getLayoutInflater().inflate(R.layout.dialog_showwideimage_single_layout, null);
        displayImage(contentView, imageUrl, R.drawable.ic_login_photo_gray);
        // This allows zooming the avatar up to ten times.
        contentView.setMaximumScale(10);
        contentView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Tapping anywhere on the image closes the viewer.
                dialog.dismiss();
            }
        });

        // AlertDialog installs its own layout when it is first shown. The content view is
        // therefore set after show(), or it would be replaced. Window attributes are set
        // afterwards as well so they apply to the shown window.
        dialog.show();
        Window win = dialog.getWindow();
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        win.setWindowAnimations(R.style.headDialogAnim);
        win.setBackgroundDrawableResource(R.color.black_bg);
        // Removing the decor padding lets the image fill the whole window.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pInfoLayout:
                //个人信息
                Intent intent = new Intent(getActivity(), PInfoInputActivity.class);
                // The "edit" extra is only added once the profile is complete. Otherwise, the
                // input screen opens without it.
                if (isComplete)
                    intent.putExtra("type", "edit");
                startActivity(intent);
                break;
            case R.id.fragment_pinfo_headimage:
                //头像
                if (!isComplete) {
                    intent = new Intent(getActivity(), PInfoInputActivity.class);
                    startActivity(intent);
                    return;
                }
                showMenu();
                break;

            case R.id.fragment_pinfo_balanceBtn:
                //余额
                if (!isComplete) {
                    intent = new Intent(getActivity(), PInfoInputActivity.class);
                    startActivity(intent);
                    return;
                }
                //余额明细
                startActivity(new Intent(getActivity(), BalanceDetailActivity.class));

                break;
            case R.id.fragment_pinfo_couponBtn:
                //优惠券
                if (!isComplete) {
                    intent = new Intent(getActivity(), PInfoInputActivity.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(getActivity(), CouponActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_pinfo_mmsBtn:
                //消息
                if (!isComplete) {
                    intent = new Intent(getActivity(), PInfoInputActivity.class);
                    startActivity(intent);
                    return;
                }
                startActivity(new Intent(getActivity(), NewsActivity.class));
                break;
            case R.id.fragment_pinfo_qrCodeBtn:
                //用户二维码
                if (!isComplete) {
                    intent = new Intent(getActivity(), PInfoInputActivity.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(getActivity(), QrCodeUserActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_pinfo_relativeBtn:
                //家庭关联
                if (!isComplete) {
                    intent = new Intent(getActivity(), PInfoInputActivity.class);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(getActivity(), FamilyRelativeActivity.class);
                startActivity(intent);
                break;
            case R.id.logintip_loginBtn:
                //登录
                intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("who", 4);
                intent.putExtra("to", "");
                startActivity(intent);

                break;
            case R.id.logintip_changeSerBtn:
                //切换服务
                intent = new Intent(getActivity(), ServiceSelectActivity.class);
                // The isEdit flag is passed to the service selection screen.
                intent.putExtra("isEdit", true);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the Activity, so it has to be unregistered on that same
        // Activity. The null check covers a destroy that happens before onCreateViewLazy ran.
        if (connectionChangeReceiver != null)
            getActivity().unregisterReceiver(connectionChangeReceiver);
    }
}
