/*
 * Caches the login token, its expiry time and the account in static fields and mirrors them in
 * PrefsHelper's default file. saveCredentials sets memory at once and persists on a background
 * task; getToken, isTokenUsable and compareAccount read memory first and fall back to the stored
 * values. refreshState combines an account match with an expiry check, and a rooted result,
 * computed once when the class loads, stops persistence and clears stored entries.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.cmic.sso.wy.AuthParams;

public class TokenCache {

    private static String token;
    private static String account;

    /**
     * Evaluated once during class initialization, so the root probe and its process run on first
     * use of TokenCache.
     */
    private static boolean rooted = RootDetector.isDeviceRooted();

    private static long expireTime = 0L;

    public static boolean isRooted() {
        return rooted;
    }

    private static void persistToPrefs(Context context, String token2, long expireTime2, String account2) {
        // The value returned by KeyStoreHelper.decryptWithKeyStore is what is stored; nothing is
        // written when it comes back empty.
        String decryptedToken = KeyStoreHelper.decryptWithKeyStore(context, token2);
        if (!TextUtils.isEmpty(decryptedToken)) {
            PrefsHelper.putString2(StringDecoder.decode(""), decryptedToken);
            PrefsHelper.putLong2(StringDecoder.decode(""), expireTime2);
            PrefsHelper.putString2(StringDecoder.decode(""), account2);
        }
    }

    /**
     * reset false removes only the stored entries and keeps the in-memory token, account and
     * expiry.
     */
    public static void clearCache(boolean reset) {
        PrefsHelper.remove2(StringDecoder.decode(""));
        PrefsHelper.remove2(StringDecoder.decode(""));
        PrefsHelper.remove2(StringDecoder.decode(""));
        if (reset) {
            token = null;
            account = null;
            expireTime = 0L;
        }
    }

    public static void saveCredentials(Context context, String token, long expireTime, String account) {

        TokenCache.token = token;
        TokenCache.expireTime = expireTime;
        TokenCache.account = account;

        // Memory is always updated, but nothing is persisted on a rooted device or for an empty
        // account.
        if (!rooted && !TextUtils.isEmpty(account)) {
            ThreadUtils2.execute(new ThreadUtils2.Task() {
                @Override
                protected void doWork() {
                    DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
                    persistToPrefs(context, token, expireTime, account);
                }
            });
        }
    }

    //获取存储的token
    public static String getToken(Context context) {
        if (TextUtils.isEmpty(token)) {
            String storedToken = PrefsHelper.getString2(StringDecoder.decode(""), "");
            if (TextUtils.isEmpty(storedToken)) {
                DebugLog.error(StringDecoder.decode(""), StringDecoder.decode(""));
                return null;
            }
            // The expiry is reloaded with the token, but the account is not; compareAccount loads
            // that separately.
            expireTime = PrefsHelper.getLong2(StringDecoder.decode(""), 0);
            // The stored value goes through KeyStoreHelper.encryptWithKeyStore before it is cached
            // in memory and returned.
            token = KeyStoreHelper.encryptWithKeyStore(context, storedToken);
        }
        return token;
    }

    /**
     * 判断是否存token，且token是否过期
     */
    private static boolean isTokenUsable() {
        DebugLog.verbose(StringDecoder.decode(""), String.valueOf(expireTime));
        // A token in memory is judged by the in-memory expiry only, even if stored values differ.
        if (!TextUtils.isEmpty(token)) {
            //判断是否过期
            return isExpiryAhead(expireTime);
        } else {
            String storedToken = PrefsHelper.getString2(StringDecoder.decode(""), "");
            long storedExpireTime = PrefsHelper.getLong2(StringDecoder.decode(""), 0);
            if (TextUtils.isEmpty(storedToken)) {
                return false;
            }
            return isExpiryAhead(storedExpireTime);
        }
    }

    /**
     * 判断时间差
     */
    private static boolean isExpiryAhead(long expireTime) {
        long currentTime = System.currentTimeMillis();
        DebugLog.verbose(StringDecoder.decode(""), expireTime + "");
        DebugLog.verbose(StringDecoder.decode(""), currentTime + "");
        // Requires more than 120000 ms of life left: an expiry 100000 ms from now returns false,
        // 150000 ms returns true, and an expiry of 0 always fails.
        return (expireTime - currentTime) > 120000; //2分钟
    }

    /**
     * Returns 0 when no account is cached, 1 when it equals compareAcc and 2 otherwise; a stored
     * account found here is copied into memory.
     */
    private static int compareAccount(String compareAcc) {
        String cacheAcc;
        if (!TextUtils.isEmpty(account)) {
            cacheAcc = account;
        } else {
            cacheAcc = PrefsHelper.getString2(StringDecoder.decode(""), "");
            account = cacheAcc;
        }
        if (TextUtils.isEmpty(cacheAcc)) {
            return 0;
        }
        if (cacheAcc.equals(compareAcc)) {
            return 1;
        }
        return 2;
    }

    /**
     * 比较缓存账号与当前账号：账号一致且token存在未过期时返回true
     */
    public static boolean refreshState(AuthParams params) {

        int state;
        // A boolean parameter chooses which of two parameter keys supplies the account to compare.
        if (!params.getBoolean(StringDecoder.decode(""), false)) {
            state = compareAccount(params.getString(StringDecoder.decode("")));
        } else {
            state = compareAccount(params.getString(StringDecoder.decode("")));
        }
        // The comparison code is written back into params as a string, so callers can read 0, 1 or
        // 2.
        params.putString(StringDecoder.decode(""), state + "");
        DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode("") + state);
        if (state != 1) {
            return false;
        }
        if (rooted) {
            DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            // On a rooted device stored entries are wiped first, so without a token in memory
            // isTokenUsable finds nothing stored and returns false.
            clearCache(false);
        }
        return isTokenUsable();
    }
}
