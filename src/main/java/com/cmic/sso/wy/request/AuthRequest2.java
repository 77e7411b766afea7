/*
 * Gathers device, network and app parameters in RequestParams and turns them into a request body
 * that carries the parameter text in encrypted form. RequestParams gives two views of the same
 * fields: buildSignature hashes a fixed-order concatenation with a client secret spliced in, and
 * toString joins the fields with decoded separators. toJson on the outer class puts the client id,
 * and the result of AesCipher.encryptString over the secret and that joined text, into a
 * JSONObject, then logs the joined text. setParams and setSecret have to be called before toJson,
 * since it calls params.toString() without a null check.
 */
package com.cmic.sso.wy.request;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.util.AesCipher;
import com.cmic.sso.wy.util.DebugLog;
import com.cmic.sso.wy.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest2 extends BaseRequest {
    private String clientId;
    /**
     * Passed, together with the joined parameter text, to AesCipher.encryptString in toJson.
     */
    private String secret;
    /**
     * The instance itself is held, so setters called on it after setParams still change what
     * toJson produces.
     */
    private RequestParams params;

    /**
     * Every field starts as an empty string except sdkVersion and extraSuffix, which start as
     * null; most setters turn a null argument into an empty string through validateParam, while
     * setSign, setSignType and setExtraSuffix store what they are given.
     */
    static public class RequestParams {
        private String timestamp = "";  //时间戳
        private String nonce = "";    //nonce
        private String mac = "";        //MAC地址
        private String pkgSign = "";    //应用签名
        private String callback = "";
        private String redirect = "";    //重定向地址
        private String scope = "";       //权限 id
        private String token = "";
        private String brand = "";       //手机品牌
        private String model = "";       //手机型号
        private String osVersion = "";
        private String netType = "";
        private String screenSize = "";
        private String imsi = "";        //SIM卡的imsi
        private String extra = "";
        private String encodedName = "";
        private String encodedKey = "";
        private String sign = "";
        private String state = "";
        private String carrier = "";    //运营商
        private String osType = "";  //操作系统
        private String ipAddress = "";  //ip地址
        private String lang = "";
        private String region = "";
        private String userAgent = "";
        private String appId = "";  //应用账号
        private String authCode = "";

        private String signType = "";
        /**
         * Stays null until setSdkVersion is called; toString appends it directly, and
         * StringBuilder writes a null reference as the text null.
         */
        private String sdkVersion;  //sdk版本
        private String resultCode = "";

        /**
         * Optional tail for toString, added with its own separator only when it is neither null
         * nor empty, and never part of the signature.
         */
        private String extraSuffix = null;

        private String ipv4 = "";
        private String ipv6 = "";

        /**
         * The digest input is the field values in exactly this order, with clientSecret between
         * callback and redirect; appId, pkgSign, sdkVersion, ipv4, ipv6 and extraSuffix are left
         * out, and reordering or adding any append changes the digest. For example, imsi "1",
         * timestamp "2", every other field empty and secret "s" give the input "12s", which
         * Md5Util.md5String then hashes.
         */
        public String buildSignature(String clientSecret) {
            // 按固定顺序拼接参数，密钥插在 callback 之后，再取 MD5
            StringBuilder sb = new StringBuilder();
            sb.append(imsi).append(timestamp).append(nonce)
                    .append(osVersion).append(model).append(brand)
                    .append(netType).append(carrier).append(encodedName)
                    .append(encodedKey).append(screenSize).append(mac)
                    .append(extra).append(callback).append(clientSecret)
                    .append(redirect).append(state).append(scope)
                    .append(resultCode).append(token).append(authCode)
                    .append(ipAddress).append(userAgent).append(osType).append(lang).append(region)
                    .append(sign).append(signType)
            ;

            return Md5Util.md5String(sb.toString());
        }

        /**
         * Builds the plain parameter text that toJson encrypts and logs: appId first, then each
         * field preceded by a decoded separator, in an order close to buildSignature's but with
         * appId, pkgSign and sdkVersion included and the secret left out.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // After mac, two decoded pieces are appended with no field after them, followed by the
            // separator that precedes pkgSign.
            sb.append(appId).append(StringDecoder.decode("")).append(imsi)
                    .append(StringDecoder.decode("")).append(timestamp)
                    .append(StringDecoder.decode("")).append(nonce)
                    .append(StringDecoder.decode("")).append(osVersion)
                    .append(StringDecoder.decode("")).append(model)
                    .append(StringDecoder.decode("")).append(brand)
                    .append(StringDecoder.decode("")).append(netType)
                    .append(StringDecoder.decode("")).append(carrier)
                    .append(StringDecoder.decode("")).append(encodedName)
                    .append(StringDecoder.decode("")).append(encodedKey)
                    .append(StringDecoder.decode("")).append(screenSize)
                    .append(StringDecoder.decode("")).append(mac)
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode("")).append(pkgSign)
                    .append(StringDecoder.decode("")).append(extra)
                    .append(StringDecoder.decode("")).append(callback)
                    .append(StringDecoder.decode("")).append(redirect)
                    .append(StringDecoder.decode("")).append(state)
                    .append(StringDecoder.decode("")).append(scope)
                    .append(StringDecoder.decode("")).append(resultCode)
                    .append(StringDecoder.decode("")).append(token)
                    .append(StringDecoder.decode("")).append(authCode)
                    .append(StringDecoder.decode("")).append(ipAddress)
                    .append(StringDecoder.decode("")).append(userAgent);

            sb.append(StringDecoder.decode("")).append(osType)
                    .append(StringDecoder.decode("")).append(lang)
                    .append(StringDecoder.decode("")).append(region)
                    .append(StringDecoder.decode("")).append(sdkVersion)
                    .append(StringDecoder.decode("")).append(sign)
                    .append(StringDecoder.decode("")).append(signType)
            ;

            // TextUtils.isEmpty is true for both null and "", so an unset or empty suffix adds
            // neither a separator nor a value.
            if (!TextUtils.isEmpty(extraSuffix)) {
                sb.append(StringDecoder.decode("")).append(extraSuffix);
            }

            return sb.toString();
        }

        /**
         * This setter and the others that call validateParam store an empty string for null, so
         * buildSignature and toString never append those fields as null.
         */
        public void setTimestamp(String ts) {
            this.timestamp = validateParam(ts);
        }

        public void setNonce(String nonce) {
            this.nonce = validateParam(nonce);
        }

        public void setMac(String mac) {
            this.mac = validateParam(mac);
        }

        public void setCallback(String callback) {
            this.callback = validateParam(callback);
        }

        public void setExtra(String extra) {
            this.extra = validateParam(extra);
        }

        public void setModel(String model) {
            this.model = validateParam(model);
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = validateParam(osVersion);
        }

        public void setNetType(String netType) {
            this.netType = validateParam(netType);
        }

        public void setLang(String lang) {
            this.lang = validateParam(lang);
        }

        public void setRegion(String region) {
            this.region = validateParam(region);
        }

        public void setCarrier(String carrier) {
            this.carrier = validateParam(carrier);

        }

        public void setImsi(String imsi) {
            this.imsi = validateParam(imsi);
        }

        /**
         * Null becomes empty first; the value is then URL form-encoded with a charset name from
         * StringDecoder, so a space turns into a plus sign and reserved characters into percent
         * escapes, and both buildSignature and toString see the encoded form.
         */
        public void setEncodedName(String encodedName) {
            encodedName = validateParam(encodedName);
            try {
                this.encodedName = URLEncoder.encode(encodedName, StringDecoder.decode(""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If that charset name is not supported, the unencoded value is stored instead, so
                // the field is still never null.
                this.encodedName = encodedName;
            }
        }

        /**
         * Same handling as setEncodedName: null becomes empty, the value is form-encoded, and the
         * raw value is kept on UnsupportedEncodingException.
         */
        public void setEncodedKey(String encodedKey) {
            encodedKey = validateParam(encodedKey);
            try {
                this.encodedKey = URLEncoder.encode(encodedKey, StringDecoder.decode(""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                this.encodedKey = encodedKey;
            }
        }

        public void setScreenSize(String screenSize) {
            this.screenSize = validateParam(screenSize);
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = validateParam(sdkVersion);
        }

        public void setAppId(String appId) {
            this.appId = validateParam(appId);
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = validateParam(userAgent);
        }

        public void setAuthCode(String authCode) {
            this.authCode = validateParam(authCode);
        }

        public void setBrand(String brand) {
            this.brand = validateParam(brand);
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = validateParam(ipAddress);
        }

        /**
         * Fills the pkgSign field, which toString sends after mac but buildSignature leaves out.
         */
        public void setPkgName(String pkgSign) {
            this.pkgSign = validateParam(pkgSign);
        }

        public void setToken(String token) {
            this.token = validateParam(token);
        }

        public void setIpv4(String ipv4) {
            this.ipv4 = validateParam(ipv4);
        }

        public void setIpv6(String ipv6) {
            this.ipv6 = validateParam(ipv6);
        }

        public void setExtraSuffix(String extra) {
            this.extraSuffix = extra;
        }

        /**
         * Maps null to an empty string and returns every other value unchanged.
         */
        private String validateParam(String value) {
            return value == null ? "" : value;
        }
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Each put has its own try block, and if the first one fails, the object is returned without
     * the encrypted entry. Android's JSONObject drops a key whose value is null, so an unset
     * clientId leaves no id entry.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put(StringDecoder.decode(""), clientId);
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObj;
        }
        try {
            // params.toString() is built here and built again for the log below.
            jsonObj.put(StringDecoder.decode(""), AesCipher.encryptString(secret,params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObj;
        }
        // Writes the joined parameter text through DebugLog.error; this is reached only when both
        // puts succeeded.
        DebugLog.error(StringDecoder.decode(""), params.toString());

        return jsonObj;
    }

    public RequestParams getParams() {
        return params;
    }
}
