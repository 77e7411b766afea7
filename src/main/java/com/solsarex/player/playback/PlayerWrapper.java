/*
 * Owns one SuperPlayerView and manages its placement and playback: attachTo moves the view into a
 * container and plays a URL, while pause, resume, setMute and setRenderMode control it afterwards.
 * The wrapper registers itself for both VOD and live callbacks and forwards both play-event
 * overloads to a single PlayerListener given through setListener. A null context at construction
 * leaves the player null, so every method does nothing and the getters return null. release resets
 * and detaches the view, then drops it; after that only attachTo still has an effect, and that
 * effect is clearing its container.
 */
package com.solsarex.player.playback;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dralefen.StringDecoder;
import com.solsarex.player.player.SuperPlayerView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;

public class PlayerWrapper implements ITXVodPlayListener, ITXLivePlayListener {
    private static final String TAG = StringDecoder.decode("");
    private Context context;
    public interface PlayerListener {
        void onPlayEvent(int playState, Bundle param);
    }
    private PlayerListener listener;
    private String videoUrl;

    /**
     * Null when the constructor got a null context or after release; each method checks for null
     * before using it.
     */
    private SuperPlayerView player;

    /**
     * Returns early on a null context, leaving context and player null and making the whole
     * wrapper inert.
     */
    public PlayerWrapper(Context context) {
        if (context == null) {
            return;
        }

        this.context = context;
        player = new SuperPlayerView(context);
        player.setITXVodPlayListener(this);
        player.setITXLivePlayListener(this);
    }

    public boolean hasContext() {
        return context != null;
    }

    /**
     * Returns null when the player is gone; otherwise returns whatever the view exposes as its VOD
     * player.
     */
    public TXVodPlayer getVodPlayer() {
        return player == null ? null : player.getVodPlayer();
    }

    /**
     * Resets and detaches the view, then clears the reference; videoUrl is left as it was.
     */
    public void release() {
        Log.e(TAG, StringDecoder.decode(""));
        removePlayerView();
        player = null;
    }

    public SuperPlayerView getPlayer() {
        return player;
    }

    /**
     * Reset comes first so playback is stopped before the view leaves its parent; the view is kept
     * and can be attached again.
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
     * Replaces any previous listener; passing null stops event forwarding.
     */
    public void setListener(PlayerListener listener) {
        this.listener = listener;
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
     * Live-player callback, forwarded with the same code and bundle the listener gets from VOD
     * events.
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
     * The URL is not checked, so a null or empty string reaches play; the container is cleared
     * before the null-player check, so after release this still empties viewGroup.
     */
    public void attachTo(ViewGroup viewGroup, String videoUrl) {
        if (viewGroup == null || !hasContext()) return;
        Log.e(TAG, StringDecoder.decode("") + videoUrl);
        viewGroup.removeAllViews();
        if (player == null) {
            return;
        }
        // Clears the player's current container entirely; when that container was viewGroup, the
        // earlier removeAllViews has already detached the player and this is skipped.
        if (player.getParent() != null) {
            ((ViewGroup)player.getParent()).removeAllViews();
        }
        viewGroup.addView(player);
        // Remembered for getVideoUrl only after the player exists and has been added to viewGroup.
        this.videoUrl = videoUrl;
        player.play(videoUrl);
    }

    /**
     * VOD-player callback: the TXVodPlayer argument is dropped, so the listener sees VOD and live
     * events alike.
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

    /**
     * The mode value goes unchanged to the view; nothing happens once the player is gone.
     */
    public void setRenderMode(int mode) {
        if (player != null) {
            player.setRenderMode(mode);
        }
    }

    public void setMute(boolean mute) {
        if (player != null) {
            player.setMute(mute);
        }
    }

    /**
     * Null until attachTo reaches play; afterwards it holds the last URL played, even after
     * release.
     */
    public String getVideoUrl() {
        return videoUrl;
    }
}
