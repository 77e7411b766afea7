/*
 * Lazily builds one Retrofit for the whole app from the ClientInfo handed over by send(). It picks
 * the base URL, adds both interceptors and the timeouts, and caches the result. send() and
 * updateUrls() clear the cache so the next create() rebuilds it. The session setters instead
 * change the shared ClientInfo in place and keep the cached Retrofit. Services created before a
 * rebuild keep using the old instance.
 */
package com.calvelix.network;

import android.text.TextUtils;

import com.calvelix.network.interceptor.NetworkCheckInterceptor;
import com.calvelix.network.interceptor.NetworkErrorInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP client: Retrofit services on the API server, each request passing the network check
 * (common headers) and the error check. The values the requests carry can change at any time (login, logout).
 */
public class NetworkClient {
    /** Used while no valid server address is known: requests then fail as with no network. */
    private static final String NO_SERVER = "http://server.invalid/";
    /**
     * Created on the first getInstance() call; the method is synchronized on the class, so two
     * threads cannot create two instances.
     */
    private static NetworkClient instance;

    /**
     * Null until send() is called. While it is null, retrofit() builds a client without
     * interceptors on NO_SERVER, and every setter below does nothing.
     */
    private ClientInfo clientInfo;
    private Retrofit retrofit;

    public static synchronized NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    /** Hands the client its settings (at start, once the servers are known). */
    public static void send(ClientInfo info) {
        NetworkClient client = getInstance();
        // Locks the same monitor as the synchronized instance methods, so a swap cannot interleave
        // with a retrofit() build or with updateUrls().
        synchronized (client) {
            client.clientInfo = info;
            client.retrofit = null;
        }
    }

    public <T> T create(Class<T> service) {
        return retrofit().create(service);
    }

    public <T> T createService(Class<T> service) {
        return create(service);
    }

    private synchronized Retrofit retrofit() {
        if (retrofit == null) {
            OkHttpClient.Builder http = new OkHttpClient.Builder();
            String baseUrl = null;
            if (clientInfo != null) {
                // A non-empty serverNewApi wins; a null or empty one falls back to serverApi, so
                // updateUrls("", ...) returns requests to serverApi.
                baseUrl = !TextUtils.isEmpty(clientInfo.serverNewApi) ? clientInfo.serverNewApi : clientInfo.serverApi;
                http.addInterceptor(new NetworkCheckInterceptor(clientInfo))
                        .addInterceptor(new NetworkErrorInterceptor(clientInfo));
                // A zero or negative value keeps OkHttp's default timeout.
                if (clientInfo.connectTimeoutMillis > 0) {
                    http.connectTimeout(clientInfo.connectTimeoutMillis, TimeUnit.MILLISECONDS);
                }
                if (clientInfo.readTimeoutMillis > 0) {
                    http.readTimeout(clientInfo.readTimeoutMillis, TimeUnit.MILLISECONDS);
                }
            }
            // HttpUrl.parse returns null for text that is not an http or https URL, so such a
            // value falls back to NO_SERVER instead of making Retrofit throw.
            if (baseUrl == null || HttpUrl.parse(baseUrl) == null) {
                baseUrl = NO_SERVER;
            } else if (!baseUrl.endsWith("/")) {
                // Retrofit rejects a base URL whose path does not end in a slash, so one is
                // appended; for example, a base ending in /v1 becomes /v1/.
                baseUrl = baseUrl + "/";
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(http.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /** New servers: the services made from now on use them. */
    public synchronized void updateUrls(String serverNewApi, String serverStatistics) {
        // Before send() there is no ClientInfo, so the new addresses are dropped.
        if (clientInfo == null) {
            return;
        }
        clientInfo.serverNewApi = serverNewApi;
        clientInfo.serverStatistics = serverStatistics;
        retrofit = null;
    }

    public void setServerUrl(String serverNewApi, String serverStatistics) {
        updateUrls(serverNewApi, serverStatistics);
    }

    /**
     * Like the setters below, this changes the ClientInfo object the interceptors were built with,
     * keeps the cached Retrofit, and does nothing before send().
     */
    public void setAccessToken(String accessToken) {
        if (clientInfo != null) {
            clientInfo.accessToken = accessToken;
        }
    }

    /**
     * setToken, setCookie, setUserKey and setServerUrl only forward: a cookie is stored as the
     * authorization value and a user key as the user id.
     */
    public void setToken(String token) {
        setAccessToken(token);
    }

    public void setAuthorization(String authorization) {
        if (clientInfo != null) {
            clientInfo.authorization = authorization;
        }
    }

    public void setCookie(String cookie) {
        setAuthorization(cookie);
    }

    public void setUserId(String userId) {
        if (clientInfo != null) {
            clientInfo.userId = userId;
        }
    }

    public void setUserKey(String userKey) {
        setUserId(userKey);
    }

    public void setPhoneNumber(String phoneNumber) {
        if (clientInfo != null) {
            clientInfo.phoneNumber = phoneNumber;
        }
    }

    public void setChannel(String channel) {
        if (clientInfo != null) {
            clientInfo.channel = channel;
        }
    }

    public void setDeviceId(String deviceId) {
        if (clientInfo != null) {
            clientInfo.deviceId = deviceId;
        }
    }

    public void setUuid(String uuid) {
        if (clientInfo != null) {
            clientInfo.uuid = uuid;
        }
    }
}
