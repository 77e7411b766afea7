package com.wellanix.agora.business.live.livebase;

import android.os.Bundle;
import android.view.ViewGroup;

import com.wellanix.agora.bean.LiveItemBean;
import com.wellanix.agora.bean.LiveTaskBean;

import java.util.List;

/**
 * Adds live-room operations to the lifecycle callbacks: adding or removing a room item, receiving
 * its task list, saving state, switching floating-window mode, exposing the root view and showing
 * a cover.
 */
public interface LivePlayListener extends LiveActivityLifeCallback {
    void getLiveRoomTask(List<LiveTaskBean> list);

    ViewGroup getRootView();

    void onAdd(LiveItemBean item);
    void onRemove();
    void onSaveInstanceState(Bundle outState);

    void setFloatingWindowStatus(boolean isFloatingWindowStatus);
    void showLiveCover(LiveItemBean bean);
}
