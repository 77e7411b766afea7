/*
 * Sets up the messaging module and exposes it as a process-wide singleton. initNIMClient must run
 * first: it stores the application context, publishes this object for getInstance, and creates and
 * initializes the IM helper, which also serves as the IIMMessageManager. onCreate then registers
 * for EventBus events, initializes IM and starts the live-invite task. After that, login events
 * trigger an IM login, and logout events wipe local caches and then log out of IM.
 */
package com.velvonix.messagecenter;

import android.content.Context;

import com.app.base.AppLike;
import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.business.liveinvited.LiveInviteTaskManager;
import com.velvonix.messagecenter.im.IMMessageHelper;
import com.velvonix.messagecenter.util.CacheHelper;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.alrirel.usermanager.event.LoginOutEvent;
import com.alrirel.usermanager.event.LoginSuccessEvent;
import com.gartatia.tool.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageCenterAppLike implements AppLike {
    
    private IMMessageHelper mImMessageHelper;
    private Context mContext;
    private static MessageCenterAppLike mApp;

    private IIMMessageManager mImManager;

    private MixPushConfig mPushConfig;

    /**
     * Throws until initNIMClient has run, because that method is the only place mApp is assigned.
     */
    public static MessageCenterAppLike getInstance() {
        if (mApp == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return mApp;
    }
    
    public IIMMessageManager getIMessageManager() {
        return mImManager;
    }

    public MixPushConfig getPushConfig(){
        return mPushConfig;
    }

    public void initNIMClient(Context context) {
        LogUtil.logVerbose(StringDecoder.decode(""));
        // The application context is kept rather than the caller's, so this long-lived singleton
        // does not hold on to a shorter-lived context.
        mContext = context.getApplicationContext();
        mApp = this;
        mImMessageHelper = IMMessageHelper.getInstance(mContext);
        mImMessageHelper.initNIMClient();
        mImManager = mImMessageHelper;
    }

    @Override
    public void onCreate(Context context) {
        LogUtil.logVerbose(StringDecoder.decode(""));
        // Registration is what lets the two @Subscribe handlers below receive events, and they are
        // delivered on the main thread.
        EventBus.getDefault().register(this);
        // This depends on initNIMClient having set mImMessageHelper, so onCreate must not run
        // before it.
        mImMessageHelper.initIM();
        mImManager = mImMessageHelper;

        LiveInviteTaskManager.getInstance(mContext).startTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(LoginSuccessEvent event) {
        LogUtil.logVerbose(StringDecoder.decode(""));
        mImManager.login();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogout(LoginOutEvent event) {
        // Cached data is cleared before the IM session is closed, so nothing from the previous
        // account stays in the cache.
        CacheHelper.clearAllCache(mContext);
        mImManager.logOut();
    }


    public void setPushConfig(MixPushConfig pushConfig){
        this.mPushConfig = pushConfig;
    }
}
