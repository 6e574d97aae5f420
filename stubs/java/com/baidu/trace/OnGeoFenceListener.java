/*
 * Stand-in for the Baidu trace (eagle-eye) SDK's OnGeoFenceListener. Part of the working trace
 * replacement (see LBSTraceClient).
 */
package com.baidu.trace;

public interface OnGeoFenceListener {

    void onCreateCircularFenceCallback(String message);

    void onQueryFenceListCallback(String message);

    void onUpdateCircularFenceCallback(String message);

    void onDeleteFenceCallback(String message);

    void onRequestFailedCallback(String message);
}
