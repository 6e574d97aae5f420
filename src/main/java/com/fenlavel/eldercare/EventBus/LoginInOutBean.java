package com.fenlavel.eldercare.EventBus;

/**
 * 用户登录/退出登录的通知，收到后重新读取登录信息
 */
public class LoginInOutBean {
}
