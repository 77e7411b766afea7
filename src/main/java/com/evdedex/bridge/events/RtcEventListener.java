/*
 * Base class for dispatcher subscribers; every callback has an empty body, so a subclass overrides
 * only the events it needs and ignores the rest.
 */
package com.evdedex.bridge.events;

import io.agora.rtc.IRtcEngineEventHandler;

public abstract class RtcEventListener {

  public void onUserOffline(int uid, int reason) {
  }

  public void onUserJoined(int uid, int elapsed) {
  }

  public void onConnectionStateChanged(int state, int reason) {
  }

  public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
  }

  public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
  }

  public void onConnectionLost() {
  }

  public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
  }

  public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
  }

  /**
   * The code parameter receives the dispatcher's error value for the relay state change.
   */
  public void onChannelMediaRelayStateChanged(int state, int code) {
  }

  public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
  }
}
