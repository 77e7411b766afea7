/*
 * Holds one version of remote configuration: its level, request domain and prefix, refresh
 * interval, sampling ratios and raw key/value map. create() picks a default domain from the
 * international flag. apply() derives the other fields from a raw map and keeps the existing
 * values when a key is missing or empty.
 */
package com.efs.sdk.base.core.config.prefs;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.controller.ControllerCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存远端配置
 */
public final class RemoteConfig {

    /**
     * -1 means no configuration has been applied yet.
     */
    public int level;
    String domain;
    public Map<String, Double> ratios;

    /*
     * 内部应用switchState来拼接domain
     */
    String switchState;

    /**
     * 480 minutes, that is 8 hours between network refreshes unless the config overrides it.
     */
    long refreshIntervalMinutes = (long) 480;

    public Map<String, String> rawConfig;

    private Boolean cachedEnabled = null;

    private RemoteConfig() {
        level = -1;
        switchState = StringDecoder.decode("");
        domain = StringDecoder.decode("");
        refreshIntervalMinutes = (long) 480;
        ratios = new HashMap<String, Double>();
        rawConfig = new HashMap<String, String>();
    }

    static RemoteConfig create() {
        final RemoteConfig config = new RemoteConfig();
        if (ControllerCenter.getGlobalEnvStruct().isIntl()) {
            config.domain = StringDecoder.decode("");
        } else {
            config.domain = StringDecoder.decode("");
        }
        return config;
    }

    /**
     * 应用原始配置：更新domain、switchState、刷新间隔和采样比，并保存原始配置。
     */
    final void apply(Map<String, String> rawConfig) {
        // 更新domain
        if (rawConfig.containsKey(StringDecoder.decode(""))) {
            final String domain = rawConfig.get(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(domain)) { // 值为空时不作覆盖处理
                this.domain = domain;
            }
        }

        if (rawConfig.containsKey(StringDecoder.decode(""))) { // 更新switchState
            final String domainSwitch = rawConfig.get(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(domainSwitch)) {
                // Boolean.parseBoolean is true only for a case-insensitive "true", so any other
                // non-empty value selects the second prefix.
                switchState = StringDecoder.decode(Boolean.parseBoolean(domainSwitch) ? "" : "");
            }
        }

        // 更新刷新间隔，防止长整型解析失败
        try {
            if (rawConfig.containsKey(StringDecoder.decode(""))) {
                final String refreshIntervalMinutesValue = rawConfig.get(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(refreshIntervalMinutesValue)) {
                    // A non-numeric value throws and keeps the previous interval, so "abc" leaves
                    // 480.
                    this.refreshIntervalMinutes = Long.parseLong(refreshIntervalMinutesValue);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        final Map<String, Double> ratios = new HashMap<String, Double>();
        for (Map.Entry<String, String> entry : rawConfig.entrySet()) {
            final String key = entry.getKey();
            final String prefix = StringDecoder.decode("");
            final String altPrefix = StringDecoder.decode("");
            if (key.startsWith(prefix) || key.startsWith(altPrefix)) {
                // replace removes every occurrence of either prefix, not only the leading one.
                final String newKey = key.replace(prefix,
                        "").replace(altPrefix, "");
                final String ratioString = entry.getValue();
                // For example, the value "abc" gives a ratio of 100.0.
                double ratio = 100.0d;
                try {
                    ratio = Double.parseDouble(ratioString);
                } catch (Throwable e) {
                    // 解析失败时使用默认采样比
                }
                ratios.put(newKey, ratio);
            }
        }
        this.ratios = ratios;
        // Keeps the caller's map itself rather than a copy.
        this.rawConfig = rawConfig;
    }
}
