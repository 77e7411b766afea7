/*
 * Builds, once per process, the list of push service version codes the client must skip, and
 * answers membership checks on it. loadProvider creates the VersionList on the first call, under
 * the loader's lock, and returns that same instance afterwards. VersionList inherits its lock,
 * items and encoded iv and key from AbstractListCache; here it names the cache key, parses text
 * into longs and decrypts the stored value.
 */
package app.push.store;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.core.device.settings.CryptoUtil;
import app.core.device.store.IPushPackage;
import com.dralefen.StringDecoder;

/**
 * Loads the list of push service versions that are not to be used, from the shared settings.
 */
public final class PushProviderLoader {
    private static final PushProviderLoader INSTANCE = new PushProviderLoader();
    private VersionList versions;

    public static PushProviderLoader getInstance() {
        return INSTANCE;
    }

    public synchronized IPushPackage loadProvider(Context context) {
        if (versions == null) {
            versions = new VersionList(context);
        }
        return versions;
    }

    static final class VersionList extends AbstractListCache<Long> implements IPushPackage {
        VersionList(Context context) {
            super(context);
        }

        @Override
        public boolean containsId(long versionCode) {
            // Reads items while holding the inherited lock.
            synchronized (lock) {
                return items.contains(versionCode);
            }
        }

        @Override
        protected String getCacheKey() {
            return StringDecoder.decode("");
        }

        @Override
        protected List<Long> parse(String unstructured) {
            List<Long> list = new ArrayList<>();
            if (TextUtils.isEmpty(unstructured)) {
                return list;
            }
            // Each part is trimmed and parsed as a long; parts that aren't numbers are skipped, so
            // one bad entry doesn't drop the rest.
            for (String part : unstructured.trim().split(StringDecoder.decode(""))) {
                try {
                    list.add(Long.parseLong(part.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
            return list;
        }

        @Override
        String decrypt(String base64Str) throws Exception {
            // Decodes the Base64 text without line wrapping, then decrypts it with the iv and key
            // that xorToString turns into text. The result becomes a string in a charset from
            // StringDecoder.
            return new String(CryptoUtil.decryptAes(CryptoUtil.xorToString(encodedIv), CryptoUtil.xorToString(encodedKey),
                    android.util.Base64.decode(base64Str, android.util.Base64.NO_WRAP)), StringDecoder.decode(""));
        }
    }
}
