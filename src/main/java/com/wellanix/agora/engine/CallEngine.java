/*
 * Wraps the RtcEngine for a one-to-one call. init must run first, because it stores the context
 * for the render views and fetches the engine from AgoraManager. Joining and view setup record the
 * local uid, remote uid and remote view, so that attachLocalView and startRemoteVideo can rebind
 * video later without being given them again. Beauty levels build up in one BeautyOptions, which
 * each beauty call applies whole.
 */
package com.wellanix.agora.engine;

import android.content.Context;
import android.view.SurfaceView;

import com.evdedex.AgoraManager;
import com.weldetec.agora.bean.BeautyFilterItem;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;

import livekit.core.feature.option.BeautyOption;

/**
 * The RTC engine of a one-to-one video call: AgoraManager's engine with the call's local and remote views.
 * Without an engine (it could not be created) every call does nothing and joining fails.
 */
public class CallEngine {
    /**
     * Set by init; until then the render views have no context.
     */
    private Context context;
    private RtcEngine engine;
    /**
     * Becomes true after the first successful join and is never set back in this class.
     */
    private boolean inChannel;
    /**
     * Updated by joinChannel and setupLocalVideo; attachLocalView reuses it.
     */
    private int localUid;
    /**
     * Remembered with remoteView so that startRemoteVideo can rebind without arguments.
     */
    private int remoteUid;
    private SurfaceView remoteView;
    /**
     * Holds the levels set so far; each change applies the whole set, not just one field.
     */
    private BeautyOptions beautyOptions = new BeautyOptions();

    public void init(Context context) {
        this.context = context;
        engine = AgoraManager.getInstance().createEngine();
        if (engine != null) {
            // Profile 1 is live broadcasting and role 1 is broadcaster in Agora, so both sides
            // publish.
            engine.setChannelProfile(1);
            engine.setClientRole(1);
            engine.enableVideo();
        }
    }

    public int joinChannel(String roomId, int uid) {
        // Stored before the engine check, so the uid is kept even when joining fails.
        localUid = uid;
        if (engine == null) {
            // -1 tells the caller that no engine exists.
            return -1;
        }
        int code = engine.joinChannel(AgoraManager.getInstance().getToken(), roomId, "", uid);
        // Any code of 0 or more counts as joined, and |= keeps true: codes 0 then -2 leave
        // inChannel true.
        inChannel |= code >= 0;
        return code;
    }

    public boolean isInChannel() {
        return inChannel;
    }

    /**
     * Each call makes a new view; the caller must bind it with setupLocalVideo.
     */
    public SurfaceView createLocalRenderView() {
        return new SurfaceView(context);
    }

    public SurfaceView createRemoteRenderView() {
        return new SurfaceView(context);
    }

    public void setupLocalVideo(SurfaceView view, int uid) {
        localUid = uid;
        if (engine != null) {
            engine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            // The preview starts right after binding, so the local camera shows before joining.
            engine.startPreview();
        }
    }

    public void setupRemoteVideo(SurfaceView view, int uid) {
        // The view and uid are kept for later rebinding, even without an engine.
        remoteView = view;
        remoteUid = uid;
        if (engine != null) {
            engine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }

    /** Draws the local video into the given view again (after the views were swapped). */
    public void attachLocalView(SurfaceView view) {
        if (engine != null && view != null) {
            engine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, localUid));
        }
    }

    /** Draws the remote video into its view again (after the views were swapped). */
    public void startRemoteVideo() {
        if (engine != null && remoteView != null) {
            engine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
        }
    }

    public void setSpeakerOn(boolean on) {
        if (engine != null) {
            engine.setEnableSpeakerphone(on);
        }
    }

    public void switchCamera() {
        if (engine != null) {
            engine.switchCamera();
        }
    }

    public void muteLocalVideo(boolean muted) {
        if (engine != null) {
            engine.muteLocalVideoStream(muted);
        }
    }

    public void muteLocalAudio(boolean muted) {
        if (engine != null) {
            engine.muteLocalAudioStream(muted);
        }
    }

    public void muteRemoteVideo(boolean muted) {
        if (engine != null) {
            engine.muteAllRemoteVideoStreams(muted);
        }
    }

    public void setLiveTranscoding(LiveTranscoding transcoding) {
        if (engine != null) {
            engine.setLiveTranscoding(transcoding);
        }
    }

    public void startLiveTranscoding(String url) {
        if (engine != null) {
            // true turns on transcoding for this URL, so the layout set by setLiveTranscoding
            // applies to it.
            engine.addPublishStreamUrl(url, true);
        }
    }

    public void resetBeautyOptions() {
        // Drops every level set so far and turns the effect off.
        beautyOptions = new BeautyOptions();
        if (engine != null) {
            engine.setBeautyEffectOptions(false, beautyOptions);
        }
    }

    public void applyBeautyOption(BeautyOption option, float value) {
        // Other options change no level, but the effect is still re-applied and turned on below.
        switch (option) {
            case LIGHTENING:
                beautyOptions.lighteningLevel = value;
                break;
            case SMOOTHNESS:
                beautyOptions.smoothnessLevel = value;
                break;
            case REDNESS:
                beautyOptions.rednessLevel = value;
                break;
        }
        if (engine != null) {
            // Turns the effect on with all the levels gathered so far; for example, lightening 0.6
            // set earlier stays while smoothness changes.
            engine.setBeautyEffectOptions(true, beautyOptions);
        }
    }

    /** The engine has no colour filters: a filter keeps the beauty effect on at the given strength. */
    public void applyBeautyFilter(BeautyFilterItem filterItem, float progress) {
        if (engine != null && filterItem != null) {
            // The filter item only has to be non-null. A progress above 0 turns the stored levels
            // on, and 0 or less turns them off.
            engine.setBeautyEffectOptions(progress > 0, beautyOptions);
        }
    }
}
