/*
 * Lets the user pick a service center from a list fetched from the server. The chosen area and its
 * two root URLs are saved to preferences and copied into the global URL holders, and the network
 * services are reloaded before the app moves on. onCreate either skips the screen, when a center
 * is already stored and this is not an edit, or shows it, which starts a location lookup and the
 * list request. Tapping a row only records the pick in the current* fields. The confirm button
 * then hands those fields to initCenterUrl.
 */
package com.fenlavel.eldercare.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.AppManager;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.adapter.CenterSelectListAdapter;
import com.fenlavel.eldercare.network.bean.CenterListBean;
import com.fenlavel.eldercare.network.service.BaseService;
import com.fenlavel.eldercare.network.service.CenterService;
import com.fenlavel.eldercare.network.service.ServiceUtil;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;


public class ServiceSelectActivity extends BaseActivity {

    @BindView(R.id.serviceselect_locationTv)
    TextView serviceselectLocationTv;
    @BindView(R.id.serviceselect_serviceListV)
    ListView serviceselectServiceListV;
    @BindView(R.id.serviceselect_sureBtn)
    Button serviceselectSureBtn;

    /**
     * Stays null until a center list has arrived and been shown; onClick checks this to decide
     * whether to request the list again instead of applying a choice.
     */
    private CenterSelectListAdapter cityAdapter;
    /**
     * True only when the "isEdit" extra is set. It makes onCreate show the screen even when a
     * center is stored, pre-fills the pending choice in showCenterList, and sends the user to
     * login after a change.
     */
    private boolean isEdit = false;

    /**
     * These four fields hold the pending choice. They start as "" and are filled by list taps, or
     * by the stored values in edit mode, and only take effect when the confirm button passes them
     * to initCenterUrl.
     */
    private String currentArea = "";
    private String currentRootUrl = "";
    private String currentShopRootUrl = "";
    private String currentNeedLaunch2 = "";

