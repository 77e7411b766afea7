/*
 * Wraps a single MvpStickerMessageBean under the key data.
 */
package com.wellanix.agora.bean;


public class MvpStickerMessageBeanForResp {
    private MvpStickerMessageBean data;

    public MvpStickerMessageBean getData() {
        return data;
    }
}
