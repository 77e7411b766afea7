/*
 * Collects the fields of a token request, serialises them into a JSONObject keyed by decoded
 * strings, and derives a lower-case digest from a subset of them. Setters must run before toJson
 * or getLowerSignature, because both read the fields at call time.
 */
package com.cmic.sso.wy.request;

import com.dralefen.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest extends BaseRequest {
    private String accountId;
    private String nonce;
    private String clientId;
    private String channel;
    private String deviceId;
    private String operator;
    private String version;
    private String token;

    /**
     * 转成 json
     */
    @Override
    public JSONObject toJson() {
        // Fields still null are dropped because put removes the mapping for a null value; a
        // JSONException is printed and the partial object returned.
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), accountId);
            json.put(StringDecoder.decode(""), nonce);
            json.put(StringDecoder.decode(""), clientId);
            json.put(StringDecoder.decode(""), channel);
            json.put(StringDecoder.decode(""), deviceId);
            json.put(StringDecoder.decode(""), operator);
            json.put(StringDecoder.decode(""), version);
            json.put(StringDecoder.decode(""), token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }


    public void setNonce(String nonce) {
        this.nonce = nonce;
    }


    public void setChannel(String channel) {
        this.channel = channel;
    }



    public void setClientId(String clientId) {
        this.clientId = clientId;
    }


    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public void setToken(String token) {
        this.token = token;
    }


    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getLowerSignature() {
        // Joins accountId, deviceId, operator and a decoded suffix with no separator, so a null
        // field contributes the text "null". The digest output is then lower-cased, so callers
        // always get the lower-case form whatever case digest produces.
        String data = accountId + deviceId + operator + StringDecoder.decode("");
        return digest(data).toLowerCase();
    }

}
