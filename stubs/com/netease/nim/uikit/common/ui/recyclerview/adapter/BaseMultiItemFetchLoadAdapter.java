// Stand-in for the NetEase IM UIKit (not served): the chat message list adapter handed to message view holders
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class BaseMultiItemFetchLoadAdapter {
    private final Map<String, Float> progresses = new HashMap<>();

    public float getProgress(IMMessage message) {
        Float progress = progresses.get(message.getUuid());
        return progress == null ? 0 : progress;
    }

    public void putProgress(IMMessage message, float progress) {
        progresses.put(message.getUuid(), progress);
    }
}
