/*
 * Manages an elder's circular geofences on a Baidu map. It loads the fence ids stored on the app
 * server for the chosen mobile number, queries their shapes through BDTraceService, draws each
 * fence as a circle, and lets the user create, edit or delete fences. Two SparseArrays keyed by
 * fence id hold the shared state: fenceAllDataMap has each drawn circle with its trace-service
 * bean, and fenceSerMap has the server record with its address. Trace-service replies arrive as
 * JSON strings through geoFenceListener, are posted to the handler and are parsed by the
 * handle*CallBack methods, which update the map and both arrays and then mirror the change to the
 * app server. bottomStatusSwitch moves the screen between the info, create and area (edit) panels.
 * In area mode the map centre is tracked by the status listener, reverse geocoded, and becomes the
 * fence centre on save.
 */
package com.fenlavel.eldercare.found;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.trace.OnGeoFenceListener;
import com.google.gson.Gson;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseMapActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.found.adapter.EagleFenceListAdapter;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.EagleFenceSerListBean;
import com.fenlavel.eldercare.network.bean.EagleFenceSerListBean.ResultBodyBean.FenceListBean;
import com.fenlavel.eldercare.network.service.FpageService;
import com.fenlavel.eldercare.service.BDTraceService;
import com.fenlavel.eldercare.service.bean.CirFenceData;
import com.fenlavel.eldercare.service.bean.CirFenceQueryBean;
import com.fenlavel.eldercare.service.bean.CirFenceQueryBean.FencesBean;
import com.fenlavel.eldercare.service.bean.CreateOrDeleteCircleFenceBean;
import com.fenlavel.eldercare.service.bean.EagleBaseBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the ButterKnife-bound onClick below handles every button.
 * Throughout the class a currentSelectedFenceId of -1 stands for no fence selected.
 */
public class EagleFenceActivity extends BaseMapActivity implements View.OnClickListener {
    //region 视图
    @BindView(R.id.eaglefence_historyWarnBtn)
    ImageView historyWarnBtn;
    @BindView(R.id.eaglefence_locateBtn)
    ImageView locateOldBtn;
    @BindView(R.id.eaglefence_bottomAddBtn)
    Button bottomAddBtn;
    @BindView(R.id.eaglefence_bottomInfoLayout)
    LinearLayout bottomInfoLayout;
    @BindView(R.id.eaglefence_radiusTabLayout)
    LinearLayout topRadiusLayout;
    @BindView(R.id.eaglefence_radiusTopEd)
    EditText topRadiusEd;
    @BindView(R.id.eaglefence_nameTopEd)
    EditText topNameEd;
    @BindView(R.id.eaglefencetoolbar_calcelBtn)
    TextView toolbarCalcelBtn;
    @BindView(R.id.eaglefence_bottomAddLayout)
    LinearLayout bottomAddLayout;
    @BindView(R.id.eaglefence_bottomAreaShowTv)
    TextView bottomAreaShowTv;
    @BindView(R.id.eaglefence_bottomIdNameTv)
    TextView bottomIdNameTv;
    @BindView(R.id.eaglefence_bottomAddressTv)
    TextView bottomAddressTv;
    @BindView(R.id.eaglefence_bottomRadiusTv)
    TextView bottomRadiusTv;
    /**
     * The centre pin and its shadow are visible only in area mode. indiImageV's visibility is what
     * the map-status listener checks to decide whether to track the map centre.
     */
    @BindView(R.id.eaglefence_indiImageShadowV)
    ImageView indiImageShadowV;
    @BindView(R.id.eaglefence_indiImageV)
    ImageView indiImageV; // 地图中心
    @BindView(R.id.zoomInBtn)
    ImageView zoomInBtn;
    @BindView(R.id.zoomOutBtn)
    ImageView zoomOutBtn;
    //endregion

    private BDTraceService bdTraceService;
    /**
     * setEditMode replaces this with a fresh instance each time area mode starts, and destroys it
     * when area mode ends and again in onDestroy.
     */
    private GeoCoder chooseSearch = GeoCoder.newInstance();

    private String currentMobile = "";  //当前选择的老人手机号
    private LatLng currentLatlng = null; // 当前老人最新位置
    /**
     * Assigned only in setEditMode, when the map stops moving in area mode, and in
     * createCircleFence. It is not cleared when area mode ends, and createCircleFence and
     * updateFence use it as the fence centre.
     */
    private LatLng currentCenter = null; // 当前地图中心
    private Circle previewCircle = null; // 预览圆

    /**
     * createFenceRadius, createFenceCenter and createFenceBean keep what createCircleFence sent.
     * The create callback uses them to draw the circle and cache the bean once the trace service
     * returns the new fence id.
     */
    private double createFenceRadius = 0; // 创建的新围栏半径
    private LatLng createFenceCenter; // 创建的新围栏中心
    private FencesBean createFenceBean = new FencesBean();

    /**
     * bottomInfoSet and bottomStatusSwitch read a fence id from both arrays, so every id drawn
     * here must also have a server record in fenceSerMap.
     */
    private SparseArray<CirFenceData> fenceAllDataMap = new SparseArray<>(); // 总体围栏信息
    private SparseArray<FenceListBean> fenceSerMap = new SparseArray<>(); // 从服务器下载的基础信息
    private int currentSelectedFenceId = -1; // 当前选择的围栏id
    /**
     * Set only when area mode is entered from the edit menu item, and cleared by any switch out of
     * area mode. On save it decides between updating the selected fence and creating a new one.
     */
    private boolean isEdit = false; // 是否正在编辑已有围栏
    /**
     * Becomes the cached bean of the selected fence only in the update success callback.
     */
    private FencesBean updatingFence; // 已发出、等待回调的修改

