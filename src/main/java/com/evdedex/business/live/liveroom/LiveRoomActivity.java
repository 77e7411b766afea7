/*
 * Runs one live room screen and routes everything that happens in it to a shared LiveRoomView, a
 * gift animation queue and the presenter. initEventAndData reads the room, user and source ids and
 * builds the views. It then calls initLive, and the presenter answers through the ILiveRoomView
 * callbacks such as bindLiveItem, the surface setters and showCloseRoomInfo. handleChatMessage is
 * the central dispatcher: it filters chat-room messages by session, decodes custom JSON payloads
 * and sends each message type to the view, the animation queue, the presenter or EventBus. The PK
 * fields (pkBean, the two fighting scores and the lead states) are shared state that those
 * handlers set and reset across the PK start, update, critical, result and finish messages.
 */
package com.evdedex.business.live.liveroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.CloseRoomInfo;
import com.wellanix.agora.bean.EnterExt;
import com.wellanix.agora.bean.GiftAnimationBean;
import com.wellanix.agora.bean.GiftAnimationParamBean;
import com.wellanix.agora.bean.LiveItemBean;
import com.wellanix.agora.bean.LiveLotteryBean;
import com.wellanix.agora.bean.LiveRoomMsgBean;
import com.wellanix.agora.bean.LiveRoomMsgForWindow;
import com.wellanix.agora.bean.LiveRoomPetStatusBean;
import com.wellanix.agora.bean.LiveRoomUserInfo;
import com.wellanix.agora.bean.LiveSweetBean;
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
import com.wellanix.agora.bean.UserDonateBean;
import com.evdedex.business.live.liveroom.pk.view.PKArenaActivity;
import com.wellanix.agora.business.live.liveroom.thankuser.ThankUserListActivity;
import com.evdedex.business.p2p.GiftAnimationManager;
import com.wellanix.agora.business.task.TaskPopActivity;
import com.wellanix.agora.dialog.MidAutumnUserDialog;
import com.evdedex.utils.AppFlags;
import com.wellanix.agora.view.liveroom.LiveRoomMsgOverlay;
import com.wellanix.agora.view.liveroom.LiveRoomView;
import com.dralefen.StringDecoder;
import com.app.base.AppInitManager;
import com.app.base.bean.YRCommonFestivalBean;
import com.welletec.base.utils.BrandText;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.AccessPermission;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.MsgNotificationPermission;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.SweetBreakthroughInfoEvent;
import com.alrirel.usermanager.model.FansClubConfig;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.LogUtil;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.ixbelio.uikit.dialog.message.MessageDialog;
import com.ixbelio.uikit.dialog.message.MessageDialogListener;
import com.ixbelio.uikit.handler.WeakRefHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class LiveRoomActivity extends YRBaseActivity<Settings2> implements ILiveRoomView, View.OnClickListener, CallVideoPermission, MsgNotificationPermission, LiveRoomView.OnLiveRoomClickListener, AccessPermission {
    /**
     * These three keys are used both as Intent extra names and as saved-state keys.
     * onSaveInstanceState writes the ids under the same names that initEventAndData reads back, so
     * the two must stay in step.
     */
    public static final String EXTRA_ROOM_ID = StringDecoder.decode("");
    public static final String EXTRA_USER_ID = StringDecoder.decode("");
    public static final String EXTRA_SOURCE_ID = StringDecoder.decode("");
    /**
     * Gate for incoming chat-room messages. It becomes true only in bindLiveItem and false in
     * showCloseRoomInfo. While it is false, handleChatMessage returns before touching any message,
     * so messages that arrive before the room is bound or after it closes are dropped.
     */
    private boolean isLiveActive = false;
    private LinearLayout closingPageLayout;
    private FrameLayout livingPageLayout;

    private LiveRoomView livingView;
    private TextView moreUserListText;
    private TextView allSendUserNumText;
    private LinearLayout closingAnchorInfoLayout;
    private LinearLayout closingGiftUserLayout;
    private RecyclerView giftSendRecyclerView;
    private TextView emptyText;
    /**
     * Overlay that receives entry messages with enter_type 0 and trumpet messages.
     * showCloseRoomInfo resets it when the room ends.
     */
    private LiveRoomMsgOverlay messageHandler;
    private String roomId;
    /**
     * Null until the presenter calls bindLiveItem. Several click branches check it for null before
     * use, and updatePkFlag writes into it only once it is bound.
     */
    private LiveItemBean liveItem;
    private FrameLayout enterRoomToastLayout;
    private String userId;
    private LiveRoomDialogHelper liveRoomDialogs;
    private TextView closingNicknameText;
    private TextView closingFansNumText;
    private GiftAnimationManager giftAnimationManager;
    private ImageView closingPortraitImage;
    private TextView closingOnlineNumText;
    private TextView closingOnlineDurationText;
    private String sourceId;
    private TextView closingContentText;
    /**
     * Current PK, set by LIVE_PK_START and LIVE_PK_REVENGER and set back to null by a matching
     * LIVE_PK_FINISH. Non-null means a PK is running. onResume and the sweet-breakthrough messages
     * use that to choose between clearPkBg and showSweetBreakthrough, and the more-button uses it
     * to pick which pk id the settings dialog receives.
     */
    private RoomPKBean pkBean;
    /**
     * Latest fighting values for this side and the rival, taken from LIVE_PK_UPDATE. Both are
     * reset to 0 whenever a PK starts or a revenge round begins.
     */
    private int selfFighting = 0;
    private int rivalFighting = 0;
    /**
     * True while the server reports baoji == 1 through LIVE_PK_CRITICAL. Only in that window do
     * updates recompute the lead state for the presenter. It is cleared on start, revenge, result
     * and finish, and passed to startCountDown for fixed-time messages.
     */
    private boolean isPkCritical = false;
    private TextView closingCreditText;
    /**
     * True while a lottery draw has status 1, taken first from the bound item's draw data and then
     * from LIVE_LOTTERY_START_FINISH. It decides which confirmation dialog the hang-up button
     * shows.
     */
    private boolean isDrawing = false;
    private int lastPkState = 0;//  0：平局 1：己方优势 2：对方优势
    /**
     * Uses the same 0/1/2 encoding as lastPkState. The two are compared after each recompute, so
     * notifyPkStateChanged fires only when the lead actually changes.
     */
    private int currentPkState = 0;
    /**
     * Filled asynchronously by checkManagerStatus, so it reads false until that request returns,
     * and stays false if the request fails. It is passed on to the user-list and festival dialogs.
     */
    private boolean isManager;

    /**
     * Must run after the room and user ids are read, because the message overlay is constructed
     * with them. livingView is created first, since the gift listener and attachView both depend
     * on it.
     */
    private void initView() {
        livingPageLayout = (FrameLayout) findViewById(R.id.rl_liveroom_livingpage);
        livingView = new LiveRoomView(livingPageLayout, true, this);
        closingAnchorInfoLayout = (LinearLayout) findViewById(R.id.ll_closing_anchor_live_info);
        closingPageLayout = (LinearLayout) findViewById(R.id.ll_liveroom_closingpage);
        FrameLayout giftAnimationLayout = (FrameLayout) findViewById(R.id.fl_gift_animation);
        moreUserListText = (TextView) findViewById(R.id.tv_goto_more_user_list);
        allSendUserNumText = (TextView) findViewById(R.id.tv_all_send_user_number);
        giftSendRecyclerView = (RecyclerView) findViewById(R.id.rv_send_gift_list);
        emptyText = (TextView) findViewById(R.id.tv_empty_text);
        closingGiftUserLayout = (LinearLayout) findViewById(R.id.ll_closing_anchor_gift_user_list);
        // Four columns match the closing page, which fills the grid with at most four donors.
        giftSendRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        closingOnlineNumText = (TextView) findViewById(R.id.tv_closing_online_num);
        closingFansNumText = (TextView) findViewById(R.id.tv_closing_fans_num);
        closingCreditText = (TextView) findViewById(R.id.tv_closing_credit);
        closingNicknameText = (TextView) findViewById(R.id.tv_closing_nickname);
        closingPortraitImage = (ImageView) findViewById(R.id.civ_closing_portrait);
        closingOnlineDurationText = (TextView) findViewById(R.id.tv_closing_online_duration);
        closingContentText = (TextView) findViewById(R.id.tv_closing_closeContent);
        enterRoomToastLayout = (FrameLayout) findViewById(R.id.fl_enter_room_toast);
        ImageView imageView = (ImageView) findViewById(R.id.im_liveroom_sendgift);
        findViewById(R.id.iv_closing_hang_up).setOnClickListener(this);
        giftAnimationManager = new GiftAnimationManager(giftAnimationLayout);
        // Tapping a user in a gift animation opens that user's lottery result for this room's
        // record. It reads liveItem, so it assumes the room has been bound by then.
        giftAnimationManager.setUserDialogListener(new GiftAnimationManager.UserDialogListener() {
            @Override
            public void OnShowUserDialog(String uid) {
                livingView.showLotteryResult(uid, liveItem.getRecord_id(), liveItem.getRoom_id(), true, false);
            }
        });
        liveRoomDialogs = new LiveRoomDialogHelper(this);
        // The overlay receives userId and roomId as they stand at this moment. onNewIntent changes
        // the fields but does not rebuild the overlay.
        messageHandler = new LiveRoomMsgOverlay(mContext, enterRoomToastLayout, true, userId, roomId);
        livingView.setOnLiveRoomClickListener(this);
        // Called after the click listener is set so the view is attached with its handler already
        // in place.
        livingView.attachView();
    }

    /**
     * Asks the server for this user's role in the room, passing the screen's userId, the session
     * user's id and the bound room id. The response is unwrapped by dataTransformer. isManager
     * becomes true only when is_manager equals 1. A failure is only logged, leaving the previous
     * value in place. bindLiveItem calls this because it needs liveItem's room id.
     */
    private void checkManagerStatus() {
        Observable<LiveRoomUserInfo> userInfoCall = AnchorFightingService
                .getRoomUserInfo(userId, UserSessionManager.getInstance(mContext).getUserId2(), liveItem.getRoom_id())
                .map(ResponseTransformers.dataTransformer());
        SimpleObserver<LiveRoomUserInfo> simpleObserver = new SimpleObserver<LiveRoomUserInfo>(this) {
            @Override
            public void handleException(Throwable e, String orginalCode, String message) {
                LogUtil.logVerbose(message);
            }

            @Override
            public void handleResult(LiveRoomUserInfo data) {
                isManager = data.getIs_manager() == 1;
            }
        };
        userInfoCall.subscribe(simpleObserver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_liveroom;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        roomId = intent.getStringExtra(EXTRA_ROOM_ID);
        userId = intent.getStringExtra(EXTRA_USER_ID);
        sourceId = intent.getStringExtra(EXTRA_SOURCE_ID);
        // When the activity is recreated, the saved ids override the Intent extras read just
        // above. A fresh launch keeps the Intent values.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getString(EXTRA_ROOM_ID);
            userId = savedInstanceState.getString(EXTRA_USER_ID);
            sourceId = savedInstanceState.getString(EXTRA_SOURCE_ID);
        }

        //点亮屏幕并保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The views are built only after the ids are known, because the overlay is created with
        // them.
        initView();
        new WeakRefHandler<LiveRoomActivity>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        // Starts loading the room. Results arrive later through this activity's ILiveRoomView
        // callbacks, with bindLiveItem opening the message gate.
        mPresenter.initLive(roomId, userId, sourceId);
    }

    @Override
    public void onRoomClosed() {
        livingView.stopPk();
    }

    @Override
    public void hideLivingView() {
        livingView.stopPkPlay();
    }

    @Override
    public void openSendGift() {
        if (liveRoomDialogs != null) {
            liveRoomDialogs.showGiftDialog(userId, true);
        }
    }

    @Override
    public void openLotteryInfo() {
        liveRoomDialogs.openLotteryPage(liveItem.getAnchor_id(), liveItem.getRecord_id());
    }
    /**
     * 打开美颜面板
     */
    public void openBeautyPanel() {
        if (liveRoomDialogs != null) {
            liveRoomDialogs.onRoomSettingClick();
        }
    }

    /**
     * Parses a broadcast big-award payload and queues one animation. The top text and tip differ
     * depending on whether the receiver is the session user. If the session user is the receiver,
     * the tip is formatted from the gold amount followed by the anchor unit. Otherwise the tip is
     * simply the receiver's nickname. Any exception, from parsing or from a missing field, is
     * printed and swallowed, so a bad payload shows nothing.
     */
    public void showLuckyBigAward(String msgData){
        try {
            Gson gson = new Gson();
            GiftAnimationBean giftInfoBean = gson.fromJson(msgData, GiftAnimationBean.class);
            GiftAnimationParamBean paramBean = new GiftAnimationParamBean();
            paramBean.setsVagUrl(giftInfoBean.getGift_animation());
            paramBean.setImgUrl(giftInfoBean.getGift_images());
            if (giftInfoBean.getTo_user_id().equals(UserSessionManager.getInstance(mContext).getUser().getUserId())) {
                paramBean.setTopContent(giftInfoBean.getUser_nickname() + StringDecoder.decode(""));
                paramBean.setTip(String.format(StringDecoder.decode(""), ((giftInfoBean.getGold() + BrandText.getInstance().getAnchorUnit()))));
            } else {
                paramBean.setTopContent(giftInfoBean.getUser_nickname() + StringDecoder.decode(""));
                paramBean.setTip(giftInfoBean.getTo_user_nickname());
            }
            paramBean.setToname(giftInfoBean.getTo_user_nickname());
            paramBean.setNumber(giftInfoBean.getGift_num());
            paramBean.setLucky_get(giftInfoBean.getLucky_get());
            paramBean.setFromImages(giftInfoBean.getFrom_gift_images());
            paramBean.setMsgType(giftInfoBean.getMsg_type());
            paramBean.setGiftName(giftInfoBean.getGift_name());
            paramBean.setUserName(giftInfoBean.getUser_nickname());
            paramBean.setUserAvatar(giftInfoBean.getUser_avatar());
            paramBean.setBig_prize(giftInfoBean.getBig_prize());
            paramBean.setScene(giftInfoBean.getScene());
            // Marks whether the award came from this room. For example, a from_roomid equal to
            // roomId sets the flag to true, and any other room sets it to false.
            if (roomId.equals(giftInfoBean.getFrom_roomid())) {
                paramBean.setCurrentRoomFlag(true);
            } else {
                paramBean.setCurrentRoomFlag(false);
            }
            showGiftAnimation(paramBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_closing_hang_up == id) {
            closeCurrPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (liveRoomDialogs != null) {
            liveRoomDialogs.release();
        }
        if (giftAnimationManager != null) {
            giftAnimationManager.release();
        }
        if (livingView != null) {
            livingView.onDestroyView();
        }
    }


    /**
     * Returns false for any request, whatever the map holds. isAllowShowMsgNotification below does
     * the same, while isAllowed returns true.
     */
    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> rtcObj) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> callbackObj) {
        return false;
    }

    @Override
    public boolean isAllowed(HashMap<String, String> callbackObj) {
        return true;
    }

    /**
     * Does not call super, so the system back press is ignored on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onLiveRoomClick(View v) {
        int id = v.getId();
        if (R.id.im_liveroom_beauty == id) {
            openBeautyPanel();
        } else if (R.id.im_liveroom_luckgame == id) {
            // Opens the room info dialog for this room's anchor with type 3.
            if (liveRoomDialogs != null) {
                livingView.showInfoDialog(roomId, liveItem.getAnchor_id(), 3);
            }
        } else if (R.id.im_liveroom_guard_fans == id) {
            if (liveItem != null) {
                Navigator.openRouteWithParam(mContext, liveItem.getAnchor_id());
            }
        } else if (R.id.im_liveroom_sendgift == id) {
            if (liveRoomDialogs != null) {
                liveRoomDialogs.showGiftDialog(userId, true);
            }
        } else if (R.id.iv_hang_up == id) {
            // Asks for confirmation before closing the room. A draw in progress gets a
            // MessageDialog, where the left button confirms; otherwise a CommonDialog is shown,
            // where the positive button confirms. Both confirmations call closeLiveRoom with code
            // 1 and an empty message. The type 11 warning path passes code 2 with the server's
            // text instead.
            if (isDrawing) {
                MessageDialog mdialog = new MessageDialog(mContext);
                mdialog.setTitle(StringDecoder.decode(""));
                mdialog.setContent(StringDecoder.decode(""));
                mdialog.setLeftText(StringDecoder.decode(""));
                mdialog.setRightText(StringDecoder.decode(""));
                mdialog.setDialogListener(new MessageDialogListener() {
                    @Override
                    public void OnLeftClickListener() {
                        mPresenter.closeLiveRoom(userId, 1, "");
                    }

                    @Override
                    public void OnRightClickListener() {
                    }
                });
                mdialog.create().show();
            } else {
                CommonDialog.CommonDialogBuilder mBuilder = new CommonDialog.CommonDialogBuilder(this);
                mBuilder.setTitle("");
                mBuilder.setMessage(StringDecoder.decode(""));
                mBuilder.setPositiveText(StringDecoder.decode(""));
                mBuilder.setNegativeText(StringDecoder.decode(""));
                mBuilder.setGravity(Gravity.CENTER);
                mBuilder.setDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onPosClick() {
                        mPresenter.closeLiveRoom(userId, 1, "");
                    }

                    @Override
                    public void onNegClick() {
                    }
                });
                mBuilder.build().show();
            }
        } else if (R.id.tv_user_list_number == id) {
            if (liveRoomDialogs != null && liveItem != null) {
                liveRoomDialogs.showUserListDialog(userId, liveItem.getAnchor_id(), true, liveItem.getRoom_id(), isManager);
            }
        } else if (R.id.im_liveroom_pk == id) {
            if (liveItem == null) {
                return;
            }
            // Opens the PK arena in mode 0 together with the room's current PK flag and rank
            // status. openPkArena opens the same screen with mode 1.
            Intent intent = new Intent(mContext, PKArenaActivity.class);
            intent.putExtra(StringDecoder.decode(""), 0);
            intent.putExtra(StringDecoder.decode(""), liveItem.getPk_flag());
            intent.putExtra(StringDecoder.decode(""), liveItem.getPk_rank_status());
            startActivity(intent);
        } else if (R.id.im_liveroom_more_button == id) {
            if (liveItem == null) {
                return;
            }
            // With no PK running, the settings dialog gets pk id 0; during a PK it gets the
            // current pkId.
            if (pkBean == null) {
                liveRoomDialogs.showPkSettings(0, liveItem.getAnchor_id(), liveItem.getRecord_id(), true);
            } else {
                if (liveItem != null) {
                    liveRoomDialogs.showPkSettings(pkBean.getPkId(), liveItem.getAnchor_id(), liveItem.getRecord_id(), true);
                }
            }
        } else if (id == R.id.iv_show_all_banner_dialog) {
            livingView.showUserDialog(liveItem.getAnchor_id(), liveItem.getRecord_id());
        }else if (R.id.rl_lottery_info == id) {
            liveRoomDialogs.openLotteryPage(liveItem.getAnchor_id(), liveItem.getRecord_id());
        }else if (id == R.id.iv_switch_follow) {
            // Opens the fan route only when the app config enables fans or guards. If the config
            // is missing or both are off, the click does nothing.
            FansClubConfig fansclub_config = AppInitManager.getInstance().getAppInitData().getFansclub_config();
            if (fansclub_config != null && (fansclub_config.getOpen_fans() == 1 || fansclub_config.getOpen_guard() == 1)) {
                Navigator.openRouteWithBool(mContext, liveItem.getAnchor_id(),false);
            }
        } else if (id == R.id.rl_task_info) {
            // Shows the task popup with the task id and remaining countdown seconds currently held
            // by the room view.
            Intent intent = new Intent(mContext, TaskPopActivity.class);
            intent.putExtra(StringDecoder.decode(""), livingView.getTaskIdValue());
            intent.putExtra(StringDecoder.decode(""), livingView.getTaskCountdownSeconds());
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        roomId = intent.getStringExtra(EXTRA_ROOM_ID);
        userId = intent.getStringExtra(EXTRA_USER_ID);
        sourceId = intent.getStringExtra(EXTRA_SOURCE_ID);
        mPresenter.initLive(roomId, userId, sourceId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pkBean != null) {
            livingView.clearPkBg();
        } else {
            livingView.showSweetBreakthrough((SweetBreakthroughInfoEvent) null);
        }
        if (livingView != null) {
            livingView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_ROOM_ID, roomId);
        outState.putString(EXTRA_USER_ID, userId);
        outState.putString(EXTRA_SOURCE_ID, sourceId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Lets the presenter react to the start of each visible session, after the base class has
        // run its own onStart.
        mPresenter.onStart();
    }

    @Override
    public void showMsgList(List<ChatRoomMessage> msgList) {
        livingView.addNimMessages(msgList);
    }

    @Override
    protected Settings2 initPresenter() {
        return new LiveRoomPresenter(this, this);
    }

    @Override
    public void setRemoteSurface(SurfaceView surface) {
        livingView.setLargeVideo(surface);
    }

    @Override
    public void setLocalSurface(SurfaceView surface) {
        livingView.setPkVideo(surface);
    }

    @Override
    public void updatePkFlag(int pkFlag) {
        if (liveItem != null) {
            liveItem.setPk_flag(pkFlag);
        }
    }

    /**
     * Builds an animation from a gift payload and always queues it. The gift type decides how the
     * animation URL is used. Types 9 and 10 hand the animation to the presenter's sticker
     * download, with immediate set to false and true respectively, and leave the queued item
     * without a URL. Type 11 keeps the URL and tells the presenter the sticker is finished. Any
     * other type just keeps the URL. For example, type 10 with duration 5 calls
     * downloadSticker(url, 5, true) and then queues an entry that has no animation URL. Exceptions
     * are printed and swallowed.
     */
    public void showGiftFromJson(String msgData) {
        try {
            Gson gson = new Gson();
            GiftAnimationBean giftInfoBean = gson.fromJson(msgData, GiftAnimationBean.class);
            GiftAnimationParamBean paramBean = new GiftAnimationParamBean();
            paramBean.setImgUrl(giftInfoBean.getGift_images());
            // The tip is formatted from the gold amount joined directly to the gold name.
            paramBean.setTip(String.format(StringDecoder.decode(""), giftInfoBean.getGold() + giftInfoBean.getGold_name()));
            paramBean.setTopContent(giftInfoBean.getUser_nickname() + StringDecoder.decode(""));
            paramBean.setToname(giftInfoBean.getTo_user_nickname());
            paramBean.setNumber(giftInfoBean.getGift_num());
            paramBean.setLucky_get(giftInfoBean.getLucky_get());
            paramBean.setFromImages(giftInfoBean.getFrom_gift_images());
            paramBean.setMsgType(giftInfoBean.getMsg_type());
            paramBean.setGiftName(giftInfoBean.getGift_name());
            paramBean.setUserName(giftInfoBean.getUser_nickname());
            paramBean.setScene(giftInfoBean.getScene());
            paramBean.setUserAvatar(giftInfoBean.getUser_avatar());
            if (giftInfoBean.getGift_type() == 9) {
                requestRoomAction(giftInfoBean.getGift_animation(), giftInfoBean.getGift_duration(), false);
            } else if (giftInfoBean.getGift_type() == 10) {
                requestRoomAction(giftInfoBean.getGift_animation(), giftInfoBean.getGift_duration(), true);
            } else if (giftInfoBean.getGift_type() == 11) {
                paramBean.setsVagUrl(giftInfoBean.getGift_animation());
                mPresenter.onStickerFinished();
            } else {
                paramBean.setsVagUrl(giftInfoBean.getGift_animation());
            }
            showGiftAnimation(paramBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showGiftAnimation(GiftAnimationParamBean paramBean) {
        giftAnimationManager.addGift(paramBean);
    }

    @Override
    public void setPreviewSurface(SurfaceView surface) {
        livingView.setPkSurface(surface);
    }

    @Override
    public void handlePkMessage(PKMessageBean bean, boolean state) {
        livingView.updatePkMessage(bean, state);
    }

    @Override
    public void handleChatMessage(ChatRoomMessage message) {
        String chatRoomId = AppInitManager.getInstance().getAppInitData().getYunXinChatRoomId();
        if (roomId != null && (roomId.equals(message.getSessionId()) || message.getSessionId().equals(chatRoomId))) {
            MsgTypeEnum msgType = message.getMsgType();
            if (!isLiveActive) {
                return;
            }
            if (MsgTypeEnum.custom == msgType) {
                JsonParser jsonParser = new JsonParser();
                //将json格式的字符串转成jsonObject对象
                JsonObject jsonObject = (JsonObject) jsonParser.parse(message.getAttachStr());
                Gson gson = new Gson();
                // Brand replacement runs on the whole JSON text before any bean is built. Every
                // bean below, and every jsonObject string passed on to the animation helpers,
                // therefore carries the replaced text.
                String msgData = BrandText.getInstance().replaceBrand(jsonObject.toString());
                jsonObject = gson.fromJson(msgData, JsonObject.class);
                LiveRoomMsgBean liveRoomMsgBean = gson.fromJson(jsonObject, LiveRoomMsgBean.class);
                CustomerNotificationMsgType notificationMsgType = CustomerNotificationMsgType.getInstance(liveRoomMsgBean.getMsg_type());
                if (notificationMsgType == null) {
                    return;
                }
                switch (notificationMsgType) {
                    case LIVE_JOIN:
                        // Entry type 0 becomes a text toast in the overlay. Any other type plays
                        // an entry animation built from enter_ext. When enter_ext is missing, the
                        // method returns early, which also skips addHeadImage.
                        if (isLiveActive) {
                            int enter_type = liveRoomMsgBean.getEnter_type();
                            if (enter_type == 0) {
                                messageHandler.addMessage(liveRoomMsgBean);
                            } else {
                                EnterExt enterExt = liveRoomMsgBean.getEnter_ext();
                                if (enterExt == null) return;
                                GiftAnimationParamBean paramBean = new GiftAnimationParamBean();
                                paramBean.setsVagUrl(enterExt.getAnimation());
                                paramBean.setUserGrade(liveRoomMsgBean.getUser_grade());
                                paramBean.setUserName(liveRoomMsgBean.getUser_nickname());
                                paramBean.setGiftName(enterExt.getName());
                                paramBean.setImages_bg(enterExt.getImages_bg());
                                paramBean.setMsgType(liveRoomMsgBean.getMsg_type());
                                paramBean.setEnter_type(enter_type);
                                paramBean.setUser_guardian(liveRoomMsgBean.getUser_guardian());
                                paramBean.setUser_Id(liveRoomMsgBean.getUser_id());
                                giftAnimationManager.addGift(paramBean);
                            }
                            livingView.addHeadImage(liveRoomMsgBean);
                        }
                        break;
                    // Gifts produce both a chat line and an animation.
                    case LIVE_GIFT:
                    case LIVE_GIFT_BOX:
                        livingView.addChatEntity(livingView.toChatEntity(message));
                        showGiftFromJson(jsonObject.toString());
                        break;
                    case LIVE_LEAVE:
                        livingView.removeHeadImage(liveRoomMsgBean);
                        break;
                    case LIVE_REFRESH:
                        livingView.updateRoomInfo(liveRoomMsgBean);
                        break;
                    case LIVE_LUCK_TURNTABLE_NEW:
                    case LIVE_JOIN_FANS:
                    case LIVE_JOIN_GUARDIAN:
                    case LIVE_FOLLOW:
                    case ROOM_TOAST_LOTTERY:
                    case LIVE_TREASURE_BOX:
                        livingView.addChatEntity(livingView.toChatEntity(message));
                        break;
                    case ROOM_TOAST_JOIN_FANS:
                    case ROOM_TOAST_GUARDIAN:
                    case ROOM_TOAST_LUCK_GAME_ALL:
                    case ROOM_TOAST_TREASURE_BOX_ALL:
                        // For broadcast toasts, switch B limits the chat line to messages whose
                        // from_roomid equals this room. With the switch off, every room's toast is
                        // shown. For example, with B on, a toast from room 12 in room 15 is
                        // dropped.
                        if (AppFlags.isSwitchBEnabled(mContext)) {
                            if (roomId.equals(liveRoomMsgBean.getFrom_roomid())) {
                                livingView.addChatEntity(livingView.toChatEntity(message));
                            }
                        } else {
                            livingView.addChatEntity(livingView.toChatEntity(message));
                        }
                        break;
                    case ROOM_TOAST_SEND_GIFT_ALL:
                    case ROOM_TOAST_GIFT_BOX_ALL:
                        if (AppFlags.isSwitchBEnabled(mContext)) {
                            if (roomId.equals(liveRoomMsgBean.getFrom_roomid())) {
                                livingView.addChatEntity(livingView.toChatEntity(message));
                            }
                        } else {
                            livingView.addChatEntity(livingView.toChatEntity(message));
                        }
                        // Switch A filters the animation in the same way that switch B filters the
                        // chat line, and the two are checked independently. With B off and A on, a
                        // gift broadcast from another room appears in chat but does not animate.
                        if (AppFlags.isSwitchAEnabled(mContext)) {
                            if (roomId.equals(liveRoomMsgBean.getFrom_roomid())) {
                                showGiftFromJson(jsonObject.toString());
                            }
                        } else {
                            showGiftFromJson(jsonObject.toString());
                        }
                        break;
                    case ROOM_TOAST_SEND_LUCKY_BIG_AWARD_ALL:
                        // Big-award broadcasts are always animated here; showLuckyBigAward marks
                        // whether they came from this room.
                        showLuckyBigAward(jsonObject.toString());
                        break;
                    case ROOM_SWEET_INFO:
                        LiveSweetBean liveSweetBean = gson.fromJson(jsonObject, LiveSweetBean.class);
                        // The numeric roomid is turned into a string before comparing it with the
                        // bound room id, so only this room's sweet value is applied.
                        if (liveItem.getRoom_id().equals(String.valueOf(liveSweetBean.getRoomid()))) {
                            livingView.updateSweet(liveSweetBean);
                        }
                        break;
                    case ROOM_TOAST_FOCUS_CARD:
                    case ROOM_TOAST_SWEET_BREAKTHROUGH_CLEARANCE:
                        // During a PK, the PK background is cleared instead of showing the
                        // breakthrough. In either case a chat line is added, even when the payload
                        // parses to null.
                        SweetBreakthroughInfoEvent breakthroughInfo = gson.fromJson(jsonObject, SweetBreakthroughInfoEvent.class);
                        if (breakthroughInfo != null) {
                            if (pkBean != null) {
                                livingView.clearPkBg();
                            } else {
                                livingView.showSweetBreakthrough(breakthroughInfo);
                            }
                        }
                        livingView.addChatEntity(livingView.toChatEntity(message));
                        break;
                    case ROOM_TOAST_SWEET_BREAKTHROUGH_CRIT:
                        livingView.addChatEntity(livingView.toChatEntity(message));
                        break;
                    case ROOM_TOAST_TRUMPET_HTML:
                        messageHandler.addMessage(liveRoomMsgBean);
                        break;
                    case LIVE_PK_START:
                        // Stores the new PK, tears down the previous PK view, logs event 5 (finish
                        // logs 6), restarts the presenter flow and hides the PK overlay. Level
                        // badges are shown only for pk_type 4. The scores and lead states start
                        // again from zero.
                        pkBean = gson.fromJson(jsonObject, RoomPKBean.class);

                        onRoomClosed();
                        mPresenter.sendPkLog(pkBean == null ? 0 : pkBean.getPkId(), 5,
                                StringDecoder.decode(""), Integer.parseInt(UserSessionManager.getInstance(mContext).getUserId2()), roomId);
                        mPresenter.onLiveStarted();
                        isPkCritical = false;
                        livingView.handlePkBean(pkBean);
                        livingView.setPkVisible(false);
                        if (pkBean.getPk_type() == 4) {
                            livingView.updatePkLevels(pkBean.getSelf_pk_level(), pkBean.getRival_pk_level(),true);
                        }else{
                            livingView.updatePkLevels(null,null,false);
                        }
                        selfFighting = 0;
                        rivalFighting = 0;
                        lastPkState = 0;
                        currentPkState = 0;
                        livingView.clearPkBg();
                        break;
                    case LIVE_PK_REVENGER:
                        // Unlike LIVE_PK_START, a revenge round shows both sides' PK message and
                        // makes the PK overlay visible right away, with levels cleared.
                        pkBean = gson.fromJson(jsonObject, RoomPKBean.class);
                        mPresenter.onLiveStarted();
                        isPkCritical = false;
                        livingView.updatePkLevels(null,null,false);
                        handlePkMessage(new PKMessageBean(pkBean.getUid(), pkBean.getAvatar(), pkBean.getNickname(),
                                pkBean.getPk_avatar(),pkBean.getPk_nickname()), true);
                        livingView.handlePkBean(pkBean);
                        livingView.setPkVisible(true);
                        selfFighting = 0;
                        rivalFighting = 0;
                        lastPkState = 0;
                        currentPkState = 0;
                        break;
                    case LIVE_PK_PREPARE:
                        PKMessageBean pkMessageBean = gson.fromJson(jsonObject, PKMessageBean.class);
                        // The presenter decides how to answer a PK invitation.
                        mPresenter.onPkResponse(pkMessageBean);
                        break;
                    case LIVE_PK_RESULT:
                        // Saves this side's new level on liveItem so LIVE_PK_FINISH can show it
                        // after pkBean is cleared. The lead state is forced back to 0 and
                        // announced.
                        RoomPKResultBean resultBean = gson.fromJson(jsonObject, RoomPKResultBean.class);
                        livingView.handlePkResult(resultBean);
                        if(resultBean.getSelf_pk_level() != null){
                            liveItem.setPk_level_info(resultBean.getSelf_pk_level());
                        }
                        livingView.updatePkLevels(resultBean.getSelf_pk_level(), resultBean.getRival_pk_level(),false);
                        isPkCritical = false;
                        mPresenter.onPkRecovered();
                        mPresenter.updatePkState(0);
                        mPresenter.notifyPkStateChanged();
                        break;
                    case LIVE_PK_FINISH:
                        // A pkId of -1 or 0 ends whatever PK is running. Any other id ends it only
                        // if it matches the current PK. For example, with PK 42 running, a finish
                        // for 41 is ignored, while a finish for 0 is processed. The presenter
                        // calls run before pkBean is set to null, because they read its id.
                        if (liveRoomMsgBean.getPkId() == -1 || liveRoomMsgBean.getPkId() == 0 || (pkBean != null && liveRoomMsgBean.getPkId() == pkBean.getPkId())) {
                            // roomId is parsed as an int here, so this step needs a numeric room
                            // id.
                            mPresenter.setPkConnectStatus(pkBean == null ? 0 : pkBean.getPkId(), Integer.parseInt(roomId));
                            mPresenter.onPkRoomReady(pkBean);
                            mPresenter.sendPkLog(pkBean == null ? 0 : pkBean.getPkId(), 6,
                                    StringDecoder.decode(""), Integer.parseInt(UserSessionManager.getInstance(mContext).getUserId2()), roomId);
                            pkBean = null;
                            livingView.pauseSweet();
                            livingView.updatePkLevels(liveItem.getPk_level_info(),null,false);
                            isPkCritical = false;
                            livingView.showSweetBreakthrough((SweetBreakthroughInfoEvent) null);
                        }
                        break;
                    case LIVE_PK_GIFT_LIMIT:
                        livingView.setPkMessage(liveRoomMsgBean.getMsg());
                        break;
                    // When baoji is 1, the lead is recomputed from the stored scores. For example,
                    // with self 300 and rival 200 the state becomes 1; if the last state was 0,
                    // notifyPkStateChanged fires and lastPkState becomes 1. When baoji is 0, the
                    // state is left untouched.
                    case LIVE_PK_CRITICAL:
                        livingView.showSuperTime(liveRoomMsgBean.getMsg(), liveRoomMsgBean.getBaoji() == 1);
                        isPkCritical = liveRoomMsgBean.getBaoji() == 1;
                        if (isPkCritical) {
                            if (selfFighting == rivalFighting) {
                                currentPkState = 0;
                                mPresenter.updatePkState(0);
                            } else {
                                currentPkState = selfFighting > rivalFighting ? 1 : 2;//己方优势 对方优势
                                mPresenter.updatePkState(selfFighting > rivalFighting ? 1 : 2);
                            }
                            if (lastPkState != currentPkState) {
                                mPresenter.notifyPkStateChanged();
                            }
                            lastPkState = currentPkState;
                        }
                        break;
                    case LIVE_PK_FIX_TIME:
                        RoomFixTimeBean fixTimeBean = gson.fromJson(jsonObject, RoomFixTimeBean.class);
                        livingView.startCountDown(fixTimeBean.getCount_down(), true, isPkCritical);
                        break;
                    case LIVE_PK_UPDATE:
                        RoomPKUpdateBean pkUpdateBean = gson.fromJson(jsonObject, RoomPKUpdateBean.class);
                        livingView.handlePkUpdate(pkUpdateBean);
                        // An update belongs to this side when its anchor_id equals the session
                        // user's id; otherwise it is the rival's score. The lead is recomputed
                        // only during critical time. For example, with both scores at 500 the
                        // state is 0 and no notification fires if it was already 0.
                        if (UserSessionManager.getInstance(mContext).getUserId2().equals(pkUpdateBean.getAnchor_id())) {
                            selfFighting = pkUpdateBean.getFighting();
                        } else {
                            rivalFighting = pkUpdateBean.getFighting();
                        }
                        if (isPkCritical) {
                            if (selfFighting == rivalFighting) {
                                currentPkState = 0;
                                mPresenter.updatePkState(0);
                            } else {
                                currentPkState = selfFighting > rivalFighting ? 1 : 2;//己方优势 对方优势
                                mPresenter.updatePkState(selfFighting > rivalFighting ? 1 : 2);
                            }
                            if (lastPkState != currentPkState) {
                                mPresenter.notifyPkStateChanged();
                            }
                            lastPkState = currentPkState;
                        }
                        break;
                    case LIVE_PK_CONNECT_ERROR:
                        livingView.stopPk();
                        // Stops the PK display. A status other than 1 also asks the presenter to
                        // push again.
                        if (liveRoomMsgBean.getStatus() != 1) {
                            mPresenter.onPushRequested();
                        }
                        break;
                    case LIVE_PET_RAMPAGE_STATUS:
                        LiveRoomPetStatusBean petStatusBean = gson.fromJson(jsonObject, LiveRoomPetStatusBean.class);
                        // The event and rampage flag apply only when roomid or from_roomid is this
                        // room. The chat line appears only for status 1, and with switch B on it
                        // is also limited to this room.
                        if (liveItem.getRoom_id().equals(petStatusBean.getRoomid())
                                || liveItem.getRoom_id().equals(petStatusBean.getFrom_roomid())) {
                            EventBus.getDefault().post(petStatusBean);
                            livingView.setRampageFlag(petStatusBean.getStatus() == 1);
                        }
                        if (petStatusBean.getStatus() == 1) {
                            if (AppFlags.isSwitchBEnabled(mContext)) {
                                if (liveItem.getRoom_id().equals(petStatusBean.getRoomid())
                                        || liveItem.getRoom_id().equals(petStatusBean.getFrom_roomid())) {
                                    livingView.addChatEntity(livingView.toChatEntity(message));
                                }
                            } else {
                                livingView.addChatEntity(livingView.toChatEntity(message));
                            }
                        }
                        break;
                    case LIVE_PET_FOOD_PRIZE:
                        LiveRoomPetStatusBean petStatusBean1 = gson.fromJson(jsonObject, LiveRoomPetStatusBean.class);
                        // With switch B on, the prize line is shown only for this room's roomid;
                        // otherwise every prize line is shown.
                        if (AppFlags.isSwitchBEnabled(mContext)) {
                            if (liveItem.getRoom_id().equals(String.valueOf(petStatusBean1.getRoomid()))) {
                                livingView.addChatEntity(livingView.toChatEntity(message));
                            }
                        } else {
                            livingView.addChatEntity(livingView.toChatEntity(message));
                        }
                        break;
                    case LIVE_PET_FOOD_PRIZE_MORE:
                        livingView.addChatEntity(livingView.toChatEntity(message));
                        break;
                    case LIVE_QIX_ATTACK_REWARD:
                        QIXInfoBean qixInfoBean = gson.fromJson(jsonObject, QIXInfoBean.class);
                        // Attack rewards follow the same switch B filter, matched on from_roomid.
                        if (AppFlags.isSwitchBEnabled(mContext)) {
                            if (liveItem.getRoom_id().equals(String.valueOf(qixInfoBean.getFrom_roomid()))) {
                                livingView.addChatEntity(livingView.toChatEntity(message));
                            }
                        } else {
                            livingView.addChatEntity(livingView.toChatEntity(message));
                        }
                        break;
                    case LIVE_QIX_KILL_REWARD:
                        QIXInfoBean qixInfoBean1 = gson.fromJson(jsonObject, QIXInfoBean.class);
                        if (AppFlags.isSwitchBEnabled(mContext)) {
                            if (liveItem.getRoom_id().equals(String.valueOf(qixInfoBean1.getFrom_roomid()))) {
                                livingView.addChatEntity(livingView.toChatEntity(message));
                            }
                        } else {
                            livingView.addChatEntity(livingView.toChatEntity(message));
                        }
                        // The kill-reward animation is always queued, even when switch B has
                        // filtered out the chat line.
                        GiftAnimationParamBean paramBean = new GiftAnimationParamBean();
                        paramBean.setMsgType(CustomerNotificationMsgType.LIVE_QIX_KILL_REWARD.getType());
                        paramBean.setAvatar(qixInfoBean1.getAvatar());
                        paramBean.setUserAvatar(qixInfoBean1.getUser_avatar());
                        paramBean.setNickname(qixInfoBean1.getNickname());
                        paramBean.setUser_nickname(qixInfoBean1.getUser_nickname());
                        paramBean.setsVagUrl(qixInfoBean1.getSvg_url());
                        giftAnimationManager.addGift(paramBean);
                        break;
                    case LIVE_QIX_ATTACK_VALUE:
                        // The raw JSON is wrapped and posted on EventBus, leaving any
                        // interpretation to subscribers. LIVE_LOTTERY_TO_H5 does the same below.
                        QIXInfoBean qixInfoBean2 = new QIXInfoBean();
                        qixInfoBean2.setJson(jsonObject.toString());
                        EventBus.getDefault().post(qixInfoBean2);
                        break;
                    case LIVE_LOTTERY_TO_H5:
                        LotteryH5 lotteryH5 = new LotteryH5();
                        lotteryH5.setJson(jsonObject.toString());
                        EventBus.getDefault().post(lotteryH5);
                        break;
                    case LIVE_QIX_WEAKNESS:
                        String message_ = StringDecoder.decode("");
                        QIXInfoBean qixInfoBean3 = gson.fromJson(jsonObject, QIXInfoBean.class);
                        // A cancelable notice with only a right button, whose click does nothing.
                        MessageDialog dialog = new MessageDialog(mContext);
                        dialog.setTitle(StringDecoder.decode(""));
                        dialog.setContent(message_);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setRightText(StringDecoder.decode(""));
                        dialog.setDialogListener(new MessageDialogListener() {
                            @Override
                            public void OnLeftClickListener() {
                            }

                            @Override
                            public void OnRightClickListener() {
                            }
                        });
                        dialog.create().show();
                        break;
                    case LIVE_PK_SMOKE:
                        PKRanGiftBean smokeGiftBean = gson.fromJson(jsonObject, PKRanGiftBean.class);
                        // A pk_mask of 1 turns the smoke mask on; any other value turns it off.
                        livingView.setPkMask(smokeGiftBean.getPk_mask() == 1);
                        break;
                    case LIVE_PK_BUFF:
                        PKRanGiftBean ranGiftBean = gson.fromJson(jsonObject, PKRanGiftBean.class);
                        // Starts the buff named by the payload for its given duration.
                        livingView.startPkBuff(ranGiftBean.getBuff(), ranGiftBean.getDuration());
                        break;
                    case ROOM_PK_HELP_TO_ANCHOR:
                        livingView.showHelpAvatar(liveRoomMsgBean.getAvatar());
                        break;
                    case ROOM_PK_HELP_RED:
                        livingView.showHelpRed();
                        livingView.addChatEntity(livingView.toChatEntity(message));
                        break;
                    case LIVE_WARN_OR_ILLEGAL:
                        // Type 8 shows the server's warning text in a dialog that cannot be
                        // cancelled. Type 11 closes the room with code 2 and the server's message.
                        // Other types are ignored.
                        if (liveRoomMsgBean.getType() == 8) {
                            CommonDialog.CommonDialogBuilder dialog1 = new CommonDialog.CommonDialogBuilder(this);
                            dialog1.setTitle(StringDecoder.decode(""));
                            dialog1.setMessage(liveRoomMsgBean.getMsg());
                            dialog1.setPositiveText(StringDecoder.decode(""));
                            dialog1.setGravity(Gravity.CENTER);
                            dialog1.setDialogClickListener(new CommonDialog.DialogClickListener() {
                                @Override
                                public void onPosClick() {
                                }

                                @Override
                                public void onNegClick() {
                                }
                            });
                            dialog1.setCancelable(false);
                            dialog1.build().show();
                        } else if (liveRoomMsgBean.getType() == 11) {
                            mPresenter.closeLiveRoom(userId, 2, liveRoomMsgBean.getMsg());
                        }
                        break;
                    case LIVE_FLOAT_WINDOW:
                        LiveRoomMsgForWindow forWindow = gson.fromJson(jsonObject, LiveRoomMsgForWindow.class);
                        livingView.updateRankWindows(forWindow);
                        break;
                    case LIVE_LOTTERY_START_FINISH:
                        LiveLotteryBean lotteryBean = gson.fromJson(jsonObject, LiveLotteryBean.class);
                        // Status 1 marks a draw in progress, which switches the hang-up
                        // confirmation to the draw dialog.
                        isDrawing = lotteryBean.getStatus() == 1 ? true : false;
                        livingView.updateLottery(lotteryBean);
                        break;
                    case MID_AUTUMN_USER_GET_lIVE_ROOM:
                        MidAutumnUserGetBean userGetBean = gson.fromJson(jsonObject, MidAutumnUserGetBean.class);
                        // Only the user whose id equals uid sees the reward dialog; everyone gets
                        // the chat line.
                        if (UserSessionManager.getInstance(mContext).getUserId2().equals(userGetBean.getUid())) {
                           new MidAutumnUserDialog(mContext,userGetBean).show();
                        }
                        livingView.addChatEntity(livingView.toChatEntity(message));
                        break;
                    case MID_AUTUMN_ANCHOR_GET:
                        MidAutumnAnchorGetBean getBean = gson.fromJson(jsonObject, MidAutumnAnchorGetBean.class);
                        // The anchor reward is queued as an animation carrying the user, the
                        // anchor and the record ids, and also added to chat.
                        GiftAnimationParamBean paramBean1 = new GiftAnimationParamBean();
                        paramBean1.setMsgType(CustomerNotificationMsgType.MID_AUTUMN_ANCHOR_GET.getType());
                        paramBean1.setAvatar(getBean.getAvatar());
                        paramBean1.setUserAvatar(getBean.getUser_avatar());
                        paramBean1.setNickname(getBean.getNickname());
                        paramBean1.setUser_nickname(getBean.getUser_nickname());
                        paramBean1.setText2(getBean.getText2());
                        paramBean1.setUid(getBean.getUid());
                        paramBean1.setAnchor_id(getBean.getAnchor_id());
                        paramBean1.setRecord_id(getBean.getRecord_id());
                        giftAnimationManager.addGift(paramBean1);
                        livingView.addChatEntity(livingView.toChatEntity(message));
                        break;
                    case ROOM_COMMON_FESTIVAL_DIALOG:
                        YRCommonFestivalBean festivalBean = gson.fromJson(jsonObject, YRCommonFestivalBean.class);
                        livingView.showFestivalDialog(festivalBean, userId, roomId, isManager);
                        break;
                    case LIVE_VIEW_ERROR:
                        // A view error asks the presenter to resume the live stream.
                        mPresenter.onLiveResumed();
                        break;
                }
            } else {
                livingView.addChatEntity(livingView.toChatEntity(message));
            }
        }
    }

    @Override
    public void bindLiveItem(LiveItemBean liveItem) {
        this.liveItem = liveItem;
        isLiveActive = true;
        isDrawing = liveItem.getDraw_data().getStatus() == 1;
        livingView.bindLiveItem(liveItem, true);
        livingView.updateSweet(liveItem.getSweet());
        livingView.setupFloatBanner(liveItem.getFloat_icon());
        checkManagerStatus();

    }

    @Override
    public void showCloseRoomInfo(final CloseRoomInfo closeInfo) {
        // The gate is closed first so messages arriving during or after the switch are ignored.
        // The live page is then hidden and the closing page filled.
        isLiveActive = false;
        messageHandler.reset();
        closingPageLayout.setVisibility(View.VISIBLE);
        livingPageLayout.setVisibility(View.GONE);
        closingNicknameText.setVisibility(View.GONE);
        closingAnchorInfoLayout.setVisibility(View.VISIBLE);
        closingCreditText.setText("" + closeInfo.getCredit());
        closingFansNumText.setText("" + closeInfo.getFans_num());
        closingOnlineNumText.setText("" + closeInfo.getOnline_num());
        closingOnlineDurationText.setText(StringDecoder.decode("") + closeInfo.getDuration());
        closingNicknameText.setText(liveItem.getAnchor_nickname());
        // The close note is shown at 12 sp only when the server sends non-empty text. Otherwise
        // the view keeps its layout visibility.
        if (!TextUtils.isEmpty(closeInfo.getCloseInfo())) {
            closingContentText.setVisibility(View.VISIBLE);
            closingContentText.setTextSize(12);
            closingContentText.setText(closeInfo.getCloseInfo());
        }
        ImageLoader.displayImage(mContext, liveItem.getAnchor_avatar(), closingPortraitImage);
        allSendUserNumText.setText(closeInfo.getUser_donate().getNum() + StringDecoder.decode(""));
        closingGiftUserLayout.setVisibility(View.VISIBLE);
        // At most four donors go in the grid; for example, seven donors show the first four, while
        // the more link opens all seven. An empty list shows the empty text and hides both the
        // grid and the link.
        if (closeInfo.getUser_donate().getList().size() > 0) {
            emptyText.setVisibility(View.GONE);
            giftSendRecyclerView.setVisibility(View.VISIBLE);
            List<UserDonateBean> donateList;
            if (closeInfo.getUser_donate().getList().size() > 4) {
                donateList = closeInfo.getUser_donate().getList().subList(0, 4);
            } else {
                donateList = closeInfo.getUser_donate().getList();
            }
            UserDonateAdapter donateAdapter = new UserDonateAdapter(donateList);
            giftSendRecyclerView.setAdapter(donateAdapter);
            donateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.iv_user_avatar) {
                        // position indexes donateList, the same list the adapter was built from.
                        Navigator.openRouteWithValue(mContext, donateList.get(position).getUid());
                    }
                }
            });
            moreUserListText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ThankUserListActivity.class);
                    // Passes the full donor list. The cast requires the runtime list to be
                    // Serializable.
                    intent.putExtra(StringDecoder.decode(""), (Serializable) closeInfo.getUser_donate().getList());
                    mContext.startActivity(intent);
                }
            });
        } else {
            emptyText.setVisibility(View.VISIBLE);
            giftSendRecyclerView.setVisibility(View.GONE);
            moreUserListText.setVisibility(View.GONE);
        }
    }

    @Override
    public void openPkArena(PKMessageBean message) {
        Intent intent = new Intent(mContext, PKArenaActivity.class);
        intent.putExtra(StringDecoder.decode(""), 1);
        intent.putExtra(StringDecoder.decode(""), message.getPkId());
        intent.putExtra(StringDecoder.decode(""), message.getAvatar());
        intent.putExtra(StringDecoder.decode(""), message.getNickname());
        intent.putExtra(StringDecoder.decode(""), message.getMatch_type());
        intent.putExtra(StringDecoder.decode(""), message.getSame_level());
        startActivity(intent);
    }

    /**
     * 更新动画
     *
     * @param svgUrl       特效地址
     * @param animDuration 持续时间
     */
    public void requestRoomAction(String svgUrl, int animDuration, boolean immediate) {
        // showGiftFromJson passes immediate as true for gift type 10 and false for type 9. The
        // download and playback are left to the presenter.
        mPresenter.downloadSticker(svgUrl, animDuration, immediate);
    }

}
