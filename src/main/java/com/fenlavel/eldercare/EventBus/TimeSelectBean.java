package com.fenlavel.eldercare.EventBus;

/**
 * 通知服务时间已选择 (date "yyyy-MM-dd", time "HH:mm")
 */
public class TimeSelectBean {

    private String date;
    private String time;

    public TimeSelectBean(String date, String time) {
        this.date = date;
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
