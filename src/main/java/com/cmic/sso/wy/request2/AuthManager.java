/*
 * Builds three kinds of authorization requests (a token request, a login-auth request and a
 * certification request) from an AuthParams bag, device and network data, stored preferences and
 * ConfigSettings. Each builder joins a URL with buildUrl and hands the request to sendRequest.
 * sendRequest skips the network and answers at once with a locally built JSON result when
 * NetworkUtils reports type 0. Otherwise it sends through HttpRequester and forwards the parsed
 * response or the failure to the RequestCallback2. The single instance keeps the first Context it
 * was given, and the builders write keys back into the caller's AuthParams, so info is changed
 * after a call.
 */
package com.cmic.sso.wy.request2;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.AuthParams;
import com.cmic.sso.wy.Constants;
import com.cmic.sso.wy.config.ConfigSettings;
import com.cmic.sso.wy.request.AuthRequest;
import com.cmic.sso.wy.request.AuthRequest2;
import com.cmic.sso.wy.request.BaseRequest;
import com.cmic.sso.wy.request.TokenRequest;
import com.cmic.sso.wy.util.DebugLog;
import com.cmic.sso.wy.util.HttpRequester;
import com.cmic.sso.wy.util.IdUtils;
import com.cmic.sso.wy.util.IpUtils;
import com.cmic.sso.wy.util.NetworkBinder;
import com.cmic.sso.wy.util.NetworkUtils;
import com.cmic.sso.wy.util.OperatorCheck;
import com.cmic.sso.wy.util.PrefsHelper;
import com.cmic.sso.wy.util.PublicKeyEncryptor;
import com.cmic.sso.wy.util.SimInfoProvider;
import com.cmic.sso.wy.util.TimeUtils;
import com.cmic.sso.wy.util.TokenCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; its state is only the Context used by sendRequest and SimInfoProvider.
 */
public class AuthManager {

    /**
     * @Description:单例实例
     */
    private static AuthManager instance;
    /**
     * @Description:上下文
     */
    private Context context;

    /**
     * Leaves context unset; getInstance never uses this constructor, only the Context one below.
     */
    protected AuthManager() {
    }

