/*
 * Sends a JSON request over HTTP or HTTPS, optionally forced onto a mobile data network, and
 * reports the outcome through a ResultCallback. send either goes through requestNetwork, which
 * first binds or routes to cellular, or calls sendRequest directly; both paths may refresh IP and
 * signature fields through fillAuthInfo when the URL contains a marker. sendRequest opens the
 * connection, sets timeouts and headers, writes the body, reads the whole response and hands it to
 * handleResponse. handleResponse may call sendRequest again for a redirect, a cookie-based
 * follow-up or a retry. The fields prefs, token, clientIp, retryCount and cookie are shared by
 * every call in that chain rather than passed along.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmic.sso.wy.SslContextProvider;
import com.cmic.sso.wy.request.AuthRequest2;
import com.cmic.sso.wy.request.BaseRequest;
import com.cmic.sso.wy.request3.AuthRequestInfo;
import com.dralefen.StringDecoder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {

    /**
     * 数据回调接口类
     */
    public interface ResultCallback {

        /**
         * handleResponse passes the whole response body here, joined from all lines, with clientIp
         * as the second argument.
         */
        void onSuccess(String result, String logType);

        /**
         * resultCode is either a decoded constant or the HTTP status as text; logType always
         * receives clientIp.
         */
        void onFailure(String resultCode, String msg, String logType);
    }

    /**
     * Written by the NetworkListener in requestNetwork and polled by its wait loop; null means no
     * network is ready yet.
     */
    private Network boundNetwork;

    /**
     * Settings store replaced on each send; besides header values it holds flags and a running
     * trace string. Only the header step checks it for null, so the SSL, redirect and 200 paths
     * need it set.
     */
    private com.cmic.sso.wy.AuthParams prefs;

    /**
     * Sent as a request header. When it is empty, only URLs containing one of two markers get
     * through the guards in send and sendRequest, and retries need it or a marker as well.
     */
    private String token;

    /**
     * Set from TimeUtils.getCurrentTime() in requestNetwork just before sending; on the direct
     * path it keeps its previous value, initially "".
     */
    private String clientIp = "";

    /**
     * Counts attempts from 1. handleResponse pre-increments it and retries while it is at most 3:
     * 1→2 retry, 2→3 retry, 3→4 stop, so three attempts in all. It is only incremented here, so
     * the count carries across calls on this instance.
     */
    private int retryCount = 1;

    /**
     * Captured from the first 30x response and kept through later redirects; on a 200 it decides
     * whether a follow-up request is built, and it is reset to null once that request is prepared.
     */
    private String cookie = null;//从重定向响应头中获取

    /**
     * 发送HTTP请求
     *
     * @param url       请求的url
     * @param params    请求的参数
     * @param ct        是否通过蜂窝网络发送
     * @param method    请求方式
     */
    public <T extends BaseRequest> void send(final String url, T params, final boolean ct,
                                             final ResultCallback callback, final String method, String token, com.cmic.sso.wy.AuthParams p) {
        // Stored on the instance because sendRequest, handleResponse and applySslSocketFactory
        // re-enter each other without taking these as parameters.
        prefs = p;
        this.token = token;

        // With no token and neither marker in the URL the method returns without invoking either
        // callback method.
        if (StringUtils.isEmpty(this.token) && !url.contains(StringDecoder.decode(""))
                && !url.contains(StringDecoder.decode(""))) {
            return;
        }

        DebugLog.info(StringDecoder.decode(""), StringDecoder.decode("") + ct);
        if (ct) {
            requestNetwork(url, params, callback, method);
        } else {
            // The cast requires params to be an AuthRequest2 whenever the URL holds this marker,
            // otherwise a ClassCastException is thrown.
            if (url.contains(StringDecoder.decode(""))) {
                fillAuthInfo((AuthRequest2) params, p);
            }
            // A null network makes sendRequest use the default route.
            sendRequest(url, params.toJson().toString(), callback, null, method);
        }
    }

    /**
     * Refreshes the request's address fields and signature just before sending, so they match the
     * network actually used; both addresses are also saved into prefs.
     */
    private void fillAuthInfo(AuthRequest2 params, com.cmic.sso.wy.AuthParams prefs) {
        String ipv4 = IpUtils.getIpv4Address(true);
        String pre_netType = prefs.getString(StringDecoder.decode(""), "");
        // The IPv6 lookup takes a flag that is true only when the stored network type equals a
        // decoded constant.
        String ipv6 = IpUtils.getIpv6Address(true, StringDecoder.decode("").equals(pre_netType));

        prefs.putString(StringDecoder.decode(""), ipv4);
        prefs.putString(StringDecoder.decode(""), ipv6);

        AuthRequest2.RequestParams requestParams = params.getParams();
        // Each address is copied into the request only while its prefs flag is false (the default
        // when the key is absent).
        if (!prefs.getBoolean(StringDecoder.decode(""), false)) {
            requestParams.setIpv4(ipv4);
        }
        if (!prefs.getBoolean(StringDecoder.decode(""), false)) {
            requestParams.setIpv6(ipv6);
        }
        // The signature is built after the address fields are filled, from the same params object,
        // keyed by a value read from prefs.
        requestParams.setSign(requestParams.buildSignature(prefs.getValue(StringDecoder.decode(""))));
        params.setParams(requestParams);
    }

    /**
     * 发送请求
     *
     * @param url     请求url
     * @param params  请求参数
     * @param method  请求方式
     * @param network 指定的网络，可为null
     */
    private void sendRequest(final String url, final String params,
                             final ResultCallback callback, final Network network,
                             final String method) {
        HttpURLConnection mConnection;
        DataOutputStream mDos = null;
        BufferedReader reader = null;
        // Repeated here because redirects, follow-ups and retries re-enter sendRequest directly,
        // bypassing the check in send.
        if (StringUtils.isEmpty(this.token) && !url.contains(StringDecoder.decode(""))
                && !url.contains(StringDecoder.decode(""))) {
            return;
        }
        String TAG = StringDecoder.decode("");
        int responseCode;
        String resultMsgStr;
        try {
            DebugLog.error(TAG, StringDecoder.decode("") + retryCount + StringDecoder.decode("") + url);
            URL mURL = new URL(url);

            // Network.openConnection needs API 21; below that, or with no network, the default
            // route is used, which the older cellular path has prepared with requestRouteToHost.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && network != null) {
                // 让HttpURLConnection走指定的网络
                mConnection = (HttpURLConnection) network.openConnection(mURL);
                DebugLog.info(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                mConnection = (HttpURLConnection) mURL.openConnection();
                DebugLog.info(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            // The custom socket factory is considered only for URLs with this prefix;
            // applySslSocketFactory further filters by connection type and flags.
            if (url.startsWith(StringDecoder.decode(""))) {
                applySslSocketFactory(mConnection, prefs, url);
            }


            // Per attempt: 15 s to connect and 19 s per read, so each retry or redirect gets its
            // own budget.
            mConnection.setConnectTimeout(15000);
            mConnection.setReadTimeout(19000);

            mConnection.addRequestProperty(StringDecoder.decode(""), token);
            // The two stored header values are sent only when prefs is set; the missing-key
            // default is "".
            if (null != prefs) {
                mConnection.addRequestProperty(StringDecoder.decode(""), prefs.getString(StringDecoder.decode(""), ""));
                mConnection.addRequestProperty(StringDecoder.decode(""), prefs.getString(StringDecoder.decode(""), ""));
            }
            mConnection.addRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            mConnection.setUseCaches(false);
            mConnection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            //添加请求头
            if (url.contains(StringDecoder.decode(""))) {
                mConnection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            if (url.contains(StringDecoder.decode("")) ||
                    url.contains(StringDecoder.decode(""))) {
                mConnection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            mConnection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            mConnection.setDoInput(true);
            // Redirects are not followed automatically so handleResponse can read the headers of
            // the 30x response itself and rebuild the next request.
            mConnection.setInstanceFollowRedirects(false);
            // Only this method writes a body; the other sets its name without a body, and any
            // other string leaves HttpURLConnection's default GET.
            if (method.equals(StringDecoder.decode(""))) {
                mConnection.setRequestMethod(StringDecoder.decode(""));
                mConnection.setDoOutput(true);
                mDos = new DataOutputStream(mConnection.getOutputStream());
                byte[] writeBytes = params.getBytes(StringDecoder.decode(""));
                mDos.write(writeBytes, 0, writeBytes.length);
                mDos.flush();
            } else if (method.equals(StringDecoder.decode(""))) {
                mConnection.setRequestMethod(StringDecoder.decode(""));
            }


            // getResponseCode completes the exchange if it has not been sent yet and blocks up to
            // the read timeout.
            responseCode = mConnection.getResponseCode();
            // For status 400 or above the error stream is read; it can be null, so an empty stream
            // stands in and the body becomes "".
            InputStream responseStream = responseCode >= 400 ? mConnection.getErrorStream() : mConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(responseStream != null ? responseStream : new ByteArrayInputStream(new byte[0])));
            StringBuilder resultMsg = new StringBuilder();
            String mResponseLine;
            // Lines are appended without separators, so a body "a\nb" becomes "ab"; each line is
            // re-encoded with the default charset and decoded with the named one.
            while ((mResponseLine = reader.readLine()) != null) {
                resultMsg.append(new String(mResponseLine.getBytes(), StringDecoder.decode("")));
            }

            resultMsgStr = resultMsg.toString();

        } catch (final Exception e) {
            e.printStackTrace();
            AuthRequestInfo.errors.add(e);
            if (e instanceof SSLHandshakeException) {
                // A TLS handshake failure sets a flag in prefs before its status is handled, so
                // later attempts can read it.
                prefs.putBoolean(StringDecoder.decode(""), true);
                handleResponse(null, Integer.parseInt(StringDecoder.decode("")), callback, null, network, params, url, method);
            } else if (e instanceof EOFException) {
                handleResponse(null, Integer.parseInt(StringDecoder.decode("")), callback, null, network, params, url, method);
            } else {
                handleResponse(null, -1, callback, null, network, params, url, method);
            }
            // handleResponse, including any retry it starts, runs before this finally block closes
            // the streams of the failed attempt.
            return;

        } finally {
            try {
                if (mDos != null) {
                    mDos.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                AuthRequestInfo.errors.add(e);
                e.printStackTrace();
            }
        }

        // The connection is passed on so a 30x branch can read its headers.
        handleResponse(resultMsgStr, responseCode, callback, mConnection, network, params, url, method);
    }

    private <T extends BaseRequest> void requestNetwork(String url, T params, ResultCallback callback, String method) {
        DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        NetworkBinder networkBinder = NetworkBinder.getInstance((Context) null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Cleared so the loop waits for the network delivered by this bind, not one left from
            // an earlier call.
            boundNetwork = null;
            networkBinder.bindNetwork(new NetworkBinder.NetworkListener() {
                @Override
                public void onNetworkReady(Network network) {
                    boundNetwork = network;
                    DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            });
            // 阻塞等待网络通道建立
            int waitCount = 0;
            // Polls every 50 ms; after the 61st sleep (about 3 s) it reports failure and returns,
            // and a network delivered later is stored but not used.
            while (boundNetwork == null) {
                waitCount += 1; // 每隔50毫秒轮询一次
                SystemClock.sleep(50);
                DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
                if (waitCount > 60) { // 轮询超过3S，放弃
                    callback.onFailure(StringDecoder.decode(""), StringDecoder.decode(""), clientIp);
                    return;
                }
            }
            clientIp = TimeUtils.getCurrentTime();
            if (url.contains(StringDecoder.decode(""))) {
                fillAuthInfo((AuthRequest2) params, prefs);
            }
            // The bound network is also handed on to any redirect, follow-up or retry started from
            // this request.
            sendRequest(url, params.toJson().toString(), callback, boundNetwork, method);
        } else {
            // Pre-API-21 path: enables the mobile feature, then checks the high-priority mobile
            // state once a second up to 30 times (about 30 s). If it never connects, the loop just
            // ends and the route request below decides.
            NetworkBinder.connectivityManager.startUsingNetworkFeature(
                    ConnectivityManager.TYPE_MOBILE, StringDecoder.decode(""));

            try {
                int beginTime = 0;
                while (beginTime < 30) {
                    NetworkInfo netInfo = NetworkBinder.connectivityManager
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
                    if (netInfo.getState().compareTo(NetworkInfo.State.CONNECTED) == 0) {
                        break;
                    } else {
                        SystemClock.sleep(1000);
                        beginTime += 1;
                    }
                }
            } catch (Exception e) {
                AuthRequestInfo.errors.add(e);
                DebugLog.error(StringDecoder.decode(""), StringDecoder.decode(""));
                callback.onFailure(StringDecoder.decode(""), StringDecoder.decode(""), clientIp);
                return;
            }
            String host = NetworkBinder.extractHost(url);
            // requestRouteToHost takes the host's IPv4 address as an int, so the host name is
            // resolved first.
            int hostAddress = NetworkBinder.resolveIpv4(host);

            boolean res = NetworkBinder.connectivityManager
                    .requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI,
                            hostAddress);
            DebugLog.error(StringDecoder.decode(""), StringDecoder.decode("") + res);
            if (!res) {
                DebugLog.error(StringDecoder.decode(""), StringDecoder.decode(""));
                callback.onFailure(StringDecoder.decode(""), StringDecoder.decode(""), clientIp);
                return;
            }
            DebugLog.error(StringDecoder.decode(""), StringDecoder.decode(""));
            clientIp = TimeUtils.getCurrentTime();
            if (url.contains(StringDecoder.decode(""))) {
                fillAuthInfo((AuthRequest2) params, prefs);
            }
            // No Network object is passed; the route requested above steers the default connection
            // for that host.
            sendRequest(url, params.toJson().toString(), callback, null, method);
        }
    }

    /**
     * Decides between follow-up request, retry, success and failure; redirect, follow-up and retry
     * re-enter sendRequest, and every other outcome invokes a callback method.
     */
    private void handleResponse(String resultMsgStr, int responseCode, ResultCallback callback,
                                HttpURLConnection mConnection, Network network,
                                String params, String url, String method) {
        String TAG = StringDecoder.decode("");
        try {
            // Each 30x status is appended to a trace string in prefs before the redirect is
            // handled.
            if (responseCode == 302 || responseCode == 301) { //如果返回30x，则取重定向地址
                String firstType = prefs.getString(StringDecoder.decode(""), "");
                prefs.putString(StringDecoder.decode(""), firstType + responseCode + StringDecoder.decode(""));
                String redirectURL = mConnection.getHeaderField(StringDecoder.decode(""));//重定向url
                DebugLog.verbose(TAG, StringDecoder.decode("") + redirectURL);
                // Only the first redirect's header is captured, so later hops keep that value.
                if (cookie == null) {
                    cookie = mConnection.getHeaderField(StringDecoder.decode(""));
                }
                // The redirect is followed only when both the target and the cookie are present,
                // sending an empty body; otherwise it fails.
                if (!TextUtils.isEmpty(redirectURL) && cookie != null) {
                    String preType = prefs.getString(StringDecoder.decode(""), "");
                    if (StringDecoder.decode("").equals(prefs.getString(StringDecoder.decode(""), StringDecoder.decode("")))) {
                        prefs.putString(StringDecoder.decode(""), preType + StringDecoder.decode(""));
                    } else {
                        prefs.putString(StringDecoder.decode(""), preType + StringDecoder.decode(""));
                    }
                    sendRequest(redirectURL, "", callback, network, StringDecoder.decode(""));
                } else {
                    callback.onFailure(StringDecoder.decode(""), StringDecoder.decode(""), clientIp);
                }
            } else {
                if (responseCode == 200) {//请求成功
                    // Without a captured cookie a 200 is a plain success; with one, the body
                    // decides whether a follow-up request is needed.
                    if (!TextUtils.isEmpty(cookie)) {
                        DebugLog.info(TAG, StringDecoder.decode("") + resultMsgStr);
                        boolean isCookieAlLRight = false;
                        try {
                            JSONObject jsonObject = new JSONObject(resultMsgStr);
                            String ignoreFlag = jsonObject.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                            String type = prefs.getString(StringDecoder.decode(""), "");
                            prefs.putString(StringDecoder.decode(""), type + ignoreFlag + StringDecoder.decode(""));

                            // getString throws when the key is absent, which lands in the
                            // JSONException handler rather than the else branch.
                            if (!TextUtils.isEmpty(jsonObject.getString(StringDecoder.decode("")))) {
                                if (StringDecoder.decode("").equals(jsonObject.getString(StringDecoder.decode("")))) {
                                    DebugLog.info(TAG, StringDecoder.decode("") + cookie);
                                    // The text after the first separator is split by a second
                                    // separator into key [0] and value [1]; with fewer than two
                                    // parts, [1] throws and the outer catch reports failure.
                                    String newUrlPath = cookie.substring(cookie.indexOf(StringDecoder.decode("")) + 1);
                                    JSONObject newCk = new JSONObject();
                                    newCk.put(newUrlPath.split(StringDecoder.decode(""))[0], newUrlPath.split(StringDecoder.decode(""))[1]);
                                    newCk.put(StringDecoder.decode(""), resultMsgStr);
                                    // The cookie is trimmed from its second character up to its
                                    // last separator and appended to the configured host to form
                                    // the follow-up URL.
                                    cookie = cookie.substring(1, cookie.lastIndexOf(StringDecoder.decode("")));
                                    String endUrl = StringDecoder.decode("") + prefs.getConfig().getHost()
                                            + StringDecoder.decode("") + cookie;
                                    String type2 = prefs.getString(StringDecoder.decode(""), "");
                                    prefs.putString(StringDecoder.decode(""), type2 + StringDecoder.decode(""));
                                    // Cleared before the follow-up, so a 200 to it succeeds unless
                                    // a new 30x captures another cookie first.
                                    cookie = null;
                                    DebugLog.info(TAG, StringDecoder.decode("") + endUrl);

                                    sendRequest(endUrl, newCk.toString(), callback, network, StringDecoder.decode("")); //第二次请求
                                } else {
                                    isCookieAlLRight = true;
                                }
                            } else {
                                isCookieAlLRight = true;
                            }
                        } catch (JSONException e) {
                            AuthRequestInfo.errors.add(e);
                            isCookieAlLRight = true;
                        }

                        // Every case that does not build the follow-up reports failure here.
                        if (isCookieAlLRight) {
                            callback.onFailure(StringDecoder.decode(""), StringDecoder.decode(""), clientIp);
                        }
                    } else {
                        callback.onSuccess(resultMsgStr, clientIp);
                    }
                } else {

                    //返回非200 默认请求失败
                    DebugLog.error(TAG, StringDecoder.decode("") + responseCode);
                    //失败重试，最多请求三次
                    if (++retryCount <= 3 && (!StringUtils.isEmpty(this.token) || url.contains(StringDecoder.decode("")))) {
                        sendRequest(url, params, callback, network, method);
                        return;
                    }

                    // A status of 0 is reported with the code as text; the next three cases
                    // compare the status against decoded numbers.
                    if (responseCode == 0) {
                        callback.onFailure("" + responseCode, StringDecoder.decode(""), clientIp);
                    } else if (responseCode == Integer.valueOf(StringDecoder.decode(""))) {
                        callback.onFailure(StringDecoder.decode(""), StringDecoder.decode(""), clientIp);
                    } else if (responseCode == Integer.valueOf(StringDecoder.decode(""))) {
                        callback.onFailure(StringDecoder.decode(""), StringDecoder.decode(""), clientIp);
                    } else if (responseCode == Integer.valueOf(StringDecoder.decode(""))) {
                        callback.onFailure("" + responseCode, resultMsgStr, clientIp);
                    } else {
                        // Falls back to a decoded default message when the body is empty or null.
                        callback.onFailure(StringDecoder.decode(""), TextUtils.isEmpty(resultMsgStr) ? StringDecoder.decode("") : resultMsgStr, clientIp);
                    }
                }
            }
        } catch (Exception e) {
            AuthRequestInfo.errors.add(e);
            callback.onFailure(StringDecoder.decode(""), TextUtils.isEmpty(resultMsgStr) ? StringDecoder.decode("") : resultMsgStr, clientIp);
        }
    }


    /**
     * Installs a socket factory built from the configured certificate on HTTPS connections. The
     * flag defaults to true, so nothing is installed unless it is stored as false and neither
     * marker is in the URL; an empty certificate leaves the default factory.
     */
    private void applySslSocketFactory(HttpURLConnection conn, com.cmic.sso.wy.AuthParams prefs, String url) {
        if (conn instanceof HttpsURLConnection) {
            if (prefs.getBoolean(StringDecoder.decode(""), true) || (url.contains(StringDecoder.decode("")) || url.contains(StringDecoder.decode("")))) {
                return;
            }
            DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            String wapCert = this.prefs.getConfig().getCertificate();
            String t = StringDecoder.decode("") + wapCert;
            DebugLog.verbose(StringDecoder.decode(""), t);
            if (!TextUtils.isEmpty(wapCert)) {
                SSLSocketFactory fromSpec = new SslContextProvider(wapCert).getSslContext()
                        .getSocketFactory();
                ((HttpsURLConnection) conn).setSSLSocketFactory(fromSpec);
            }
        }
    }
}
