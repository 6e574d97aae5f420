package com.fenlavel.eldercare.network.bean;

/**
 * Envelope fields every backend reply carries: resultCode ("0" means success), resultMsg, and
 * the item count total for list and count replies. Subclasses add their own resultBody.
 */
public class BaseBean {

    private String resultCode;
    private String resultMsg;
    private int total;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public int getTotal() {
        return total;
    }
}
