/*
 * Builds and drives the portrait live-room screen: it inflates the room layout, hands the
 * living-room widgets to a LiveRoomView, and layers gift animations and a floating message overlay
 * on top. A host calls the LivePlayListener methods in order. The constructor registers the
 * listeners, onAdd binds a LiveItemBean and joins its chat room, onRemove leaves it, and onDestroy
 * unregisters everything. Room messages and NIM custom notifications are dispatched by
 * CustomerNotificationMsgType into view updates, chat entries, dialogs and EventBus posts. A
 * WeakHandler runs the delayed first-charge, luck-charge, follow and PK-loading timers. Prompts
 * that cannot be shown yet are parked in boolean flags that onResume consumes.
 */
package com.wellanix.agora.business.live.livebase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.EmptyBean;
import com.wellanix.agora.bean.EnterExt;
import com.wellanix.agora.bean.GiftAnimationBean;
import com.wellanix.agora.bean.GiftAnimationParamBean;
import com.wellanix.agora.bean.GoToLiveRoomBean;
import com.wellanix.agora.bean.LiveItemBean;
import com.wellanix.agora.bean.LiveLotteryBean;
import com.wellanix.agora.bean.LiveRoomMsgBean;
import com.wellanix.agora.bean.LiveRoomMsgForWindow;
import com.wellanix.agora.bean.LiveRoomPetStatusBean;
import com.wellanix.agora.bean.LiveRoomSweetCritBean;
import com.wellanix.agora.bean.LiveRoomUserInfo;
import com.wellanix.agora.bean.LiveSweetBean;
import com.wellanix.agora.bean.LiveTaskBean;
import com.wellanix.agora.bean.LotteryH5;
import com.wellanix.agora.bean.MidAutumnAnchorGetBean;
import com.wellanix.agora.bean.MidAutumnUserGetBean;
import com.wellanix.agora.bean.PKMessageBean;
import com.wellanix.agora.bean.PKRanGiftBean;
import com.wellanix.agora.bean.QIXInfoBean;
import com.wellanix.agora.bean.RoomFixTimeBean;
import com.wellanix.agora.bean.RoomPKBean;
import com.wellanix.agora.bean.RoomPKResultBean;
import com.wellanix.agora.bean.RoomPKUpdateBean;
import com.wellanix.agora.business.live.livelist.LiveSlideDetailActivity;
import com.evdedex.business.live.liveroom.LiveRoomDialogHelper;
import com.evdedex.business.p2p.GiftAnimationManager;
import com.evdedex.agora.business.rechargetask.RechargeTaskActivity;
import com.wellanix.agora.business.task.TaskPopActivity;
import com.evdedex.dialog.liveuserinfo.FollowDialog;
import com.wellanix.agora.dialog.liveuserinfo.leaverecommend.LeaveRecommendDialog;
import com.wellanix.agora.event.ReStartTimerEvent;
import com.wellanix.agora.dialog.MidAutumnUserDialog;
import com.wellanix.agora.sticker.StickerSelectFragment;
import com.wellanix.agora.view.liveroom.LiveRoomMsgOverlay;
import com.wellanix.agora.view.liveroom.LiveRoomView;
import com.evdedex.utils.AppFlags;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.app.base.bean.YRCommonFestivalBean;
import com.welletec.base.utils.BrandText;
import com.welletec.base.utils.PromoPrefs;
import com.welletec.base.mvp.ActivityStack;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.LiveInvitePermission;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.webview.event.OpenGiftDialogBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonix.messagecenter.common.gift.send.SendRequestGiftDialog;
import com.velvonix.messagecenter.im.IMMessageHelper;
import com.velvonix.messagecenter.msgreceive.interfaces.OnRoomMessageReceiveChangeListener;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.FloatingWindowEvent;
import com.alrirel.usermanager.event.SweetBreakthroughInfoEvent;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.FansClubConfig;
import com.alrirel.usermanager.model.UserInfo;
import com.alrirel.usermanager.model.UserInfoIndexData;
import app.stats.event.EventReporter;
import app.stats.event.page.PageName;
import app.stats.event.page.PageType;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.LogUtil;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.dialog.DialogHelper;
import com.ixbelio.uikit.handler.WeakHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

