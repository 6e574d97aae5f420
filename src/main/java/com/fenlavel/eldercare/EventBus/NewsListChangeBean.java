package com.fenlavel.eldercare.EventBus;

/**
 * 消息列表刷新的通知
 */
public class NewsListChangeBean {
}
