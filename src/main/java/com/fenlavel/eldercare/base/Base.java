/*
 * Shared superclass for activities. It runs common setup in onCreate: it registers with
 * AppManager, starts a connectivity receiver, loads the login fields from the "login_user"
 * preferences, builds the loading dialog and subscribes to the default EventBus. The init helpers
 * for the toolbar, pull-to-refresh, scroll-to-top and no-network view call findViewById, so a
 * subclass calls them after setting its content view and after super.onCreate. The login fields
 * are reloaded whenever a LoginInOutBean is posted, including the one clearLoginInfo posts.
 * onDestroy reverses the receiver, EventBus and AppManager registrations.
 */
package com.fenlavel.eldercare.base;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlavel.eldercare.EventBus.LoginInOutBean;
import com.fenlavel.eldercare.EventBus.LogoutBean;
import com.fenlavel.eldercare.EventBus.NewsCountChangeBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.OkHttpUtil;

import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类：设置沉浸式状态栏、Toolbar处理、下拉刷新、Toolbar菜单、滚动至顶、
 * 等待层、提示框、图片加载、网络监听、无网络界面、登录信息
 */

public class Base extends AppCompatActivity {

    /**
     * Set to the activity itself in the constructor and used for toasts and the badge call.
     */
    protected Context mContext;
    protected ConnectionChangeReceiver connectionChangeReceiver;
    /**
     * isNetConnected starts from OkHttpUtil's check in onCreate, while the Wi-Fi and mobile flags
     * stay false until the receiver first reports.
     */
    protected boolean isNetConnected, isWifiConnected, isMobileConnected;
    protected Toolbar toolbar;
    protected TextView toolbarTitleTv;
    protected FloatingActionButton fabTopBtn;
    protected PullToRefreshScrollView refreshLayout;
    protected KProgressHUD waitDialog;
    protected BaseApplication baseApplication;
    protected View noNetView;
    /**
     * This field and the ones down to isNeedLaunch2 mirror entries in the "login_user" preferences
     * and are overwritten together by getLoginInfo.
     */
    protected boolean isLogin = false, isComplete = false;
    protected String login_name = "", login_pwd = "", userToken = "";
    protected long eagleServiceId = 0;
    protected SharedPreferences mPreferences;
    protected String wxPayAppId = "", accessToken = "";
    protected String location_city = "", current_city = "";
    protected String serverCity = "", serverRootUrl = "", shopRootUrl = "";
    protected String isNeedLaunch2="";
    private boolean needToTop = false;
    /**
     * The constructor runs before onCreate, so mContext is already set when any lifecycle code
     * runs.
     */
    public Base() {
        this.mContext = this;
    }

