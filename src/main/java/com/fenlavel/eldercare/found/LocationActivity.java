/*
 * Shows on a map where a chosen relative is and keeps it updated by polling a position service.
 * Once the map is ready, onAfterMap fetches the relative list, refreshList selects the first
 * entry, and refreshPosition cancels any pending poll before getPosition asks for that relative's
 * position. A successful reply is drawn by drawPosition, which moves the camera and calls
 * createMarker; that calls showInfoWindow, which starts a reverse geocode whose listener later
 * appends the address and shows the window again. The next poll is queued on the handler only
 * after a position is drawn; without a position the device's own location is used to centre the
 * map. currentMobile is shared by the selector, the refresh button, the poll runnable and the
 * reply check, and the infoWindow* fields are shared between showInfoWindow and the geocoder
 * listener.
 */
package com.fenlavel.eldercare.found;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseMapActivity;
import com.fenlavel.eldercare.found.adapter.LocationListAdapter;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.PositionInfoBean;
import com.fenlavel.eldercare.network.bean.RelativeListBean;
import com.fenlavel.eldercare.network.service.FpageService;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the toolbar title, the refresh button, the fence button and the no-network
 * layout, and overrides the marker and map callbacks of the base map activity.
 */
public class LocationActivity extends BaseMapActivity implements View.OnClickListener {
    private Context                                      context      = this;
    private InfoWindow                                   mInfoWindow;
    /**
     * Reassigned with a new client each time initPostionData runs, so onDestroy only reaches the
     * most recently created one.
     */
    public LocationClient                                mLocationClient = null;
    private BDLocationListener                           mLocationListener = new MLocationListenner();
    private LocationListAdapter                          locationListAdapter;
    private ListPopupWindow                              relaListDialog;
    /**
     * Set once the first position is drawn, so only that first draw zooms the map; later draws
     * only pan.
     */
    private boolean                                      isFirstTime = true;
    /**
     * Never reset, so the map is centred on the device only for the first fix this activity
     * receives.
     */
    private boolean                                      isFirstLoc = true;
    /**
     * Holds the markers added by createMarker; getPosition passes it to clearMap before each
     * redraw.
     */
    private ArrayList<Overlay>                           overlayList;
    /**
     * Empty means no relative is selected yet. Reply callbacks compare against it to drop answers
     * for a relative who is no longer selected.
     */
    private String                                       currentMobile = "";
    /**
     * Milliseconds between polls, so 10000 gives one position request about every 10 seconds while
     * a position keeps arriving.
     */
    private long                                         delayTime = 10000;
    /**
     * These four fields are written by showInfoWindow and read by the geocoder listener, so the
     * listener always decorates the most recently opened info window.
     */
    private LatLng                                       infoWindowLatLng;
    private GeoCoder                                     infoWindowSearch;
    private StringBuffer                                 infoWindowBuffer;
    private TextView                                     infoWindowTV;
    private LatLng                                       currentLatlng;
    Handler handler = new Handler();
    /**
     * Reads currentMobile when it runs rather than capturing it, so a queued poll follows the
     * relative selected at that moment.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getPosition(currentMobile);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_main);
        // initView assigns mapView before setUpMap is called, and initData creates overlayList and
        // the geocoder before any reply or marker needs them.
        initView();
        setUpMap();
        initData();
    }

    private void initView() {
        initToolbar("");
        // Places a down arrow to the right of the title; clicking the title opens the relative
        // selector.
        toolbarTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.location_arrow_down_white, 0);
        toolbarTitleTv.setOnClickListener( this);

        noNetView = findViewById(R.id.layout_noNetView);

        TextView    refreshBtn = (TextView) findViewById(R.id.location_refreshBtn);
        refreshBtn.setOnClickListener( this);

        ImageView   fenceBtn = (ImageView) findViewById(R.id.location_fenceBtn);
        fenceBtn.setOnClickListener( this);

        mapView = (MapView)findViewById(R.id.location_mapView);
        //隐藏缩放控件
        mapView.showZoomControls(false);
    }

    public void initData(){
        overlayList = new ArrayList<>();
        infoWindowSearch = GeoCoder.newInstance();
        // Only the reverse result is used; forward geocode results are ignored.
        infoWindowSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Used whenever the result is null or reports an error, so the window still shows
                // a location line.
                String  addressInfo = "未能找到结果";
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    addressInfo = reverseGeoCodeResult.getAddress();
                }
                // Inserts a single line break after the 15th character: a 20-character address
                // becomes 15 characters, a newline, then 5. A 40-character address still gets only
                // one break, leaving 25 characters on the second line.
                if(addressInfo.length() > 15){
                    addressInfo = addressInfo.substring(0,15) + "\n" + addressInfo.substring(15);
                }
                // Appends to the phone and time text already built by showInfoWindow, so the
                // window first appears without an address and is replaced here with the full text.
                infoWindowBuffer.append("位置:").append(addressInfo);
                infoWindowTV.setText(infoWindowBuffer.toString());
                // The third argument is the window's vertical offset from the point, matching the
                // value used in showInfoWindow.
                mInfoWindow = new InfoWindow(infoWindowTV,infoWindowLatLng,-15);
                baiduMap.showInfoWindow(mInfoWindow);
            }
        });
    }

    /**
     * 初始化位置信息
     */
    private void initPostionData(){
        // Requests the device's own location, used only when the selected relative has no
        // position.
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(mLocationListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms, but the listener stops the client after its first fix, so
        // in practice this is a one-shot request.
        option.setScanSpan(1000);

        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public void onAfterMap() {
        // The waiting indicator is cleared by whichever branch of getPersonList or getPosition
        // ends the request chain.
        showWaiting(true);
        getPersonList();
    }

    /**
     * 更新当前选中的亲属
     */
    private void refreshList(ArrayList<RelativeListBean.ResultBodyBean.PhoneinfosBean> phoneinfos){
        // A null or empty list shows a toast and closes the activity, because there is nobody to
        // locate.
        if(phoneinfos != null && phoneinfos.size() >0){
            RelativeListBean.ResultBodyBean.PhoneinfosBean  firshPerson = phoneinfos.get(0);
            // The adapter is given the first mobile so that entry shows as selected when the
            // selector opens.
            locationListAdapter = new LocationListAdapter(context,phoneinfos,firshPerson.getMobile());
            //初始状态为第一个亲属
            String mobile = firshPerson.getMobile();
            String name = firshPerson.getName();
            currentMobile = mobile;
            toolbarTitleTv.setText(name);
            refreshPosition(mobile);
        }else {
            DialogUtil.createToast(mContext,"没有绑定亲属",false);
            showWaiting(false);
            finish();
        }
    }

    /**
     * 获取亲属列表
     */
    private void getPersonList(){
        Call<RelativeListBean> call = FpageService.getRelativeList(userToken);

        call.enqueue(new Callback<RelativeListBean>() {
            @Override
            public void onResponse(Call<RelativeListBean> call, Response<RelativeListBean> response) {
                if (response.isSuccessful()) {
                    RelativeListBean body = response.body();
                    if(body == null){
                        DialogUtil.createToast(mContext,"数据访问失败",false);
                        showWaiting(false);
                    }else {
                        String              resultCode = body.getResultCode();
                        String              resultMsg = body.getResultMsg();
                        RelativeListBean.ResultBodyBean resultBody = body.getResultBody();
                        // A result code of "0" together with a body counts as success; anything
                        // else shows the server message.
                        if(resultBody != null && resultCode.equals("0")){
                            //获取成功
                            ArrayList<RelativeListBean.ResultBodyBean.PhoneinfosBean> phoneinfos = (ArrayList<RelativeListBean.ResultBodyBean.PhoneinfosBean>) resultBody.getPhoneinfos();
                            refreshList(phoneinfos);
                        }else {
                            // No toast is shown for the token-invalid code; every other failure
                            // code shows the server's message.
                            if(!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)){
                                DialogUtil.createToast(mContext,resultMsg,false);
                            }
                            showWaiting(false);
                        }
                    }
                } else {
                    DialogUtil.createToast(mContext,"数据访问失败",false);
                    showWaiting(false);
                }
            }

            @Override
            public void onFailure(Call<RelativeListBean> call, Throwable t) {
                // The error goes only to standard output; the user sees the toast below.
                System.out.println("fail:" + t.toString());
                showWaiting(false);
                isNet(isNetConnected);
                DialogUtil.createToast(mContext,"服务器访问失败请稍后重试",false);
            }
        });
    }

    /**
     * 获取指定亲属的位置信息
     * @param mobile
     */
    private void getPosition(final String mobile){
        Call<PositionInfoBean> call = FpageService.getPosition(userToken,mobile);
        call.enqueue(new Callback<PositionInfoBean>() {
            @Override
            public void onResponse(Call<PositionInfoBean> call, Response<PositionInfoBean> response) {
                // Drops stale replies: if relative A is still loading when B is selected, A's
                // reply is ignored here, and B's own request clears the waiting indicator.
                if (!mobile.equals(currentMobile)) {
                    return;
                }
                if (response.isSuccessful()) {
                    PositionInfoBean body = response.body();
                    if(body == null){
                        DialogUtil.createToast(mContext,"数据访问失败",false);
                        showWaiting(false);
                    }else {
                        PositionInfoBean.ResultBodyBean    resultBody = body.getResultBody();
                        String  resultCode = body.getResultCode();
                        String  resultMsg = body.getResultMsg();
                        // Old markers are removed as soon as any reply body arrives, so an error
                        // reply also leaves the map without a marker.
                        clearMap(overlayList);
                        if(resultCode.equals("0") && resultBody != null){
                            PositionInfoBean.ResultBodyBean.PositionBean position = resultBody.getPosition();
                            if(position == null){
                                DialogUtil.createToast(mContext,"没有位置信息",false);
                                // Cleared so the fence screen receives no position for this
                                // relative.
                                currentLatlng = null;
                                baiduMap.hideInfoWindow();
                                showWaiting(false);
                                //没有位置信息就定位当前位置
                                initPostionData();
                            }else {
                                // Only this branch queues another poll; error replies and network
                                // failures end polling until refresh, reselection or a restart of
                                // the activity.
                                drawPosition(position);
                                showWaiting(false);
                                //定时刷新位置
                                handler.postDelayed(runnable, delayTime);
                            }
                        }else {
                            if(!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)){
                                DialogUtil.createToast(mContext,resultMsg,false);
                            }
                            currentLatlng = null;
                            baiduMap.hideInfoWindow();
                            showWaiting(false);
                            //没有位置信息就定位当前位置
                            initPostionData();
                        }
                    }
                } else {
                    DialogUtil.createToast(mContext,"数据访问失败",false);
                    showWaiting(false);
                }
            }

            @Override
            public void onFailure(Call<PositionInfoBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                showWaiting(false);
                DialogUtil.createToast(mContext,"服务器访问失败请稍后重试",false);
            }
        });
    }

