/*
 * Collects shared constants: integer codes for page navigation, string keys for the states a
 * service order can be in, and the Chinese labels shown on order action buttons. It also holds
 * orderType, one mutable static that any caller can read or overwrite.
 */
package com.fenlavel.eldercare.util;

/**
 * 静态变量可以写一些常量
 */

public final class Constants {


    /*
    页面跳转代码常量
     */
    public final static int INTENT_FPAGE_CODE = 0;
    /**
     * Page codes run consecutively upward from zero, so each one is distinct, and a new page
     * should take the next unused number.
     */
    public final static int INTENT_HSERVER_CODE = 1;
    public final static int INTENT_ORDER_CODE = 2;
    public final static int INTENT_FOUND_CODE = 3;
    public final static int INTENT_PERSONAL_CODE = 4;
    public final static int INTENT_SHOP_CODE = 5;
    public final static int INTENT_ORDERSERVER_CODE = 6;

    /*
    订单状态常量
     */
    public final static String HSERORDER_STATUS_TOPAY = "toPay";
    /**
     * Status keys are compared as exact, case-sensitive strings, so their spelling must match the
     * status values they are checked against.
     */
    public final static String HSERORDER_STATUS_TOREFUND = "toRefund";
    public final static String HSERORDER_STATUS_TOSIGNIN = "toSignIn";
    public final static String HSERORDER_STATUS_SIGNOUT = "signOut";
    public final static String HSERORDER_STATUS_TOEVAL = "toEval";
    public final static String HSERORDER_STATUS_REFUND = "refund";
    public final static String HSERORDER_STATUS_FINISH = "finish";
    public final static String HSERORDER_STATUS_TOSIGNOUT = "toSignOut";

    /*
    订单按钮名称常量
     */
    public final static String HSERORDER_STATUS_BTNNAME_TRACK = "流程跟踪";
    /**
     * Button labels are display text shown to users, not keys, so changing one only changes what
     * appears on screen.
     */
    public final static String HSERORDER_STATUS_BTNNAME_REFUNDRATE = "退款进度";
    public final static String HSERORDER_STATUS_BTNNAME_REFUNDDetail = "退款明细";
    public final static String HSERORDER_STATUS_BTNNAME_TOPAY = "去付款";
    public final static String HSERORDER_STATUS_BTNNAME_CANCEL = "取消订单";
    public final static String HSERORDER_STATUS_BTNNAME_DELETE = "删除订单";
    public final static String HSERORDER_STATUS_BTNNAME_TOEVAL = "去评价";
    public final static String HSERORDER_STATUS_BTNNAME_SHOWEVAL = "查看评价";

    /*
    当前订单类型
     */
    public static String orderType = "";
}