    /**
     * The default options use ic_noimage for the loading, empty-URI and failure states and cache
     * in memory and on disk; they are used when no options are given, when the options are null or
     * when the id is -1.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_noimage) //Empty URI时显示
            .showImageOnFail(R.drawable.ic_noimage) //不是图片文件
            .showImageOnLoading(R.drawable.ic_noimage) //在图片加载过程中
            .cacheInMemory(true)//启用内存缓存
            .cacheOnDisk(true)//启用SD卡缓存
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with finishActivity in onDestroy, so each created activity is registered once and
        // removed once.
        AppManager.getAppManager().addActivity(this);//TT入栈
        initNetChangeReceiver();//初始化监听网络
        // Runs before the subclass's own onCreate body continues, so the login fields can be read
        // right after super.onCreate.
        getLoginInfo();//初始化登录的一些必要信息数据
        waitDialog = DialogUtil.createKProgressDialog(this);//初始化Loading等待框
        // Registration is what lets loginInOut receive events; the matching unregister in
        // onDestroy keeps the bus from holding on to destroyed activities.
        EventBus.getDefault().register(this);
        // The cast throws ClassCastException unless the manifest's application class is
        // BaseApplication.
        baseApplication = (BaseApplication) this.getApplication();//初始化全局Application
    }

    /**
     * 使状态栏变为全透明，其余跟随内容时的背景色
     */
    protected void setImmersiveStatusBar() {
        // On Lollipop and later, the layout flags let content draw beneath the status bar, which
        // is then painted transparent. On KitKat only the translucent-status flag is ORed into the
        // current window flags, keeping the other flags. Older versions do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | localLayoutParams.flags;
        }
    }

    /**
     * 初始化--无网络时展示的布局
     */
    protected void initNoNetView() {
        // The layout must contain layout_noNetView; calling isNet right away applies the
        // connection state that onCreate recorded.
        noNetView = findViewById(R.id.layout_noNetView);
        isNet(isNetConnected);
    }

    /**
     * 初始化--下拉刷新布局--具体的监听自己选择
     */
    protected void initRefreshLayout() {
        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.refresh_layout);
        // The proxy for (true, false) changes only the pull-down header labels, and the proxy for
        // (false, true) changes only the pull-up footer labels. The refresh mode and listeners are
        // left to the subclass.
        ILoadingLayout startLabels = refreshLayout.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setReleaseLabel("放开刷新");// 下拉到一定距离时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        ILoadingLayout endLabels = refreshLayout.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
        endLabels.setReleaseLabel("放开加载");// 上拉到一定距离时，显示的提示
        endLabels.setRefreshingLabel("正在加载");// 加载时
    }

    /**
     * 初始化Toolbar---返回键固定为退出当前Activity
     *
     * @param titleStr - 标题
     */
    protected void initToolbar(String titleStr) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitleTv = (TextView) findViewById(R.id.toolbar_titleTv);
        // A null or empty title keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(titleStr)) toolbarTitleTv.setText(titleStr);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化Toolbar---返回键为自定义点击
     *
     * @param titleStr         - 标题
     * @param returnIconId     - 返回键默认为【abc_ic_ab_back_material】、自定义【R.drawable】资源id
     * @param returnOnClickListener    - 返回键自定义点击事件
     * @param menuLayoutId     - 右边按钮布局id(必须有id)
     * @param menuItemClickListener    - 右边menu点击Listener
     */
    protected void initToolbar(String titleStr, int returnIconId, View.OnClickListener returnOnClickListener,
                               int menuLayoutId, Toolbar.OnMenuItemClickListener menuItemClickListener) {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitleTv = (TextView) findViewById(R.id.toolbar_titleTv);
        if (!TextUtils.isEmpty(titleStr)) toolbarTitleTv.setText(titleStr);
        // A value of 0 means no custom icon was given, so the standard back arrow is used instead.
        if (returnIconId != 0) {
            toolbar.setNavigationIcon(returnIconId);
        } else {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        }

        // A value of 0 skips the menu, and the item listener is attached only when a menu was
        // actually inflated.
        if (menuLayoutId != 0) {
            toolbar.inflateMenu(menuLayoutId);
            if (menuItemClickListener != null) toolbar.setOnMenuItemClickListener(menuItemClickListener);
        }

        if (returnOnClickListener != null) {
            toolbar.setNavigationOnClickListener(returnOnClickListener);
        } else {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 动态设置Toolbar菜单单个Item
     * @param title - Item的标题
     * @param iconId - Item的图片
     */
    protected void setSingleMenuItem(String title, int iconId){
        // This requires a menu that includes toolbar_rightBtn; otherwise findItem returns null and
        // the setters throw. An empty title or an icon of 0 leaves that property unchanged.
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.toolbar_rightBtn);
        if ((!TextUtils.isEmpty(title))) menuItem.setTitle(title);
        if ((iconId != 0)) menuItem.setIcon(iconId);
    }

    /**
     * 初始化--scroll to top
     *
     * @param viewGroup - 滚动的布局
     */
    protected void initScrollTop(final ViewGroup viewGroup) {
        // The layout must contain fab_topBtn. The button starts hidden and only the scroll
        // listeners below reveal it.
        fabTopBtn = (FloatingActionButton) findViewById(R.id.fab_topBtn);
        assert fabTopBtn != null;
        fabTopBtn.hide();
        fabTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //实现一键置顶功能：AbsListView，ScrollView，RecyclerView
                if (viewGroup instanceof AbsListView) {
                    ((AbsListView) viewGroup).setSelection(0);
                } else if (viewGroup instanceof ScrollView) {
                    // Clicking has no effect when the view is not an AbsListView, ScrollView or
                    // RecyclerView.
                    viewGroup.scrollTo(0, 0);
                } else if (viewGroup instanceof RecyclerView) {
                    ((RecyclerView) viewGroup).scrollToPosition(0);
                }
            }
        });

        //实现滚动离开顶部就显示回到顶部，回到顶部就隐藏的功能
        if (viewGroup instanceof AbsListView) {
            ((AbsListView) viewGroup).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Any first visible position other than 0, such as 3, shows the button. At
                    // position 0 the button is hidden whenever a child exists, even if that first
                    // row is only partly scrolled into view.
                    if (firstVisibleItem != 0) {
                        fabTopBtn.show();
                    } else {
                        View firstVisibleItemView = viewGroup.getChildAt(0);//获取当前的第一个Item
                        if (firstVisibleItemView != null) {//如果该Item存在即说明滚动到顶部
                            System.out.println("<----滚动到顶部----->");
                            fabTopBtn.hide();
                        }
                    }
                }
            });
        } else if (viewGroup instanceof CustomScrollView) {
            ((CustomScrollView) viewGroup).setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    // The button is hidden only at an exact offset of 0; an offset of 120 pixels,
                    // for example, shows it.
                    if (viewGroup.getScrollY() == 0) {
                        fabTopBtn.hide();
                    } else {
                        fabTopBtn.show();
                    }
                }
            });
        } else if (viewGroup instanceof RecyclerView) {
            ((RecyclerView) viewGroup).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // If the list cannot scroll up any further, canScrollVertically(-1) is false
                    // and the list is at the top.
                    if (!recyclerView.canScrollVertically(-1)) {
                        fabTopBtn.hide();
                    } else {
                        fabTopBtn.show();
                    }
                }
            });
        }
    }

    /**
     * 等待层
     *
     * @param isShow - 是否展示等待层
     */
    protected void showWaiting(boolean isShow) {
        // The dialog is null-checked because it is created in onCreate. The isShowing checks make
        // repeated show or hide calls harmless.
        if (waitDialog != null) {
            if (isShow) {
                if (!waitDialog.isShowing()) waitDialog.show();
            } else {
                if (waitDialog.isShowing()) waitDialog.dismiss();
            }
        }
    }

    /**
     * 提示框
     *
     * @param contentStr 提示内容
     */
    protected void showLongToast(String contentStr) {
        // The third argument picks the long (true) or short (false) toast duration.
        DialogUtil.createToast(mContext, contentStr, true);
    }

    protected void showToast(String contentStr) {
        DialogUtil.createToast(mContext, contentStr, false);
    }

    /**
     * 加载图片
     *
     * @param imageView - ImageView
     * @param photoUrl  - 图片地址
     */
    protected void displayImage(ImageView imageView, String photoUrl) {
        // A null view or URL only prints a console line and loads nothing. An empty URL is still
        // passed on and gets the empty-URI placeholder.
        if (imageView == null) {
            System.out.println("ImageView not null!");
        } else if (photoUrl == null) {
            System.out.println("photoUrl not null!");
        } else {
            imageLoader.displayImage(photoUrl, imageView, defaultOptions);
        }
    }

    /**
     * @param imageView - ImageView-不为空
     * @param photoUrl  - 图片地址-不为空
     * @param options   - 默认展示图片-不进行异常处理、均显示该图片---取值-1时，采用defaultOptions
     */
    protected void displayImage(ImageView imageView, String photoUrl, int options) {
        if (imageView == null) {
            System.out.println("ImageView not null!");
        } else if (photoUrl == null) {
            System.out.println("photoUrl not null!");
        } else {
            DisplayImageOptions displayImageOptions = null;
            // The options argument is a drawable resource id used for the fail, empty and loading
            // states, and this path also honours EXIF orientation. For example, passing
            // R.drawable.ic_noimage builds new options on every call, and only -1 selects
            // defaultOptions, so 0 is not treated as a default.
            if (options != -1) {
                displayImageOptions = new DisplayImageOptions.Builder()
                        .showImageOnFail(options)
                        .showImageForEmptyUri(options)
                        .showImageOnLoading(options)
                        .cacheInMemory(true)//启用内存缓存
                        .cacheOnDisk(true)//启用SD卡缓存
                        .considerExifParams(true)
                        .build();
            } else {
                displayImageOptions = defaultOptions;
            }
            imageLoader.displayImage(photoUrl, imageView, displayImageOptions);
        }
    }

    protected void displayImage(ImageView imageView, String photoUrl, DisplayImageOptions displayImageOptions) {
        if (imageView == null) {
            System.out.println("ImageView not null!");
        } else if (photoUrl == null) {
            System.out.println("photoUrl not null!");
        } else {
            // A null options object falls back to defaultOptions.
            if (displayImageOptions == null) displayImageOptions = defaultOptions;
            imageLoader.displayImage(photoUrl, imageView, displayImageOptions);
        }
    }



    /**
     * 切换是否有网显示
     *
     * @param isNetConnected - 是否有网
     */
    protected void isNet(boolean isNetConnected) {
        // If connected, the view is set to GONE; otherwise it becomes VISIBLE. noNetView must
        // first be set by initNoNetView, or this throws.
        int visibility = isNetConnected ? View.GONE : View.VISIBLE;
        noNetView.setVisibility(visibility);
    }

    /********************************************* 接口(网络监听) ********************************************/
    private void initNetChangeReceiver() {
        // This captures the state before any broadcast arrives. The listener only stores the three
        // flags for subclasses to read.
        isNetConnected = OkHttpUtil.isNetworkConnected(this);
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionChangeReceiver = new ConnectionChangeReceiver();
        registerReceiver(connectionChangeReceiver, filter);
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            public void setState(boolean isNetConnected, boolean isWifiConnected, boolean isMobileConnected) {
                Base.this.isNetConnected = isNetConnected;
                Base.this.isWifiConnected = isWifiConnected;
                Base.this.isMobileConnected = isMobileConnected;
            }
        });
    }

    /********************************************* 监听（EventBus） ********************************************/
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void loginInOut(LoginInOutBean loginInOutBean) {
        getLoginInfo();
    }

    /**
     * 初始化登录的必要信息
     */
    private void getLoginInfo() {
        // Missing keys fall back to false, "" or 0, so a fresh install reads as logged out with no
        // token or server URLs.
        mPreferences = this.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        isLogin = mPreferences.getBoolean("isLogin", false);
        isComplete = mPreferences.getBoolean("isComplete", false);
        login_name = mPreferences.getString("name", "");
        login_pwd = mPreferences.getString("pwd", "");
        userToken = mPreferences.getString("userToken", "");
        eagleServiceId = mPreferences.getLong("eagleServiceId", 0);
        wxPayAppId = mPreferences.getString("WXPayAppId", "");
        accessToken = mPreferences.getString("accessToken", "");
        location_city = mPreferences.getString("location_city", "");
        current_city = mPreferences.getString("current_city", "");
        serverCity = mPreferences.getString("serverCity", "");
        serverRootUrl = mPreferences.getString("serverRootUrl", "");
        shopRootUrl = mPreferences.getString("shopRootUrl", "");
        isNeedLaunch2 = mPreferences.getString("needLaunch2","");
    }

    /**
     * 退出登录，清空部分本地数据
     */
    protected void clearLoginInfo() {
        // Only the login credentials and tokens are reset; the name, cities and server URLs are
        // kept. Because apply updates the in-memory preferences at once, the getLoginInfo that the
        // LoginInOutBean post triggers already sees the cleared values.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean("isLogin", false);//登录状态改为false
        editor.putBoolean("isComplete", false);//登录界面是否填写完成资料
        editor.putString("pwd", "");//退出登录，本地登录密码清空
        editor.putString("userToken", "");//退出登录，本地客户token清空
        editor.putLong("eagleServiceId", 0);//退出登录时服务管家id清空
        editor.putString("WXPayAppId", "");//退出登录，微信支付appId清空
        editor.putString("accessToken", "");
        editor.apply();

        // The events are posted in this order after the badge is removed: logout, login-state
        // reload, then the unread-count refresh.
        ShortcutBadger.removeCount(mContext);//移除应用角标
        EventBus.getDefault().post(new LogoutBean());
        EventBus.getDefault().post(new LoginInOutBean());//所有相关界面刷新
        EventBus.getDefault().post(new NewsCountChangeBean());
    }

    /**
     * 关闭推送服务
     */
    protected void stopService() {
        // Sets the push alias to an empty string. Every result code, whether 0, 6002 or any other,
        // only produces a console log line and is never retried.
        JPushInterface.setAlias(getApplicationContext(), "", new TagAliasCallback() {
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
                System.out.println("JPush Set Other Alias Log: " + logs);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards the receiver that onCreate registers, and unregistering it here
        // avoids leaking it after the activity is gone.
        if (null != connectionChangeReceiver) unregisterReceiver(connectionChangeReceiver);
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 让字体大小不随系统字体大小改变而变化
     */
    @Override
    public Resources getResources() {
        // Every call builds a Configuration with fontScale fixed at 1.0 and applies it before
        // returning, so text sizes ignore the system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.fontScale = 1.0F;//字体缩放固定为1
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