    /**
     * 显示指定位置到地图
     * @param positionBean
     */
    private void drawPosition(PositionInfoBean.ResultBodyBean.PositionBean positionBean){
        // Coordinates arrive as strings; a value that is not numeric makes parseDouble throw.
        // LatLng takes latitude first, so the parsed values are passed in swapped order.
        double lgtd = Double.parseDouble(positionBean.getLongtitude());
        double lttd = Double.parseDouble(positionBean.getLatitude());
        LatLng latLng = new LatLng(lttd,lgtd);
        int pic = R.drawable.ic_position;
        currentLatlng = latLng;
        MapStatusUpdate msu;
        // Zoom level 15 is applied on the first draw only; later draws use newLatLng so the user's
        // own zoom level is kept.
        if(isFirstTime){
            float   mZoom = 15;
            msu = MapStatusUpdateFactory.newLatLngZoom(latLng, mZoom);
            isFirstTime = false;
        }else {
            msu = MapStatusUpdateFactory.newLatLng(latLng);
        }
        baiduMap.setMapStatus(msu);
        createMarker(positionBean,pic,latLng);
    }

    private void createMarker(PositionInfoBean.ResultBodyBean.PositionBean positionBean, int pic, LatLng latlng){
        //图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(pic);
        // An anchor of 0.5, 0.5 centres the icon on the point instead of placing its bottom edge
        // there.
        OverlayOptions option = new MarkerOptions().icon(bitmap);
        ((MarkerOptions) option).title("");
        ((MarkerOptions) option).position(latlng);
        ((MarkerOptions) option).anchor((float) 0.5,(float) 0.5);
        Overlay mMarker = baiduMap.addOverlay(option);
        overlayList.add(mMarker);

        //描述信息
        Bundle bundle = new Bundle();
        // The position is stored on the marker so that showInfoWindow can rebuild its text from
        // the marker alone, including when the user taps it later.
        bundle.putSerializable("data", positionBean);
        mMarker.setExtraInfo(bundle);
        // Recorded as the current marker both here and when a marker is tapped.
        mCurrentMarker = (Marker) mMarker;
        showInfoWindow((Marker) mMarker);
    }

