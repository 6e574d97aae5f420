/*
 * Broadcast receiver that, on each broadcast it gets, checks whether the wifi and mobile networks
 * are both available and connected. It reports the result through one NetChangeListener and reads
 * no data from the intent itself. setNetChangeListener must be called before the first broadcast
 * arrives, because onReceive calls the listener without a check.
 */
package com.fenlavel.eldercare.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    private NetChangeListener netChangeListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isWifi  = isWifiConnected(connMgr);  // wifi
        boolean isMobile = isMobileConnected(connMgr);  // 手机网络

        System.out.println("isWifi:" + isWifi + "|isMobile:"
                + isMobile);

        // Neither network gives (false,false,false), mobile only gives (true,false,true), wifi
        // only gives (true,true,false) and both give (true,true,true). netState is true whenever
        // either network is connected.
        if (!isWifi && !isMobile) {
            netChangeListener.setState(false,false,false);
        }else if (!isWifi) {
            netChangeListener.setState(true,false,true);
        }else if (!isMobile) {
            netChangeListener.setState(true,true,false);
        }else {
            netChangeListener.setState(true,true,true);
        }
    }

    /**
     * 判断WIFI网络是否可用
     */
    public boolean isWifiConnected(ConnectivityManager connMgr) {
        NetworkInfo wifiNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Requires both isAvailable and isConnected. A null info, as returned for a network type
        // the device does not support, counts as not connected.
        if (wifiNetInfo != null && wifiNetInfo.isAvailable() && wifiNetInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断MOBILE网络是否可用
     */
    public boolean isMobileConnected(ConnectivityManager connMgr) {
        NetworkInfo mobNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Uses the same rule as the wifi check: null, unavailable or not connected all give false.
        if (mobNetInfo != null && mobNetInfo.isAvailable() && mobNetInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public void setNetChangeListener(NetChangeListener netChangeListener) {
        this.netChangeListener = netChangeListener;
    }

    //写一个接口,让Activity实现并接受信息
    public interface NetChangeListener{
        /**
         * 设置网络状态
         * @param netState 网络启用状态（如果为False则代表网络断开连接）
         * @param isWifi 是否是wifi网络
         * @param isMobile 是否是手机网络
         */
        void setState(boolean netState, boolean isWifi, boolean isMobile);
    }
}
