/*
 * Holds six device and request values and writes them into a JSONObject under decoded key names.
 * It computes no signature, so sign has to be set by the caller. Fields are stored as given, and
 * because Android's JSONObject.put removes a key whose value is null, unset fields are simply
 * missing from the result.
 */
package com.cmic.sso.wy.request;

import com.dralefen.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    private String nonce;
    private String timestamp;
    private String model; // 型号
    private String appId;
    private String sign;
    private String extra;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Puts appId, sign, timestamp, nonce, model and extra in that order. A JSONException in any of
     * the first five returns the object built so far, while a failure on extra falls through to
     * the same return.
     */
    public JSONObject toJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(StringDecoder.decode(""), appId);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObj;
        }
        try {
            jsonObj.put(StringDecoder.decode(""), sign);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObj;
        }
        try {
            jsonObj.put(StringDecoder.decode(""), timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObj;
        }
        try {
            jsonObj.put(StringDecoder.decode(""), nonce);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObj;
        }
        try {
            jsonObj.put(StringDecoder.decode(""), model);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObj;
        }
        try {
            jsonObj.put(StringDecoder.decode(""), extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }
}
