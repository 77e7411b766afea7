/*
 * Event wrapping the LiveTaskBean given to its constructor, which the getter returns as the same
 * reference.
 */
package com.wellanix.agora.event;

import com.wellanix.agora.bean.LiveTaskBean;

public class ReStartTimerEvent {
    private LiveTaskBean mLiveTaskBean;
    public ReStartTimerEvent(LiveTaskBean liveTaskBean){
        this.mLiveTaskBean = liveTaskBean;
    }
    public LiveTaskBean getLiveTaskBean(){
        return this.mLiveTaskBean;
    }
}
