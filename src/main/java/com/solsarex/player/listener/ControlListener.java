/*
 * Callbacks a player controller raises for back, full-screen and numeric control events.
 */
package com.solsarex.player.listener;

public interface ControlListener {

    /**
     * 点击返回按钮
     */
    void onBack();

    /**
     * 全屏播放
     */
    void onFullScreen();

    /**
     * 控制事件
     */
    void onControlEvent(int event);


}