    @SuppressLint("InflateParams")
    private void showInfoWindow(Marker marker){
        // Reads back the bean stored by createMarker; the assert has no effect unless assertions
        // are enabled.
        PositionInfoBean.ResultBodyBean.PositionBean    positionBean = (PositionInfoBean.ResultBodyBean.PositionBean) marker.getExtraInfo().getSerializable("data");
        assert positionBean != null;
        double lgtd = Double.parseDouble(positionBean.getLongtitude());
        double lttd = Double.parseDouble(positionBean.getLatitude());
        infoWindowLatLng = new LatLng(lttd,lgtd);

        // The layout's root must be a TextView, since the result is cast to one; a new view is
        // inflated for each window.
        infoWindowTV = (TextView) LayoutInflater.from(context).inflate(R.layout.location_infowindow_popup, null);

        String  mobile = positionBean.getMobile();
        String  imei = positionBean.getImei();
        String  time = positionBean.getUpdate_time();
        // The lookup's result arrives later through the listener set in initData, which appends to
        // the buffer built below.
        infoWindowSearch.reverseGeoCode(new ReverseGeoCodeOption().location(infoWindowLatLng));

        infoWindowBuffer = new StringBuffer();
        // The IMEI line is left out when the IMEI is empty; every other part of the text stays the
        // same.
        if(imei.isEmpty()){
            infoWindowBuffer.append("手机号:").append(mobile).append("\n")
                    .append("更新时间:").append(time).append("\n");
        }else {
            infoWindowBuffer.append("手机号:").append(mobile).append("\n")
                    .append("IMEI:").append(imei).append("\n")
                    .append("更新时间:").append(time).append("\n");
        }
        infoWindowTV.setText(infoWindowBuffer.toString());
        mInfoWindow = new InfoWindow(infoWindowTV,infoWindowLatLng,-15);
        baiduMap.showInfoWindow(mInfoWindow);
    }
    /**
     * 显示选择亲属的下拉列表
     */
    private void  showRelaSelectDialog(){
        // Clicking the title while the list is showing closes it; otherwise a fresh popup is built
        // around the current adapter.
        if(relaListDialog != null && relaListDialog.isShowing()){
            relaListDialog.dismiss();
        }else{
            relaListDialog = new ListPopupWindow(this);
            ListView listView = relaListDialog.getListView();
            System.out.println("listview:" + listView);
            relaListDialog.setAdapter(locationListAdapter);
            relaListDialog.setWidth(ListPopupWindow.MATCH_PARENT);
            relaListDialog.setHeight(ListPopupWindow.WRAP_CONTENT);
            relaListDialog.setAnchorView(toolbar);
            relaListDialog.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Being modal, the popup takes touches until it is dismissed.
            relaListDialog.setModal(true);
            relaListDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    LocationListAdapter  adapter = (LocationListAdapter) adapterView.getAdapter();
                    final RelativeListBean.ResultBodyBean.PhoneinfosBean dataBean = adapter.getItem(i);
                    final String name = dataBean.getName();
                    final String mobile = dataBean.getMobile();
                    // The highlight is updated even when the same relative is picked again.
                    adapter.setCurrentMobile(mobile);
                    adapter.notifyDataSetChanged();
                    // A new fetch starts only when the selection actually changes, so picking the
                    // current relative just closes the list.
                    if(!currentMobile.equals(mobile)){
                        toolbarTitleTv.setText(name);
                        currentMobile = dataBean.getMobile();
                        showWaiting(true);
                        refreshPosition(mobile);
                    }
                    relaListDialog.dismiss();
                }
            });
            relaListDialog.show();
        }
    }

    private void refreshPosition(String mobile){
        // Cancels any queued poll so only one poll chain runs; an empty mobile cancels polling
        // without starting a request.
        if(handler != null && runnable != null){
            handler.removeCallbacks(runnable);
        }
        if(!TextUtils.isEmpty(mobile)){
            getPosition(mobile);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.toolbar_titleTv:
                showRelaSelectDialog();
                break;
            case R.id.location_refreshBtn:
                // Refreshing needs a selected relative; before the list loads, currentMobile is
                // still empty.
                if(TextUtils.isEmpty(currentMobile)){
                    DialogUtil.createToast(mContext,"请先选择亲属",false);
                }else {
                    showWaiting(true);
                    refreshPosition(currentMobile);
                }
                break;
            case R.id.location_fenceBtn:
                intent = new Intent(context, LocationFenceActivity.class);
                // May be null when the relative had no position, in which case the fence screen
                // receives no location.
                intent.putExtra("latlng",currentLatlng);
                intent.putExtra("mobile",currentMobile);
                startActivity(intent);
                break;
            case R.id.layout_noNetView:
                // Retries the full start-up chain, beginning with the relative list.
                getPersonList();
                break;
            default:
                break;
        }
    }
    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        mCurrentMarker = marker;
        showInfoWindow(marker);
        return true;
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves point-of-interest taps unhandled here.
        return false;
    }

    /**
     * 定位SDK监听函数
     */
    public class MLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips the fix if there is no location or the map view is gone.
            if (location == null || mapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locData);
            // Only the first fix moves the camera; later fixes only update the location dot.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            // Stops after one fix, which makes the location client a one-shot request.
            mLocationClient.stop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop removed the queued poll, so this fetch starts polling again for the selected
        // relative.
        if(!TextUtils.isEmpty(currentMobile)){
            getPosition(currentMobile);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the window and, below, stops polling while the activity is not visible; onRestart
        // resumes it.
        baiduMap.hideInfoWindow();
        //停止自动刷新
        if(handler != null && runnable != null){
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the last created client and detaches the listener from it. The geocoder is
        // released here as well.
        if(mLocationClient != null && mLocationListener != null){
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mLocationListener);
        }
        if(infoWindowSearch != null) {
            infoWindowSearch.destroy();
        }

    }
}
