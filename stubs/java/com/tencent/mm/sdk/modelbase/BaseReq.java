/*
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase).
 * Plain stand-in (payment): base type of the requests IWXAPI.sendReq takes.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
