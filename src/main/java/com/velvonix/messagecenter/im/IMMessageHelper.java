/*
 * Sets up the IM SDK for the app. A process-wide singleton builds five message observers once,
 * hands them to the SDK and logs the current user in. The calls must come in this order:
 * initNIMClient creates the SDK options and calls NIMClient.init with any saved credentials; then
 * initIM adds the push config to those same options, initializes sessions, registers every
 * observer and tries a login. Credentials always come from UserSessionManager's current user.
 * Screens reach the shared observers through the getters to attach their own listeners.
 */
package com.velvonix.messagecenter.im;

import android.content.Context;
import android.text.TextUtils;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.velvonix.messagecenter.IIMMessageManager;
import com.velvonix.messagecenter.MessageCenterAppLike;
import com.velvonix.messagecenter.bean.UnReadMsgNumBean;
import com.velvonix.messagecenter.msgreceive.CustomNotificationReceiveObserver;
import com.velvonix.messagecenter.msgreceive.IMUserInfoUpdateObserver;
import com.velvonix.messagecenter.msgreceive.MessageReceiveObserver;
import com.velvonix.messagecenter.msgreceive.RecentContactListMessageObserver;
import com.velvonix.messagecenter.msgreceive.RoomMessageReceiveObserver;
import com.velvonix.messagecenter.msgreceive.interfaces.OnGetMsgCenterNoReadNumFromServiceListener;
import com.velvonix.messagecenter.session.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;

/**
 * 云信的初始化、登录与各类消息监听的注册
 */
public class IMMessageHelper implements IIMMessageManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static IMMessageHelper sInstance;

    /**
     * Holds the application context, so the singleton keeps no reference to an activity.
     */
    private final Context mContext;
    /**
     * True from the moment a login request is sent until it succeeds. It is cleared by logOut and
     * whenever no credentials exist.
     */
    private boolean mShouldLogin;
    /**
     * Null until initNIMClient runs. initIM writes into it, so calling initIM first throws a
     * NullPointerException.
     */
    private SDKOptions mOptions;

    private final MessageReceiveObserver mMessageReceiveObserver;
    private final CustomNotificationReceiveObserver mCustomNotificationReceiveObserver;
    private final RecentContactListMessageObserver mRecentContactObserver;
    private final IMUserInfoUpdateObserver mUserInfoUpdateObserver;
    private final RoomMessageReceiveObserver mRoomMessageReceiveObserver;

    private IMMessageHelper(Context context) {
        mContext = context.getApplicationContext();
        mMessageReceiveObserver = new MessageReceiveObserver(mContext);
        mCustomNotificationReceiveObserver = new CustomNotificationReceiveObserver(mContext);
        mRecentContactObserver = new RecentContactListMessageObserver(mContext);
        mUserInfoUpdateObserver = new IMUserInfoUpdateObserver(mContext);
        mRoomMessageReceiveObserver = new RoomMessageReceiveObserver(mContext);
    }

    /**
     * Synchronized so that two threads cannot each build an instance. Only the context from the
     * first call is used; later arguments are ignored.
     */
    public static synchronized IMMessageHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IMMessageHelper(context);
        }
        return sInstance;
    }

    /** 云信SDK初始化, 在Application中调用 */
    public void initNIMClient() {
        mOptions = new SDKOptions();
        // getLoginInfo returns null when the stored user lacks an IM account or token, and that
        // null is passed on unchanged.
        NIMClient.init(mContext, getLoginInfo(), mOptions);
    }

    /** 会话界面与消息监听的注册 */
    public void initIM() {
        // 推送配置在SDK初始化之后才设置, SDK在登录后注册推送时从其选项读取
        mOptions.mixPushConfig = MessageCenterAppLike.getInstance().getPushConfig();
        SessionHelper.init(mContext);
        registerObservers(true);
        checkLogin();
    }

    /**
     * A single flag registers or unregisters all five observers, so both directions cover the same
     * set.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve msgObserve = NIMClient.getService(MsgServiceObserve.class);
        msgObserve.observeReceiveMessage(mMessageReceiveObserver, register);
        msgObserve.observeCustomNotification(mCustomNotificationReceiveObserver, register);
        msgObserve.observeRecentContact(mRecentContactObserver, register);
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(mUserInfoUpdateObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(mRoomMessageReceiveObserver, register);
    }

    private LoginInfo getLoginInfo() {
        UserInfo user = UserSessionManager.getInstance(mContext).getUser();
        // Both the IM account id and the token must be non-empty; otherwise there is nothing to
        // log in with.
        if (user == null || TextUtils.isEmpty(user.getYunxinAccid()) || TextUtils.isEmpty(user.getYunxinToken())) {
            return null;
        }
        return new LoginInfo(user.getYunxinAccid(), user.getYunxinToken());
    }

    @Override
    public boolean login() {
        LoginInfo info = getLoginInfo();
        // Without credentials no request is sent, and false tells the caller that nothing is
        // pending.
        if (info == null) {
            mShouldLogin = false;
            return false;
        }
        mShouldLogin = true;
        // The request is asynchronous, and true is returned as soon as it is sent. Only success
        // clears mShouldLogin; after a failure or exception it stays true, so getShouldLoginStatus
        // keeps reporting a pending login.
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                mShouldLogin = false;
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        return true;
    }

    @Override
    public boolean getShouldLoginStatus() {
        return mShouldLogin;
    }

    @Override
    public void checkLogin() {
        // Logs in only when the SDK status is not LOGINED and the app itself has a signed-in user.
        if (NIMClient.getStatus() != StatusCode.LOGINED && UserSessionManager.getInstance(mContext).isLoggedIn()) {
            login();
        }
    }

    @Override
    public void logOut() {
        // The flag is cleared before the SDK logout, so no pending login is reported afterwards.
        mShouldLogin = false;
        NIMClient.getService(AuthService.class).logout();
    }

    @Override
    public void getMsgCenterNoReadNumFromServer(OnGetMsgCenterNoReadNumFromServiceListener listener) {
        // The count comes synchronously from the SDK's local unread total, not from a server call.
        // The listener receives it before this method returns, and a null listener means nothing
        // happens.
        if (listener != null) {
            listener.onGetNoReadNum(getMsgCenterNoReadNumFromCache());
        }
    }

    @Override
    public UnReadMsgNumBean getMsgCenterNoReadNumFromCache() {
        UnReadMsgNumBean bean = new UnReadMsgNumBean();
        // Only the chat count is set here.
        bean.setChatNum(NIMClient.getService(MsgService.class).getTotalUnreadCount());
        return bean;
    }

    @Override
    public void loginRoom(String roomId) {
        // A null or empty room id is ignored, and no enter request is sent.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(roomId), 1);
    }

    public MessageReceiveObserver getMessageReceiveObserver() {
        return mMessageReceiveObserver;
    }

    public RecentContactListMessageObserver getRecentContactObserver() {
        return mRecentContactObserver;
    }

    public IMUserInfoUpdateObserver getUserInfoUpdateObserver() {
        return mUserInfoUpdateObserver;
    }

    public RoomMessageReceiveObserver getRoomMessageReceiveObserver() {
        return mRoomMessageReceiveObserver;
    }
}
