/*
 * Drives the on-screen layer of one live-stream room. It inflates the room page into a host
 * container and shows the anchor's stream, chat, viewer avatars, rank marquees, banners and game
 * entries, while a LiveRoomPkView it owns draws all PK state. The constructor registers on
 * EventBus and builds every view, attachView puts the page on screen, and bindLiveItem must supply
 * the room bean before anything that reads liveItem runs, because most handlers and senders use it
 * directly. Chat arrives as IM room messages converted by toChatEntity and leaves through
 * sendChatMessage, sometimes after the sendCustomMessage remote check; both sides feed the shared
 * chatEntities list through addChatEntity. CountDownTimers drive the task, lottery,
 * festival-dialog and sweet-breakthrough displays, and onDestroyView unregisters from the bus and
 * releases the player, PK view and breakthrough window.
 */
package com.wellanix.agora.view.liveroom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.AgoraManager;
import com.evdedex.Navigator;
import com.evdedex.R;
import com.wellanix.agora.live.api.LiveRoomApi;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.HeadImageBean;
import com.wellanix.agora.bean.LiveItemBean;
import com.wellanix.agora.bean.LiveLotteryBean;
import com.wellanix.agora.bean.LiveRoomBannerBean;
import com.wellanix.agora.bean.LiveRoomMsgBean;
import com.wellanix.agora.bean.LiveRoomMsgForWindow;
import com.wellanix.agora.bean.LiveRoomPetStatusBean;
import com.wellanix.agora.bean.LiveRoomSweetCritBean;
import com.wellanix.agora.bean.LiveSweetBean;
import com.wellanix.agora.bean.LiveTaskBean;
import com.wellanix.agora.bean.MidAutumnAnchorGetBean;
import com.wellanix.agora.bean.MidAutumnUserGetBean;
import com.wellanix.agora.bean.NormalActivityBean;
import com.wellanix.agora.bean.PKLevelInfoBean;
import com.wellanix.agora.bean.PKMessageBean;
import com.wellanix.agora.bean.QIXInfoBean;
import com.wellanix.agora.bean.QiNiuMessageBean;
import com.wellanix.agora.bean.RoomPKBean;
import com.wellanix.agora.bean.RoomPKResultBean;
import com.wellanix.agora.bean.RoomPKUpdateBean;
import com.wellanix.agora.bean.SendMsgBean;
import com.wellanix.agora.bean.TrumpetBean;
import com.wellanix.agora.bean.YRChatEntity;
import com.evdedex.business.live.liveroom.LiveRoomDialogHelper;
import com.evdedex.business.live.liveroom.LiveRoomHeadAdapter;
import com.evdedex.business.live.liveroom.LiveRoomMessageAdapter;
import com.wellanix.agora.business.p2p.game.GameLotteryActivity;
import com.evdedex.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.evdedex.agora.business.p2p.game.MagicCard.GameMagicCardActivity;
import com.wellanix.agora.dialog.liveuserinfo.leaverecommend.LeaveRecommendDialog;
import com.evdedex.agora.dialog.liveuserinfo.banner.BannerImageLoader;
import com.evdedex.agora.dialog.liveuserinfo.banner.LiveItemIconLoader;
import com.wellanix.agora.event.ChatRoomATMessageEvent;
import com.wellanix.agora.event.RoomFollowChangeEvent;
import com.wellanix.agora.live.sweet.breakthrough.BreakthroughAdapter;
import com.wellanix.agora.live.sweet.breakthrough.BreakthroughWindow;
import com.wellanix.agora.dialog.InputMessageDialog;
import com.wellanix.agora.dialog.SweetBreakthroughDialog;
import com.evdedex.utils.AppFlags;
import com.evdedex.utils.CommonUtils;
import com.evdedex.utils.ScrollSpeedLinearLayoutManger;
import com.wellanix.agora.widget.ClearScreenLayout;
import com.wellanix.agora.widget.HeartView;
import com.dralefen.StringDecoder;
import com.meldenex.livemodule.LiveRouter;
import com.welletec.base.utils.BrandText;
import com.app.base.AppInitManager;
import com.app.base.bean.YRCommonFestivalBean;
import com.welletec.base.dialog.FestivalDialog;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvonix.messagecenter.bean.IMUserInfoBean;
import com.velvonix.messagecenter.util.IMMessageUtil;
import com.netease.nim.uikit.dict.CustomerActJumpType;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.solsarex.player.playback.PlayerWrapper;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.SweetBreakthroughInfoEvent;
import com.alrirel.usermanager.model.ATUserInfoBean;
import com.alrirel.usermanager.model.ChatTagBean;
import com.alrirel.usermanager.model.FansClubConfig;
import com.alrirel.usermanager.model.UserInfo;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.LogUtil;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.StrokeTextView;
import com.ixbelio.uikit.customizemarqueeview.CustomizeMarqueeView;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.ixbelio.uikit.dialog.MessageDialog;
import com.ixbelio.uikit.marqueeview.MarqueeView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements View.OnClickListener so that `this` can be handed to many child views as their
 * listener. Every view wired this way ends in onClick, which only forwards to the outside
 * listener. Views given their own anonymous listeners, such as the comment button, the heart area
 * and the top-one avatar, do not pass through it.
 */
public class LiveRoomView implements View.OnClickListener {

    // region 直播间直播中业务的业务
    // 底部布局
    private View livingPageView;
    /**
     * 滑动关闭的layout
     */
    private ClearScreenLayout clearScreenLayout;
    /**
     * Holds the pulled stream's player view in normal mode, or the full-size PK SurfaceView after
     * setPkSurface. setPkVideo, setPkSurface and clearPkView empty it with removeAllViews before
     * anything new goes in.
     */
    private RelativeLayout largeVideoLayout;
    private FrameLayout loveAnchorTouchLayout;
    /**
     * Parent layout handed to LiveRoomPkView, which inflates and manages its own PK widgets inside
     * it.
     */
    private FrameLayout pkViewContainer;
    /**
     * Every PK display call goes through this object. It is created once in initViews and released
     * by both stopPk and onDestroyView.
     */
    private LiveRoomPkView pkPresenter;
    private HeartView heartView;
    private ImageView avatarView;
    private ImageView followSwitchView;
    private TextView anchorNameText;
    private TextView weekBalanceText;
    private RelativeLayout userInfoLayout;
    private TextView onlineCountText;
    private ImageView coverImage;
    private TextView commentButton;
    /**
     * Created in initViews and shared with pkPresenter. showLiveRoom recreates it if it is null,
     * hideLargeVideoPlayer pauses it, releaseViews resumes it and onDestroyView releases it.
     */
    private PlayerWrapper largeVideoPlayer;
    private RecyclerView headListView;
    private LiveRoomHeadAdapter headListAdapter;
    private RecyclerView chatListView;
    private LiveRoomMessageAdapter chatAdapter;
    /**
     * Created lazily by handleSweetBreakthrough, so it stays null until the first event with a
     * positive second count arrives. Every caller null-checks it before pause or release.
     */
    private BreakthroughWindow sweetBreakthroughPresenter2;
    /**
     * Backing list for the chat RecyclerView. The same instance is given to chatAdapter at
     * construction and again through setMessages. addChatEntity caps its size, and bindLiveItem
     * clears it when a viewer enters a new room first.
     */
    private ArrayList<YRChatEntity> chatEntities = new ArrayList<>();

    /**
     * Comment-gate state written by updateCommentState and setCommentMode. While either flag is
     * set, the comment button and @-mention events do not open the input dialog directly.
     */
    private boolean isGiftPending = false;
    private boolean isTextPendingFlag = false;
    /**
     * End time of the gift-based restriction, as text. The comment button parses it with a
     * StringDecoder pattern and compares it with the current time.
     */
    private String pendingDateText = "";
    private ImageView newGameIcon;

    //最低层的拖拽container
    private ViewGroup container;
    //banner
    private List<LiveRoomBannerBean> bannerList;
    /**
     * Shows the list fetched by loadBanners. activityBannerView below shows the float icons of the
     * bound room instead.
     */
    private Banner floatBanner;
    private Banner activityBannerView;
    //推流全屏
    private SurfaceView pkSurfaceView;
    //蒙版清屏
    private RelativeLayout needHideLayout;
    /**
     * A left swipe on the clear-screen layout triggers this icon's click programmatically, so both
     * gestures open the same all-banner action through onClick.
     */
    private ImageView showAllBannerIcon;
    private LinearLayout showBannerLayout;
    private SVGAImageView beautyGiftView;
    private RelativeLayout rechargeGuideLayout;
    private ImageView pkEntryIcon;
    private TextView roomTaskTimerText;
    private RelativeLayout taskInfoLayout;
    private View rechargeTipView;
    private RelativeLayout rechargeTaskLayout;
    private ImageView rechargeTipIcon;
    private ImageView top1BgView, top1AvatarView;
    /**
     * Uid of the current top-one viewer, or 0 when there is none. The avatar's click handler reads
     * it at click time and does nothing on 0.
     */
    private int topOneUid = 0;

    private ImageView taskIcon;
    private ImageView lotteryIcon;
    private TextView lotteryTimerText;
    private RelativeLayout lotteryInfoLayout;
    //烽火
    private ImageView rampageFlagIcon;
    /**
     * Room bean set by bindLiveItem. Click callbacks, senders and banner listeners dereference it
     * without checks, so it must be bound before the page can be used.
     */
    private LiveItemBean liveItem;
    //甜蜜突破倒计时
    private CountDownTimer sweetTimer;

    //判断是否是主播
    private boolean isAnchorView;
    //任务id
    private int currentTaskId;
    /**
     * Flag passed through to showLotteryResult calls and into the chat tag built by
     * sendChatMessage. Only setSendFlag writes it.
     */
    private boolean sendFlag;

    //PK等级
    private TextView levelText;
    private ImageView levelIcon;
    private StrokeTextView levelNumberText;
    private ImageView levelBgView;
    private RelativeLayout selfPkBgLayout;
    private LinearLayout levelMoreWinLayout;
    private TextView levelWinNumberText;

    /**
     * Host activity. It is passed to LiveRoomPkView, LiveRoomDialogHelper and BreakthroughWindow.
     */
    private YRBaseActivity activity;
    /**
     * Snapshot of the logged-in user, taken once in initViews. sendChatMessage, addPkChatEntity,
     * updatePkMessage and the recharge check in bindLiveItem read it, so profile changes made
     * after construction are not seen here.
     */
    private UserInfo userInfo;
    /**
     * Opens every dialog and web page this view triggers, including the input, gift,
     * lottery-result, invite and leave-recommend dialogs. It is created in initViews before the
     * chat adapter callbacks that use it.
     */
    private LiveRoomDialogHelper liveRoomPresenter;

    /**
     * Same view as the guard/fans button. bindClickListeners shows it only when the pet config
     * exists and open_pet equals 1.
     */
    private ImageView petEntryIcon;
    /**
     * Remaining lottery seconds, updated on every tick of lotteryCountDown and reset to 0 when it
     * finishes.
     */
    private int lotteryCountdownSeconds;
    //任务剩余时间
    private int taskCountdownSeconds = 0;
    /**
     * Task countdown. updateTask cancels and replaces it on each call, and onDestroyView cancels
     * it.
     */
    private CountDownTimer taskCountDown;
    /**
     * Lottery countdown. updateLottery cancels any earlier instance before starting a new one or
     * hiding the panel.
     */
    private CountDownTimer lotteryCountDown;

    //弹窗
    private FestivalDialog festivalDialog;
    /**
     * Auto-dismiss timer for festivalDialog. cancelTaskTimer cancels it and sets it to null.
     */
    private CountDownTimer dialogCountDown;
    /**
     * Five-second auto-close timer for the sweet-breakthrough dialog. cancelPopupTimer cancels it
     * and sets it to null.
     */
    private CountDownTimer popupCountDown;
    /**
     * Background rows of the three rank marquees. refreshMarquees and updateRankWindows hide or
     * show a whole row at a time.
     */
    private LinearLayout marqueeBg1Layout,marqueeBg2Layout,marqueeBg3Layout;
    /**
     * Blurred room background. showCover loads the cover into it, and clearPkView resets it to the
     * default PK background.
     */
    private ImageView liveCoverBgView;
    /**
     * Written by the chat decoration's onDraw and consumed by onDrawOver in the same frame, so
     * each saveLayer is matched by exactly one restoreToCount.
     */
    private int layerSaveId; //保存画布的状态ID
    /**
     * One marquee per rank board. Clicking any item opens that board's H5 page for the current
     * anchor.
     */
    private MarqueeView wstarMarquee,rankHourMarquee,anchorMarquee;

    //软键盘弹出时是否已滚动的flag
    private boolean isScrolled = false;
    /**
     * Tag icon and name set by setUserTag and copied into the ChatTagBean of every outgoing chat
     * message.
     */
    private String userTagIcon;
    private String userTagName="";
    /**
     * One of three StringDecoder role values picked in initViews. sendChatMessage compares it to
     * choose between anchor grade and user grade.
     */
    private String userRoles;

    private CustomizeMarqueeView sweetBreakthroughView;
    private FrameLayout sweetBreakthroughLayout;
    /**
     * 是否点击参与活动
     */
    private boolean isLotteryClicked = false;

    /**
     * Order matters: context is taken from the container before initViews needs it, and
     * bindClickListeners runs after initViews because it looks up views that initViews inflated.
     * The EventBus registration made here must be undone by onDestroyView.
     */
    public LiveRoomView(ViewGroup container, boolean isSelf, YRBaseActivity activity) {
        this.activity = activity;
        this.container = container;
        this.context = container.getContext();
        this.isAnchorView = isSelf;
        EventBus.getDefault().register(this);
        initViews();
        bindClickListeners();
    }

    /**
     * Context of the container passed to the constructor. Banner clicks cast it to
     * FragmentActivity, so the container must live inside one.
     */
    private Context context;

