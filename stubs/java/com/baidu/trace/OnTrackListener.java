/*
 * Stand-in for the Baidu trace (eagle-eye) SDK's OnTrackListener. Part of the working trace
 * replacement (see LBSTraceClient).
 */
package com.baidu.trace;

public interface OnTrackListener {

    void onQueryHistoryTrackCallback(String message);

    void onRequestFailedCallback(String message);
}