// 竖屏基础页面
public class PortraitLiveManager implements LivePlayListener, View.OnClickListener, OnRoomMessageReceiveChangeListener,
        LiveRoomView.OnLiveRoomClickListener, LiveInvitePermission {
    /**
     * Host activity for every navigation, dialog and preference call. The constructor casts it to
     * YRBaseActivity, and the sticker and gift-dialog paths treat it as a FragmentActivity, so the
     * host must be both.
     */
    private Activity mContext;
    /**
     * Carries the four delayed what-codes below and the runnables posted by LIVE_PK_FINISH and
     * joinChatRoom. removeCallbacksAndMessages(null) in onRemove and on PK start or revenge
     * cancels all of them at once, including pending charge and follow prompts.
     */
    public WeakHandler mHandler;
    /**
     * What-codes handled by mHandler. The delays are set where they are sent: 20 s for closing the
     * PK loading state, 5 s for luck charge, 30 s for first charge, and 50 s or 5 s for the follow
     * dialog.
     */
    private static final int HANDLER_MESSAGE_CLOSE_ANI = 0;
    private static final int HANDLER_MESSAGE_LUCK_CHARGE = 1;
    private static final int HANDLER_MESSAGE_FIRST_CHARGE = 2;
    private static final int HANDLER_MESSAGE_FOLLOW_DIALOG = 3;


    /**
     * Root view returned by getRootView. It holds both the living page and the closing page, and
     * setClosingPage switches which one is visible.
     */
    private FrameLayout mRoomContainer;
    /**
     * Living-page container. It is wrapped by mLiveRoomControl and hidden while the closing page
     * is shown.
     */
    private FrameLayout mRlLiveRoomLivingpage;
    private LiveRoomView mLiveRoomControl;
    /**
     * Dialog helper used for the "more" settings panel and the lottery page. It is created in the
     * constructor after the handler.
     */
    private LiveRoomDialogHelper mDialogUIControl;

    /**
     * Queues enter, gift and reward animations into mFlGiftAnimation. exitChatRoom releases it and
     * replaces it with a new instance, so animations queued for one room do not carry into the
     * next.
     */
    private GiftAnimationManager mGiftAnimUIControl;
    private FrameLayout mFlGiftAnimation;
    private FrameLayout fl_enter_room_toast;
    /**
     * Chat-room id of the bound room, copied from the item's room id in onAdd. It is null until
     * the first onAdd. joinChatRoom and exitChatRoom return early while it is null, and
     * showGiftAnim and the pet cases compare against it.
     */
    private String mCurrentLiveRoomId;

    /**
     * Set by setFloatingWindowStatus. exitLiveRoom reads it to decide whether leaving posts a
     * FloatingWindowEvent.
     */
    private boolean mNeedOpenFloatWindow = false;

    //充值入口是否需要刷新
    private boolean mIsNeedRefreshFirstRecharge = true;
    /**
     * Marks a pending follow prompt. It is raised when the current user sends a gift to an anchor
     * they do not follow, or when showFollowDialog finds the live slide activity not on top. It is
     * consumed when the gift dialog closes or in onResume.
     */
    private boolean isNeedShowFollowDialog = false;

    /**
     * Deferred luck-charge and first-charge prompts. showLuckRecharge and showFirstRecharge raise
     * them when the live slide activity is not on top, and onResume opens at most one of the two
     * routes and clears its flag.
     */
    private boolean isNeedShowLuckPackageDialog = false;
    private boolean isNeedShowFirstChargeDialog = false;

    /**
     * 结束时页面
     */
    private LinearLayout mLlLiveRoomClosingPage;
    /**
     * Closing-page widgets. They are filled by setClosingPage with the anchor's avatar, nickname
     * and follow state, and with up to two recommended rooms.
     */
    private LinearLayout mLlClosingUserLiveInfo;
    private ImageView mImClosingPortrait;
    private TextView mTvClosingOnlineDuration;
    private TextView mTvClosingNickname;
    /**
     * Shows entry and broadcast banners in fl_enter_room_toast. It is reset on every bind, close
     * and chat-room exit so old banners do not show in a new room.
     */
    private LiveRoomMsgOverlay mLiveRoomWindowScreenHelper;

    private TextView mTvCloseFinishText;
    private RelativeLayout mRlClosingLeftRecommend;
    private RelativeLayout mRlClosingRightRecommend;
    private ImageView mImClosingLeftRecommendImage;
    private ImageView mImClosingRightRecommendImage;
    private TextView mTvClosingLeftRecommendName;
    private TextView mTvClosingRightRecommendName;
    private TextView mTvClosingLeftRecommendWatch;
    private TextView mTvClosingRightRecommendWatch;
    private TextView mTvClosingFollowBt;
    /**
     * Clicked in code when an OpenGiftDialogBean event arrives, so whatever click listener the
     * view carries runs as if the user had tapped it.
     */
    private ImageView im_liveroom_sendgift;

    /**
     * Room currently bound by onAdd, and null before that. Most message and click handlers read
     * it, and the room-message and click handlers return early while it is null.
     */
    private LiveItemBean mCurrentLiveItemBean;
    // 当前是否房管
    private boolean mIsManager = false;

    /**
     * True while the PK is in its critical phase. LIVE_PK_CRITICAL sets it, and start, revenge,
     * result and the delayed finish clear it. LIVE_PK_FIX_TIME passes it to the countdown.
     */
    private boolean mIsPkBaoJiTime = false;
    /**
     * PK being shown. It comes from the bound item in onAdd or from LIVE_PK_START or
     * LIVE_PK_REVENGE, and is cleared 3 s after LIVE_PK_FINISH. It gates LIVE_PK_FINISH and lets a
     * tap on the right video find the opponent.
     */
    private RoomPKBean mCurrentRoomPKBean;

    /**
     * Views are inflated first, then the handler and dialog helper are created. Listeners and
     * EventBus are registered last, so no message arrives before the widgets exist. Each instance
     * must end with onDestroy to undo those registrations.
     */
    public PortraitLiveManager(Activity context) {
        mContext = context;
        initView();

        // The handler holds the manager weakly. Each case checks the dereferenced manager for
        // null, so a message delivered after the manager has been collected does nothing.
        mHandler = new WeakHandler<PortraitLiveManager>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                PortraitLiveManager portraitLiveManager = mWeakReferenceObject.get();
                switch (msg.what) {
                    case HANDLER_MESSAGE_FIRST_CHARGE:
                        //首冲
                        if (portraitLiveManager != null) {
                            portraitLiveManager.showFirstRecharge();
                        }
                        break;
                    case HANDLER_MESSAGE_LUCK_CHARGE:
                        //运气礼物
                        if (portraitLiveManager != null) {
                            portraitLiveManager.showLuckRecharge();
                        }
                        break;
                    case HANDLER_MESSAGE_FOLLOW_DIALOG:
                        //关注dialog
                        if (portraitLiveManager != null) {
                            portraitLiveManager.showFollowDialog();
                        }
                        break;
                    case HANDLER_MESSAGE_CLOSE_ANI:
                        //关闭PK加载动画
                        if (portraitLiveManager != null) {
                            portraitLiveManager.closePKLoadingAni();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        mDialogUIControl = new LiveRoomDialogHelper((YRBaseActivity) context);

        registerObserves();
        EventBus.getDefault().register(this);
    }

    /**
     * Inflated with a null parent, so the root gets its real layout parameters only when the host
     * adds getRootView to its own hierarchy.
     */
    private void initView() {
        mRoomContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.agora_activity_liveroom, null);
        mRlLiveRoomLivingpage = mRoomContainer.findViewById(R.id.rl_liveroom_livingpage);
        // The click listener is set before attachView, so clicks routed through onLiveRoomClick
        // are handled from the first frame.
        mLiveRoomControl = new LiveRoomView(mRlLiveRoomLivingpage, false, (YRBaseActivity) mContext);
        mLiveRoomControl.setOnLiveRoomClickListener(this);
        mLiveRoomControl.attachView();
        mLlLiveRoomClosingPage = mRoomContainer.findViewById(R.id.ll_liveroom_closingpage);
        mFlGiftAnimation = mRoomContainer.findViewById(R.id.fl_gift_animation);
        fl_enter_room_toast = mRoomContainer.findViewById(R.id.fl_enter_room_toast);
        mGiftAnimUIControl = new GiftAnimationManager(mFlGiftAnimation);
        // Tapping a user in a gift animation opens that user's card for the bound room. This reads
        // mCurrentLiveItemBean, so it relies on onAdd having run.
        mGiftAnimUIControl.setUserDialogListener(new GiftAnimationManager.UserDialogListener() {
            @Override
            public void OnShowUserDialog(String uid) {
                mLiveRoomControl.showLotteryResult(uid, mCurrentLiveItemBean.getRecord_id(),
                        mCurrentLiveItemBean.getRoom_id(), false, true);
            }
        });
        // mCurrentLiveRoomId is still null here because onAdd has not run yet.
        mLiveRoomWindowScreenHelper = new LiveRoomMsgOverlay(mContext, fl_enter_room_toast, false, "", mCurrentLiveRoomId);

        mLlClosingUserLiveInfo = mRoomContainer.findViewById(R.id.ll_closing_user_live_info);
        mImClosingPortrait = mRoomContainer.findViewById(R.id.civ_closing_portrait);
        mTvClosingOnlineDuration = mRoomContainer.findViewById(R.id.tv_closing_online_duration);
        mTvClosingNickname = mRoomContainer.findViewById(R.id.tv_closing_nickname);

        mRlClosingLeftRecommend = mRoomContainer.findViewById(R.id.rl_closing_left_recommend);
        mRlClosingRightRecommend = mRoomContainer.findViewById(R.id.rl_closing_right_recommend);
        mImClosingLeftRecommendImage = mRoomContainer.findViewById(R.id.im_closing_left_recommend_image);
        mImClosingRightRecommendImage = mRoomContainer.findViewById(R.id.im_closing_right_recommend_image);
        mTvClosingLeftRecommendName = mRoomContainer.findViewById(R.id.tv_closing_left_recommend_name);
        mTvClosingRightRecommendName = mRoomContainer.findViewById(R.id.tv_closing_right_recommend_name);
        mTvClosingLeftRecommendWatch = mRoomContainer.findViewById(R.id.tv_closing_left_recommend_watch);
        mTvClosingRightRecommendWatch = mRoomContainer.findViewById(R.id.tv_closing_right_recommend_watch);
        mTvClosingFollowBt = mRoomContainer.findViewById(R.id.tv_closing_follow_bt);
        mTvCloseFinishText = mRoomContainer.findViewById(R.id.tv_close_finish_text);
        im_liveroom_sendgift = mRoomContainer.findViewById(R.id.im_liveroom_sendgift);

        // This button goes to onClick, which finishes the activity directly, without the
        // leave-recommend dialog or floating-window post of exitLiveRoom.
        mRoomContainer.findViewById(R.id.iv_closing_hang_up).setOnClickListener(this);
        // The closing page's follow button uses the same follow flow as the live page.
        mTvClosingFollowBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                follow();
            }
        });
    }

    /**
     * Called by HANDLER_MESSAGE_CLOSE_ANI 20 s after a positive PK prepare response. It stops the
     * PK loading state if no start message has already done so.
     */
    private void closePKLoadingAni() {
        mLiveRoomControl.stopPk();
    }

    /**
     * Opens the requested room only when its record id differs from the bound one, so a request
     * for the room already on screen is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoToLiveRoomEvent(GoToLiveRoomBean goToLiveRoomBean) {
        if (!mCurrentLiveItemBean.getRecord_id().equals(goToLiveRoomBean.getRecordId())) {
            Navigator.openRouteWithArg(mContext, goToLiveRoomBean.getRecordId());
        }
    }


    /**
     * Pushes a refreshed task bean into the task widget.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReStartTimerEvent(ReStartTimerEvent reStartTimerEvent) {
        mLiveRoomControl.updateTask(reStartTimerEvent.getLiveTaskBean());
    }

    /**
     * Shares a name with the method above, but EventBus picks subscribers by parameter type, so
     * this one runs only for OpenGiftDialogBean posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReStartTimerEvent(OpenGiftDialogBean giftAnimationBean) {
        im_liveroom_sendgift.performClick();
    }

    /**
     * Adds this manager to the shared room-message observer and subscribes the custom-notification
     * observer with true. unregisterObserves must mirror both calls, passing false to NIM.
     */
    private void registerObserves() {
        IMMessageHelper.getInstance(mContext).getRoomMessageReceiveObserver().addOnMessageReceiveChangeListener(this);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
    }

    private void unregisterObserves() {
        IMMessageHelper.getInstance(mContext).getRoomMessageReceiveObserver().removeOnMessageReceiveChangeListener(this);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, false);

    }

    /**
     * Parses NIM custom notifications (not chat-room messages) with fastjson. It reads an int type
     * and a data object, maps the type through CustomerNotificationMsgType, and switches on it.
     * Every step sits inside one try, so a malformed body, a missing field, an unknown type or a
     * failed number parse is printed and dropped.
     */
    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            if (customNotification == null) {
                return;
            }
            String data = customNotification.getContent();
            try {
                JSONObject allJsonObject = JSON.parseObject(data);
                int msgType = allJsonObject.getIntValue(StringDecoder.decode(""));
                JSONObject msgData = allJsonObject.getJSONObject(StringDecoder.decode(""));
                // getInstance can return null for an unknown code, and switching on a null enum
                // throws, which the catch below absorbs.
                CustomerNotificationMsgType msgTypeValue = CustomerNotificationMsgType.getInstance(msgType);
                LogUtil.logVerbose(StringDecoder.decode("") + msgType);
                switch (msgTypeValue) {
                    //设置黑名单
                    case AVCHAT_SET_BLACK:
                        // Applies only when the target uid is the bound anchor. The comment mode
                        // and the cached is_black are both set from the parsed flag, so a
                        // non-numeric value throws before either changes.
                        String isBlack = msgData.getString(StringDecoder.decode(""));
                        String uid = msgData.getString(StringDecoder.decode(""));
                        String anchor_id = mCurrentLiveItemBean.getAnchor_id();
                        if (uid.equals(anchor_id)) {
                            mCurrentLiveItemBean.setIs_black(Integer.parseInt(isBlack));
                            mLiveRoomControl.setCommentMode(Integer.parseInt(isBlack));
                        }
                        break;
                    case CHAT_LOTTERY_FINISH:
                        /***返回大厅*/
                        final String msgContent = allJsonObject.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode(""));
                        DialogHelper.MessageDialog dialog = new DialogHelper.MessageDialog(ActivityStack.getTopActivity());
                        dialog.setTitle(StringDecoder.decode(""));
                        dialog.setContent(msgContent);
                        dialog.setCancelable(true);
                        dialog.setSingleButton(true);
                        dialog.setRightText(StringDecoder.decode(""));
                        // Both callbacks are empty, so the button only closes the dialog as far as
                        // DialogHelper does that by itself.
                        dialog.setClickListener(new DialogHelper.DialogClickListener() {
                            @Override
                            public void OnLeftClickListener() {
                            }

                            @Override
                            public void OnRightClickListener() {
                            }
                        });
                        dialog.create().show();
                        break;
                    case USER_LEVEL_UPDATE:
                        /**等级升级消息*/
                        String level = msgData.getString(StringDecoder.decode(""));
                        String level_name = msgData.getString(StringDecoder.decode(""));
                        // Reports the new level to the server for the signed-in user and the bound
                        // room. The reply is ignored.
                        userLevelUp(UserSessionManager.getInstance(mContext).getUserId2(), level, level_name, mCurrentLiveRoomId);
                        break;
                    /***做PK的时候管理员开mvp贴纸*/
                    case CHAT_PK_MVP_STICKER:
                        // The whole raw notification body is handed to the fragment, not just
                        // msgData.
                        StickerSelectFragment mStickerSelectFragment = StickerSelectFragment.getInstance(data);
                        mStickerSelectFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), StickerSelectFragment.class.
                                getSimpleName());
                        break;
                    /***PK和语音聊天领取神秘礼盒*/
                    case CHAT_PK_MVP_MYSTERY_BOX:
                        final String text = msgData.getString(StringDecoder.decode(""));
                        final String h5_url = msgData.getString(StringDecoder.decode(""));
                        final String replaceText = msgData.getString(StringDecoder.decode(""));
                        final String min = msgData.getString(StringDecoder.decode(""));

                        // String.replace swaps every occurrence of replaceText for the same text
                        // wrapped in a decoded prefix and suffix. For example, text "win A now"
                        // with replaceText "A" becomes "win " + prefix + "A" + suffix + " now".
                        String realContent = text.replace(replaceText,
                                StringDecoder.decode("") + replaceText + StringDecoder.decode(""));
                        DialogHelper.MessageDialog messageDialog = new DialogHelper.MessageDialog(ActivityStack.getTopActivity());
                        messageDialog.setTitle(StringDecoder.decode(""));
                        messageDialog.setContent(realContent);
                        messageDialog.setCancelable(true);
                        messageDialog.setRightText(StringDecoder.decode(""));
                        messageDialog.setLeftText(StringDecoder.decode(""));
                        messageDialog.setClickListener(new DialogHelper.DialogClickListener() {
                            @Override
                            public void OnLeftClickListener() {
                            }

                            @Override
                            public void OnRightClickListener() {
                                // Without a URL the right button just closes the dialog. Otherwise
                                // it opens the web view with the min value as its second argument.
                                if (TextUtils.isEmpty(h5_url)) {
                                    return;
                                }
                                Navigator.openLiveRoomWebviewWithUrl(mContext, h5_url, min);
                            }
                        });
                        messageDialog.create().show();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Returns false for any map, so live invites are never allowed while this screen handles them.
     */
    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> hashMap) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the closing page's hang-up button is wired to this listener.
        if (view.getId() == R.id.iv_closing_hang_up) {
            mContext.finish();
        }
    }

    @Override
    public void onMessageReceiveChange(ChatRoomMessage message) {
        // Custom messages are decoded and dispatched below. Any other type falls to the final else
        // and is added to the chat list as is.
        if (MsgTypeEnum.custom == message.getMsgType()) {
            JsonParser jsonParser = new JsonParser();
            // The attachment is trimmed and must parse to a JSON object. Any other shape throws
            // out of this method, because nothing here catches it.
            JsonObject jsonObject = (JsonObject) jsonParser.parse(message.getAttachStr().trim());
            Gson gson = new Gson();
            /***直播间userIcon替换*/
            String replaceIcon = BrandText.getInstance().replaceBrand(jsonObject.toString());
            //解析ExtText
            JsonObject extTextJsonObject = gson.fromJson(replaceIcon, JsonObject.class);
            LiveRoomMsgBean liveRoomMessageBean = gson.fromJson(extTextJsonObject, LiveRoomMsgBean.class);
            CustomerNotificationMsgType customerNotificationMsgType =
                    CustomerNotificationMsgType.getInstance(liveRoomMessageBean.getMsg_type());
            // Unknown message types are ignored.
            if (customerNotificationMsgType == null) {
                return;
            }
            // Custom messages that arrive before onAdd has bound a room are dropped.
            if (mCurrentLiveItemBean == null) {
                return;
            }
            switch (customerNotificationMsgType) {
                case LIVE_REFRESH:
                    //房间信息更新
                    if (mCurrentLiveItemBean.getRecord_id().equals(String.valueOf(liveRoomMessageBean.getRecord_id()))) {
                        mLiveRoomControl.updateRoomInfo(liveRoomMessageBean);
                    }
                    break;
                case ROOM_TOAST_TRUMPET_HTML:
                    //全体飘屏通知
                    mLiveRoomWindowScreenHelper.addMessage(liveRoomMessageBean);
                    break;
                case LIVE_JOIN:
                    //进入房间
                    if (mCurrentLiveItemBean.getRecord_id().equals(String.valueOf(liveRoomMessageBean.getRecord_id()))) {
                        // Only other users' joins are handled here. The current user's own join is
                        // picked up by the delayed history pull in joinChatRoom.
                        if (!liveRoomMessageBean.getUser_id().equals(UserSessionManager.getInstance(mContext).getUserId2())) {
                            //直播间已经结束
                            if (mCurrentLiveItemBean.getLive_status() == 2) {
                                break;
                            }
                            //进入房间公屏消息
                            int enterType = liveRoomMessageBean.getEnter_type();
                            // enter_type 0 is a plain text banner in the overlay. Any other value
                            // plays an enter animation built from enter_ext. When enter_ext is
                            // missing the case breaks before the avatar is added to the viewer
                            // row.
                            if (enterType == 0) {
                                mLiveRoomWindowScreenHelper.addMessage(liveRoomMessageBean);
                            } else {
                                EnterExt enterExt = liveRoomMessageBean.getEnter_ext();
                                if (enterExt == null) {
                                    break;
                                }
                                GiftAnimationParamBean giftAnimationParamBean = new GiftAnimationParamBean();
                                giftAnimationParamBean.setsVagUrl(enterExt.getAnimation());
                                giftAnimationParamBean.setUserGrade(liveRoomMessageBean.getUser_grade());
                                giftAnimationParamBean.setUserName(liveRoomMessageBean.getUser_nickname());
                                giftAnimationParamBean.setGiftName(enterExt.getName());
                                giftAnimationParamBean.setImages_bg(enterExt.getImages_bg());
                                giftAnimationParamBean.setMsgType(liveRoomMessageBean.getMsg_type());
                                giftAnimationParamBean.setEnter_type(enterType);
                                giftAnimationParamBean.setUser_guardian(liveRoomMessageBean.getUser_guardian());
                                giftAnimationParamBean.setUser_Id(liveRoomMessageBean.getUser_id());
                                mGiftAnimUIControl.addGift(giftAnimationParamBean);
                            }
                            mLiveRoomControl.addHeadImage(liveRoomMessageBean);
                        }
                    }
                    break;
                case LIVE_LEAVE:
                    //离开房间
                    if (mCurrentLiveItemBean.getRecord_id().equals(String.valueOf(liveRoomMessageBean.getRecord_id()))) {
                        mLiveRoomControl.removeHeadImage(liveRoomMessageBean);
                    }
                    break;
                case ROOM_TOAST_SEND_LUCKY_BIG_AWARD_ALL:
                    //运气礼物大奖飘屏通知
                    showGiftAnim(extTextJsonObject.toString());
                    break;
                case LIVE_CLOSING:
                    //结束直播
                    if (mCurrentLiveItemBean.getRecord_id().equals(String.valueOf(liveRoomMessageBean.getRecord_id()))) {
                        // Switches to the closing page with the server's recommendations and
                        // message. The follow state comes from the cached item.
                        setClosingPage(true, liveRoomMessageBean.getRecommend(),
                                (mCurrentLiveItemBean.getFollow_status() == 1),
                                liveRoomMessageBean.getMsg());
                    }
                    break;
                case LIVE_SET_MUTE:
                    // Mute changes apply only to the signed-in user. Status 1 means muted, and the
                    // current black state and mute end time are passed along.
                    if (UserSessionManager.getInstance(mContext).getUserId2().equals(liveRoomMessageBean.getUser_id())) {
                        mCurrentLiveItemBean.setIs_mute(liveRoomMessageBean.getStatus());
                        mLiveRoomControl.updateCommentState(liveRoomMessageBean.getStatus() == 1, (mCurrentLiveItemBean.getIs_black() == 1),
                                liveRoomMessageBean.getMute_end_time());
                    }
                    break;
                case LIVE_SET_MANAGER:
                    // Status 1 enables the manager send flag. mIsManager is not touched, so the
                    // user-list panel and the festival dialog keep the value from getManagerInfo.
                    if (UserSessionManager.getInstance(mContext).getUserId2().equals(liveRoomMessageBean.getUser_id())) {
                        mLiveRoomControl.setSendFlag(liveRoomMessageBean.getStatus() == 1);
                    }
                    break;
                case CHAT_FANS_GUARDIAN_CHANGE:
                    //守护状态变更
                    if (UserSessionManager.getInstance(mContext).getUserId2().equals(liveRoomMessageBean.getUser_id())) {
                        // Updates the signed-in user's fans tag, with the guardian level as a
                        // string.
                        mLiveRoomControl.setUserTag(liveRoomMessageBean.getShort_name(), String.valueOf(liveRoomMessageBean.getUser_guardian()));
                    }
                    break;
                case LIVE_GIFT_BOX:               //新增礼物盲盒 通用接口
                case LIVE_GIFT:                    //发送礼物消息
                    //判断关注规则
                    String uID = UserSessionManager.getInstance(mContext).getUserId2();
                    if (uID.equals(liveRoomMessageBean.getUser_id())) {
                        if (mCurrentLiveItemBean.getFollow_status() != 1 && AppFlags.isKeyFlagSet(mContext, mCurrentLiveItemBean.getAnchor_id())) {
                            isNeedShowFollowDialog = true;
                        }
                    }
                    mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));

                    // With switch A on, only the current user's own gifts animate. With it off,
                    // every gift animates.
                    if (AppFlags.isSwitchAEnabled(mContext)) {
                        if (liveRoomMessageBean.getUser_id().equals(UserSessionManager.getInstance(mContext).getUserId2())) {

                            showGiftAnim(extTextJsonObject.toString());
                        }
                    } else {
                        //礼物动画
                        showGiftAnim(extTextJsonObject.toString());
                    }
                    break;
                case ROOM_TOAST_SEND_GIFT_ALL:
                case ROOM_TOAST_GIFT_BOX_ALL:
                    //礼物和礼物盲盒开出大奖飘屏
                    if (!AppFlags.isSwitchBEnabled(mContext)) {
                        mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    }
                    if (AppFlags.isSwitchAEnabled(mContext)) {
                        if (liveRoomMessageBean.getUser_id().equals(UserSessionManager.getInstance(mContext).getUserId2())) {
                            showGiftAnim(extTextJsonObject.toString());
                        }
                    } else {
                        showGiftAnim(extTextJsonObject.toString());
                    }
                    break;
                case LIVE_JOIN_FANS:
                case ROOM_TOAST_JOIN_FANS:
                    //粉丝团
                case ROOM_TOAST_GUARDIAN:
                case LIVE_JOIN_GUARDIAN:
                //守护
                case LIVE_FOLLOW:
                    //关注
                    mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    break;
                case ROOM_TOAST_LOTTERY:
                    //抽奖开奖和中奖飘屏
                case ROOM_TOAST_LUCK_GAME_ALL:
                    //中奖公屏展示
                case ROOM_TOAST_TREASURE_BOX_ALL:
                case LIVE_TREASURE_BOX:
                    //运气礼物掉落宝箱后打开
                case LIVE_LUCK_TURNTABLE_NEW:
                    // 金银有奖转盘中奖公屏
                    if (!AppFlags.isSwitchBEnabled(mContext)) {
                        mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    }
                    break;
                case ROOM_SWEET_INFO:
                    //甜蜜值
                    LiveSweetBean liveSweetBean = gson.fromJson(extTextJsonObject, LiveSweetBean.class);
                    // Sweet-value updates are filtered by room id, since the message may come from
                    // another room.
                    if (mCurrentLiveItemBean.getRoom_id().equals(String.valueOf(liveSweetBean.getRoomid()))) {
                        mLiveRoomControl.updateSweet(liveSweetBean);
                    }
                    break;
                case ROOM_TOAST_SWEET_BREAKTHROUGH_CLEARANCE:
                    //甜蜜突破通关
                case ROOM_TOAST_FOCUS_CARD:
                    SweetBreakthroughInfoEvent sweetBreakthroughInfoEvent =
                            gson.fromJson(extTextJsonObject, SweetBreakthroughInfoEvent.class);
                    if (sweetBreakthroughInfoEvent != null) {
                        // During a PK the PK background is cleared instead of showing the
                        // sweet-breakthrough view.
                        if (mCurrentLiveItemBean.getPk() != null) {
                            //pk情况展示
                            mLiveRoomControl.clearPkBg();
                        } else {
                            mLiveRoomControl.showSweetBreakthrough(sweetBreakthroughInfoEvent);
                        }
                    }
                    // With switch B on, the chat entry is added only when the event's record id
                    // matches the bound room. With it off, it is always added.
                    if (AppFlags.isSwitchBEnabled(mContext)) {
                        if (sweetBreakthroughInfoEvent.getLive_record_id().equals(mCurrentLiveItemBean.getRecord_id())) {
                            mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                        }
                    } else {
                        mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    }
                    break;
                case ROOM_TOAST_SWEET_BREAKTHROUGH_CRIT:
                    /*甜蜜值突破暴击*/
                    LiveRoomSweetCritBean liveRoomSweetCritBean = gson.fromJson(extTextJsonObject, LiveRoomSweetCritBean.class);
                    // Same room filter as above: switch B limits the chat entry to this room's
                    // record.
                    if (AppFlags.isSwitchBEnabled(mContext)) {
                        if (liveRoomSweetCritBean.getLive_record_id().equals(mCurrentLiveItemBean.getRecord_id())) {
                            mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                        }
                    } else {
                        mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    }
                    break;
                // pk
                case LIVE_PK_START:
                    //pk开始
                    RoomPKBean roomPKBeanStart = gson.fromJson(extTextJsonObject, RoomPKBean.class);
                    mCurrentRoomPKBean = roomPKBeanStart;
                    mLiveRoomControl.clearPkView();
                    mIsPkBaoJiTime = false;
                    mLiveRoomControl.handlePkBean(roomPKBeanStart);
                    mLiveRoomControl.stopPk();
                    mHandler.removeCallbacksAndMessages(null);
                    if (roomPKBeanStart.getPk_type() == 4) {
                        mLiveRoomControl.updatePkLevels(roomPKBeanStart.getSelf_pk_level(), roomPKBeanStart.getRival_pk_level(), true);
                    } else {
                        mLiveRoomControl.updatePkLevels(null, null, false);
                    }
                    mLiveRoomControl.clearPkBg();
                    break;
                case LIVE_PK_REVENGER:
                    //pk复仇
                    RoomPKBean roomPKBean = gson.fromJson(extTextJsonObject, RoomPKBean.class);
                    mCurrentRoomPKBean = roomPKBean;
                    mIsPkBaoJiTime = false;
                    mLiveRoomControl.clearPkView();
                    mLiveRoomControl.handlePkBean(roomPKBean);
                    mLiveRoomControl.updatePkLevels(null, null, false);
                    mLiveRoomControl.updatePkMessage(new PKMessageBean(roomPKBean.getUid(), roomPKBean.getAvatar(),
                            roomPKBean.getNickname(), roomPKBean.getPk_avatar(), roomPKBean.getPk_nickname()), true);
                    mHandler.removeCallbacksAndMessages(null);
                    mLiveRoomControl.setPkVisible(true);
                    break;
                case LIVE_PK_RESULT:
                    // pk最终结果
                    RoomPKResultBean roomPKResultBean = gson.fromJson(extTextJsonObject, RoomPKResultBean.class);
                    // Stores the new self level on the item so that the finish reset can show it
                    // again after the PK ends.
                    if (roomPKResultBean.getSelf_pk_level() != null) {
                        mCurrentLiveItemBean.setPk_level_info(roomPKResultBean.getSelf_pk_level());
                    }
                    mLiveRoomControl.updatePkLevels(roomPKResultBean.getSelf_pk_level(), roomPKResultBean.getRival_pk_level(), true);
                    mIsPkBaoJiTime = false;
                    mLiveRoomControl.handlePkResult(roomPKResultBean);
                    break;
                case LIVE_PK_FINISH:
                    //pk结束
                    if (liveRoomMessageBean.getPkId() == -1 || mCurrentRoomPKBean != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mIsPkBaoJiTime = false;
                                mCurrentRoomPKBean = null;
                                mLiveRoomControl.showLiveRoom();
                                mLiveRoomControl.updatePkLevels(mCurrentLiveItemBean.getPk_level_info(), null, false);
                                mLiveRoomControl.showSweetBreakthrough((SweetBreakthroughInfoEvent) null);
                            }
                        }, 3000);
                    }
                    break;
                case LIVE_PK_CRITICAL:
                    //pk暴击
                    mIsPkBaoJiTime = liveRoomMessageBean.getBaoji() == 1;
                    mLiveRoomControl.showSuperTime(liveRoomMessageBean.getMsg(), liveRoomMessageBean.getBaoji() == 1);
                    break;
                case LIVE_PK_FIX_TIME:
                    //pk 倒计时
                    RoomFixTimeBean roomFixTimeBean = gson.fromJson(extTextJsonObject, RoomFixTimeBean.class);
                    mLiveRoomControl.startCountDown(roomFixTimeBean.getCount_down(), true, mIsPkBaoJiTime);
                    break;
                case LIVE_PK_UPDATE:
                    //pk 期间更新
                    RoomPKUpdateBean roomPKUpdateBean = gson.fromJson(extTextJsonObject, RoomPKUpdateBean.class);
                    mLiveRoomControl.handlePkUpdate(roomPKUpdateBean);
                    break;
                case LIVE_PK_GIFT_LIMIT:
                    //pk 礼物限制
                    mLiveRoomControl.addSystemMessage(liveRoomMessageBean.getMsg());
                    break;
                case LIVE_PK_PREPARE:
                    //pk回应
                    PKMessageBean prepareBean = gson.fromJson(extTextJsonObject, PKMessageBean.class);
                    // Only response 1 shows the pairing header. It also arms a 20 s timer that
                    // stops the PK loading state if no start message arrives first.
                    if (prepareBean.getResponse() == 1) {
                        mLiveRoomControl.updatePkMessage(prepareBean, false);
                        mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_CLOSE_ANI, 20000);
                    }
                    break;
                case LIVE_PK_CONNECT_ERROR:
                    //pk 中断
                    mLiveRoomControl.stopPk();
                    break;
                case LIVE_FLOAT_WINDOW:
                    //走马灯  排行榜更新
                    LiveRoomMsgForWindow liveRoomMsgForWindow = gson.fromJson(extTextJsonObject, LiveRoomMsgForWindow.class);
                    mLiveRoomControl.updateRankWindows(liveRoomMsgForWindow);
                    break;
                case LIVE_LOTTERY_START_FINISH:
                    //直播间抽奖状态  抽奖开始，抽奖即将结束
                    LiveLotteryBean liveLotteryBean = gson.fromJson(extTextJsonObject, LiveLotteryBean.class);
                    mLiveRoomControl.updateLottery(liveLotteryBean);
                    break;
                case LIVE_PK_SMOKE:
                    //烟雾效果
                    PKRanGiftBean pkRanGiftBean = gson.fromJson(extTextJsonObject, PKRanGiftBean.class);
                    // pk_mask 1 shows the smoke mask and any other value hides it.
                    mLiveRoomControl.setPkMask(pkRanGiftBean.getPk_mask() == 1);
                    break;
                case LIVE_PK_BUFF:
                    // pk buff
                    PKRanGiftBean pkBuffBean = gson.fromJson(extTextJsonObject, PKRanGiftBean.class);
                    mLiveRoomControl.startPkBuff(pkBuffBean.getBuff(), pkBuffBean.getDuration());
                    break;
                case LIVE_PET_RAMPAGE_STATUS:
                    //宠物暴走
                    LiveRoomPetStatusBean liveRoomPetStatusBean = gson.fromJson(extTextJsonObject, LiveRoomPetStatusBean.class);
                    // The rampage applies when the bound room is either the pet's room or its
                    // source room. The event is then re-posted on EventBus and the rampage flag
                    // mirrors status 1.
                    if (mCurrentLiveRoomId.equals(liveRoomPetStatusBean.getRoomid()) || mCurrentLiveRoomId.equals(
                            liveRoomPetStatusBean.getFrom_roomid())) {
                        EventBus.getDefault().post(liveRoomPetStatusBean);
                        mLiveRoomControl.setRampageFlag(liveRoomPetStatusBean.getStatus() == 1);
                    }
                    // Only the start of a rampage (status 1) is added to chat. With switch B on,
                    // it is added only for the rooms matched above.
                    if (liveRoomPetStatusBean.getStatus() == 1) {
                        if (AppFlags.isSwitchBEnabled(mContext)) {
                            if (mCurrentLiveRoomId.equals(liveRoomPetStatusBean.getRoomid()) || mCurrentLiveRoomId.equals(
                                    liveRoomPetStatusBean.getFrom_roomid())) {
                                mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                            }
                        } else {
                            mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                        }
                    }
                    break;
                case LIVE_PET_FOOD_PRIZE:
                    //宠物食物成功
                    LiveRoomPetStatusBean liveRoomPetStatusBean1 = gson.fromJson(extTextJsonObject, LiveRoomPetStatusBean.class);
                    if (AppFlags.isSwitchBEnabled(mContext)) {
                        // With switch B on, this prize is added to chat only for this room's id.
                        if (mCurrentLiveItemBean.getRoom_id().equals(String.valueOf(liveRoomPetStatusBean1.getRoomid()))) {
                            mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                        }
                    } else {
                        mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    }
                    break;
                case LIVE_PET_FOOD_PRIZE_MORE:
                    //宠物食物多人恭喜
                    mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    break;
                case LIVE_QIX_ATTACK_REWARD:
                    //打boss 魔法最高伤害奖励
                    QIXInfoBean qixInfoBean = gson.fromJson(extTextJsonObject, QIXInfoBean.class);
                    if (AppFlags.isSwitchBEnabled(mContext)) {
                        // With switch B on, this reward is added to chat only when it originated
                        // in this room.
                        if (mCurrentLiveItemBean.getRoom_id().equals(String.valueOf(qixInfoBean.getFrom_roomid()))) {
                            mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                        }
                    } else {
                        mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    }
                    break;
                case LIVE_QIX_KILL_REWARD:
                    // 被boss杀死奖励
                    QIXInfoBean qixInfoBean1 = gson.fromJson(extTextJsonObject, QIXInfoBean.class);
                    if (AppFlags.isSwitchBEnabled(mContext)) {
                        if (mCurrentLiveItemBean.getRoom_id().equals(String.valueOf(qixInfoBean1.getFrom_roomid()))) {
                            mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                        }
                    } else {
                        mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    }
                    // The kill reward also plays an animation whatever the switch, built from both
                    // avatars, both nicknames and the SVG url.
                    GiftAnimationParamBean giftAnimationParamBean = new GiftAnimationParamBean();
                    giftAnimationParamBean.setMsgType(CustomerNotificationMsgType.LIVE_QIX_KILL_REWARD.getType());
                    giftAnimationParamBean.setAvatar(qixInfoBean1.getAvatar());
                    giftAnimationParamBean.setUserAvatar(qixInfoBean1.getUser_avatar());
                    giftAnimationParamBean.setNickname(qixInfoBean1.getNickname());
                    giftAnimationParamBean.setUser_nickname(qixInfoBean1.getUser_nickname());
                    giftAnimationParamBean.setsVagUrl(qixInfoBean1.getSvg_url());
                    mGiftAnimUIControl.addGift(giftAnimationParamBean);
                    break;
                case LIVE_QIX_ATTACK_VALUE:
                    //boss实时伤害
                    QIXInfoBean bossInfo = new QIXInfoBean();
                    // The raw JSON is posted on EventBus for other views to parse. This manager
                    // does not read it.
                    bossInfo.setJson(extTextJsonObject.toString());
                    EventBus.getDefault().post(bossInfo);
                    break;
                case LIVE_LOTTERY_TO_H5:
                    //抽奖码变化
                    LotteryH5 lotteryH5 = new LotteryH5();
                    // Lottery-code changes are forwarded as raw JSON for a web page listener.
                    lotteryH5.setJson(extTextJsonObject.toString());
                    EventBus.getDefault().post(lotteryH5);
                    break;
                case LIVE_QIX_WEAKNESS:
                    //boss开启弱点
                    QIXInfoBean weaknessInfo = gson.fromJson(extTextJsonObject, QIXInfoBean.class);
                    String weaknessText = StringDecoder.decode("");
                    // The dialog text is fixed. The payload supplies only the URL and scale used
                    // by the right button.
                    DialogHelper.MessageDialog messageDialog = new DialogHelper.MessageDialog(mContext);
                    messageDialog.setTitle(StringDecoder.decode(""));
                    messageDialog.setCancelable(true);
                    messageDialog.setContent(weaknessText);
                    messageDialog.setLeftText(StringDecoder.decode(""));
                    messageDialog.setRightText(StringDecoder.decode(""));
                    messageDialog.setClickListener(new DialogHelper.DialogClickListener() {
                        @Override
                        public void OnLeftClickListener() {
                        }

                        @Override
                        public void OnRightClickListener() {
                            if (TextUtils.isEmpty(weaknessInfo.getUrl())) {
                                return;
                            }
                            // The bound anchor id and record id are appended as query parameters
                            // before the web view opens with the payload's scale.
                            Uri.Builder builder = Uri.parse(weaknessInfo.getUrl()).buildUpon();
                            builder.appendQueryParameter(StringDecoder.decode(""), mCurrentLiveItemBean.getAnchor_id());
                            builder.appendQueryParameter(StringDecoder.decode(""), mCurrentLiveItemBean.getRecord_id());

                            Uri uri = builder.build();
                            Navigator.openLiveRoomWebviewWithUrl(mContext, uri.toString(), weaknessInfo.getScale());
                        }
                    });
                    messageDialog.create().show();
                    break;
                case ROOM_PK_HELP_RED:
                    //红包处理
                    mLiveRoomControl.refreshLiveMessages();
                    mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    break;
                case MID_AUTUMN_USER_GET_lIVE_ROOM:
                    /**用户获得满赠3次*/
                    MidAutumnUserGetBean bean = gson.fromJson(extTextJsonObject, MidAutumnUserGetBean.class);
                    String userId = UserSessionManager.getInstance(mContext).getUserId2();
                    // The reward dialog goes only to the user it names. Every viewer gets the chat
                    // entry.
                    if (userId.equals(bean.getUid())) {
                        new MidAutumnUserDialog(mContext, bean).show();
                    }
                    mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    break;
                case LIVE_ROOM_ACTIVITY_NORMAL:
                    /**让主播答题公屏消息*/
                    mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    break;
                case MID_AUTUMN_ANCHOR_GET:
                    /**主播获得满赠3次*/
                    MidAutumnAnchorGetBean anchorGetBean = gson.fromJson(extTextJsonObject, MidAutumnAnchorGetBean.class);
                    //礼物动画
                    GiftAnimationParamBean midAutumnAnchorAnimationParamBean = new GiftAnimationParamBean();
                    midAutumnAnchorAnimationParamBean.setMsgType(CustomerNotificationMsgType.MID_AUTUMN_ANCHOR_GET.getType());
                    midAutumnAnchorAnimationParamBean.setAvatar(anchorGetBean.getAvatar());
                    midAutumnAnchorAnimationParamBean.setUserAvatar(anchorGetBean.getUser_avatar());
                    midAutumnAnchorAnimationParamBean.setNickname(anchorGetBean.getNickname());
                    midAutumnAnchorAnimationParamBean.setUser_nickname(anchorGetBean.getUser_nickname());
                    midAutumnAnchorAnimationParamBean.setText2(anchorGetBean.getText2());
                    midAutumnAnchorAnimationParamBean.setAnchor_id(anchorGetBean.getAnchor_id());
                    midAutumnAnchorAnimationParamBean.setUid(anchorGetBean.getUid());
                    midAutumnAnchorAnimationParamBean.setRecord_id(anchorGetBean.getRecord_id());
                    mGiftAnimUIControl.addGift(midAutumnAnchorAnimationParamBean);
                    mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
                    break;
                case ROOM_COMMON_FESTIVAL_DIALOG:
                    YRCommonFestivalBean yrCommonFestivalBean = gson.fromJson(extTextJsonObject, YRCommonFestivalBean.class);
                    // Passes the bound record, room and manager flag so the dialog can act for
                    // this room.
                    mLiveRoomControl.showFestivalDialog(yrCommonFestivalBean, mCurrentLiveItemBean.getRecord_id(),
                                    mCurrentLiveRoomId, mIsManager);
                    break;
                default:
                    break;
            }
        } else {
            mLiveRoomControl.addChatEntity(mLiveRoomControl.toChatEntity(message));
        }
    }

    /**
     * Converts a gift JSON payload into an animation entry. The animation is marked as from this
     * room when from_roomid equals mCurrentLiveRoomId. Parsing errors, and a null
     * mCurrentLiveRoomId before onAdd, are caught, and the animation is then dropped.
     */
    private void showGiftAnim(String openGift) {
        try {
            GiftAnimationBean giftAnimationBean = new Gson().fromJson(openGift, GiftAnimationBean.class);
            Log.d(StringDecoder.decode(""), giftAnimationBean.toString());
            GiftAnimationParamBean giftAnimationParamBean = new GiftAnimationParamBean();
            giftAnimationParamBean.setImgUrl(giftAnimationBean.getGift_images());
            giftAnimationParamBean.setTip(StringDecoder.decode("") + giftAnimationBean.getTo_user_nickname());
            giftAnimationParamBean.setTopContent(giftAnimationBean.getUser_nickname());
            giftAnimationParamBean.setToname(giftAnimationBean.getTo_user_nickname());
            giftAnimationParamBean.setNumber(giftAnimationBean.getGift_num());
            giftAnimationParamBean.setLucky_get(giftAnimationBean.getLucky_get());
            giftAnimationParamBean.setFromImages(giftAnimationBean.getFrom_gift_images());
            giftAnimationParamBean.setMsgType(giftAnimationBean.getMsg_type());
            giftAnimationParamBean.setGiftName(giftAnimationBean.getGift_name());
            giftAnimationParamBean.setUserName(giftAnimationBean.getUser_nickname());
            giftAnimationParamBean.setUserAvatar(giftAnimationBean.getUser_avatar());
            giftAnimationParamBean.setBig_prize(giftAnimationBean.getBig_prize());
            giftAnimationParamBean.setScene(giftAnimationBean.getScene());
            if (mCurrentLiveRoomId.equals(giftAnimationBean.getFrom_roomid())){
                giftAnimationParamBean.setCurrentRoomFlag(true);
            }else{
                giftAnimationParamBean.setCurrentRoomFlag(false);
            }
            //礼物动画
            if (giftAnimationBean.getGift_type() == 9 || giftAnimationBean.getGift_type() == 10) {
                // 这两种类型不设置动画地址

            } else if (giftAnimationBean.getGift_type() == 11) {
                giftAnimationParamBean.setsVagUrl(giftAnimationBean.getGift_animation());

            } else {
                giftAnimationParamBean.setsVagUrl(giftAnimationBean.getGift_animation());

            }
            mGiftAnimUIControl.addGift(giftAnimationParamBean);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交用户等级到服务器
     *
     * @param userId
     * @param level
     * @param level_name
     * @param roomId
     */
    @SuppressLint("CheckResult")
    private void userLevelUp(String userId, String level, String level_name, String roomId) {
        // Fire-and-forget. Both callbacks are empty, so success and failure leave no trace on
        // screen.
        AnchorFightingService.upgradeUserLevel(userId, level, level_name, roomId)
                .map(ResponseTransformers.newRespTransformer())
                .subscribeWith(new SimpleObserver<BaseNewRespBean>(null) {
                    @Override
                    public void handleResult(BaseNewRespBean baseRespBean) {

                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {

                    }
                });
    }

    /**
     * 首冲玩法
     */
    private void showFirstRecharge() {
        // Users who have already recharged are never prompted. When the live slide activity is on
        // top the route opens now. Otherwise the flag defers it to the next onResume.
        boolean isRecharge = UserSessionManager.getInstance(mContext).getUser().getIsRecharge();
        if (!isRecharge) {
            if (ActivityStack.getTopActivity() instanceof LiveSlideDetailActivity) {
                Navigator.openDefaultRoute(mContext);
            } else {
                isNeedShowFirstChargeDialog = true;
            }
        }
    }

    /**
     * 运气礼物玩法
     */
    private void showLuckRecharge() {
        // Same deferral rule as showFirstRecharge, but it opens the luck-charge route.
        boolean isRecharge = UserSessionManager.getInstance(mContext).getUser().getIsRecharge();
        if (!isRecharge) {
            if (ActivityStack.getTopActivity() instanceof LiveSlideDetailActivity) {
                Navigator.openRoute(mContext);
            } else {
                isNeedShowLuckPackageDialog = true;
            }
        }
    }


    @Override
    public void onDestroy() {
        // onRemove runs first so the chat room is left and timers are cancelled before the view is
        // destroyed and the listeners are unregistered.
        onRemove();
        mLiveRoomControl.onDestroyView();
        EventBus.getDefault().unregister(this);
        unregisterObserves();
    }

    @Override
    public void onLiveRoomClick(View view) {
        int id = view.getId();
        // Clicks before onAdd are ignored, because every branch reads the bound item.
        if (mCurrentLiveItemBean == null) {
            return;
        }
        if (id == R.id.im_liveroom_beauty) {
            //首冲
            mIsNeedRefreshFirstRecharge = true;
            Navigator.openDefaultRoute(mContext);
        } else if (id == R.id.im_liveroom_luckgame) {
            //运气礼物PK
            mLiveRoomControl.showInfoDialog(mCurrentLiveItemBean.getRoom_id(), mCurrentLiveItemBean.getAnchor_id(),
                    3);
        } else if (id == R.id.im_liveroom_guard_fans) {
            //守护
            Navigator.openPetsPage(mContext, mCurrentLiveItemBean.getAnchor_id());
        } else if (id == R.id.im_liveroom_sendgift) {
            //礼物dialog
            if (mContext instanceof FragmentActivity) {
                SendRequestGiftDialog sendRequestGiftDialog =
                        SendRequestGiftDialog.getInstance(mCurrentLiveItemBean.getRecord_id(), true);
                // When the gift dialog closes with a follow prompt pending, the prompt is cleared
                // and the follow dialog is scheduled 5 s later.
                sendRequestGiftDialog.setCloseClickListener(new SendRequestGiftDialog.OnCloseClickListener() {
                    @Override
                    public void onCloseClick() {
                        if (isNeedShowFollowDialog) {
                            isNeedShowFollowDialog = false;
                            mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_FOLLOW_DIALOG, 5000);
                        }

                    }
                });
                sendRequestGiftDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(),
                        SendRequestGiftDialog.class.getSimpleName());
            }
        } else if (id == R.id.civ_portrait || id == R.id.rl_user_info) {
            //展示主播用户信息页
            mLiveRoomControl.showLotteryResult(mCurrentLiveItemBean.getAnchor_id(), mCurrentLiveItemBean.getRecord_id(),
                    mCurrentLiveItemBean.getRoom_id(),
                    false,
                    true);
        } else if (id == R.id.iv_switch_follow) {
            //关注
            follow();
        } else if (id == R.id.iv_hang_up || id == R.id.iv_closing_hang_up) {
            //退出
            exitLiveRoom();
        } else if (id == R.id.tv_user_list_number) {
            //用户列表
            mLiveRoomControl.showGiftPanel(mCurrentLiveItemBean.getRecord_id(),
                    mCurrentLiveItemBean.getAnchor_id(),
                    false, mCurrentLiveItemBean.getRoom_id(), mIsManager);
        } else if (id == R.id.fl_pk_left_video) {
            //左边 主播 用户信息页
            mLiveRoomControl.showLotteryResult(mCurrentLiveItemBean.getAnchor_id(), mCurrentLiveItemBean.getRecord_id(),
                    mCurrentLiveItemBean.getRoom_id(), false,
                    true);
        } else if (id == R.id.fl_pk_right_video) {
            //右边主播 用户信息页
            if (mCurrentRoomPKBean != null) {
                // Shows the opponent. If the bound anchor is the PK bean's uid, the opponent is
                // pk_uid, otherwise it is uid. For example, anchor "100" with uid 100 and pk_uid
                // 200 opens 200, and anchor "200" opens 100.
                String lookUid = mCurrentLiveItemBean.getAnchor_id().equals(String.valueOf(mCurrentRoomPKBean.getUid())) ?
                        String.valueOf(mCurrentRoomPKBean.getPk_uid()) : String.valueOf(mCurrentRoomPKBean.getUid());
                mLiveRoomControl.showLotteryResult(lookUid, mCurrentLiveItemBean.getRecord_id(),
                        mCurrentLiveItemBean.getRoom_id(), false,
                        false);
            }
        } else if (id == R.id.rl_task_info) {
            //任务
            Intent intent = new Intent(mContext, TaskPopActivity.class);
            // The same task id value is sent under two extra keys.
            intent.putExtra(StringDecoder.decode(""), mLiveRoomControl.getTaskIdValue());
            intent.putExtra(StringDecoder.decode(""), mLiveRoomControl.getTaskIdValue());
            mContext.startActivity(intent);
        } else if (id == R.id.rl_recharge_task) {
            // 充值BUFF
            mIsNeedRefreshFirstRecharge = true;
            Intent intent;
            intent = new Intent(mContext, RechargeTaskActivity.class);
            mContext.startActivity(intent);
        } else if (id == R.id.iv_show_all_banner_dialog) {
            //展示更多横幅
            mLiveRoomControl
                    .showUserDialog(mCurrentLiveItemBean.getAnchor_id(), mCurrentLiveItemBean.getRecord_id());
        } else if (R.id.im_liveroom_more_button == id) {
            //更多
            if (mCurrentLiveItemBean == null) {
                return;
            }
            mDialogUIControl
                    .showPkSettings(0, mCurrentLiveItemBean.getAnchor_id(), mCurrentLiveItemBean.getRecord_id(), false);
        } else if (R.id.rl_lottery_info == id) {
            //抽奖
            EventReporter.recordEvent(PageType.Page, PageName.zb_zbjxy);
            mDialogUIControl
                    .openLotteryPage(mCurrentLiveItemBean.getAnchor_id(), mCurrentLiveItemBean.getRecord_id());
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onBackPressed() {
        exitLiveRoom();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent for the same screen only refreshes the marquees and does not rebind the
        // room.
        mLiveRoomControl.refreshMarquees();
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // The enlarged video player is hidden on every resume and stop.
        mLiveRoomControl.hideLargeVideoPlayer();
        //判断是否刷过用户信息
        if (mIsNeedRefreshFirstRecharge) {
            getUserInfo();
            mIsNeedRefreshFirstRecharge = false;
        }

        // At most one deferred prompt opens per resume, in the order luck charge, first charge,
        // follow. showFollowDialog clears the follow flag itself.
        if (isNeedShowLuckPackageDialog) {
            isNeedShowLuckPackageDialog = false;
            Navigator.openRoute(mContext);
        } else if (isNeedShowFirstChargeDialog) {
            isNeedShowFirstChargeDialog = false;
            Navigator.openDefaultRoute(mContext);
        } else if (isNeedShowFollowDialog) {
            showFollowDialog();
        }
        // Restores the background: a PK clears its background, and a plain room resets the
        // sweet-breakthrough view.
        if (mCurrentLiveItemBean != null) {
            if (mCurrentLiveItemBean.getPk() != null) {
                //pk情况展示
                mLiveRoomControl.clearPkBg();
            } else {
                mLiveRoomControl.showSweetBreakthrough((SweetBreakthroughInfoEvent) null);
            }
        }
    }


    /**
     * 加载用户信息
     */
    @SuppressLint("CheckResult")
    public void getUserInfo() {
        // Only a code of 200 is applied. The cached user gets balance, avatar and first-call data,
        // a non-zero rice_level becomes the VIP flag, and is_recharge 1 becomes the recharge flag.
        // After saving, the recharge guide shows only for users who have not recharged, and the
        // daily tip shows when live_daily_tip is 1. Errors are ignored.
        AnchorFightingService.getUserInfo()
                .subscribe(new io.reactivex.Observer<BaseNewRespBean<UserInfoIndexData>>() {
                    @Override
                    public void onNext(@NotNull BaseNewRespBean<UserInfoIndexData> respBean) {
                        if (respBean.getCode() == 200) {
                            UserInfoIndexData data = respBean.getData();
                            UserInfo userInfo = UserSessionManager.getInstance(mContext).getUser();
                            userInfo.setBalance(data.getBalance());
                            userInfo.setMiZuVip(data.getRice_level() != 0);
                            userInfo.setAvatar(data.getAvatar());
                            userInfo.setIsRecharge(data.getIs_recharge() == 1);
                            userInfo.setIsFistCalls(data.getIsFistCalls());
                            UserSessionManager.getInstance(mContext).saveUser(userInfo);
                            mLiveRoomControl.setRechargeGuideVisible(!userInfo.getIsRecharge());
                            mLiveRoomControl.setRechargeTipVisible(respBean.getData().getLive_daily_tip() == 1);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                    }

                    @Override
                    public void onSubscribe(@NotNull io.reactivex.disposables.Disposable d) {
                    }
                });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        mLiveRoomControl.hideLargeVideoPlayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mLiveRoomControl.onSaveState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRemove() {
        // Leaves the chat room, clears the banners, cancels every pending handler timer and
        // runnable, and stops the PK loading state, so nothing from this room fires after it is
        // swapped out.
        exitChatRoom();
        mLiveRoomWindowScreenHelper.reset();
        mHandler.removeCallbacksAndMessages(null);
        mLiveRoomControl.stopPk();
    }

    @Override
    public ViewGroup getRootView() {
        return mRoomContainer;
    }

    @Override
    public void onAdd(LiveItemBean liveItemBean) {
        // A null item is ignored and leaves the previous binding in place.
        if (liveItemBean == null) {
            return;
        }
        mLiveRoomWindowScreenHelper.reset();
        mCurrentLiveItemBean = liveItemBean;
        // The room id is copied before any call that joins or compares chat rooms.
        mCurrentLiveRoomId = mCurrentLiveItemBean.getRoom_id();
        //查询跑马灯
        mLiveRoomControl.refreshMarquees();
        //甜蜜值
        mLiveRoomControl.updateSweet(liveItemBean.getSweet());
        mLiveRoomControl.setupFloatBanner(mCurrentLiveItemBean.getFloat_icon());
        //如果直播间已经关闭了
        if (mCurrentLiveItemBean.getLive_status() == 2) {
            mLiveRoomControl.bindLiveItem(liveItemBean, true);
            mLiveRoomControl.showLiveRoom();
            //賦值结束页面
            setClosingPage(true, mCurrentLiveItemBean.getRecommend(),
                    mCurrentLiveItemBean.getFollow_status() == 1,
                    StringDecoder.decode(""));
            return;
        }
        // A live room first hides the closing page, then applies the mute state, the black state
        // and the mute expiry time.
        setClosingPage(false, mCurrentLiveItemBean.getRecommend(),
                mCurrentLiveItemBean.getFollow_status() == 1, "");
        mLiveRoomControl.updateCommentState(mCurrentLiveItemBean.getIs_mute() == 1, mCurrentLiveItemBean.getIs_black() == 1,
                mCurrentLiveItemBean.getMute_expire_time());
        if (mCurrentLiveItemBean.getTop1() != null) {
            mLiveRoomControl.updateTopOne(mCurrentLiveItemBean.getTop1().getAvatar(),
                    mCurrentLiveItemBean.getTop1().getUid(),
                    mCurrentLiveItemBean.getTop1().getIs_anchor());
        }
        //获取用户管理员信息
        getManagerInfo(mCurrentLiveItemBean.getRecord_id(), UserSessionManager.getInstance(mContext).getUserId2(),
                mCurrentLiveItemBean.getRoom_id());
        //聊天室
        joinChatRoom();
        mLiveRoomControl.bindLiveItem(mCurrentLiveItemBean, true);
        // Restores a PK in progress from the item. Only pk_type 3 forces the PK layout visible.
        // Stage 4 means the PK has ended, so the header is skipped and a RoomPKResultBean built
        // from the winner, MVP, countdown and MVP avatar shows the result. Earlier stages show the
        // header and, when baoji is 1, the critical banner.
        if (mCurrentLiveItemBean.getPk() != null) {
            mCurrentRoomPKBean = mCurrentLiveItemBean.getPk();
            mLiveRoomControl.clearPkView();
            mLiveRoomControl.setPkVisible(mCurrentLiveItemBean.getPk().getPk_type() == 3);
            if (mCurrentLiveItemBean.getPk().getStage() != 4) {
                mLiveRoomControl.updatePkMessage(new PKMessageBean(mCurrentLiveItemBean.getPk().getUid(),
                        mCurrentLiveItemBean.getPk().getAvatar(), mCurrentLiveItemBean.getPk().getNickname(),
                        mCurrentLiveItemBean.getPk().getPk_avatar(), mCurrentLiveItemBean.getPk().getPk_nickname()
                ), true);
            }
            mLiveRoomControl.handlePkBean(mCurrentLiveItemBean.getPk());
            if (mCurrentLiveItemBean.getPk().getStage() == 4) {
                RoomPKResultBean roomPKResultBean = new RoomPKResultBean(mCurrentRoomPKBean.getWin_uid(),
                        mCurrentRoomPKBean.getMvp(), mCurrentRoomPKBean.getCount_down(), mCurrentRoomPKBean.getMvp_avatar());
                mLiveRoomControl.handlePkResult(roomPKResultBean);
            } else {
                if (mCurrentLiveItemBean.getPk().getBaoji() == 1) {
                    mLiveRoomControl.showSuperTime(mCurrentRoomPKBean.getBaoji_msg(), true);
                }
            }
            //处理pk烟雾
            if (mCurrentRoomPKBean.getPk_mask() == 1) {
                mLiveRoomControl.setPkMask(true);
            }
            //处理buff
            if (!TextUtils.isEmpty(mCurrentRoomPKBean.getBuff())) {
                mLiveRoomControl.startPkBuff(mCurrentRoomPKBean.getBuff(), mCurrentRoomPKBean.getDuration());
            }
            mLiveRoomControl.clearPkBg();
        } else {
            mLiveRoomControl.showLiveRoom();
            mLiveRoomControl.showSweetBreakthrough((SweetBreakthroughInfoEvent) null);
        }
        //主播信息
        mLiveRoomControl.loadBanners(mCurrentLiveItemBean.getAnchor_id());
        //等级
        mLiveRoomControl.setUserTag(mCurrentLiveItemBean.getFans_data().getName(),
                mCurrentLiveItemBean.getFans_data().getUser_guardian());
        //页面统计
        EventReporter.recordEvent(PageType.Page, PageName.zb_zbj);

        //首充设定倒计时
        if (!UserSessionManager.getInstance(mContext).getUser().getIsRecharge()) {
            if (PromoPrefs.isDateChanged(mContext)) {
                mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_FIRST_CHARGE, 30 * 1000);
            }
        }
        //运气礼物充值设定倒计时
        if (!UserSessionManager.getInstance(mContext).getUser().getIsRecharge()) {
            // When the user has not recharged, the day is new and the init config enables it with
            // 1, the luck-charge prompt fires 5 s after binding.
            if (AppFlags.isNewDay(mContext) &&
                    AppInitManager.getInstance().getAppInitData().getOpenLuckUserRecharge() == 1) {
                mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_LUCK_CHARGE, 5 * 1000);
            }
        }
        //关注dialog倒计时
        if (AppFlags.isKeyFlagSet(mContext, mCurrentLiveItemBean.getAnchor_id())) {
            if (mCurrentLiveItemBean.getFollow_status() != 1) {
                mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_FOLLOW_DIALOG, 50 * 1000);
            }
        }
    }

    /**
     * 获取默认tab任务
     *
     * @param liveTaskBeans
     */
    @Override
    public void getLiveRoomTask(List<LiveTaskBean> liveTaskBeans) {
        // Only the first task is shown. An empty list or a null first entry changes nothing.
        if (liveTaskBeans.size() > 0) {
            if (liveTaskBeans.get(0) != null) {
                mLiveRoomControl.updateTask(liveTaskBeans.get(0));
            }
        }
    }

    @Override
    public void setFloatingWindowStatus(boolean isOpenWindowWhenExit) {
        mNeedOpenFloatWindow = isOpenWindowWhenExit;
    }

    /**
     * 赋值结束页面
     *
     * @param isClosing                     是否是结束
     * @param list                          推荐主播
     * @param follwed                       是否关注
     * @param tv_close_finish_textDescTitle 无主播提示文字
     */
    private void setClosingPage(boolean isClosing, List<LiveItemBean> list, boolean follwed, String tv_close_finish_textDescTitle) {
        //切换到预览页面
        if (isClosing) {
            mLiveRoomControl.releaseViews();
            //直播状态
            mCurrentLiveItemBean.setLive_status(2);
            mLiveRoomWindowScreenHelper.reset();
            mRlLiveRoomLivingpage.setVisibility(View.GONE);
            mLlLiveRoomClosingPage.setVisibility(View.VISIBLE);
            mLlClosingUserLiveInfo.setVisibility(View.VISIBLE);
            mRlClosingLeftRecommend.setVisibility(View.INVISIBLE);
            mRlClosingRightRecommend.setVisibility(View.INVISIBLE);
            ImageLoader.displayImage(mContext, mCurrentLiveItemBean.getAnchor_avatar(), mImClosingPortrait);
            //如果有主播的直播关闭信息
            mTvCloseFinishText.setText(tv_close_finish_textDescTitle);
            // The follow button and the duration text show only for anchors the user does not
            // follow.
            if (follwed) {
                //关注
                mTvClosingFollowBt.setVisibility(View.GONE);
                mTvClosingOnlineDuration.setVisibility(View.GONE);
            } else {
                //关注
                mTvClosingFollowBt.setVisibility(View.VISIBLE);
                mTvClosingOnlineDuration.setVisibility(View.VISIBLE);
                mTvClosingOnlineDuration.setText(StringDecoder.decode(""));
            }
            mTvClosingNickname.setText(mCurrentLiveItemBean.getAnchor_nickname());
            if (list != null) {
                if (list.size() > 0) {
                    if (list.get(0) != null) {
                        mRlClosingLeftRecommend.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(mContext, list.get(0).getAvatar(), mImClosingLeftRecommendImage);
                        mTvClosingLeftRecommendName.setText(list.get(0).getNickname());
                        mTvClosingLeftRecommendWatch.setText(list.get(0).getOnline_num() + "");
                        mImClosingLeftRecommendImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, LiveSlideDetailActivity.class);
                                intent.putExtra(StringDecoder.decode(""), list.get(0).getRecord_id());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
                if (list.size() > 1) {
                    if (list.get(1) != null) {
                        mRlClosingRightRecommend.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(mContext, list.get(1).getAvatar(), mImClosingRightRecommendImage);
                        mTvClosingRightRecommendName.setText(list.get(1).getNickname());
                        mTvClosingRightRecommendWatch.setText(list.get(1).getOnline_num() + "");
                        mImClosingRightRecommendImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, LiveSlideDetailActivity.class);
                                intent.putExtra(StringDecoder.decode(""), list.get(1).getRecord_id());
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
            }

        } else {
            mRlLiveRoomLivingpage.setVisibility(View.VISIBLE);
            mLlLiveRoomClosingPage.setVisibility(View.GONE);
            mLlClosingUserLiveInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 退出页面
     */
    private void exitLiveRoom() {
        // Without a bound room there is nothing to offer, so the activity simply finishes.
        if (mCurrentLiveItemBean == null) {
            mContext.finish();
            return;
        }
        // When checkAndStoreDate returns true, leaving goes through the leave-recommend dialog.
        // Confirming posts the floating-window event if it is enabled, and both choices finish the
        // activity.
        if (AppFlags.checkAndStoreDate(mContext)) {
            //悬浮窗
            mLiveRoomControl.showLeaveRecommendDialog(new LeaveRecommendDialog.OnCloseListener() {
                @Override
                public void onCloseConfirm() {
                    if (mNeedOpenFloatWindow) {
                        EventBus.getDefault().post(
                            new FloatingWindowEvent(
                                mCurrentLiveItemBean.getUrl(),
                                mCurrentLiveItemBean.getRecord_id()
                            )
                        );
                    }
                    mContext.finish();
                }

                @Override
                public void onCloseNoWindow() {
                    mContext.finish();
                }
            }, mCurrentLiveItemBean.getAnchor_id());
        } else {
            // Otherwise the floating window opens only when the splash preference is on and
            // floating was requested, and then the activity finishes.
            if (PromoPrefs.isSplashEnabled(mContext) && mNeedOpenFloatWindow) {
                EventBus.getDefault().post(
                        new FloatingWindowEvent(
                                mCurrentLiveItemBean.getUrl(),
                                mCurrentLiveItemBean.getRecord_id()
                        )
                );
            }
            mContext.finish();
        }
    }

    @SuppressLint("CheckResult")
    private void getManagerInfo(String liveRoomId, String userId, String roomID) {
        // onAdd passes the record id as the first argument. is_manager 1 grants the manager send
        // flag. Failures are only logged, so mIsManager keeps its previous value.
        AnchorFightingService.getManagerInfo(liveRoomId, userId, roomID)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<LiveRoomUserInfo>(null) {
                    @Override
                    public void handleResult(LiveRoomUserInfo liveRoomUserInfo) {
                        mIsManager = (liveRoomUserInfo.getIs_manager() == 1);
                        mLiveRoomControl.setSendFlag(mIsManager);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        LogUtil.logVerbose(msg);
                    }
                });
    }

    /**
     * 关注
     */
    @SuppressLint("CheckResult")
    private void follow() {
        //如果已经关注
        if (mCurrentLiveItemBean.getFollow_status() == 1) {
            //等级判断
            FansClubConfig fansClubConfig = AppInitManager.getInstance().getAppInitData().getFansclub_config();
            //如果配置存在并且开启了粉丝团或守护
            if (fansClubConfig != null && (fansClubConfig.getOpen_fans() == 1 || fansClubConfig.getOpen_guard() == 1)) {
                Navigator.openRouteWithBool(mContext, mCurrentLiveItemBean.getAnchor_id(), false);
            }
            return;
        }

        // The followed case returned above, so follow_status is not 1 here and behavior evaluates
        // to 1.
        final int behavior = mCurrentLiveItemBean.getFollow_status() == 1 ? 2 : 1;
        AnchorFightingService.followAnchor(mCurrentLiveItemBean.getRecord_id(), mCurrentLiveItemBean.getAnchor_id(), behavior)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<EmptyBean>(null) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Failures show the server's message as a toast.
                        ToastUtils.showToast(mContext, msg);
                        LogUtil.logVerbose(msg);
                    }

                    @Override
                    public void handleResult(EmptyBean emptyBean) {
                        // behavior 1 marks the view as followed and hides the closing page's
                        // follow button before the toast.
                        if (behavior == 1) {
                            mLiveRoomControl.setFollowState(true);
                            mTvClosingFollowBt.setVisibility(View.GONE);
                            ToastUtils.showToast(mContext, StringDecoder.decode(""));
                        } else {
                            mLiveRoomControl.setFollowState(false);
                            mTvClosingFollowBt.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(mContext, StringDecoder.decode(""));
                        }
                    }
                });
    }

    /**
     * 进入聊天室
     */
    private void joinChatRoom() {
        // Nothing is joined until onAdd has set a room id.
        if (mCurrentLiveRoomId == null) {
            return;
        }

        NimUIKit.loginroom(mCurrentLiveRoomId);
        //先拉取历史消息
        MsgTypeEnum[] msgTypeEnums = new MsgTypeEnum[]{MsgTypeEnum.text, MsgTypeEnum.image};

        long time = System.currentTimeMillis();
        // Loads the 10 latest text and image messages before now and reverses the list before it
        // goes into the chat view.
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(mCurrentLiveRoomId, time, 10,
                QueryDirectionEnum.QUERY_OLD, msgTypeEnums).setCallback(
                new RequestCallback<List<ChatRoomMessage>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMessage> param) {
                        Collections.reverse(param);
                        mLiveRoomControl.addNimMessages(param);
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtil.logVerbose(code + StringDecoder.decode(""));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtil.logVerbose(exception.toString() + StringDecoder.decode(""));
                    }
                });
        // 拉取自己进入房间的自定义消息
        MsgTypeEnum[] giftTypeEnums = new MsgTypeEnum[]{MsgTypeEnum.custom};
        // The window starts 6 s before the join. For example, a join at time t pulls custom
        // messages newer than t-6 s when the query runs at t+3 s, so the user's own LIVE_JOIN echo
        // is normally inside it.
        final long timestamp = System.currentTimeMillis() - 6000;
        // Posted on mHandler, so onRemove within the 3 s delay cancels the query.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(mCurrentLiveRoomId, timestamp, 10,
                        QueryDirectionEnum.QUERY_NEW, giftTypeEnums).setCallback(
                        new RequestCallback<List<ChatRoomMessage>>() {
                            @Override
                            public void onSuccess(final List<ChatRoomMessage> param) {
                                Collections.reverse(param);
                                for (IMMessage msg : param) {
                                    if (MsgTypeEnum.custom == msg.getMsgType()) {
                                        Gson gson = new Gson();
                                        LiveRoomMsgBean liveRoomMessageBean = gson.fromJson(msg.getAttachStr().trim(),
                                                LiveRoomMsgBean.class);
                                        // Only the current user's own LIVE_JOIN is handled, with
                                        // the same banner-or-animation rule as live joins. The
                                        // loop stops at the first match and also when the room is
                                        // closed or the entry has no enter_ext.
                                        if (liveRoomMessageBean.getMsg_type() == CustomerNotificationMsgType.LIVE_JOIN.getType()
                                                && liveRoomMessageBean.getUser_id().equals(
                                                UserSessionManager.getInstance(mContext).getUserId2())) {
                                            if (mCurrentLiveItemBean.getLive_status() == 2) {
                                                break;
                                            }
                                            int enterType = liveRoomMessageBean.getEnter_type();
                                            if (enterType == 0) {
                                                mLiveRoomWindowScreenHelper.addMessage(liveRoomMessageBean);
                                            } else {
                                                EnterExt enterExt = liveRoomMessageBean.getEnter_ext();
                                                if (enterExt == null) {
                                                    break;
                                                }
                                                //礼物动画
                                                GiftAnimationParamBean giftAnimationParamBean = new GiftAnimationParamBean();
                                                giftAnimationParamBean.setsVagUrl(enterExt.getAnimation());
                                                giftAnimationParamBean.setUserGrade(liveRoomMessageBean.getUser_grade());
                                                giftAnimationParamBean.setUserName(liveRoomMessageBean.getUser_nickname());
                                                giftAnimationParamBean.setGiftName(enterExt.getName());
                                                giftAnimationParamBean.setImages_bg(enterExt.getImages_bg());
                                                giftAnimationParamBean.setMsgType(liveRoomMessageBean.getMsg_type());
                                                giftAnimationParamBean.setEnter_type(enterType);
                                                giftAnimationParamBean.setUser_guardian(liveRoomMessageBean.getUser_guardian());
                                                giftAnimationParamBean.setUser_Id(liveRoomMessageBean.getUser_id());
                                                mGiftAnimUIControl.addGift(giftAnimationParamBean);
                                            }
                                            mLiveRoomControl.addHeadImage(liveRoomMessageBean);
                                            break;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailed(int code) {
                                LogUtil.logVerbose(code + StringDecoder.decode(""));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                LogUtil.logVerbose(exception.toString() + StringDecoder.decode(""));
                            }
                        });
            }
        }, 3000);
    }

    /**
     * 退出聊天室
     */
    private void exitChatRoom() {
        // The banners are reset even when no room was joined.
        mLiveRoomWindowScreenHelper.reset();
        if (mCurrentLiveRoomId == null) {
            return;
        }
        NimUIKit.exitChatRoom(mCurrentLiveRoomId);
        // Releasing the animator and clearing its container drops every queued animation. A fresh
        // manager on the same container is ready for the next room.
        if (mGiftAnimUIControl != null) {
            mGiftAnimUIControl.release();
            mFlGiftAnimation.removeAllViews();
            mGiftAnimUIControl = new GiftAnimationManager(mFlGiftAnimation);
        }
    }

    /**
     * 关注dialog
     */
    private void showFollowDialog() {
        // The pending flag is cleared first, so each call consumes one pending prompt.
        isNeedShowFollowDialog = false;
        if (mCurrentLiveItemBean.getFollow_status() == 1) {
            return;
        }
        // consumeKeyFlag decides whether this anchor may still be prompted. If the live slide
        // activity is not on top, the flag is re-armed for the next onResume.
        if (AppFlags.consumeKeyFlag(mContext, mCurrentLiveItemBean.getAnchor_id())) {
            if (ActivityStack.getTopActivity() instanceof LiveSlideDetailActivity) {
                FollowDialog mFollowDialog = new FollowDialog(mContext, mCurrentLiveItemBean.getAnchor_nickname(), mCurrentLiveItemBean.getAnchor_avatar());
                mFollowDialog.setListener(new FollowDialog.OnClickConfirmListener() {
                    @Override
                    public void onClickConfirm() {
                        //关注回调
                        follow();
                    }
                });
                mFollowDialog.show();
            } else {
                isNeedShowFollowDialog = true;
            }

        }
    }

    @Override
    public void showPetDialog() {
        // Nothing opens before a room is bound.
        if (mCurrentLiveItemBean != null) {
            Navigator.openPetsPage(mContext, mCurrentLiveItemBean.getAnchor_id());
        }
    }

    @Override
    public void showLiveCover(LiveItemBean entity) {
        mLiveRoomControl.showCover(entity.getLive_cover());
    }
}
