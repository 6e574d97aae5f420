/*
 * An Android screen that lets the user place a circular geofence for a monitored phone number on a
 * Baidu map and save it to a server. onCreate reads an optional starting coordinate and the mobile
 * number from the intent and builds the views. onAfterMap wires the radius field, the reverse
 * geocoder and the map-drag listener, then starts GetFenceAsync to load any saved fence.
 * refreshView uses that result to place the marker, restore centre and radius and show the switch
 * state, falling back to device location only when nothing else is known. The map centre left
 * after each drag becomes currentCenter, which drawCircle and saveDo share; SetFenceAsync posts
 * centre and radius, and on success stores the radius in lastRadius so save stays disabled until
 * something changes.
 */
package com.fenlavel.eldercare.found;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fenlavel.eldercare.EventBus.LocationFSetChangeBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseMapActivity;
import com.fenlavel.eldercare.found.data.FenceRangeData;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;

/**
 * 亲情围栏
 */
public class LocationFenceActivity extends BaseMapActivity implements View.OnClickListener {

    /**
     * The activity itself, kept so toasts and intents can be built from inside the listeners and
     * AsyncTask inner classes.
     */
    private Context context = LocationFenceActivity.this;
    private EditText radiusEd;
    private Button saveBtn;
    private ImageView indiImageV;
    private ImageView locateBtn;
    private TextView isOnTv;
    private ImageView zoomInBtn;
    private ImageView zoomOutBtn;

    /**
     * One reverse geocoder reused for every centre change; its listener writes the address into
     * areaShowTv, and onDestroy releases it.
     */
    private GeoCoder chooseSearch;

    //定位相关
    public LocationClient mLocationClient = null;
    /**
     * Held in a field so the same instance can be unregistered in onDestroy.
     */
    private BDLocationListener mLocationListener = new MLocationListenner();
    /**
     * Only the first location fix recentres the map and stops the client.
     */
    private boolean isFirstLoc = true;

    /**
     * Taken from the "mobile" extra; sent as location_phone and passed on to the warning-list and
     * settings screens.
     */
    private String currentMobile = "";

    //记录初始点
    private LatLng currentLatlng = null;

    //当前中心点
    private LatLng currentCenter = null;

    //当前圆
    private Circle currentCircle = null;

    //最后半径
    private String lastRadius;

