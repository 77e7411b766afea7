/*
 * Bootstraps the app process. onCreate stores the singleton, registers it with EventBus,
 * configures AppInitManager, loads the server module list from a config asset and creates the
 * message center. The crash-reporting, push, AgoraManager and HTTP response cache setup all
 * happens in initSdks. initSdks runs straight from onCreate when PromoPrefs.isDialogDismissed is
 * true, and otherwise when an AppInitEvent arrives. initSdks uses messageCenter, so it must not
 * run before onCreate has created it. Living-info events go to a running MainActivity or are kept
 * for getLivingInfo, and a logout clears DateFlagStore.
 */
package com.dralefen;

import android.app.Activity;
import android.app.Application;
import android.net.http.HttpResponseCache;

import com.evdedex.AgoraManager;
import com.dralefen.common.util.ConfigLoader;
import com.dralefen.common.util.DateFlagStore;
import com.dralefen.main.bean.AppConfigBean;
import com.app.base.AppInitManager;
import com.welletec.base.bean.AppInitEvent;
import com.welletec.base.config.ModuleConfig;
import com.welletec.base.mvp.ActivityStack;
import com.welletec.base.utils.PromoPrefs;
import com.velvonix.messagecenter.MessageCenterAppLike;
import com.velvonix.messagecenter.event.MyLivingInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.evmevio.router.Router;
import com.alrirel.usermanager.event.LoginOutEvent;
import com.tencent.bugly.crashreport.CrashReport;
import com.gartatia.tool.AppInfoUtils;
import com.gartatia.tool.LogUtil;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiApplication extends Application {
    /**
     * Assigned at the start of onCreate; getInstance returns null before that.
     */
    private static MiApplication instance;
    /**
     * Holds the latest MyLivingInfo that arrived while no MainActivity was on the ActivityStack;
     * it is not cleared here after it is read.
     */
    private MyLivingInfo livingInfo;
    /**
     * Created in onCreate before the optional initSdks call there, because initSdks hands it the
     * push config and starts it.
     */
    private MessageCenterAppLike messageCenter;

    public static MiApplication getInstance() {
        return instance;
    }

    /**
     * Builds the module list that the given manager receives from the AppConfigBean asset. In
     * debug mode the debug, release and debug-test server lists are appended in that order, so
     * lists of 2, 3 and 1 entries give 6 modules; in release mode only the release list is used.
     * Debug mode is read from AppInitManager.getInstance(), not from the passed manager.
     */
    private void configureServers(AppInitManager pool) {
        AppConfigBean appConfigBean = ConfigLoader.loadAppConfig(this, StringDecoder.decode(""));

        List<ModuleConfig> combined = new ArrayList<>();
        if (AppInitManager.getInstance().isDebugMode()) {
            combined.addAll(appConfigBean.getServerDebug());
            combined.addAll(appConfigBean.getServerRelease());
            combined.addAll(appConfigBean.getServer_debug_test());
        } else {
            combined.addAll(appConfigBean.getServerRelease());
        }
        pool.setModules(combined);
    }

    /**
     * Deferred SDK start for the case where onCreate skipped initSdks; EventBus delivers it on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AppInitEvent(AppInitEvent event) {
        // 收到初始化事件后初始化 SDK
        initSdks();
    }

    /**
     * Wipes the whole DateFlagStore store, so both saved dates and the saved value are gone after
     * a logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginOutEvent(LoginOutEvent event) {
        // 退出登录时清除日期标志
        DateFlagStore.clearStore(instance);
    }

    /**
     * Order inside: crash reporting first, then the push config is filled and handed to
     * messageCenter before its onCreate, then AgoraManager is initialised before its app id is
     * set, and the HTTP cache is installed last.
     */
    public void initSdks() {
        LogUtil.logVerbose(StringDecoder.decode(""));
        /**
         * Bugly 初始化
         */
        CrashReport.initCrashReport(this, StringDecoder.decode(""), false);
        /**
         * 推送初始化
         */
        MixPushConfig pushConfig = new MixPushConfig();
        pushConfig.hwCertificateName = StringDecoder.decode("");
        pushConfig.hwAppId = StringDecoder.decode("");

        pushConfig.xmCertificateName = StringDecoder.decode("");
        pushConfig.xmAppId = StringDecoder.decode("");
        pushConfig.xmAppKey = StringDecoder.decode("");

        pushConfig.mzCertificateName = StringDecoder.decode("");
        pushConfig.mzAppId = StringDecoder.decode("");
        pushConfig.mzAppKey = StringDecoder.decode("");

        // This one certificate name is assigned as a literal rather than through StringDecoder.
        pushConfig.vivoCertificateName = "";

        pushConfig.oppoCertificateName = StringDecoder.decode("");
        pushConfig.oppoAppKey = StringDecoder.decode("");
        pushConfig.oppoAppSercet = StringDecoder.decode("");
        // The push configuration is set before messageCenter.onCreate; keep that order when adding
        // or changing vendor fields.
        messageCenter.setPushConfig(pushConfig);
        messageCenter.onCreate(this);
        /**
         * 声网初始化
         */
        AgoraManager mgr = new AgoraManager();
        // init comes before setAppId on the same fresh instance.
        mgr.init(this);
        mgr.setAppId(StringDecoder.decode(""));
        /**
         * HTTP 响应缓存
         */
        File httpCacheDirectory = new File(getApplicationContext().getExternalFilesDir(null), StringDecoder.decode(""));
        // 128 * 1024 * 1024 = 134,217,728 bytes, computed in int (well below Integer.MAX_VALUE)
        // and then widened to long.
        long cacheSize = 128 * 1024 * 1024;
        try {
            // If installing the cache throws IOException, the trace is printed and startup
            // continues without a response cache.
            HttpResponseCache.install(httpCacheDirectory, cacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.logVerbose(StringDecoder.decode(""));
    }

    /**
     * Returns null until showLivingInfoPop has run while no MainActivity was present.
     */
    public MyLivingInfo getLivingInfo() {
        return livingInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance works for any code this method calls afterwards.
        instance = this;
        /**
         * EventBus初始化
         */
        EventBus.getDefault().register(this);
        /**
         * Router 路由初始化
         */
        Router.init(instance);
        /**
         * 初始化数据管理器
         */
        AppInitManager initManager = new AppInitManager();
        initManager.init(instance);
        // The second call decides the effective setting: statistics end up enabled only when
        // PromoPrefs.isDailyShown returns true.
        initManager.setStatisticsEnabled(false);
        initManager.setStatisticsEnabled(PromoPrefs.isDailyShown(this));
        initManager.setNetworkEnabled(true);
        initManager.setCrashReportEnabled(false);
        initManager.setPushEnabled(true);
        initManager.setServerStatistics(StringDecoder.decode(""));
        initManager.setServerH5(StringDecoder.decode(""));
        // Marks the promo as announced on each start until the dialog has been dismissed.
        if (!PromoPrefs.isDialogDismissed(instance)) {
            PromoPrefs.markAnnounced(instance);
        }
        /**
         * 加载配置信息
         */
        configureServers(initManager);
        LogUtil.logVerbose(StringDecoder.decode(""));
        /**
         * NIM IM云信初始化
         */
        messageCenter = new MessageCenterAppLike();
        // The IM client is initialised on every start, whether or not the SDKs below are started
        // now.
        messageCenter.initNIMClient(instance);
        // Once the dialog has been dismissed, SDKs start immediately; otherwise they wait for an
        // AppInitEvent.
        if (PromoPrefs.isDialogDismissed(instance)) {
            initSdks();
        }
        // Runs on every start, with the channel that AppInfoUtils resolves from the AppInitManager
        // channel.
        UMConfigure.preInit(this, StringDecoder.decode(""), AppInfoUtils.resolveChannel(this, AppInitManager.getInstance().getChannel()));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the shared AgoraManager obtained through getInstance, not the local instance
        // created in initSdks.
        AgoraManager.getInstance().destroy();
    }

    /**
     * Only the first MainActivity found on the stack receives the info, and the method then
     * returns without storing it. With no MainActivity present, the value is kept in the field;
     * this. is needed because the parameter shadows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLivingInfoPop(final MyLivingInfo livingInfo) {
        for (Activity activity : ActivityStack.getActivities()) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).bindLivingInfo(livingInfo);
                return;
            }
        }
        this.livingInfo = livingInfo;
    }

    /**
     * Finishes every activity that ActivityStack tracks.
     */
    public void closeAllPages() {
        ActivityStack.finishAll();
    }
}
