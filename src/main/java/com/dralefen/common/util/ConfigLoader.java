/*
 * Static configuration helpers: Base64 text decoding, parsing a JSON asset into AppConfigBean with
 * Gson, and checking tab lists for particular type values. The decoder and the loader catch every
 * exception, print it and return null.
 */
package com.dralefen.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;

import com.dralefen.StringDecoder;
import com.dralefen.main.bean.AppConfigBean;
import com.google.gson.Gson;
import com.alrirel.usermanager.model.AppTabItemBean;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取配置类
 */
public class ConfigLoader {

    /**
     * base64解码
     */
    public static String decodeBase64(String data) {
        try {
            // A null or empty input returns null before any decoding; malformed Base64 makes
            // Base64.decode throw, which is caught and also gives null. Example: "aGk=" decodes to
            // the bytes of "hi".
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            byte[] decodeBytes = Base64.decode(data.getBytes(), Base64.DEFAULT);
            String result = new String(decodeBytes, StandardCharsets.UTF_8);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取配置文件
     */
    public static AppConfigBean loadAppConfig(Context context, String fileName) {
        AssetManager mgr = context.getAssets();
        InputStream in = null;
        try {
            in = mgr.open(fileName);
            // The whole asset is read into one buffer sized by available().
            int len = in.available();
            byte[] buf = new byte[len];
            in.read(buf, 0, len);
            in.close();
            // Uses the platform default charset, which is UTF-8 on Android.
            String jsonStr = new String(buf);
            Gson gson = new Gson();
            // A missing asset or invalid JSON ends in the catch block, so callers get null.
            return gson.fromJson(jsonStr, AppConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True if any top-level item has the first type, or an item of the second type has a child in
     * tab_list with the third type. A null or empty list gives false. The inner break leaves only
     * the inner loop, but isTab stays true.
     */
    public static boolean hasSpecialTab(List<AppTabItemBean> mTabBeans) {
        boolean isTab = false;
        if (mTabBeans != null && mTabBeans.size() > 0) {
            for (int i = 0; i < mTabBeans.size(); i++) {
                if (StringDecoder.decode("").equals(mTabBeans.get(i).getType())) {
                    isTab = true;
                    break;
                } else if (StringDecoder.decode("").equals(mTabBeans.get(i).getType())) {
                    ArrayList<AppTabItemBean> tab_list = mTabBeans.get(i).getTab_list();
                    if (tab_list != null && tab_list.size() > 0) {
                        for (int j = 0; j < tab_list.size(); j++) {
                            if (StringDecoder.decode("").equals(tab_list.get(j).getType())) {
                                isTab = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isTab;
    }
}
