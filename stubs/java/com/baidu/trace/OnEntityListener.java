/*
 * Stand-in for the Baidu trace (eagle-eye) SDK's OnEntityListener. Part of the working trace
 * replacement (see LBSTraceClient).
 */
package com.baidu.trace;

public interface OnEntityListener {

    void onRequestFailedCallback(String message);

    void onAddEntityCallback(String message);

    void onQueryEntityListCallback(String message);

    void onReceiveLocation(TraceLocation traceLocation);
}
