package com.wellanix.agora.business.p2p.call;

import android.view.SurfaceView;

import com.evdedex.business.p2p.P2pGiftView;

/**
 * @module 1对1视频: the video call page, as its presenter and call panels use it.
 */
public interface CallView extends P2pGiftView {

    void setVideoVisible(boolean visible);

    void setLocalView(SurfaceView view);

    void setRemoteView(SurfaceView view);

    void hideRemoteVideo();

    void onUserStateChanged(boolean isLocal, String tip);

    void onRemoteStateChanged(boolean isRemote, String tip);

    void switchCamera();

    void stopRecording();
}
