/*
 * Holds the fields of an authentication request and serialises them, plus an optional JSON object,
 * into a JSONObject whose keys come from StringDecoder. Callers fill the fields through setters
 * and then call toJson or toString. buildSignature combines stored fields with a caller-supplied
 * timestamp and passes the text to digest from BaseRequest. The signature field is both a signing
 * input and a serialised field, so setSignature must run before buildSignature for the digest to
 * include it. ShortAuthRequest carries the same eleven string fields without the extra object,
 * serialises them the same way, and does not extend BaseRequest.
 */
package com.cmic.sso.wy.request;

import com.dralefen.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest extends BaseRequest {
    private String sessionId;
    private String nonce;
    private String clientId;
    private String signature;
    private String deviceId;
    private String operator;
    private String version;
    private String channel;
    private String imsi;
    private String ipAddress;
    private String token;

    /**
     * Nested under its own key by toJson; if left null it is dropped from the output, because
     * JSONObject.put removes the mapping for a null value.
     */
    private JSONObject extra;

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    /**
     * 生成签名
     */
    public String buildSignature(String timestamp) {
        // Plain concatenation in the order sessionId, clientId, timestamp, signature, with no
        // separator: "s1", "c2", "t" and "k" give "s1c2tk". A null field becomes the text "null"
        // in Java string concatenation. The digest result is returned but not stored on the
        // request.
        String sig = sessionId + clientId + timestamp + this.signature;
        return digest(sig);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        // Delegates to toJson, so every call rebuilds the object and returns its compact JSON
        // text.
        return toJson().toString();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Any field still null is left out of the output rather than written as JSON null, because
        // put removes the mapping for a null value.
        try {
            json.put(StringDecoder.decode(""), sessionId);
            json.put(StringDecoder.decode(""), nonce);
            json.put(StringDecoder.decode(""), clientId);
            json.put(StringDecoder.decode(""), signature);
            json.put(StringDecoder.decode(""), deviceId);
            json.put(StringDecoder.decode(""), operator);
            json.put(StringDecoder.decode(""), version);
            json.put(StringDecoder.decode(""), channel);
            json.put(StringDecoder.decode(""), imsi);
            json.put(StringDecoder.decode(""), ipAddress);
            json.put(StringDecoder.decode(""), token);
            json.put(StringDecoder.decode(""), extra);
        } catch (JSONException e) {
            // A JSONException stops the remaining puts, and the partly filled object is still
            // returned instead of the error being passed on.
            e.printStackTrace();
        }
        return json;
    }

    public void reset(String sig) {

    }

    /**
     * Standalone nested holder with the same field set and key order as the outer toJson, minus
     * extra, and no signature builder of its own.
     */
    public static class ShortAuthRequest {
        private String sessionId;
        private String nonce;
        private String clientId;
        private String signature;
        private String deviceId;
        private String operator;
        private String version;
        private String channel;
        private String imsi;
        private String ipAddress;
        private String token;

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        /**
         * Not an override, since this class extends only Object. Null fields are omitted here too,
         * and a JSONException likewise leaves a partial object.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decode(""), sessionId);
                json.put(StringDecoder.decode(""), nonce);
                json.put(StringDecoder.decode(""), clientId);
                json.put(StringDecoder.decode(""), signature);
                json.put(StringDecoder.decode(""), deviceId);
                json.put(StringDecoder.decode(""), operator);
                json.put(StringDecoder.decode(""), version);
                json.put(StringDecoder.decode(""), channel);
                json.put(StringDecoder.decode(""), imsi);
                json.put(StringDecoder.decode(""), ipAddress);
                json.put(StringDecoder.decode(""), token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json;
        }
    }
}