    /**
     * @Description:获取AuthManager对象，保证只存在一个对象
     * @param context 上下文
     */
    public static AuthManager getInstance(Context context) {
        // The outer check avoids locking once the instance exists; the inner check under the class
        // lock stops two racing first callers from both constructing one.
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    // Only the first caller's Context is kept; later calls with a different
                    // Context get this same instance back.
                    instance = new AuthManager(context);
                }
            }
        }
        return instance;
    }

    protected AuthManager(Context context) {
        this.context = context;
    }

    /**
     * @Description:鉴权Token接口
     * @param isCncc 是否移动数据
     * @param info 配置信息
     * @param callback 回调
     */
    public void requestAuthorization(boolean isCncc, AuthParams info, RequestCallback2 callback) {
        // The token request is filled field by field from decoded constants, stored preferences
        // and info.
        TokenRequest request = new TokenRequest();
        request.setAccountId(StringDecoder.decode(""));
        request.setNonce(StringDecoder.decode(""));
        request.setClientId(PrefsHelper.getString2(StringDecoder.decode(""), ""));
        // isCncc only chooses which of two decoded channel values is sent.
        request.setChannel(StringDecoder.decode(isCncc ? "" : ""));
        request.setDeviceId(StringDecoder.decode(""));
        request.setOperator(info.get(StringDecoder.decode("")));
        // Set last, because the token is derived from the request whose other fields are filled
        // above.
        request.setToken(request.getLowerSignature());
        ConfigSettings requestUrl = info.getSettings();
        String serverUrl = requestUrl.getServerUrl();
        // The URL is a decoded base, the separator from buildUrl, the server URL from the settings
        // and a decoded suffix.
        String url = buildUrl(StringDecoder.decode(""), serverUrl, StringDecoder.decode(""));
        sendRequest(url, request, false, info, callback);
    }

    /**
     * @Description:鉴权登录提交码
     * @param context 上下文
     * @param info 配置信息
     * @param callback 回调
     */
    public void requestLoginAuth(Context context, AuthParams info, RequestCallback2 callback) {
        // The same entry is read as an int here; it is used for the branch at the end and is also
        // sent as text through setImsi.
        int opTypeWithInt = info.getInt(StringDecoder.decode(""));
        String opType = info.getString(StringDecoder.decode(""), "");
        AuthRequest2 wostore = new AuthRequest2();
        AuthRequest2.RequestParams params = new AuthRequest2.RequestParams();
        params.setAuthCode(StringDecoder.decode(""));
        params.setAppId(StringDecoder.decode(""));
        params.setTimestamp(info.get(StringDecoder.decode("")));
        params.setModel(opType);
        params.setCarrier(info.getString(StringDecoder.decode(""), ""));
        params.setBrand(info.getString(StringDecoder.decode(""), ""));
        // The IP address field is filled with the other SIM slot's ICCID from SimInfoProvider,
        // bound to the stored Context.
        params.setIpAddress(SimInfoProvider.getInstance(this.context).getOtherSlotIccid());
        params.setNonce(info.get(StringDecoder.decode("")));
        params.setImsi(opTypeWithInt + "");
        params.setEncodedName(NetworkUtils.getBrand());
        params.setEncodedKey(NetworkUtils.getModel());
        params.setScreenSize(NetworkUtils.getOsVersion());
        params.setMac(StringDecoder.decode(""));
        params.setPkgName(IdUtils.generateUuid());
        params.setToken(TimeUtils.getCurrentTime());
        params.setNetType(info.get(StringDecoder.decode("")));
        params.setOsVersion(info.get(StringDecoder.decode("")));
        params.setNetType(info.get(StringDecoder.decode("")));
        params.setOsVersion(info.get(StringDecoder.decode("")));
        // buildSignature runs after the params above are filled, and its result goes into the SDK
        // version field.
        params.setSdkVersion(params.buildSignature(info.get(StringDecoder.decode(""))));
        wostore.setSecret(info.get(Constants.APP_KEY));
        // The secret holds the raw app key while the client id holds the same key encrypted by the
        // PublicKeyEncryptor singleton.
        wostore.setClientId(PublicKeyEncryptor.getInstance().encrypt(info.get(Constants.APP_KEY)));
        wostore.setParams(params);
        // Read before the puts below change info; it becomes the prefix of the value stored at 132
        // or 144.
        String networkType = info.getString(StringDecoder.decode(""), "");
        info.put(StringDecoder.decode(""), StringDecoder.decode(""));
        ConfigSettings options = info.getSettings();
        // The log and cache flags are copied from the settings into info, so code that receives
        // info (sendRequest, HttpRequester) can read them without the settings.
        boolean enableLog = options.isLogEnabled();
        info.put(StringDecoder.decode(""), enableLog);
        boolean cacheEnabled = options.isCacheEnabled();
        info.put(StringDecoder.decode(""), cacheEnabled);
        String url;
        // Defaults to true when the key is missing, so the first branch is the one taken unless
        // info says otherwise.
        boolean newDeriveValue = info
                .getBoolean(StringDecoder.decode(""), true);
        if (newDeriveValue) {
            info.put(StringDecoder.decode(""), StringDecoder.decode(""));
            String uuid = networkType + StringDecoder.decode("");
            info.put(StringDecoder.decode(""), uuid);
            // A non-empty URL already in info overrides the built one; an empty or missing value
            // falls through to the URL built from options.getAppKey().
            if (!TextUtils.isEmpty(info.get(StringDecoder.decode("")))) {
                url = info.get(StringDecoder.decode(""));
            } else {
                String appKey = options.getAppKey();
                String urlVersion = StringDecoder.decode("");
                url = buildUrl(StringDecoder.decode(""), appKey, urlVersion);
            }
        } else {
            // Only this branch adds the stored preference value to the params and builds its URL
            // from the fallback key.
            params.setExtraSuffix(PrefsHelper.getString2(StringDecoder.decode(""), ""));
            info.put(StringDecoder.decode(""), StringDecoder.decode(""));
            String uuid = networkType + StringDecoder.decode("");
            info.put(StringDecoder.decode(""), uuid);
            String fallbackKey = options.getFallbackKey();
            String urlVersion = StringDecoder.decode("");
            url = buildUrl(StringDecoder.decode(""), fallbackKey, urlVersion);
        }
        // Only an int type of 3 combined with a matching string type sends with cncc true. For
        // example, an int type of 2 takes the else branch and sends with cncc false.
        if (opTypeWithInt == 3
                && opType.equals(StringDecoder.decode(""))) {
            // Uses the method's context parameter, not the stored field, to set up NetworkBinder
            // before the request that has cncc set.
            NetworkBinder.getInstance(context);
            String requestProviderMessage = StringDecoder.decode("")
                    + opTypeWithInt;
            DebugLog.verbose(StringDecoder.decode(""), requestProviderMessage);
            sendRequest(url, wostore, true, info, callback);
        } else {
            String requestProviderMessage = StringDecoder.decode("")
                    + opTypeWithInt;
            DebugLog.verbose(StringDecoder.decode(""), requestProviderMessage);
            sendRequest(url, wostore, false, info, callback);
        }
    }

    /**
     * @Description:预取号或免密认证
     * @param info 配置信息
     * @param callback 回调
     */
    public void requestCertification(AuthParams info, RequestCallback2 callback) {
        AuthRequest auth = new AuthRequest();
        AuthRequest.ShortAuthRequest extraData = new AuthRequest.ShortAuthRequest();
        auth.setSessionId(StringDecoder.decode(""));
        auth.setSignature(info.get(StringDecoder.decode("")));
        auth.setClientId(info.get(StringDecoder.decode("")));
        auth.setNonce(IdUtils.generateUuid());
        // reset receives the current time after the session, signature, client id and nonce are
        // set.
        auth.reset(TimeUtils.getCurrentTime());
        String phase = info.get(StringDecoder.decode(""));
        // The decoded constant is the receiver, so a null phase gives false and takes the else
        // branch without throwing.
        if (StringDecoder.decode("").equals(phase)) {
            auth.setOperator(StringDecoder.decode(""));
        } else {
            auth.setOperator(StringDecoder.decode(""));
        }
        auth.setVersion(info.getString(StringDecoder.decode(""), StringDecoder.decode("")));
        auth.setChannel(StringDecoder.decode(""));
        auth.setImsi(info.get(StringDecoder.decode("")));
        auth.setIpAddress(info.get(StringDecoder.decode("")));
        auth.setToken(info.get(StringDecoder.decode("")));
        // The device id slot gets a signature built from the fields set above, so it must stay
        // after them.
        auth.setDeviceId(auth.buildSignature(info.get(StringDecoder.decode(""))));
        extraData.setSessionId(PrefsHelper.getString2(StringDecoder.decode(""), ""));
        extraData.setNonce(NetworkUtils.getOsVersion());
        extraData.setClientId(NetworkUtils.getModel());
        extraData.setSignature(NetworkUtils.getBrand());
        extraData.setDeviceId(info.getString(StringDecoder.decode(""),
                ""));
        extraData.setOperator(StringDecoder.decode(""));
        // The int network type becomes text through concatenation. For example, 1 becomes "1".
        extraData.setVersion(NetworkUtils.getNetworkType(context)
                + "");
        // IPv4 and IPv6 addresses are carried in the channel and IMSI slots of the extra data.
        extraData.setChannel(IpUtils.getIpv4Address(true));
        extraData.setImsi(IpUtils.getIpv6Address(false, false));
        ConfigSettings authTokenSettings = info
                .getSettings();
        boolean smsAutoFill = authTokenSettings.isSmsLogin();
        // The SMS-login setting chooses between two decoded values for this field.
        extraData.setIpAddress(smsAutoFill ? StringDecoder.decode("")
                : StringDecoder.decode(""));
        // The rooted check chooses between two decoded token values.
        boolean isRooted = TokenCache.isRooted();
        if (isRooted) {
            extraData.setToken(StringDecoder.decode(""));
        } else {
            extraData.setToken(StringDecoder.decode(""));
        }
        // The extra data is serialized into the main request only after all its fields are set
        // above.
        auth.setExtra(extraData.toJson());
        String signKey = authTokenSettings.getSignKey();
        String urlVersionParameter = StringDecoder.decode("");
        String url = buildUrl(StringDecoder.decode(""), signKey,
                urlVersionParameter);
        // Builds a value from the session id in info plus a decoded suffix and stores it back into
        // info before sending.
        String sessionId = info.getString(StringDecoder.decode(""),
                "");
        String uuid = sessionId + StringDecoder.decode("");
        info.put(StringDecoder.decode(""), uuid);
        info.put(StringDecoder.decode(""), StringDecoder.decode(""));
        sendRequest(url, auth, false, info, callback);
    }

    /**
     * Plain concatenation: base, a decoded separator, segment, suffix. With base "b", segment "s"
     * and suffix "x" the result is b, the separator, then "sx". A null segment becomes the text
     * "null" under Java string concatenation.
     */
    private String buildUrl(String base, String segment, String suffix) {
        return base + StringDecoder.decode("") + segment + suffix;
    }

    /**
     * @Description:请求网络抽象接口
     * @param url 请求地址
     * @param o 请求参数
     * @param cncc 是否移动数据
     * @param info 配置信息
     * @param callback 回调
     */
    public <T extends BaseRequest> void sendRequest(String url, T o, boolean cncc,
                                                    final AuthParams info, final RequestCallback2 callback) {
        // Read once and made final so the anonymous callback and HttpRequester.send use the same
        // value.
        final String appKey = info.get(StringDecoder.decode(""));
        {
            // The URL and request JSON are logged before the connectivity check, so they appear
            // even when nothing is sent.
            String requestProviderMessage = StringDecoder.decode("")
                    + url + StringDecoder.decode("") + o.toJson().toString();
            DebugLog.error(StringDecoder.decode(""), requestProviderMessage);
            int networkType = NetworkUtils.getNetworkType(context);
            // A network type of 0 ends the call here. The callback gets a locally built two-field
            // result on the calling thread and HttpRequester is never used.
            if (networkType == 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(
                            ""));
                    jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(
                            ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String message = StringDecoder.decode("")
                        + url + StringDecoder.decode("") + jsonObject.toString();
                DebugLog.error(StringDecoder.decode(""), message);
                // The null check lets callers pass no callback; then the no-network result is only
                // logged.
                if (null != callback)
                    callback.onResult(StringDecoder.decode(""), StringDecoder.decode(
                            ""), jsonObject);
                return;

            }
            try {
                JSONObject extra = new JSONObject();
                extra.put(StringDecoder.decode(""),
                        info.get(StringDecoder.decode("")));
                extra.put(StringDecoder.decode(""),
                        info.get(StringDecoder.decode("")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // One anonymous callback is created per request, so its isCalled flag is not shared
            // between requests.
            new HttpRequester().send(url, o, cncc, new HttpRequester.ResultCallback() {
                // Makes sure that at most one of onSuccess or onFailure reaches the caller's
                // callback for this request.
                private boolean isCalled = false;

                @Override
                public void onSuccess(String body, String obfuscationFlag) {
                    if (!isCalled) {
                        isCalled = true;
                        //网络请求结果回调
                        String requestProviderMessage = StringDecoder
                                .decode("")
                                + url
                                + StringDecoder.decode("")
                                + body;
                        DebugLog.error(StringDecoder.decode(""), requestProviderMessage);
                        try {
                            JSONObject resp = new JSONObject(body);
                            String token;
                            // Takes the result from the first decoded key if present, else from
                            // the second. getString throws when that key is missing, and the throw
                            // lands in the catch below.
                            if (resp
                                    .has(StringDecoder.decode(""))) {
                                token = resp.getString(StringDecoder.decode(
                                        ""));
                            } else {
                                token = resp.getString(StringDecoder.decode(
                                        ""));
                            }
                            boolean isBlock = OperatorCheck.isBlockedOperator(info
                                    .get(StringDecoder.decode("")));
                            // For a blocked operator the result is dropped unless the URL contains
                            // the decoded marker, and the caller's callback is never invoked.
                            if (isBlock
                                    && !url.contains(StringDecoder.decode(""))) {
                                return;
                            }
                            // A null callback here throws, and the throw is caught below and
                            // routed to onFailure, whose null check then skips delivery.
                            callback.onResult(token,
                                    resp.optString(StringDecoder.decode("")),
                                    resp);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 解析失败时以失败结果回调
                            isCalled = false;
                            onFailure(StringDecoder.decode(""),
                                    StringDecoder.decode(""), obfuscationFlag);
                        }
                    }
                }

                @Override
                public void onFailure(String code, String message,
                                      String obfuscationFlag) {
                    if (!isCalled) {
                        // Set before any early return, so a later onSuccess for the same request
                        // is ignored even when the failure is dropped.
                        isCalled = true;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The failure JSON carries the code and message from HttpRequester,
                            // and the same two values are also passed to the callback directly.
                            jsonObject.put(StringDecoder.decode(""), code);
                            jsonObject.put(StringDecoder.decode(""), message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String requestProviderMessage = StringDecoder
                                .decode("")
                                + url
                                + StringDecoder.decode("")
                                + jsonObject.toString();
                        DebugLog.error(StringDecoder.decode(""), requestProviderMessage);
                        if (null != callback) {
                            boolean isBlock = OperatorCheck
                                    .isBlockedOperator(info.get(StringDecoder
                                            .decode("")));
                            // Same operator filter as on success: blocked operators only get a
                            // failure when the URL contains the decoded marker.
                            if (isBlock
                                    && !url.contains(StringDecoder.decode(""))) {
                                return;
                            }
                            callback.onResult(code, message, jsonObject);
                        }
                    }
                }
            }, StringDecoder.decode(""), appKey, info);

        }
    }
}
