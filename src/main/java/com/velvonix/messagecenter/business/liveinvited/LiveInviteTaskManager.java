/*
 * Singleton that, after a configured delay, works through a queue of recommended anchors, asks the
 * server whether each one is live, and opens an invite screen for the first live one it finds.
 * startTask arms a one-shot delayed message. When it fires, checkRecommendAnchorIsLiving removes
 * the head of the queue and checks it. On an error or empty data it moves straight on to the next
 * anchor; on a hit it shows the dialog and calls startTask again, so the next anchor waits another
 * full delay. The invite screen writes the close counter and the accept flag, and both stop any
 * further dialogs and scheduling.
 */
package com.velvonix.messagecenter.business.liveinvited;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.velvonix.messagecenter.api.MsgApi;
import com.velvonix.messagecenter.bean.IsLiveStatusBean;
import com.velvonix.messagecenter.util.ActivityStatusHelper;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.RecommendAnchorBean;
import com.alrirel.usermanager.model.UserInfo;
import com.ixbelio.uikit.handler.WeakHandler;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class LiveInviteTaskManager {

    private static LiveInviteTaskManager INSTANCE;

    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * pin an Activity.
     */
    private Context mContext;

    /**
     * Set to true when the user accepts an invite; after that neither showLiveInviteDialog nor
     * startTask proceeds.
     */
    private boolean mIsAcceptInvite = false;

    /**
     * Number of times the user dismissed the invite; once it reaches 3, no dialog is shown and no
     * new check is scheduled.
     */
    private int mUserCloseDialogNum = 0;

    private UserInfo mUserInfo;
    /**
     * Anchors still waiting to be checked; each check removes the head, so the chain ends once the
     * list is empty.
     */
    private List<RecommendAnchorBean> mListRecommendAnchor;
    private WeakHandler<LiveInviteTaskManager> mHandler;
    private Disposable mDisposable;
    /**
     * Delay in milliseconds; a configured value of 30 seconds gives 30000.
     */
    private int mDelayTime;

    private LiveInviteTaskManager(Context context) {
        mContext = context.getApplicationContext();
        mUserInfo = UserSessionManager.getInstance(mContext).getUser();
        mListRecommendAnchor = AppInitManager.getInstance().getAppInitData().getRecommendAnchorDataList();
    }

    /**
     * Double-checked locking; the context argument is only used on the very first call, and later
     * calls ignore it.
     */
    public static LiveInviteTaskManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (UserSessionManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LiveInviteTaskManager(context);
                }
            }
        }
        return INSTANCE;
    }

    public void addUserCloseDialogNum() {
        mUserCloseDialogNum++;
    }

    public void changeAcceptInvite(boolean isAccept) {
        mIsAcceptInvite = isAccept;
    }

    //依次取出推荐主播，检查是否正在直播，在直播则弹出邀请对话框，否则继续检查下一个
    public void checkRecommendAnchorIsLiving() {
        if (mListRecommendAnchor == null || mListRecommendAnchor.isEmpty()) {
            return;
        }
        // Taking the head and then removing it means each anchor is checked at most once, in list
        // order.
        RecommendAnchorBean recommendAnchorBean = mListRecommendAnchor.get(0);
        mListRecommendAnchor.remove(0);
        final String uid = recommendAnchorBean.getUid();
        final String nickName = recommendAnchorBean.getNickname();

        Observable call = MsgApi.isLiveStatus(uid).map(ResponseTransformers.dataTransformer());
        // Both toast hooks return false, so failures in this background check stay silent.
        SimpleObserver<IsLiveStatusBean> observer = new SimpleObserver<IsLiveStatusBean>(null) {

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public void handleException(Throwable e, String errorCode, String msg) {
                // Any failure skips to the next anchor; the recursion ends when the list is empty.
                checkRecommendAnchorIsLiving();
            }

            @Override
            public void handleResult(IsLiveStatusBean data) {
                // A non-null payload is treated as "currently live".
                if (data != null) {
                    showLiveInviteDialog(data.getRecord_id(), nickName);
                    // Reschedules, so the next anchor is checked only after another full delay.
                    startTask();
                } else {
                    checkRecommendAnchorIsLiving();
                }

            }
        };
        call.subscribe(observer);
        mDisposable = (Disposable) observer;
    }


    /**
     * Each guard returns silently, so a call may show nothing. Startup is skipped when the current
     * page disallows popups, when there is no current activity, when the user has closed the
     * dialog 3 times, or when the user has already accepted.
     */
    public void showLiveInviteDialog(String recordId, String name) {
        //判断当前页面是否能显示弹窗
        if (!ActivityStatusHelper.currentActivityIfAllowShowLiveInviteWindow(null)) {
            return;
        }
        //获取当前页面
        Activity activity = ActivityStatusHelper.getCurrentShowActivity();
        if (activity == null) {
            return;
        }
        //检查是否关闭次数
        if (mUserCloseDialogNum >= 3) {
            return;
        }
        //检查是否接受过对话框
        if (mIsAcceptInvite) {
            return;
        }
        // Started from the current foreground activity, so no new-task flag is needed.
        Intent intent = new Intent(activity, LiveInvitedActivity.class);
        intent.putExtra(StringDecoder.decode(""), name);
        intent.putExtra(StringDecoder.decode(""), recordId);
        activity.startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    public void startTask() {
        //女神进这里直接返回
        if (mUserInfo.isGoddess()) {
            return;
        }
        //判断当前页面是否能显示弹窗
        if (!ActivityStatusHelper.currentActivityIfAllowShowLiveInviteWindow(null)) {
            // Polls every 2000 ms until the current page allows popups; new Handler() binds to the
            // calling thread's Looper, so this thread must have one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTask();
                }
            }, 2000);
            return;
        }
        //检查是否关闭次数
        if (mUserCloseDialogNum >= 3) {
            return;
        }
        //检查是否接受过对话框
        if (mIsAcceptInvite) {
            return;
        }
        //推荐主播数据为空，直接返回
        if (mListRecommendAnchor == null || mListRecommendAnchor.isEmpty()) {
            return;
        }
        // Converts the configured seconds to milliseconds.
        mDelayTime = AppInitManager.getInstance().getAppInitData().getDelayStartLiveInvitedTime() * 1000;
        // A zero or negative configured delay turns the feature off.
        if (mDelayTime <= 0) {
            return;
        }
        // The handler holds the manager only weakly and skips the check if the manager has been
        // collected.
        mHandler = new WeakHandler<LiveInviteTaskManager>(this) {
            @Override
            public void handleMessage(Message msg) {
                LiveInviteTaskManager liveInviteTaskManager = mWeakReferenceObject.get();
                if (liveInviteTaskManager == null) {
                    return;
                }
                //检查推荐的主播是否正在直播
                liveInviteTaskManager.checkRecommendAnchorIsLiving();
            }
        };
        // One delayed message, which triggers one anchor check.
        mHandler.sendEmptyMessageDelayed(0, mDelayTime);
    }


}
