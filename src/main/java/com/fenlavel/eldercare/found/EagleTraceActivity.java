/*
 * Shows the recorded movement track of one linked relative on a map for a chosen date and time
 * window. Once the map is set up, onAfterMap loads the relatives list over the network, makes the
 * first entry the current mobile and flag, and a tap on the toolbar title lets the user switch
 * person. The toolbar menu opens a popup where a date and a start and end time are picked.
 * Confirming converts them to epoch seconds and calls BDTraceService.queryHistoryTrack with
 * trackListener, whose result goes through handler into parsing and drawing. Overlays are kept in
 * overlayList so the next draw can clear them, and the purchase flag gates both the time popup and
 * the query.
 */
package com.fenlavel.eldercare.found;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.OnTrackListener;
import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseMapActivity;
import com.fenlavel.eldercare.found.adapter.LocationListAdapter;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.RelativeListBean;
import com.fenlavel.eldercare.network.service.FpageService;
import com.fenlavel.eldercare.personal.FamilyRelativeActivity;
import com.fenlavel.eldercare.personal.FamilyRelativeDetailActivity;
import com.fenlavel.eldercare.service.BDTraceService;
import com.fenlavel.eldercare.service.bean.HistoryTrackListBean;
import com.fenlavel.eldercare.util.DialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类描述：鹰眼轨迹
 */
public class EagleTraceActivity extends BaseMapActivity {
    /**
     * Bound by ButterKnife in onCreate; onClick enables or disables these two buttons as the zoom
     * level reaches the map's limits.
     */
    @BindView(R.id.zoomInBtn)
    ImageView zoomInBtn;
    @BindView(R.id.zoomOutBtn)
    ImageView zoomOutBtn;
    /**
     * Rebuilt each time showRelaSelectDialog opens it, and dismissed instead when it is already
     * showing.
     */
    private ListPopupWindow relaListDialog;
    /**
     * A new popup and new field views are created on every opening, so the three EditText fields
     * below always point at the latest popup.
     */
    private PopupWindow timeInputWindow;
    private LocationListAdapter locationListAdapter;
    /**
     * Created in onCreate with the service id from the base class, before any query can run, and
     * released in onDestroy.
     */
    private BDTraceService bdTraceService;
    /**
     * datePick writes its result into timeInputDateEd, so it is only reached from listeners inside
     * the time popup that assigned this field.
     */
    private EditText timeInputDateEd, timeInputStartEd, timeInputEndEd;
    /**
     * currentMobile identifies the person whose track is queried, and currentFlag is the purchase
     * flag that isBuyFlag reads. Both start empty, so isBuyFlag returns true until the list has
     * loaded.
     */
    private String currentMobile = "", currentFlag = "";
    //轨迹时间点设置
    private int startTime = -1, endTime = -1;
    //轨迹处理
    private boolean isProcess = false;
    //LatLng点集合
    private ArrayList<LatLng> trackPointList = new ArrayList<>();
    /**
     * Stays null until the first track is drawn, which drawHistoryTrack uses to decide whether to
     * set the zoom.
     */
    protected MapStatusUpdate msUpdate = null;
    //标注绘制集合
    private ArrayList<Overlay> overlayList = new ArrayList<>();
    /**
     * Parses the text in the date field before the picker opens, and formats the picked value back
     * into that field. The OK button parses the combined text with its own pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    /**
     * Assigned from the fields on each OK press, before validation, and written back into a new
     * popup only when all three are non-empty. A rejected range therefore still appears the next
     * time the popup opens.
     */
    private String date = "", start = "", end = "";
    /**
     * Message codes that trackListener puts in msg.what for handler to switch on.
     */
    public static final int QUERYHISTORYTRACK_CODE = 1004, REQUESTFAIL_CODE = 1005;