    public LocationClient mLocationClient = null;
    private BDLocationListener mLocationListener = new MLocationListenner();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // On this fast path no layout is inflated and no views are bound. initCenterUrl opens
        // MainActivity and finishes straight away, so the bound view fields stay null.
        if (!isEdit && !serverCity.isEmpty() && !serverRootUrl.isEmpty() && !shopRootUrl.isEmpty()) {
            initCenterUrl(serverCity, serverRootUrl, shopRootUrl, isNeedLaunch2);
        } else {
            setContentView(R.layout.activity_serviceselect);
            ButterKnife.bind(this);
            initData();
        }
    }

    private void initData() {
        // The location lookup runs alongside the list request; here its result is only shown as
        // the province text.
        initLocation();
        getCenterList();
    }

    /**
     * 初始化定位相关代码
     */
    private void initLocation() {
        //定位初始化
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // With a 5000 ms span the client keeps requesting fixes until the listener stops it once a
        // province has arrived.
        int span = 5000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(false);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mLocationListener);
        //获取监听之后，才开始定位
        mLocationClient.start();
    }

    /**
     * 保存中心信息，到spf；更改baseserver的baseurl；更改urlconfig的baseurl；reloadService
     *
     * @param area
     * @param headUrl
     * @param shopRootUrl
     * @param needLaunch2
     */
    private void initCenterUrl(String area, String headUrl, String shopRootUrl, String needLaunch2) {
        // Empty values reach here when the user confirms on first use without tapping a row,
        // because the pending fields start as "".
        if (area.isEmpty() || headUrl.isEmpty() || shopRootUrl.isEmpty()) {
            DialogUtil.createToast(mContext, "请选择服务城市", false);
        } else {
            //保存到spf
            mPreferences.edit().putString("serverCity", area).apply();
            mPreferences.edit().putString("serverRootUrl", headUrl).apply();
            mPreferences.edit().putString("shopRootUrl", shopRootUrl).apply();
            mPreferences.edit().putString("needLaunch2", needLaunch2).apply();

            //修改全局参数
            BaseService.BASE_URL = headUrl + "/";
            UrlConfig.BASE_URL = headUrl;
            UrlConfig.SHOP_ROOT_URL = shopRootUrl;
            // The reload runs only after both URL holders are set, so the rebuilt services pick up
            // the new root.
            ServiceUtil.reloadService();//重新加载service

            //如果是切换地区-->跳转至登录页面，并清除之前的相关信息
            if (isEdit) {
                // Only a logged-in user has a session to drop; that session belongs to the
                // previously chosen center.
                if (isLogin) {
                    clearLoginInfo();
                    stopService();
                }
                //清除之前所有的activity
                AppManager.getAppManager().finishAllActivity();

                // Every other activity is finished first. MainActivity is then started with the
                // "isEdit" flag, and LoginActivity is started after it so it sits on top.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("isEdit", true);//告知activity->切换了地区
                startActivity(intent);
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
            } else {//第一登陆app的
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * 获取center_list数据之后的处理
     *
     * @param centerList
     */
    private void showCenterList(final ArrayList<CenterListBean.DataBean> centerList) {
        // In edit mode the pending choice starts as the stored center, so onClick treats a confirm
        // as "no change" until a different row is tapped.
        if (isEdit) {//编辑服务中心
            currentArea = serverCity;
            currentRootUrl = serverRootUrl;
            currentShopRootUrl = shopRootUrl;
            currentNeedLaunch2 = isNeedLaunch2;
        }
        // The adapter ticks the row whose area equals the stored city. For example, a stored "A"
        // shows row "A" checked before any tap.
        cityAdapter = new CenterSelectListAdapter(mContext, centerList, serverCity);
        serviceselectServiceListV.setAdapter(cityAdapter);
        serviceselectServiceListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterListBean.DataBean dataBean = (CenterListBean.DataBean) parent.getAdapter().getItem(position);

                if (dataBean != null) {
                    String area = dataBean.getArea();
                    String headUrl = dataBean.getHeadUrl();
                    String shopUrl = dataBean.getShopUrl();

                    // Tapping the center already pending does nothing. Any other tap records area,
                    // both URLs and the launch flag, then moves the tick by area name.
                    if (!area.equals(currentArea) || !headUrl.equals(currentRootUrl) || !shopUrl.equals(currentShopRootUrl)) {
                        System.out.println("area:" + area + "|headurl:" + headUrl + "|shopUrl:" + shopUrl);
                        currentArea = area;
                        currentRootUrl = headUrl;
                        currentShopRootUrl = shopUrl;
                        currentNeedLaunch2 = dataBean.getIsNeedLaunch2();

                        cityAdapter.setSelectedName(area);
                        cityAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 获取服务地址列表
     */
    private void getCenterList() {
        // Retrofit on Android runs the callbacks on the main thread, which lets showCenterList
        // touch the list view directly.
        Call<CenterListBean> call = CenterService.getCenterList();
        call.enqueue(new retrofit2.Callback<CenterListBean>() {
            @Override
            public void onResponse(Call<CenterListBean> call, Response<CenterListBean> response) {
                // A null body or null data leaves the list empty. An error status or a failed
                // request is told; confirming asks for the list again while none has come.
                if (response.isSuccessful()) {
                    CenterListBean body = response.body();
                    if (body != null) {
                        ArrayList<CenterListBean.DataBean> centerList = (ArrayList<CenterListBean.DataBean>) body.getData();
                        if (centerList != null) {
                            showCenterList(centerList);
                        }
                    }
                } else {
                    DialogUtil.createToast(mContext, "数据访问失败", false);
                }
            }

            @Override
            public void onFailure(Call<CenterListBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                // Only a toast is shown; cityAdapter stays null, so the next confirm issues the
                // request again.
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.serviceselect_sureBtn)
    public void onClick() {
        // An unchanged center in edit mode just closes, keeping the login and URLs. Without a list
        // it is asked for again. Any other case goes through initCenterUrl, which rejects empty
        // values.
        if (isEdit && currentArea.equals(serverCity) && currentRootUrl.equals(serverRootUrl) && currentShopRootUrl.equals(shopRootUrl)) {//如果编辑的是服务中心并且<无改变>，直接返回
            finish();
        } else if (cityAdapter == null) {
            getCenterList();
        } else {
            initCenterUrl(currentArea, currentRootUrl, currentShopRootUrl, currentNeedLaunch2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        if (mLocationClient != null && mLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    /**
     * 实现实位回调监听
     */
    public class MLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location != null) {
                // A result with no province leaves the client polling. The first result that has a
                // province is displayed and stops further updates.
                String province = location.getProvince();
                if (province != null) {
                    serviceselectLocationTv.setText(province);
                    mLocationClient.stop();
                }
            }
        }

    }
}
