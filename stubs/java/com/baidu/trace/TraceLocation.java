/*
 * Stand-in for the Baidu trace (eagle-eye) SDK's TraceLocation. Part of the working trace
 * replacement: a device-side realtime fix. This client gathers no fixes of its own, so none is ever
 * made; the type is only named by OnEntityListener.
 */
package com.baidu.trace;

public class TraceLocation {

    private TraceLocation() {
    }
}
