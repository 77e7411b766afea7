/*
 * Keeps an in-memory list of items mirrored from one encrypted string entry in ProviderChain,
 * stored under the subclass's getCacheKey. The constructor calls load, which reads the stored
 * string and acts on its length: an empty value leaves the list empty, and a value longer than
 * 10000 characters is wiped. Any other value goes through the subclass's decrypt and then parse,
 * and the result is copied into items. persist empties both the list and the stored entry, and it
 * is also the recovery step when decoding fails. Both public methods hold the shared static lock.
 */
package app.push.store;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.core.device.settings.ProviderChain;
import app.core.device.settings.DebugLogger2;
import app.core.device.settings.MainThreadLogger;
import com.dralefen.StringDecoder;

public abstract class AbstractListCache<T> {
    // 解密所用的 IV
    public static final byte[] encodedIv = {};
    // 解密所用的密钥
    public static final byte[] encodedKey = {};
    // Cache 锁
    protected static final Object lock = new Object();
    // 缓存在内存中的数据集
    protected List<T> items = new ArrayList<>();
    protected Context context;

    protected AbstractListCache(Context context) {
        // Keeping the application context rather than the caller's avoids holding a short-lived
        // context for the cache's whole lifetime.
        this.context = context.getApplicationContext();

        // load runs inside the superclass constructor, so subclass overrides of getCacheKey,
        // decrypt and parse run before any subclass field initialisers do.
        load();
    }

    /**
     * 清空内存数据，并把存储的缓存置为空值
     */
    public final void persist() {
        synchronized (lock) {
            items.clear();

            ProviderChain.getInstance(context).put(getCacheKey(), "");
            DebugLogger2.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + getCacheKey() + StringDecoder.decode(""));
        }
    }


    /**
     * 加载缓存
     */
    public final void load() {
        synchronized (lock) {
            MainThreadLogger.warnOnMainThread(getCacheKey());
            items.clear();

            String encryptedPairStr = ProviderChain.getInstance(context).get(getCacheKey(), null);
            if (TextUtils.isEmpty(encryptedPairStr)) {
                DebugLogger2.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + getCacheKey() + StringDecoder.decode(""));
                return;
            }
            // Oversized values are wiped rather than decrypted; persist takes the same lock again,
            // which Java allows for the thread already holding it.
            if (encryptedPairStr.length() > 10000) {
                DebugLogger2.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + getCacheKey() + StringDecoder.decode(""));
                persist();
                return;
            }
            try {
                DebugLogger2.debug(StringDecoder.decode(""),
                        StringDecoder.decode("") + getCacheKey() + StringDecoder.decode("") +
                                encryptedPairStr);
                List<T> vivoPairs = parse(decrypt(encryptedPairStr));
                // A null from parse leaves the list empty, just as an empty stored value does.
                if (vivoPairs != null) {
                    items.addAll(vivoPairs);
                }
            } catch (Exception e) {
                persist();
                DebugLogger2.debug(StringDecoder.decode(""), DebugLogger2.stackTraceOf(e));
            }
        }
    }


    /**
     * 获取缓存存储的 key 标识
     *
     * @return 缓存 key
     */
    protected abstract String getCacheKey();

    /**
     * 解析拼接字符串为列表
     *
     * @param unstructured 拼接字符串
     * @return 列表
     */
    protected abstract List<T> parse(String unstructured);

    /**
     * 解密 Base64 编码的缓存内容
     */
    abstract String decrypt(String base64Str) throws Exception;
}
