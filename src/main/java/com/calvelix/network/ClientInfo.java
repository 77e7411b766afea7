/*
 * Keeps the network client's settings and request values in one mutable object. The Builder fills
 * it once, and NetworkClient, which shares the package, then updates it field by field. Timeouts
 * are stored in milliseconds. Device id, uuid, user id and phone number have no builder setter, so
 * they stay null until NetworkClient's setters write them.
 */
package com.calvelix.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * What the network client knows of the app: servers, timeouts, and the values every request carries
 * (channel, app channel, device id, uuid, access token, authorization, user id).
 */
public class ClientInfo {
    /**
     * This is always an application context, because only the Builder creates instances and it
     * passes context.getApplicationContext().
     */
    private final Context context;
    /**
     * This field and those below are package-private so NetworkClient can write them in place. A
     * value of 0, the default, makes NetworkClient keep OkHttp's own timeout.
     */
    long connectTimeoutMillis;
    long readTimeoutMillis;
    boolean debug;
    String serverApi;
    String serverNewApi;
    String serverStatistics;
    String channel;
    String appChannel;
    String deviceId;
    String uuid;
    String accessToken;
    String authorization;
    String userId;
    String phoneNumber;

    private ClientInfo(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The seven positional getters return, in order, channel, app channel, device id, uuid, access
     * token, authorization and user id.
     */
    public String getFirstParam() {
        return channel;
    }

    public String getSecondParam() {
        return appChannel;
    }

    public String getThirdParam() {
        return deviceId;
    }

    public String getFourthParam() {
        return uuid;
    }

    public String getFifthParam() {
        return accessToken;
    }

    public String getSixthParam() {
        return authorization;
    }

    public String getSeventhParam() {
        return userId;
    }

    public static class Builder {
        /**
         * One instance is created up front and every setter writes into it. build() returns that
         * same object, so setters called after build() still change it.
         */
        private final ClientInfo info;

        public Builder(Context context) {
            info = new ClientInfo(context.getApplicationContext());
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            // Stored in milliseconds: connectTimeout(15, TimeUnit.SECONDS) stores 15000.
            info.connectTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            info.readTimeoutMillis = unit.toMillis(timeout);
            return this;
        }

        public Builder setDebug(boolean debug) {
            info.debug = debug;
            return this;
        }

        public Builder setChannel(String channel) {
            info.channel = channel;
            return this;
        }

        public Builder setAppChannel(String appChannel) {
            info.appChannel = appChannel;
            return this;
        }

        public Builder setServerApi(String serverApi) {
            info.serverApi = serverApi;
            return this;
        }

        public Builder setServerNewApi(String serverNewApi) {
            info.serverNewApi = serverNewApi;
            return this;
        }

        public Builder setServerStatistics(String serverStatistics) {
            info.serverStatistics = serverStatistics;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            info.accessToken = accessToken;
            return this;
        }

        public Builder setAuthorization(String authorization) {
            info.authorization = authorization;
            return this;
        }

        public ClientInfo build() {
            return info;
        }
    }
}
