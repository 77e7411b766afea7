// Stand-in for the Agora RTC engine (needs a device's native library and camera): one engine at a time that keeps its settings and channel state, answers joins and leaves through its handler on the main looper and calls in a wrong state with the engine's error codes; it sends and receives no media.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * No remote user ever appears in this stub, and onUserJoined, onUserOffline,
 * onRemoteVideoStateChanged and onRtcStats are never sent, whereas the real engine reports remote
 * users and periodic statistics while in a channel.
 */
public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = 2;
    private static final int ERR_NOT_READY = 3;
    private static final int ERR_NOT_INITIALIZED = 7;
    private static final int ERR_JOIN_CHANNEL_REJECTED = 17;
    private static final int ERR_LEAVE_CHANNEL_REJECTED = 18;
    private static final int CONNECTION_STATE_DISCONNECTED = 1;
    private static final int CONNECTION_STATE_CONNECTED = 3;
    private static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    private static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;

    private static RtcEngine instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private IRtcEngineEventHandler handler;
    private boolean destroyed;

    private int channelProfile;
    private int clientRole;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean localAudioEnabled = true;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean remoteVideoMuted;
    private boolean speakerphone;
    private boolean frontCamera = true;
    private boolean previewing;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private boolean beautyEnabled;
    private BeautyOptions beautyOptions;
    private LiveTranscoding transcoding;
    private final Set<String> publishUrls = new LinkedHashSet<>();
    private ChannelMediaRelayConfiguration relay;

    private String channel;
    private long joinedAt;

    /** The app's one engine, bound to the given handler (an engine made before and not destroyed is handed again). */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine();
        }
        instance.context = context.getApplicationContext();
        instance.appId = appId;
        instance.handler = handler;
        return instance;
    }

    /** Ends the engine: it leaves its channel without a callback and answers nothing more. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.destroyed = true;
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (destroyed) {
            return -ERR_NOT_INITIALIZED;
        }
        if (channelName == null || channelName.isEmpty()) {
            return -ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onError(ERR_JOIN_CHANNEL_REJECTED);
                }
            });
            return -ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        final String joined = channelName;
        final int uid = optionalUid != 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE) + 1;
        post(new Runnable() {
            @Override
            public void run() {
                if (joined.equals(channel)) {
                    handler.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_JOIN_SUCCESS);
                    handler.onJoinChannelSuccess(joined, uid, (int) (SystemClock.elapsedRealtime() - joinedAt));
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (destroyed) {
            return -ERR_NOT_INITIALIZED;
        }
        if (channel == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onError(ERR_LEAVE_CHANNEL_REJECTED);
                }
            });
            return -ERR_LEAVE_CHANNEL_REJECTED;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        channel = null;
        publishUrls.clear();
        relay = null;
        remoteCanvases.clear();
        post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(stats);
                handler.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGED_LEAVE_CHANNEL);
            }
        });
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return state();
    }

    public int setClientRole(int role) {
        clientRole = role;
        return state();
    }

    public int enableVideo() {
        videoEnabled = true;
        return state();
    }

    public int disableVideo() {
        videoEnabled = false;
        return state();
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return state();
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return state();
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return state();
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return state();
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        remoteVideoMuted = muted;
        return state();
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return state();
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return state();
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        // The canvas is only kept and nothing is drawn into its view, while the real engine
        // renders the local camera there.
        localCanvas = canvas;
        return state();
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) {
            return -ERR_INVALID_ARGUMENT;
        }
        remoteCanvases.put(canvas.uid, canvas);
        return state();
    }

    public int startPreview() {
        // Only a flag in this stub; the real engine starts the camera and shows it in the local
        // canvas.
        previewing = true;
        return state();
    }

    public int stopPreview() {
        previewing = false;
        return state();
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        // The options are stored and never applied to any video here, unlike the real engine.
        beautyEnabled = enabled;
        beautyOptions = options;
        return state();
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        if (transcoding == null) {
            return -ERR_INVALID_ARGUMENT;
        }
        this.transcoding = transcoding;
        return state();
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        if (url == null || url.isEmpty()) {
            return -ERR_INVALID_ARGUMENT;
        }
        if (destroyed || channel == null) {
            return destroyed ? -ERR_NOT_INITIALIZED : -ERR_NOT_READY;
        }
        // Only recorded in this stub: no onRtmpStreamingStateChanged follows, while the real
        // engine reports the stream's progress through it after this call.
        publishUrls.add(url);
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        if (url == null || url.isEmpty()) {
            return -ERR_INVALID_ARGUMENT;
        }
        publishUrls.remove(url);
        return state();
    }

    public int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        if (configuration == null) {
            return -ERR_INVALID_ARGUMENT;
        }
        if (destroyed || channel == null) {
            return destroyed ? -ERR_NOT_INITIALIZED : -ERR_NOT_READY;
        }
        // The relay is only kept here: no onChannelMediaRelayStateChanged follows, unlike the real
        // engine, which reports the relay's state through that event.
        relay = configuration;
        return 0;
    }

    /** 0, or the error of a call to an engine that was destroyed. */
    private int state() {
        return destroyed ? -ERR_NOT_INITIALIZED : 0;
    }

    /** Hands an event to the handler on the main looper, unless the engine is gone by then. */
    private void post(final Runnable event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && handler != null) {
                    event.run();
                }
            }
        });
    }
}
