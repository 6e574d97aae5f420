/*
 * Shows the latest position of one of the account's relatives on a Baidu map, with a popup of
 * phone, update time, optional IMEI and a reverse-geocoded address. When the map is ready it loads
 * the relative list, selects the first entry, and queries a position by the entry's source. Source
 * "yingyan" goes through the trace service, whose callbacks reach the main thread as Handler
 * messages. Other sources go through an HTTP position call. The current mobile, source and flag
 * fields drive every query, the fence screen and the purchase check. A one-shot 10-second timer is
 * re-armed after each realtime point is drawn, which keeps that source polling.
 */
package com.fenlavel.eldercare.found;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.TraceLocation;
import com.google.gson.Gson;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseMapActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.found.adapter.LocationAllListAdapter;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.PositionInfoBean;
import com.fenlavel.eldercare.network.bean.RelativeListAllBean;
import com.fenlavel.eldercare.network.service.FpageService;
import com.fenlavel.eldercare.personal.FamilyRelativeActivity;
import com.fenlavel.eldercare.personal.FamilyRelativeDetailActivity;
import com.fenlavel.eldercare.service.BDTraceService;
import com.fenlavel.eldercare.service.bean.EntitityListBean;
import com.fenlavel.eldercare.util.DateUtil;
import com.fenlavel.eldercare.util.DialogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * @备注 定位页
 */
