/*
 * Drives a two-sided battle overlay for a live room. It inflates one layout, caches its views, and
 * exposes methods that the host calls as battle events arrive. The room anchor's donors, score and
 * video go on the left and the opponent's on the right. Several steps depend on state set by
 * earlier calls: setLiveItem supplies the room that most methods read, showPkInfo stores the bean
 * that rank-list taps use, and showResult stores the winner uid that the revenge dialog sends. A
 * main CountDownTimer, a buff CountDownTimer and a WeakHandler for delayed steps are all stopped
 * by release.
 */
package com.wellanix.agora.view.liveroom;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.LiveItemBean;
import com.wellanix.agora.bean.LiveRoomInviteBean;
import com.wellanix.agora.bean.LiveRoomUserListInfo;
import com.wellanix.agora.bean.PKLevelInfoBean;
import com.wellanix.agora.bean.PKMessageBean;
import com.wellanix.agora.bean.RoomPKBean;
import com.wellanix.agora.bean.RoomPKResultBean;
import com.wellanix.agora.bean.RoomPKUpdateBean;
import com.evdedex.business.live.liveroom.LiveRoomDialogHelper;
import com.evdedex.utils.AppFlags;
import com.evdedex.utils.CommonUtils;
import com.wellanix.agora.widget.HeartView;
import com.dralefen.StringDecoder;
import com.welletec.base.constant.SoundConstants;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.utils.ResourceRegistry;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.solsarex.player.playback.PlayerWrapper;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.ToastUtils;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.StrokeTextView;
import com.ixbelio.uikit.dialog.MessageDialog;
import com.ixbelio.uikit.handler.WeakHandler;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class LiveRoomPkView implements View.OnClickListener {
    private Context context;
    private View rootView;
    private ViewGroup parentView;
    private TextView myFightingText;
    private TextView otherFightingText;
    private TextView timerText;
    private TextView superTimeText;
    /**
     * Chooses the help-button behaviour (a toast for the anchor, taps for viewers), the prompt
     * image in resetView, and whether showResult may offer the revenge layout.
     */
    private boolean isAnchor;


    private FrameLayout leftVideoContainer;
    private FrameLayout rightVideoContainer;


    private RecyclerView leftRankList;
    private RecyclerView rightRankList;

    private RelativeLayout leftLoginView;
    private RelativeLayout rightLoginView;



    private RelativeLayout videoLayout;





    private PlayerWrapper playerWrapper;
    private UserInfo currentUser;

    /**
     * Times the buff bar started by showRevenge. Each new start cancels the previous timer, so
     * only one runs at a time.
     */
    private CountDownTimer buffCountDown;
    // 主倒计时相关
    private CountDownTimer mainCountDown;
    /**
     * Lets the first counting call to startCountDown run without the remaining-time check.
     * resetView sets it back to true.
     */
    private boolean firstCountDown = true;
    /**
     * Scores for the left and right sides, kept between calls. updatePkInfo changes only one side
     * per event, so it needs the other side's last value to size both progress lines.
     */
    private int leftFighting = 0;
    private int rightFighting = 0;
    /**
     * While true, each main-timer tick also redraws the big countdown digits, and score updates
     * resize the two video areas.
     */
    private boolean isCritical = false;
    /**
     * Counts a viewer's released taps on the help button. It goes back to zero when it equals the
     * room's pk_help_times and a request is sent.
     */
    public int helpClickCount = 0;



    public RelativeLayout buffBg;
    public TextView buffTimeText;

    private TextView leftNameText;       // 自己昵称
    private TextView rightNameText;   // 对方昵称

    private ImageView leftAvatar;      // 自己头像
    private ImageView rightAvatar;  // 对方头像

    private TextView otherLevelText; // 对方主播等级
    private ImageView otherLevelBgIcon; //背景图标
    private ImageView otherLevelIcon; //等级图标
    private StrokeTextView otherLevelNumber; //次数

    private  View leftProgressLine;
    private  View rightProgressLine;
    private RelativeLayout countDownLayout;
    private LinearLayout countDownAnimLayout;
    private ImageView countDownDecadeIcon;
    private ImageView countDownUnitIcon;
    private SVGAImageView leftResultAnim;
    private SVGAImageView rightResultAnim;
    private SVGAImageView criticalTimeAnim;
    private ImageView leftResultIcon;
    private ImageView rightResultIcon;
    private RelativeLayout resultMain;
    private ImageView rankIconRightResult;
    private ImageView rankIconLeftResult;
    private TextView timeText;
    private ImageView mvpAvatar;
    private SVGAImageView mvpBgAnim;
    private RelativeLayout mvpBgLayout;
    private ImageView rankIconLeft;
    private RelativeLayout pkMainLayout;
    private RelativeLayout loginView;
    private SVGAImageView centerViewAnim;

    private RelativeLayout leftVideoLayout;
    private RelativeLayout rightVideoLayout;

    private RelativeLayout lightningLayout;
    private SVGAImageView lightningAnim;

    private FrameLayout userMainLayout;

    // Animation 对象
    private Animation numberAnim;
    private  SVGAImageView progressBarAnim;

    private SVGAImageView smokeBgAnim; // 烟雾背景动画

    private RelativeLayout revengeLayout; // 是否翻盘
    private SVGAImageView revengeBgAnim;
    private RelativeLayout otherLevelBg;

    //心图标
    private ImageView loveButton;
    private HeartView loveHeart;

    private ImageView helpPromptIcon;

    private LinearLayout avatarBgLayout;
    private YRCircleImageView likeAvatar;

    /**
     * Set while the smoke effect is shown. It blocks rank-list taps with a toast until
     * setSmokeVisible(false), showResult or resetView clears it.
     */
    private boolean isInteractionLocked = false;

    private TextView buffNumberText;




    private YRBaseActivity activity;
    private LiveItemBean liveItem;


    private ImageView rankIconRightCenter;
    private LinearLayout winBgLayout;
    private TextView otherWinNumberText;

    private LiveRoomDialogHelper pkRoomRequest;

    /**
     * Whole seconds left on the main timer, written on every tick. startCountDown reads it to
     * decide whether to ignore a counting update.
     */
    private long remainingSeconds;
    /**
     * Winner uid from the last showResult, as a string ("0" for a draw). The revenge dialog's
     * confirm button sends it.
     */
    private String winnerUid;
    /**
     * Four empty placeholder entries that resetView gives to both rank lists, so each side shows
     * four blank slots before real donors arrive.
     */
    List<LiveRoomUserListInfo> donors;
    private LiveRoomRankAdapter leftAdapter;
    private LiveRoomRankAdapter rightAdapter;
    public LiveRoomPkView(ViewGroup parentView, boolean isAnchor, YRBaseActivity activity, PlayerWrapper playerWrapper) {
        this.activity = activity;
        this.parentView = parentView;
        this.context = parentView.getContext();
        this.isAnchor = isAnchor;
        this.playerWrapper = playerWrapper;

        // Created before initViews so that every later postDelayed has a handler. WeakHandler is
        // given this view as its owner, and its message hook only calls the superclass.
        uiHandler = new WeakHandler<LiveRoomPkView>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        };
        pkRoomRequest = new LiveRoomDialogHelper(activity);

        initViews();
        initListeners();

    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onPkClick(v);
        }
    }

    public interface PkClickListener {
        void onPkClick(View v);
    }


    private void initViews() {

        // Inflated without attaching to the parent. attachView adds it later, and only once.
        rootView = LayoutInflater.from(context).inflate(R.layout.aogra_view_liveroom_pk, parentView, false);
        pkMainLayout = rootView.findViewById(R.id.rl_pk_main_layout);
        criticalTimeAnim = rootView.findViewById(R.id.svga_pk_critical_time);
        leftLoginView = rootView.findViewById(R.id.rl_pk_login_left_view);
        rightLoginView = rootView.findViewById(R.id.rl_pk_login_right_view);
        centerViewAnim = rootView.findViewById(R.id.iv_pk_login_center_view);
        loginView = rootView.findViewById(R.id.rl_pk_login_view);
        leftRankList = rootView.findViewById(R.id.rv_live_room_left_pk_rank);
        rightRankList = rootView.findViewById(R.id.rv_live_room_right_pk_rank);
        myFightingText = rootView.findViewById(R.id.tv_pk_my_fighting);
        otherFightingText = rootView.findViewById(R.id.tv_pk_other_fighting);
        timerText = rootView.findViewById(R.id.tv_pk_timer);
        leftResultIcon = rootView.findViewById(R.id.im_pk_result_left_icon);
        rightResultIcon = rootView.findViewById(R.id.im_pk_result_right_icon);
        resultMain = rootView.findViewById(R.id.rl_pk_result_main);
        superTimeText = rootView.findViewById(R.id.tv_pk_super_time);

        rankIconRightResult = rootView.findViewById(R.id.im_pk_result_rank_right);
        rankIconLeftResult = rootView.findViewById(R.id.im_pk_result_rank_left);

        // 时间图标
        timeText = rootView.findViewById(R.id.im_pk_time_icon);

        // 用户头像和昵称
        leftAvatar = rootView.findViewById(R.id.civ_pk_login_left_avatar);
        rightAvatar = rootView.findViewById(R.id.civ_pk_login_right_avatar);

        leftNameText = rootView.findViewById(R.id.tv_pk_login_left_name);
        rightNameText = rootView.findViewById(R.id.tv_pk_login_right_name);
        leftVideoContainer = rootView.findViewById(R.id.fl_pk_left_video);
        rightVideoContainer = rootView.findViewById(R.id.fl_pk_right_video);

        leftVideoLayout = rootView.findViewById(R.id.rl_pk_left_video);
        rightVideoLayout = rootView.findViewById(R.id.rl_pk_right_video);

        videoLayout = rootView.findViewById(R.id.rl_video_layout);

        userMainLayout = rootView.findViewById(R.id.fl_pk_user_main);

        leftProgressLine = rootView.findViewById(R.id.view_left_progress_line);
        rightProgressLine = rootView.findViewById(R.id.view_right_progress_line);

        countDownDecadeIcon = rootView.findViewById(R.id.iv_pk_count_down_decade);
        countDownUnitIcon = rootView.findViewById(R.id.iv_pk_count_down_units);
        countDownAnimLayout = rootView.findViewById(R.id.ll_pk_count_down_anim);
        countDownLayout = rootView.findViewById(R.id.rl_pk_count_down);

        mvpBgLayout = rootView.findViewById(R.id.rl_pk_finish_mvp_bg);
        mvpAvatar = rootView.findViewById(R.id.iv_pk_mvp_avatar);
        mvpBgAnim = rootView.findViewById(R.id.svga_pv_mvp_bg);

        // 添加 SVGAImageView 引用
        leftResultAnim = rootView.findViewById(R.id.svga_pk_result_left);
        rightResultAnim = rootView.findViewById(R.id.svga_pk_result_right);

        lightningLayout = rootView.findViewById(R.id.ll_pk_lightning);
        lightningAnim = rootView.findViewById(R.id.svga_pk_lightning);
        progressBarAnim = rootView.findViewById(R.id.svga_pk_progress_bar);

        revengeLayout = rootView.findViewById(R.id.rl_pk_revenge);
        rankIconRightCenter = rootView.findViewById(R.id.iv_pk_vs_center_icon);
        revengeBgAnim = rootView.findViewById(R.id.svga_revenge_bg);


        loveButton = rootView.findViewById(R.id.iv_love_button);
        loveHeart = rootView.findViewById(R.id.hv_love_icon);
        helpPromptIcon = rootView.findViewById(R.id.iv_pk_help_prompt);


        avatarBgLayout = rootView.findViewById(R.id.ll_avatar_bg);
        likeAvatar =rootView.findViewById(R.id.yr_like_avatar);

        buffBg = rootView.findViewById(R.id.rl_pk_buff_bg);
        buffTimeText = rootView.findViewById(R.id.tv_pk_buff_time);
        otherLevelText = rootView.findViewById(R.id.tv_level_text_other);
        otherLevelIcon = rootView.findViewById(R.id.st_level_icon_other);
        otherLevelBgIcon = rootView.findViewById(R.id.iv_level_bg_other);
        otherLevelNumber =rootView.findViewById(R.id.st_level_number_other);
        otherLevelBg = rootView.findViewById(R.id.rl_other_level_bg);

        smokeBgAnim = rootView.findViewById(R.id.svga_pk_smoke_bg);
        buffNumberText = rootView.findViewById(R.id.tv_buff_number);


        rankIconLeft = rootView.findViewById(R.id.iv_pk_rank_icon);


        winBgLayout = rootView.findViewById(R.id.ll_level_more_win_bg_other);
        otherWinNumberText = rootView.findViewById(R.id.tv_level_win_number_other);

        loveHeart.setType(2);


        loveButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // The anchor only gets a toast, for every touch event. For viewers, returning true
                // consumes the whole gesture, so this listener alone handles press feedback and
                // counting.
                if(isAnchor)
                {
                    ToastUtils.showToast(context, StringDecoder.decode(""));
                }
                else
                {
                    // Shrinks the button to 80% while pressed. Release or cancel restores full
                    // size and counts as one help tap.
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setScaleX(0.8f);
                        v.setScaleY(0.8f);
                    } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setScaleX(1.0f);
                        v.setScaleY(1.0f);

                        // The first help tap ever hides the viewer prompt and stores the flag.
                        // resetView reads the same flag, so later rounds no longer show the viewer
                        // prompt.
                        if (!AppFlags.isFilterEnabled(context)) {
                            helpPromptIcon.setVisibility(View.GONE);
                            AppFlags.setFilterEnabled(context, true);
                        }
                        // 展示伴随动画
                        loveHeart.emitHeart(1);
                        helpClickCount++;

                        // Needs setLiveItem to have run first. For example, with pk_help_times 5
                        // the fifth release sends the request and the sixth starts counting again
                        // from 1.
                        if (helpClickCount == liveItem.getPk_help_times()) {
                            helpClickCount = 0;
                            requestPkInfo(liveItem.getPk_help_times(), liveItem.getAnchor_id());
                        }


                    }
                }

                return true;
            }
        });

        leftVideoContainer.setOnClickListener(this);
        rightVideoContainer.setOnClickListener(this);



        // Opens a two-button dialog. Only the right button acts: it sends an invite to the winner
        // stored by showResult, with reward 1.
        revengeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.Builder messageDialog = new MessageDialog.Builder(context);
                messageDialog.setTitle(StringDecoder.decode(""));
                messageDialog.setContent(StringDecoder.decode(""));
                messageDialog.setLeftText(StringDecoder.decode(""));
                messageDialog.setRightText(StringDecoder.decode(""));
                messageDialog.setClickListener(new MessageDialog.DialogClickListener() {
                    @Override
                    public void OnRightClickListener() {
                        sendInvite(winnerUid, 1);
                    }

                    @Override
                    public void OnLeftClickListener() {
                    }
                });
                messageDialog.build().show();
            }
        });
        // 设置动画完成监听
        mvpBgAnim.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // 动画完成后结束显示图片资源
                mvpBgLayout.setVisibility(GONE);

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onPause() {

            }
        });

        // When the left result animation finishes, both result icons start their entry animations.
        // The right animation has no callback, so the left one alone times the icons.
        leftResultAnim.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                Animation leftResultIconAnim = AnimationUtils.loadAnimation(context, R.anim.agora_pk_left_result_icon);
                Animation rightResultIconAnim = AnimationUtils.loadAnimation(context, R.anim.agora_pk_riight_result_icon);
                leftResultIcon.startAnimation(leftResultIconAnim);
                rightResultIcon.startAnimation(rightResultIconAnim);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onPause() {

            }
        });

        // 动态设置 videoLayout 高度为屏幕高度的38%
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        int screenHeight = AppUtils2.getScreenHeight(context);
        int desiredHeight = (int) (screenHeight * 0.38);
        layoutParams.height = desiredHeight;
        videoLayout.setLayoutParams(layoutParams);

        layoutParams = lightningLayout.getLayoutParams();
        desiredHeight = (int) (AppUtils2.getScreenHeight(context) * 0.38);
        layoutParams.height = desiredHeight;
        lightningLayout.setLayoutParams(layoutParams);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Reverse layout puts the left list's first item at its end, next to the centre, so the
        // top donors of both sides sit toward the middle.
        linearLayoutManager1.setReverseLayout(true);
        leftRankList.setLayoutManager(linearLayoutManager1);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rightRankList.setLayoutManager(linearLayoutManager2);

        leftAdapter = new LiveRoomRankAdapter(true);
        rightAdapter = new LiveRoomRankAdapter(false);
        leftRankList.setAdapter(leftAdapter);
        rightRankList.setAdapter(rightAdapter);
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are refused while the smoke effect is shown. Otherwise the tap opens the
                // result dialog for the battle id stored by showPkInfo, which must have run first;
                // the last argument marks the side (1 left, 2 right).
                if (isInteractionLocked) {
                    ToastUtils.showToast(context, StringDecoder.decode(""));
                    return;
                }
                pkRoomRequest.showPkResultDialog(pkBean.getPkId(), Integer.parseInt(liveItem.getAnchor_id()), 1);
            }
        });
        rightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isInteractionLocked) {
                    ToastUtils.showToast(context, StringDecoder.decode(""));
                    return;
                }
                pkRoomRequest.showPkResultDialog(pkBean.getPkId(), Integer.parseInt(liveItem.getAnchor_id()), 2);
            }
        });

        donors = new ArrayList<>();
        donors.add(new LiveRoomUserListInfo());
        donors.add(new LiveRoomUserListInfo());
        donors.add(new LiveRoomUserListInfo());
        donors.add(new LiveRoomUserListInfo());



        // Loaded once and restarted by updateCountDownDigits on every critical-time tick.
        numberAnim = AnimationUtils.loadAnimation(context, R.anim.agora_animation_pk_number);


        // The logged-in user is read once here. Later side decisions compare against this
        // snapshot.
        currentUser = UserSessionManager.getInstance(context).getUser();
    }

    /**
     * Restores the start-of-round state. It shows the main layout, hides every result, buff,
     * smoke, MVP and revenge view, clears grayed and MVP marks in the lists, splits the videos
     * evenly and clears the critical and locked flags.
     */
    public void resetView() {
        pkMainLayout.setVisibility(View.VISIBLE);

        resultMain.setVisibility(GONE);


        criticalTimeAnim.setVisibility(GONE);
        smokeBgAnim.setVisibility(GONE);
        buffBg.setVisibility(GONE);
        //开始隐藏结果
        rankIconRightResult.setVisibility(GONE);
        rankIconLeftResult.setVisibility(View.GONE);
        countDownLayout.setVisibility(GONE);
        mvpBgLayout.setVisibility(View.GONE);
        revengeLayout.setVisibility(View.GONE);
        lightningAnim.setVisibility(View.GONE);
        //开始倒记时图标
        timeText.setText(StringDecoder.decode(""));

        rightAdapter.setNewData(donors);
        leftAdapter.setNewData(donors);
        rightAdapter.setGrayed(false);
        leftAdapter.setGrayed(false);

        // -1 clears any MVP highlight left over from the previous result.
        leftAdapter.setMvpUid(-1);
        rightAdapter.setMvpUid(-1);


        // Repeat count 0, where one-shot effects elsewhere pass 1.
        playSvga(progressBarAnim, StringDecoder.decode(""),0);

        // Weights 5 and 5 give each video half the row width. Height is MATCH_PARENT here, while
        // the critical-time resizing uses WRAP_CONTENT.
        LinearLayout.LayoutParams leftVideoParams = new LinearLayout.LayoutParams(
                0,  // width
                LinearLayout.LayoutParams.MATCH_PARENT,  // height
                5.0f  // weight
        );
        leftVideoLayout.setLayoutParams(leftVideoParams);

        LinearLayout.LayoutParams rightVideoParams = new LinearLayout.LayoutParams(
                0,  // width
                LinearLayout.LayoutParams.MATCH_PARENT,  // height
                5.0f  // weight
        );
        rightVideoLayout.setLayoutParams(rightVideoParams);
        leftVideoContainer.setOnClickListener(this);
        rightVideoContainer.setOnClickListener(this);


        firstCountDown = true;

        isCritical = false;

        isInteractionLocked = false;
        // The anchor always sees the anchor prompt. A viewer sees the viewer prompt only until the
        // first help tap sets the flag.
        if (isAnchor) {
            helpPromptIcon.setVisibility(View.VISIBLE);
            helpPromptIcon.setImageResource(R.mipmap.agora_pk_help_anchor_prompt);
        } else {
            if (!AppFlags.isFilterEnabled(context)) {
                helpPromptIcon.setVisibility(View.VISIBLE);
                helpPromptIcon.setImageResource(R.mipmap.agora_pk_help_prompt);
            }
        }
        loveButton.setVisibility(View.VISIBLE);
    }

    /**
     * The check happens at call time. If the layout is visible, it is hidden one second later
     * unless release clears the handler first.
     */
    public void hideRevengeLayoutDelayed() {
        if (revengeLayout.getVisibility() == VISIBLE) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    revengeLayout.setVisibility(View.GONE);
                }
            }, 1 * 1000);
        }
    }

    /**
     * Stops both timers and drops every pending runnable on uiHandler, including the delayed
     * centre animation and the revenge hide, so none of them run after teardown.
     */
    public void release() {

        EventBus.getDefault().unregister(this);

        if (mainCountDown != null) {
            mainCountDown.cancel();
        }
        if (buffCountDown != null) {
            buffCountDown.cancel();
        }

        uiHandler.removeCallbacksAndMessages(null);
    }


    /**
     * True shows the left rank badge with its fixed image and hides the centre one; false does the
     * opposite. showPkInfo passes true when pk_type is 4.
     */
    public void updateRankIcon(boolean isOldRank)
    {
        if(isOldRank)
        {
            rankIconLeft.setVisibility(VISIBLE);
            rankIconLeft.setImageResource(R.mipmap.agora_rank_pk_center_icon);

            rankIconRightCenter.setVisibility(GONE);
        }
        else
        {
            rankIconLeft.setVisibility(GONE);
            rankIconRightCenter.setVisibility(VISIBLE);
        }
    }




    /**
     * Needs setLiveItem first, because the stream URL comes from the room item. The player is
     * attached into userMainLayout with render mode 0.
     */
    public void showVideo() {
        userMainLayout.setVisibility(View.VISIBLE);
        playerWrapper.setRenderMode(0);
        playerWrapper.attachTo(userMainLayout, liveItem.getUrl());
    }

    public void attachView() {
        // indexOfChild returns -1 only when rootView is not already a child, so repeated calls add
        // it once.
        if (parentView != null && -1 == parentView.indexOfChild(rootView)) {
            parentView.addView(rootView);
        }
    }
    /**
     * Hides the main layout and removes both surfaces from their containers. The surface fields
     * keep their references.
     */
    public void detachView() {
        pkMainLayout.setVisibility(View.GONE);
        leftVideoContainer.removeAllViews();
        rightVideoContainer.removeAllViews();
    }

    /**
     * The smoke effect and the rank-list lock always change together: showing it loops the
     * animation and blocks list taps, hiding it lifts the block.
     */
    public void setSmokeVisible(boolean visible) {
        if (visible) {
            smokeBgAnim.setVisibility(View.VISIBLE);
            playSvga(smokeBgAnim, StringDecoder.decode(""),0);
            isInteractionLocked = true;
        } else {
            smokeBgAnim.setVisibility(GONE);
            isInteractionLocked = false;
        }
    }

    /**
     * An empty uid hides the buff bar. Otherwise the uid text is shown on the bar and the buff
     * timer restarts with the given number of seconds.
     */
    public void showRevenge(String uid, int remainingTime) {
        if(TextUtils.isEmpty(uid))
        {
            buffBg.setVisibility(GONE);
        }else{
            buffNumberText.setText(uid);
            buffBg.setVisibility(VISIBLE);
            startBuffCountDown(remainingTime);
        }
    }
    private SurfaceView leftSurface;
    private SurfaceView rightSurface;
    /**
     * Any previous child is removed first, so the container holds only the new surface, stretched
     * to fill it. setRightVideo does the same for the right side.
     */
    public void setLeftVideo(SurfaceView surfaceView) {
        leftVideoContainer.removeAllViews();
        leftSurface = surfaceView;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        leftVideoContainer.addView(leftSurface, params);
    }

    /**
     * Cancels only the main timer. A running buff timer keeps going.
     */
    public void hideCountDown() {
        pkMainLayout.setVisibility(View.GONE);
        userMainLayout.setVisibility(View.GONE);
        if (mainCountDown != null) {
            mainCountDown.cancel();
        }
    }

    /**
     * Indexed by digit value 0 to 9. Used for both digits when the countdown has two digits.
     */
    int[] pkTextNumberIcons = {
            R.mipmap.agora_pk_text_num_0,
            R.mipmap.agora_pk_text_num_1,
            R.mipmap.agora_pk_text_num_2,
            R.mipmap.agora_pk_text_num_3,
            R.mipmap.agora_pk_text_num_4,
            R.mipmap.agora_pk_text_num_5,
            R.mipmap.agora_pk_text_num_6,
            R.mipmap.agora_pk_text_num_7,
            R.mipmap.agora_pk_text_num_8,
            R.mipmap.agora_pk_text_num_9
    };

    /**
     * Indexed by digit value 0 to 9. Used only for the last single-digit seconds, when the tens
     * digit is 0.
     */
    int[] redNumberIcons = {
            R.mipmap.agora_num_red_0,
            R.mipmap.agora_num_red_1,
            R.mipmap.agora_num_red_2,
            R.mipmap.agora_num_red_3,
            R.mipmap.agora_num_red_4,
            R.mipmap.agora_num_red_5,
            R.mipmap.agora_num_red_6,
            R.mipmap.agora_num_red_7,
            R.mipmap.agora_num_red_8,
            R.mipmap.agora_num_red_9
    };

    /**
     * Splits the seconds into a tens digit and a units digit. Only the last two digits are used,
     * so 125 shows as 25. For example, 25 gives tens 2 and units 5, both drawn from
     * pkTextNumberIcons.
     */
    private void updateCountDownDigits(int seconds) {

        int unit = 0;

        int decade = 0;
        if (seconds != 0) {
            unit = seconds % 10;
            if (seconds > 9) {
                decade = (seconds % 100) / 10;
            }
        } 
        // Below ten seconds the tens icon is hidden and the unit uses the red set. For example, 7
        // draws red 7 and sets the normal timer-sound flag, and 0 draws red 0 and sets the
        // finish-sound flag.
        if(decade == 0){
            countDownDecadeIcon.setVisibility(GONE);
            if(unit == 0)
            {
                // 播放倒计时
                ResourceRegistry.getInstance().setResourceFlag(SoundConstants.PK_TIMER_SOUND_FINISH, false);
            }else {
                ResourceRegistry.getInstance().setResourceFlag(SoundConstants.PK_TIMER_SOUND_NORMAL, false);
            }
            countDownUnitIcon.setImageResource(redNumberIcons[unit]);
        }else {
            countDownDecadeIcon.setVisibility(View.VISIBLE);
            countDownDecadeIcon.setImageResource(pkTextNumberIcons[decade]);
            countDownUnitIcon.setImageResource(pkTextNumberIcons[unit]);
        }
        // 启动动画
        countDownAnimLayout.startAnimation(numberAnim);
    }

    public void showHelpPrompt() {
        helpPromptIcon.setVisibility(VISIBLE);
    }

    public void setPkVisible(boolean visible) {
        rootView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Stops the running count-downs; the views stay as they are. */
    public void pause() {
        if (mainCountDown != null) {
            mainCountDown.cancel();
        }
        if (buffCountDown != null) {
            buffCountDown.cancel();
        }
    }

    public void clearVideoViews() {
        if (leftVideoContainer != null) {
            leftVideoContainer.removeAllViews();
        }
        if (rightVideoContainer != null) {
            rightVideoContainer.removeAllViews();
        }
    }

    public void setLiveItem(LiveItemBean liveItem) {
        this.liveItem = liveItem;
    }



    /**
     * Shows the entry banner for both anchors. If the message uid is the logged-in user or this
     * room's anchor, the message's own avatar and name go left and the pk_ fields go right;
     * otherwise the two are swapped.
     */
    public void showOpponentLogin(PKMessageBean pkMessageBean, boolean critical) {

        // 显示 LoginView
        loginView.setVisibility(VISIBLE);
        // 清空动画
        centerViewAnim.setVisibility(GONE);

        if (currentUser.getUserId().equals(String.valueOf(pkMessageBean.getUid())) || liveItem.getAnchor_id().equals(String.valueOf(pkMessageBean.getUid()))) {
            // 设置自己闯入的样式
            ImageLoader.displayImage(context, pkMessageBean.getAvatar(), leftAvatar);
            ImageLoader.displayImage(context, pkMessageBean.getPk_avatar(), rightAvatar);
            leftNameText.setText(pkMessageBean.getNickname());
            rightNameText.setText(pkMessageBean.getPk_nickname());
        } else {
            // 设置对方闯入的样式
            ImageLoader.displayImage(context, pkMessageBean.getAvatar(), rightAvatar);
            ImageLoader.displayImage(context, pkMessageBean.getPk_avatar(), leftAvatar);
            rightNameText.setText(pkMessageBean.getNickname());
            leftNameText.setText(pkMessageBean.getPk_nickname());
        }
        // 加载动画资源
        rightLoginView.clearAnimation();
        leftLoginView.clearAnimation();
        Animation rightAnim = AnimationUtils.loadAnimation(context, R.anim.agora_pk_right_goin_animation);
        rightLoginView.startAnimation(rightAnim);
        Animation leftAnim = AnimationUtils.loadAnimation(context, R.anim.agora_pk_left_goin_animation);
        leftLoginView.startAnimation(leftAnim);

        // Two seconds after the slide-in starts, the centre animation plays once. Only in critical
        // mode does a callback hide the banner when it ends; otherwise the banner stays until
        // hideLoginView.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                centerViewAnim.setVisibility(View.VISIBLE);
                playSvga(centerViewAnim,StringDecoder.decode(""),1);
                if(critical)
                {
                    centerViewAnim.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            loginView.setVisibility(GONE);
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int frame, double percentage) {

                        }

                        @Override
                        public void onPause() {

                        }
                    });
                }
            }
        }, 2000);

    }

    public void hideLoginView() {
        if (loginView != null) {
            loginView.setVisibility(GONE);
        }
    }

    private RoomPKBean pkBean;
    /**
     * Stores the bean for later rank-list taps and fills both sides in one pass. The room anchor's
     * data goes left when the bean uid matches the room anchor, otherwise the two sides swap.
     */
    public  void showPkInfo(RoomPKBean bean)
    {
        pkBean = bean;

        // Pads each donor list in place up to four entries with blank items, so each side shows
        // four slots. Lists with four or more entries are left as they are.
        if (pkBean.getDonor() != null) {
            while (pkBean.getDonor().size() < 4) {
                pkBean.getDonor().add(new LiveRoomUserListInfo());
            }
        }
        if (pkBean.getPk_donor() != null) {
            while (pkBean.getPk_donor().size() < 4) {
                pkBean.getPk_donor().add(new LiveRoomUserListInfo());
            }
        }
        if (liveItem.getAnchor_id().equals(String.valueOf(pkBean.getUid()))) {
            leftAdapter.setNewData(pkBean.getDonor());
            rightAdapter.setNewData(pkBean.getPk_donor());
            leftFighting = pkBean.getFighting();
            rightFighting = pkBean.getPk_fighting();
        } else {
            rightAdapter.setNewData(pkBean.getDonor());
            leftAdapter.setNewData(pkBean.getPk_donor());
            rightFighting = pkBean.getFighting();
            leftFighting = pkBean.getPk_fighting();
        }

        // The two weights always add up to 100. Taking 8 off the left and adding 8 to the right
        // means a percent of 50 gives 42 against 58.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                0,  // width
                LinearLayout.LayoutParams.WRAP_CONTENT,  // height
                CommonUtils.calculatePercent(leftFighting,rightFighting) -8  // weight
        );
        leftProgressLine.setLayoutParams(leftParams);
        // 创建右侧进度条的 LayoutParams
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                0,  // width
                LinearLayout.LayoutParams.WRAP_CONTENT,  // height

             100 - CommonUtils.calculatePercent(leftFighting,rightFighting) + 8  // weight
        );
        rightProgressLine.setLayoutParams(rightParams);

        myFightingText.setText(StringDecoder.decode("") + CommonUtils.formatCount(leftFighting,2));
        otherFightingText.setText( CommonUtils.formatCount(rightFighting,2) + StringDecoder.decode(""));

        // Passing false as isCounting always restarts the main timer with the bean's count_down,
        // skipping the remaining-time check.
        startCountDown(pkBean.getCount_down(), false, true);
        updateRankIcon(bean.getPk_type() == 4);
    }



    /**
     * Applies one side's score event. The donor list must be non-null, because it is padded to
     * four entries without a check.
     */
    public void updatePkInfo(RoomPKUpdateBean roomPKUpdateBean)
    {
        while (roomPKUpdateBean.getDonors().size() < 4) {
            roomPKUpdateBean.getDonors().add(new LiveRoomUserListInfo());
        }
        // The event goes left when its anchor id is the logged-in user or this room's anchor;
        // otherwise it goes right. The other side keeps its last score.
        if (currentUser.getUserId().equals(roomPKUpdateBean.getAnchor_id()) || liveItem.getAnchor_id().equals(roomPKUpdateBean.getAnchor_id())) {
            leftAdapter.setNewData(roomPKUpdateBean.getDonors());

            leftFighting = roomPKUpdateBean.getFighting();
        } else {
            rightAdapter.setNewData(roomPKUpdateBean.getDonors());
            rightFighting = roomPKUpdateBean.getFighting();
        }
        // Unlike showPkInfo, the weights here are the raw percent and its complement, with a fixed
        // 15 dp height. For example, a percent of 70 gives 70 against 30.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                0,  // width
                DensityUtil.dp2px(context, 15.0f),  // height
                CommonUtils.calculatePercent(leftFighting,rightFighting)  // weight
        );
        leftProgressLine.setLayoutParams(leftParams);
        // 创建右侧进度条的 LayoutParams
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
                0,  // width
                DensityUtil.dp2px(context, 15.0f),  // height

                100 - CommonUtils.calculatePercent(leftFighting,rightFighting)   // weight
        );
        rightProgressLine.setLayoutParams(rightParams);

        myFightingText.setText(StringDecoder.decode("") + CommonUtils.formatCount(leftFighting,2));
        otherFightingText.setText( CommonUtils.formatCount(rightFighting,2) + StringDecoder.decode(""));
        // Has an effect only during critical time, where it also resizes the video areas.
        updateProgressWeights(leftFighting, rightFighting, isCritical);


    }

    /**
     * Null hides the opponent level badge. A win streak above 1 shows the streak count, the
     * sub-level and a fixed background; otherwise the name plus sub-level text and the server
     * background are shown. The level icon is loaded in both cases.
     */
    public void showLevelInfo(PKLevelInfoBean levelInfo,boolean isExpert) {

        if (levelInfo != null) {
            otherLevelBg.setVisibility(VISIBLE);
            // With a count of exactly 1, the plain level text is shown instead of the streak
            // layout.
            if(levelInfo.getWinning_num() > 1)
            {
                winBgLayout.setVisibility(VISIBLE);
                otherLevelText.setVisibility(GONE);

                otherWinNumberText.setText(levelInfo.getWinning_num()+"");
                otherLevelNumber.setText(levelInfo.getSub_level()+"");
                ImageLoader.displayImage(context, R.mipmap.agora_pk_other_anchor_level_bg, otherLevelBgIcon);
            }else {
                winBgLayout.setVisibility(GONE);
                otherLevelText.setVisibility(VISIBLE);
                otherLevelText.setText(levelInfo.getName() + levelInfo.getSub_level());

                otherLevelNumber.setText("");
                ImageLoader.displayImage(context, levelInfo.getBac_icon(), otherLevelBgIcon, new RequestOptions());
            }

            ImageLoader.displayImage(context, levelInfo.getIcon(), otherLevelIcon, new RequestOptions());

        } else {
            otherLevelBg.setVisibility(GONE);

        }

    }

    /**
     * Showing the revenge background hides the centre rank badge and starts the animation. Hiding
     * does the reverse.
     */
    public  void showRevengeBg(boolean isShow)
    {
        if(isShow)
        {
            timeText.setText(StringDecoder.decode(""));
            rankIconRightCenter.setVisibility(GONE);

            revengeBgAnim.setVisibility(VISIBLE);
            revengeBgAnim.startAnimation();
        }else
        {
            rankIconRightCenter.setVisibility(VISIBLE);
            revengeBgAnim.setVisibility(GONE);
        }

    }
    // 按双方战力调整左右视频区域的宽度比例
    public void updateProgressWeights(int fighting, int pkFighting, boolean isCritical) {
        // Outside critical time the video widths are left as they are. showResult passes true with
        // equal scores to force an even split.
        if (!isCritical) {
            return;
        }

        if (fighting == pkFighting) {
            leftVideoLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    5.0f
            ));
            rightVideoLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    5.0f
            ));
        } else if (fighting > pkFighting) {
            leftVideoLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    6.25f
            ));
            rightVideoLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    3.75f
            ));
        } else if (fighting < pkFighting) {
            leftVideoLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    3.75f
            ));
            rightVideoLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    6.25f
            ));
        }
    }

    /**
     * Switches to the result phase. It hides the help and lightning views, picks draw, left win or
     * right win from the winner uid, marks the loser's list gray and the winner's MVP, evens the
     * videos, and restarts the main timer with the result countdown.
     */
    public void showResult(RoomPKResultBean resultBean) {


        helpPromptIcon.setVisibility(GONE);

        loveButton.setVisibility(View.GONE);

        lightningAnim.setVisibility(View.GONE);
        rightResultIcon.clearAnimation();
        leftResultIcon.clearAnimation();
        // 启动获胜结果处理
        if (resultBean.getWin_uid() == 0) {
            rightResultIcon.setImageResource(R.mipmap.agora_pk_ic_draw);
            leftResultIcon.setImageResource(R.mipmap.agora_pk_ic_draw);
            rankIconRightResult.setVisibility(VISIBLE);
            rankIconLeftResult.setVisibility(VISIBLE);
            rankIconRightResult.setImageResource(R.mipmap.agora_pk_ic_drawtxt);
            rankIconLeftResult.setImageResource(R.mipmap.agora_pk_ic_drawtxt);
            mvpBgLayout.setVisibility(GONE);
            playSvga(leftResultAnim, StringDecoder.decode(""),1);
            playSvga(rightResultAnim, StringDecoder.decode(""),1);
        } else if (UserSessionManager.getInstance(context).getUserId2().equals(String.valueOf(resultBean.getWin_uid())) || String.valueOf(resultBean.getWin_uid()).equals(liveItem.getAnchor_id())) {
            //左边胜利
            leftResultIcon.setImageResource(R.mipmap.agora_pk_ic_win);
            rightResultIcon.setImageResource(R.mipmap.agora_pk_ic_loose);
            rankIconRightResult.setVisibility(VISIBLE);
            rankIconRightResult.setImageResource(R.mipmap.agora_pk_ic_loosetxt);

            rightAdapter.setGrayed(true);
            leftAdapter.setMvpUid(resultBean.getMvp());
            // The MVP backdrop and avatar appear only when the result carries a non-empty MVP
            // avatar.
            if(!TextUtils.isEmpty(resultBean.getMvp_avatar()))
            {
                mvpBgLayout.setVisibility(View.VISIBLE);
                playSvga(mvpBgAnim, StringDecoder.decode(""),1);
                ImageLoader.displayImage(context, resultBean.getMvp_avatar(), mvpAvatar);
            }
            playSvga(leftResultAnim, StringDecoder.decode(""),1);
            playSvga(rightResultAnim, StringDecoder.decode(""),1);
        } else {
            rightResultIcon.setImageResource(R.mipmap.agora_pk_ic_win);
            leftResultIcon.setImageResource(R.mipmap.agora_pk_ic_loose);
            rankIconLeftResult.setVisibility(VISIBLE);
            rankIconLeftResult.setImageResource(R.mipmap.agora_pk_ic_loosetxt);

            leftAdapter.setGrayed(true);
            rightAdapter.setMvpUid(resultBean.getMvp());

            if(!TextUtils.isEmpty(resultBean.getMvp_avatar()))
            {
                mvpBgLayout.setVisibility(View.VISIBLE);
                playSvga(mvpBgAnim, StringDecoder.decode(""),1);
                ImageLoader.displayImage(context, resultBean.getMvp_avatar(), mvpAvatar);
            }

            playSvga(leftResultAnim, StringDecoder.decode(""),1);
            playSvga(rightResultAnim, StringDecoder.decode(""),1);
        }

        // Forces the equal 5 and 5 video split, because the critical flag is passed as true.
        updateProgressWeights(0, 0, true);

        // isCounting false makes this restart unconditional, replacing any running battle timer.
        startCountDown(resultBean.getCount_down(), false, false);
        //更新时间
        timeText.setText(StringDecoder.decode(""));
        criticalTimeAnim.setVisibility(GONE);
        smokeBgAnim.setVisibility(GONE);
        buffBg.setVisibility(GONE);
        lightningLayout.setVisibility(GONE);

        // Cleared after the timer restart, so the new timer's ticks stop updating the big
        // countdown digits.
        isCritical = false;
        isInteractionLocked = false;
        countDownLayout.setVisibility(GONE);
        resultMain.setVisibility(VISIBLE);
        superTimeText.setVisibility(GONE);


        winnerUid = String.valueOf(resultBean.getWin_uid());
        // Only the anchor whose id matches the result's revenger sees the revenge layout. Tapping
        // it invites the stored winner.
        if(isAnchor && UserSessionManager.getInstance(context).getUserId2().equals(resultBean.getRevenger()))
        {
            revengeLayout.setVisibility(VISIBLE);
        }else {
            revengeLayout.setVisibility(GONE);
        }


    }


    /**
     * True enters critical time: it shows the countdown digits and the looping critical and
     * lightning effects, and widens the leading side's video right away. False leaves critical
     * time and shows the content text instead.
     */
    public void showSuperTime(String content, boolean show) {

        this.isCritical = show;
        if (show) {
            countDownLayout.setVisibility(View.VISIBLE);
            criticalTimeAnim.setVisibility(View.VISIBLE);
            lightningLayout.setVisibility(VISIBLE);
            playSvga(criticalTimeAnim, StringDecoder.decode(""),0);
            playSvga(lightningAnim, StringDecoder.decode(""),0);

            lightningAnim.setVisibility(View.VISIBLE);
            superTimeText.setVisibility(GONE);

            updateProgressWeights(leftFighting, rightFighting, isCritical);

        } else {
            superTimeText.setVisibility(VISIBLE);
            superTimeText.setText(content);

        }

    }



    /**
     * A call with isCounting false always restarts. With isCounting true, the first call after
     * reset restarts once; later ones restart only when the new value is below the current
     * remaining seconds. For example, with 40 left, 42 is ignored and 38 restarts at 38.
     */
    public void startCountDown(int seconds, boolean isCounting, boolean isStart) {


        if (firstCountDown && isCounting) {
            firstCountDown = false;
        } else {
            if (isCounting) {
                if (remainingSeconds <= seconds) {
                    return;
                }
            }
        }
        if (mainCountDown != null) {
            mainCountDown.cancel();
        }
        // 设置主倒计时
        mainCountDown = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds = millisUntilFinished / 1000;
                timerText.setText(CommonUtils.formatDuration(remainingSeconds));
                if (isCritical) {
                    updateCountDownDigits((int) remainingSeconds);
                }
            }

            @Override
            public void onFinish() {
                timerText.setText(StringDecoder.decode(""));
                mainCountDown.cancel();
            }
        };
        mainCountDown.start();
    }

    public void startBuffCountDown(int seconds) {

        if (buffCountDown != null) {
            buffCountDown.cancel();
        }
        // 设置增益倒计时
        buffCountDown = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // This local variable hides the field of the same name, so the buff timer never
                // affects the main timer's remaining-time check.
                long remainingSeconds = millisUntilFinished / 1000;
                buffTimeText.setText(CommonUtils.formatDuration(remainingSeconds));
            }

            // At the end, the buff bar text is replaced and the bar is hidden.
            @Override
            public void onFinish() {
                buffTimeText.setText(StringDecoder.decode(""));
                buffBg.setVisibility(GONE);
                buffCountDown.cancel();
            }
        };
        buffCountDown.start();
    }


    /**
     * Shared by every delayed step in this view. release clears all of its pending callbacks.
     */
    public WeakHandler<LiveRoomPkView> uiHandler;

    private void initListeners() {


    }



    public void setRightVideo(SurfaceView surfaceView) {
        rightVideoContainer.removeAllViews();
        rightSurface = surfaceView;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rightVideoContainer.addView(rightSurface, params);
    }

    /**
     * Each call creates a new parser and loads asynchronously. When loading completes, the view
     * gets the animation and the repeat count, and stepToFrame(0, true) starts playback from the
     * first frame.
     */
    public void playSvga(SVGAImageView svgaImage, String url, int repeatCount) {
        SVGAParser parser = new SVGAParser(context);
        parser.parse(url, new SVGAParser.ParseCallback() {

            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                if (svgaImage != null) {
                    svgaImage.setVideoItem(svgaVideoEntity);
                    svgaImage.setLoops(repeatCount);
                    svgaImage.stepToFrame(0,true);
                }
            }

            @Override
            public void onError() {

            }
        });
    }


    /**
     * The second argument to createInvite is always 3. The caller chooses the reward; the revenge
     * dialog passes 1.
     */
    public void sendInvite(String winUid, int reward) {
        AnchorFightingService.createInvite(winUid,3,reward)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<LiveRoomInviteBean>(null) {
                    @Override
                    public void handleResult(LiveRoomInviteBean result) {

                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {

                    }
                });
    }


    /**
     * Called from the help button with the room's pk_help_times and anchor id. On success, the
     * logged-in user's avatar floats up.
     */
    public void requestPkInfo(int sid, String roomPassword) {
        AnchorFightingService.createPkRequest(sid,roomPassword)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<Void>(null) {
                    @Override
                    public void handleResult(Void result) {
                        // 成功鼓舞
                        showFloatingText(UserSessionManager.getInstance(context).getUser().getAvatar());
                    }
                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {

                    }
                });
    }

    /**
     * Resets opacity and clears any running animation first, so a new call restarts cleanly. Two
     * animators then run together for 1000 ms: one moves a property from 0 to -300, the other from
     * 1 to 0.
     */
    public void showFloatingText(String likeUserAvatar) {

        avatarBgLayout.setAlpha(1);
        avatarBgLayout.clearAnimation();
        avatarBgLayout.setVisibility(View.VISIBLE);
        ImageLoader.displayImage(context, likeUserAvatar, likeAvatar);

        // 被点赞人飞机字
        ObjectAnimator animator = ObjectAnimator.ofFloat(avatarBgLayout, StringDecoder.decode(""), 0,  -300);
        animator.setDuration(1000);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(avatarBgLayout, StringDecoder.decode(""),  1,  0);
        animator2.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(animator2);
        animatorSet.start();
    }


    /**
     * Receives taps on the video containers. onClick skips forwarding while it is null.
     */
    private PkClickListener clickListener;

    public void setOnPkClickListener(PkClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
