/*
 * Owns one ControllerSuperPlayerView and manages where it sits on screen: attachTo moves it into a
 * container and starts playback, while pause, resume, removePlayerView and destroy control it
 * afterwards. The player registers this wrapper for both its VOD and its live callbacks, and both
 * play-event overloads pass the event code and bundle on to a single ControllerPlayerListener. If
 * the constructor gets a null context, no player is built, hasContext reports false and every
 * method returns without acting. After destroy the player reference is null, so later calls do
 * nothing except attachTo, which still clears its container.
 */
package com.solsarex.player.playback;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dralefen.StringDecoder;
import com.solsarex.player.bean.IVideoInfo;
import com.solsarex.player.player.ControllerSuperPlayerView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;

public class ControllerPlayerWrapper implements ITXVodPlayListener, ITXLivePlayListener {
    private static final String TAG = StringDecoder.decode("");
    private Context context;
    public interface ControllerPlayerListener {
        void onPlayEvent(int playState, Bundle param);
    }

    /**
     * Receives every forwarded play event; when it is null, events are dropped.
     */
    private ControllerPlayerListener listener;
    private String videoUrl;

    /**
     * Public, so outside code can reach the view directly; it is null when the context was null or
     * after destroy.
     */
    public ControllerSuperPlayerView player;

    /**
     * A null context returns before any field is set, leaving both context and player null.
     */
    public ControllerPlayerWrapper(Context context) {
        if (context == null) return;
        this.context = context;
        player = new ControllerSuperPlayerView(context);
        player.setITXVodPlayListener(this);
        player.setITXLivePlayListener(this);
    }

    public void pause() {
        Log.e(TAG, StringDecoder.decode(""));
        // state 1: currently playing
        if (player != null && player.getPlayState() == 1) {
            player.pause();
        }
    }

    public void resume() {
        Log.e(TAG, StringDecoder.decode(""));
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Resets the player before taking it off its parent, so the view leaves the screen already
     * reset; the view object itself is kept and can be attached again.
     */
    public void removePlayerView() {
        Log.e(TAG, StringDecoder.decode(""));
        if (player != null) {
            player.resetPlayer();
            ViewParent parent = player.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                if (viewGroup != null) {
                    viewGroup.removeView(player);
                }
            }
        }
    }

    /**
     * Detaches and resets the view through removePlayerView, then drops the reference so later
     * pause, resume and removal calls skip it.
     */
    public void destroy() {
        Log.e(TAG, StringDecoder.decode(""));
        removePlayerView();
        player = null;
    }

    public boolean hasContext() {
        return context != null;
    }

    /**
     * Live-player callback: forwards the event code and bundle unchanged to the listener.
     */
    @Override
    public void onPlayEvent(int i, Bundle bundle) {
        if (listener != null) {
            listener.onPlayEvent(i, bundle);
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    /**
     * The container is cleared before the player null check, so calling this after destroy still
     * empties the view group but adds nothing.
     */
    public void attachTo(ViewGroup viewGroup, IVideoInfo videoInfo) {
        if (viewGroup == null || videoInfo == null || !hasContext()) return;
        Log.e(TAG, StringDecoder.decode("") + videoInfo.getVideoPath());
        viewGroup.removeAllViews();

        if (player == null) {
            return;
        }
        // If the player still sits in another container, that whole container is emptied, not only
        // the player; when the player was already in viewGroup, the earlier removeAllViews has
        // detached it and this branch is skipped.
        if (player.getParent() != null) {
            ((ViewGroup)player.getParent()).removeAllViews();
        }
        viewGroup.addView(player);
        // The path is stored before play, so videoUrl holds the latest path requested even if play
        // fails.
        this.videoUrl = videoInfo.getVideoPath();
        player.play(videoUrl, videoInfo.getVideoTitle());
    }

    /**
     * VOD-player callback: drops the TXVodPlayer argument and forwards the same code and bundle as
     * the live overload, so the listener cannot tell which source sent an event.
     */
    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
        if (listener != null) {
            listener.onPlayEvent(i, bundle);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
    }
}
