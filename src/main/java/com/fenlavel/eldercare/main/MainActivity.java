package com.fenlavel.eldercare.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.utils.PhoneUtils;
import com.viewpagerindicator.view.indicator.Indicator;
import com.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.viewpagerindicator.view.viewpager.SViewPager;
import com.fenlavel.eldercare.EventBus.LoginInBean;
import com.fenlavel.eldercare.EventBus.LoginInOutBean;
import com.fenlavel.eldercare.EventBus.NewsCountChangeBean;
import com.fenlavel.eldercare.EventBus.TokenInvailBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.ConnectionChangeReceiver;
import com.fenlavel.eldercare.firstpage.FirstPageFragment;
import com.fenlavel.eldercare.found.FoundFragment;
import com.fenlavel.eldercare.main.adapter.MainTabIndicatorAdapter;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.LoginBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.order.OrderFragment;
import com.fenlavel.eldercare.personal.PInfoFragment;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.UpdateUtil;

import java.util.ArrayList;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {
    private IndicatorViewPager indicatorViewPager;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<Integer> mImageIdList = new ArrayList<>();
    private ArrayList<String> mTabNameList = new ArrayList<>();
    private String userName = "";
    private String password = "";
    private AlertDialog reLoginDialog;
    private MainTabIndicatorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();

        if (isLogin) {
            getNewsCount();
        }

        Intent intent = getIntent();
        boolean needCheck = false;
        if (intent != null) {
            needCheck = intent.getBooleanExtra("isEdit", false);
        }
        // 假如需要检测更新
        if (!needCheck) {
            UpdateUtil.getInstance().checkUpdate(mContext, UpdateUtil.CHECK_MAIN, null);
        }

    }

    private void initView() {

        setContentView(R.layout.activity_main);

        SViewPager viewPager = (SViewPager) findViewById(R.id.main_viewpager);
        Indicator indicator = (Indicator) findViewById(R.id.main_indicator);

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        viewPager.setCanScroll(false);
        viewPager.setOffscreenPageLimit(4);
    }

    private void initData() {


        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean isNetConnected, boolean isWifiConnected, boolean isMobileConnected) {

                if (!isNetConnected)
                    Toast.makeText(MainActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });

        Fragment firstPageFragment = new FirstPageFragment();   //首页
        Fragment orderFragment = new OrderFragment();   //订单
        Fragment foundFragment = new FoundFragment();   //发现
        Fragment pInfoFragment = new PInfoFragment();   //我的

        mFragmentList.add(firstPageFragment);
        mFragmentList.add(orderFragment);
        mFragmentList.add(foundFragment);
        mFragmentList.add(pInfoFragment);

        mImageIdList.add(R.drawable.maintab_firstpage_selector);
        mImageIdList.add(R.drawable.maintab_order_selector);
        mImageIdList.add(R.drawable.maintab_found_selector);
        mImageIdList.add(R.drawable.maintab_personinfo_selector);

        mTabNameList.add("首页");
        mTabNameList.add("订单");
        mTabNameList.add("发现");
        mTabNameList.add("我的");

        adapter = new MainTabIndicatorAdapter(getSupportFragmentManager(), this, mFragmentList,
                mImageIdList, mTabNameList);

        indicatorViewPager.setAdapter(adapter);
    }

    @Subscribe
    public void onPushReceive(String str) {
        System.out.println("onPushMsg receive:" + str);
        indicatorViewPager.setCurrentItem(3, true);
    }

    // 刷新最新消息条数
    @Subscribe
    public void newsCountChange(NewsCountChangeBean bean) {
        if (isLogin) getNewsCount();
        else initNewsCount(0);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void loginInDo(LoginInBean loginInBean) {
    }


    /**
     * 用户的token 失效后进行处理。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInvail(TokenInvailBean bean) {

        super.stopService();

        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        showTokenInvailWarn();
    }

    private synchronized void showTokenInvailWarn() {

        if (reLoginDialog == null || !reLoginDialog.isShowing()) {

            reLoginDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();

            reLoginDialog.setMessage("您的帐号已在另一台设备登录。如非本人操作，则密码可能已泄露，建议修改密码！");
            reLoginDialog.setCancelable(false);
            reLoginDialog.setCanceledOnTouchOutside(false);
            reLoginDialog.setButton(DialogInterface.BUTTON_POSITIVE, "重新登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    userName = login_name;
                    password = login_pwd;
                    clearLoginInfo();
                    doLogin();
                    dialog.dismiss();
                }
            });
            reLoginDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    clearLoginInfo();
                    dialog.dismiss();
                }
            });
            reLoginDialog.show();
            Button btn1 = reLoginDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btn1.setTextColor(Color.parseColor("#3F9CD5"));
        }

    }

    private void doLogin() {

        waitDialog = DialogUtil.createKProgressDialog(this, "登录中...");
        waitDialog.show();

        String phoneImei = PhoneUtils.getPhoneIMEI(this);
        Call<LoginBean> loginCall = PInfoService.login(userName, password, phoneImei);

        loginCall.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {

                if (response.isSuccessful()) {

                    LoginBean result = response.body();

                    if (result != null) {

                        String resultCode = result.getResultCode();
                        String resultMsg = result.getResultMsg();

                        if (resultCode.equals("0")) {

                            LoginBean.ResultBodyBean resultBody = result.getResultBody();

                            saveUser(resultBody);

                            // 发射登录成功通知消息
                            EventBus.getDefault().post(new LoginInOutBean());
                            EventBus.getDefault().post(new LoginInBean());
                            EventBus.getDefault().post(new NewsCountChangeBean());

                        } else {

                            DialogUtil.createV7AlertDialog(mContext, "提示", resultMsg, "重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                    doLogin();
                                    arg0.dismiss();
                                }
                            }, "返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                }
                            }).show();
                        }

                    }
                } else {
                    DialogUtil.createToast(mContext, "数据访问失败", false);
                }
                waitDialog.dismiss();
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {

                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
                waitDialog.dismiss();
            }
        });
    }

    private void saveUser(LoginBean.ResultBodyBean resultBody) {
        long eagleServiceId = 0;
        if (!TextUtils.isEmpty(resultBody.getServiceId())) eagleServiceId = Long.parseLong(resultBody.getServiceId());
        mPreferences.edit().putString("name", userName).putString("pwd", password).
                putBoolean("isLogin", true).putLong("eagleServiceId", eagleServiceId)
                .putString("userToken", resultBody.getUserToken()).
                        putBoolean("isComplete", resultBody.getIsComplete() != null && resultBody.getIsComplete().equals("true"))
                .putString("WXPayAppId", resultBody.getWXPayAppId())
                .apply();

        String phoneImei = PhoneUtils.getPhoneIMEI(mContext);

        JPushInterface.setAlias(getApplicationContext(), phoneImei, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                String logs;
                switch (code) {
                    case 0:
                        logs = "Set tag and alias success";
                        break;

                    case 6002:
                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                        break;
                    default:
                        logs = "Failed with errorCode = " + code;
                }
                System.out.println("JPush SetAlias Log: " + logs);
            }
        });
    }

    private void initNewsCount(int newsCount) {

        if (newsCount > 0) {
            ShortcutBadger.applyCount(this, newsCount);
            adapter.showDot(3, null);
        } else {
            ShortcutBadger.removeCount(this);
            adapter.hideDot(3);
        }
    }


    private void getNewsCount() {

        Call<BaseBean> newsCountCall = PInfoService.getNewsCount(userToken);
        newsCountCall.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {

                if (response.isSuccessful()) {

                    BaseBean body = response.body();

                    if (body == null) {
                        DialogUtil.createToast(MainActivity.this, "数据访问失败", false);
                        System.out.println("body为空");
                        showWaiting(false);
                    } else {

                        String resultCode = body.getResultCode();
                        String resultMsg = body.getResultMsg();

                        if (resultCode.equals("0")) {

                            int newsCount = body.getTotal();
                            initNewsCount(newsCount);

                        } else {
                            if (!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) DialogUtil.createToast(MainActivity.this, resultMsg, false);
                        }
                        showWaiting(false);
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

                System.out.println("fail:" + t.toString());
                showWaiting(false);
                DialogUtil.createToast(MainActivity.this, "服务器连接失败请检查网络", false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // APP退到后台

        moveTaskToBack(true);
    }
}