    /**
     * The trace service reports through these two callbacks. Each one only wraps the string in a
     * Message, so all parsing, drawing and toasts happen in handler.
     */
    private OnTrackListener trackListener = new OnTrackListener() {
        @Override
        public void onQueryHistoryTrackCallback(String s) {
            // msg.obj carries the raw JSON text that handleTrackCallBack parses with Gson.
            Message msg = new Message();
            msg.what = QUERYHISTORYTRACK_CODE;
            msg.obj = s;
            handler.sendMessage(msg);
        }

        @Override
        public void onRequestFailedCallback(String s) {
            // The failure text is attached, but handler shows a fixed toast and does not read it.
            Message msg = new Message();
            msg.what = REQUESTFAIL_CODE;
            msg.obj = s;
            handler.sendMessage(msg);
        }
    };

    /**
     * This handler is created on the main thread along with the activity, so trace results are
     * processed and drawn on that thread. The history track result and a failed request have cases here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both cases hide the waiting indicator that the callers of queryTrace turned on.
            switch (msg.what) {
                case QUERYHISTORYTRACK_CODE:
                    showWaiting(false);
                    handleTrackCallBack((String) msg.obj);
                    break;
                case REQUESTFAIL_CODE:
                    showWaiting(false);
                    showToast("服务器访问失败请稍后重试");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and the trace service is created before the map is set up. That way the
        // service exists by the time onAfterMap loads the person list and a query can follow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eagletrace);
        ButterKnife.bind(this);
        initNoNetView();
        bdTraceService = new BDTraceService(this);
        bdTraceService.setServiceId(eagleServiceId);
        mapView = (MapView) findViewById(R.id.historytrace_mapView);
        mapView.showZoomControls(false);
        // A menu tap checks the purchase flag first. Otherwise it toggles the time popup, and
        // returning true marks the click as handled.
        initToolbar("", 0, null, R.menu.toolbar_singlebtn, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (!isBuyFlag()) {
                    showBuyWarn();
                } else {
                    showTimeInputDialog();
                }
                return true;
            }
        });
        setSingleMenuItem("时间", R.drawable.eagletrace_menutimeset);
        // The down arrow on the title marks it as the control that opens the person list, handled
        // by the toolbar_titleTv case in onClick.
        toolbarTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.location_arrow_down_white, 0);
        setUpMap();
    }

    @Override
    public void onAfterMap() {
        // Starts the network load of relatives once the map is ready. The first returned entry
        // becomes the current person.
        getPersonList();
    }

    /**
     * 查询鹰眼轨迹
     */
    private void queryTrace() {
        // Every caller has already shown the waiting indicator, and showBuyWarn hides it again on
        // the blocked path. startTime and endTime are epoch seconds, and the result arrives later
        // through trackListener.
        if (!isBuyFlag()) {
            showBuyWarn();
        } else {
            bdTraceService.queryHistoryTrack(currentMobile, startTime, endTime, isProcess, trackListener);
        }
    }

    /**
     * 处理轨迹回调
     * @param trackCallInfo 轨迹结果
     */
    private void handleTrackCallBack(String trackCallInfo) {
        // A track is drawn only when status is 0 and size is non-zero. A status of 0 with a null
        // or empty point list draws nothing and shows no toast.
        System.out.println("track: " + trackCallInfo);
        HistoryTrackListBean trackListBean = new Gson().fromJson(trackCallInfo, HistoryTrackListBean.class);
        int status = trackListBean.getStatus();
        int size = trackListBean.getSize();
        if (status == 0 && size != 0) {
            trackListBean.getDistance();
            HistoryTrackListBean.StartPointBean startPoint = trackListBean.getStart_point();
            HistoryTrackListBean.EndPointBean endPoint = trackListBean.getEnd_point();
            List<HistoryTrackListBean.PointsBean> pointList = trackListBean.getPoints();
            if (pointList != null && pointList.size() >= 1) {
                showHistoryTrack(pointList, startPoint, endPoint);
            }
        } else {
            showToast("无轨迹信息");
        }
    }

