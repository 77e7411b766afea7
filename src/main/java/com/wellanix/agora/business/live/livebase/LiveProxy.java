/*
 * Forwards each lifecycle and live-room call from an Activity to one PortraitLiveManager created
 * in the constructor, so the Activity only works through the LivePlayListener interface. Each
 * override passes its arguments through unchanged, and getRootView returns the manager's view as
 * is.
 */
package com.wellanix.agora.business.live.livebase;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.wellanix.agora.bean.LiveItemBean;
import com.wellanix.agora.bean.LiveTaskBean;

import java.util.List;

/**
 * 直播播放代理类
 */

public class LiveProxy implements LivePlayListener {

    /**
     * Assigned once in the constructor and never replaced, so every forwarded call reaches the
     * same manager for the proxy's whole lifetime.
     */
    private PortraitLiveManager mPortraitLiveManager;
    /**
     * Starts as true; setPortrait is the only method that changes it.
     */
    private boolean mIsPortrait = true;

    /**
     * The manager is built from the given Activity right here, so the proxy can take calls as soon
     * as it is constructed, with no separate init step.
     */
    public LiveProxy(Activity activity) {
        mPortraitLiveManager = new PortraitLiveManager(activity);
    }

    @Override
    public void onAdd(LiveItemBean bean) {
        mPortraitLiveManager.onAdd(bean);
    }

    @Override
    public void onRemove() {
        mPortraitLiveManager.onRemove();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mPortraitLiveManager.onSaveInstanceState(outState);
    }

    @Override
    public void setFloatingWindowStatus(boolean isFloatingWindowStatus) {
        mPortraitLiveManager.setFloatingWindowStatus(isFloatingWindowStatus);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mPortraitLiveManager.onConfigurationChanged(newConfig);
    }

    @Override
    public ViewGroup getRootView() {
        // Returns whatever container the manager supplies; the proxy adds no view of its own.
        return mPortraitLiveManager.getRootView();
    }

    @Override
    public void getLiveRoomTask(List<LiveTaskBean> list) {
        mPortraitLiveManager.getLiveRoomTask(list);
    }

    public void setPortrait(boolean portrait) {
        mIsPortrait = portrait;
    }

    @Override
    public void onStart() {
        mPortraitLiveManager.onStart();
    }

    @Override
    public void onResume() {
        mPortraitLiveManager.onResume();
    }

    @Override
    public void onPause() {
        mPortraitLiveManager.onPause();
    }

    @Override
    public void onStop() {
        mPortraitLiveManager.onStop();
    }

    @Override
    public void onDestroy() {
        mPortraitLiveManager.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Returns nothing, so the proxy cannot tell the caller whether the manager consumed the
        // back press.
        mPortraitLiveManager.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        mPortraitLiveManager.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are passed on untouched; the proxy filters none of them.
        mPortraitLiveManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        mPortraitLiveManager.onRestart();
    }

    @Override
    public void showPetDialog() {
        mPortraitLiveManager.showPetDialog();
    }

    @Override
    public void showLiveCover(LiveItemBean bean) {
        mPortraitLiveManager.showLiveCover(bean);
    }
}
