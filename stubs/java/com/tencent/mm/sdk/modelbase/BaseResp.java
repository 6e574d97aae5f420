/*
 * Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase).
 * Plain stand-in (payment): base type of the answers IWXAPI.handleIntent hands on; errCode 0 is
 * success, -1 an error, -2 cancelled by the user.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
