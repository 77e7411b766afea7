/*
 * Stores string values encrypted in the app's default SharedPreferences and reads them back
 * decrypted. Both directions call CipherUtil with a prefix derived once from the package name and
 * with the entry's own key. When either direction yields an empty result for non-empty input, the
 * key and the input are reported with the session through an external call. Other failures are
 * only logged. Both public methods are synchronized on the class.
 */
package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.codec.CipherUtil;
import app.device.identity.SessionInfo;

import com.dralefen.StringDecoder;

/**
 * <p>保存/获取preference的封装类。</p>
 * <p/>
 * 将 value 加密后存储到 {@link android.content.SharedPreferences}（DefaultSharedPreferences）。
 */
public class PreferenceCache {

    /**
     * 包名前缀
     */
    private static String packagePref;

    /**
     * 通过 key 获取对应的 value 值。
     *
     * @param context      context
     * @param key          key
     * @param defaultValue 默认值
     */
    public static synchronized String getCachedValue(SessionInfo sessionInfo, Context context,
                                                     String key, String defaultValue) {
        // getString returns defaultValue when the key is missing, and that value is then treated
        // as ciphertext. A non-empty default is therefore decrypted like stored data. With an
        // empty default, a missing key makes the method return null.
        String value = null;
        try {
            final SharedPreferences preference =
                    PreferenceManager.getDefaultSharedPreferences
                            (context);
            // 获取key对应的密文
            String encryptedValue = preference.getString(key, defaultValue);
            // 解密数据
            if (!TextUtils.isEmpty(encryptedValue)) {
                value = CipherUtil.decryptString(_fetch_pkg_prefix
                        (context), encryptedValue, key);
            }
            // 如果 value 为空, 但是 enc value 不为空, 则记录日志
            if (!TextUtils.isEmpty(encryptedValue) && TextUtils.isEmpty(value)) {
                String msg = String.format(StringDecoder.decode(""), key, encryptedValue);
                com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(sessionInfo, StringDecoder.decode(""), StringDecoder.decode(""), msg
                );
            }
        } catch (Exception e) {
            // ignore error.
            LogUtil.log_exc(e);
        }
        return value;
    }

    /**
     * 对 value 进行加密并存储起来
     *
     * @param context context
     * @param key     key
     * @param value   value
     */
    public static synchronized void putValue(SessionInfo sessionInfo, Context context,
                                             String key, String value) {
        try {
            // 对 value 进行加密
            String encrypted = CipherUtil.encryptString(_fetch_pkg_prefix
                    (context), value, key);
            // An empty encryption result for a non-empty value is reported, but the write still
            // happens and stores that empty result under the key.
            if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(encrypted)) {
                String msg = String.format(StringDecoder.decode(""), key, value);
                com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(sessionInfo, StringDecoder.decode(""), StringDecoder.decode(""), msg);
            }

            final SharedPreferences preference =
                    PreferenceManager.getDefaultSharedPreferences
                            (context);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following getCachedValue already sees the new value.
            preference.edit().putString(key, encrypted).apply();
        } catch (Throwable e) {
            LogUtil.log_exc(e);
        }
    }

    /**
     * 返回前24个字符
     *
     * @param context context
     * @return str
     */
    private static String _fetch_pkg_prefix(Context context) {
        // Computed on first use and then cached for the process. It joins the package name and a
        // decoded suffix, then keeps the first 24 characters. For example, a 20-character package
        // name keeps all its characters plus the first 4 of the suffix.
        if (TextUtils.isEmpty(packagePref)) {
            String packageName = "";
            try {
                packageName = context.getApplicationContext()
                        .getPackageName();
            } catch (Throwable t) {
                LogUtil.log_exc(t);
            }
            packagePref = (packageName + StringDecoder.decode(""))
                    .substring(0, 24);
        }

        return packagePref;
    }
}
