/*
 * Collects the fields of an authentication request, set one at a time through setters, and turns
 * them into a JSONObject in toJson. Each output key comes from a StringDecoder.decode call made at
 * serialization time, paired with one field in a fixed order. Setters must be called before
 * toJson, because toJson reads the fields as they stand at that moment. Nothing is validated on
 * the way in: whatever each setter stores is what toJson writes.
 */
package com.cmic.sso.wy.request3;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.request.BaseRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of BaseRequest whose only behaviour beyond plain field storage is the toJson override;
 * every setter overwrites its field with no checks, so null or blank input is kept as given.
 */
public class AuthRequestInfo extends BaseRequest {
    /**
     * Fields that start as null and are never set add no entry to the JSON, because org.json's put
     * removes the key when the value is null.
     */
    private String phoneNumber = null;
    private String operatorName = null;
    private String timestamp = null;
    private String signature = null;
    private String nonce = null;
    private String requestTime = null;
    private String channel = null;
    private String locale = null;
    private String platform = null;
    private String region = null;
    private String networkType = null;
    private JSONArray extraParams = null;
    private String userAgent = null;
    private String osVersion = null;
    private String model = null;
    private String brand = null;
    private String resolution = null;
    private String packageName = null;
    private String sdkVersion = null;
    private String resultCode = null;
    private JSONObject headers = null;
    private String bizType = null;
    private String accessToken = null;
    private String refreshToken = null;
    private String secret = null;
    private String callback = null;
    /**
     * Unlike most fields, charset starts with a decoded value instead of null, and only code in
     * this package can replace it through setCharset.
     */
    private String charset = StringDecoder.decode("");
    /**
     * remark and tag start as non-null strings, so toJson writes entries for them even if their
     * setters are never called.
     */
    private String remark = "";
    private String tag = "";
    public static ArrayList<Throwable> errors = new ArrayList<>();

    private String appId = null;
    private String deviceId = null;
    private String clientVersion = null;
    private String sessionId = null;

    /**
     * With no initializer, serviceUrl defaults to null like the explicitly nulled fields, so it is
     * left out of the JSON until setServiceUrl is called.
     */
    private String serviceUrl;

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setHeaders(JSONObject headers) {
        this.headers = headers;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Package-private, so remark can only be changed from code in this package.
     */
    void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Package-private like setRemark; passing null here drops the charset entry from the JSON.
     */
    void setCharset(String charset) {
        this.charset = charset;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setExtraParams(JSONArray extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Builds a fresh object on each call, so calling it again after more setters reflects the new
     * values; the returned object does not track later field changes through these setters.
     */
    @Override
    public JSONObject toJson() {
        JSONObject reJson = new JSONObject();
        String key;
        try {
            // The key is decoded anew before every put and the single key variable is reused; if a
            // decode step yields null, org.json's put throws JSONException and all later fields
            // are skipped.
            key = StringDecoder.decode("");
            // For example, with only appId and signature set, the result holds two entries and
            // every other put in the sequence is a removal of an absent key.
            reJson.put(key, appId);

            key = StringDecoder.decode("");
            // If two decoded keys turn out equal, the later put replaces the earlier value, so the
            // order of these statements decides which field wins.
            reJson.put(key, timestamp);

            key = StringDecoder.decode("");
            reJson.put(key, signature);

            key = StringDecoder.decode("");
            reJson.put(key, requestTime);

            key = StringDecoder.decode("");
            reJson.put(key, networkType);

            key = StringDecoder.decode("");
            reJson.put(key, sessionId);

            key = StringDecoder.decode("");
            reJson.put(key, osVersion);

            key = StringDecoder.decode("");
            reJson.put(key, model);

            key = StringDecoder.decode("");
            reJson.put(key, resolution);

            key = StringDecoder.decode("");
            reJson.put(key, packageName);

            key = StringDecoder.decode("");
            reJson.put(key, userAgent);

            key = StringDecoder.decode("");
            reJson.put(key, sdkVersion);

            key = StringDecoder.decode("");
            // extraParams goes in as a nested JSON array rather than a string.
            reJson.put(key, extraParams);

            key = StringDecoder.decode("");
            reJson.put(key, deviceId);

            key = StringDecoder.decode("");
            reJson.put(key, clientVersion);

            key = StringDecoder.decode("");
            reJson.put(key, locale);

            key = StringDecoder.decode("");
            reJson.put(key, channel);

            key = StringDecoder.decode("");
            reJson.put(key, platform);

            key = StringDecoder.decode("");
            // headers is nested as a JSON object value under its key.
            reJson.put(key, headers);

            key = StringDecoder.decode("");
            reJson.put(key, bizType);

            key = StringDecoder.decode("");
            reJson.put(key, brand);

            key = StringDecoder.decode("");
            reJson.put(key, resultCode);

            key = StringDecoder.decode("");
            reJson.put(key, accessToken);

            key = StringDecoder.decode("");
            reJson.put(key, refreshToken);

            key = StringDecoder.decode("");
            reJson.put(key, nonce);

            key = StringDecoder.decode("");
            reJson.put(key, region);

            key = StringDecoder.decode("");
            reJson.put(key, phoneNumber);

            key = StringDecoder.decode("");
            reJson.put(key, operatorName);

            key = StringDecoder.decode("");
            reJson.put(key, serviceUrl);

            key = StringDecoder.decode("");
            reJson.put(key, secret);

            key = StringDecoder.decode("");
            reJson.put(key, callback);

            key = StringDecoder.decode("");
            // charset is written whenever its value is non-null, which holds from construction
            // unless setCharset stores null.
            reJson.put(key, charset);

            key = StringDecoder.decode("");
            reJson.put(key, remark);

            key = StringDecoder.decode("");
            // tag is the last field written, so an exception at any earlier step leaves it out of
            // the result.
            reJson.put(key, tag);

        } catch (JSONException e) {
            // On failure the fields added so far are still returned
            e.printStackTrace();

        }
        // The same object is returned whether or not the try block finished, so callers cannot
        // tell a partial result from a full one by the return value alone.
        return reJson;
    }
}
