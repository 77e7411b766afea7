/*
 * Parses a server JSON message into one RtcConfig owned by this parser. Callers run parseConfig
 * and then read getRtcConfig and isValid. Each section is applied only when its key is present and
 * non-null, and list sections only when they end up non-empty. Missing keys therefore leave
 * earlier values untouched, and repeated calls accumulate onto the same object. valid is set only
 * from a flag inside the p2p object, separately from parseConfig's return value.
 */
package com.netease.nimlib.avchat.config;

import com.dralefen.StringDecoder;
import com.netease.nrtc.engine.rawapi.RtcConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * real time communication config parser
 * interaction by json
 */
public class RtcConfigParser {

    /**
     * Created once in the constructor and changed in place by every parseConfig call. getRtcConfig
     * hands out this same instance.
     */
    private RtcConfig rtcConfig;
    /**
     * Stays false until some parse reads the flag in the p2p section. A successful parse without
     * that flag leaves it unchanged.
     */
    private boolean valid;

    public RtcConfigParser() {
        rtcConfig = new RtcConfig();
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }

    public RtcConfig getRtcConfig() {
        return rtcConfig;
    }

    /**
     * 解析服务器消息并缓存解析后的结果
     *
     * @param confJson json数据
     *
     * @return true：解析成功
     */
    public boolean parseConfig(String confJson) {
        // Any exception returns false, but fields already assigned earlier in this call stay set,
        // so a failure partway leaves a partly updated config.
        try {
            JSONObject jsonObject = new JSONObject(confJson);
            // room token
            if (!jsonObject.isNull(StringDecoder.decode(""))) {
                rtcConfig.roomServerToken = jsonObject.getString(StringDecoder.decode(""));
            }
            // turn server list
            if (!jsonObject.isNull(StringDecoder.decode(""))) {
                // The turn list is an array of string arrays. For [["a","b"],[]], the empty group
                // is dropped and turn becomes [[a,b]]. If every group is empty, the previous turn
                // value is kept.
                JSONArray serverDatas = jsonObject.getJSONArray(StringDecoder.decode(""));
                List<List<String>> serverList = new ArrayList<>();
                for (int i = 0; i < serverDatas.length(); i++) {
                    List<String> datas = new ArrayList<>();
                    // A non-array element throws here and aborts the whole parse with false.
                    JSONArray datasJson = serverDatas.getJSONArray(i);
                    for (int j = 0; j < datasJson.length(); j++) {
                        String data = datasJson.getString(j);
                        datas.add(data);
                    }
                    if( datas.size()>0 ) {
                        serverList.add(datas);
                    }
                }
                if( serverList.size()> 0 ) {
                    rtcConfig.turn = serverList;
                }
            }
            // proxy
            if (!jsonObject.isNull(StringDecoder.decode(""))) {
                List<String> proxys1 = new ArrayList<>();
                JSONArray proxysJson = jsonObject.getJSONArray(StringDecoder.decode(""));
                for (int j = 0; j < proxysJson.length(); j++) {
                    String data = proxysJson.getString(j);
                    proxys1.add(data);
                }
                // An empty proxy array keeps the old proxy value instead of clearing it.
                if( proxys1.size()>0 ) {
                    rtcConfig.proxy = proxys1;
                }
            }

            // Reproxy has its own try, so bad reproxy data is logged and skipped while detect and
            // the later sections are still parsed.
            try {
                // reproxy
                if (!jsonObject.isNull(StringDecoder.decode(""))) {
                    List<String> proxys2 = new ArrayList<>();
                    JSONArray proxysJson = jsonObject.getJSONArray(StringDecoder.decode(""));
                    for (int j = 0; j < proxysJson.length(); j++) {
                        String data = proxysJson.getString(j);
                        proxys2.add(data);
                    }
                    if (proxys2.size() > 0) {
                        rtcConfig.reproxy = proxys2;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // detect
            if (!jsonObject.isNull(StringDecoder.decode(""))) {
                List<String> detect = new ArrayList<>();
                JSONArray detectJson = jsonObject.getJSONArray(StringDecoder.decode(""));
                for (int j = 0; j < detectJson.length(); j++) {
                    String data = detectJson.getString(j);
                    detect.add(data);
                }
                if (detect.size() > 0) {
                    rtcConfig.detect = detect;
                }
            }
            // 灰度发布
            if (!jsonObject.isNull(StringDecoder.decode(""))) {
                // org.json getBoolean also accepts the strings "true" and "false". Any other value
                // throws and fails the parse.
                rtcConfig.grayReleased = jsonObject.getBoolean(StringDecoder.decode(""));
            }
            // p2p
            if (!jsonObject.isNull(StringDecoder.decode(""))) {
                // The p2p value must be an object. It carries three optional flags, and the last
                // one is the only source of valid.
                JSONObject p2pJson = jsonObject.getJSONObject(StringDecoder.decode(""));
                if( !p2pJson.isNull(StringDecoder.decode(""))) {
                    rtcConfig.p2p = p2pJson.getBoolean(StringDecoder.decode(""));
                }
                // dTunnel
                if( !p2pJson.isNull(StringDecoder.decode(""))) {
                    rtcConfig.dTunnel = p2pJson.getBoolean(StringDecoder.decode(""));
                }

                if (!p2pJson.isNull(StringDecoder.decode(""))) {
                    valid = p2pJson.getBoolean(StringDecoder.decode(""));
                }
            }
            // gpl
            if (!jsonObject.isNull(StringDecoder.decode(""))) {
                JSONObject gplJson = jsonObject.getJSONObject(StringDecoder.decode(""));
                if( !gplJson.isNull(StringDecoder.decode(""))) {
                    rtcConfig.gpl = gplJson.getBoolean(StringDecoder.decode(""));
                }
            }
            // 视频质量限制
            if (!jsonObject.isNull(StringDecoder.decode(""))) {
                // A value that cannot be read as an int throws and fails the whole parse.
                rtcConfig.limitVideoQuality = jsonObject.getInt(StringDecoder.decode(""));
            }
            // True only means no exception escaped; "{}" returns true and changes nothing.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
