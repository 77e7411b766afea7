/*
 * Holds a set of items mirrored from one encrypted string in EventTracker, stored under the key
 * from getStoreKey. The constructor initialises EventTracker with the application context and then
 * loads, so the stored value is read before the object is used. load Base64-decodes and decrypts
 * the stored text and hands it to deserialize; encrypt runs the reverse path, from serialize to a
 * Base64 string, and writes it. Both directions reject Base64 text longer than maxLength by
 * clearing the set and the stored key. An exception during decryption or encryption also clears
 * them.
 */
package app.push.store;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.core.device.settings.CryptoUtil;
import app.core.device.settings.DebugLogger2;
import app.core.device.settings.EventTracker;
import app.core.device.settings.MainThreadLogger;
import com.dralefen.StringDecoder;

public abstract class PrefsStore<T> {
    protected static final String TAG = StringDecoder.decode("");
    // 加密 IV
    public static final byte[] encodedIv = {};
    // 加密密钥
    public static final byte[] encodedKey = {};
    // Cache 锁
    protected static final Object lock = new Object();
    // 缓存在内存中的数据集
    protected Set<T> items = new HashSet<>();
    protected Context context;
    /**
     * Cap in characters on the Base64 text, checked both before storing and after reading.
     */
    private static int maxLength = 10000;
    private EventTracker storage;

    public PrefsStore(Context context) {
        this.context = context.getApplicationContext();
        storage = EventTracker.getInstance();
        storage.init(this.context);
        load();
    }


    /**
     * 序列化并加密属性集合后写入缓存
     *
     * @param items 属性集合
     * @return 序列化字符串，失败时为 null
     */
    public String encrypt(Set<T> items) {
        String plainText = serialize(items);
        try {
            // 加密
            String iv = CryptoUtil.xorToString(encodedIv);
            String key = CryptoUtil.xorToString(encodedKey);

            byte[] encrypted;
            byte[] raw = plainText.getBytes(StringDecoder.decode(""));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(StringDecoder.decode("")),
                    StringDecoder.decode(""));
            // Values written here are read back in load through CryptoUtil.decryptAes with the
            // same two arrays, so the cipher chosen here has to match that routine.
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec,
                    new IvParameterSpec(iv.getBytes(StringDecoder.decode(""))));
            encrypted = cipher.doFinal(raw);

            final String encryptedStr = android.util.Base64.encodeToString(encrypted,
                    android.util.Base64.NO_WRAP);
            // An oversized result is never written: clear also drops the existing stored value and
            // empties items, and null is returned.
            if (!TextUtils.isEmpty(encryptedStr) && encryptedStr.length() > maxLength) {
                DebugLogger2.debug(TAG, StringDecoder.decode(""));
                clear();
            } else {
                DebugLogger2.debug(TAG,
                        StringDecoder.decode("") + encryptedStr);
                storage.putString(getStoreKey(), encryptedStr);
                return plainText;
            }

        } catch (Exception e) {
            DebugLogger2.debug(TAG, DebugLogger2.stackTraceOf(e));
            clear();
        }

        return null;
    }


    /**
     * 清空缓存
     */
    protected void clear() {
        synchronized (lock) {
            items.clear();
            storage.remove(getStoreKey());
        }
    }


    /**
     * 读取缓存
     * <p>
     * note: 该方法不可执行在主线程
     */
    protected void load() {
        synchronized (lock) {
            MainThreadLogger.warnOnMainThread(getStoreKey());
            items.clear();

            String encrypted = storage.getString(getStoreKey());
            if (TextUtils.isEmpty(encrypted)) {
                DebugLogger2.debug(TAG, StringDecoder.decode(""));
                return;
            }
            // Checked before decrypting, so oversized stored text is discarded without being
            // decoded.
            if (encrypted.length() > maxLength) {
                DebugLogger2.debug(TAG, StringDecoder.decode(""));
                clear();
                return;
            }
            try {
                final String decryptedText = new String(CryptoUtil.decryptAes(CryptoUtil.xorToString(encodedIv),
                        CryptoUtil.xorToString(encodedKey),
                        android.util.Base64.decode(encrypted, android.util.Base64.NO_WRAP)),
                        StringDecoder.decode(""));
                DebugLogger2.debug(TAG, StringDecoder.decode("") + decryptedText);

                // A null from deserialize leaves items empty rather than failing.
                Set<T> deserilized = deserialize(decryptedText);
                if (deserilized != null) {
                    items.addAll(deserilized);
                }
            } catch (Exception e) {
                // Any decryption or deserialize failure removes the stored key, so the next load
                // starts from an empty set.
                clear();
                DebugLogger2.debug(TAG, DebugLogger2.stackTraceOf(e));
            }
        }
    }

    /**
     * 将属性集合序列化为字符串
     *
     * @param items 属性集合
     * @return 序列化字符串
     */
    protected abstract String serialize(Set<T> items);

    /**
     * 反序列化把属性字符串 反序列化进 属性集合
     *
     * @param serilized 序列化字符串
     * @return 属性集合
     */
    protected abstract Set<T> deserialize(String serilized);

    /**
     * 获取缓存存储的 key 标识
     *
     * @return 缓存 key
     */
    protected abstract String getStoreKey();
}
