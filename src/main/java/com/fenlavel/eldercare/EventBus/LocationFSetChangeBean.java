package com.fenlavel.eldercare.EventBus;

/**
 * 通知围栏开关已改变，check表示是否开启
 */
public class LocationFSetChangeBean {

    private boolean check;

    public LocationFSetChangeBean(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }
}
