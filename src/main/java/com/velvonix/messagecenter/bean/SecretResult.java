package com.velvonix.messagecenter.bean;

/**
 * 秘聊列表
 */
public class SecretResult {
}
