// Stand-in for the China Mobile one-tap SDK (not served): the SDK's server settings; none are shipped, so each is empty until the server's answer is saved.
package com.cmic.sso.wy.config;

public class ConfigSettings implements Cloneable {
    private String host = "";
    private String primarySwitch = "";
    private String primaryPath = "";
    private String primaryMode = "";
    private String primaryTimeout = "";
    private String primaryLimit = "";
    private String secondaryTimeout = "";
    private String secondaryLimit = "";
    private String secondaryHost = "";
    private String secondaryMode = "";
    private String secondarySwitch = "";
    private String secondaryPath = "";
    private String tertiaryMode = "";
    private String tertiaryHost = "";
    private String serverUrl = "";
    private String appKey = "";
    private String fallbackKey = "";
    private String signKey = "";
    private String path = "";
    private String certificate = "";
    private boolean primaryOptions;
    private boolean secondaryOptions;
    private boolean optionFlag;
    private boolean logEnabled;
    private boolean cacheEnabled;
    private boolean smsLogin;
    private boolean disabled;
    private int batchSize;
    private int batchLimit;
    private int cacheHours;
    private int cacheFlag;

    public String getHost() { return host; }
    public String getPrimarySwitch() { return primarySwitch; }
    public String getPrimaryPath() { return primaryPath; }
    public String getPrimaryMode() { return primaryMode; }
    public String getPrimaryTimeout() { return primaryTimeout; }
    public String getPrimaryLimit() { return primaryLimit; }
    public String getSecondaryTimeout() { return secondaryTimeout; }
    public String getSecondaryLimit() { return secondaryLimit; }
    public String getSecondaryHost() { return secondaryHost; }
    public String getSecondaryMode() { return secondaryMode; }
    public String getSecondarySwitch() { return secondarySwitch; }
    public String getSecondaryPath() { return secondaryPath; }
    public String getTertiaryMode() { return tertiaryMode; }
    public String getTertiaryHost() { return tertiaryHost; }
    public String getServerUrl() { return serverUrl; }
    public String getAppKey() { return appKey; }
    public String getFallbackKey() { return fallbackKey; }
    public String getSignKey() { return signKey; }
    public String getPath() { return path; }
    public String getCertificate() { return certificate; }
    public boolean getPrimaryOptions() { return primaryOptions; }
    public boolean getSecondaryOptions() { return secondaryOptions; }
    public boolean getOptionFlag() { return optionFlag; }
    public boolean isLogEnabled() { return logEnabled; }
    public boolean isCacheEnabled() { return cacheEnabled; }
    public boolean isSmsLogin() { return smsLogin; }
    public boolean isDisabled() { return disabled; }
    public int getBatchSize() { return batchSize; }
    public int getBatchLimit() { return batchLimit; }
    public int getCacheHours() { return cacheHours; }
    public int getCacheFlag() { return cacheFlag; }

    @Override
    public ConfigSettings clone() throws CloneNotSupportedException {
        return (ConfigSettings) super.clone();
    }

    public static class Builder {
        private final ConfigSettings settings = new ConfigSettings();

        public Builder setHost(String v) { settings.host = v; return this; }
        public Builder setPrimarySwitch(String v) { settings.primarySwitch = v; return this; }
        public Builder setPrimaryPath(String v) { settings.primaryPath = v; return this; }
        public Builder setPrimaryMode(String v) { settings.primaryMode = v; return this; }
        public Builder setPrimaryTimeout(String v) { settings.primaryTimeout = v; return this; }
        public Builder setPrimaryLimit(String v) { settings.primaryLimit = v; return this; }
        public Builder setSecondaryTimeout(String v) { settings.secondaryTimeout = v; return this; }
        public Builder setSecondaryLimit(String v) { settings.secondaryLimit = v; return this; }
        public Builder setSecondaryHost(String v) { settings.secondaryHost = v; return this; }
        public Builder setSecondaryMode(String v) { settings.secondaryMode = v; return this; }
        public Builder setSecondarySwitch(String v) { settings.secondarySwitch = v; return this; }
        public Builder setSecondaryPath(String v) { settings.secondaryPath = v; return this; }
        public Builder setTertiaryMode(String v) { settings.tertiaryMode = v; return this; }
        public Builder setTertiaryHost(String v) { settings.tertiaryHost = v; return this; }
        public Builder setPrimaryOptions(boolean v) { settings.primaryOptions = v; return this; }
        public Builder setSecondaryOptions(boolean v) { settings.secondaryOptions = v; return this; }
        public Builder setOptionFlag(boolean v) { settings.optionFlag = v; return this; }

        public ConfigSettings build() {
            return settings;
        }
    }
}
