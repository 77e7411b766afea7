/*
 * Specialises AbstractListCache for elements of type a. Stored text is Base64-decoded and
 * decrypted with the base class's encodedIv and encodedKey, then split into entries. lookup scans
 * the loaded list under the shared lock for the first element whose a() equals the given value and
 * returns its b().
 */
package app.push.store;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.a;

import java.util.ArrayList;
import java.util.List;

import app.core.device.settings.CryptoUtil;
import app.core.device.settings.DebugLogger2;
import com.dralefen.StringDecoder;

public final class PairCache extends AbstractListCache<a> {
    public PairCache(Context context) {
        super(context);
    }

    /**
     * 按第一个值查找对应的第二个值
     *
     * @param pu 要匹配的第一个值
     * @return 匹配项的第二个值，未找到时为 null
     */
    public final String lookup(String pu) {
        synchronized (lock) {
            for (a p : items) {
                // Elements whose a() is empty never match, so an empty pu returns null even if
                // such elements exist.
                if (!TextUtils.isEmpty(p.a()) && p.a().equals(pu)) {
                    return p.b();
                }
            }
            return null;
        }
    }


    @Override
    final String decrypt(String base64Str) throws Exception {
        return new String(CryptoUtil.decryptAes(CryptoUtil.xorToString(encodedIv),
                CryptoUtil.xorToString(encodedKey),
                android.util.Base64.decode(base64Str, android.util.Base64.NO_WRAP)),
                StringDecoder.decode(""));
    }

    @Override
    public final List<a> parse(String unstructured) {
        if (android.text.TextUtils.isEmpty(unstructured)) {
            return null;
        }

        List<a> pairs = new ArrayList<>();
        String[] pairsArray = unstructured.trim().split(StringDecoder.decode(""));
        for (String pairStr : pairsArray) {
            pairStr = pairStr.trim();
            String[] pairArray = pairStr.trim().split(StringDecoder.decode(""));
            if (pairArray.length >= 2) {
                try {
                    // The second argument is the rest of the entry after the first part and one
                    // more character, so later separators stay inside it; a first part of length 3
                    // gives substring(4). Entries that throw are logged and skipped.
                    pairs.add(new a(pairArray[0], pairStr.substring(pairArray[0].length() + 1)));
                } catch (Exception e) {
                    DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + e);
                }
            }
        }
        return pairs;
    }

    @Override
    protected final String getCacheKey() {
        return StringDecoder.decode("");
    }
}
