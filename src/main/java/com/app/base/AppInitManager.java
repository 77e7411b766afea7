/*
 * Holds the app-wide start-up state: the application context, server addresses, channel, debug
 * flag and several status flags that other code reads and writes through getters and setters. Call
 * init first. It keeps the application context, makes the instance reachable through getInstance
 * and registers with EventBus, so a logout event clears the stored promotion state. setModules
 * then picks the server addresses, sets up logging and hands the network client its configuration
 * through initNetwork. Several of the "set...Enabled" methods write into other flags rather than
 * into fields of their own.
 */
package com.app.base;

import android.content.Context;
import android.text.TextUtils;

import app.stats.event.AppConstants;
import com.dralefen.StringDecoder;
import com.welletec.base.config.ModuleConfig;
import com.welletec.base.config.PreferenceHelper;
import com.welletec.base.utils.PromoPrefs;
import com.welletec.base.utils.ResourceRegistry;
import com.calvelix.network.ClientInfo;
import com.calvelix.network.NetworkClient;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.LoginOutEvent;
import com.alrirel.usermanager.model.AppInitDataBean;
import com.gartatia.tool.ChannelUtil;
import com.gartatia.tool.LogUtil;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppInitManager {

    /**
     * Assigned only in init; until then getInstance throws instead of returning null.
     */
    private static AppInitManager instance;


    /**
     * Created on demand by getAppInitData, so that getter never returns null.
     */
    private AppInitDataBean appInitData;
    private boolean initialized = false;

    private boolean moduleLoaded;

    private boolean debugMode;

    private String channelName;

    private boolean analyticsReady = false;
    private Context appContext;
    private String umengAppKey;

    private String serverApi;

    private String serverNewApi;

    private String serverStatistics;

    private String serverH5;

    /**
     * setModules appends and never clears. A second call keeps the earlier entries, and index 0
     * stays the first list's first module.
     */
    private List<ModuleConfig> modules = new ArrayList<>();

    private String serverRoot;

    /**
     * Reads debugMode at call time, so setDebugMode must run before setModules to take effect
     * here.
     */
    private void initDebugFlag() {
        LogUtil.initLogger(appContext, debugMode);
    }

    public static AppInitManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return instance;
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, and only after init has registered this
     * instance with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginOutEvent(LoginOutEvent loginOutEvent) {
        PromoPrefs.clearPromoState(appContext);
    }


    public String getServerH5() {
        return serverH5;
    }

    public String getServerRoot() {
        return serverRoot;
    }

    public List<ModuleConfig> getModules() {
        return modules;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isAnalyticsReady() {
        return analyticsReady;
    }

    public Context getContext() {
        return appContext;
    }

    public boolean isModuleLoaded() {
        return moduleLoaded;
    }

    private boolean serverReady;

    private boolean bootComplete;

    public boolean isBootComplete() { return bootComplete; }

    /**
     * The application context is stored rather than the given one, so no activity is held for the
     * life of the process. Call this once per instance: EventBus throws when the same subscriber
     * registers twice.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        instance = this;
        EventBus.getDefault().register(this);
        ResourceRegistry.init(appContext);
    }

    /**
     * Builds the client configuration from the current fields plus the session tokens and the
     * channel read from ChannelUtil. The configuration uses 30-second connect and read timeouts.
     * channelName comes from setChannelName, while appChannel is read here, so both can differ.
     */
    public void initNetwork() {
        String accessToken = UserSessionManager.getInstance(appContext).getAccessToken2();
        String authorization = UserSessionManager.getInstance(appContext).getAuthorization2();
        String appChannel = ChannelUtil.getChannel(appContext);
        // A non-empty stored value overwrites serverNewApi permanently, so getBaseUrl prefers it
        // afterwards too. If the stored value is empty, the module's address stays.
        if (!TextUtils.isEmpty(AppConstants.getStoredValue(appContext))) {
            serverNewApi = AppConstants.getStoredValue(appContext);
        }
        if (!TextUtils.isEmpty(AppConstants.getStoredExtra(appContext))) {
            serverStatistics = AppConstants.getStoredExtra(appContext);
        }
        ClientInfo.Builder builder = new ClientInfo.Builder(appContext);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.setDebug(debugMode);
        builder.setChannel(channelName);
        builder.setServerApi(serverApi);
        builder.setServerNewApi(serverNewApi);
        builder.setServerStatistics(serverStatistics);
        builder.setAccessToken(accessToken);
        builder.setAuthorization(authorization);
        builder.setAppChannel(appChannel);
        NetworkClient.send(builder.build());
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setBootComplete(boolean bootComplete) {
        this.bootComplete = bootComplete;
    }

    public boolean isServerReady() {
        return serverReady;
    }

    public void setUmengAppKey(String umengAppKey) {
        this.umengAppKey = umengAppKey;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setServerReady(boolean serverReady) {
        this.serverReady = serverReady;
    }

    public void setServerRoot(String serverRoot) {
        this.serverRoot = serverRoot;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setAnalyticsReady(boolean analyticsReady) {
        this.analyticsReady = analyticsReady;
    }


    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getStringRes(int id) {
        return appContext.getString(id);
    }

    /**
     * Requires at least one module after the append, or get(0) throws. Example: modules A and B
     * with stored name "B" give B's four addresses; a stored name matching neither gives A's.
     * serverRoot is not touched here.
     */
    public void setModules(List<ModuleConfig> list) {
        modules.addAll(list);
        this.serverApi = modules.get(0).getServerApi();
        this.serverStatistics = modules.get(0).getServerStatistics();
        this.serverH5 = modules.get(0).getServerH5();
        this.serverNewApi = modules.get(0).getServerNewApi();
        // The stored module's servers take the place of the first module's
        String currentModuleName = PreferenceHelper.getString(appContext);
        // break keeps the first match, so with duplicate module names the earlier entry wins.
        for (ModuleConfig moduleConfig : modules) {
            if (TextUtils.equals(currentModuleName, moduleConfig.getModuleName())) {
                this.serverApi = moduleConfig.getServerApi();
                this.serverStatistics = moduleConfig.getServerStatistics();
                this.serverH5 = moduleConfig.getServerH5();
                this.serverNewApi = moduleConfig.getServerNewApi();
                break;
            }
        }
        // Logging is set up before the network, and both read debugMode and channelName, so those
        // setters belong before this call.
        initDebugFlag();
        initNetwork();
    }

    /**
     * umengAppKey must already be set through setUmengAppKey, otherwise null is passed. The final
     * null is the push secret argument of UMConfigure.init.
     */
    public void initUmeng(String channelInfo) {
        UMConfigure.init(appContext, umengAppKey, channelInfo, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public void setModuleLoaded(boolean moduleLoaded) {
        this.moduleLoaded = moduleLoaded;
    }

    public AppInitDataBean getAppInitData() {
        if (appInitData == null) {
            appInitData = new AppInitDataBean();
        }
        return appInitData;
    }

    public void setAppInitData(AppInitDataBean appInitData) {
        this.appInitData = appInitData;
    }

    public String getH5Url() {
        return serverH5;
    }

    public String serverH5() {
        return serverH5;
    }

    public void setServerH5(String serverH5) {
        this.serverH5 = serverH5;
    }

    public void setServerStatistics(String serverStatistics) {
        this.serverStatistics = serverStatistics;
    }

    /** The address of the API server the requests go to. */
    public String getBaseUrl() {
        // An empty or null serverNewApi falls back to serverApi. Example: serverNewApi "" and
        // serverApi set gives serverApi.
        return !TextUtils.isEmpty(serverNewApi) ? serverNewApi : serverApi;
    }

    public String getChannel() {
        return channelName;
    }

    public String getDefaultChannel() {
        return channelName;
    }

    public String getPackageName() {
        return appContext.getPackageName();
    }

    private boolean autoLogin;
    private boolean profileCompleted;

    /** Whether this start is the first one (boot not yet completed). */
    public boolean isFirstLaunch() {
        // Derived from bootComplete; there is no separate flag, so setBootComplete(true) makes
        // this false.
        return !bootComplete;
    }

    /** Whether a logged-in user is signed in again automatically (the login page then only closes). */
    public boolean isAutoLogin() {
        return autoLogin;
    }

    /** Set once the user has chosen a gender and nickname. */
    public void setProfileCompleted(boolean profileCompleted) {
        this.profileCompleted = profileCompleted;
    }

    public boolean isLoggedIn() {
        // Asks the session manager on each call, with nothing cached here.
        return UserSessionManager.getInstance(appContext).isLoggedIn();
    }

    /** Whether starting goes through the privacy terms: it always does; ProtocolSpUtil keeps the user's agreement. */
    public boolean needsPrivacyConsent() {
        // A constant; no state changes the answer.
        return true;
    }

    /** Whether today's promotion was shown: the recommend pop-up then stays away (isInitialized). */
    public void setStatisticsEnabled(boolean enabled) {
        // Writes the initialized flag, so isInitialized returns this value afterwards.
        setInitialized(enabled);
    }

    /**
     * Writes serverReady, which isServerReady reads back.
     */
    public void setNetworkEnabled(boolean enabled) {
        setServerReady(enabled);
    }

    /**
     * Writes analyticsReady, which isAnalyticsReady reads back.
     */
    public void setCrashReportEnabled(boolean enabled) {
        setAnalyticsReady(enabled);
    }

    /**
     * Writes moduleLoaded. isFeatureEnabled reads the same flag, so setPushEnabled(true) makes
     * isFeatureEnabled return true.
     */
    public void setPushEnabled(boolean enabled) {
        setModuleLoaded(enabled);
    }

    public boolean isFeatureEnabled() {
        return isModuleLoaded();
    }

    private boolean showSystemRedPoint;
    private boolean beautyDisabled;

    /** Whether the settings entry of the Me tab shows a red point. */
    public boolean isShowSystemRedPoint() {
        return showSystemRedPoint;
    }

    /** Whether the beauty settings entry is hidden. */
    public boolean isBeautyDisabled() {
        return beautyDisabled;
    }

    private boolean newVersion;

    /** Whether a newer app version is available (shown as a mark in the settings). */
    public boolean hasNewVersion() {
        return newVersion;
    }
}
