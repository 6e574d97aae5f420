package com.fenlavel.eldercare.EventBus;

/**
 * 余额变化的通知
 */
public class BalanceChangeBean {
}
