/*
 * Receives Agora RTC engine callbacks and forwards each one to every registered RtcEventListener
 * on the Android main thread. Every override copies its arguments into final parameters and posts
 * a Runnable to a Handler on the main Looper. That Runnable walks the listener list only when it
 * runs, not when the callback arrives. So a listener added or removed in between changes who hears
 * that event. The listener list is the only state; add/removeListener and the posted Runnables
 * share it.
 */
package com.evdedex.bridge.events;

import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

public class RtcEventDispatcher extends IRtcEngineEventHandler {

  /**
   * Listeners are kept in registration order, and each dispatch notifies them in that order. A
   * listener must not call addListener or removeListener from inside a callback: the for-each loop
   * over this ArrayList would throw ConcurrentModificationException.
   */
  private List<RtcEventListener> listeners = new ArrayList<>();

  public void addListener(RtcEventListener listener) {
    // contains uses equals, so adding the same listener twice still gives one entry and one
    // notification per event.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeListener(RtcEventListener listener) {
    // Removing a listener that is not registered does nothing. Once removed, it misses any events
    // already posted but not yet run.
    listeners.remove(listener);
  }

  @Override
  public void onChannelMediaRelayStateChanged(final int state, final int error) {
    // Each callback builds a new Handler, but all of them feed the same main-thread queue. So
    // events reach listeners in the order the callbacks posted them.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        for (RtcEventListener listener : listeners) {
          listener.onChannelMediaRelayStateChanged(state, error);
        }
      }
    });
  }

  @Override
  public void onConnectionLost() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        for (RtcEventListener listener : listeners) {
          listener.onConnectionLost();
        }
      }
    });
  }

  @Override
  public void onConnectionStateChanged(final int state, final int reason) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        for (RtcEventListener listener : listeners) {
          listener.onConnectionStateChanged(state, reason);
        }
      }
    });
  }

  @Override
  public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        for (RtcEventListener listener : listeners) {
          listener.onJoinChannelSuccess(channel, uid, elapsed);
        }
      }
    });
  }

  @Override
  public void onLeaveChannel(final RtcStats stats) {
    // The same RtcStats instance is handed to every listener, so a listener that changes it
    // affects the listeners after it.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        for (RtcEventListener listener : listeners) {
          listener.onLeaveChannel(stats);
        }
      }
    });
  }

  @Override
  public void onRemoteVideoStateChanged(final int uid, final int state, final int reason, final int byElapsed) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        for (RtcEventListener listener : listeners) {
          listener.onRemoteVideoStateChanged(uid, state, reason, byElapsed);
        }
      }
    });
  }

  @Override
  public void onRtcStats(final RtcStats stats) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        for (RtcEventListener listener : listeners) {
          listener.onRtcStats(stats);
        }
      }
    });
  }

  @Override
  public void onRtmpStreamingStateChanged(final String url, final int state, final int errCode) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        for (RtcEventListener listener : listeners) {
          listener.onRtmpStreamingStateChanged(url, state, errCode);
        }
      }
    });
  }

  @Override
  public void onUserJoined(final int uid, final int elapsed) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        for (RtcEventListener listener : listeners) {
          listener.onUserJoined(uid, elapsed);
        }
      }
    });
  }

  @Override
  public void onUserOffline(final int uid, final int reason) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        for (RtcEventListener listener : listeners) {
          listener.onUserOffline(uid, reason);
        }
      }
    });
  }
}