    /**
     * Shared listener for all views wired with `this`, and for PK view clicks relayed by the
     * listener set in initViews. When no OnLiveRoomClickListener is set, those clicks have no
     * effect.
     */
    @Override
    public void onClick(View v) {
        if (liveRoomClickListener != null) {
            liveRoomClickListener.onLiveRoomClick(v);
        }
    }

    /**
     * Runs on the main thread when a chat row asks to @ a user. The input dialog opens prefilled
     * with that user only when neither pending flag blocks commenting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChatRoomATMessageEvent(ChatRoomATMessageEvent event) {
        if (!isGiftPending && !isTextPendingFlag) {
            showMessageInput(event.getUsername(), event.getUserId());
        }
    }

    /**
     * Keeps the follow button and liveItem's follow_status in step with follow changes made
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRoomFollowChangeEvent(RoomFollowChangeEvent event) {
        setFollowState(event.isFollow());
    }
    //endregion

    private void initViews() {
        //直播间底部
        userInfo = UserSessionManager.getInstance(context).getUser();
        // Inflated with attachToRoot false so that the container is not changed yet. attachView
        // adds the page later and only once.
        livingPageView = LayoutInflater.from(context).inflate(R.layout.agora_activity_liveroom_livingpage, container, false);
        largeVideoLayout = livingPageView.findViewById(R.id.rl_large_video);
        pkViewContainer = livingPageView.findViewById(R.id.fl_agora_pk_view);

        // The player must exist before pkPresenter is built, because the PK view receives the same
        // PlayerWrapper instance.
        largeVideoPlayer = new PlayerWrapper(context);
        // PK clicks are relayed into this class's onClick, so the outside listener handles PK and
        // room buttons in one place.
        pkPresenter = new LiveRoomPkView(pkViewContainer,isAnchorView,activity,largeVideoPlayer);
        pkPresenter.setOnPkClickListener(new LiveRoomPkView.PkClickListener(){
            @Override
            public void onPkClick(View v) {
                LiveRoomView.this.onClick(v);
            }
        });
        pkPresenter.attachView();
        clearScreenLayout = livingPageView.findViewById(R.id.clear_layout);
        needHideLayout = livingPageView.findViewById(R.id.rl_need_hide_view);
        showAllBannerIcon = livingPageView.findViewById(R.id.iv_show_all_banner_dialog);
        // Gives the clear-screen layout the overlay it hides when the user swipes to clear the
        // screen.
        clearScreenLayout.setHideView(needHideLayout);
        // The left swipe opens the banner list only after loadBanners has stored a non-empty list.
        // Before that bannerList is null and the swipe does nothing.
        clearScreenLayout.setOnLeftSlideListener(new ClearScreenLayout.OnLeftSlideListener() {
            @Override
            public void onLeftSlide() {
                if(bannerList!=null){
                    showAllBannerIcon.performClick();
                }
            }
        });

        heartView = livingPageView.findViewById(R.id.hv_room_love);
        avatarView = livingPageView.findViewById(R.id.civ_portrait);
        followSwitchView = livingPageView.findViewById(R.id.iv_switch_follow);
        top1AvatarView = livingPageView.findViewById(R.id.iv_top1);
        followSwitchView.setOnClickListener(this::onClick);

        // An anchor cannot follow their own room, so the follow switch starts out selected on the
        // anchor's page.
        if (isAnchorView) {
            followSwitchView.setSelected(true);
        }
        anchorNameText = livingPageView.findViewById(R.id.tv_name);
        weekBalanceText = livingPageView.findViewById(R.id.tv_fun_num);
        userInfoLayout = livingPageView.findViewById(R.id.rl_user_info);
        userInfoLayout.setOnClickListener(this);
        onlineCountText = livingPageView.findViewById(R.id.tv_user_list_number);
        coverImage = livingPageView.findViewById(R.id.im_room_live_cover);
        commentButton = livingPageView.findViewById(R.id.tv_comment_button);
        beautyGiftView = livingPageView.findViewById(R.id.im_liveroom_beauty);
        rechargeGuideLayout = livingPageView.findViewById(R.id.rl_liveroom_beauty);
        pkEntryIcon = livingPageView.findViewById(R.id.im_liveroom_pk);
        roomTaskTimerText = livingPageView.findViewById(R.id.tv_room_task_timer);
        taskInfoLayout = livingPageView.findViewById(R.id.rl_task_info);
        rechargeTipView = livingPageView.findViewById(R.id.recharge_tip);
        rechargeTaskLayout = livingPageView.findViewById(R.id.rl_recharge_task);
        rechargeTipIcon = livingPageView.findViewById(R.id.iv_live_room_recharge_tip);
        taskIcon = livingPageView.findViewById(R.id.iv_zb_ic_task);
        floatBanner = livingPageView.findViewById(R.id.banner);
        showBannerLayout = livingPageView.findViewById(R.id.ll_show_banner_dialog);
        top1BgView = livingPageView.findViewById(R.id.iv_top_bg);
        wstarMarquee = livingPageView.findViewById(R.id.mq_title_1);
        rankHourMarquee = livingPageView.findViewById(R.id.mq_title_2);
        anchorMarquee = livingPageView.findViewById(R.id.mq_title_3);

        marqueeBg1Layout = livingPageView.findViewById(R.id.ll_marquee_bg1);
        marqueeBg2Layout = livingPageView.findViewById(R.id.ll_marquee_bg2);
        marqueeBg3Layout = livingPageView.findViewById(R.id.ll_marquee_bg3);
        liveCoverBgView = livingPageView.findViewById(R.id.iv_live_cover_bg);
        lotteryTimerText = livingPageView.findViewById(R.id.tv_room_lottery_timer);
        lotteryInfoLayout = livingPageView.findViewById(R.id.rl_lottery_info);
        lotteryIcon = livingPageView.findViewById(R.id.iv_zb_ic_lottery);
        rampageFlagIcon = livingPageView.findViewById(R.id.iv_live_room_rampage_flag);
        loveAnchorTouchLayout = livingPageView.findViewById(R.id.fl_love_anchor_touch);
        levelText = livingPageView.findViewById(R.id.tv_level_text);
        levelIcon = livingPageView.findViewById(R.id.st_level_icon);
        levelNumberText = livingPageView.findViewById(R.id.st_level_number);
        levelBgView = livingPageView.findViewById(R.id.iv_level_bg);
        selfPkBgLayout = livingPageView.findViewById(R.id.rl_self_pk_bg);
        levelMoreWinLayout = livingPageView.findViewById(R.id.ll_level_more_win_bg);
        levelWinNumberText = livingPageView.findViewById(R.id.tv_level_win_number);

        newGameIcon = livingPageView.findViewById(R.id.v_new_game_icon);
        // Viewers only. Each tap on the heart area plays one heart. The first tap after a room is
        // bound also calls joinSweetGame, and bindLiveItem resets isLotteryClicked so that the
        // next room allows it again.
        if (!isAnchorView) {
            loveAnchorTouchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    heartView.playHeart(1);
                    if(!isLotteryClicked){
                        isLotteryClicked = true;
                        joinSweetGame();
                    }
                }
            });
        }

        activityBannerView = livingPageView.findViewById(R.id.banner_activity);
        sweetBreakthroughView = livingPageView.findViewById(R.id.cmv_sweetBreakthrough);
        sweetBreakthroughLayout = livingPageView.findViewById(R.id.fl_sweet_breakthrough);

        // Sets the placeholder items or hides rows before the click listeners are attached.
        // updateRankWindows later replaces the placeholders with real lists.
        refreshMarquees();
        // The H5 URL is read from app init data at click time, so a refreshed config takes effect
        // without rebuilding the view.
        wstarMarquee.setOnItemClickListener((position, textView) -> {
            openWebPageForAnchor(AppInitManager.getInstance().getAppInitData().getOpen_rank_wstar().getH5_url());
        });
        rankHourMarquee.setOnItemClickListener((position, textView) -> {
            openWebPageForAnchor(AppInitManager.getInstance().getAppInitData().getOpen_rank_hour().getH5_url());
        });

        anchorMarquee.setOnItemClickListener((position, textView) -> {
            openWebPageForAnchor(AppInitManager.getInstance().getAppInitData().getOpen_rank_anchor().getH5_url());
        });

        // isFriend is true for a goddess who is not a live goddess. Example: that user with
        // openFriendsTask equal to 1 gets no task panel. Any other user gets it when they are a
        // live goddess with open_anchor_task equal to 1, or when openLiveTask equals 1.
        boolean isFriend = UserSessionManager.getInstance(context).getUser().isGoddess()&&!UserSessionManager.getInstance(context).getUser().isLiveGoddess();
        int openFriendsTask = AppInitManager.getInstance().getAppInitData().getOpenFriendsTask();
        if(isFriend && openFriendsTask==1){
            taskInfoLayout.setVisibility(View.GONE);
        }else {
            int openLiveTask = AppInitManager.getInstance().getAppInitData().getOpenLiveTask();
            int open_anchor_task = AppInitManager.getInstance().getAppInitData().getOpen_anchor_task();
            if((UserSessionManager.getInstance(activity).getUser().isLiveGoddess() && open_anchor_task==1) || openLiveTask==1){
                //任务
                taskInfoLayout.setVisibility(View.VISIBLE);
            }else {
                taskInfoLayout.setVisibility(View.GONE);
            }
        }
        // Must be created here, before the chat adapter callbacks and click handlers that call it.
        liveRoomPresenter = new LiveRoomDialogHelper(activity);
        // The recharge entry is decided only for viewers. On the anchor's page the layout keeps
        // its XML visibility.
        if (!isAnchorView) {
            //充值按钮
            if(AppInitManager.getInstance().getAppInitData().getOpen_live_recharge()==1){
                rechargeTaskLayout.setVisibility(View.VISIBLE);
            }else {
                rechargeTaskLayout.setVisibility(View.GONE);
            }
        }

        headListView = livingPageView.findViewById(R.id.rv_head_List);
        chatListView = livingPageView.findViewById(R.id.rv_chat_List);

        // Sizes the chat list from the screen, not from the layout. Example: a 1080×2340 screen
        // gives a list 648 px wide and 702 px tall.
        ViewGroup.LayoutParams layoutParams = chatListView.getLayoutParams();
        layoutParams.width = (int)(AppUtils2.getScreenWidth(context)*0.6);
        layoutParams.height = (int)(AppUtils2.getScreenHeight(context)*0.3);
        chatListView.setLayoutParams(layoutParams);

        // Sets up a top fade for the chat list. Rows are drawn into an offscreen layer, then a
        // gradient rectangle is drawn over them with DST_IN, which keeps the rows' pixels scaled
        // by the gradient's alpha.
        Paint ad = new Paint();
        //PorterDuffXfermode 表示图形之间按照一定的规则进行 alpha 运算和颜色混合。
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        ad.setXfermode(xfermode);
        // The alpha goes from fully transparent at y=0 to opaque at y=100. CLAMP keeps it opaque
        // below y=100, so only the top 100 px of the list fade out.
        LinearGradient lg = new LinearGradient(0, 0, 0, 100, new int[]{0x00000000, 0xFF000000}, null, Shader.TileMode.CLAMP);
        chatListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            // RecyclerView calls onDraw before drawing its children, so saving the layer here
            // places every row inside it. onDrawOver runs after the children and composites the
            // mask.
            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(canvas, parent, state);
                layerSaveId = canvas.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), ad, Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(canvas, parent, state);
                // The Xfermode is set again on each pass because the end of the previous
                // onDrawOver cleared it.
                ad.setXfermode(xfermode);
                ad.setShader(lg);
                // 绘制遮罩层，范围按需求自定义
                canvas.drawRect(0, 0, parent.getRight(), 200, ad);
                ad.setXfermode(null);
                // Restoring to the saved id merges the masked layer back into the canvas. Skipping
                // this would leave the layer open for the rest of the frame.
                canvas.restoreToCount(layerSaveId);
            }
        });

        // The adapter receives the same chatEntities list that addChatEntity and addNimMessages
        // change.
        chatAdapter = new LiveRoomMessageAdapter(chatEntities, context, isAnchorView);
        LinearLayoutManager linearLayoutManager = new ScrollSpeedLinearLayoutManger(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        chatListView.setLayoutManager(linearLayoutManager);
        chatListView.setAdapter(chatAdapter);
        // Scrolls the overlay up when the soft keyboard covers the chat list. See
        // bindScrollOnKeyboard.
        bindScrollOnKeyboard(needHideLayout, chatListView);
        chatAdapter.setOnItemClickListener(new LiveRoomMessageAdapter.OnItemClickListener() {
            @Override
            public void onLotteryClick() {
                // Opens the lottery page for the bound room's anchor and live record.
                liveRoomPresenter.openLotteryPage(liveItem.getAnchor_id(), liveItem.getRecord_id());
            }

            @Override
            public void onNicknameClick() {
                // Starts the treasure-box game for the current room, with the same two extras used
                // by the turntable jump below.
                Intent intent = new Intent(context, GameTreasureBoxActivity.class);
                intent.putExtra(StringDecoder.decode(""), liveItem.getRoom_id());
                intent.putExtra(StringDecoder.decode(""), 3);
                context.startActivity(intent);
            }

            @Override
            public void onBannerClick() {
                Navigator.openRouteWithBool(context, liveItem.getAnchor_id(), false);
            }

            @Override
            public void onEntityClick(YRChatEntity chatEntity) {
                // Opens the user card of the row's sender for the current record and room, with
                // fromChat true.
                liveRoomPresenter.showLotteryResult(chatEntity.getAccountId(), liveItem.getRecord_id(), liveItem.getRoom_id(), sendFlag, true);
            }

            @Override
            public void onRecordClick(String recordId) {
                // When the record id is empty or belongs to this room, the row opens the current
                // anchor's pet page. A different record id opens that other live room instead.
                if (TextUtils.isEmpty(recordId) || liveItem.getRecord_id().equals(recordId)) {
                    Navigator.openPetsPage(context, liveItem.getAnchor_id());
                } else {
                    LiveRouter.openLiveRoute(context, recordId);
                }
            }

            @Override
            public void onUserIdClick(String userId) {
                liveRoomPresenter.showLotteryResult(userId, liveItem.getRecord_id(), liveItem.getRoom_id(), sendFlag, true);
            }

            @Override
            public void onMessageClick() {
                // Appends the current room id as a query parameter to the app's H5 base URL and
                // opens it in the room web view.
                Uri.Builder uriBuilder = Uri.parse(AppInitManager.getInstance().getH5Url()).buildUpon();
                uriBuilder.appendQueryParameter(StringDecoder.decode(""), liveItem.getRoom_id());
                Uri uri = uriBuilder.build();
                Navigator.openLiveRoomWebview(context, uri.toString());
            }

            @Override
            public void onEventClick(String url) {
                Navigator.openRouteWithArg(context, url);
            }

            @Override
            public void onJumpClick(int type, String jump_id, String url, String record_id) {
                CustomerActJumpType actJumpType = CustomerActJumpType.getInstance(type);
                switch (actJumpType) {
                    // For H5 jumps, jump_id carries the page URL and gets the anchor id appended,
                    // while url is passed to the web view as its second argument.
                    case JUMP_TO_H5:
                        if(TextUtils.isEmpty(jump_id)){
                            return;
                        }
                        Uri.Builder uriBuilder_2 = Uri.parse(jump_id).buildUpon();
                        uriBuilder_2.appendQueryParameter(StringDecoder.decode(""), liveItem.getAnchor_id());
                        Uri uri_2 = uriBuilder_2.build();
                        Navigator.openLiveRoomWebviewWithUrl(context, uri_2.toString(), url);
                        break;
                    // Opens the guard page only when the fans club config exists and either fans
                    // or guard is enabled. Otherwise the tap is ignored.
                    case JUMP_TO_GUARD:
                        FansClubConfig config = AppInitManager.getInstance().getAppInitData().getFansclub_config();
                        if (config != null && (config.getOpen_fans() == 1 || config.getOpen_guard() == 1)) {
                            Navigator.openRouteWithBool(context, liveItem.getAnchor_id(), true);
                        }
                        break;
                    // Prize and wish jumps lead to another room. An empty record id, or one equal
                    // to a StringDecoder constant, stops here. Otherwise a confirm dialog opens,
                    // and its right button navigates only if the record differs from the current
                    // one.
                    case JUMP_TO_PET_GET_PRIZE:
                    case JUMP_TO_WISH:
                        if (TextUtils.isEmpty(record_id) || record_id.equals(StringDecoder.decode(""))) {
                            return;
                        }
                        String msgSendToOtherRoom = StringDecoder.decode("");
                        MessageDialog.Builder dialog = new MessageDialog.Builder(context);
                        dialog.setTitle(StringDecoder.decode(""));
                        dialog.setMessage(msgSendToOtherRoom);
                        dialog.setCancelable(true);
                        dialog.setLeftText(StringDecoder.decode(""));
                        dialog.setRightText(StringDecoder.decode(""));
                        dialog.setClickListener(new MessageDialog.DialogClickListener() {
                            @Override
                            public void OnRightClickListener() {
                                if (!liveItem.getRecord_id().equals(record_id)) {
                                    Navigator.openRouteWithArg(context, record_id);
                                }
                            }

                            @Override
                            public void OnLeftClickListener() {

                            }
                        });
                        dialog.build().show();
                        break;
                    // Opens the pet page of the anchor of the current room.
                    case JUMP_TO_PET_BIG:
                        Navigator.openPetsPage(context, liveItem.getAnchor_id());
                        break;
                    case JUMP_TO_SEND_GIFT:
                        // Opens the gift dialog for the current record.
                        liveRoomPresenter.showGiftDialog(liveItem.getRecord_id(), true);
                        break;
                    case JUMP_TO_GAME_BOX:
                        // Game-box jumps start GameLotteryActivity with the room id and the same
                        // fixed int extra as the other game entries.
                        Intent intent = new Intent(context, GameLotteryActivity.class);
                        intent.putExtra(StringDecoder.decode(""), liveItem.getRoom_id());
                        intent.putExtra(StringDecoder.decode(""), 3);
                        context.startActivity(intent);
                        break;
                    case JUMP_TO_GAME_TURNTABLE:
                        Intent intent2 = new Intent(context, GameTreasureBoxActivity.class);
                        intent2.putExtra(StringDecoder.decode(""), liveItem.getRoom_id());
                        intent2.putExtra(StringDecoder.decode(""), 3);
                        context.startActivity(intent2);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLiveClick(String record_id, String jump_url, String url) {
                if (TextUtils.isEmpty(record_id) || liveItem.getRecord_id().equals(record_id)) {
                    if (TextUtils.isEmpty(jump_url)) {
                        return;
                    }
                    Uri.Builder uriBuilder_2 = Uri.parse(jump_url).buildUpon();
                    uriBuilder_2.appendQueryParameter(StringDecoder.decode(""), liveItem.getAnchor_id());
                    uriBuilder_2.appendQueryParameter(StringDecoder.decode(""), liveItem.getRecord_id());

                    Uri uri_2 = uriBuilder_2.build();
                    Navigator.openLiveRoomWebviewWithUrl(context, uri_2.toString(), url);

                } else {
                    Navigator.openRouteWithArg(context, record_id);
                }
            }

            @Override
            public void onH5Click(String url, String record_id) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Uri.Builder uriBuilder_2 = Uri.parse(url).buildUpon();
                uriBuilder_2.appendQueryParameter(StringDecoder.decode(""), liveItem.getAnchor_id());

                Uri uri_2 = uriBuilder_2.build();
                Navigator.openLiveRoomWebviewWithUrl(context, uri_2.toString(), record_id);
            }

            @Override
            public void onActivityClick(int type, String jump_id, String url, String record_id) {
                CustomerActJumpType actJumpType = CustomerActJumpType.getInstance(type);
                switch (actJumpType) {
                    case JUMP_TO_H5:
                        if(TextUtils.isEmpty(jump_id)){
                            return;
                        }
                        Uri.Builder uriBuilder_2 = Uri.parse(jump_id).buildUpon();
                        uriBuilder_2.appendQueryParameter(StringDecoder.decode(""), liveItem.getAnchor_id());
                        Uri uri_2 = uriBuilder_2.build();
                        Navigator.openLiveRoomWebviewWithUrl(context, uri_2.toString(), url);
                        break;
                    case JUMP_TO_GUARD:
                        FansClubConfig config = AppInitManager.getInstance().getAppInitData().getFansclub_config();
                        if (config != null && (config.getOpen_fans() == 1 || config.getOpen_guard() == 1)) {
                            Navigator.openRouteWithBool(context, liveItem.getAnchor_id(), true);
                        }
                        break;
                    case JUMP_TO_PET_GET_PRIZE:
                    case JUMP_TO_WISH:
                        if (TextUtils.isEmpty(record_id) || record_id.equals(StringDecoder.decode(""))) {
                            return;
                        }
                        String msgSendToOtherRoom = StringDecoder.decode("");
                        MessageDialog.Builder dialog = new MessageDialog.Builder(context);
                        dialog.setTitle(StringDecoder.decode(""));
                        dialog.setMessage(msgSendToOtherRoom);
                        dialog.setCancelable(true);
                        dialog.setLeftText(StringDecoder.decode(""));
                        dialog.setRightText(StringDecoder.decode(""));
                        dialog.setClickListener(new MessageDialog.DialogClickListener() {
                            @Override
                            public void OnRightClickListener() {
                                if (!liveItem.getRecord_id().equals(record_id)) {
                                    Navigator.openRouteWithArg(context, record_id);
                                }
                            }

                            @Override
                            public void OnLeftClickListener() {

                            }
                        });
                        dialog.build().show();
                        break;
                    case JUMP_TO_PET_BIG:
                        Navigator.openPetsPage(context, liveItem.getAnchor_id());
                        break;
                    case JUMP_TO_SEND_GIFT:
                        liveRoomPresenter.showGiftDialog(liveItem.getRecord_id(), true);
                        break;
                    case JUMP_TO_GAME_BOX:
                        Intent intent = new Intent(context, GameLotteryActivity.class);
                        intent.putExtra(StringDecoder.decode(""), liveItem.getRoom_id());
                        intent.putExtra(StringDecoder.decode(""), 3);
                        context.startActivity(intent);
                        break;
                    case JUMP_TO_GAME_TURNTABLE:
                        Intent intent2 = new Intent(context, GameTreasureBoxActivity.class);
                        intent2.putExtra(StringDecoder.decode(""), liveItem.getRoom_id());
                        intent2.putExtra(StringDecoder.decode(""), 3);
                        context.startActivity(intent2);
                        break;
                    case JUMP_TO_GAME_MAGIC_CARD:
                        Intent intent3 = new Intent(context, GameMagicCardActivity.class);
                        intent3.putExtra(StringDecoder.decode(""), liveItem.getRoom_id());
                        intent3.putExtra(StringDecoder.decode(""), 3);
                        context.startActivity(intent3);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNameSpanClick(String record_id, String rank_name) {
                String msgSendToOtherRoom = StringDecoder.decode("")+rank_name+StringDecoder.decode("");
                MessageDialog.Builder dialog = new MessageDialog.Builder(context);
                dialog.setTitle(StringDecoder.decode(""));
                dialog.setMessage(msgSendToOtherRoom);
                dialog.setCancelable(true);
                dialog.setLeftText(StringDecoder.decode(""));
                dialog.setRightText(StringDecoder.decode(""));
                dialog.setClickListener(new MessageDialog.DialogClickListener() {
                    @Override
                    public void OnRightClickListener() {
                        if (!liveItem.getRecord_id().equals(record_id)) {
                            Navigator.openRouteWithArg(context, record_id);
                        }
                    }

                    @Override
                    public void OnLeftClickListener() {

                    }
                });
                dialog.build().show();
            }
        });
        // Starts the chat with exactly one system tip. bindLiveItem repeats this reset for viewers
        // entering their first room.
        chatEntities.clear();
        showRechargeTip();

        headListAdapter = new LiveRoomHeadAdapter(context);
        LinearLayoutManager mManager = new LinearLayoutManager(context);
        mManager.setOrientation(RecyclerView.HORIZONTAL);
        headListView.setLayoutManager(mManager);
        headListView.setAdapter(headListAdapter);

        // While a finger is down or moving on the avatar row, the overlay is told not to
        // intercept, so horizontal scrolling is not taken over by its swipe handling. ACTION_UP
        // gives interception back. Returning false lets the RecyclerView still handle the event.
        headListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        needHideLayout.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        needHideLayout.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        headListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for an out-of-range position, so the null check guards
                // the card lookup.
                HeadImageBean bean = headListAdapter.getItem(position);
                if (bean != null) {
                    liveRoomPresenter.showLotteryResult(bean.getUid(), liveItem.getRecord_id(), liveItem.getRoom_id(), sendFlag, true);
                }
            }
        });
        // Roles are checked in priority order: live goddess first, then goddess, then everyone
        // else. Each case stores a different StringDecoder value.
        if (UserSessionManager.getInstance(context).getUser().isLiveGoddess()) {
            userRoles = StringDecoder.decode("");
        } else if (UserSessionManager.getInstance(context).getUser().isGoddess()) {
            userRoles = StringDecoder.decode("");
        } else {
            userRoles = StringDecoder.decode("");
        }
    }

    /**
     * 取消节日弹窗的定时器
     */
    private void cancelTaskTimer() {
        // Setting the field to null lets later checks treat the timer as gone. The timer's own
        // onFinish also calls this method.
        if (dialogCountDown != null) {
            dialogCountDown.cancel();
            dialogCountDown = null;
        }
    }

