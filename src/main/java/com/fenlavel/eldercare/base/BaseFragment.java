/*
 * Base fragment for lazily created screens. When the lazy view is created, it builds a progress
 * dialog, registers itself on the default EventBus, and copies the login, city and URL values from
 * the "login_user" preferences into protected fields that subclasses read. A LoginInOutBean event
 * reloads the same fields, so subclasses see the stored values as they were when the event was
 * posted; onDestroy unregisters from the bus. The helpers for the waiting dialog, toolbar,
 * scroll-to-top button and no-network view look views up by fixed ids, so the subclass layout must
 * contain those ids before the matching init method is called.
 */
package com.fenlavel.eldercare.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.CustomScrollView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.fragment.LazyFragment;
import com.fenlavel.eldercare.EventBus.LoginInOutBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.util.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends LazyFragment {
    /**
     * These fields keep their empty, false or zero defaults until onCreateViewLazy runs
     * getLoginInfo, so code that reads them earlier sees only the defaults.
     */
    protected boolean                                  isLogin = false;//是否登录
    protected boolean                                  isComplete = false;//是否已经完善用户资料

    protected String login_name = "";//用户登录名
    protected String login_pwd = "";//用户登录密码
    protected String userToken = "";//用户登录标识
    protected long eagleServiceId = 0;//健康管家ID
    protected String wxPayAppId = "";//微信AppId
    protected String accessToken = "";

    protected String location_city = "";//百度定位当前城市
    protected String current_city = "";//定位城市
    protected String serverCity = "";//服务器定位城市

    protected String serverRootUrl = "";//服务器root路径
    protected String shopRootUrl = "";//商城root路径

    protected String isNeedLaunch2 = "";//是否已经显示启动引导页

    /**
     * Assigned in getLoginInfo and null before onCreateViewLazy runs.
     */
    protected SharedPreferences mPreferences;

    /**
     * Stays null until onCreateViewLazy, which is why showWaiting checks for null; calls made
     * before then do nothing.
     */
    protected KProgressHUD waitDialog;
    protected View noNetView;//没有网络界面

    protected FloatingActionButton fabTopBtn;    //滚动到顶部
    protected Toolbar toolbar;//toolbar标题
    protected TextView              toolbarTitleTv; //toolbar标题栏文字


    private boolean needToTop = false;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared by the first displayImage overload and used as the fallback for the other two. It
     * shows one placeholder for an empty URI, a failure and while loading, and caches results in
     * memory and on disk.
     */
    private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_noimage)
            .showImageOnFail(R.drawable.ic_noimage)
            .showImageOnLoading(R.drawable.ic_noimage)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Needs the host activity, so it is built here together with the lazy view.
        waitDialog = DialogUtil.createKProgressDialog(getActivity());
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getLoginInfo();
    }

    //获取登录用户信息
    private void getLoginInfo() {
        // Each key falls back to an empty string, false or 0 when absent, so a user who was never
        // logged in yields isLogin false and blank strings rather than nulls.
        mPreferences = getActivity().getSharedPreferences("login_user", Context.MODE_PRIVATE);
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

        // Stored and read as a string, not a boolean, so callers must compare text.
        isNeedLaunch2 = mPreferences.getString("needLaunch2", "");
    }

    /**
     * Checks isShowing before show or dismiss, so repeated calls with the same flag have no
     * further effect. For example, two showWaiting(false) calls in a row dismiss at most once.
     */
    protected void showWaiting(boolean isShow) {
        if (waitDialog != null) {
            if (isShow) {
                if (!waitDialog.isShowing()) {
                    waitDialog.show();
                }
            } else {
                if (waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
            }
        }
    }

    /**
     * showLongToast shows a long toast, showToast a short one.
     */
    protected void showLongToast(String msg) {
        DialogUtil.createToast(getActivity(), msg, true);
    }

    protected void showToast(String msg) {
        DialogUtil.createToast(getActivity(), msg, false);
    }

    /**
     * Requires R.id.toolbar and R.id.toolbar_titleTv in the layout. An empty or null title keeps
     * the layout's own text, and a menuLayoutId of 0 skips the menu. The listener is attached only
     * when a menu was inflated.
     */
    protected  void initToolbar(String title, int menuLayoutId, Toolbar.OnMenuItemClickListener menuItemClickListener) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitleTv = (TextView) findViewById(R.id.toolbar_titleTv);

        if (!TextUtils.isEmpty(title)) {
            toolbarTitleTv.setText(title);
        }
        if (menuLayoutId != 0) {
            toolbar.inflateMenu(menuLayoutId);
            if (menuItemClickListener != null) {
                toolbar.setOnMenuItemClickListener(menuItemClickListener);
            }
        }
    }

    /**
     * Call this only after initToolbar has inflated a menu containing R.id.toolbar_rightBtn,
     * because it reads the toolbar field and that item. An empty title or a 0 icon leaves that
     * attribute unchanged.
     */
    protected void setSingleMenuItem(String title,int icon) {
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.toolbar_rightBtn);
        if (!TextUtils.isEmpty(title)) {
            menuItem.setTitle(title);
        }
        if (icon != 0) {
            menuItem.setIcon(icon);
        }
    }

    /**
     * 图片显示
     */
    protected void displayImage(ImageView imageView, String photoUrl) {
        // A null view or a null URL prints a line and returns without loading. An empty string
        // still goes to the loader, which shows the empty-URI placeholder.
        if (imageView == null) {
            System.out.println("ImageView not null!");
            return;
        }
        if (photoUrl == null) {
            System.out.println("photoUrl not null!");
            return;
        }
        imageLoader.displayImage(photoUrl, imageView, defaultOptions);
    }

    /**
     * RsEmpty is a drawable id used as the loading, failure and empty-URI placeholder, and -1
     * selects defaultOptions. Any other value builds fresh options on each call with EXIF
     * orientation applied, which the shared defaults do not set.
     */
    protected void displayImage(ImageView imageView, String photoUrl, int RsEmpty) {
        if (imageView == null) {
            System.out.println("ImageView not null!");
            return;
        }
        if (photoUrl == null) {
            System.out.println("photoUrl not null!");
            return;
        }

        DisplayImageOptions options;
        if (RsEmpty != -1) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(RsEmpty)
                    .showImageForEmptyUri(RsEmpty)
                    .showImageOnLoading(RsEmpty)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        } else {
            options = defaultOptions;
        }
        imageLoader.displayImage(photoUrl, imageView, options);
    }

    protected void displayImage(ImageView imageView, String photoUrl, DisplayImageOptions imageOptions) {
        if (imageView == null) {
            System.out.println("ImageView not null!");
            return;
        }
        if (photoUrl == null) {
            System.out.println("photoUrl not null!");
            return;
        }
        // A null imageOptions falls back to the shared defaults.
        DisplayImageOptions options = imageOptions == null ? defaultOptions : imageOptions;
        imageLoader.displayImage(photoUrl, imageView, options);
    }

    /**
     * Needs R.id.fab_topBtn in the layout. The button starts hidden, a click jumps the given view
     * to its top, and a scroll listener shows the button away from the top and hides it at the
     * top.
     */
    protected void initScrollTop(final ViewGroup viewGroup) {
        fabTopBtn = (FloatingActionButton) findViewById(R.id.fab_topBtn);
        assert fabTopBtn != null;
        fabTopBtn.hide();
        fabTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any ViewGroup type other than these three, the click does nothing.
                if (viewGroup instanceof AbsListView) {
                    ((AbsListView) viewGroup).setSelection(0);
                } else if (viewGroup instanceof ScrollView) {
                    viewGroup.scrollTo(0, 0);
                } else if (viewGroup instanceof RecyclerView) {
                    ((RecyclerView) viewGroup).scrollToPosition(0);
                }
            }
        });

        // setOnScrollListener replaces any scroll listener already set on the list. The
        // RecyclerView branch below uses addOnScrollListener, which keeps existing listeners.
        if (viewGroup instanceof AbsListView) {
            ((AbsListView) viewGroup).setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // The button hides whenever item 0 is visible, even if it is partly scrolled
                    // off. For example, firstVisibleItem 3 shows the button.
                    if (firstVisibleItem == 0) {
                        View firstVisibleItemView = viewGroup.getChildAt(0);

                        if (firstVisibleItemView != null) {
                            System.out.println("<----滚动到顶部----->");
                            fabTopBtn.hide();
                        }
                    } else {
                        fabTopBtn.show();
                    }
                }
            });
        } else if (viewGroup instanceof CustomScrollView) {
            ((CustomScrollView) viewGroup).setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    // Reads the view's own getScrollY instead of the t argument; 0 means the view
                    // is at the top.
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
                    // canScrollVertically(-1) is false when the list cannot move further up, which
                    // hides the button at the top.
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
     * With POSTING, delivery runs on the poster's thread inside post(), so the new values must
     * already be stored in the preferences before the event is posted.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void loginInOut(LoginInOutBean loginInOutBean){
        //登录成功或者退出登录时重新获取登录信息
        getLoginInfo();
    }

    protected void initNoNetView() {
        noNetView = findViewById(R.id.layout_noNetView);
    }

    /**
     * Needs initNoNetView first, because it uses noNetView directly. true hides the no-network
     * view and false shows it.
     */
    protected void isNet(boolean isNet){
        int isNetInt = isNet?View.GONE:View.VISIBLE;
        noNetView.setVisibility(isNetInt);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateViewLazy.
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
    }

}
