/*
 * Wraps one RtcEngine for the broadcasting side. init must run first: it stores the context,
 * creates the engine through AgoraManager and builds the effect processor, and each engine call
 * after that checks for a null engine. The video methods bind SurfaceViews to the engine, and the
 * push methods keep the last URL in pushUrl so stopPushing can remove it. Beauty levels collect in
 * one BeautyOptions that is applied as a whole, while filters and stickers go to the effect
 * processor rather than the engine.
 */
package com.evdedex.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import com.evdedex.AgoraManager;
import com.weldetec.agora.bean.BeautyFilterItem;

import effect.render.processor.EffectProcessor;
import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoCanvas;
import livekit.core.feature.manager.BeautyManager;
import livekit.core.feature.option.BeautyOption;

/**
 * The anchor's side of the RTC engine: camera preview, the channel, the CDN push and its layout,
 * the PK relay, beauty levels (the engine's own beauty effect) and filters/stickers (the effect renderer).
 * Without an engine (no native library) every call does nothing.
 */
public class RtcManager {
    private Context context;
    private RtcEngine engine;
    private EffectProcessor effectProcessor;
    /**
     * Holds the three beauty levels. resetBeauty replaces it, setBeautyOption edits it, and
     * applyBeauty sends the whole object each time.
     */
    private BeautyOptions beautyOptions = new BeautyOptions();
    /**
     * Last URL given to startPushStream. It is assigned only there, and stopPushing does not clear
     * it.
     */
    private String pushUrl;

    public void init(Context context) {
        this.context = context;
        engine = AgoraManager.getInstance().createEngine();
        effectProcessor = new EffectProcessor.EffectProcessorBuilder().setContext(context)
                .setFilterEnabled(true).setStickerEnabled(true).build();
        if (engine != null) {
            // The live-broadcasting profile is set before the broadcaster role, because that role
            // belongs to this profile. Video is then enabled for preview and publishing.
            engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            engine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            engine.enableVideo();
        }
    }

    public SurfaceView createRenderView() {
        // Without an engine a plain SurfaceView is returned, so the page can still add a view to
        // its layout.
        return engine == null ? new SurfaceView(context) : RtcEngine.CreateRendererView(context);
    }

    public SurfaceView createRemoteRenderView() {
        return createRenderView();
    }

    public void startPreview(SurfaceView view, int uid) {
        if (engine != null) {
            // RENDER_MODE_HIDDEN fills the view and crops the overflow while keeping the aspect
            // ratio.
            engine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            engine.startPreview();
        }
    }

    public void setupLocalVideo(SurfaceView view) {
        if (engine != null) {
            // Same canvas as in startPreview, but with uid 0 and without starting the preview.
            engine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        }
    }

    public void setupRemoteVideo(SurfaceView view, int uid) {
        if (engine != null) {
            engine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }

    public void joinChannel(String roomId, int uid) {
        if (engine != null) {
            engine.joinChannel(AgoraManager.getInstance().getToken(), roomId, "", uid);
        }
    }

    public void enableLocalVideo(boolean enable) {
        if (engine != null) {
            engine.enableLocalVideo(enable);
        }
    }

    /** Stops the preview and leaves the channel; the page joins again with new views. */
    public void resetView() {
        if (engine != null) {
            engine.stopPreview();
            engine.leaveChannel();
        }
    }

    public void setLiveTranscoding(LiveTranscoding transcoding) {
        if (engine != null) {
            engine.setLiveTranscoding(transcoding);
        }
    }

    public void startPushStream(String url) {
        pushUrl = url;
        if (engine != null) {
            // The second argument turns transcoding on, so the layout set through
            // setLiveTranscoding applies to this push.
            engine.addPublishStreamUrl(url, true);
        }
    }

    public void restartPushStream(String url) {
        if (engine != null) {
            // The URL is removed first, then startPushStream adds it again and records it as
            // pushUrl.
            engine.removePublishStreamUrl(url);
        }
        startPushStream(url);
    }

    public void stopPushing() {
        // Nothing is removed before the first startPushStream, while pushUrl is still null.
        if (engine != null && pushUrl != null) {
            engine.removePublishStreamUrl(pushUrl);
        }
    }

    public void startChannelRelay(ChannelMediaRelayConfiguration configuration) {
        if (engine != null) {
            engine.startChannelMediaRelay(configuration);
        }
    }

    /** Back to the anchor's saved beauty settings (the go-live page keeps them). */
    public void resetBeauty() {
        // A fresh BeautyOptions drops levels set earlier through setBeautyOption, so only the
        // saved levels remain.
        beautyOptions = new BeautyOptions();
        for (BeautyOption option : BeautyOption.values()) {
            putLevel(option, BeautyManager.getBeautyLevel(context, option));
        }
        // The engine beauty effect is turned on or off as saved, and a saved filter is then
        // applied again at full strength 1.0.
        applyBeauty(BeautyManager.isBeautyEnabled(context));
        BeautyFilterItem filter = BeautyManager.getBeautyFilter(context);
        if (filter != null) {
            setBeautyFilter(filter, 1.0f);
        }
    }

    public void setBeautyOption(BeautyOption option, float level) {
        putLevel(option, level);
        // Changing any level turns the engine beauty effect on, even if the saved setting had it
        // off.
        applyBeauty(true);
    }

    public void setBeautyFilter(BeautyFilterItem filterItem, float progress) {
        effectProcessor.setParam(filterItem.getModel(), progress);
    }

    /** Shows the sticker effect file over the camera; null takes it off. */
    public void playSticker(String path) {
        effectProcessor.loadEffect(path);
    }

    private void putLevel(BeautyOption option, float level) {
        // Only lightening, smoothness and redness are stored; any other option leaves
        // beautyOptions unchanged.
        if (option == BeautyOption.LIGHTENING) {
            beautyOptions.lighteningLevel = level;
        } else if (option == BeautyOption.SMOOTHNESS) {
            beautyOptions.smoothnessLevel = level;
        } else if (option == BeautyOption.REDNESS) {
            beautyOptions.rednessLevel = level;
        }
    }

    private void applyBeauty(boolean enabled) {
        if (engine != null) {
            engine.setBeautyEffectOptions(enabled, beautyOptions);
        }
    }
}
