/*
 * Fetches the configuration response body over HTTP for ConfigManager's default refresh action,
 * returning an empty string when nothing usable was received. It builds the URL from
 * ConfigManager's fixed-prefix domain and makes up to three attempts.
 */
package com.efs.sdk.base.core.config.prefs;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.IConfigRefreshAction;
import com.efs.sdk.base.core.common.DebugConfig;
import com.efs.sdk.base.core.common.HeaderProvider;
import com.efs.sdk.base.core.http.ResponseListener;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.NetworkUtil;
import com.efs.sdk.base.core.util.net.HttpLoader;
import com.efs.sdk.base.core.util.net.HttpRequestBuilder;
import com.efs.sdk.base.http.HttpResponse;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigFetcher implements IConfigRefreshAction {
    @Override
    public final String refresh() {
        // Offline devices get an empty string, which doRefresh treats as nothing to apply.
        if (!NetworkUtil.isConnected(ControllerCenter.getGlobalEnvStruct().mAppContext)) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            return "";
        }

        // 获取URL
        final String url = ConfigManager.getInstance().getConfigString(true);
        final HeaderProvider headerProvider = HeaderProvider.getInstance();

        // 重试请求
        String response = "";
        for (int i = 0; i < 3; i++) {
            final DebugConfig debugConfig = DebugConfig.getInstance();
            // Headers are rebuilt on every attempt, so each retry sends the current header value.
            final String headerValue = headerProvider.getHeaderValue();
            final String requestUrl = url + StringDecoder.decode("");
            if (debugConfig.enabled) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + requestUrl);
            }
            final Map<String, String> headers = new HashMap<>(1);
            headers.put(StringDecoder.decode(""), headerValue);
            final HttpLoader request = new HttpRequestBuilder(requestUrl).headers(headers)
                    .listener(ResponseListener.getInstance()).build();
            request.request.method = StringDecoder.decode("");
            final HttpResponse resp = request.fetchAndNotify();

            if (resp.succ) {
                response = resp.data;
                break;
            }

            // 仅在服务器返回特定业务码时重试
            if (TextUtils.isEmpty(resp.getBizCode()) || !StringDecoder.decode("").equals(resp.getBizCode())) {
                // Any other failure returns the empty response at once. If all three attempts fail
                // with the retry code, the loop ends and an empty string is returned as well.
                return response;
            }
        }

        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + response);
        return response;
    }

    /**
     * Created lazily through the holder class on first use.
     */
    public static RemoteConfigFetcher getInstance() {
        return RemoteConfigFetcherHolder.INSTANCE;
    }

    static final class RemoteConfigFetcherHolder
    {
        private static final RemoteConfigFetcher INSTANCE = new RemoteConfigFetcher();
    }
}
