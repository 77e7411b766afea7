/*
 * Turns a response string of key-value pairs into a map, and extracts single fields from a
 * response with a regular expression. parseResponse always first builds a default map from an
 * external source, holding version, network and an empty extra entry. It then tries to parse the
 * response. If parsing throws, the error is reported with the session and the defaults are
 * returned.
 */
package app.device.info;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.device.identity.SessionInfo;

import com.dralefen.StringDecoder;

public class RequestParams {
    public static final String KEY_VERSION = StringDecoder.decode("");
    public static final String KEY_NETWORK = StringDecoder.decode("");
    public static final String KEY_EXTRA = StringDecoder.decode("");

    public static Map<String, String> parseResponse(SessionInfo sessionInfo, String response) {
        Map<String, String> result = _default_map();

        try {
            // On success the parsed map replaces the defaults entirely, and keys it lacks are not
            // carried over from them.
            result = _str2map(response);
        } catch (Throwable t) {
            com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(sessionInfo, StringDecoder.decode(""), StringDecoder
                    .decode(""), t);
        }

        return result;
    }

    private static Map<String, String> _default_map() {
        com.alipay.sdk.app.kkbmmbmbbmb_2 netInfo = com.alipay.sdk.app.kkbmmbmbbmb_2.b(com.alipay.sdk.app.kkbmmbmbbmb_2.c.a());
        Map<String, String> result = new HashMap<>();
        // fill
        result.put(KEY_VERSION, Integer.toString(netInfo.a()));
        result.put(KEY_NETWORK, netInfo.b());
        result.put(KEY_EXTRA, "");

        return result;
    }

    public static Map<String, String> _str2map(String response) {
        // Pairs are split on a decoded separator, and each key is the text before the first
        // decoded delimiter. A pair without the delimiter makes indexOf return -1 and substring
        // throw, which parseResponse catches. On duplicate keys the later pair wins.
        String[] kvPairs = response.split(StringDecoder.decode(""));
        Map<String, String> result = new HashMap<>();
        for (String kvPair : kvPairs) {
            String k = kvPair.substring(0, kvPair.indexOf(StringDecoder.decode
                    ("")));
            result.put(k, _extract_value(kvPair, k));
        }
        return result;
    }

    /**
     * 从字符串中匹配参数
     *
     * @param response str
     * @param field    field
     * @return str
     */
    public static String fromString(String response, String field) {
        // Returns the decoded default when nothing matches or an error occurs, otherwise capture
        // group 2 of the first match. The field is joined into the pattern unescaped, so regex
        // metacharacters in it take effect.
        String result = StringDecoder.decode("");
        try {
            String regex =
                    StringDecoder.decode("") + field + StringDecoder.decode("");
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(response);
            if (matcher.find()) {
                result = matcher.group(2);
            }
        } catch (Throwable t) {
            LogUtil.log_exc(t);
        }
        return result;
    }

    private static String _extract_value(String kvPair, String fieldName) {
        String search = fieldName + StringDecoder.decode("");
        int startIdx = kvPair.indexOf(search);
        // The value runs from just after the first key-plus-delimiter occurrence up to, but not
        // including, the last occurrence of a decoded closing string.
        return kvPair.substring(startIdx + search.length(), kvPair.lastIndexOf
                (StringDecoder.decode("")));
    }
}
