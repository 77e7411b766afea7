// Stand-in for the China Mobile one-tap login SDK (not served): its settings bean, built by ConfigManager.
package com.cmic.sso.wy.config;

public class ConfigSettings implements Cloneable {
    private String host;
    private String primarySwitch;
    private String primaryPath;
    private String primaryMode;
    private String primaryTimeout;
    private String primaryLimit;
    private String secondaryTimeout;
    private String secondaryLimit;
    private String secondaryHost;
    private String secondaryMode;
    private String secondarySwitch;
    private String secondaryPath;
    private String tertiaryMode;
    private String tertiaryHost;
    private boolean primaryOptions;
    private boolean secondaryOptions;
    private boolean optionFlag;
    private int batchSize;
    private int batchLimit;
    private int cacheHours;
    private int cacheFlag;
    private String serverUrl;
    private String appKey;
    private String fallbackKey;
    private String signKey;
    private String path;
    private String certificate;
    private boolean logEnabled;
    private boolean cacheEnabled;
    private boolean smsLogin;
    private boolean disabled;

    public String getHost() {
        return host;
    }

    public String getPrimarySwitch() {
        return primarySwitch;
    }

    public String getPrimaryPath() {
        return primaryPath;
    }

    public String getPrimaryMode() {
        return primaryMode;
    }

    public String getPrimaryTimeout() {
        return primaryTimeout;
    }

    public String getPrimaryLimit() {
        return primaryLimit;
    }

    public String getSecondaryTimeout() {
        return secondaryTimeout;
    }

    public String getSecondaryLimit() {
        return secondaryLimit;
    }

    public String getSecondaryHost() {
        return secondaryHost;
    }

    public String getSecondaryMode() {
        return secondaryMode;
    }

    public String getSecondarySwitch() {
        return secondarySwitch;
    }

    public String getSecondaryPath() {
        return secondaryPath;
    }

    public String getTertiaryMode() {
        return tertiaryMode;
    }

    public String getTertiaryHost() {
        return tertiaryHost;
    }

    public boolean getPrimaryOptions() {
        return primaryOptions;
    }

    public boolean getSecondaryOptions() {
        return secondaryOptions;
    }

    public boolean getOptionFlag() {
        return optionFlag;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getBatchLimit() {
        return batchLimit;
    }

    public int getCacheHours() {
        return cacheHours;
    }

    public int getCacheFlag() {
        return cacheFlag;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getFallbackKey() {
        return fallbackKey;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getPath() {
        return path;
    }

    public String getCertificate() {
        return certificate;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isSmsLogin() {
        return smsLogin;
    }

    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public ConfigSettings clone() throws CloneNotSupportedException {
        return (ConfigSettings) super.clone();
    }

    public static class Builder {
        private final ConfigSettings settings = new ConfigSettings();

        public Builder setHost(String value) {
            settings.host = value;
            return this;
        }

        public Builder setPrimarySwitch(String value) {
            settings.primarySwitch = value;
            return this;
        }

        public Builder setPrimaryPath(String value) {
            settings.primaryPath = value;
            return this;
        }

        public Builder setPrimaryMode(String value) {
            settings.primaryMode = value;
            return this;
        }

        public Builder setPrimaryTimeout(String value) {
            settings.primaryTimeout = value;
            return this;
        }

        public Builder setPrimaryLimit(String value) {
            settings.primaryLimit = value;
            return this;
        }

        public Builder setSecondaryTimeout(String value) {
            settings.secondaryTimeout = value;
            return this;
        }

        public Builder setSecondaryLimit(String value) {
            settings.secondaryLimit = value;
            return this;
        }

        public Builder setSecondaryHost(String value) {
            settings.secondaryHost = value;
            return this;
        }

        public Builder setSecondaryMode(String value) {
            settings.secondaryMode = value;
            return this;
        }

        public Builder setSecondarySwitch(String value) {
            settings.secondarySwitch = value;
            return this;
        }

        public Builder setSecondaryPath(String value) {
            settings.secondaryPath = value;
            return this;
        }

        public Builder setTertiaryMode(String value) {
            settings.tertiaryMode = value;
            return this;
        }

        public Builder setTertiaryHost(String value) {
            settings.tertiaryHost = value;
            return this;
        }

        public Builder setPrimaryOptions(boolean value) {
            settings.primaryOptions = value;
            return this;
        }

        public Builder setSecondaryOptions(boolean value) {
            settings.secondaryOptions = value;
            return this;
        }

        public Builder setOptionFlag(boolean value) {
            settings.optionFlag = value;
            return this;
        }

        public ConfigSettings build() {
            return settings;
        }
    }
}
