/*
 * Keeps the signed-in user's profile as one JSON string in a private SharedPreferences file, with
 * an in-memory copy in front of it. getInstance builds a single instance from the application
 * context. saveUser serialises with Gson and writes synchronously, and getUser reads the memory
 * copy first and otherwise parses the stored JSON. isLoggedIn and the field helpers all go through
 * getUser, so when nothing is stored or parsing throws they work on an empty UserInfo.
 */
package com.alrirel.usermanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dralefen.StringDecoder;
import com.alrirel.usermanager.status.PerfectInfoStatus;
import com.alrirel.usermanager.model.UserInfo;

public class UserSessionManager {

    static {
        StringDecoder.decode("");
    }
    /**
     * Key under which the whole user JSON is stored; saveUser, getUser and the null case all use
     * it.
     */
    private static final String KEY_USER_INFO                   = StringDecoder.decode("");

    // SharedPreferences 实例
    private SharedPreferences prefs;
    // 单例实例
    private static UserSessionManager instance;
    // Context
    private Context appContext;

    /**
     * The memory copy is used by getUser only while it carries a non-empty user id.
     */
    private UserInfo cachedUser;
    /**
     * 获取单例实例
     */
    public static UserSessionManager getInstance(Context context) {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // keeps two racing first callers from both constructing one.
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager(context);
                }
            }
        }
        return instance;
    }
    /**
     * 私有构造方法
     */
    private UserSessionManager(Context context) {
        // The application context is kept rather than the caller's, so the long-lived singleton
        // does not hold on to a shorter-lived context such as an Activity.
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }
    /**
     * 保存整个用户信息对象
     */
    public boolean saveUser(UserInfo userInfo) {
        if (userInfo == null) {
            // Null is stored as an empty string rather than removing the key; getUser treats an
            // empty string the same as no stored user.
            prefs.edit().putString(KEY_USER_INFO, "").commit();
            cachedUser = null;
            return true;
        }
        String json = new Gson().toJson(userInfo);
        // commit() writes synchronously and returns whether the write succeeded, which is what
        // saveUser passes back.
        boolean success = prefs.edit().putString(KEY_USER_INFO, json).commit(); // 使用 commit()
        if (success) {
            cachedUser = userInfo; // 仅保存成功才更新缓存
        }
        return success;
    }
    /**
     * 获取整个用户信息对象
     */
    public UserInfo getUser() {
        // A cached user without an id is ignored, so the stored JSON is read and parsed again on
        // each call.
        if (cachedUser != null && !TextUtils.isEmpty(cachedUser.getUserId())) {
            return cachedUser;
        }
        String json = prefs.getString(KEY_USER_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return new UserInfo();
        }
        try {
            // The parsed result replaces the cache even if it has no id.
            cachedUser = new Gson().fromJson(json, UserInfo.class);
            return cachedUser;
        } catch (Exception e) {
            e.printStackTrace();
            return new UserInfo();
        }
    }
    /**
     * 判断是否已登录（根据 userId 和 token）
     */
    public boolean isLoggedIn() {
        UserInfo user = getUser();
        // Both the user id and the authorization must be non-empty; the access token is not
        // checked.
        return user != null && !TextUtils.isEmpty(user.getUserId()) && !TextUtils.isEmpty(user.getAuthorization());
    }
    /**
     * 清除用户所有数据（退出登录）
     */
    public boolean clearUser() {
        cachedUser = null;  // 同时清内存缓存
        // clear() removes every key in this preferences file, not only the user JSON.
        return prefs.edit().clear().commit();
    }
    // ======================= 以下为字段级便捷方法 =======================
    public String getUserId2() {
        return getUser() != null ? getUser().getUserId() : "";
    }
    public String getCurrentUserId() {
        return getUserId2();
    }
    public UserInfo getUserInfo() {
        return getUser();
    }
    public boolean isGoddessAccount() {
        return isGoddess2();
    }
    public String getAuthorization2() {
        return getUser().getAuthorization();
    }
    public String getAccessToken2() {
        return getUser().getAccessToken();
    }
    public String getPhoneNumber2() {
        return getUser().getPhoneNumber();
    }
    public int getGenderType() {
        return getUser().getLoginGender().getType();
    }
    public boolean isGoddess2() {
        return getUser().isGoddess();
    }
    public PerfectInfoStatus getPerfectInfoStatus2() {
        return getUser().getPerfectInfoStatus();
    }
}
