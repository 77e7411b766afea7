/*
 * Builds an upload body with two nested objects: a header holding the app id, nonce, timestamp,
 * model and sign from RequestHeader, and an items object wrapping the JSONArray held by ItemList.
 * RequestHeader can also derive a signature from some of its own fields. setHeader and setItems
 * must both be called before toJson, which reads both without null checks.
 */
package com.cmic.sso.wy.request;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.util.Md5Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadRequest extends BaseRequest {
    private RequestHeader header;
    private ItemList items;

    static public class ItemList {
        private JSONArray array;

        public JSONArray getArray() {
            return array;
        }

        public void setArray(JSONArray array) {
            this.array = array;
        }
    }

    static public class RequestHeader {
        private String appId;
        private String nonce;
        private String sign;
        private String timestamp;
        // 型号
        private String model;

        /**
         * Hashes sign + model + timestamp + nonce + a decoded constant with Md5Util.md5String;
         * appId is not included. Plain string concatenation turns a null field into the text null.
         * For example, sign "s", model "m", timestamp "1" and nonce "n" give "sm1n" followed by
         * the constant.
         */
        public String buildSignature() {
            return Md5Util.md5String(sign + model + timestamp + nonce
                    + StringDecoder.decode(""));
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getAppId() {
            return appId;
        }

        public String getNonce() {
            return nonce;
        }

        public String getModel() {
            return model;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }

    public void setHeader(RequestHeader header) {
        this.header = header;
    }

    public void setItems(ItemList items) {
        this.items = items;
    }

    @Override
    public JSONObject toJson() {

        // The header and items objects are filled first and attached to jsonObj only afterwards. A
        // failure while filling the header therefore returns an empty object, and a failure in the
        // items step returns the header alone.
        JSONObject jsonObj = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject items = new JSONObject();
        try {
            header.put(StringDecoder.decode(""), this.header.getAppId());
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObj;
        }
        try {
            header.put(StringDecoder.decode(""), this.header.getNonce());
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObj;
        }
        try {
            header.put(StringDecoder.decode(""), this.header.getTimestamp());
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObj;
        }
        try {
            header.put(StringDecoder.decode(""), this.header.getModel());
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObj;
        }
        try {
            header.put(StringDecoder.decode(""), this.header.getSign());
            jsonObj.put(StringDecoder.decode(""), header);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObj;
        }
        try {
            items.put(StringDecoder.decode(""), this.items.getArray());
            jsonObj.put(StringDecoder.decode(""), items);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }
}
