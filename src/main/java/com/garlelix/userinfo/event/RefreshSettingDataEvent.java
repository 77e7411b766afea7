package com.garlelix.userinfo.event;

/**
 * 设置页数据需要刷新
 */
public class RefreshSettingDataEvent {
}
