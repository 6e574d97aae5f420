/*
 * Stand-in for the Alipay client SDK's PayTask (com.alipay.sdk.app).
 * Plain stand-in (payment): no payment happens. pay() answers at once with a result in the
 * SDK's "key={value};..." format whose resultStatus is 6001 (the user left the payment), so the
 * order stays unpaid; checkAccountIfExist() reports an account, so the app goes on to pay().
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Result status of the stand-in: not 9000 (paid). */
    public static final String RESULT_STATUS = "6001";

    private static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        return "resultStatus={" + RESULT_STATUS + "};memo={Payment cancelled by the user};result={}";
    }

    public boolean checkAccountIfExist() {
        return true;
    }

    /** The order string of the last pay call (null before any). */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }
}