    /**
     * Message codes for the handler. Each one matches a geoFenceListener callback and carries that
     * callback's raw JSON or error text in msg.obj.
     */
    private static final int CREATE_CIRCLEFENCE_CODE = 10008; // 创建围栏
    private static final int UPDATE_CIRCLEFENCE_CODE = 10009; // 更新圆形围栏
    private static final int QUERY_CIRCLEFENCE_CODE = 100010; // 查询圆形围栏
    private static final int DELETE_CIRCLEFENCE_CODE = 100011; // 删除围栏
    private static final int REQUEST_FAIL_CODE = 100012; // 请求错误
    /**
     * Created while the activity is constructed, so it handles messages on the main looper, where
     * the view updates in the handle*CallBack methods must run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj;
            switch (msg.what) {
                case CREATE_CIRCLEFENCE_CODE:
                    obj = (String) msg.obj;
                    handleCreateDeleteFenceCallBack(obj, "create");
                    break;
                case QUERY_CIRCLEFENCE_CODE:
                    obj = (String) msg.obj;
                    handleQueryFenceCallBack(obj);
                    break;
                case UPDATE_CIRCLEFENCE_CODE:
                    obj = (String) msg.obj;
                    handleUpdateFenceCallBack(obj);
                    break;
                case DELETE_CIRCLEFENCE_CODE:
                    obj = (String) msg.obj;
                    handleCreateDeleteFenceCallBack(obj, "delete");
                    break;
                // Any failed trace request ends here: the spinner is hidden and the error text is
                // shown, and no local state changes.
                case REQUEST_FAIL_CODE:
                    obj = (String) msg.obj;
                    showWaiting(false);
                    showToast("操作失败: " + obj);
                    break;
            }
        }
    };
    private EagleFenceListAdapter fenceListAdapter;


    // 百度围栏监听
    private OnGeoFenceListener geoFenceListener = new OnGeoFenceListener() {
        @Override
        public void onCreateCircularFenceCallback(String s) {
            // Like every callback in this listener, this only wraps the reply string in a Message.
            // All parsing and UI work happens in the handler.
            Message msg = new Message();
            msg.what = CREATE_CIRCLEFENCE_CODE;
            msg.obj = s;
            handler.sendMessage(msg);
        }

        @Override
        public void onQueryFenceListCallback(String s) {
            Message msg = new Message();
            msg.what = QUERY_CIRCLEFENCE_CODE;
            msg.obj = s;
            handler.sendMessage(msg);
        }

        @Override
        public void onUpdateCircularFenceCallback(String s) {
            Message msg = new Message();
            msg.what = UPDATE_CIRCLEFENCE_CODE;
            msg.obj = s;
            handler.sendMessage(msg);
        }

        @Override
        public void onDeleteFenceCallback(String s) {
            Message msg = new Message();
            msg.what = DELETE_CIRCLEFENCE_CODE;
            msg.obj = s;
            handler.sendMessage(msg);
        }

        @Override
        public void onRequestFailedCallback(String s) {
            Message msg = new Message();
            msg.what = REQUEST_FAIL_CODE;
            msg.obj = s;
            handler.sendMessage(msg);
        }
    };

    //region Activity系统
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eaglefence);
        ButterKnife.bind(this);

        // The trace service is given the base class's service id before any fence request is made.
        bdTraceService = new BDTraceService(this);
        bdTraceService.setServiceId(eagleServiceId);

        Intent intent = getIntent();
        // The elder's last position and mobile number come from the launching intent. A null
        // position skips the position marker and the locate-button updates.
        currentLatlng = intent.getParcelableExtra("latlng");
        currentMobile = intent.getStringExtra("mobile");

        initView();
        // initView runs first, so mapView is assigned before the base class's setUpMap.
        setUpMap();
    }

    private void initView() {
        // The toolbar has one menu item. Its title, 编辑 or 保存, is what toolbarMenuItemClick
        // branches on.
        initToolbar("亲情围栏", 0, null, R.menu.toolbar_singlebtn, toolbarMenuItemClick);
        setSingleMenuItem("编辑", 0);

        noNetView = findViewById(R.id.layout_noNetView);
        mapView = (MapView) findViewById(R.id.eaglefence_mapView);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
    }

    @Override
    public void onAfterMap() {
        // The map status listener is attached here, once baiduMap is in use, and the fence load
        // also starts from here, so every later step works on a ready map.
        if (currentLatlng != null) {
            buildCurrentMark();
        }

        baiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        getFencelistSer();
    }
    //endregion

    private void getFencelistSer() {
        // Asks the app server which fence ids belong to this mobile. Each server record goes into
        // fenceSerMap before the trace service is queried for the shapes.
        Call<EagleFenceSerListBean> call = FpageService.queryEagleFence(userToken, currentMobile);
        call.enqueue(new Callback<EagleFenceSerListBean>() {
            @Override
            public void onResponse(Call<EagleFenceSerListBean> call, Response<EagleFenceSerListBean> response) {
                showWaiting(false);

                if (response.isSuccessful()) {
                    EagleFenceSerListBean body = response.body();
                    if (body != null) {
                        String resultCode = body.getResultCode();
                        String resultMsg = body.getResultMsg();
                        EagleFenceSerListBean.ResultBodyBean resultBody = body.getResultBody();
                        // Code 0 with fences starts the queries; 104 means no fence exists yet and
                        // opens the create panel; any other code only shows the message.
                        switch (resultCode) {
                            case "0": // 成功
                                if (resultBody == null) {
                                    showToast(resultMsg);
                                } else {
                                    List<FenceListBean> fenceList = resultBody.getFenceList();
                                    if (fenceList != null && fenceList.size() > 0) {
                                        int size = fenceList.size();
                                        String fenceIds = "";
                                        if (size == 1) { // 如果只有1个围栏直接查询
                                            FenceListBean fenceListBean = fenceList.get(0);
                                            int id = fenceListBean.getFenceId();
                                            fenceSerMap.put(id, fenceListBean);
                                            fenceIds += id;

                                            queryFence(fenceIds);
                                            System.out.println("query fenceIds: " + fenceIds);
                                        } else { // 多个围栏 10个一组查询
                                            // Ids are sent in batches of ten. With 23 fences there
                                            // are three queries: indices 0–9 when i is 9, 10–19
                                            // when i is 19, and 20–22 at the last index. The last
                                            // id of each batch gets no trailing comma, and
                                            // fenceIds is reset after each query.
                                            for (int i = 0; i < size; i++) {
                                                FenceListBean fenceListBean = fenceList.get(i);
                                                int id = fenceListBean.getFenceId();
                                                fenceSerMap.put(id, fenceListBean); // 存储围栏服务器数据
                                                if ((i + 1) % 10 == 0 || i == size - 1) {
                                                    fenceIds += id;
                                                } else {
                                                    fenceIds += id + ",";
                                                }

                                                if ((i != 0 && (i + 1) % 10 == 0) || i == size - 1) { // 10个一组 或最后一组
                                                    queryFence(fenceIds);
                                                    System.out.println("query fenceIds: " + fenceIds);
                                                    fenceIds = "";
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            case "104": // 未设置围栏
                                bottomStatusSwitch("create");
                                break;
                            default:
                                showToast(resultMsg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<EagleFenceSerListBean> call, Throwable t) {
                showWaiting(false);
                showToast("服务器访问失败请稍后重试");
            }
        });
    }

    // 保存围栏地址
    private void saveFenceSer(int fenceId, String fenceAddress) {
        // Stores the fence id and its looked-up address on the app server. The result is only
        // printed, because callers have already updated the local arrays.
        Call<BaseBean> call = FpageService.saveEagleFence(userToken, currentMobile, fenceId, fenceAddress);
        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {
                String resultCode = body.getResultCode();
                String resultMsg = body.getResultMsg();
                System.out.println("保存围栏: " + resultCode + ": " + resultMsg);
            }
        });
    }

    /**
     * Makes fenceId the selection. Its circle stroke turns blue and every other circle turns red.
     * The bottom panel shows the fence's name and radius from the trace bean and its address from
     * the server record, so both arrays must hold the id.
     */
    private void bottomInfoSet(int fenceId) {
        // -1 means no fence, so nothing is selected or highlighted.
        if (fenceId == -1) return;

        currentSelectedFenceId = fenceId;

        // 选中的围栏变色,其余恢复红色
        CirFenceData cirFenceData = fenceAllDataMap.get(fenceId);
        FencesBean fencesBean = cirFenceData.getFencesBean();
        Circle currentCircle = (Circle) cirFenceData.getOverlay();
        currentCircle.setStroke(new Stroke(5, Color.rgb(64, 156, 214)));

        for (int i = 0; i < fenceAllDataMap.size(); i++) {
            CirFenceData temp = fenceAllDataMap.valueAt(i);
            int tempId = fenceAllDataMap.keyAt(i);
            if (tempId == fenceId) continue;

            Circle tempCircle = (Circle) temp.getOverlay();
            tempCircle.setStroke(new Stroke(5, Color.RED));
        }

        // 数据
        FenceListBean fenceData = fenceSerMap.get(fenceId);
        String address = fenceData.getFenceAddress();

        // The carriage returns between label characters are part of the displayed text.
        String idNameStr = "围\r\r栏\r\r" + fenceId + ":" + fencesBean.getName();
        String addressStr = "地\r\r\r\r\r\r\r\r址:" + address;
        String radiusStr = "活动半径:" + fencesBean.getRadius() + "米";

        // 底部信息
        bottomIdNameTv.setText(idNameStr);
        bottomAddressTv.setText(addressStr);
        bottomRadiusTv.setText(radiusStr);
    }