    //围栏中心地址显示
    private TextView areaShowTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_fence);

        Intent mIntent = getIntent();
        // May be null when the extra is absent; refreshView and the locate button both check for
        // that.
        currentLatlng = mIntent.getParcelableExtra("latlng");
        currentMobile = mIntent.getStringExtra("mobile");
        initView();
        setUpMap();
    }


    /**
     * 初始化View
     */
    private void initView() {

        initToolbar("亲情围栏");
        noNetView = findViewById(R.id.layout_noNetView);
        mapView = (MapView) findViewById(R.id.fence_mapView);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        radiusEd = (EditText) findViewById(R.id.fence_radiusEd);
        saveBtn = (Button) findViewById(R.id.fence_saveBtn);
        Button warnBtn = (Button) findViewById(R.id.fence_warnBtn);
        Button setBtn = (Button) findViewById(R.id.fence_setBtn);
        indiImageV = (ImageView) findViewById(R.id.fence_indiImageV);
        locateBtn = (ImageView) findViewById(R.id.fence_locateBtn);
        areaShowTv = (TextView) findViewById(R.id.fence_areaShowTv);
        isOnTv = (TextView) findViewById(R.id.fence_isOnTv);
        zoomInBtn = (ImageView) findViewById(R.id.fence_zoomInBtn);
        zoomInBtn.setOnClickListener(this);
        zoomOutBtn = (ImageView) findViewById(R.id.fence_zoomOutBtn);
        zoomOutBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        warnBtn.setOnClickListener(this);
        setBtn.setOnClickListener(this);
        locateBtn.setOnClickListener(this);

        // Locate starts disabled and is enabled only when the map centre is more than 1e-6 degrees
        // from currentLatlng in latitude or longitude.
        locateBtn.setEnabled(false);
    }

    @Override
    public void onAfterMap() {

        // Stays visible until GetFenceAsync.onPostExecute hides it.
        showWaiting(true);

        radiusEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Non-empty text is parsed as an int and drawn at the dragged centre if one
                // exists, else at the starting point. For example, typing "500" with currentCenter
                // set resizes the circle to 500 around it. With neither point known, no circle is
                // drawn.
                String str = s.toString();

                if (!str.equals("")) {

                    int radius = Integer.valueOf(str);
                    if (currentCenter != null) {
                        drawCircle(currentCenter, radius);
                    }else if (currentLatlng != null) {
                        drawCircle(currentLatlng, radius);
                    }
                }

                // Save is disabled for empty text or text equal to the last loaded or saved
                // radius. With lastRadius "300", typing "3000" enables it, and deleting back to
                // "300" disables it again.
                if (str.equals(lastRadius) || str.equals("")) {

                    saveBtn.setEnabled(false);
                }else {

                    saveBtn.setEnabled(true);
                }
            }
        });


        //逆地理编码
        chooseSearch = GeoCoder.newInstance();
        // Forward geocoding is unused. A null result, an error code or an empty address all show
        // the same fallback text.
        chooseSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

                String addressInfo;
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

                    addressInfo = "未能找到结果";
                }else {

                    addressInfo = result.getAddress();
                }

                if (addressInfo.equals("")) {

                    addressInfo = "未能找到结果";
                }

                areaShowTv.setText(addressInfo);
            }
        });

        //地图状态监听
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // The centre pin rises 15 pixels over 200 ms when a drag starts and drops back when it
            // ends, so it bounces with each move.
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

                //图标上升
                ObjectAnimator animator = ObjectAnimator.ofFloat(indiImageV, "translationY", 0,-15);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.setDuration(200);
                animator.start();
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                // The new map centre is the fence centre candidate; the pin image sits over it.
                LatLng target = mapStatus.target;

                if (currentLatlng !=null) {

                    // A tolerance rather than exact equality, so floating-point drift after
                    // recentring still counts as "at the starting point". A target 0.00001 degrees
                    // north of it enables the locate button.
                    if (Math.abs(target.latitude-currentLatlng.latitude)<= 1e-06 && Math.abs(target.longitude-currentLatlng.longitude)<=1e-06) {

                        locateBtn.setEnabled(false);
                    }else {

                        locateBtn.setEnabled(true);
                    }
                }

                // A target that matches the previous centre in both latitude and longitude leaves
                // save disabled and skips the address lookup.
                if (currentCenter !=null) {
                    if (target.latitude == currentCenter.latitude && target.longitude == currentCenter.longitude) {

                        saveBtn.setEnabled(false);
                    }else {
                        // A moved centre shows a placeholder until the geocoder listener replaces
                        // it with the address.
                        areaShowTv.setText("正在定位中");
                        chooseSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));
                        saveBtn.setEnabled(true);
                    }
                }else {

                    // With no previous centre (no saved fence and no earlier drag), every settle
                    // geocodes and enables save.
                    areaShowTv.setText("正在定位中");
                    chooseSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));
                    saveBtn.setEnabled(true);
                }

                // Updated only after the comparison above, so that comparison sees the previous
                // centre.
                currentCenter = target;

                // Moves the existing circle to the new centre. drawCircle re-zooms only when it
                // creates the circle, so dragging does not change the zoom.
                String radius = radiusEd.getText().toString();
                if (!radius.equals("")) {

                    drawCircle(currentCenter, Integer.valueOf(radius));
                }

                //图标下降
                ObjectAnimator animator = ObjectAnimator.ofFloat(indiImageV, "translationY", -15,0);
                animator.setDuration(200);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.start();
            }
        });

        //加载数据
        new GetFenceAsync().execute(currentMobile);
    }

    /**
     * 构建初始点
     * @param result
     */
    private void buildCurrentMark(FenceRangeData result) {

        // The marker is anchored bottom-centre so the tip of the pin points at currentLatlng. The
        // caller ensures currentLatlng is non-null.
        int pic = R.drawable.ic_position_oldman_red;
        MarkerOptions dotOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(pic));
        dotOption.title("");
        dotOption.position(currentLatlng);
        dotOption.anchor(0.5f,1f);
        baiduMap.addOverlay(dotOption);

        // With no saved fence, the map centres on the starting point here. With a fence, centring
        // comes from refreshView's setText, which triggers afterTextChanged and then drawCircle's
        // first-creation branch.
        if (result == null) {

            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(currentLatlng);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * event状态改变
     *
     * @param bean
     */
    @Subscribe
    public void setChange(LocationFSetChangeBean bean) {

        boolean isOpen = bean.isCheck();
        // The "not on" label is hidden when the switch is checked, matching the switch_status test
        // in refreshView.
        isOnTv.setVisibility(isOpen ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化定位
     */
    private void initPostionData() {

        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(mLocationListener);

        LocationClientOption mOption = new LocationClientOption();
        mOption.setOpenGps(true);
        // bd09ll coordinates match what the Baidu map expects. The 1000 ms scan span keeps
        // requesting fixes until the listener stops the client after the first one.
        mOption.setCoorType("bd09ll");
        mOption.setScanSpan(1000);
        mLocationClient.setLocOption(mOption);
        mLocationClient.start();
    }


    /**
     * 画圆
     * @param latLng 圆心
     * @param radius  半径
     */
    private void drawCircle(LatLng latLng, int radius) {

        // With an existing circle, a radius of 0 keeps the old radius and a null centre keeps the
        // old centre. Typing "0" therefore leaves the drawn circle unchanged.
        if (currentCircle != null) {

            if (radius != 0) {

                currentCircle.setRadius(radius);
            }
            if (latLng!=null) {

                currentCircle.setCenter(latLng);
            }
        }else {
            // Created only once; later calls take the update branch above. The fill has alpha 30
            // out of 255, so the map shows through.
            CircleOptions options = new CircleOptions();
            options.center(latLng);
            options.fillColor(Color.argb(30,64,156,214));
            options.radius(radius);
            options.visible(true);

            currentCircle = (Circle) baiduMap.addOverlay(options);

            //设置地图缩放比例
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng);

            // Zoom is chosen from the radius so the circle fits the view. For example, 300 gives
            // zoom 18, 2000 gives 14, and 150000 falls to the minimum level plus 2. Below 100, the
            // zoom is one step under the maximum, the same cap the zoom-in button stops at.
            if (radius < 100) {
                builder.zoom(baiduMap.getMaxZoomLevel()-1);
            }else if (radius < 500) {
                builder.zoom(18);
            }else if (radius < 1000) {
                builder.zoom(16);
            }else if (radius < 5000) {
                builder.zoom(14);
            }else if (radius < 10000) {
                builder.zoom(13);
            }else if (radius < 50000) {
                builder.zoom(11);
            }else if (radius < 100000) {
                builder.zoom(9);
            }else {
                builder.zoom(baiduMap.getMinZoomLevel()+2);
            }

            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * 刷新View
     */
    private void refreshView(FenceRangeData result) {

        // The marker is added only when a starting point was supplied.
        if (currentLatlng != null) {

            //构造当前初始点
            buildCurrentMark(result);
        }

        if (result != null) {

            //记录最后的半径
            lastRadius = result.getRaidus();

            // The saved centre is parsed from strings and set before setText below, so the
            // triggered TextWatcher draws at the saved centre.
            currentCenter = new LatLng(Double.parseDouble(result.getLatStr()),Double.parseDouble(result.getLngStr()));
            if (currentLatlng !=null) {

                // Same 1e-6 test as after a drag. Locate is usable only when the saved centre is
                // away from the starting point.
                if (Math.abs(currentCenter.latitude-currentLatlng.latitude)<= 1e-06 && Math.abs(currentCenter.longitude-currentLatlng.longitude)<=1e-06) {

                    locateBtn.setEnabled(false);
                }else {

                    locateBtn.setEnabled(true);
                }
            }

            chooseSearch.reverseGeoCode(new ReverseGeoCodeOption().location(currentCenter));

            // Fires afterTextChanged, which creates the circle and zooms to it. Because the text
            // equals lastRadius, save stays disabled.
            radiusEd.setText(result.getRaidus());
            // A switch_status of 1 means the fence is on, so the warning label is hidden.
            if (result.getSwitch_status() == 1) {

                isOnTv.setVisibility(View.GONE);
            }else {

                isOnTv.setVisibility(View.VISIBLE);
            }
        }

        // Device positioning is used only when there is neither a starting point nor a saved
        // fence.
        if (currentLatlng==null && result == null) {

            initPostionData();
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Save is disabled even when saveDo returns early for an empty or zero radius or a
            // missing centre. A later text change or drag enables it again.
            case R.id.fence_saveBtn:
                //保存到服务器
                saveDo();
                radiusEd.clearFocus();
                saveBtn.setEnabled(false);
                break;
            case R.id.fence_zoomInBtn:
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());

                float zoomLeve2 = baiduMap.getMapStatus().zoom;
                // Zoom-in stops at one level under the maximum and zoom-out at one above the
                // minimum. Both use exact float equality on the zoom read just after the animation
                // is requested.
                if (zoomLeve2 == baiduMap.getMaxZoomLevel()-1) {
                    zoomInBtn.setEnabled(false);
                }else {

                    zoomInBtn.setEnabled(true);
                    zoomOutBtn.setEnabled(true);
                }
                break;
            case R.id.fence_zoomOutBtn:

                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());

                float zoomLevel = baiduMap.getMapStatus().zoom;
                if (zoomLevel == baiduMap.getMinZoomLevel() + 1) {
                    zoomOutBtn.setEnabled(false);
                }else {

                    zoomOutBtn.setEnabled(true);
                    zoomInBtn.setEnabled(true);
                }
                break;


            // Tapping the no-network view retries the fence load.
            case R.id.layout_noNetView:

                new GetFenceAsync().execute(currentMobile);
                break;
            case R.id.fence_locateBtn:

                // The circle moves back to the starting point and the map recentres there. The
                // button stays disabled until a drag moves the centre away, since
                // onMapStatusChangeFinish re-enables it.
                if (currentLatlng != null) {
                    if (currentCircle != null) {
                        currentCircle.setCenter(currentLatlng);
                    }
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(currentLatlng);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }

                locateBtn.setEnabled(false);
                break;
            case R.id.fence_warnBtn:

                //预警列表
                Intent warnIntent = new Intent(context,LocationWarnListActivity.class);
                warnIntent.putExtra("mobile",currentMobile);
                // The warning list is opened for this phone with fence type "phone".
                warnIntent.putExtra("fenceType","phone");
                startActivity(warnIntent);
                break;
            case R.id.fence_setBtn:
                //定位设置
                Intent setIntent = new Intent(context,LocationFSetActivity.class);
                setIntent.putExtra("mobile",currentMobile);
                startActivity(setIntent);
                break;
        }
    }

    /**
     * 保存数据
     */
    private void saveDo() {

        String radius = radiusEd.getText().toString();

        // An empty field or a value of 0 is rejected with a toast before any request.
        if (radius.equals("") || Integer.parseInt(radius) == 0) {

            Toast.makeText(context,"半径必须大于0",Toast.LENGTH_SHORT).show();
            return;
        }

        // Without a centre (no drag, no saved fence), nothing is sent and no message is shown.
        if (currentCenter == null) {
            return;
        }

        System.out.println("保存的经纬度："+currentCenter.latitude+"|"+currentCenter.longitude);

        //保存服务器
        new SetFenceAsync().execute(currentMobile,currentCenter.latitude+"",currentCenter.longitude+"",radius);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the geocoder created in onAfterMap; it may be null if the screen closed before
        // then.
        if (chooseSearch!=null) {
            chooseSearch.destroy();
        }
        // The client is stopped here too, in case the first fix never arrived.
        if (mLocationClient!=null && mLocationListener!=null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
        }
        if (mLocationClient!=null) {
            mLocationClient.stop();
        }
    }


    //异步任务


    /**
     * 设置
     */
    class SetFenceAsync extends AsyncTask<String,Void,JSONObject>{

        @Override
        protected JSONObject doInBackground(String... params) {
            // Stays null unless the call returned result code "0", and onPostExecute treats null
            // as failure.
            JSONObject objList = null;

            String url = UrlConfig.LOCATION_FENCE_SETRANGE;

            Headers headers = new Headers.Builder()
                    .add("userToken", userToken)
                    .build();

            // switch_status is always "1", so saving also switches the fence on. That is why
            // success hides isOnTv.
            RequestBody body = new FormBody.Builder()
                    .add("location_phone", params[0])
                    .add("latStr", params[1])
                    .add("lngStr", params[2])
                    .add("raidus", params[3])
                    .add("switch_status", "1")
                    .build();

            OkHttpData data = OkHttpUtil.okHttpPost(url, headers, body);
            if (data != null && data.getResultCode().equals("0")) {

                objList = data.getResultBody();
            }
            return objList;
        }

        @Override
        protected void onPostExecute(JSONObject objList) {
            super.onPostExecute(objList);
            String msg = "";
            if (objList != null) {

                // On success the toast shows the server's "SUCCESS" string.
                msg = objList.getString("SUCCESS");

                // Reads the field when the request completes, which normally equals the radius
                // that was sent, so save stays disabled for that value.
                lastRadius = radiusEd.getText().toString();

                isOnTv.setVisibility(View.GONE);
            }else {

                msg = "设置失败请确认网络";
            }

            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * 获取
     */
    class GetFenceAsync extends AsyncTask<String,Void,JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject objList = null;

            // The phone number replaces the @location_phone@ placeholder in the URL template.
            String url = UrlConfig.LOCATION_FENCE_GETRANGESET.replace("@location_phone@",params[0]);

            System.out.println("url:"+url);

            Headers headers = new Headers.Builder()
                    .add("userToken", userToken)
                    .build();
            OkHttpData data = OkHttpUtil.okHttpGet(url, headers);
            if (data != null && data.getResultCode().equals("0")) {

                objList = data.getResultBody();
            }
            return objList;
        }

        @Override
        protected void onPostExecute(JSONObject objList) {
            super.onPostExecute(objList);

            // A failed request or missing body still reaches refreshView as null, which then falls
            // back to the starting point or device location.
            FenceRangeData result = null;
            if (objList != null) {

                System.out.println(objList.toString());
                result = JSON.toJavaObject(objList,FenceRangeData.class);
            }

            refreshView(result);
            showWaiting(false);
            isNet(isNetConnected);
        }

    }

    // 定位SDK监听函数
    public class MLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            // The first fix centres the map on the device and stops the client, so the one-second
            // scan produces no further updates.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());

                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                mLocationClient.stop();
            }
        }

    }
}
