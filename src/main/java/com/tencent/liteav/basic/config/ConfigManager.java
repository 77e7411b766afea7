package com.tencent.liteav.basic.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.dralefen.StringDecoder;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.TXCCommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.PrivateKey;
import org.json.JSONObject;

/**
 * 腾讯云视频配置类，使用单例模式
 */
public class ConfigManager {
    protected static ConfigManager instance;
    protected String cacheDir;
    private static Context appContext;
    private boolean disabled = false;
    private boolean enabled = false;

    private ConfigData config = new ConfigData();
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    String deviceInfo = "";
    long expireTime = 0;

    private void refreshConfig()
    {
        initConfig();
        refreshAsync();

    }

    private synchronized boolean isPending() {
        return !this.enabled;
    }

    private synchronized void initConfig() {
        if (isPending()) {
            setEnabled(true);
            if (!loadFromPrefs()) {
                loadConfig();
            }
            TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + config.failCount + StringDecoder.decode("") + config.errorCount + StringDecoder.decode("") + config.index + StringDecoder.decode("") + config.fallbackHost + StringDecoder.decode("") + Build.MODEL + StringDecoder.decode("") + Build.MANUFACTURER + StringDecoder.decode("") + Build.BOARD);
        }
    }

    private synchronized boolean isRefreshDue() {
        return !this.disabled && this.expireTime <= System.currentTimeMillis();
    }

    private void fetchFromServer()
    {
        try {
            String res;
            TXCLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
            String url = StringDecoder.decode("");
            URL dataUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) dataUrl.openConnection();
            if(!deviceInfo.isEmpty()) {
                conn.addRequestProperty(StringDecoder.decode(""), deviceInfo);
            }
            res = conn.getHeaderField(StringDecoder.decode(""));
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                if (res != null && !res.isEmpty()) {
                    deviceInfo = res;
                    if (editor != null) {
                        editor.putString(StringDecoder.decode(""), deviceInfo);
                    }
                }
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                String key = TXCCommonUtil.getConfigCenterKey();
                PrivateKey privateKey = RsaCrypto.loadPrivateKey(Base64.decode(key.getBytes(StringDecoder.decode("")), Base64.NO_WRAP));
                byte[] decryptedData = RsaCrypto.decrypt(baos.toByteArray(), privateKey);
                File zipFile = null;
                synchronized (ConfigManager.class) {
                    if (!TextUtils.isEmpty(cacheDir)) {
                        zipFile = new File(cacheDir, StringDecoder.decode(""));
                        FileOutputStream fos = new FileOutputStream(zipFile);
                        fos.write(decryptedData);
                        fos.close();
                    }
                }
                String fileText = readZipText(zipFile);
                applyConfig(fileText);
            } else if ((code == HttpURLConnection.HTTP_NOT_MODIFIED)) {
                setLoading(false);
                TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + (deviceInfo == null ? "" : deviceInfo));
            }
        } catch (Exception e) {
            TXCLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e);
            setLoading(false);
        }
    }

    /**
     * 从prefs中读取配置数据
     *
     * @return 是否成功
     */
    private boolean loadFromPrefs() {
        if (appContext == null) {
            return false;
        }
        this.prefs = appContext.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        if (this.prefs == null || !this.prefs.contains(StringDecoder.decode("")))
            return false;

        TXCLog.w(StringDecoder.decode(""), StringDecoder.decode(""));
        editor = this.prefs.edit();
        try {

            deviceInfo = this.prefs.getString(StringDecoder.decode(""), "");
            expireTime = this.prefs.getLong(StringDecoder.decode(""), System.currentTimeMillis());

            config.version = this.prefs.getInt(StringDecoder.decode(""), 2);
            config.codecType = this.prefs.getInt(StringDecoder.decode(""), 0);
            config.enabledFlag = this.prefs.getInt(StringDecoder.decode(""), 0);
            config.bitrateHigh = this.prefs.getInt(StringDecoder.decode(""), 60);
            config.bitrateMid = this.prefs.getInt(StringDecoder.decode(""), 70);
            config.bitrateLow = this.prefs.getInt(StringDecoder.decode(""), 80);
            config.minThreshold = this.prefs.getInt(StringDecoder.decode(""), 50);
            config.retryLimit = this.prefs.getInt(StringDecoder.decode(""), 10);
            config.configJson = this.prefs.getString(StringDecoder.decode(""), "");
            config.disabled = this.prefs.getInt(StringDecoder.decode(""), 1);

            String runtimeData = this.prefs.getString(StringDecoder.decode(""), "");
            String extra = this.prefs.getString(StringDecoder.decode(""), "");
            if (!TextUtils.isEmpty(extra)) {
                config.extra = new JSONObject(extra);
            }
            TXCLog.i(StringDecoder.decode(""), StringDecoder.decode("") + runtimeData);

            if (!runtimeData.isEmpty()) {
                String v[] = runtimeData.split(StringDecoder.decode(""));
                if (v != null && v.length >= 5) {
                    config.failCount = Integer.valueOf(v[0]);
                    config.errorCount = Integer.valueOf(v[1]);
                    String si[] = v[2].split(StringDecoder.decode(""));
                    if (si != null) {
                        config.levels = new int[si.length];
                        for (int i = 0; i < si.length; i++) {
                            config.levels[i] = Integer.valueOf(si[i].trim());
                        }
                    }
                    config.index = Integer.valueOf(v[3]);
                    config.fallbackHost = v[4];
                }
            }
            return true;
        } catch (Exception e) {
            editor.clear();
            editor.commit();
            TXCLog.d(StringDecoder.decode(""), StringDecoder.decode("") + e);

        }
        return false;
    }

    /**
     * 配置数据类，包括所有的配置项和一个extra
     */
    private static class ConfigData {
        private int version = 2;
        private String configJson = "";

        private int codecType = 0;
        private int failCount = 0;
        private int errorCount = 0;
        private int levels[] = null;
        private int index = 0;
        private String fallbackHost = "";
        private int bitrateHigh = 60;
        private int bitrateMid = 70;
        private int bitrateLow = 80;
        private int minThreshold = 50;
        private int retryLimit = 10;
        private int enabledFlag = 0;
        private JSONObject extra = new JSONObject();

        private int lastIndex = -1;
        private int disabled = 0;
    }
}