    /**
     * Switches panels for one of three states. "info" shows the selected fence; "create" shows the
     * add button; "area" shows the name and radius inputs, the address text, the centre pin and
     * the cancel button. Any other string hides all of them.
     */
    private void bottomStatusSwitch(String statusStr) {
        Animation bottomInAnima = AnimationUtils.loadAnimation(EagleFenceActivity.this, R.anim.slide_in_bottom);
        Animation bottomOutAnima = AnimationUtils.loadAnimation(EagleFenceActivity.this, R.anim.slide_out_bottom);
        Animation topInAnima = AnimationUtils.loadAnimation(EagleFenceActivity.this, R.anim.slide_in_top);
        Animation topOutAnima = AnimationUtils.loadAnimation(EagleFenceActivity.this, R.anim.slide_out_top);

        // The info panel and the top inputs always animate, sliding in when shown and out
        // otherwise. The add panel and the address text animate only when they are shown.
        bottomInfoLayout.startAnimation(statusStr.equals("info") ? bottomInAnima : bottomOutAnima);
        bottomInfoLayout.setVisibility(statusStr.equals("info") ? View.VISIBLE : View.GONE);

        if (statusStr.equals("create")) bottomAddLayout.startAnimation(bottomInAnima);
        bottomAddLayout.setVisibility(statusStr.equals("create") ? View.VISIBLE : View.GONE);

        topRadiusLayout.startAnimation(statusStr.equals("area") ? topInAnima : topOutAnima);
        topRadiusLayout.setVisibility(statusStr.equals("area") ? View.VISIBLE : View.GONE);

        if (statusStr.equals("area")) bottomAreaShowTv.startAnimation(bottomInAnima);
        bottomAreaShowTv.setVisibility(statusStr.equals("area") ? View.VISIBLE : View.GONE);

        indiImageV.setVisibility(statusStr.equals("area") ? View.VISIBLE : View.GONE);
        indiImageShadowV.setVisibility(statusStr.equals("area") ? View.VISIBLE : View.GONE);
        toolbarCalcelBtn.setVisibility(statusStr.equals("area") ? View.VISIBLE : View.GONE);
        setSingleMenuItem(statusStr.equals("area") ? "保存" : "编辑", 0);

        // Area mode prefills name, radius and address only when both arrays are non-empty, and
        // then the selected id must exist in each. The add paths clear both inputs right after
        // this returns. setEditMode runs last, after the prefill, so setting the radius text here
        // does not trigger the watcher that draws the preview.
        if (statusStr.equals("area")) {
            toolbar.setNavigationIcon(null);
            if (fenceSerMap.size() > 0 && fenceAllDataMap.size() > 0) {
                FenceListBean fenceSerData = fenceSerMap.get(currentSelectedFenceId);
                bottomAreaShowTv.setText(fenceSerData.getFenceAddress());
                CirFenceData fenceAllData = fenceAllDataMap.get(currentSelectedFenceId);
                FencesBean fencesBean = fenceAllData.getFencesBean();

                topNameEd.setText(fencesBean.getName());
                topRadiusEd.setText(fencesBean.getRadius() + "");
            }
        } else {
            // Leaving area mode always clears isEdit, so a later save that was not started from
            // the edit item creates a fence.
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            isEdit = false;
        }

        // 信息界面隐藏预览圆
        if (statusStr.equals("info") && previewCircle != null) {
            // Only the info state removes the preview circle; the create state leaves it on the
            // map.
            clearMap(previewCircle);
            previewCircle = null;
        }

        // 编辑界面改变
        setEditMode(statusStr.equals("area"));
    }

