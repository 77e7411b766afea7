// Stand-in for the EFS (UMeng APM) SDK settings (SDK rest not served): app context, app id, secret, intervals, callbacks.
package com.efs.sdk.base.core.config;

import android.content.Context;
import android.webkit.ValueCallback;

import com.efs.sdk.base.observer.IEfsReporterObserver;
import com.efs.sdk.base.processor.action.ILogEncryptAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GlobalEnvStruct {
    public Context mAppContext;
    public long configRefreshDelayMills = 5000L;
    private String appid = "";
    private String secret = "";
    private String uid = "";
    private boolean debug;
    private boolean intl;
    private boolean enableWaStat = true;
    private long logSendDelayMills = 60000L;
    private long logSendIntervalMills = 600000L;
    private ILogEncryptAction logEncryptAction;
    private final Map<Integer, List<ValueCallback>> callbacks = new HashMap<>();
    private final List<IEfsReporterObserver> observers = new ArrayList<>();

    public String getAppid() {
        return appid;
    }

    public String getSecret() {
        return secret;
    }

    public String getUid() {
        return uid;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isIntl() {
        return intl;
    }

    public boolean isEnableWaStat() {
        return enableWaStat;
    }

    public long getLogSendDelayMills() {
        return logSendDelayMills;
    }

    public long getLogSendIntervalMills() {
        return logSendIntervalMills;
    }

    public ILogEncryptAction getLogEncryptAction() {
        return logEncryptAction;
    }

    public List<ValueCallback> getCallback(int key) {
        List<ValueCallback> list = callbacks.get(key);
        return list == null ? new ArrayList<ValueCallback>() : list;
    }

    public List<IEfsReporterObserver> getEfsReporterObservers() {
        return observers;
    }
}
