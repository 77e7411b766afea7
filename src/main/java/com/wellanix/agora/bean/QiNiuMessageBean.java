package com.wellanix.agora.bean;


public class QiNiuMessageBean {
    private MvpStickerMessageBean data;

    public MvpStickerMessageBean getData() {
        return data;
    }
}