    // 设置编辑界面状态
    private void setEditMode(boolean isEditMode) {
        // Area mode attaches the radius watcher, creates a GeoCoder and reverse-geocodes the
        // current map centre so the address text fills at once. Leaving area mode detaches the
        // watcher and destroys the GeoCoder.
        if (isEditMode) {
            topRadiusEd.addTextChangedListener(topRadiusTextWatcher);
            chooseSearch = GeoCoder.newInstance();
            chooseSearch.setOnGetGeoCodeResultListener(getGeoCoderResultListener);
            // When the edit item opened area mode, the map has just been moved onto the fence
            // centre, so currentCenter starts there.
            currentCenter = baiduMap.getMapStatus().target;
            chooseSearch.reverseGeoCode(new ReverseGeoCodeOption().location(currentCenter));
        } else {
            topRadiusEd.removeTextChangedListener(topRadiusTextWatcher);
            if (chooseSearch != null)
                chooseSearch.destroy();
        }
    }

    /**
     * Opens a full-screen list of all drawn fences. Picking a row selects that fence and centres
     * the map on it, a row's delete action runs deleteFence, and the add button enters area mode
     * with empty inputs.
     */
    private void showFenceListDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View viewInfo = getLayoutInflater().inflate(R.layout.activity_eaglefencelist, null);
        Toolbar toolbarInfo = (Toolbar) viewInfo.findViewById(R.id.toolbar);
        TextView titleTv = (TextView) viewInfo.findViewById(R.id.toolbar_titleTv);
        titleTv.setText("围栏列表");
        toolbarInfo.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbarInfo.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ListView fenceListV = (ListView) viewInfo.findViewById(R.id.eaglefencelist_listV);
        // The adapter reads the same two arrays, so their changes appear after
        // notifyDataSetChanged. The adapter is kept in a field for deleteCircleFence.
        fenceListAdapter = new EagleFenceListAdapter(mContext, fenceAllDataMap, fenceSerMap, currentSelectedFenceId);
        fenceListV.setAdapter(fenceListAdapter);
        fenceListV.setSelection(fenceAllDataMap.indexOfKey(currentSelectedFenceId));
        fenceListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used as an index into fenceAllDataMap, so the adapter's rows
                // must follow that array's key order.
                currentSelectedFenceId = fenceAllDataMap.keyAt(position);
                bottomInfoSet(currentSelectedFenceId);
                bottomStatusSwitch("info");

