package com.fenlavel.eldercare.EventBus;

/**
 * 用户修改信息后的通知
 */

public class UserInfoChangeBean {
}
