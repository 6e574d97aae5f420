package com.fenlavel.eldercare.EventBus;

/**
 * 用户退出登录的通知
 */
public class LogoutBean {
}
