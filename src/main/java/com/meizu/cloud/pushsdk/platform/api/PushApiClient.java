/*
 * Builds signed HTTP requests for a push service's endpoints and returns each call's result to the
 * caller. The constructor picks a base address, switching to another one for international or
 * India builds, and derives each endpoint field from it. Every post method then fills an ordered
 * map with its business fields and copies it into a second map. It appends a signature that
 * ParamSigner computes over the first map, logs the copy, and sends it as a JSON, form or file
 * request from HttpRequestFactory. The private endpoint fields are written only during
 * construction, so every call on one instance uses the same addresses.
 */
package com.meizu.cloud.pushsdk.platform.api;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.internal.HttpRequestFactory;
import com.meizu.cloud.pushsdk.internal.util.Optional;
import com.meizu.cloud.pushsdk.internal.util.RequestBuilder2;
import com.meizu.cloud.pushsdk.platform.api.ParamSigner;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushApiClient {
   /**
    * Field initializers run top to bottom, so baseUrl must stay declared before the endpoint
    * fields. Each endpoint concatenates baseUrl exactly once, and a later change to baseUrl does
    * not reach them by itself.
    */
   public String baseUrl = StringDecoder.decode("");
   private String registerUrl = baseUrl + StringDecoder.decode("");
   private String unregisterUrl = baseUrl + StringDecoder.decode("");
   private String statusUrl = baseUrl + StringDecoder.decode("");
   private String logUrl = baseUrl + StringDecoder.decode("");
   private String switchUrl = baseUrl + StringDecoder.decode("");
   private String reportUrl = baseUrl + StringDecoder.decode("");
   private String messageUrl = baseUrl + StringDecoder.decode("");
   private String registerExtraUrl = baseUrl + StringDecoder.decode("");
   private String subscribeUrl = baseUrl + StringDecoder.decode("");
   private String unregisterExtraUrl = baseUrl + StringDecoder.decode("");
   private String statusExtraUrl = baseUrl + StringDecoder.decode("");
   private String uploadUrl = baseUrl + StringDecoder.decode("");

    public PushApiClient(Context context) {
        // built but never read
        String unusedUrl = baseUrl + StringDecoder.decode("");
        String otherUnusedUrl = baseUrl + StringDecoder.decode("");
        // This runs on every construction, so it always happens before any post method can ask
        // HttpRequestFactory for a request.
        HttpRequestFactory.init();
        // international and India builds use another base address
        if (MzSystemUtils.isInternational() || MzSystemUtils.isIndiaLocal()) {
            // Reassigning baseUrl alone would leave the endpoints on the old address, because the
            // initializers already concatenated it. That is why each endpoint below is rebuilt
            // from the new value.
            baseUrl = StringDecoder.decode("");
            registerUrl = baseUrl + StringDecoder.decode("");
            unregisterUrl = baseUrl + StringDecoder.decode("");
            String unusedIntlUrl = baseUrl + StringDecoder.decode("");
            statusUrl = baseUrl + StringDecoder.decode("");
            logUrl = baseUrl + StringDecoder.decode("");
            switchUrl = baseUrl + StringDecoder.decode("");
            reportUrl = baseUrl + StringDecoder.decode("");
            messageUrl = baseUrl + StringDecoder.decode("");
            registerExtraUrl = baseUrl + StringDecoder.decode("");
            subscribeUrl = baseUrl + StringDecoder.decode("");
            unregisterExtraUrl = baseUrl + StringDecoder.decode("");
            statusExtraUrl = baseUrl + StringDecoder.decode("");
            String otherUnusedIntlUrl = baseUrl + StringDecoder.decode("");
        }
    }

    public Optional postToRegister(String appId, String appSecret, String pushId) {
        // A LinkedHashMap keeps insertion order, so the signer and the request both see appId
        // before pushId.
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder.decode(""), appId);
        params.put(StringDecoder.decode(""), pushId);
        Map<String, String> sign = new LinkedHashMap<>();
        sign.putAll(params);
        // The signature is computed over params, not sign, so the signature entry never feeds into
        // its own input. sign ends up holding the original fields followed by the signature.
        sign.put(StringDecoder.decode(""), ParamSigner.sign(params, appSecret));
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + sign);
        RequestBuilder2.JsonRequest jsonRequest = HttpRequestFactory.createJsonRequest(registerExtraUrl);
        jsonRequest.setParams(sign);
        // The value from execute is returned as is, and this method adds no handling of its own.
        return jsonRequest.build().execute();
    }

    public Optional postToRegisterExtra(String appId, String appSecret, String pushId, String pushFlag) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder.decode(""), appId);
        params.put(StringDecoder.decode(""), pushId);
        // pushFlag is the third signed field here, after appId and pushId.
        params.put(StringDecoder.decode(""), pushFlag);
        Map<String, String> sign = new LinkedHashMap<>();
        sign.putAll(params);
        sign.put(StringDecoder.decode(""), ParamSigner.sign(params, appSecret));
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + sign);
        // The signed map is sent as a JSON request body.
        RequestBuilder2.JsonRequest jsonRequest = HttpRequestFactory.createJsonRequest(statusExtraUrl);
        jsonRequest.setParams(sign);
        return jsonRequest.build().execute();
    }

    public Optional postToUnregister(String appId, String appSecret, String pushId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder.decode(""), appId);
        params.put(StringDecoder.decode(""), pushId);
        Map<String, String> sign = new LinkedHashMap<>();
        sign.putAll(params);
        sign.put(StringDecoder.decode(""), ParamSigner.sign(params, appSecret));
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + sign);
        // Unlike the JSON calls, this one sends the signed map as form fields.
        RequestBuilder2.FormRequest formRequest = HttpRequestFactory.createFormRequest(statusUrl);
        formRequest.setParams(sign);
        return formRequest.build().execute();
    }

    public Optional postToUnregisterExtra(String appId, String appSecret, String pushId, String pushFlag) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder.decode(""), appId);
        params.put(StringDecoder.decode(""), pushId);
        params.put(StringDecoder.decode(""), pushFlag);
        Map<String, String> sign = new LinkedHashMap<>();
        sign.putAll(params);
        sign.put(StringDecoder.decode(""), ParamSigner.sign(params, appSecret));
        // keep the app secret out of the log
        Map<String, String> loggedParams = new LinkedHashMap<>(sign);
        // removeAll on the values view deletes, in the copy only, every entry whose value equals
        // appSecret, while sign still goes out whole. If another field held the same string as the
        // secret, that field would also be missing from the log.
        loggedParams.values().removeAll(Collections.singleton(appSecret));
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + loggedParams);
        RequestBuilder2.JsonRequest jsonRequest = HttpRequestFactory.createJsonRequest(unregisterExtraUrl);
        jsonRequest.setParams(sign);
        return jsonRequest.build().execute();
    }

    public Optional postToSubscribe(String appId, String appSecret, String topics) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder.decode(""), appId);
        // topics is signed and sent as the single string the caller passed, with no splitting or
        // checking.
        params.put(StringDecoder.decode(""), topics);
        Map<String, String> sign = new LinkedHashMap<>();
        sign.putAll(params);
        sign.put(StringDecoder.decode(""), ParamSigner.sign(params, appSecret));
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + sign);
        RequestBuilder2.FormRequest formRequest = HttpRequestFactory.createFormRequest(subscribeUrl);
        formRequest.setParams(sign);
        return formRequest.build().execute();
    }

    public Optional postToStatus(String appId, String appSecret, String type) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder.decode(""), appId);
        // type takes pushId's place as the second signed field.
        params.put(StringDecoder.decode(""), type);
        Map<String, String> sign = new LinkedHashMap<>();
        sign.putAll(params);
        sign.put(StringDecoder.decode(""), ParamSigner.sign(params, appSecret));
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + sign);
        RequestBuilder2.FormRequest formRequest = HttpRequestFactory.createFormRequest(unregisterUrl);
        formRequest.setParams(sign);
        return formRequest.build().execute();
    }

    public Optional postToStatusExtra(String appId, String appSecret, String type, String pushFlag) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder.decode(""), appId);
        params.put(StringDecoder.decode(""), type);
        // The three fields are signed in the order appId, type, pushFlag.
        params.put(StringDecoder.decode(""), pushFlag);
        Map<String, String> sign = new LinkedHashMap<>();
        sign.putAll(params);
        sign.put(StringDecoder.decode(""), ParamSigner.sign(params, appSecret));
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + sign);
        RequestBuilder2.JsonRequest jsonRequest = HttpRequestFactory.createJsonRequest(messageUrl);
        jsonRequest.setParams(sign);
        return jsonRequest.build().execute();
    }

    public Optional postToMessage(String appId, String appSecret, String pushId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder.decode(""), appId);
        params.put(StringDecoder.decode(""), pushId);
        Map<String, String> sign = new LinkedHashMap<>();
        sign.putAll(params);
        sign.put(StringDecoder.decode(""), ParamSigner.sign(params, appSecret));
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + sign);
        RequestBuilder2.JsonRequest jsonRequest = HttpRequestFactory.createJsonRequest(registerUrl);
        jsonRequest.setParams(sign);
        return jsonRequest.build().execute();
    }

    public Optional postToMessageWithFlag(String appId, String appSecret, String type, int errCode, boolean pingRsp) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder.decode(""), appId);
        params.put(StringDecoder.decode(""), type);
        // String.valueOf gives the decimal text of errCode; for example, 200 becomes "200" and -1
        // becomes "-1".
        params.put(StringDecoder.decode(""), String.valueOf(errCode));
        // pingRsp selects one of two decoded constants, so the server receives a string field
        // rather than a boolean.
        params.put(StringDecoder.decode(""), StringDecoder.decode(pingRsp ? "" : ""));
        Map<String, String> sign = new LinkedHashMap<>();
        sign.putAll(params);
        sign.put(StringDecoder.decode(""), ParamSigner.sign(params, appSecret));
        // Unlike most calls, this log line starts with the target address, followed by the signed
        // map.
        DebugLogger.i(StringDecoder.decode(""), logUrl + StringDecoder.decode("") + sign);
        RequestBuilder2.JsonRequest jsonRequest = HttpRequestFactory.createJsonRequest(logUrl);
        jsonRequest.setParams(sign);
        return jsonRequest.build().execute();
    }

    /**
     * upload file to remote server
     */
    public Optional<String> uploadFile(String appId, String pushId, String flag, File file) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder.decode(""), appId);
        params.put(StringDecoder.decode(""), pushId);
        Map<String, String> sign = new LinkedHashMap<>();
        sign.putAll(params);
        // No app secret is passed to this method, so it signs with a decoded constant.
        sign.put(StringDecoder.decode(""),
            ParamSigner.sign(params, StringDecoder.decode("")));
        // flag is added after signing, so it is sent but not covered by the signature.
        // TextUtils.isEmpty leaves it out when it is null or empty.
        if(!TextUtils.isEmpty(flag))sign.put(StringDecoder.decode(""), flag);
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + sign);
        RequestBuilder2.FileRequest fileRequest = HttpRequestFactory.createFileRequest(uploadUrl);
        fileRequest.setParams(sign);
        // The file goes out as a named part alongside the signed fields in the same request.
        fileRequest.addFile(StringDecoder.decode(""), file);
        // The return type is Optional<String>, unlike the raw Optional returned by the other
        // calls.
        return fileRequest.build().execute();
    }

    public Optional postToReport(String appId, String appSecret, String pushId, String type) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder.decode(""), appId);
        params.put(StringDecoder.decode(""), pushId);
        // type is signed after appId and pushId, giving three signed fields in this order.
        params.put(StringDecoder.decode(""), type);
        Map<String, String> sign = new LinkedHashMap<>();
        sign.putAll(params);
        sign.put(StringDecoder.decode(""), ParamSigner.sign(params, appSecret));
        DebugLogger.i(StringDecoder.decode(""), StringDecoder.decode("") + sign);
        // The report goes out as JSON, like most calls in this client.
        RequestBuilder2.JsonRequest jsonRequest = HttpRequestFactory.createJsonRequest(reportUrl);
        jsonRequest.setParams(sign);
        return jsonRequest.build().execute();
    }

    public Optional postToSwitch(String appId, String appSecret, String pushId, boolean cmd) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(StringDecoder.decode(""), appId);
        params.put(StringDecoder.decode(""), pushId);
        // cmd, like pingRsp above, selects one of two decoded constants, so the switch state is
        // sent as text.
        params.put(StringDecoder.decode(""), StringDecoder.decode(cmd ? "" : ""));
        Map<String, String> sign = new LinkedHashMap<>();
        sign.putAll(params);
        sign.put(StringDecoder.decode(""), ParamSigner.sign(params, appSecret));
        // The log line includes switchUrl, so it shows where the request goes.
        DebugLogger.i(StringDecoder.decode(""), switchUrl + StringDecoder.decode("") + sign);
        RequestBuilder2.JsonRequest jsonRequest = HttpRequestFactory.createJsonRequest(switchUrl);
        jsonRequest.setParams(sign);
        return jsonRequest.build().execute();
    }
}
