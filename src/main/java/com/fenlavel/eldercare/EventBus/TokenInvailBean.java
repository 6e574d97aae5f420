package com.fenlavel.eldercare.EventBus;

/**
 * token失效的通知
 */
public class TokenInvailBean {
}
