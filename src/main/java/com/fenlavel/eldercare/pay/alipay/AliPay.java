/*
 * Runs Alipay SDK calls off the main thread and reports their outcomes back through the caller's
 * Handler. pay() and check() each build a PayTask on the stored activity inside a fresh thread,
 * then send a Message whose what is SDK_PAY_FLAG with the result string, or SDK_CHECK_FLAG with a
 * Boolean, so the handler has to switch on what before reading obj.
 */
package com.fenlavel.eldercare.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝操作
 *
 */
public class AliPay {

    private Activity activity;
    private String payInfo;
    private Handler handler;

    /**
     * 支付
     */
    public static final int SDK_PAY_FLAG = 1;

    /**
     * 判断支付宝是否安装
     */
    public static final int SDK_CHECK_FLAG = 2;

    /**
     * 创建支付宝
     *
     * @param activity 安装支付宝的activity
     * @param handler  处理支付宝返回的数据
     */
    public AliPay(Activity activity, Handler handler, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.handler = handler;
    }

    /**
     * 开始支付
     */
    public void pay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow returns, which is why this runs on its
                // own thread rather than the UI thread.
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 判断支付宝是否安装
     */
    public void check() {
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                boolean isExist = payTask.checkAccountIfExist();
                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                // The boolean is autoboxed, so the handler must cast msg.obj to Boolean, not
                // String as for a pay result.
                msg.obj = isExist;
                handler.sendMessage(msg);
            }
        };
        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }
}
