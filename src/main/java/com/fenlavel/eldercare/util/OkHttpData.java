package com.fenlavel.eldercare.util;

import com.alibaba.fastjson.JSONObject;

/**
 * One parsed reply envelope of OkHttpUtil: resultCode, resultMsg and the resultBody object
 * (null when the reply has none).
 */
public class OkHttpData {
    private String resultCode;
    private String resultMsg;
    private JSONObject resultBody;

    public OkHttpData(String resultCode, String resultMsg, JSONObject resultBody) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.resultBody = resultBody;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public JSONObject getResultBody() {
        return resultBody;
    }
}