    /**
     * 取消甜蜜突破弹窗的定时器
     */
    private void cancelPopupTimer() {
        // Called before a new popup timer starts, on dismiss and on finish. The null assignment
        // keeps repeated calls harmless.
        if (popupCountDown != null) {
            popupCountDown.cancel();
            popupCountDown = null;
        }
    }

    /**
     * 添加一条系统提示消息
     */
    private void showRechargeTip() {
        // Type 1 marks a system row. The sender name is left empty because no user sent it.
        YRChatEntity entity = new YRChatEntity();
        entity.setSenderName("");
        entity.setContent(StringDecoder.decode(""));
        entity.setType(1);
        addChatEntity(entity);
    }

    private void bindClickListeners() {
        beautyGiftView.setOnClickListener(this);
        followSwitchView.setOnClickListener(this::onClick);
        // Each of these buttons routes through onClick, where the outside listener tells them
        // apart by view id.
        livingPageView.findViewById(R.id.im_liveroom_luckgame).setOnClickListener(this);
        livingPageView.findViewById(R.id.im_liveroom_guard_fans).setOnClickListener(this);
        // The guard/fans button doubles as the pet entry, so one view is both wired to onClick and
        // shown or hidden by the pet config.
        petEntryIcon = livingPageView.findViewById(R.id.im_liveroom_guard_fans);
        if (AppInitManager.getInstance().getAppInitData().getPetConfig() != null &&
                AppInitManager.getInstance().getAppInitData().getPetConfig().getOpen_pet() == 1) {
            petEntryIcon.setVisibility(View.VISIBLE);
        } else {
            petEntryIcon.setVisibility(View.GONE);
        }
        livingPageView.findViewById(R.id.im_liveroom_sendgift).setOnClickListener(this);
        livingPageView.findViewById(R.id.im_liveroom_more_button).setOnClickListener(this);
        livingPageView.findViewById(R.id.im_liveroom_pk).setOnClickListener(this);
        livingPageView.findViewById(R.id.civ_portrait).setOnClickListener(this);
        livingPageView.findViewById(R.id.iv_hang_up).setOnClickListener(this);
        livingPageView.findViewById(R.id.rl_task_info).setOnClickListener(this);
        livingPageView.findViewById(R.id.rl_recharge_task).setOnClickListener(this);
        livingPageView.findViewById(R.id.iv_show_all_banner_dialog).setOnClickListener(this);
        livingPageView.findViewById(R.id.rl_self_pk_bg).setOnClickListener(this);
        lotteryInfoLayout.setOnClickListener(this);
        // Decides whether the input dialog may open. Text pending shows a toast and stops. Gift
        // pending with a date opens the input only after that end date has passed; otherwise, or
        // when the date cannot be parsed, a toast shows the date. With neither flag set the input
        // opens. Gift pending with an empty date does nothing.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTextPendingFlag) {
                    ToastUtils.showToast(context, StringDecoder.decode(""));
                    return;
                }
                if (isGiftPending && !TextUtils.isEmpty(pendingDateText)) {
                    String pattern = StringDecoder.decode("");
                    // The pattern comes from a StringDecoder constant, and pendingDateText must
                    // match it. A mismatch reaches the ParseException branch.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                    try {
                        Date endDate = simpleDateFormat.parse(pendingDateText);
                        Date date = new Date();
                        if (endDate.before(date)) {
                            showMessageInput("", "");
                        } else {
                            ToastUtils.showToast(context, StringDecoder.decode("") + pendingDateText);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(context, StringDecoder.decode("") + pendingDateText);
                    }
                }
                if (!isGiftPending && !isTextPendingFlag) {
                    showMessageInput("", "");
                }

            }
        });
        // The online-count label also routes to onClick, so the outside listener can open the
        // viewer list.
        onlineCountText.setOnClickListener(this::onClick);
    }

    /**
     * Stops the sweet-breakthrough window timer and sets it to null, so handleSweetBreakthrough
     * can start a fresh one.
     */
    private void cancelCountdownTimer() {
        if (sweetTimer != null) {
            sweetTimer.cancel();
            sweetTimer = null;
        }
    }

    /**
     * 设置直播间view
     */
    public void showLiveRoom() {
        // Resets PK state, then shows the plain stream. It requires bindLiveItem to have run,
        // because the stream URL comes from liveItem.
        pkPresenter.resetView();
        if (largeVideoPlayer == null) {
            largeVideoPlayer = new PlayerWrapper(context);
        }
        // Render mode 0 is applied before attachTo so the new view uses it from its first frame.
        largeVideoPlayer.setRenderMode(0);
        largeVideoPlayer.attachTo(largeVideoLayout, liveItem.getUrl());
    }

    public void stopPk(){
        // Releases the PK view. onDestroyView also releases it.
        pkPresenter.release();
    }

    /**
     * 停止直播间的pk
     */
    public void clearPkView() {
        // Leaves PK mode: the countdown is hidden, the PK widgets are detached and the video slot
        // is emptied. The background falls back to the default PK image until showCover loads a
        // new one.
        pkPresenter.hideCountDown();
        pkPresenter.detachView();
        largeVideoLayout.removeAllViews();
        ImageLoader.displayImage(context, R.mipmap.agora_liveroom_pk_bg, liveCoverBgView);
    }

    public void setRechargeTipVisible(boolean isGuide) {
        // Toggles the small recharge hint, independently of the larger guide that
        // setRechargeGuideVisible controls.
        if (isGuide) {
            rechargeTipView.setVisibility(View.VISIBLE);
        } else {
            rechargeTipView.setVisibility(View.GONE);
        }
    }

    public void hideLargeVideoPlayer(){
        // Pauses without releasing, so releaseViews can resume the same player later.
        if(largeVideoPlayer!=null){
            largeVideoPlayer.pause();
        }
    }

    public void releaseViews() {
        // Resumes the player paused by hideLargeVideoPlayer and pauses the breakthrough window if
        // one exists.
        if(largeVideoPlayer!=null){
            largeVideoPlayer.resume();
        }
        if (sweetBreakthroughPresenter2 != null) {
            sweetBreakthroughPresenter2.pause();
        }
    }

    public void showSpeakDialog() {
        // Shown only when AppFlags.consumeOnceFlag returns true, so repeated filtered messages do
        // not show the warning every time. The dialog cannot be cancelled by back or outside taps.
        if (AppFlags.consumeOnceFlag(context)) {
            CommonDialog.Builder builder = new CommonDialog.Builder(context);
            builder.setTitle(StringDecoder.decode(""));
            builder.setMessage(StringDecoder.decode(""));
            builder.setPositiveText(StringDecoder.decode(""));
            builder.setGravity(Gravity.CENTER);
            builder.setCancelable(false);
            builder.setMessageSize(15);
            builder.setButtonCount(2);
            builder.build().show();
        }
    }

    public void stopPkPlay() {
        pkPresenter.hideCountDown();
    }

    public void joinSweetGame() {
        // Reports the heart tap to the server. Success and failure are both ignored, and the call
        // is made only once per bound room (see the heart-area listener).
        AnchorFightingService.clickRedHeart()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<Void>(null) {
                    @Override
                    public void handleResult(Void aVoid) {

                    }

                    @Override
                    public void handleException(Throwable throwable, String errCode, String msg) {

                    }
                });
    }

    public void setPkMask(boolean enablePk) {
        //是否打开pk蒙层
        pkPresenter.setSmokeVisible(enablePk);
    }

    /**
     * 直播间的点击事件
     */
    public interface OnLiveRoomClickListener {
        /**
         * 点击具体事件
         *
         * @param view 点击的事件
         */
        void onLiveRoomClick(View view);
    }

    /**
     * Receives every click funneled through onClick. It may stay null, and then those clicks do
     * nothing.
     */
    private OnLiveRoomClickListener liveRoomClickListener;

    public void setOnLiveRoomClickListener(OnLiveRoomClickListener listener) {
        liveRoomClickListener = listener;
    }

    public void attachView() {
        // indexOfChild returns -1 when the page is not already a child, so calling attachView
        // again does not add the page twice.
        if (container != null && -1 == container.indexOfChild(livingPageView)) {
            container.addView(livingPageView);
        }
    }

    public void onDestroyView() {
        // Unregistering first stops bus events from reaching a view that is being torn down. After
        // that the player is released, the task, popup, sweet and festival timers are cancelled,
        // and the breakthrough window and PK view are released.
        EventBus.getDefault().unregister(this);
        if(largeVideoPlayer!=null){
            largeVideoPlayer.release();
        }
        if(taskCountDown!=null){
            taskCountDown.cancel();
        }
        cancelPopupTimer();
        cancelCountdownTimer();
        cancelTaskTimer();
        if(sweetBreakthroughPresenter2!=null){
            sweetBreakthroughPresenter2.release();
        }
        pkPresenter.release();
    }

    public void setRechargeGuideVisible(boolean isGuide) {
        // Shows or hides the recharge guide block. bindLiveItem also sets it from the user's
        // recharge state.
        if (isGuide) {
            rechargeGuideLayout.setVisibility(View.VISIBLE);
        } else {
            rechargeGuideLayout.setVisibility(View.GONE);
        }
    }

    public void setPkVisible(boolean visible) {
        pkPresenter.setPkVisible(visible);
    }

    public void updateRoomInfo(LiveRoomMsgBean liveRoomMsgBean) {
        // Each field is applied only when present, so a partial update keeps the values already
        // shown for the missing fields.
        if (!TextUtils.isEmpty(liveRoomMsgBean.getWeek_balance())) {
            weekBalanceText.setText(liveRoomMsgBean.getWeek_balance());
        }
        if (!TextUtils.isEmpty(liveRoomMsgBean.getOnline_num())) {
            onlineCountText.setText(liveRoomMsgBean.getOnline_num());
        }
        if (liveRoomMsgBean.getHead_list() != null) {
            headListAdapter.setNewData(liveRoomMsgBean.getHead_list());
        }
        // A present top1 entry replaces the top-one avatar. With top1 absent, the current top one
        // stays.
        if (liveRoomMsgBean.getTop1() != null) {
            updateTopOne(liveRoomMsgBean.getTop1().getAvatar(), liveRoomMsgBean.getTop1().getUid(), liveRoomMsgBean.getTop1().getIs_anchor());
        }
    }

    public void refreshMarquees(){
        // Each of the three boards starts with a single placeholder item when its config exists
        // and open_rank equals 1. Otherwise its row is hidden. Rows hidden here come back only
        // through updateRankWindows.
        if(AppInitManager.getInstance().getAppInitData().getOpen_rank_wstar()!=null && AppInitManager.getInstance().getAppInitData().getOpen_rank_wstar().getOpen_rank()==1){
            List<String> list = new ArrayList<>();
            list.add(StringDecoder.decode(""));
            wstarMarquee.startWithList(list);
        }else {
            marqueeBg1Layout.setVisibility(View.GONE);
        }

        if(AppInitManager.getInstance().getAppInitData().getOpen_rank_hour()!=null && AppInitManager.getInstance().getAppInitData().getOpen_rank_hour().getOpen_rank()==1){
            List<String> list = new ArrayList<>();
            list.add(StringDecoder.decode(""));
            rankHourMarquee.startWithList(list);
        }else {
            marqueeBg2Layout.setVisibility(View.GONE);
        }

        if(AppInitManager.getInstance().getAppInitData().getOpen_rank_anchor()!=null && AppInitManager.getInstance().getAppInitData().getOpen_rank_anchor().getOpen_rank()==1){
            List<String> list = new ArrayList<>();
            list.add(StringDecoder.decode(""));
            anchorMarquee.startWithList(list);
        }else {
            marqueeBg3Layout.setVisibility(View.GONE);
        }
    }

    public void showCover(String cover){
        // The cover is shown both as the foreground image and as the room background, with the PK
        // background as placeholder and fallback.
        coverImage.setVisibility(View.VISIBLE);
        ImageLoader.displayImage(context, cover, coverImage, R.mipmap.agora_liveroom_pk_bg);
        ImageLoader.displayImage(context, cover, liveCoverBgView, R.mipmap.agora_liveroom_pk_bg);
    }

    public void pauseSweet(){
        // Pauses the PK view's playback, not the sweet-breakthrough window.
        pkPresenter.pause();
    }

    public int getTaskIdValue() {
        // Id of the task last passed to updateTask, or 0 before any task.
        return currentTaskId;
    }

    public void clearPkBg() {
        // Pauses the breakthrough window and stops its timer. The timer's own onFinish calls this
        // method to end the display.
        if(sweetBreakthroughPresenter2!=null){
            sweetBreakthroughPresenter2.pause();
        }
        cancelCountdownTimer();
    }

    private void openWebPageForAnchor(String url){
        // Opens url for the bound anchor, so liveItem must be set.
        liveRoomPresenter.openWebPage(url, liveItem.getAnchor_id());
    }

    public void setLargeVideo(SurfaceView surface){
        // The given stream becomes the right-hand PK video. setPkVideo fills the left-hand one.
        pkPresenter.setRightVideo(surface);
    }

    /** A viewer helped the anchor in the PK: the helper's avatar floats up. */
    public void showHelpAvatar(String avatar) {
        pkPresenter.showFloatingText(avatar);
    }

    /** The anchor's PK got help: the help prompt shows again. */
    public void showHelpRed() {
        pkPresenter.showHelpPrompt();
    }

    public void startPkBuff(String svgaUrl, int cellTime) {
        // Plays the buff animation from svgaUrl for cellTime, as passed by bindLiveItem from the
        // PK's buff and duration.
        pkPresenter.showRevenge(svgaUrl, cellTime);
    }

    public void removeHeadImage(LiveRoomMsgBean msgBean) {
        // Builds a bean from the leave message and removes the avatar entries equal to it, using
        // HeadImageBean's equals.
        HeadImageBean removedBean = new HeadImageBean(msgBean.getUser_avatar(), msgBean.getUser_id(), msgBean.getUser_live_status(), msgBean.getUser_grade());
        for (int i = 0; i < headListAdapter.getItemCount(); i++) {
            if (headListAdapter.getItem(i).equals(removedBean)) {
                headListAdapter.remove(i);
            }
        }
    }

    public void bindLiveItem(LiveItemBean liveItemBean, boolean isMySelfFirst) {
        // Resetting the heart-tap flag first lets a newly bound room send its own joinSweetGame
        // call.
        isLotteryClicked = false;
        liveItem = liveItemBean;
        pkPresenter.setLiveItem(liveItem);
        ImageLoader.displayImage(context, liveItem.getAnchor_avatar(), avatarView);
        anchorNameText.setText(liveItem.getAnchor_nickname());
        weekBalanceText.setText(liveItem.getWeek_balance());
        // The empty-string prefix turns the numeric online count into text for setText.
        onlineCountText.setText("" + liveItem.getOnline_num());
        headListAdapter.setNewData(liveItem.getHead_list());
        if(liveItem.getIs_rampage()==1){
            rampageFlagIcon.setVisibility(View.VISIBLE);
        }else {
            rampageFlagIcon.setVisibility(View.GONE);
        }
        if(liveItem.getPk_enable() ==1){
            pkEntryIcon.setVisibility(View.VISIBLE);
        }else {
            pkEntryIcon.setVisibility(View.GONE);
        }
        // The lottery panel is refreshed only when the room carries draw data. Without it, the
        // previous panel state stays.
        if(liveItem.getDraw_data()!=null){
            updateLottery(liveItem.getDraw_data());
        }

        if (!isAnchorView) {
            // isMySelfFirst makes a viewer entering a room clear the input dialog and the chat, so
            // messages from the previous room do not carry over. The system tip is added back
            // afterwards.
            if(isMySelfFirst){
                liveRoomPresenter.clearInputDialog();
                chatEntities.clear();
                showRechargeTip();
            }
            // follow_status 1 means followed. Anchors keep the selected state set in initViews.
            if (liveItem.getFollow_status() == 1) {
                followSwitchView.setSelected(true);
            } else {
                followSwitchView.setSelected(false);
            }
        }

        if (!isAnchorView) {
            // Viewers who have never recharged see the guide. Its SVGA animation is parsed from a
            // StringDecoder source and the tip icon bounces. Parse errors leave the guide without
            // animation.
            if (!userInfo.getIsRecharge()) {
                rechargeGuideLayout.setVisibility(View.VISIBLE);
                SVGAParser svgaParser = new SVGAParser(context);
                svgaParser.parse(StringDecoder.decode(""), new SVGAParser.ParseCallback() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        // The parse finishes asynchronously, so the callback checks the view again
                        // before using it.
                        if (beautyGiftView != null) {
                            beautyGiftView.setVideoItem(videoItem);
                            // stepToFrame(0, true) starts playback from the first frame.
                            beautyGiftView.stepToFrame(0, true);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.agora_animation_top_and_botton);
                rechargeTipIcon.startAnimation(anim);
            } else {
                rechargeGuideLayout.setVisibility(View.GONE);
            }
        }

        // The new-game icon needs both the flag equal to 1 and a non-empty icon URL. Either
        // missing hides it.
        if(1 == liveItem.getIs_new_game() && !TextUtils.isEmpty(liveItem.getNew_game_icon())){
            newGameIcon.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(context,liveItem.getNew_game_icon(),newGameIcon);
        }else {
            newGameIcon.setVisibility(View.GONE);
        }

        // The third argument is true only when the room currently has a PK, which allows the
        // win-streak badge in updatePkLevels.
        updatePkLevels(liveItem.getPk_level_info(), liveItem.getRival_pk_level_info(),liveItem.getPk()!=null);
        //主播pk蒙层
        if(liveItem.getPk()!=null && liveItem.getPk().getPk_mask()==1){
            setPkMask(true);
        }

        if(liveItem.getPk()!=null && !TextUtils.isEmpty(liveItem.getPk().getBuff())){
            startPkBuff(liveItem.getPk().getBuff(),liveItem.getPk().getDuration());
        }

        // The cover placeholder is hidden once real room data is bound. showCover shows it again.
        coverImage.setVisibility(View.GONE);
    }

    public int getTaskCountdownSeconds() {
        // Remaining task seconds, updated each tick of taskCountDown and reset to 0 when it
        // finishes.
        return taskCountdownSeconds;
    }

    public void setPkVideo(SurfaceView surfaceView){
        // The video slot is emptied before the left PK video is set, so the plain stream view does
        // not stay behind it.
        largeVideoLayout.removeAllViews();
        pkPresenter.setLeftVideo(surfaceView);
    }

    //region 存放通用业务的方法

    public void addNimMessages(List<ChatRoomMessage> messages) {
        for (ChatRoomMessage message : messages) {
            // Only text and image messages are converted. Custom notifications in the batch are
            // skipped here.
            if (MsgTypeEnum.text == message.getMsgType() || MsgTypeEnum.image == message.getMsgType()) {
                chatEntities.add(toChatEntity(message));
            }
        }
        // Hands the whole list to the adapter, then smooth-scrolls to the end after a 200 ms
        // delay.
        chatAdapter.setMessages(chatEntities);
        //直接置底可能会有问题。
        chatListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatListView.smoothScrollToPosition(chatEntities.size());
            }
        }, 200);
    }


    /**
     * 显示pk消息
     *
     * @param msgText 信息
     */
    public void setPkMessage(String msgText) {
        // Shown with the flag true, through the same PK call that showSuperTime uses.
        pkPresenter.showSuperTime(msgText, true);
    }

    public void showMessageInput(String nickName, String userId) {
        // Opens the input dialog, prefilled with the @ target when nickName and userId are
        // non-empty. Both callbacks filter banned words, send through the trumpet path when a
        // trumpet other than a StringDecoder default is selected, and otherwise dismiss the dialog
        // and send as chat.
        liveRoomPresenter.showInputDialog(nickName, userId, liveItem.getAnchor_id(), new InputMessageDialog.OnTextSendListener() {
            @Override
            public void onSendMessage(InputMessageDialog activityMsgDialog, SendMsgBean sendMsg) {
                // Banned words only trigger the warning dialog. The message still goes out with
                // those words removed.
                if (CommonUtils.containsFilterWord(sendMsg.getSendMsg())) {
                    showSpeakDialog();
                }
                String filterSendMsg = CommonUtils.removeFilterWords(sendMsg.getSendMsg());
                // Writing the filtered text back means sendTrumpetMessage, which reads sendMsg,
                // also sends the filtered text.
                sendMsg.setSendMsg(filterSendMsg);

                TrumpetBean trumpetBean = sendMsg.getTrumpetBean();
                if (trumpetBean != null) {
                    // The trumpet path returns before dismissing, so sendTrumpetMessage can keep
                    // the dialog open when the user has no trumpets left.
                    if (!StringDecoder.decode("").equals(trumpetBean.getName())) {
                        sendTrumpetMessage(activityMsgDialog, sendMsg);
                        return;
                    }
                }
                activityMsgDialog.dismiss();
                // Without an Agora token the text goes straight to the chat room. With a token it
                // first passes the sendCustomMessage check, which may replace it.
                if (TextUtils.isEmpty(AgoraManager.getInstance().getToken())) {
                    sendChatMessage(filterSendMsg, "", "");
                } else {
                    sendCustomMessage(filterSendMsg, "", "");
                }
            }

            @Override
            public void onSendReply(InputMessageDialog activityMsgDialog, SendMsgBean sendMsg) {
                if (CommonUtils.containsFilterWord(sendMsg.getSendMsg())) {
                    showSpeakDialog();
                }

                String filterSendMsg = CommonUtils.removeFilterWords(sendMsg.getSendMsg());

                TrumpetBean trumpetBean = sendMsg.getTrumpetBean();
                if (trumpetBean != null) {
                    if (!StringDecoder.decode("").equals(trumpetBean.getName())) {
                        sendTrumpetMessage(activityMsgDialog, sendMsg);
                        return;
                    }
                }

                activityMsgDialog.dismiss();
                // A reply carries its target's name and id, which become the @ block of the
                // outgoing message.
                String sendToUserName = sendMsg.getUserName();
                String sendToUserId = sendMsg.getUserId();
                if (TextUtils.isEmpty(AgoraManager.getInstance().getToken())) {
                    sendChatMessage(filterSendMsg, sendToUserName, sendToUserId);
                } else {
                    sendCustomMessage(filterSendMsg, sendToUserName, sendToUserId);
                }
            }

            @Override
            public void dismiss() {

            }
        });
    };

    private void handleSweetBreakthrough(SweetBreakthroughInfoEvent event){
        // Flow: a null event is ignored. A non-positive second count pauses any window and stops.
        // Otherwise the window is created if needed and its description updated. A URL and a valid
        // record id are then both required to show the breakthrough and run its timer.
        if(event==null){
            return;
        }
        if(event.getSecond()<=0){
            if(sweetBreakthroughPresenter2!=null){
                sweetBreakthroughPresenter2.pause();
            }
            return;
        }

        if(sweetBreakthroughPresenter2==null){
            sweetBreakthroughPresenter2 = new BreakthroughWindow(activity,sweetBreakthroughLayout,isAnchorView);
        }
        sweetBreakthroughPresenter2.setDescription(event.getScene_name(),event.getType());
        // An empty URL, or a record id equal to a StringDecoder constant, updates only the
        // description. The window is not shown and no timer starts.
        if(TextUtils.isEmpty(event.getUrl()) || StringDecoder.decode("").equals(event.getLive_record_id())){
            return;
        }
        sweetBreakthroughPresenter2.showBreakthrough(event.getUrl(),event.getLive_record_id());
        // Any earlier timer is cancelled first, so only one countdown ends the window. Example:
        // second = 30 gives a 30,000 ms timer whose onFinish calls clearPkBg.
        cancelCountdownTimer();
        sweetTimer = new CountDownTimer(event.getSecond()*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                clearPkBg();
            }
        };
        sweetTimer.start();
    }

    public void addSystemMessage(String content) {
        // Type 1 with an empty sender name, the same shape as the tip added by showRechargeTip.
        YRChatEntity entity = new YRChatEntity();
        entity.setSenderName("");
        entity.setContent(content);
        entity.setType(1);
        addChatEntity(entity);
    };

    public void setRampageFlag(boolean needShowRampageFlag) {
        // Shows the rampage flag. bindLiveItem also sets it from is_rampage.
        if (needShowRampageFlag) {
            rampageFlagIcon.setVisibility(View.VISIBLE);
        } else {
            rampageFlagIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 发送聊天消息
     *
     * @param content
     * @param sendToUserName
     * @param sendToUserId
     */
    private void sendChatMessage(String content, String sendToUserName, String sendToUserId) {
        // Builds the message's tags from the current user: medal (empty when none), level, VIP and
        // sender-flag values from StringDecoder pairs, plus the tag icon and name from setUserTag.
        ChatTagBean chatTagBean;
        chatTagBean = new ChatTagBean(
                TextUtils.isEmpty(userInfo.getUser_medal()) ? "" : userInfo.getUser_medal(),
                String.valueOf(userInfo.getMz_level()),
                userInfo.getIsVip() ? StringDecoder.decode("") : StringDecoder.decode(""),
                sendFlag ? StringDecoder.decode("") : StringDecoder.decode(""),
                userTagIcon,
                userTagName);
        // Creates a text message addressed to the bound room. Its remote extension below carries
        // the sender's profile to other clients.
        ChatRoomMessage mMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(liveItem.getRoom_id(), content);
        Map<String, Object> remoteMap = new HashMap<>();
        // Users whose role equals the anchor role value send their anchor grade, all others their
        // user grade. The local echo uses the same rule.
        if (StringDecoder.decode("").equals(userRoles)) {
            remoteMap.put(StringDecoder.decode(""), userInfo.getAnchor_grade());
        } else {
            remoteMap.put(StringDecoder.decode(""), userInfo.getUser_grade());
        }
        remoteMap.put(StringDecoder.decode(""), userInfo.getUserId());
        remoteMap.put(StringDecoder.decode(""), userInfo.getNickname());
        remoteMap.put(StringDecoder.decode(""), userInfo.getAvatar());
        remoteMap.put(StringDecoder.decode(""), userRoles);
        // The chat frame is attached only when the user has one with status 1. A JSON error drops
        // just that block and keeps the rest of the map.
        if (userInfo.getChat_frame() != null && userInfo.getChat_frame().getStatus() == 1) {
            JSONObject mJsonObject = new JSONObject();
            try {
                mJsonObject.put(StringDecoder.decode(""), userInfo.getChat_frame().getImage());
                mJsonObject.put(StringDecoder.decode(""), userInfo.getChat_frame().getLeft());
                mJsonObject.put(StringDecoder.decode(""), userInfo.getChat_frame().getTop());
                mJsonObject.put(StringDecoder.decode(""), userInfo.getChat_frame().getRight());
                mJsonObject.put(StringDecoder.decode(""), userInfo.getChat_frame().getBottom());
                remoteMap.put(StringDecoder.decode(""), mJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put(StringDecoder.decode(""), chatTagBean.getMedal_icon());
            mJsonObject.put(StringDecoder.decode(""), chatTagBean.getMz_level());
            mJsonObject.put(StringDecoder.decode(""), chatTagBean.getVip_status());
            mJsonObject.put(StringDecoder.decode(""), chatTagBean.getManager_status());
            mJsonObject.put(StringDecoder.decode(""), chatTagBean.getUser_guardian());
            mJsonObject.put(StringDecoder.decode(""), chatTagBean.getShort_name());
            remoteMap.put(StringDecoder.decode(""), mJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The @ block is added only for replies. A plain message has an empty target name and
        // sends no @ data.
        if (!TextUtils.isEmpty(sendToUserName)) {
            JSONObject mJsonObject = new JSONObject();
            try {
                mJsonObject.put(StringDecoder.decode(""), sendToUserName);
                mJsonObject.put(StringDecoder.decode(""), sendToUserId);
                remoteMap.put(StringDecoder.decode(""), mJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mMessage.setRemoteExtension(remoteMap);
        NIMClient.getService(ChatRoomService.class).sendMessage(mMessage, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // 发送成功回调
                        YRChatEntity entity = new YRChatEntity();
                        entity.setSenderName(userInfo.getNickname());
                        entity.setContent(mMessage.getContent());
                        if (StringDecoder.decode("").equals(userRoles)) {
                            entity.setUser_grade(userInfo.getAnchor_grade());
                        } else {
                            entity.setUser_grade(userInfo.getUser_grade());
                        }
                        entity.setUser_roles(userRoles);
                        entity.setAccountId(userInfo.getUserId());
                        entity.setType(0);
                        entity.setChat_frame(userInfo.getChat_frame());
                        entity.setChat_tag(chatTagBean);
                        if (!TextUtils.isEmpty(sendToUserName)) {
                            entity.setAt_userInfo_bean(new ATUserInfoBean(sendToUserName, sendToUserId));
                        }
                        addChatEntity(entity);
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtil.logVerbose("" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtil.logVerbose("" + exception.getMessage());
                    }
                });
    }

    public void setSendFlag(boolean sendFlag) {
        // Stored flag read by chat tags and user-card calls. Changing it does not touch messages
        // already sent.
        this.sendFlag = sendFlag;
    }

    public void addChatEntity(YRChatEntity entity){
        // Keeps the list bounded. Once it holds more than 1000 rows, the oldest are dropped until
        // 900 remain. Example: 1001 rows lose 101, and the new entry makes 901.
        if (chatEntities.size() > 1000) {
            while (chatEntities.size() > 900) {
                chatEntities.remove(0);
            }
        }
        // A null entry, such as one from toChatEntity for an unsupported type, is skipped after
        // trimming. Only non-null entries refresh the adapter and scroll.
        if (entity != null) {
            chatEntities.add(entity);
            chatAdapter.setMessages(chatEntities);
            chatListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatListView.smoothScrollToPosition(chatEntities.size());
                }
            }, 200);
        }
    }

    @SuppressLint("CheckResult")
    public void updateTask(LiveTaskBean taskBean) {
        // Null means no task: the empty-task icon shows, the timer text is cleared, and the task
        // id keeps its previous value.
        if (taskBean == null) {
            taskIcon.setImageResource(R.mipmap.agora_zb_ic_task_emtpy);
            roomTaskTimerText.setText("");
            return;
        }
        currentTaskId = taskBean.getTask_id();
        taskIcon.setImageResource(R.mipmap.agora_zb_ic_task);
        // record_status 1 shows the finished label and starts no timer. A countdown already
        // running from an earlier task is not cancelled in this branch.
        if (taskBean.getRecord_status() == 1) {
            roomTaskTimerText.setText(StringDecoder.decode(""));
            roomTaskTimerText.setBackgroundResource(R.drawable.agora_corner_22_pink);
        } else {
            if (taskCountDown != null) {
                taskCountDown.cancel();
            }
            // condition_num is a number of seconds. Example: 300 gives a 300,000 ms timer whose
            // first tick sends 300 to formatDuration and sets taskCountdownSeconds to 300.
            taskCountDown = new CountDownTimer(taskBean.getCondition_num() * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    taskCountdownSeconds = (int) (millisUntilFinished / 1000);
                    roomTaskTimerText.setText(CommonUtils.formatDuration(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    taskCountdownSeconds = 0;
                    roomTaskTimerText.setText(StringDecoder.decode(""));
                    roomTaskTimerText.setBackgroundResource(R.drawable.agora_corner_22_pink);
                    taskCountDown.cancel();
                    // When the countdown ends, the task is claimed for the room id parsed as an
                    // int. Both error toasts are turned off, so a failed claim is silent.
                    AnchorFightingService.receiveTask(taskBean.getTask_id(), Integer.parseInt(liveItem.getRoom_id())).map(ResponseTransformers.dataTransformer())
                            .subscribe(new SimpleObserver<Void>(null) {
                                @Override
                                public void handleResult(Void aVoid) {

                                }

                                @Override
                                public boolean isToastBusinessError() {
                                    return false;
                                }

                                @Override
                                public void handleException(Throwable throwable, String errCode, String msg) {

                                }

                                @Override
                                public boolean isToastCommError() {
                                    return false;
                                }
                            });
                }
            };
            taskCountDown.start();
        }
    }

    //endregion

    //region 存放其他事件相关的方法

    public void showUserDialog(String user_id, String anchor_id) {
        // Delegates to the dialog helper with the given user and anchor ids.
        liveRoomPresenter.showInviteDialog(user_id, anchor_id);
    }

    public void showSweetBreakthrough(SweetBreakthroughInfoEvent event){
        // A given event is applied directly. With null, the current state is fetched from the
        // server and applied when it arrives, and fetch errors are silent.
        if(event!=null){
            handleSweetBreakthrough(event);
        }else {
            AnchorFightingService.getPassDetail().map(ResponseTransformers.dataTransformer()).subscribe(new SimpleObserver<SweetBreakthroughInfoEvent>(null) {
                @Override
                public void handleResult(SweetBreakthroughInfoEvent infoEvent) {
                    handleSweetBreakthrough(infoEvent);
                }

                @Override
                public void handleException(Throwable throwable, String s, String s1) {

                }

                @Override
                public boolean isToastBusinessError() {
                    return false;
                }

                @Override
                public boolean isToastCommError() {
                    return false;
                }
            });
        }
    };

    public void updateLottery(LiveLotteryBean lotteryBean) {
        // status 1 shows the lottery entry, and any other status hides it and cancels the
        // countdown. open_time 0 means no fixed draw time, so the timer text is hidden and the
        // no-time icon shows.
        if (lotteryBean.getStatus() == 1) {
            if (lotteryCountDown != null) {
                lotteryCountDown.cancel();
            }
            lotteryInfoLayout.setVisibility(View.VISIBLE);

            if (lotteryBean.getOpen_time() == 0) {
                lotteryTimerText.setVisibility(View.GONE);
                lotteryIcon.setImageResource(R.mipmap.agora_live_lottery_notime_icon);
            } else {
                lotteryTimerText.setVisibility(View.VISIBLE);
                lotteryIcon.setImageResource(R.mipmap.agora_live_lottery_icon);
                // open_time is in epoch seconds. Example: open_time 125 s ahead of now gives a
                // 125,000 ms timer whose ticks show 125, 124 and so on. A time already passed
                // gives zero or less, and CountDownTimer then calls onFinish at once.
                long remainTime = lotteryBean.getOpen_time() - System.currentTimeMillis() / 1000;
                lotteryCountDown = new CountDownTimer(remainTime * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        lotteryCountdownSeconds = (int) (millisUntilFinished / 1000);
                        lotteryTimerText.setText(CommonUtils.formatDuration(millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        lotteryCountdownSeconds = 0;
                        lotteryCountDown.cancel();
                    }
                };
                lotteryCountDown.start();
            }
        } else {
            if (lotteryCountDown != null) {
                lotteryCountDown.cancel();
            }
            lotteryInfoLayout.setVisibility(View.GONE);
        }
    }


    public void setPkSurface(SurfaceView surfaceView){
        // Switches to full-screen PK video: the PK entry is shown, both the slot and the PK view's
        // own videos are cleared, and the given surface fills largeVideoLayout.
        pkEntryIcon.setVisibility(View.VISIBLE);
        largeVideoLayout.removeAllViews();
        pkPresenter.clearVideoViews();
        pkSurfaceView = surfaceView;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        largeVideoLayout.addView(pkSurfaceView, params);
    }

    public void updatePkMessage(PKMessageBean pkMessageBean,boolean isMyselfFromFirst) {
        // Only the anchor's page adds a chat row naming the opponent. When the message's uid is
        // the current user, the opponent is the pk_ fields; otherwise it is nickname and uid.
        if (isAnchorView) {
            if (userInfo.getUserId().equals(String.valueOf(pkMessageBean.getUid()))) {
                addPkChatEntity(pkMessageBean.getPk_nickname(), pkMessageBean.getPk_uid());
            } else {
                addPkChatEntity(pkMessageBean.getNickname(), pkMessageBean.getUid());
            }
        }
        pkPresenter.showOpponentLogin(pkMessageBean,isMyselfFromFirst);
    }

    public void handlePkBean(RoomPKBean bean){
        // PK start data goes to the PK view unchanged.
        pkPresenter.showPkInfo(bean);
    }

    public void handlePkUpdate(RoomPKUpdateBean bean){
        // Score updates during a PK go to the PK view unchanged.
        pkPresenter.updatePkInfo(bean);
    }

    public void updateRankWindows(LiveRoomMsgForWindow liveRoomMsgForWindow) {
        // Each marquee is restarted with its own list when that list is non-null and openWindow is
        // true. Otherwise its row is hidden.
        boolean openWindow = AppInitManager.getInstance().getAppInitData().getOpen_rank_wstar()!=null && AppInitManager.getInstance().getAppInitData().getOpen_rank_wstar().getOpen_rank()==1 ;
        if(liveRoomMsgForWindow.getList_wstar()!=null && openWindow){
            marqueeBg1Layout.setVisibility(View.VISIBLE);
            wstarMarquee.startWithList(liveRoomMsgForWindow.getList_wstar());
        }else {
            marqueeBg1Layout.setVisibility(View.GONE);
        }
        if(liveRoomMsgForWindow.getList_hour()!=null && openWindow){
            marqueeBg2Layout.setVisibility(View.VISIBLE);
            rankHourMarquee.startWithList(liveRoomMsgForWindow.getList_hour());
        }else {
            marqueeBg2Layout.setVisibility(View.GONE);
        }
        if(liveRoomMsgForWindow.getList_anchor()!=null && openWindow){
            marqueeBg3Layout.setVisibility(View.VISIBLE);
            anchorMarquee.startWithList(liveRoomMsgForWindow.getList_anchor());
        }else {
            marqueeBg3Layout.setVisibility(View.GONE);
        }

    }

    public void updateTopOne(String url,int uid,int is_anchor){
        // An empty URL means no top one: the empty frame shows and the uid is cleared. Otherwise
        // the crown frame shows and the uid is stored for the click.
        if (TextUtils.isEmpty(url)) {
            top1BgView.setImageResource(R.mipmap.agora_ic_avatar_top1_bg);
            topOneUid = 0;
        } else {
            top1BgView.setImageResource(R.mipmap.agora_ic_avatar_top1);
            topOneUid = uid;
        }
        ImageLoader.displayImage(context, url, top1AvatarView);
        // The listener is replaced on every update, but it reads topOneUid at click time and opens
        // the card with fromChat false.
        top1AvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topOneUid == 0) {
                    return;
                }
                liveRoomPresenter.showLotteryResult(String.valueOf(topOneUid), liveItem.getRecord_id(), liveItem.getRoom_id(), sendFlag, false);
            }
        });
    }

    public void showSuperTime(String room_id, boolean isVip){
        // Delegates to the PK view with the caller's values.
        pkPresenter.showSuperTime(room_id,isVip);
    }

    public void startCountDown(int countDown,boolean canShow,boolean selectedRecord){
        // Starts the PK view's countdown with the caller's values.
        pkPresenter.startCountDown(countDown,canShow,selectedRecord);
    }

    public void handlePkResult(RoomPKResultBean bean){
        // The PK result goes to the PK view unchanged.
        pkPresenter.showResult(bean);
    }

    public void updatePkLevels(PKLevelInfoBean levelInfoBeanLeft, PKLevelInfoBean levelInfoBeanRight,boolean anchorTop1) {
        // The left info is this room's level. Without it the badge is hidden. With more than one
        // win and a running PK, the streak layout shows the win count and sub level over a fixed
        // background. Otherwise name plus sub level show over the level's own background. Example:
        // winning_num 3 during a PK shows 3.
        if(levelInfoBeanLeft!=null){
            selfPkBgLayout.setVisibility(View.VISIBLE);
            if(levelInfoBeanLeft.getWinning_num()>1 && anchorTop1){
                levelMoreWinLayout.setVisibility(View.VISIBLE);
                levelText.setVisibility(View.GONE);
                levelWinNumberText.setText(""+levelInfoBeanLeft.getWinning_num());
                levelNumberText.setText(""+levelInfoBeanLeft.getSub_level());
                ImageLoader.displayImage(context,R.mipmap.agora_pk_anchor_level_bg,levelBgView);
            }else {
                levelMoreWinLayout.setVisibility(View.GONE);
                levelText.setVisibility(View.VISIBLE);
                levelText.setText(levelInfoBeanLeft.getName()+levelInfoBeanLeft.getSub_level());
                levelNumberText.setText("");
                ImageLoader.displayImage(context,levelInfoBeanLeft.getBac_icon(),levelBgView,new RequestOptions());
            }

            ImageLoader.displayImage(context,levelInfoBeanLeft.getIcon(),levelIcon,new RequestOptions());
            selfPkBgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the badge opens the level's rank page with the anchor id appended
                    // and the level's scale passed to the web view.
                    Uri.Builder uriBuilder_2 = Uri.parse(levelInfoBeanLeft.getPk_rank_h5_url()).buildUpon();
                        uriBuilder_2.appendQueryParameter(StringDecoder.decode(""), liveItem.getAnchor_id());
                    Uri uri = uriBuilder_2.build();
                    Navigator.openLiveRoomWebviewWithUrl(context, uri.toString(), levelInfoBeanLeft.getScale());
                }
            });
        }else {
            selfPkBgLayout.setVisibility(View.GONE);
        }
        // The opponent's level always goes to the PK view, even when this room's level is missing.
        pkPresenter.showLevelInfo(levelInfoBeanRight,anchorTop1);
    }


    /**
     * 添加直播详情页 头像列表的view
     * @param headImageBean
     */
    public void addHeadImage(LiveRoomMsgBean headImageBean) {
        // The avatar row grows only while it holds fewer than 6 entries. A user already present,
        // by HeadImageBean equality, is not added again.
        if (headListAdapter.getItemCount() < 6) {
            HeadImageBean headImageBeans = new HeadImageBean(headImageBean.getUser_avatar(), headImageBean.getUser_id(), headImageBean.getUser_live_status(), headImageBean.getUser_grade());

            if (!headListAdapter.getData().contains(headImageBeans)) {
                headListAdapter.addData(headImageBeans);
            }
        }
    }

    public void addPkChatEntity(String pkName, int pkId) {
        // Type 8 PK row sent as the current user with anchor grade. The text wraps the opponent
        // name between two StringDecoder pieces and the opponent's uid is kept on the row.
        YRChatEntity entity = new YRChatEntity();
        entity.setAccountId(userInfo.getUserId());
        entity.setSenderName(userInfo.getNickname());
        entity.setUser_grade(userInfo.getAnchor_grade());
        entity.setUser_roles(StringDecoder.decode(""));
        entity.setPkUserName(pkName);
        entity.setPkUserId(String.valueOf(pkId));
        entity.setContent(StringDecoder.decode("") + pkName + StringDecoder.decode(""));
        entity.setType(8);
        addChatEntity(entity);
    }

    public YRChatEntity toChatEntity(ChatRoomMessage message) {
        // Converts one IM room message into a chat row, or returns null. Custom messages are
        // parsed from their attachment JSON, and an unknown or unhandled msg_type gives null. Any
        // other message copies the sender from the IM user info and becomes type 0.
        YRChatEntity entity = new YRChatEntity();
        IMUserInfoBean userInfoBean = IMMessageUtil.getIMUserInfoByRoomMessage(message);
        if (MsgTypeEnum.custom == message.getMsgType()) {
            JsonParser jsonParser = new JsonParser();
            JsonObject json = (JsonObject) jsonParser.parse(message.getAttachStr());
            Gson gson = new Gson();
            // The attachment is serialized, brand text is replaced in the raw string, and the
            // result is parsed again, so every bean built below sees the replaced text.
            JsonObject jsonObject = gson.fromJson(BrandText.getInstance().replaceBrand(json.toString()), JsonObject.class);
            LiveRoomMsgBean liveRoomMsgBean = gson.fromJson(jsonObject, LiveRoomMsgBean.class);
            CustomerNotificationMsgType msgType = CustomerNotificationMsgType.getInstance(liveRoomMsgBean.getMsg_type());
            if (msgType == null) {
                return null;
            }
            switch (msgType) {
                case LIVE_GIFT:
                case ROOM_TOAST_SEND_GIFT_ALL:
                    // Gift notices flagged show_in_chat 0 return null and get no chat row.
                    if(liveRoomMsgBean.getShow_in_chat() == 0){
                        return null;
                    }
                    entity.setSenderName(liveRoomMsgBean.getUser_nickname());
                    entity.setScene(liveRoomMsgBean.getScene());
                    entity.setAccountId(liveRoomMsgBean.getUser_id());
                    entity.setUser_grade("" + liveRoomMsgBean.getUser_grade());
                    entity.setUser_roles(StringDecoder.decode(""));
                    entity.setReceiveName(liveRoomMsgBean.getTo_user_nickname());
                    entity.setReceiveId(String.valueOf(liveRoomMsgBean.getTo_user_id()));
                    entity.setContent(liveRoomMsgBean.getGift_num() + StringDecoder.decode(""));
                    entity.setGift_name(liveRoomMsgBean.getGift_name());
                    entity.setChat_frame(liveRoomMsgBean.getChat_frame());
                    entity.setType(4);
                    break;
                case LIVE_FOLLOW:
                    entity.setSenderName(liveRoomMsgBean.getUser_nickname());
                    entity.setAccountId(liveRoomMsgBean.getUser_id());
                    entity.setUser_grade("" + liveRoomMsgBean.getUser_grade());
                    entity.setUser_roles(StringDecoder.decode(""));
                    entity.setContent(StringDecoder.decode(""));
                    entity.setGift_name(liveRoomMsgBean.getGift_name());
                    entity.setType(5);
                    break;
                case ROOM_TOAST_LUCK_GAME_ALL:
                case LIVE_LUCK_TURNTABLE_NEW:
                    entity.setAccountId(liveRoomMsgBean.getUser_id());
                    entity.setSenderName(liveRoomMsgBean.getUser_nickname());
                    entity.setContent(liveRoomMsgBean.getPrize_msg());
                    entity.setType(2);
                    break;
                case LIVE_GIFT_BOX:
                case ROOM_TOAST_GIFT_BOX_ALL:
                    entity.setAccountId(liveRoomMsgBean.getUser_id());
                    entity.setGift_name(liveRoomMsgBean.getGift_name());
                    entity.setSenderName(liveRoomMsgBean.getUser_nickname());
                    entity.setReceiveName(liveRoomMsgBean.getTo_user_nickname());
                    entity.setReceiveId(String.valueOf(liveRoomMsgBean.getTo_user_id()));
                    entity.setContent(liveRoomMsgBean.getPrize_text());
                    entity.setGift_icon(liveRoomMsgBean.getGift_images());
                    entity.setH5_url(liveRoomMsgBean.getUrl());
                    entity.setScale(liveRoomMsgBean.getScale());
                    entity.setJump_type(liveRoomMsgBean.getJump_type());
                    entity.setRecord_id(liveRoomMsgBean.getLive_record_id());
                    entity.setType(6);
                    break;
                case ROOM_TOAST_TREASURE_BOX_ALL:
                case LIVE_TREASURE_BOX:
                    entity.setAccountId(liveRoomMsgBean.getUser_id());
                    entity.setSenderName(liveRoomMsgBean.getUser_nickname());
                    entity.setContent(liveRoomMsgBean.getPrize_msg());
                    entity.setType(7);
                    break;
                case LIVE_JOIN_FANS:
                case ROOM_TOAST_JOIN_FANS:
                    entity.setAccountId(liveRoomMsgBean.getUser_id());
                    entity.setSenderName(liveRoomMsgBean.getUser_nickname());
                    entity.setContent(liveRoomMsgBean.getText());
                    entity.setType(9);
                    break;
                case LIVE_JOIN_GUARDIAN:
                case ROOM_TOAST_GUARDIAN:
                    entity.setAccountId(liveRoomMsgBean.getUser_id());
                    entity.setSenderName(liveRoomMsgBean.getUser_nickname());
                    entity.setContent(liveRoomMsgBean.getText());
                    entity.setUser_grade("" + liveRoomMsgBean.getUser_grade());
                    entity.setUser_roles(StringDecoder.decode(""));
                    entity.setChat_tag(new ChatTagBean(String.valueOf(liveRoomMsgBean.getUser_guardian()), liveRoomMsgBean.getShort_name()));
                    entity.setType(10);
                    break;
                case ROOM_TOAST_LOTTERY:
                    entity.setContent(liveRoomMsgBean.getText());
                    entity.setType(11);
                    break;
                case LIVE_PET_FOOD_PRIZE:
                    // Pet, breakthrough, QIX, mid-autumn and activity types read their own bean
                    // from the same JSON object, because their fields do not all exist on
                    // LiveRoomMsgBean.
                    LiveRoomPetStatusBean state1Bean = gson.fromJson(jsonObject, LiveRoomPetStatusBean.class);
                    entity.setAccountId(String.valueOf(state1Bean.getUid()));
                    entity.setSenderName(state1Bean.getUser_nickname());
                    entity.setReceiveName(state1Bean.getNickname());
                    entity.setReceiveId(String.valueOf(state1Bean.getAnchor_id()));
                    entity.setContent(state1Bean.getText());
                    entity.setType(13);
                    break;
                case LIVE_PET_RAMPAGE_STATUS:
                    LiveRoomPetStatusBean state2Bean = gson.fromJson(jsonObject, LiveRoomPetStatusBean.class);
                    entity.setAccountId(String.valueOf(state2Bean.getAnchor_id()));
                    entity.setSenderName(state2Bean.getNickname());
                    entity.setContent(state2Bean.getText());
                    entity.setType(12);
                    entity.setRecord_id(state2Bean.getRecord_id());
                    break;
                case LIVE_PET_FOOD_PRIZE_MORE:
                    LiveRoomPetStatusBean state3Bean = gson.fromJson(jsonObject, LiveRoomPetStatusBean.class);
                    entity.setContent(state3Bean.getText());
                    entity.setType(16);
                    break;
                case ROOM_TOAST_SWEET_BREAKTHROUGH_CLEARANCE:
                    SweetBreakthroughInfoEvent itemBean = gson.fromJson(jsonObject, SweetBreakthroughInfoEvent.class);
                    entity.setReceiveId(itemBean.getAnchor_id());
                    entity.setReceiveName(itemBean.getAnchor_nickname());
                    entity.setContent(itemBean.getText());
                    entity.setType(14);
                    break;
                case ROOM_TOAST_SWEET_BREAKTHROUGH_CRIT:
                    LiveRoomSweetCritBean critBean = gson.fromJson(jsonObject, LiveRoomSweetCritBean.class);
                    entity.setReceiveId(critBean.getAnchor_id());
                    entity.setReceiveName(critBean.getAnchor_nickname());
                    entity.setSenderName(critBean.getUser_nickname());
                    entity.setAccountId(critBean.getUser_id());
                    entity.setContent(critBean.getText());
                    entity.setRecord_id(critBean.getLive_record_id());
                    entity.setType(15);
                    break;
                case ROOM_TOAST_FOCUS_CARD:
                    SweetBreakthroughInfoEvent cardInfo = gson.fromJson(jsonObject, SweetBreakthroughInfoEvent.class);
                    entity.setReceiveId(cardInfo.getAnchor_id());
                    entity.setReceiveName(cardInfo.getAnchor_nickname());
                    entity.setContent(cardInfo.getText());
                    entity.setSenderName(cardInfo.getMvp_nickname());
                    entity.setAccountId(cardInfo.getMvp_uid());
                    entity.setType(20);
                    break;
                case LIVE_QIX_ATTACK_REWARD:
                    QIXInfoBean attackRewardBean = gson.fromJson(jsonObject, QIXInfoBean.class);
                    entity.setContent(attackRewardBean.getText());
                    entity.setRecord_id(attackRewardBean.getRecord_id());
                    entity.setH5_url(attackRewardBean.getUrl());
                    entity.setScale(attackRewardBean.getScale());
                    entity.setType(17);
                    break;
                case LIVE_QIX_KILL_REWARD:
                    QIXInfoBean killRewardBean = gson.fromJson(jsonObject, QIXInfoBean.class);
                    entity.setContent(killRewardBean.getText());
                    entity.setRecord_id(killRewardBean.getRecord_id());
                    entity.setH5_url(killRewardBean.getUrl());
                    entity.setScale(killRewardBean.getScale());
                    entity.setType(18);
                    break;
                case ROOM_PK_HELP_RED:
                    QIXInfoBean helpRedBean = gson.fromJson(jsonObject, QIXInfoBean.class);
                    entity.setAccountId(helpRedBean.getUser_id());
                    entity.setSenderName(helpRedBean.getUser_nickname());
                    entity.setUser_grade("" + helpRedBean.getUser_grade());
                    entity.setUser_roles(StringDecoder.decode(""));
                    entity.setContent(helpRedBean.getUser_nickname() + StringDecoder.decode(""));
                    entity.setType(19);
                    break;
                case MID_AUTUMN_USER_GET_lIVE_ROOM:
                    MidAutumnUserGetBean midAutumnUserGetBean = gson.fromJson(jsonObject, MidAutumnUserGetBean.class);
                    entity.setContent(midAutumnUserGetBean.getText());
                    entity.setReceiveName(midAutumnUserGetBean.getNickname());
                    entity.setSenderName(midAutumnUserGetBean.getUser_nickname());
                    entity.setUseri_id(midAutumnUserGetBean.getUid());
                    entity.setH5_url(midAutumnUserGetBean.getH5_url());
                    entity.setScale(midAutumnUserGetBean.getScale());
                    entity.setRecord_id(midAutumnUserGetBean.getRecord_id());
                    entity.setType(21);

                    break;
                case MID_AUTUMN_ANCHOR_GET:
                    MidAutumnAnchorGetBean midAutumnAnchorGetBean = gson.fromJson(jsonObject, MidAutumnAnchorGetBean.class);
                    entity.setContent(midAutumnAnchorGetBean.getText());
                    entity.setH5_url(midAutumnAnchorGetBean.getH5_url());
                    entity.setReceiveName(midAutumnAnchorGetBean.getNickname());
                    entity.setRecord_id(midAutumnAnchorGetBean.getRecord_id());
                    entity.setScale(midAutumnAnchorGetBean.getScale());
                    entity.setType(22);
                    break;
                case LIVE_ROOM_ACTIVITY_NORMAL:
                    entity.setNormalActivityBean(gson.fromJson(jsonObject, NormalActivityBean.class));
                    entity.setType(23);
                    break;
                default:
                    return null;
            }
        } else {
            // Text and image messages take the sender's id, name, grade, role, frame, @ data and
            // tags from the IM user info. Their content is the message text itself.
            entity.setAccountId(userInfoBean.getMiYueUserId());
            entity.setSenderName(userInfoBean.getName());
            entity.setContent(message.getContent());
            entity.setUser_grade(userInfoBean.getMiYuUserGrade());
            entity.setUser_roles(userInfoBean.getMiYueUserRoles());
            entity.setChat_frame(userInfoBean.getmChatFrame());
            entity.setAt_userInfo_bean(userInfoBean.getmATUserInfoBean());
            entity.setChat_tag(userInfoBean.getmChatTagBean());
            entity.setType(0);
        }
        return entity;
    }

    public void updateCommentState(boolean isGiftPending,boolean isTextPending,String date) {
        // All three values are stored before the label is chosen. The button shows one
        // StringDecoder label when commenting is open and another when either flag is set.
        this.isGiftPending = isGiftPending;
        this.isTextPendingFlag = isTextPending;
        pendingDateText = date;
        if (!this.isGiftPending && !this.isTextPendingFlag) {
            commentButton.setText(StringDecoder.decode(""));
        } else {
            commentButton.setText(StringDecoder.decode(""));
        }
    }


    public void setCommentMode(int mode){
        // mode 1 turns on the text restriction and any other value turns it off. The gift
        // restriction and its date are left as they are.
        isTextPendingFlag = (mode == 1);
        if (!isGiftPending && !isTextPendingFlag) {
            commentButton.setText(StringDecoder.decode(""));
        } else {
            commentButton.setText(StringDecoder.decode(""));
        }
    }


    private void sendTrumpetMessage(InputMessageDialog activityMsgDialog, SendMsgBean sendMsgBean) {
        TrumpetBean trumpetBean = sendMsgBean.getTrumpetBean();
        // Zero or fewer trumpets shows a toast with the trumpet's name and keeps the input dialog
        // open. Otherwise the dialog closes and the horn request is sent, with results ignored and
        // no local chat row added.
        if (trumpetBean.getNum() <= 0) {
            String hornName = trumpetBean.getName();
            ToastUtils.showToast(context, hornName + StringDecoder.decode(""));
            return;
        }

        activityMsgDialog.dismiss();
        AnchorFightingService.useHorn(trumpetBean.getId(), sendMsgBean.getSendMsg(),liveItem.getRoom_id()).map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<Object>(null) {
                    @Override
                    public void handleResult(Object o) {

                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {

                    }
                });
    }

    public void setFollowState(boolean follow){
        // Writes the state into liveItem as well, so later reads of follow_status match the
        // button. liveItem must be bound.
        if (follow) {
            followSwitchView.setSelected(true);
            liveItem.setFollow_status(1);
        } else {
            followSwitchView.setSelected(false);
            liveItem.setFollow_status(0);
        }
    }

    public void showFestivalDialog(YRCommonFestivalBean bean, String recordId, String roomId, boolean flag) {
        // An earlier festival dialog is closed before the new one opens, so only one is visible.
        // Anchor and user taps both open that user's card with the given record, room and flag.
        if (festivalDialog != null) {
            festivalDialog.dismiss();
        }
        FestivalDialog.FestivalDialogBuilder builder = new FestivalDialog.FestivalDialogBuilder(context);
        builder.setFestival(bean);
        builder.setListener(new FestivalDialog.FestivalClickListener() {
            @Override
            public void onAnchorClick(String uid) {
                showLotteryResult(uid, recordId, roomId, flag, true);
            }

            @Override
            public void onUserClick(String uid) {
                showLotteryResult(uid, recordId, roomId, flag, true);
            }
        });
        festivalDialog = builder.build();
        festivalDialog.show();
        // The bean's duration is in seconds. Example: 8 gives an 8,000 ms timer that closes the
        // dialog and then clears itself through cancelTaskTimer.
        int duration = bean.getDuration() * 1000;
        if (dialogCountDown != null) {
            dialogCountDown.cancel();
        }
        dialogCountDown = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (festivalDialog != null) {
                    festivalDialog.dismiss();
                }
                cancelTaskTimer();
            }
        }.start();
    }

    public void showLotteryResult(String userId, String recordId, String roomId, boolean flag, boolean fromChat) {
        // Delegates to the dialog helper with all arguments unchanged.
        liveRoomPresenter.showLotteryResult(userId, recordId, roomId, flag, fromChat);
    }

    public void showLeaveRecommendDialog(LeaveRecommendDialog.OnCloseListener listener, String text) {
        // Delegates to the dialog helper with the given listener and text.
        liveRoomPresenter.showLeaveRecommend(listener, text);
    }

    public void showInfoDialog(String id, String recordId, int type) {
        // Delegates to the dialog helper's game list with the given id, record and type.
        liveRoomPresenter.showGameList(id, recordId, type);
    }

    public void showSweetBreakthroughDialog(SweetBreakthroughInfoEvent event) {
        // Events whose type equals a StringDecoder value first get a dialog. Closing it, by hand
        // or by the timer, shows the breakthrough window. Any other type goes straight to the
        // window.
        if (StringDecoder.decode("").equals(event.getType())) {
            SweetBreakthroughDialog dialog = new SweetBreakthroughDialog(context);
            dialog.setEvent(event);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancelPopupTimer();
                    showSweetBreakthrough(event);
                }
            });
            dialog.show();
            // An earlier popup's timer is cancelled so the 5-second timer below is the only one
            // able to close this dialog.
            cancelPopupTimer();
            // 弹窗5秒后自动关闭
            popupCountDown = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                    cancelPopupTimer();
                }
            };
            popupCountDown.start();
        } else {
            cancelPopupTimer();
            showSweetBreakthrough(event);
        }
    }

    public void showGiftPanel(String first, String second, boolean flag, String third, boolean show) {
        // Delegates to the user list dialog, passing all arguments in order.
        liveRoomPresenter.showUserListDialog(first, second, flag, third, show);
    }

    public void refreshLiveMessages() {
        // Plays five hearts at once, compared with one per tap on the heart area.
        heartView.playHeart(5);
    }

    public void setUserTag(String userTag,String userTagIcon){
        // Read only when a message is sent, so a change applies from the next message on.
        userTagName = userTag;
        this.userTagIcon = userTagIcon;
    }

    //region 做一些有返回值的网络请求

    @SuppressLint("CheckResult")
    public void loadBanners(String rank_id){
        // A non-empty result is stored and shown in the floating banner. An empty result changes
        // nothing. A failure hides the banner row, with both error toasts off.
        AnchorFightingService.getLiveRoomBanner(rank_id).map(ResponseTransformers.dataTransformer()).subscribe(new SimpleObserver<List<LiveRoomBannerBean>>(null) {
            @Override
            public void handleResult(List<LiveRoomBannerBean> liveRoomBannerBeans) {
                if(liveRoomBannerBeans.size()>0){
                    bannerList = liveRoomBannerBeans;
                    setupBanner(floatBanner,bannerList);
                }
            }

            @Override
            public void handleException(Throwable throwable, String s, String s1) {
                showBannerLayout.setVisibility(View.GONE);
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }
    //endregion

    /**
     * 展示banner
     * @param banner  banner对象
     * @param bannerList  banner 列表
     */
    public void setupBanner(Banner banner, final List<LiveRoomBannerBean> bannerList) {
        // Reconfigures the given banner each time it is called: image loader, default transition,
        // 5-second auto play, then the click listener and the images.
        showBannerLayout.setVisibility(View.VISIBLE);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置指示器位置并设置点击事件
        banner.setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Type 2 banners ignore taps. Festival banners always open in the web view.
                // Otherwise jump_type chooses: 1 and 9 to 13 open the web view, 2 and 3 route with
                // two int extras, 4 and 5 route with the banner's jump_id, and any other value
                // does nothing.
                LiveRoomBannerBean bean = bannerList.get(position);
                if (bean.getType() == 2) {
                    return;
                }
                int type = bean.getJump_type();
                // The cast requires the container's context to be a FragmentActivity, as Router
                // navigation is given one.
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                // The URL gets the anchor id and record id before the switch, even for route jumps
                // that do not use it.
                Uri.Builder uriBuilder_2 = Uri.parse(bean.getUrl()).buildUpon();
                uriBuilder_2.appendQueryParameter(StringDecoder.decode(""), liveItem.getAnchor_id());
                uriBuilder_2.appendQueryParameter(StringDecoder.decode(""), liveItem.getRecord_id());
                Uri uri = uriBuilder_2.build();
                if (bean.getIs_festival() == 1) {
                    Navigator.openLiveRoomWebviewWithUrl(context, uri.toString(), bean.getScale());
                } else {
                    switch (type) {
                        case 1:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            Navigator.openLiveRoomWebviewWithUrl(context, uri.toString(), bean.getScale());
                            break;
                        case 2: {
                            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                            builder.withInt(StringDecoder.decode(""), 1);
                            builder.withInt(StringDecoder.decode(""), 0);
                            builder.navigate(fragmentActivity);
                            break;
                        }
                        case 3: {
                            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                            builder.withInt(StringDecoder.decode(""), 1);
                            builder.withInt(StringDecoder.decode(""), 0);
                            builder.navigate(fragmentActivity);
                            break;
                        }
                        case 4: {
                            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                            builder.withString(StringDecoder.decode(""), bean.getJump_id());
                            builder.navigate(fragmentActivity);
                            break;
                        }
                        case 5: {
                            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                            builder.withString(StringDecoder.decode(""), bean.getJump_id());
                            builder.navigate(fragmentActivity);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
        //设置图片集合
        banner.setImages(bannerList).start();
    }

    public void setupFloatBanner(List<LiveItemBean.Float_iconEntity> float_icon) {
        // A null or empty list returns before the banner is made visible, so rooms without float
        // icons keep it as the layout set it.
        if (float_icon == null || float_icon.size() < 1) {
            return;
        }
        activityBannerView.setVisibility(View.VISIBLE);
        //设置图片加载器
        activityBannerView.setImageLoader(new LiveItemIconLoader());
        //设置banner动画效果
        activityBannerView.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        activityBannerView.setDelayTime(5000);
        //设置自动轮播
        activityBannerView.isAutoPlay(true);
        //设置指示器位置并设置点击事件
        activityBannerView.setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Each tap opens the tapped icon's URL with anchor id and record id appended,
                // using that icon's scale for the web view.
                Uri.Builder uriBuilder_2 = Uri.parse(float_icon.get(position).getUrl()).buildUpon();
                uriBuilder_2.appendQueryParameter(StringDecoder.decode(""), liveItem.getAnchor_id());
                uriBuilder_2.appendQueryParameter(StringDecoder.decode(""), liveItem.getRecord_id());
                Uri uri = uriBuilder_2.build();
                Navigator.openLiveRoomWebviewWithUrl(context, uri.toString(), float_icon.get(position).getScale());
            }
        });
        //设置图片集合
        activityBannerView.setImages(float_icon).start();
    }

    public void  sendCustomMessage(String sendMsg, String sendToUserName, String sendToUserId) {
        // Signs the message with an HMAC keyed by the Agora token and strips a StringDecoder
        // pattern from the result. The header built below carries the user id and that result.
        String sk = StringDecoder.decode("") + sendMsg;
        String result = CommonUtils.hmac(sk, AgoraManager.getInstance().getToken());
        String md5Result = result.replaceAll(StringDecoder.decode(""), "");
        Map<String, String> nameValues = new HashMap<>();
        nameValues.put(StringDecoder.decode(""), StringDecoder.decode("") + AgoraManager.getInstance().getUserId() + StringDecoder.decode("") + md5Result);
        nameValues.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // A new Retrofit client is built on every call, with a StringDecoder base URL and Gson
        // conversion, and posts the raw message as the request body.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(StringDecoder.decode(""));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.build().create(LiveRoomApi.class)
                .uploadToQiniu(StringDecoder.decode(""), nameValues,
                        RequestBody.create(MediaType.parse(StringDecoder.decode("")), sendMsg))
                .enqueue(new Callback<QiNiuMessageBean>() {
            @Override
            public void onResponse(Call<QiNiuMessageBean> call, Response<QiNiuMessageBean> response) {
                // If the first result item has non-empty filtered content, that text is sent
                // instead of the original.
                if (response.body() != null && response.body().getData() != null &&
                        response.body().getData().get(0) != null && !TextUtils.isEmpty(response.body().getData().get(0).getFilteredContent())) {
                    sendChatMessage(response.body().getData().get(0).getFilteredContent(), sendToUserName, sendToUserId);
                } else {
                    // Otherwise, any result whose suggestion differs from a StringDecoder value
                    // sends a StringDecoder replacement text and shows the warning dialog. With no
                    // such result, the original text is sent unchanged.
                    if (response.body() != null && response.body().getData() != null && response.body().getData().get(0) != null) {
                        List<QiNiuMessageBean.DataEntity.ResultsEntity> list = response.body().getData().get(0).getResults();
                        for (QiNiuMessageBean.DataEntity.ResultsEntity entity : list) {
                            if (!entity.getSuggestion().equals(StringDecoder.decode(""))) {
                                sendChatMessage(StringDecoder.decode(""), sendToUserName, sendToUserId);
                                showSpeakDialog();
                                return;
                            }
                        }
                    }
                    sendChatMessage(sendMsg, sendToUserName, sendToUserId);
                }

            }

            @Override
            public void onFailure(Call<QiNiuMessageBean> call, Throwable t) {
                // A failed request still sends the original text, so the message is never lost
                // when the check cannot run.
                sendChatMessage(sendMsg, sendToUserName, sendToUserId);
            }

        });
    }

    private void bindScrollOnKeyboard(View scrollView, View targetView) {
        // Watches layout passes of the overlay to detect the soft keyboard. When the gap between
        // the root height and the visible frame's bottom exceeds the navigation bar height plus
        // 150 px, the keyboard counts as open.
        final View rootView = scrollView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //Get the current visible height
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int heightFromTop = r.bottom;
                int heightDifference = rootView.getRootView().getHeight() - heightFromTop;
                if (heightDifference > (CommonUtils.getNavigationBarHeight(context) + 150)) {
                    // isScrolled limits this to one scroll per keyboard opening. Example: a target
                    // at y 1200 with height 700 and a visible bottom at 1500 gives 1200 + 700 +
                    // 200 − 1500 = 600, so the view scrolls up 600 px.
                    if (!isScrolled) {
                        int[] xy = new int[2];
                        targetView.getLocationInWindow(xy); //以window为基准坐标系 左上角为（0，0）
                        int bottomHeight = xy[1] + targetView.getHeight() + 200; //target底部最后总高度
                        int distance = bottomHeight - heightFromTop;
                        rootView.scrollTo(0, distance);
                        isScrolled = true;
                    }
                } else {
                    // A small gap counts as the keyboard being closed. The scroll is undone and
                    // the flag reset so the next opening scrolls again.
                    rootView.scrollTo(0, 0);
                    isScrolled = false;
                }
            }
        });
    }

    public void updateSweet(LiveSweetBean liveSweetBean){
        // Hidden when no sweet URL is configured or no bean is given. Otherwise the marquee holds
        // two items: one built from the bean's rank, then the bean itself.
        if(TextUtils.isEmpty(AppInitManager.getInstance().getAppInitData().getSweet_url()) || liveSweetBean==null){
            sweetBreakthroughView.setVisibility(View.GONE);
            return;
        }
        sweetBreakthroughView.setVisibility(View.VISIBLE);
        List<LiveSweetBean> dyBreakList = new ArrayList<>();
        dyBreakList.add(new LiveSweetBean(liveSweetBean.getRank()));
        dyBreakList.add(liveSweetBean);
        BreakthroughAdapter adapter = new BreakthroughAdapter(context,dyBreakList);
        // Tapping either item opens the configured sweet page for the bound anchor.
        adapter.setOnItemClickListener((position,v)->liveRoomPresenter.openWebPage(AppInitManager.getInstance().getAppInitData().getSweet_url(),liveItem.getAnchor_id()));
        sweetBreakthroughView.setAdapter(adapter);
        sweetBreakthroughView.start();
    }

    /**
     * onCreate, onSaveState and onResume are empty. No state is saved or restored here, so a
     * recreated host has to call bindLiveItem again.
     */
    public void onCreate(Bundle bundle) {
    }

    public void onSaveState(Bundle bundle) {
    }

    public void onResume() {
    }
}
