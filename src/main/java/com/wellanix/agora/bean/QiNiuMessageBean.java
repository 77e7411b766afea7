package com.wellanix.agora.bean;

import java.util.List;

public class QiNiuMessageBean {
    private MvpStickerMessageBean data;

    public MvpStickerMessageBean getData() {
        return data;
    }
}
