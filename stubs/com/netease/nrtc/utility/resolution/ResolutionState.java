// Stand-in for the NetEase RTC engine (not served): the local video's resolution level range: the network class sets the ceiling, capturing moves the level to it.
package com.netease.nrtc.utility.resolution;

import com.netease.nrtc.utility.network.NetworkInfoUtils;

class ResolutionState {
    static final int LEVEL_LOW = 0;
    static final int LEVEL_MEDIUM = 1;
    static final int LEVEL_HIGH = 2;

    volatile int low = LEVEL_LOW;
    volatile int value = LEVEL_LOW;
    volatile int high = LEVEL_HIGH;

    private int networkClass;
    private boolean capturing;
    private boolean forced;

    synchronized void setRotation(int networkClass) {
        this.networkClass = networkClass;
        apply();
    }

    /** force: keep the highest ceiling whatever the network. */
    synchronized void setCapture(boolean capture, boolean force) {
        this.capturing = capture;
        this.forced = force;
        apply();
    }

    private void apply() {
        int ceiling = forced || networkClass < NetworkInfoUtils.NETWORK_CLASS_MOBILE ? LEVEL_HIGH : LEVEL_MEDIUM;
        high = ceiling;
        value = capturing ? ceiling : low;
    }
}
