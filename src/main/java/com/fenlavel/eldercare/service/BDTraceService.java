/*
 * Wraps a Baidu LBS trace client for entity listing, history-track queries and circular geofence
 * create, query, update and delete. Construct it with a Context, then call the chainable
 * setServiceId before any request, because each request passes serviceId, which defaults to 0.
 * Each method flattens its arguments or a fence bean into the client's parameter list and hands
 * the results to the caller's listener. onDestory releases the client.
 */
package com.fenlavel.eldercare.service;

import android.content.Context;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnGeoFenceListener;
import com.baidu.trace.OnTrackListener;
import com.fenlavel.eldercare.service.bean.CirFenceQueryBean;
import com.fenlavel.eldercare.util.StringUtils;

import java.util.List;

/**
 * 百度轨迹跟踪Service封装
 */
public class BDTraceService {

    private LBSTraceClient client = null;
    /**
     * Passed to every client request; stays 0 until setServiceId is called.
     */
    private long serviceId = 0;

    public BDTraceService(Context context) {
        //初始化轨迹服务客户端
        if (null == client) {
            client = new LBSTraceClient(context);
        }
        //设置定位和围栏通知的协议（http或https）
        client.setProtocolType(1);
    }

    /**
     * Returns this so setup chains, e.g. new BDTraceService(ctx).setServiceId(id).
     */
    public BDTraceService setServiceId(long Id) {
        this.serviceId = Id;
        return this;
    }

    /**
     * Requests only the first page, holding up to 100 entities, with no column filter and
     * activeTime 0.
     */
    public void queryEntityList(String entities, final OnEntityListener entityListener) {
        String columnKey = "";   //检索的属性字段
        int returnType = 0;      //返回结果中坐标类型0为百度经纬度坐标，1为国标标准经纬度坐标
        int activeTime = 0;      //指定活跃时间，早于（当前时间-activeTime）的entity将返回inactive_entity_list
        int pageSize = 100;      //页面大小
        int pageIndex = 1;       //页面索引

        client.queryEntityList(serviceId, entities, columnKey,
                returnType, activeTime, pageSize, pageIndex, entityListener);
    }

    public void queryHistoryTrack(String entityName, int startTime, int endTime
            , boolean isProcessed, OnTrackListener trackListener) {
        String processOption = null;
        int simpleReturn = 0;   //是否简单返回
        int isProcessedI = 0;
        // A processed query sends flag 1 with the denoise, vacuate and map-match options;
        // otherwise it sends flag 0 and a null option.
        if (isProcessed) {
            isProcessedI = 1;
            processOption = "need_denoise=1,need_vacuate=1,need_mapmatch=1";
        }
        // Only the first page of up to 5000 points is requested.
        int pageSize = 5000;
        int pageIndex = 1;
        client.queryHistoryTrack(serviceId, entityName, simpleReturn, isProcessedI, processOption,
                startTime, endTime, pageSize, pageIndex, trackListener);
    }

