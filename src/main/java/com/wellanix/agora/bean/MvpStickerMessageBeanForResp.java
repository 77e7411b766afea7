package com.wellanix.agora.bean;

import java.util.List;

public class MvpStickerMessageBeanForResp {
    private MvpStickerMessageBean data;

    public MvpStickerMessageBean getData() {
        return data;
    }
}
