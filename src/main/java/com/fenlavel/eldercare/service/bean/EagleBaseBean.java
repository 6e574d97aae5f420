package com.fenlavel.eldercare.service.bean;

/**
 * Common part of the trace (eagle-eye) service replies, read with Gson: status 0 means
 * success, message says why otherwise.
 */
public class EagleBaseBean {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
