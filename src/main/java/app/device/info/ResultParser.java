/*
 * Extracts one item value from a delimited response, saves it encrypted through PreferenceCache
 * under PREF_KEY, and reads it back later with get. Parsing splits the text into fields and keeps
 * those wrapped in BLOCK_START and BLOCK_END. Inside each kept block it takes the first item that
 * is wrapped by ITEM_START and ITEM_END or begins with ITEM_PREFIX. An empty result is not stored,
 * so an earlier saved value survives.
 */
package app.device.info;

import android.content.Context;
import android.text.TextUtils;

import app.device.identity.SessionInfo;

import com.dralefen.StringDecoder;

public class ResultParser {
    public static final String PREF_KEY = StringDecoder.decode("");

    public static final String FIELD_SEPARATOR = StringDecoder.decode("");
    public static final String BLOCK_START = StringDecoder.decode("");
    public static final String BLOCK_END = StringDecoder.decode("");
    public static final String ITEM_START = StringDecoder.decode("");
    public static final String ITEM_END = StringDecoder.decode("");
    public static final String ITEM_PREFIX = StringDecoder.decode("");

    public static void doParse(SessionInfo sessionInfo, Context context, String str) {
        try {
            String result = _extract_data(str);
            LogUtil.log_msg(StringDecoder.decode(""),
                    StringDecoder.decode("") + result);
            if (!TextUtils.isEmpty(result)) {
                PreferenceCache.putValue(sessionInfo, context, PREF_KEY, result);
            }
        } catch (Throwable e) {
            // Errors from extraction or storage are both reported with the session and logged, and
            // are never rethrown.
            com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(sessionInfo, StringDecoder.decode(""),
                    StringDecoder.decode(""), e);
            LogUtil.log_exc(e);
        }
    }

    /**
     * extracts the item value from the matching block
     *
     * @param str str
     * @return str
     */
    public static String _extract_data(String str) {
        String result = null;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Every block is scanned, and the breaks only end the inner loop. When several blocks hold
        // an item, the last block's value wins. result stays null if no block or item matches.
        String[] arrStr = str.split(FIELD_SEPARATOR);
        for (int i = 0; i < arrStr.length; i++) {
            if (arrStr[i].startsWith(BLOCK_START)
                    && arrStr[i].endsWith(BLOCK_END)) {
                String tmpStr =
                        arrStr[i].substring(BLOCK_START.length(),
                                arrStr[i].length() - BLOCK_END.length());
                String[] subStrArr = tmpStr.split(StringDecoder.decode(""));
                for (int j = 0; j < subStrArr.length; j++) {
                    if (subStrArr[j].startsWith(ITEM_START)
                            && subStrArr[j].endsWith(ITEM_END)) {
                        // The wrapped form is tested first, so an item that is fully wrapped and
                        // also begins with ITEM_PREFIX takes this branch.
                        result =
                                subStrArr[j].substring(ITEM_START.length(),
                                        subStrArr[j].length()
                                                - ITEM_END.length());
                        break;
                    } else if (subStrArr[j].startsWith(ITEM_PREFIX)) {
                        result =
                                subStrArr[j].substring(ITEM_PREFIX.length(),
                                        subStrArr[j].length());
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the decrypted stored value, or null when nothing is stored, because the empty
     * default is not decrypted. Read errors are caught inside getCachedValue.
     */
    public static String get(SessionInfo sessionInfo, Context context) {
        String data = PreferenceCache.getCachedValue(sessionInfo, context, PREF_KEY, "");
        LogUtil.log_msg(StringDecoder.decode(""), StringDecoder.decode("") + data);
        return data;
    }
}