public class AllLocationActivity extends BaseMapActivity {
    /**
     * What codes for the Handler messages posted by entityListener; REQUESTFAIL_CODE is negative
     * so it cannot clash with the positive codes.
     */
    public static final int ADDENTITY_CODE = 1001;
    public static final int QUERYENTITY_CODE = 1002;
    public static final int RECEIVELOCATION_CODE = 1003;
    public static final int REQUESTFAIL_CODE = -1;
    @BindView(R.id.locationall_refreshBtn)
    TextView refreshBtn;
    @BindView(R.id.locationall_fenceBtn)
    ImageView fenceBtn;
    @BindView(R.id.zoomInBtn)
    ImageView zoomInBtn;
    @BindView(R.id.zoomOutBtn)
    ImageView zoomOutBtn;
    /**
     * Mobile, source and flag of the selected relative; empty until refreshList picks the first
     * entry, and an empty mobile blocks the refresh button.
     */
    private String currentMobile = "";
    private String currentSource = "";
    private String currentFlag = "";
    private BDTraceService bdTraceService;
    /**
     * One-shot subscription from startTimer; null until the first realtime point, and cancelTimer
     * unsubscribes it.
     */
    private Subscription timer = null;
    /**
     * Milliseconds before the timer fires the next queryPostition.
     */
    private long delayTime = 10000;
    //实时位置marker，
    private Overlay marker = null;
    /**
     * Null until the first position is drawn; that draw zooms to level 20, and later draws only
     * pan and keep the user's zoom.
     */
    protected MapStatusUpdate msUpdate = null;
    //    地图覆盖物列表
    private ArrayList<Overlay> overlayList = new ArrayList<>();
    /**
     * Gates the offline warning; it is cleared only once the warning dialog has been shown, and
     * reset when another relative is selected.
     */
    private boolean isFirstTime = true;
    //    实时位置覆盖物配置
    protected OverlayOptions overlayOptions;
    /**
     * Last drawn position; it is cleared on failure or when no position exists, and is passed to
     * the fence screens as "latlng", so they can get null.
     */
    private LatLng currentLatlng;
    /**
     * Created once on the first realtime draw and reused by every later realtime marker.
     */
    private BitmapDescriptor realtimeBitmap;
    private ListPopupWindow relaListDialog;
    private LocationAllListAdapter locationListAdapter;
    /**
     * 定位快照回调接口
     */
    private OnEntityListener entityListener = new OnEntityListener() {
        // Each trace callback only wraps its argument in a Message and posts it to handler, so the
        // map and toasts are touched on the handler's thread.
        @Override
        public void onRequestFailedCallback(String s) {
            Message message = new Message();
            message.what = REQUESTFAIL_CODE;
            message.obj = s;
            handler.sendMessage(message);
        }

        @Override
        public void onAddEntityCallback(String s) {
            Message message = new Message();
            message.what = ADDENTITY_CODE;
            message.obj = s;
            handler.sendMessage(message);
        }

        @Override
        public void onQueryEntityListCallback(String s) {
            Message message = new Message();
            message.what = QUERYENTITY_CODE;
            message.obj = s;
            handler.sendMessage(message);
        }

        @Override
        public void onReceiveLocation(TraceLocation traceLocation) {
            Message message = new Message();
            message.what = RECEIVELOCATION_CODE;
            message.obj = traceLocation;
            handler.sendMessage(message);
        }
    };
    /**
     * Created as a field initializer, so it binds to the looper of the thread that builds the
     * activity, and entityListener messages are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A failed trace request ends the spinner and drops the last position, so the
                // fence screen will not get a stale point.
                case REQUESTFAIL_CODE:
                    showWaiting(false);
                    showToast("请求失败回调接口消息 : " + msg.obj);
                    currentLatlng = null;
                    break;
                case ADDENTITY_CODE:
                    showToast("添加entity回调接口消息 : " + msg.obj);
                    break;
                // Entity-list replies carry JSON, parsed by handleEntityCallBack; the position is
                // cleared first and set again only if a valid point is drawn.
                case QUERYENTITY_CODE:
                    showWaiting(false);
                    currentLatlng = null;
                    handleEntityCallBack((String) msg.obj);
                    break;
                case RECEIVELOCATION_CODE:
                    System.out.println("location: " + msg.obj);
                default:
                    break;
            }
        }
    };
    /**
     * Popup state shared by showInfoWindow and the reverse-geocode callback: the callback appends
     * the address to infoWindowBuffer and rebuilds the popup at infoWindowLatLng.
     */
    private InfoWindow mInfoWindow;
    private TextView infoWindowTV;
    private StringBuffer infoWindowBuffer;
    private GeoCoder infoWindowSearch;
    private LatLng infoWindowLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound and the trace service given the service id before initView, setUpMap
        // and initData run; mapView is assigned in initView ahead of setUpMap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationall);
        ButterKnife.bind(this);
        bdTraceService = new BDTraceService(this);
        bdTraceService.setServiceId(eagleServiceId);
        initView();
        setUpMap();
        initData();
    }

    private void initView() {
        mapView = (MapView) findViewById(R.id.locationall_mapView);
        mapView.showZoomControls(false);
        initToolbar("");
        // Puts a down-arrow on the right of the toolbar title, which is the tap target for the
        // relative picker.
        toolbarTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.location_arrow_down_white, 0);
    }

    /**
     * Creates the single geocoder used for every popup; onDestroy destroys it.
     */
    private void initData() {
        infoWindowSearch = GeoCoder.newInstance();
        infoWindowSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A missing or failed reverse lookup still completes the popup, with a fixed "not
                // found" text in place of the address.
                String addressInfo = "";
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    addressInfo = result.getAddress();
                } else {
                    addressInfo = "未能找到结果";
                }
                // Breaks long addresses after 15 characters: a 20-character address becomes its
                // first 15 characters, a newline, and its last 5.
                if (addressInfo.length() > 15) {
                    addressInfo = addressInfo.substring(0, 15) + "\n" + addressInfo.substring(15);
                }
                // Appends to the buffer that showInfoWindow filled with phone and time, then
                // replaces the popup so the address shows under those lines.
                infoWindowBuffer.append("位置:").append(addressInfo);
                infoWindowTV.setText(infoWindowBuffer.toString());
                mInfoWindow = new InfoWindow(infoWindowTV, infoWindowLatLng, -15);
                baiduMap.showInfoWindow(mInfoWindow);
            }
        });
    }

    @Override
    public void onAfterMap() {
        getPersonList();
    }

    /**
     * Single entry point for a position query: the purchase check comes first, then source
     * "yingyan" uses the trace entity query, and every other source uses the HTTP call.
     */
    private void queryPostition() {
        if (!isBuyFlag()) {
            showBuyWarn();
        } else if (currentSource.equals("yingyan")) {
            bdTraceService.queryEntityList(currentMobile, entityListener);
        } else {
            getPositionFromSer(currentMobile);
        }
    }

    /**
     * Spinner and toasts are settled on every branch; a token-invalid result code shows no toast,
     * and any non-"0" code or missing position hides the popup and clears currentLatlng.
     */
    private void getPositionFromSer(String mobile) {
        Call<PositionInfoBean> call = FpageService.getPosition(userToken, mobile);
        call.enqueue(new retrofit2.Callback<PositionInfoBean>() {
            @Override
            public void onResponse(Call<PositionInfoBean> call, Response<PositionInfoBean> response) {
                // Successful HTTP responses are handled here; any other status fails with a toast.
                if (response.isSuccessful()) {
                    PositionInfoBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(mContext, "数据访问失败", false);
                        showWaiting(false);
                    } else {
                        PositionInfoBean.ResultBodyBean resultBody = body.getResultBody();
                        String resultCode = body.getResultCode();
                        String resultMsg = body.getResultMsg();
                        // The overlay list is passed to clearMap on every parsed reply, before the
                        // success check, so a failed lookup does not leave an old marker beside an
                        // empty state.
                        clearMap(overlayList);
                        if (resultCode.equals("0") && resultBody != null) {
                            PositionInfoBean.ResultBodyBean.PositionBean position = resultBody.getPosition();
                            if (position == null) {
                                DialogUtil.createToast(mContext, "没有位置信息", false);
                                currentLatlng = null;
                                baiduMap.hideInfoWindow();
                                showWaiting(false);
                            } else {
                                drawPosition(position);
                                showWaiting(false);
                            }
                        } else {
                            if (!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {
                                DialogUtil.createToast(mContext, resultMsg, false);
                            }
                            currentLatlng = null;
                            baiduMap.hideInfoWindow();
                            showWaiting(false);
                        }
                    }
                } else {
                    showWaiting(false);
                    DialogUtil.createToast(mContext, "数据访问失败", false);
                }
            }

            @Override
            public void onFailure(Call<PositionInfoBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                showWaiting(false);
                DialogUtil.createToast(mContext, "服务器访问失败请稍后重试", false);
            }
        });
    }

    /**
     * Unlike drawRealtimePoint, this path does not start the timer, so HTTP positions refresh only
     * on the button, on relative change or on onRestart.
     */
    private void drawPosition(PositionInfoBean.ResultBodyBean.PositionBean positionBean) {
        if (isFirstTime) offLineWarn(positionBean.getUpdate_time());
        // The server sends coordinates as strings and LatLng takes latitude first, so the two
        // parsed values are passed in swapped order.
        double lgtd = Double.parseDouble(positionBean.getLongtitude());
        double lttd = Double.parseDouble(positionBean.getLatitude());
        LatLng latLng = new LatLng(lttd, lgtd);
        int pic = R.drawable.ic_position;
        currentLatlng = latLng;
        if (msUpdate == null) {
            float mZoom = 20.0f;
            msUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, mZoom);
        } else {
            msUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        }
        baiduMap.setMapStatus(msUpdate);
        createMarker(positionBean, pic, latLng);
    }

    /**
     * The bean is stored in the marker's extra info under "data" so that showInfoWindow, including
     * later marker taps, can rebuild the popup from it.
     */
    private void createMarker(PositionInfoBean.ResultBodyBean.PositionBean obj, int pic, LatLng latlng) {
        MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(pic));
        options.title("");
        options.position(latlng);
        options.anchor(0.5f, 0.5f);
        // This local shadows the marker field, so HTTP markers are tracked only through
        // overlayList and mCurrentMarker.
        Overlay marker = baiduMap.addOverlay(options);
        overlayList.add(marker);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", obj);
        marker.setExtraInfo(bundle);
        mCurrentMarker = (Marker) marker;
        showInfoWindow((Marker) marker);
    }

    /**
     * Gets the position age in minutes from the parsed time and now: a point 7 minutes old gives
     * diff 7.0, the dialog shows and isFirstTime becomes false. At 3 minutes nothing shows and the
     * check repeats on the next draw.
     */
    private void offLineWarn(String positionTime) {
        long positionDate = DateUtil.dateToLong(positionTime);
        long today = new Date().getTime();
        if (today != positionDate) {
            double diff = (double) (today - positionDate) / (60 * 1000);
            System.out.println("定位与现在相差:" + diff + "分钟");
            if (!(diff < 5)) {
                DialogUtil.createV7AlertDialog(mContext, "提示", "\n会员未上传位置信息已超过5分钟！设备可能已离线\n",
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, null).create().show();
                isFirstTime = false;
            }
        }
    }

    /**
     * Schedules exactly one queryPostition after delayTime; repeated polling comes only from
     * drawRealtimePoint re-arming it, and errors are only printed.
     */
    private void startTimer() {
        timer = Observable.timer(delayTime, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                System.out.println("aLong: " + aLong);
                queryPostition();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                System.out.println("error:" + throwable.getMessage());
            }
        });
    }

    /**
     * Safe to call when no timer was ever started or it has already fired.
     */
    private void cancelTimer() {
        if (timer != null && !timer.isUnsubscribed()) {
            timer.unsubscribe();
        }
    }

    /**
     * A non-zero status means no position for this entity, so polling stops. An empty entity list
     * or missing realtime point returns silently, with no timer re-armed, so polling also ends
     * there.
     */
    private void handleEntityCallBack(String message) {
        System.out.println("message: " + message);
        Gson gson = new Gson();
        EntitityListBean entitityListBean = gson.fromJson(message, EntitityListBean.class);
        if (entitityListBean == null) {
            showToast("查询位置失败请稍后重试");
        } else {
            int status = entitityListBean.getStatus();
            if (status != 0) {
                showToast("无位置信息");
                cancelTimer();
            } else {
                List<EntitityListBean.EntitiesBean> entities = entitityListBean.getEntities();
                // Only the first entity is used; the query is by a single mobile.
                if (entities == null || entities.size() <= 0) return;
                EntitityListBean.EntitiesBean entitiesBean = entities.get(0);
                if (entitiesBean == null) return;
                EntitityListBean.EntitiesBean.RealtimePointBean realtime_point = entitiesBean.getRealtime_point();
                if (realtime_point != null) showRealtimePosition(realtime_point);
            }
        }
    }

    /**
     * The trace location list is [longitude, latitude]. A list whose size is not 2 is ignored, and
     * a point within 1e-6 of (0,0) in both axes counts as "no point" rather than a real position.
     */
    protected void showRealtimePosition(EntitityListBean.EntitiesBean.RealtimePointBean realtime_point) {
        List<Double> latlng = realtime_point.getLocation();
        if (latlng != null && latlng.size() == 2) {
            double longitude = latlng.get(0);
            double latitude = latlng.get(1);
            if (Math.abs(latitude - 0) < 1e-6 && Math.abs(longitude - 0) < 1e-6) {
                showToast("当前查询无位置点");
            } else {
                LatLng latLng = new LatLng(latitude, longitude);
                currentLatlng = latLng;
                drawRealtimePoint(latLng, realtime_point);
            }
        }
    }

    /**
     * Removes only the previous realtime marker before adding the new one, then restarts the timer
     * so the next query runs 10 seconds after this draw.
     */
    private void drawRealtimePoint(LatLng point, EntitityListBean.EntitiesBean.RealtimePointBean location) {
        if (isFirstTime) offLineWarn(location.getLoc_time("yyyy-MM-dd HH:mm:ss"));
        if (marker != null) marker.remove();
        if (msUpdate == null) {
            float mZoom = 20.0f;
            msUpdate = MapStatusUpdateFactory.newLatLngZoom(point, mZoom);
        } else {
            msUpdate = MapStatusUpdateFactory.newLatLng(point);
        }
        if (realtimeBitmap == null) {
            realtimeBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_position);
        }
        // Stored in a field because addMarker reads overlayOptions and msUpdate rather than taking
        // them as arguments.
        overlayOptions = new MarkerOptions().position(point).icon(realtimeBitmap).zIndex(9).draggable(true).anchor(0.5f, 0.5f);
        addMarker(location);
        cancelTimer();
        startTimer();
    }

    /**
     * Moves the camera first, then adds the marker, keeps it in the marker field for removal on
     * the next draw, and attaches the trace point for the popup.
     */
    protected void addMarker(EntitityListBean.EntitiesBean.RealtimePointBean location) {
        if (msUpdate != null) {
            baiduMap.setMapStatus(msUpdate);
        }
        if (overlayOptions != null) {
            marker = baiduMap.addOverlay(overlayOptions);
            overlayList.add(marker);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", location);
            marker.setExtraInfo(bundle);
            mCurrentMarker = (Marker) marker;
            showInfoWindow((Marker) marker);
        }
    }

    @SuppressLint("InflateParams")
    private void showInfoWindow(Marker marker) {
        Serializable data = marker.getExtraInfo().getSerializable("data");
        String mobile = "", time = "", imei = "";
        if (data instanceof EntitityListBean.EntitiesBean.RealtimePointBean) {
            List<Double> location = ((EntitityListBean.EntitiesBean.RealtimePointBean) data).getLocation();
            double lgtd = location.get(0);
            double lttd = location.get(1);
            infoWindowLatLng = new LatLng(lttd, lgtd);
            mobile = currentMobile;
            time = ((EntitityListBean.EntitiesBean.RealtimePointBean) data).getLoc_time("yyyy-MM-dd HH:mm:ss");
        } else if (data instanceof PositionInfoBean.ResultBodyBean.PositionBean) {
            mobile = ((PositionInfoBean.ResultBodyBean.PositionBean) data).getMobile();
            time = ((PositionInfoBean.ResultBodyBean.PositionBean) data).getUpdate_time();
            imei = ((PositionInfoBean.ResultBodyBean.PositionBean) data).getImei();
            String latitude = ((PositionInfoBean.ResultBodyBean.PositionBean) data).getLatitude();
            String longtitude = ((PositionInfoBean.ResultBodyBean.PositionBean) data).getLongtitude();
            infoWindowLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longtitude));
        }
        // A fresh view and buffer are made on each call, so a geocode reply updates the text and
        // position current at the time it arrives.
        infoWindowTV = (TextView) LayoutInflater.from(this).inflate(R.layout.location_infowindow_popup, null);
        // The lookup runs before the buffer is rebuilt. The popup first shows phone and time, and
        // the callback later appends the address to this same buffer.
        infoWindowSearch.reverseGeoCode(new ReverseGeoCodeOption().location(infoWindowLatLng));
        infoWindowBuffer = new StringBuffer();
        infoWindowBuffer.append("手机号:").append(mobile).append("\n")
                .append("更新时间:").append(time).append("\n");
        if (!imei.isEmpty()) {
            infoWindowBuffer.append("Imei:").append(imei).append("\n");
        }
        infoWindowTV.setText(infoWindowBuffer.toString());
        // The offset of -15 sets the popup's vertical offset from the marker position.
        mInfoWindow = new InfoWindow(infoWindowTV, infoWindowLatLng, -15);
        baiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        mCurrentMarker = marker;
        showInfoWindow(marker);
        return true;
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }


    /**
     * The first relative becomes the selection and its mobile and source mark the adapter's
     * current row. An empty or null list instead offers to add a relative; "yes" opens the
     * relative list and then the add form on top of it, and either answer closes this screen.
     */
    private void refreshList(ArrayList<RelativeListAllBean.ResultBodyBean.PhoneinfosBean> phoneinfos) {
        if (phoneinfos != null && phoneinfos.size() > 0) {
            RelativeListAllBean.ResultBodyBean.PhoneinfosBean firstPerson = phoneinfos.get(0);
            String source = firstPerson.getSource();
            this.locationListAdapter = new LocationAllListAdapter(mContext, phoneinfos, firstPerson.getMobile(), source);
            String mobile = firstPerson.getMobile();
            String name = firstPerson.getName();
            String flag = firstPerson.getFlag();
            currentMobile = mobile;
            currentSource = source;
            currentFlag = flag;
            // Source "yingyan" gets a fixed display label; any other source is shown as its raw
            // string.
            toolbarTitleTv.setText(name + "(" + (source.equals("yingyan") ? "安享通" : source) + ")");
            queryPostition();
        } else {
            showWaiting(false);
            DialogUtil.createAlertDialog(0, mContext, null, "您还未绑定亲属无法使用此功能，是否需要录入亲属信息?"
                    , "是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(mContext, FamilyRelativeActivity.class));
                            Intent intent = new Intent(mContext, FamilyRelativeDetailActivity.class);
                            intent.putExtra("type", "new");
                            startActivity(intent);
                            finish();
                        }
                    }, "不需要", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        }
    }

    /**
     * Shows the spinner, which is cleared on the error branches here or by the position query
     * started from refreshList.
     */
    private void getPersonList() {
        showWaiting(true);
        Call<RelativeListAllBean> call = FpageService.getRelativeListAll(userToken);
        call.enqueue(new RetrofitCallback<RelativeListAllBean>(mContext) {
            @Override
            public void onResponse(Call<RelativeListAllBean> call, RelativeListAllBean body) {
                if (body == null) {
                    DialogUtil.createToast(mContext, "数据访问失败", false);
                    showWaiting(false);
                } else {
                    String resultCode = body.getResultCode();
                    String resultMsg = body.getResultMsg();
                    RelativeListAllBean.ResultBodyBean resultBody = body.getResultBody();
                    if (resultBody != null && resultCode.equals("0")) {
                        // The cast assumes getPhoneinfos returns an ArrayList, since refreshList
                        // and the adapter take that type.
                        ArrayList<RelativeListAllBean.ResultBodyBean.PhoneinfosBean> phoneinfos = (ArrayList<RelativeListAllBean.ResultBodyBean.PhoneinfosBean>) resultBody.getPhoneinfos();
                        refreshList(phoneinfos);
                    } else {
                        if (!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) DialogUtil.createToast(mContext, resultMsg, false);
                        showWaiting(false);
                    }
                }
            }
        });
    }

    @OnClick({R.id.toolbar_titleTv, R.id.locationall_refreshBtn, R.id.locationall_fenceBtn, R
            .id.zoomInBtn, R.id.zoomOutBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_titleTv:
                showRelaSelectDialog();
                break;
            case R.id.locationall_refreshBtn:
                // Refresh needs a selected relative, then passes the purchase check before showing
                // the spinner and querying.
                if (TextUtils.isEmpty(currentMobile)) {
                    DialogUtil.createToast(mContext, "请先选择亲属", false);
                } else {
                    if (!isBuyFlag()) {
                        showBuyWarn();
                    } else {
                        showWaiting(true);
                        queryPostition();
                    }
                }
                break;
            case R.id.locationall_fenceBtn:
                if (!isBuyFlag()) {
                    showBuyWarn();
                } else {
                    Intent intent = new Intent();
                    // The fence screen matches the query path: the trace fence for "yingyan" and
                    // the location fence for other sources; both get the last position and the
                    // mobile.
                    if (currentSource.equals("yingyan")) {
                        intent.setClass(mContext, EagleFenceActivity.class);
                    } else {
                        intent.setClass(mContext, LocationFenceActivity.class);
                    }
                    intent.putExtra("latlng", currentLatlng);
                    intent.putExtra("mobile", currentMobile);
                    startActivity(intent);
                }
                break;
            case R.id.zoomInBtn:
                //放大地图
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
                // The zoom buttons are enabled or disabled by comparing the zoom read right after
                // the animation is started against one step inside the map's limits.
                float zoomLeve2 = baiduMap.getMapStatus().zoom;
                if (zoomLeve2 == baiduMap.getMaxZoomLevel() - 1) {
                    zoomInBtn.setEnabled(false);
                } else {
                    zoomInBtn.setEnabled(true);
                    zoomOutBtn.setEnabled(true);
                }
                break;
            case R.id.zoomOutBtn:
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
                float zoomLevel = baiduMap.getMapStatus().zoom;
                if (zoomLevel == baiduMap.getMinZoomLevel() + 1) {
                    zoomOutBtn.setEnabled(false);
                } else {
                    zoomOutBtn.setEnabled(true);
                    zoomInBtn.setEnabled(true);
                }
                break;
            case R.id.layout_noNetView:
                getPersonList();
                break;
        }
    }

    /**
     * Tapping the title toggles the picker: a visible popup is dismissed, otherwise a new one is
     * built on the adapter from refreshList and anchored under the toolbar.
     */
    private void showRelaSelectDialog() {
        if (relaListDialog != null && relaListDialog.isShowing()) {
            relaListDialog.dismiss();
        } else {
            relaListDialog = new ListPopupWindow(this);
            relaListDialog.setAdapter(this.locationListAdapter);
            relaListDialog.setWidth(ListPopupWindow.MATCH_PARENT);
            relaListDialog.setHeight(ListPopupWindow.WRAP_CONTENT);
            relaListDialog.setAnchorView(this.toolbar);
            relaListDialog.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            relaListDialog.setModal(true);
            relaListDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    LocationAllListAdapter adapter = (LocationAllListAdapter) adapterView.getAdapter();
                    RelativeListAllBean.ResultBodyBean.PhoneinfosBean data = adapter.getItem(position);
                    String name = data.getName();
                    String mobile = data.getMobile();
                    String source = data.getSource();
                    String flag = data.getFlag();
                    // The adapter's highlight always moves to the tapped row, but the map is reset
                    // and re-queried only when mobile or source really changed.
                    adapter.setCurrentMobile(mobile);
                    adapter.setCurrentSource(source);
                    adapter.notifyDataSetChanged();
                    if (!currentMobile.equals(mobile) || !currentSource.equals(source)) {
                        toolbarTitleTv.setText(name + "(" + (source.equals("yingyan") ? "安享通" : source) + ")");
                        currentMobile = mobile;
                        currentSource = source;
                        currentFlag = flag;
                        showWaiting(true);
                        clearMap(overlayList);
                        baiduMap.hideInfoWindow();
                        currentLatlng = null;
                        // Re-arms the offline warning so the newly chosen relative gets its own
                        // check.
                        isFirstTime = true;
                        queryPostition();
                    }
                    relaListDialog.dismiss();
                }
            });
            relaListDialog.show();
        }
    }

    /**
     * An empty flag counts as allowed, so the picker, refresh and fence features work until a
     * relative with a flag other than "Yes" is selected.
     */
    private boolean isBuyFlag() {
        return TextUtils.isEmpty(currentFlag) || currentFlag.equals("Yes");
    }

    private void showBuyWarn() {
        // Blocked relatives also stop any pending poll, so the timer does not keep calling the
        // blocked query.
        cancelTimer();
        showWaiting(false);
        DialogUtil.createV7AlertDialog(mContext, "提示", "\n温馨提示：此功能仅支持联通康养云用户，详询5550100\n",
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null,
                null).create().show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen re-queries the selected relative, and onStop cancels the timer;
        // without a selection nothing is queried.
        if (!TextUtils.isEmpty(currentMobile)) {
            if (isBuyFlag()) queryPostition();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        baiduMap.hideInfoWindow();
        cancelTimer();
    }

    @Override
    public void onDestroy() {
        // Releases the trace service and geocoder, and dismisses the picker, before the base class
        // tears down the map.
        if (bdTraceService != null) bdTraceService.onDestory();
        if (infoWindowSearch != null) infoWindowSearch.destroy();
        if (relaListDialog != null) relaListDialog.dismiss();
        super.onDestroy();
    }
}
