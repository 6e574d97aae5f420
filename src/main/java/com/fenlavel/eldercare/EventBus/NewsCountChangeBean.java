package com.fenlavel.eldercare.EventBus;

/**
 * 未读消息数量变化的通知
 */
public class NewsCountChangeBean {
}