    public void createCircleFence(CirFenceQueryBean.FencesBean fence, OnGeoFenceListener geoFenceListener) {
        //围栏需管理员权限
        String creator = "admin";
        String fence_name = fence.getName();
        String description = fence.getDescription();
        // Only the first monitored person is sent, so the list must hold at least one entry.
        String monitored_persons = fence.getMonitored_persons().get(0);
        List<String> observersAry = fence.getObservers();
        // Observers are sent as a single comma-joined string.
        String observers = StringUtils.join(",", observersAry);

        List<CirFenceQueryBean.FencesBean.ValidTimesBean> valid_times = fence.getValid_times();
        String valid_time_str = "";
        // Ranges are joined as "begin,end" with ";" between them; e.g. (08:00,12:00) and
        // (14:00,18:00) give "08:00,12:00;14:00,18:00", and an empty list gives "".
        for (int j = 0; j < valid_times.size(); j++) {
            CirFenceQueryBean.FencesBean.ValidTimesBean vt = valid_times.get(j);
            String begin_time = vt.getBegin_time();
            String end_time = vt.getEnd_time();
            String time_range = begin_time + "," + end_time;
            if (j == valid_times.size() - 1)
                valid_time_str += time_range;
            else
                valid_time_str += (time_range + ";");

        }
        int valid_cycle = fence.getValid_cycle();
        // valid_date and valid_days are always sent empty.
        String valid_date = "";
        String valid_days = "";
        int coord_type = fence.getCoord_type();       //围栏坐标类型1为百度经纬度坐标，2为国标标准经纬度坐标
        CirFenceQueryBean.FencesBean.CenterBean center = fence.getCenter();
        // Longitude comes first, then latitude.
        String center_str = center.getLongitude() + "," + center.getLatitude();    //圆形围栏中心点,包含两部分，即：“圆形围栏中心点经度”和“圆形围栏中心点纬度”
        double raidus = fence.getRadius();                  //圆形围栏半径
        int precision = fence.getPrecision();       //运动轨迹的精度阀值
        int alarm_condition = fence.getAlarm_condition(); //报警条件
        client.createCircularFence(serviceId, creator, fence_name, description, monitored_persons, observers,
                valid_time_str, valid_cycle, valid_date, valid_days,
                coord_type, center_str, raidus, precision, alarm_condition, geoFenceListener);
    }

    public void queryCircleFence(String fenceIds, OnGeoFenceListener geoFenceListener) {
        // An empty creator is sent; fenceIds is passed through as given.
        String creator = "";
        client.queryFenceList(serviceId, creator, fenceIds, geoFenceListener);
    }

    public void updateCircleFence(CirFenceQueryBean.FencesBean fence, OnGeoFenceListener geoFenceListener) {
        String fence_name = fence.getName();
        // The fence id selects the fence to change; unlike create, update sends no creator.
        int fence_id = fence.getFence_id();
        String description = fence.getDescription();
        String monitored_persons = fence.getMonitored_persons().get(0);
        List<String> observersAry = fence.getObservers();
        String observers = StringUtils.join(",", observersAry);
        List<CirFenceQueryBean.FencesBean.ValidTimesBean> valid_times = fence.getValid_times();
        String valid_time_str = "";
        for (int j = 0; j < valid_times.size(); j++) {
            CirFenceQueryBean.FencesBean.ValidTimesBean vt = valid_times.get(j);
            String begin_time = vt.getBegin_time();
            String end_time = vt.getEnd_time();
            String time_range = begin_time + "," + end_time;
            if (j == valid_times.size() - 1)
                valid_time_str += time_range;
            else
                valid_time_str += (time_range + ";");
        }
        int valid_cycle = fence.getValid_cycle();
        String valid_date = "";
        String valid_days = "";
        int coord_type = fence.getCoord_type();       //围栏坐标类型1为百度经纬度坐标，2为国标标准经纬度坐标
        CirFenceQueryBean.FencesBean.CenterBean center = fence.getCenter();
        double longitude = center.getLongitude();
        double latitude = center.getLatitude();
        String center_str = longitude + "," + latitude;    //圆形围栏中心点,包含两部分，即：“圆形围栏中心点经度”和“圆形围栏中心点纬度”
        int raidus = fence.getRadius();                  //圆形围栏半径
        int precision = fence.getPrecision();       //运动轨迹的精度阀值
        int alarm_condition = fence.getAlarm_condition(); //报警条件
        client.updateCircularFence(serviceId, fence_name, fence_id, description, monitored_persons, observers,
                valid_time_str, valid_cycle, valid_date, valid_days,
                coord_type, center_str, raidus, precision, alarm_condition, geoFenceListener);
    }

    public void deleteFence(int fence_id, OnGeoFenceListener fenceListener) {
        client.deleteFence(serviceId, fence_id, fenceListener);
    }

    public void onDestory() {
        // Releases the underlying client; this wrapper should not be used afterward.
        client.onDestroy();
    }
}