                CirFenceData data = fenceAllDataMap.get(currentSelectedFenceId);
                FencesBean fencesBean = data.getFencesBean();
                FencesBean.CenterBean center = fencesBean.getCenter();
                LatLng latLng = new LatLng(center.getLatitude(), center.getLongitude());
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                dialog.dismiss();
            }
        });
        fenceListAdapter.setOnOperaClickListener(new EagleFenceListAdapter.onOperaClickListener() {
            @Override
            public void onDelete(int fenceId) {
                deleteFence(fenceId);
            }
        });

        Button addBtn = (Button) viewInfo.findViewById(R.id.eaglefencelist_addBtn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                bottomStatusSwitch("area");
                topNameEd.setText("");
                topRadiusEd.setText("");
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The window is set up after show(), when the AlertDialog has installed its own layout, so
        // setContentView replaces that layout.
        Window window = dialog.getWindow();
        window.setContentView(viewInfo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window.setWindowAnimations(R.style.bottomDialogAnim); //设置窗口弹出动画
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f5f5f5")));
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(lp);
    }

    //region 监听部分+百度交互
    private Toolbar.OnMenuItemClickListener toolbarMenuItemClick = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The edit title moves the map onto the selected fence and enters area mode for it.
            // The save title creates a fence when nothing is selected or when the panel was opened
            // for adding; otherwise it updates the selected fence.
            if (item.getTitle().toString().equals("编辑")) { // 进入编辑模式
                if (currentSelectedFenceId == -1) {
                    showToast("当前无围栏");
                } else {
                    CirFenceData cirFenceData = fenceAllDataMap.get(currentSelectedFenceId);
                    FencesBean fencesBean = cirFenceData.getFencesBean();
                    FencesBean.CenterBean center = fencesBean.getCenter();
                    // The map is moved onto the fence before the switch, because setEditMode takes
                    // the map centre as currentCenter.
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(center.getLatitude(), center.getLongitude())));

                    bottomStatusSwitch("area");
                    isEdit = true;
                }
            } else { // 保存并返回列表
                if (currentSelectedFenceId == -1 || !isEdit) { // 新建圆
                    createCircleFence();
                } else { // 修改圆
                    updateFence();
                }
            }
            return true;
        }
    };

    /**
     * Keeps the radius input at 5000 or below and redraws the preview as the user types.
     * onTextChanged stores where the last edit inserted text and how many characters it inserted.
     * If the number then fails radiusCheck, exactly those characters are removed. Example: with
     * 500 entered, typing 0 gives 5000, which draws; typing another 0 gives 50000 with start 4 and
     * count 1, so delete(4, 5) restores 5000.
     */
    private TextWatcher topRadiusTextWatcher = new TextWatcher() {
        private int tempCount;
        private int tempStart;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tempStart = start;
            tempCount = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            // An empty field is allowed and leaves the preview as it was.
            if (str.equals("")) {
                return;
            }

            int num = Integer.valueOf(str);
            if (!radiusCheck(num)) {
                // Detached during the delete so the edit does not re-enter this method, then
                // reattached.
                topRadiusEd.removeTextChangedListener(this);
                s.delete(tempStart, tempStart + tempCount);

                tempCount = tempStart = 0;

                topRadiusEd.addTextChangedListener(this);
            } else {
                // 实时绘制预览圆
                if (currentCenter != null) {
                    // The map centre is used first; the elder's position is the fallback until a
                    // centre is known.
                    drawPreviewCircle(currentCenter, num);
                } else if (currentLatlng != null) {
                    drawPreviewCircle(currentLatlng, num);
                }
            }
        }
    };

    // 地图状态改变
    private BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // The pin lifts 15 pixels when a drag or zoom starts and drops back when it ends. Only
            // the end updates state, and both steps run only while the pin is visible, that is, in
            // area mode.
            int isAreaVisible = indiImageV.getVisibility();
            if (isAreaVisible == View.VISIBLE) {
                ObjectAnimator obAnimator = ObjectAnimator.ofFloat(indiImageV, "translationY", 0, -15);
                obAnimator.setInterpolator(new AccelerateInterpolator());
                obAnimator.setDuration(200);
                obAnimator.start();
            }
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LatLng ll = mapStatus.target;

            // 设置定位按钮
            if (currentLatlng != null) {
                // The locate button is disabled while the map centre is within 0.000001 degrees of
                // the elder's position on both axes, and enabled otherwise.
                if (Math.abs(ll.latitude - currentLatlng.latitude) <= 0.000001 &&
                        Math.abs(ll.longitude - currentLatlng.longitude) <= 0.000001) {
                    locateOldBtn.setEnabled(false);
                } else {
                    locateOldBtn.setEnabled(true);
                }
            }

            int isAreaVisible = indiImageV.getVisibility();
            if (isAreaVisible == View.VISIBLE) { // 设置位置显示
                // A new address lookup runs only when there is no previous centre or when either
                // coordinate changed. The centre itself is always updated below and becomes the
                // fence centre on save.
                if (currentCenter == null || ll.latitude != currentCenter.latitude || ll.longitude != currentCenter.longitude) {
                    bottomAreaShowTv.setText("正在定位中");
                    chooseSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
                }
                currentCenter = ll;

                // The preview is redrawn at the new centre with the current input; an empty input
                // draws nothing.
                String numStr = topRadiusEd.getText().toString();
                if (!numStr.equals("")) {
                    Integer num = Integer.valueOf(numStr);
                    // 实时绘制预览圆
                    drawPreviewCircle(currentCenter, num);
                }

                ObjectAnimator obAnimator = ObjectAnimator.ofFloat(indiImageV, "translationY", -15, 0);
                obAnimator.setDuration(200);
                obAnimator.setInterpolator(new AccelerateInterpolator());
                obAnimator.start();
            }
        }
    };

    // 搜索回调
    private OnGetGeoCoderResultListener getGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // Only reverse lookups are issued. A null result, an error code and an empty address
            // all show the same not-found text, so the address text is never blank. That text is
            // what later gets saved as the fence address.
            String geoCodeStr = "未能找到结果";
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                geoCodeStr = reverseGeoCodeResult.getAddress();
            }

            if (geoCodeStr.equals("")) {
                geoCodeStr = "未能找到结果";
            }

            bottomAreaShowTv.setText(geoCodeStr);
        }
    };

    /**
     * Handles every view listed in the annotation, dispatched by view id.
     */
    @Override
    @OnClick({R.id.eaglefence_historyWarnBtn, R.id.zoomOutBtn, R.id.eaglefence_bottomInfoLayout,
            R.id.eaglefence_bottomAddBtn, R.id.zoomInBtn, R.id.eaglefence_locateBtn, R.id.eaglefencetoolbar_calcelBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eaglefence_historyWarnBtn:
                // Opens the alarm history for this mobile and passes a fixed fenceType value to
                // that screen.
                Intent historyIntent = new Intent(mContext, LocationWarnListActivity.class);
                historyIntent.putExtra("mobile", currentMobile);
                historyIntent.putExtra("fenceType", "yingyan");
                startActivity(historyIntent);
                break;
            case R.id.eaglefence_locateBtn:
                // A preview circle, if one exists, moves with the map to the elder's position.
                // With no known position, only the button is disabled.
                if (currentLatlng != null) {
                    if (previewCircle != null) {
                        previewCircle.setCenter(currentLatlng);
                    }

                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(currentLatlng);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }

                locateOldBtn.setEnabled(false);
                break;
            case R.id.eaglefence_bottomInfoLayout:
                showFenceListDialog();
                break;
            case R.id.eaglefence_bottomAddBtn:
                // Opens area mode for adding: both inputs are cleared after the switch, overriding
                // any prefill from the selected fence. isEdit stays false, so save creates a
                // fence.
                bottomStatusSwitch("area");
                topNameEd.setText("");
                topRadiusEd.setText("");
                break;
            case R.id.zoomInBtn:
                // The zoom is read right after the animation starts and compared with one step
                // inside the limit. Matching it disables that button; any other value enables both
                // buttons.
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
                float zoomLeve2 = baiduMap.getMapStatus().zoom;
                if (zoomLeve2 == baiduMap.getMaxZoomLevel() - 1)
                    zoomInBtn.setEnabled(false);
                else {
                    zoomInBtn.setEnabled(true);
                    zoomOutBtn.setEnabled(true);
                }
                break;
            case R.id.zoomOutBtn:
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
                float zoomLevel = baiduMap.getMapStatus().zoom;
                if (zoomLevel == baiduMap.getMinZoomLevel() + 1)
                    zoomOutBtn.setEnabled(false);
                else {
                    zoomOutBtn.setEnabled(true);
                    zoomInBtn.setEnabled(true);
                }
                break;
            case R.id.layout_noNetView:
                getFencelistSer();
                break;
            case R.id.eaglefencetoolbar_calcelBtn: // 取消编辑
                // Cancel restores the selected fence's highlight and info, or opens the create
                // panel when nothing is selected. Only the info case removes the preview circle.
                bottomInfoSet(currentSelectedFenceId);
                if (currentSelectedFenceId == -1) {
                    bottomStatusSwitch("create");
                } else {
                    bottomStatusSwitch("info");
                }
                break;
        }
    }
    //endregion

    //region 百度围栏操作
    // 创建围栏
    private void createCircleFence() {
        // Validates the inputs, builds a trace-service fence bean centred on currentCenter and
        // sends it. The reply comes back through the create callback, which relies on the fields
        // set here.
        String radiusStr = topRadiusEd.getText().toString();
        String nameStr = topNameEd.getText().toString();

        // An empty or zero radius is rejected before it is parsed as an int. For example, "0"
        // fails here, while "6000" passes here and then fails radiusCheck.
        if (radiusStr.isEmpty() || Double.parseDouble(radiusStr) == 0) {
            showToast("半径必须大于0");
            return;
        }

        if (nameStr.isEmpty()) {
            showToast("围栏名称不能为空");
            return;
        }

        int radius = Integer.valueOf(radiusStr);

        if (!radiusCheck(radius)) return;
        this.createFenceRadius = radius;

        // 设置围栏中心
        if (currentCenter == null) {
            // If the map never moved in area mode, the current map centre is used.
            currentCenter = baiduMap.getMapStatus().target;
        }

        String center = currentCenter.longitude + "," + currentCenter.latitude;
        System.out.println("center: " + center);

        // A separate LatLng, so later reassignments of currentCenter do not change where the
        // create callback draws.
        createFenceCenter = new LatLng(currentCenter.latitude, currentCenter.longitude);

        // 描述
        String desc = currentMobile + " 监控: " + currentMobile;

        // build Basic
        createFenceBean = new FencesBean();
        createFenceBean.setName(nameStr);
        createFenceBean.setDescription(desc);

        // Each fence is given one valid window, 0800 to 2200. The numeric settings below are fixed
        // values passed through unchanged.
        List<FencesBean.ValidTimesBean> validTimesBeanList = new ArrayList<>();
        FencesBean.ValidTimesBean validTimesBean = new FencesBean.ValidTimesBean();
        validTimesBean.setBegin_time("0800");
        validTimesBean.setEnd_time("2200");
        validTimesBeanList.add(validTimesBean);
        createFenceBean.setValid_times(validTimesBeanList);

        createFenceBean.setValid_cycle(4);
        createFenceBean.setCoord_type(3);
        createFenceBean.setPrecision(30);
        createFenceBean.setAlarm_condition(3);
        createFenceBean.setCreator(login_name);

        // 监控对象跟报警对象
        List<String> monitoredPersons = new ArrayList<>();
        // One list serves as both monitored persons and observers, and it holds only this mobile.
        monitoredPersons.add(currentMobile);
        createFenceBean.setMonitored_persons(monitoredPersons);
        createFenceBean.setObservers(monitoredPersons);

        // 中心及半径
        FencesBean.CenterBean centerBean = new FencesBean.CenterBean();
        centerBean.setLongitude(currentCenter.longitude);
        centerBean.setLatitude(currentCenter.latitude);
        createFenceBean.setCenter(centerBean);
        createFenceBean.setRadius(radius);

        // 创建围栏
        bdTraceService.createCircleFence(createFenceBean, geoFenceListener);
    }

    // 更新围栏
    private void updateFence() {
        // Uses the same validation as createCircleFence, then sends an edited copy of the selected
        // fence's bean. The centre is replaced only when currentCenter is known; otherwise the old
        // centre is kept.
        String radiusStr = topRadiusEd.getText().toString();
        String nameStr = topNameEd.getText().toString();
        if (radiusStr.isEmpty() || Double.parseDouble(radiusStr) == 0) {
            showToast("半径必须大于0");
            return;
        }

        if (nameStr.isEmpty()) {
            showToast("围栏名称不能为空");
            return;
        }

        int radius = Integer.valueOf(radiusStr);
        if (!radiusCheck(radius)) return;

        CirFenceData fenceData = fenceAllDataMap.get(currentSelectedFenceId);
        // A copy of the cached bean is edited and sent. It replaces the cached bean, and the map
        // circle changes, only after the success callback.
        Gson gson = new Gson();
        FencesBean fencesBean = gson.fromJson(gson.toJson(fenceData.getFencesBean()), FencesBean.class);
        updatingFence = fencesBean;
        fencesBean.setRadius(radius);
        if (currentCenter != null) {
            FencesBean.CenterBean centerBean = new FencesBean.CenterBean();
            centerBean.setLongitude(currentCenter.longitude);
            centerBean.setLatitude(currentCenter.latitude);

            fencesBean.setCenter(centerBean);
        }
        fencesBean.setName(nameStr);

        // The update callback hides the spinner.
        showWaiting(true);
        bdTraceService.updateCircleFence(fencesBean, geoFenceListener);
    }

    // 查询围栏
    private void queryFence(String fenceIds) {
        // fenceIds is a comma-separated list of at most ten ids, as built by getFencelistSer. Each
        // call shows the spinner and each reply hides it.
        showWaiting(true);
        bdTraceService.queryCircleFence(fenceIds, geoFenceListener);
    }

    // 删除围栏
    private void deleteFence(int fenceId) {
        // Deletes on the trace service first. The app-server record and the map circle are removed
        // only after that delete succeeds.
        showWaiting(true);
        bdTraceService.deleteFence(fenceId, geoFenceListener);
    }


    // 处理更新围栏回调
    private void handleUpdateFenceCallBack(String obj) {
        // On success it updates the map circle, the cached bean and the address, returns the panel
        // to info, and saves the address to the app server. The circle's radius is read again from
        // the input, so the input must still hold the value that was sent.
        showWaiting(false);

        Gson gson = new Gson();
        EagleBaseBean baseBean = gson.fromJson(obj, EagleBaseBean.class);
        if (baseBean == null) {
            showToast("修改失败请稍后重试");

        } else {
            int status = baseBean.getStatus();
            String message = baseBean.getMessage();
            if (status != 0) {
                showToast("修改失败: " + message);
            } else {
                CirFenceData fenceData = fenceAllDataMap.get(currentSelectedFenceId);
                Circle circle = (Circle) fenceData.getOverlay();
                if (currentCenter != null) {
                    circle.setCenter(currentCenter);
                } // else 没有移动圆心

                int radius = Integer.valueOf(topRadiusEd.getText().toString());
                circle.setRadius(radius);

                fenceData.setFencesBean(updatingFence);

                FenceListBean fenceSerData = fenceSerMap.get(currentSelectedFenceId);
                // The saved address is whatever the address text shows at this moment.
                fenceSerData.setFenceAddress(bottomAreaShowTv.getText().toString());

                showToast("修改成功");

                bottomInfoSet(currentSelectedFenceId);
                bottomStatusSwitch("info");

                saveFenceSer(currentSelectedFenceId, bottomAreaShowTv.getText().toString());
            }
        }
    }

    // 处理查询圆形围栏回调(根据id返回一条或多条)
    private void handleQueryFenceCallBack(String obj) {
        // Draws every fence in one batch reply, then centres the map on that batch's first fence
        // and selects it. With several batches each reply does this, so the batch answered last
        // decides the selection. A null parse or a total of zero changes nothing.
        System.out.println("query: " + obj);
        showWaiting(false);

        Gson gson = new Gson();
        CirFenceQueryBean fenceQueryBean = gson.fromJson(obj, CirFenceQueryBean.class);
        if (fenceQueryBean == null) return;

        int status = fenceQueryBean.getStatus();
        int total = fenceQueryBean.getSize();
        String message = fenceQueryBean.getMessage();
        if (status != 0) {
            showToast("查询失败: " + message);
        } else if (total > 0) {
            List<FencesBean> fenceBeanList = fenceQueryBean.getFences();
            if (fenceBeanList == null || fenceBeanList.size() < 0) return;
            for (FencesBean fencesBean : fenceBeanList) {
                FencesBean.CenterBean centerBean = fencesBean.getCenter();
                int radius = fencesBean.getRadius();
                int fenceId = fencesBean.getFence_id();
                // 绘制圆形围栏
                drawCircleFence(fenceId, new LatLng(centerBean.getLatitude(), centerBean.getLongitude()), radius, fencesBean);
            }

            FencesBean fencesBean = fenceBeanList.get(0);
            FencesBean.CenterBean centerBean = fencesBean.getCenter();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(centerBean.getLatitude(), centerBean.getLongitude())));

            int fenceId = fencesBean.getFence_id();
            bottomInfoSet(fenceId);
            bottomStatusSwitch("info");
        }
    }

    // 处理创建删除围栏回调
    private void handleCreateDeleteFenceCallBack(String obj, String type) {
        // Create and delete replies share one parse; type picks the message and the follow-up
        // step.
        showWaiting(false);
        System.out.println("create: " + obj);

        Gson gson = new Gson();
        CreateOrDeleteCircleFenceBean circleFenceBean = gson.fromJson(obj, CreateOrDeleteCircleFenceBean.class);
        if (circleFenceBean == null) return;
        int status = circleFenceBean.getStatus();
        int fenceId = circleFenceBean.getFence_id();
        String meg = circleFenceBean.getMessage();
        if (status != 0) {
            if (type.equals("create")) {
                showToast("创建围栏失败: " + meg);
            } else {
                showToast("删除围栏失败: " + meg);
            }
        } else {
            if (type.equals("create")) {
                // The id assigned by the trace service is written into the bean sent earlier
                // before the bean is cached with the circle.
                createFenceBean.setFence_id(fenceId);

                drawCircleFence(fenceId, createFenceCenter, (int) createFenceRadius, createFenceBean);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(createFenceCenter));

                showToast("创建围栏成功");

                // 添加服务器数据
                String address = bottomAreaShowTv.getText().toString();
                FenceListBean fenceListBean = new FenceListBean();
                fenceListBean.setFenceId(fenceId);
                fenceListBean.setEntityName(currentMobile);
                fenceListBean.setFenceAddress(address);
                fenceSerMap.put(fenceId, fenceListBean);

                // A new fence is selected only when nothing was selected before; otherwise the
                // previous selection stays, and the info panel shows it.
                if (currentSelectedFenceId == -1) {
                    bottomInfoSet(fenceId);
                }
                bottomStatusSwitch("info");

                // 保存到服务器
                saveFenceSer(fenceId, address);
            } else {
                // After a trace-service delete, the fence is also removed from the app server and
                // from the map.
                deleteCircleFence(fenceId);
            }
        }
    }

    // 删除服务器上的围栏记录及地图上的圆
    private void deleteCircleFence(final int fenceId) {
        // Runs after the trace service has deleted fenceId. When the app server confirms, the
        // circle is removed from the map and from both arrays. If no fence remains, the create
        // panel opens. Deletion starts only from the list dialog, so fenceListAdapter is set by
        // then.
        Call<BaseBean> call = FpageService.deleteEagleFence(userToken, fenceId);
        call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {
                showWaiting(false);
                CirFenceData fenceData = fenceAllDataMap.get(fenceId);
                Overlay overlay = fenceData.getOverlay();

                clearMap(overlay);
                fenceAllDataMap.remove(fenceId);
                fenceSerMap.remove(fenceId);
                showToast("删除围栏成功");

                int allsize = fenceAllDataMap.size();
                if (allsize <= 0) { // 进入新建状态
                    currentSelectedFenceId = -1;
                    bottomStatusSwitch("create");
                } else if (fenceId == currentSelectedFenceId) { // 进入切换状态
                    // SparseArray keeps its keys sorted, so index 0 holds the smallest remaining
                    // id, which becomes the selection and is centred.
                    currentSelectedFenceId = fenceAllDataMap.valueAt(0).getFenceId();
                    bottomInfoSet(currentSelectedFenceId);
                    bottomStatusSwitch("info");

                    CirFenceData data = fenceAllDataMap.get(currentSelectedFenceId);
                    FencesBean fencesBean = data.getFencesBean();
                    FencesBean.CenterBean center = fencesBean.getCenter();
                    LatLng latLng = new LatLng(center.getLatitude(), center.getLongitude());
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));

                    fenceListAdapter.setSelectedFenceId(currentSelectedFenceId);
                }
                fenceListAdapter.notifyDataSetChanged();
            }
        });
    }


    // 绘制圆形围栏
    private void drawCircleFence(int fenceId, LatLng center, int radius, FencesBean fencesBean) {
        // Adds a red, unfilled circle and stores it with its bean under fenceId. An existing array
        // entry for the same id is replaced.
        CircleOptions ooCircle = new CircleOptions();
        ooCircle.center(center);
        ooCircle.fillColor(Color.TRANSPARENT);
        ooCircle.stroke(new Stroke(5, Color.RED));
        ooCircle.radius(radius);
        ooCircle.visible(true);

        Circle fenceCircle = (Circle) baiduMap.addOverlay(ooCircle);

        CirFenceData cirFenceData = new CirFenceData(fenceId, fenceCircle, fencesBean);
        fenceAllDataMap.put(fenceId, cirFenceData);
    }

    // 绘制预览圆
    private void drawPreviewCircle(LatLng center, int radius) {
        // The first call creates the filled preview circle and centres the map on it. Later calls
        // only move it and change its radius, ignoring a radius of 0 or above 5000 and a null
        // centre.
        if (previewCircle != null) {
            if (radius != 0 && radius <= 5000)
                previewCircle.setRadius(radius);

            if (center != null)
                previewCircle.setCenter(center);
        } else {
            CircleOptions ooCircle = new CircleOptions();
            ooCircle.center(center);
            ooCircle.fillColor(Color.argb(30, 64, 156, 214));
            ooCircle.radius(radius);
            ooCircle.visible(true);

            previewCircle = (Circle) baiduMap.addOverlay(ooCircle);

            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(center));
        }
    }

    // 老人当前位置标志
    private void buildCurrentMark() {
        // Anchor (0.5, 1.0) puts the marker's bottom centre on the elder's position, and the map
        // zooms to three levels below the maximum around it.
        MarkerOptions currentMO = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_position_oldman_red));
        currentMO.title("");
        currentMO.position(currentLatlng);
        currentMO.anchor(0.5f, 1.0f);
        baiduMap.addOverlay(currentMO);

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(currentLatlng);
        float maxZoomLevel = baiduMap.getMaxZoomLevel();
        builder.zoom(maxZoomLevel - 3);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Checks only the upper bound; zero passes here, and createCircleFence and updateFence reject
     * it themselves. The toast appears on every failure, including each rejected keystroke in the
     * watcher.
     */
    private boolean radiusCheck(int radius) {
        if (radius > 5000) {
            showToast("半径过大最大为5000米");
            return false;
        }

        return true;
    }
    //endregion


    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returns false for every POI tap, so nothing here reacts to POI taps.
        return false;
    }


    @Override
    public void onDestroy() {
        // Releases the GeoCoder and the trace service before the base class tears down.
        if (chooseSearch != null) {
            chooseSearch.destroy();
        }
        if (bdTraceService != null) {
            bdTraceService.onDestory();
        }
        super.onDestroy();
    }
}