    /**
     * 展示历史轨迹
     */
    private void showHistoryTrack(List<HistoryTrackListBean.PointsBean> pointList, HistoryTrackListBean.StartPointBean startPoint, HistoryTrackListBean.EndPointBean endPoint) {
        // The list is emptied first so the points from an earlier query do not join the new
        // polyline.
        trackPointList.clear();
        for (int i = 0; i < pointList.size(); i++) {
            HistoryTrackListBean.PointsBean trackPoint = pointList.get(i);
            List<Double> trackPointLocation = trackPoint.getLocation();
            // The location pair is read as longitude then latitude, so index 1 goes into the
            // latitude slot. For example, [116.40, 39.91] becomes LatLng(39.91, 116.40).
            LatLng currentLatLng = new LatLng(trackPointLocation.get(1), trackPointLocation.get(0));
            trackPointList.add(currentLatLng);
        }
        drawHistoryTrack(startPoint, endPoint);
    }

    /**
     * 绘制历史轨迹
     */
    private void drawHistoryTrack(HistoryTrackListBean.StartPointBean startPoint, HistoryTrackListBean.EndPointBean endPoint) {
        // Hands the overlays recorded by the previous draw to clearMap before new ones are added
        // to overlayList.
        clearMap(overlayList);
        LatLng startTrackLatLng = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
        LatLng endTrackLatLng = new LatLng(endPoint.getLatitude(), endPoint.getLongitude());

        //构建Marker图标
        OverlayOptions startOption = new MarkerOptions().position(startTrackLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_start)).zIndex(9).draggable(true);
        OverlayOptions endOption = new MarkerOptions().position(endTrackLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_end)).zIndex(9).draggable(true);

        //构建折线对象
        OverlayOptions polylineOptions = null;
        if (trackPointList.size() >= 2 && trackPointList.size() <= 10000) {
            polylineOptions = new PolylineOptions().width(10).color(Color.RED).points(trackPointList);
        }

        //添加到地图
        Overlay startOverlay = baiduMap.addOverlay(startOption);
        overlayList.add(startOverlay);
        //添加到地图
        if (polylineOptions != null) {
            Overlay trackOverlay = baiduMap.addOverlay(polylineOptions);
            overlayList.add(trackOverlay);
        }
        //添加到地图
        Overlay endOverlay = baiduMap.addOverlay(endOption);
        overlayList.add(endOverlay);

        //将轨迹终点显示在地图的中心位置
        if (msUpdate == null) {
            float mZoom = 20;
            msUpdate = MapStatusUpdateFactory.newLatLngZoom(endTrackLatLng, mZoom);
        } else {
            msUpdate = MapStatusUpdateFactory.newLatLng(endTrackLatLng);
        }
        baiduMap.setMapStatus(msUpdate);
    }

    /**
     * 从服务器获取关联人
     */
    private void getPersonList() {
        // Every path through the callback hides the indicator again. On success refreshList does
        // it.
        showWaiting(true);
        Call<RelativeListBean> relativeReadCall = FpageService.getRelativeList(userToken);
        relativeReadCall.enqueue(new Callback<RelativeListBean>() {
            @Override
            public void onResponse(Call<RelativeListBean> call, Response<RelativeListBean> response) {
                if (response.isSuccessful()) {
                    RelativeListBean relativeListBean = response.body();
                    if (relativeListBean == null) {
                        DialogUtil.createToast(mContext, "数据访问失败", false);
                        showWaiting(false);
                    } else {
                        String resultCode = relativeListBean.getResultCode();
                        String resultMsg = relativeListBean.getResultMsg();
                        RelativeListBean.ResultBodyBean resultBodyBean = relativeListBean.getResultBody();
                        // The list is used only when the body is present and the result code is
                        // "0"; any other code is treated as an error.
                        if (resultBodyBean != null && resultCode.equals("0")) {
                            ArrayList<RelativeListBean.ResultBodyBean.PhoneinfosBean> personList = (ArrayList<RelativeListBean.ResultBodyBean.PhoneinfosBean>) resultBodyBean.getPhoneinfos();
                            refreshList(personList);
                        } else {
                            // No toast is shown for the token-invalid code; other error codes show
                            // the server message.
                            if (!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {
                                DialogUtil.createToast(mContext, resultMsg, false);
                            }
                            showWaiting(false);
                        }
                    }
                } else {
                    DialogUtil.createToast(mContext, "数据访问失败", false);
                    showWaiting(false);
                }
            }

            @Override
            public void onFailure(Call<RelativeListBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                showWaiting(false);
                // The network state goes to isNet; tapping layout_noNetView later calls
                // getPersonList again through onClick.
                isNet(isNetConnected);
                DialogUtil.createToast(mContext, "服务器访问失败请稍后重试", false);
            }
        });
    }

    /**
     * 刷新dialog列表中的内容
     *
     * @param personList 关联人列表
     */
    private void refreshList(final ArrayList<RelativeListBean.ResultBodyBean.PhoneinfosBean> personList) {
        // The first person is the default selection. The adapter gets their mobile so it can mark
        // the current row.
        if (personList != null && personList.size() > 0) {
            RelativeListBean.ResultBodyBean.PhoneinfosBean firstPerson = personList.get(0);
            // locationListAdapter is assigned only here, so the person list popup has rows only
            // after a non-empty list has loaded.
            locationListAdapter = new LocationListAdapter(mContext, personList, firstPerson.getMobile());
            String firstMobile = firstPerson.getMobile();
            String firstName = firstPerson.getName();
            String firstFlag = firstPerson.getFlag();
            currentMobile = firstMobile;
            currentFlag = firstFlag;
            toolbarTitleTv.setText(firstName);
            showWaiting(false);
        } else {
            // With no relatives the screen cannot work, so both dialog buttons end this activity.
            showWaiting(false);
            //创建对话框
            DialogUtil.createAlertDialog(0, mContext, null, "您还未绑定亲属无法使用此功能，是否需要录入亲属信息?",
                    "是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The list screen starts first and the detail screen second, with type
                            // "new". This activity then finishes, so returning from the detail
                            // screen lands on the list.
                            startActivity(new Intent(mContext, FamilyRelativeActivity.class));
                            Intent intent = new Intent(mContext, FamilyRelativeDetailActivity.class);
                            intent.putExtra("type", "new");
                            startActivity(intent);
                            finish();
                        }
                    },
                    "不需要",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        }
    }

    /**
     * 设备已购买标志
     */
    private boolean isBuyFlag() {
        // Returns true when the flag is empty or exactly "Yes", and the match is case-sensitive.
        // For example, "Yes" gives true, "yes" gives false, and an empty flag gives true.
        return TextUtils.isEmpty(currentFlag) || currentFlag.equals("Yes");
    }

    /**
     * 显示购买提示
     */
    private void showBuyWarn() {
        // Hides the waiting indicator, since queryTrace's callers have already turned it on.
        showWaiting(false);
        DialogUtil.createV7AlertDialog(mContext,
                "提示",
                "\n温馨提示：此功能仅支持联通康养云用户，详询1234567\n",
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, null).create().show();
    }

    /*----------------------------查询时间设置-----------------------------*/
    private void showTimeInputDialog() {
        // A second menu tap closes an open popup instead of building another one.
        if (timeInputWindow != null && timeInputWindow.isShowing()) {
            timeInputWindow.dismiss();
        } else {
            View timeInputView = View.inflate(this, R.layout.dialog_trace_timeinput, null);
            timeInputWindow = new PopupWindow(timeInputView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            timeInputDateEd = (EditText) timeInputView.findViewById(R.id.tracetimeset_dateEd);
            timeInputStartEd = (EditText) timeInputView.findViewById(R.id.tracetimeset_startEd);
            timeInputEndEd = (EditText) timeInputView.findViewById(R.id.tracetimeset_endEd);
            // Restores the last confirmed values only when all three are set; otherwise the fields
            // start empty.
            if (!date.isEmpty() && !start.isEmpty() && !end.isEmpty()) {
                timeInputDateEd.setText(date);
                timeInputStartEd.setText(start);
                timeInputEndEd.setText(end);
            }
            Button timeOkBtn = (Button) timeInputView.findViewById(R.id.tracetimeset_okBtn);
            Button timeCancelBtn = (Button) timeInputView.findViewById(R.id.tracetimeset_cancelBtn);
            // Each field opens its picker on both click and focus. A first tap on an unfocused
            // EditText only gives it focus, and later taps on the focused field arrive as clicks.
            timeInputDateEd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePick(timeInputDateEd.getText().toString());
                }
            });
            timeInputDateEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        datePick(timeInputDateEd.getText().toString());
                    }
                }
            });
            timeInputStartEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        timePickHourMin(timeInputStartEd, timeInputStartEd.getText().toString());
                    }
                }
            });
            timeInputStartEd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timePickHourMin(timeInputStartEd, timeInputStartEd.getText().toString());
                }
            });
            timeInputEndEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        timePickHourMin(timeInputEndEd, timeInputEndEd.getText().toString());
                    }
                }
            });
            timeInputEndEd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timePickHourMin(timeInputEndEd, timeInputEndEd.getText().toString());
                }
            });
            timeOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Date and time are joined before parsing, and start must be strictly earlier
                    // than end. For example, "08:30" to "09:15" is accepted, while "10:00" to
                    // "10:00" is rejected because compareTo returns 0.
                    SimpleDateFormat date2format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    date = timeInputDateEd.getText().toString();
                    start = timeInputStartEd.getText().toString();
                    end = timeInputEndEd.getText().toString();
                    if (!date.isEmpty() && !start.isEmpty() && !end.isEmpty()) {
                        System.out.println(date + " " + start);
                        System.out.println(date + " " + end);
                        try {
                            Date startDate = date2format.parse(date + " " + start);
                            Date endDate = date2format.parse(date + " " + end);
                            //轨迹起止时间转换
                            if (startDate.compareTo(endDate) >= 0) {
                                showToast("结束时间必须比开始时间大");
                                return;
                            } else {
                                // Milliseconds are divided by 1000 to give epoch seconds in an
                                // int, the form queryTrace passes to the trace service.
                                startTime = (int) (startDate.getTime() / 1000);
                                endTime = (int) (endDate.getTime() / 1000);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            showToast("请选择查询时间");
                            return;
                        }
                        // The popup closes and processing is turned on before the waiting
                        // indicator and the query. Unparseable text returns earlier with the popup
                        // still open.
                        timeInputWindow.dismiss();
                        isProcess = true;
                        showWaiting(true);
                        queryTrace();
                    } else {
                        showToast("请选择查询时间");
                    }
                }
            });
            timeCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeInputWindow.dismiss();
                }
            });
            // An outside-touchable popup with a background drawable closes when the user touches
            // outside it. It drops down under the toolbar.
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#ffffff"));
            timeInputWindow.setOutsideTouchable(true);
            timeInputWindow.setBackgroundDrawable(dw);
            timeInputWindow.showAsDropDown(toolbar);
        }
    }

    private void timePickHourMin(final EditText inputEd, String time) {
        // Text that is empty or does not parse as HH:mm leaves the picker at the current time. The
        // picked value is formatted back as HH:mm into the field passed in.
        Date selectDate = new Date();
        if (time != null && !time.isEmpty()) {
            try {
                selectDate = timeFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // With only hours and minutes shown, the date part of the passed milliseconds does not
        // affect the picked text.
        TimePickerDialog mDialogHourMin = new TimePickerDialog.Builder()
                .setSureStringId("确认")
                .setCancelStringId("取消")
                .setTitleStringId("请选择时间")
                .setCyclic(false)
                .setHourText("时")
                .setMinuteText("分")
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(Color.BLACK)
                .setWheelItemTextSize(16)
                .setCurrentMillseconds(selectDate.getTime())
                .setType(Type.HOURS_MINS)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        Date date = new Date(millseconds);
                        String text = timeFormat.format(date);
                        inputEd.setText(text);
                    }
                })
                .build();

        mDialogHourMin.show(getSupportFragmentManager(), "hourmin");
    }

    private void datePick(String date) {
        // Text that is empty or does not parse falls back to today as the picker's starting value.
        Date selectDate = new Date();
        if (date != null && !date.isEmpty()) {
            try {
                selectDate = dateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        //选择日期起止时间点
        long aYear = 365 * 24 * 60 * 60 * 1000L;

        TimePickerDialog mDateDialog = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        Date date = new Date(millseconds);
                        String text = dateFormat.format(date);
                        // Writes into the popup's date field, which showTimeInputDialog assigned
                        // before any listener could call datePick.
                        timeInputDateEd.setText(text);
                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setTitleStringId("请选择日期")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - aYear)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(selectDate.getTime())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(Color.BLACK)
                .setWheelItemTextSize(16)
                .build();
        mDateDialog.show(getSupportFragmentManager(), "date");
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves map POI taps unhandled on this screen.
        return false;
    }

    /**
     * 人选择列表
     */
    private void showRelaSelectDialog() {
        // Tapping the title again closes the list. Before any relatives have loaded, the adapter
        // set here is null.
        if (relaListDialog != null && relaListDialog.isShowing()) {
            relaListDialog.dismiss();
        } else {
            relaListDialog = new ListPopupWindow(this);
            relaListDialog.setAdapter(locationListAdapter);
            relaListDialog.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            relaListDialog.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            relaListDialog.setAnchorView(toolbar);
            relaListDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            relaListDialog.setModal(true);

            relaListDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The adapter highlight always moves to the tapped row. Person state, the map
                    // and the query change only when a different mobile is chosen; tapping the
                    // same person just closes the list.
                    LocationListAdapter listAdapter = (LocationListAdapter) adapterView.getAdapter();
                    RelativeListBean.ResultBodyBean.PhoneinfosBean tempBean = listAdapter.getItem(position);
                    String clickName = tempBean.getName();
                    String clickMobile = tempBean.getMobile();
                    listAdapter.setCurrentMobile(clickMobile);
                    listAdapter.notifyDataSetChanged();
                    if (!currentMobile.equals(clickMobile)) {
                        toolbarTitleTv.setText(clickName);
                        currentMobile = tempBean.getMobile();
                        currentFlag = tempBean.getFlag();
                        clearMap(overlayList);
                        // A value of -1 means no time window has been confirmed yet, so switching
                        // person only clears the map. Once a window exists, the new person's track
                        // is queried for that same window.
                        if (startTime != -1 && endTime != -1) {
                            showWaiting(true);
                            queryTrace();
                        }
                    }
                    relaListDialog.dismiss();
                }
            });
            relaListDialog.show();
        }
    }

    @OnClick({R.id.toolbar_titleTv, R.id.zoomInBtn, R.id.zoomOutBtn, R.id.layout_noNetView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zoomInBtn:
                baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
                // The zoom is read right after the animation is requested and compared with one
                // below the maximum. At that value zoom-in is disabled; otherwise both buttons are
                // enabled.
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
                // Mirrors the zoom-in case: at one above the minimum zoom, zoom-out is disabled;
                // otherwise both buttons are enabled.
                float zoomLevel = baiduMap.getMapStatus().zoom;
                if (zoomLevel == baiduMap.getMinZoomLevel() + 1)
                    zoomOutBtn.setEnabled(false);
                else {
                    zoomOutBtn.setEnabled(true);
                    zoomInBtn.setEnabled(true);
                }
                break;
            case R.id.toolbar_titleTv:
                showRelaSelectDialog();
                break;
            case R.id.layout_noNetView:
                // Tapping the no-network layout reloads the person list.
                getPersonList();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is released only when it was created, since onCreate sets it before anything
        // else uses it.
        if (bdTraceService != null) {
            bdTraceService.onDestory();
        }
    }
}
