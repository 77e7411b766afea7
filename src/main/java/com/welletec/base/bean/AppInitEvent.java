package com.welletec.base.bean;

/**
 * 用户同意隐私协议后通知初始化 SDK
 */
public class AppInitEvent {
}
