/*
 * Keeps one Agora RTC engine, the app id it is created with, the user id and token, and the event
 * dispatcher handed to the engine as its handler. init must run first to store the application
 * context and publish the shared instance, then setAppId, then createEngine. Listeners can only be
 * registered once createEngine has made the dispatcher.
 */
package com.evdedex;

import android.content.Context;

import com.evdedex.bridge.events.RtcEventDispatcher;
import com.evdedex.bridge.events.RtcEventListener;

import io.agora.rtc.RtcEngine;

public class AgoraManager {
    private static AgoraManager instance;

    private String token;

    private String userId;

    private String appId;

    private RtcEngine engine;

    private RtcEventDispatcher eventHandler;

    private Context context;

    /**
     * Returns null until init has run on some object, and a later init replaces it.
     */
    public static AgoraManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        instance = this;
    }

    public RtcEngine createEngine() {
        try {
            eventHandler = new RtcEventDispatcher();
            // A throw here, such as a LinkageError, is only printed, so the caller gets the
            // previous engine or null, while eventHandler has already been replaced either way.
            engine = RtcEngine.create(context, appId, eventHandler);
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
        }
        return engine;
    }

    public void destroy() {
        RtcEngine.destroy();
        engine = null;
    }

    public void addListener(RtcEventListener sListener) {
        if (eventHandler != null) {
            eventHandler.addListener(sListener);
        }
    }

    public void removeListener(RtcEventListener sListener) {
        if (eventHandler != null) {
            eventHandler.removeListener(sListener);
        }
    }

    public void setAppId(String sAppId) {
        this.appId = sAppId;
    }


    public void setUserId(String sUserId) {
        this.userId = sUserId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String sToken) {
        this.token = sToken;
    }

}
