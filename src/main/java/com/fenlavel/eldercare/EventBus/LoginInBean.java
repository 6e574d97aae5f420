package com.fenlavel.eldercare.EventBus;

/**
 * 用户登录的通知
 */
public class LoginInBean {
}
