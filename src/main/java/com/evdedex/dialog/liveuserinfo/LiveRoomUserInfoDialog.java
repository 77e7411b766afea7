/*
 * Shows a bottom dialog with the profile card of one user in a live room and the actions the
 * viewer may take on that user. initEventAndData reads the user, room and owner ids from the
 * arguments or saved state, calls initView, then loadUserInfo, whose request result is stored in
 * userInfo and drawn by bindUserInfo. Every tap goes through onClick, which does nothing but toast
 * until userInfo is set, and which blocks most actions when the viewer opens their own card. The
 * action sheet fills its items by the viewer's role and sends each choice to sendRoomAction,
 * sendUserAction or setManagerRole. Card taps flip a grade card with the shared animIn and animOut
 * sets, which initAnimators rebuilds on each tap.
 */
package com.evdedex.dialog.liveuserinfo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdedex.Navigator;
import com.agoramodule.agora.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.EmptyBean;
import com.wellanix.agora.bean.LiveRoomUserInfo;
import com.wellanix.agora.bean.MedalInfoResult;
import com.wellanix.agora.event.ChatRoomATMessageEvent;
import com.wellanix.agora.event.RoomFollowChangeEvent;
import com.wellanix.agora.popup.medal.MedalListFragment;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseDialog;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.bumptech.glide.request.RequestOptions;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.BaseRespBean;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.LogUtil;
import com.ixbelio.uikit.dialog.ActionSheet;
import com.ixbelio.uikit.shapeview.YRCircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Bottom dialog that is also the click listener for every tappable view in its layout, so onClick
 * tells taps apart by view id.
 */
public class LiveRoomUserInfoDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Bundle keys shared by the argument bundle from the factory methods and by the saved-state
     * bundle, so both can be read back with the same lookups.
     */
    private static final String ARG_USER_ID = StringDecoder.decode("");
    private static final String ARG_ROOM_ID = StringDecoder.decode("");
    private static final String ARG_OWNER_ID = StringDecoder.decode("");
    private static final String ARG_IS_ANCHOR = StringDecoder.decode("");
    private static final String ARG_SHOW_FOLLOW = StringDecoder.decode("");

    //礼物墙
    private View mediaWallView;
    /**
     * Separate mention button, shown in place of the bottom action bar when the user is not live
     * or no room id was given.
     */
    private View atButton;
    private String userId;
    private String roomId;
    private String ownerId;
    /**
     * Stays null until the info request succeeds; onClick and the go-to-room listener check it
     * first, so taps before loading do no work.
     */
    private LiveRoomUserInfo userInfo;
    private TextView receiveNumText;
    private ImageView medalIcon1;
    private ImageView medalIcon2;
    private ImageView medalIcon3;
    private TextView userScoreText;
    private TextView anchorScoreText;
    private FrameLayout userCard;
    private RelativeLayout userGradeBgBack, userGradeBgFront;
    private FrameLayout anchorCard;
    private RelativeLayout anchorGradeBgBack, anchorGradeBgFront;
    /**
     * 圆形头像
     */
    private YRCircleImageView portraitView;
    /**
     * 用户ID
     */
    private TextView userIdText;
    /**
     * 区域
     */
    private TextView addressText;
    /**
     * 用户名
     */
    private TextView usernameText;
    //用户等级
    private TextView userGradeText;
    //主播等级
    private TextView anchorGradeText;
    //聊天框图标
    private ImageView chatFrameIcon;
    //关注数
    private TextView followNumText;
    //粉丝数
    private TextView fansNumText;
    private TextView sendNumText;
    private TextView needNumText;
    //单击下拉按钮:行动表
    private ImageView actionSheetButton;
    /**
     * 关注的文本控件
     */
    private TextView followButton;
    /**
     * Kept in step with the follow button text by updateFollowState; while true, tapping follow
     * sends no request.
     */
    private boolean isFollowing = false;
    /**
     * Only newInstanceWithFollow sets this; when true, a follow that succeeds also posts a
     * RoomFollowChangeEvent.
     */
    private boolean showFollowTip = false;
    /**
     * False while the front face of the anchor grade card shows; toggleAnchorCard flips it after
     * starting each animation.
     */
    private boolean isAnchorCardShown;
    /**
     * Same flip state as isAnchorCardShown, for the user grade card.
     */
    private boolean isUserCardShown;
    /**
     * Passed in by the caller and used only when the viewer is not the room's current anchor, to
     * give them the short moderation menu.
     */
    private boolean isCurrentAnchor;
    private TextView medalNumText;
    private TextView goToRoomText;
    private LinearLayout bottomLayout;
    private LinearLayout idBgLayout;
    private LinearLayout goodNumberBg;
    private TextView goodNumberText;
    // 卡片翻转动画
    private AnimatorSet animIn;
    private AnimatorSet animOut;
    private RelativeLayout infoDialogBg;

    /**
     * Set from live_status == 1 in bindUserInfo; it decides whether the gift wall and the bottom
     * bar can appear.
     */
    private boolean isLive;

    /**
     * Must run after mRootView is inflated and before loadUserInfo, because loadUserInfo sets up
     * goToRoomText and bindUserInfo writes to nearly every view found here.
     */
    private void initView() {
        mediaWallView = mRootView.findViewById(R.id.rl_btn_media_wall);
        atButton = mRootView.findViewById(R.id.tv_live_room_at2);
        receiveNumText = mRootView.findViewById(R.id.tv_receive_num);
        medalIcon1 = mRootView.findViewById(R.id.iv_media_01);
        medalIcon2 = mRootView.findViewById(R.id.iv_media_02);
        medalIcon3 = mRootView.findViewById(R.id.iv_media_03);
        userScoreText = mRootView.findViewById(R.id.tv_user_score);
        anchorScoreText = mRootView.findViewById(R.id.tv_anchor_score);
        userCard = mRootView.findViewById(R.id.fl_user_card);
        userGradeBgFront = mRootView.findViewById(R.id.rl_dialog_user_grade_bg_front);
        userGradeBgBack = mRootView.findViewById(R.id.rl_dialog_user_grade_bg_back);
        anchorCard = mRootView.findViewById(R.id.fl_anchor_card);
        anchorGradeBgFront = mRootView.findViewById(R.id.rl_dialog_anchor_grade_bg_front);
        anchorGradeBgBack = mRootView.findViewById(R.id.rl_dialog_anchor_grade_bg_back);
        portraitView = mRootView.findViewById(R.id.civ_portrait);
        userIdText = mRootView.findViewById(R.id.tv_dialog_userid);
        addressText = mRootView.findViewById(R.id.tv_dialog_address);
        usernameText = mRootView.findViewById(R.id.tv_dialog_username);
        userGradeText = mRootView.findViewById(R.id.tv_dialog_user_grade);
        anchorGradeText = mRootView.findViewById(R.id.tv_dialog_anchor_grade);
        followNumText = mRootView.findViewById(R.id.tv_dialog_follow_num);
        fansNumText = mRootView.findViewById(R.id.tv_dialog_fans_num);
        sendNumText = mRootView.findViewById(R.id.tv_dialog_send_num);
        needNumText = mRootView.findViewById(R.id.tv_dialog_need_num);
        actionSheetButton = mRootView.findViewById(R.id.im_action_sheet_button);
        goToRoomText = mRootView.findViewById(R.id.itv_live_goto_room);
        chatFrameIcon = mRootView.findViewById(R.id.iv_chat_frame);
        actionSheetButton.setOnClickListener(this);
        followButton = mRootView.findViewById(R.id.tv_live_room_follow);
        medalNumText = mRootView.findViewById(R.id.tv_medal_number);
        infoDialogBg = mRootView.findViewById(R.id.rl_user_info_dialog_bg);

        // All of these go to onClick; the go-to-room text is the one exception and gets its own
        // listener in loadUserInfo.
        followButton.setOnClickListener(this);
        mRootView.findViewById(R.id.tv_live_room_message).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_live_room_center).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_live_room_at).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_live_room_at2).setOnClickListener(this);
        mRootView.findViewById(R.id.civ_portrait).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_medal).setOnClickListener(this);
        mRootView.findViewById(R.id.fl_user_card).setOnClickListener(this);
        mRootView.findViewById(R.id.fl_anchor_card).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_copy).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_btn_media_wall).setOnClickListener(this);
        bottomLayout = mRootView.findViewById(R.id.ll_bottom);
        idBgLayout = mRootView.findViewById(R.id.ll_id_bg);
        goodNumberBg = mRootView.findViewById(R.id.ll_good_number_bg);
        goodNumberText = mRootView.findViewById(R.id.tv_good_number);
    }

    /**
     * Turns a count into display text: negatives get a fixed string, 0 to 9999 are shown as they
     * are, and larger values become units of ten thousand cut down, not rounded, to two decimals
     * plus a suffix. For example 12345 becomes 1.2345, ROUND_DOWN makes it 1.23, and 15000 becomes
     * 1.50, which doubleValue prints as 1.5.
     */
    public static String formatCount(int number) {
        String formatNumber = StringDecoder.decode("");
        if (number < 0) {
            formatNumber = StringDecoder.decode("");
        } else if (number < 10000) {
            formatNumber = number + "";
        } else if (number >= 10000) {
            // Divides by a double, so the BigDecimal holds the binary value of the quotient, not
            // the exact decimal one.
            BigDecimal bigDecimal = new BigDecimal(number / 10000.0);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
            formatNumber = bigDecimal.doubleValue() + StringDecoder.decode("");
        }
        return formatNumber;
    }

    /**
     * Called only from the success path of loadUserInfo, so userInfo is not null here; it fills
     * the card and then slides the card in.
     */
    private void bindUserInfo() {
        isLive = userInfo.getLive_status() == 1;
        // Three layouts: live with a room id shows the gift wall and bottom bar and hides the
        // separate mention button; live with no room id shows the mention button and hides the
        // bar; not live hides the wall and bar and shows the mention button.
        if (isLive) {
            mediaWallView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(roomId)) {
                bottomLayout.setVisibility(View.VISIBLE);
                atButton.setVisibility(View.GONE);
            } else {
                atButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            atButton.setVisibility(View.VISIBLE);
            mediaWallView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        if (isLive) {
            // The gift wall is only filled when the user is live and the response carries one;
            // with no list or an empty list, only the received count is set.
            if (userInfo.getGift_wall() != null) {
                //礼物墙
                receiveNumText.setText(StringDecoder.decode("") + userInfo.getGift_wall().getReceived_num() + StringDecoder.decode(""));
                List<MedalInfoResult.MedalInfo> medalWallList = userInfo.getGift_wall().getList();
                if (medalWallList != null && medalWallList.size() > 0) {
                    MedalInfoResult.MedalInfo one = medalWallList.get(0);
                    // Shows up to the first three gift icons in order. A list of five fills all
                    // three icons, a list of two fills icons 1 and 2, and a list of one fills only
                    // icon 1; icons not shown keep the visibility set in the layout.
                    if (medalWallList.size() > 2) {
                        MedalInfoResult.MedalInfo two, three;
                        two = medalWallList.get(1);
                        three = medalWallList.get(2);
                        medalIcon3.setVisibility(View.VISIBLE);
                        medalIcon2.setVisibility(View.VISIBLE);
                        medalIcon1.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(mActivity, one.getGift_icon(), medalIcon1);
                        ImageLoader.displayImage(mActivity, two.getGift_icon(), medalIcon2);
                        ImageLoader.displayImage(mActivity, three.getGift_icon(), medalIcon3);
                    } else if (medalWallList.size() > 1) {
                        MedalInfoResult.MedalInfo two = medalWallList.get(1);
                        medalIcon1.setVisibility(View.VISIBLE);
                        medalIcon2.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(mActivity, one.getGift_icon(), medalIcon1);
                        ImageLoader.displayImage(mActivity, two.getGift_icon(), medalIcon2);
                    } else {
                        medalIcon1.setVisibility(View.VISIBLE);
                        ImageLoader.displayImage(mActivity, one.getGift_icon(), medalIcon1);
                    }
                }
            }
        }
        ImageLoader.displayImage(mActivity, userInfo.getAvatar(), portraitView);
        // The avatar frame goes through the overload that takes RequestOptions, here with default
        // options.
        ImageLoader.displayImage(mActivity, userInfo.getAvatar_frame(), chatFrameIcon, new RequestOptions());
        usernameText.setText(userInfo.getNickname());
        userIdText.setText("" + (userInfo.getUid()));
        // Status 2 and 3 both show the fid in place of the plain id and differ only in background;
        // any other status shows the normal id block and hides the fid block.
        if (userInfo.getFid_status() == 2) {
            goodNumberText.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg);
            goodNumberText.setText("" + (userInfo.getFid()));
            idBgLayout.setVisibility(View.GONE);
            goodNumberBg.setVisibility(View.VISIBLE);
        } else if (userInfo.getFid_status() == 3) {
            goodNumberText.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg_unused);
            goodNumberText.setText("" + (userInfo.getFid()));
            idBgLayout.setVisibility(View.GONE);
            goodNumberBg.setVisibility(View.VISIBLE);
        } else {
            idBgLayout.setVisibility(View.VISIBLE);
            goodNumberBg.setVisibility(View.GONE);
        }
        userScoreText.setText("" + (userInfo.getUser_next_experience()));
        anchorScoreText.setText("" + (userInfo.getAnchor_next_experience()));
        addressText.setText(userInfo.getAddress());
        userGradeText.setText("" + (userInfo.getUser_grade()));
        anchorGradeText.setText("" + (userInfo.getAnchor_grade()));
        // Each formatted count is parsed as HTML before display, so any markup in the text from
        // formatCount is rendered rather than shown literally.
        followNumText.setText(Html.fromHtml(formatCount(userInfo.getFollow_num())));
        fansNumText.setText(Html.fromHtml(formatCount(userInfo.getFans_num())));
        sendNumText.setText(Html.fromHtml(formatCount(userInfo.getSend_num())));
        needNumText.setText(Html.fromHtml(formatCount(userInfo.getNeed_num())));
        medalNumText.setText("" + userInfo.getMedal_num());
        // A follow_status of 1 means the viewer already follows this user; this sets both the flag
        // and the button text.
        updateFollowState(userInfo.getFollow_status() == 1);
        // The card background becomes visible only now, so the dialog slides up from the bottom
        // once there is data to show.
        infoDialogBg.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        infoDialogBg.startAnimation(animation);
    }

    /**
     * Sends a user action string tagged with the room owner and target user. ownerId is parsed as
     * a long before the request is built, so a null or non-numeric owner id throws here. On
     * success the toast is chosen by comparing the action with one fixed value; a failure is only
     * logged.
     */
    private void sendUserAction(final String action) {
        Observable<Void> apiCall = AnchorFightingService
                .operateUser(Long.parseLong(ownerId), userId, action)
                .map(ResponseTransformers.dataTransformer());
        SimpleObserver<Void> observer = new SimpleObserver<Void>(LiveRoomUserInfoDialog.this) {
            @Override
            public void handleException(Throwable error, String code, String msg) {
                LogUtil.logVerbose(msg);
            }

            @Override
            public void handleResult(Void result) {
                if (action.equals(StringDecoder.decode(""))) {
                    LiveRoomUserInfoDialog.this.toastMessage(StringDecoder.decode(""));
                } else {
                    LiveRoomUserInfoDialog.this.toastMessage(StringDecoder.decode(""));
                }
            }
        };

        apiCall.subscribeWith(observer);
    }

    /**
     * The go-to-room button appears only when a room id was given. Its tap closes the dialog if
     * the user's record_id is the room already open, and otherwise opens that record id and then
     * closes.
     */
    private void loadUserInfo() {
        if (!TextUtils.isEmpty(roomId)) {
            goToRoomText.setVisibility(View.VISIBLE);
            goToRoomText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //jumpLiveRoom
                    if (userInfo == null) {
                        return;
                    }
                    if (roomId.equals(String.valueOf(userInfo.getRecord_id()))) {
                        closeCurrPage();
                    } else {
                        Navigator.openRouteWithArg(mActivity, String.valueOf(userInfo.getRecord_id()));
                        closeCurrPage();
                    }
                }
            });
        } else {
            goToRoomText.setVisibility(View.GONE);
        }
        // The request carries all three ids as given, roomId included even when empty. A failure
        // closes the dialog, so a card without data does not stay open; success stores the result
        // and binds it.
        Observable<LiveRoomUserInfo> apiCall = AnchorFightingService
                .getLiveRoomUserInfo(roomId, userId, ownerId)
                .map(ResponseTransformers.dataTransformer());
        SimpleObserver<LiveRoomUserInfo> observer = new SimpleObserver<LiveRoomUserInfo>(LiveRoomUserInfoDialog.this) {
            @Override
            public void handleException(Throwable error, String code, String msg) {
                LogUtil.logVerbose(msg);
                LiveRoomUserInfoDialog.this.closeCurrPage();
            }

            @Override
            public void handleResult(LiveRoomUserInfo result) {
                LiveRoomUserInfoDialog.this.userInfo = result;
                LiveRoomUserInfoDialog.this.bindUserInfo();
            }
        };
        apiCall.subscribeWith(observer);
    }

    /**
     * Sets the target user's manager role; the action sheet passes 1 or 2. The toast picks one
     * text for role 1 and another for any other value, and a failure is only logged.
     */
    private void setManagerRole(final int role) {
        Observable<EmptyBean> apiCall = AnchorFightingService
                .setRoomManager(userId, role)
                .map(ResponseTransformers.dataTransformer());
        SimpleObserver<EmptyBean> observer = new SimpleObserver<EmptyBean>(LiveRoomUserInfoDialog.this) {
            @Override
            public void handleException(Throwable error, String code, String msg) {
                LogUtil.logVerbose(msg);
            }

            @Override
            public void handleResult(EmptyBean result) {
                if (role == 1) {
                    LiveRoomUserInfoDialog.this.toastMessage(StringDecoder.decode(""));
                } else {
                    LiveRoomUserInfoDialog.this.toastMessage(StringDecoder.decode(""));
                }
            }
        };
        apiCall.subscribeWith(observer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_userinfo;
    }

    @Override
    protected float getLayoutWidth() {
        return 1.0f;
    }

    @Override
    protected float getDimAmount() {
        return 0.0f;
    }

    /**
     * No presenter is used; every request in this dialog goes straight to AnchorFightingService.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Saved state is read after the arguments, so after recreation the saved values win over the
     * original ones. initView must come before loadUserInfo because the latter writes to views.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString(ARG_USER_ID);
            roomId = args.getString(ARG_ROOM_ID);
            ownerId = args.getString(ARG_OWNER_ID);
            isCurrentAnchor = args.getBoolean(ARG_IS_ANCHOR);
            showFollowTip = args.getBoolean(ARG_SHOW_FOLLOW);
        }

        if (savedInstanceState != null) {
            userId = savedInstanceState.getString(ARG_USER_ID);
            roomId = savedInstanceState.getString(ARG_ROOM_ID);
            ownerId = savedInstanceState.getString(ARG_OWNER_ID);
            isCurrentAnchor = savedInstanceState.getBoolean(ARG_IS_ANCHOR);
            showFollowTip = savedInstanceState.getBoolean(ARG_SHOW_FOLLOW);
        }
        initView();
        loadUserInfo();
    }

    /**
     * Subscribes with a plain Observer rather than SimpleObserver, so nothing here logs or toasts
     * on failure: an error, or a response code other than 200, leaves the follow state as it was.
     */
    public void followUser(final int id) {
        AnchorFightingService.followUser(id)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean respBean) {
                        if (respBean.getCode() == 200) {
                            if (showFollowTip) {
                                EventBus.getDefault().post(new RoomFollowChangeEvent(true));
                            }
                            updateFollowState(true);
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The flip needs initAnimators to have run first, as onClick does. animOut is aimed at the
     * face showing now and animIn at the hidden face; both start together and the flag then
     * records which face is up.
     */
    public void toggleAnchorCard() {
        if (!isAnchorCardShown) {
            animOut.setTarget(anchorGradeBgFront);
            animIn.setTarget(anchorGradeBgBack);
            animOut.start();
            animIn.start();
            isAnchorCardShown = true;
        } else {
            animOut.setTarget(anchorGradeBgBack);
            animIn.setTarget(anchorGradeBgFront);
            animOut.start();
            animIn.start();
            isAnchorCardShown = false;
        }
    }

    /**
     * Same flip as toggleAnchorCard, applied to the user grade card faces and isUserCardShown.
     */
    public void toggleUserCard() {
        if (!isUserCardShown) {
            animOut.setTarget(userGradeBgFront);
            animIn.setTarget(userGradeBgBack);
            animOut.start();
            animIn.start();
            isUserCardShown = true;
        } else {
            animOut.setTarget(userGradeBgBack);
            animIn.setTarget(userGradeBgFront);
            animOut.start();
            animIn.start();
            isUserCardShown = false;
        }
    }

    /**
     * Tap order matters: with no userInfo every tap only toasts. Copy, card flips, gift wall and
     * medal list work even on the viewer's own card; after those, a tap on one's own card toasts
     * and stops, so the action sheet, follow, message, profile and mention only act on other
     * users.
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (userInfo == null) {
            toastMessage(StringDecoder.decode(""));
            return;
        }
        if (R.id.iv_copy == viewId) {
            // The system service name comes from a decoded constant, and the result is cast to
            // ClipboardManager; the copied text is the user's uid.
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(StringDecoder.decode(""));
            cm.setPrimaryClip(ClipData.newPlainText(null, String.valueOf(userInfo.getUid())));
            toastMessage(StringDecoder.decode(""));
            return;
        } else if (R.id.fl_user_card == viewId) {
            // Animators are rebuilt and the camera distance set before each flip, so the listeners
            // lock and unlock the card that was tapped.
            initAnimators(mActivity, userCard);
            setCardDistance(mActivity, userGradeBgFront, userGradeBgBack);
            toggleUserCard();
            return;
        } else if (R.id.rl_btn_media_wall == viewId) {
            // The gift dialog is shown for the same user and room before this dialog closes
            // itself.
            GiftDialog.newInstance(userId, roomId).show(((FragmentActivity) mActivity).getSupportFragmentManager(), GiftDialog.class.getSimpleName());
            closeCurrPage();
            return;
        } else if (R.id.fl_anchor_card == viewId) {
            initAnimators(mActivity, anchorCard);
            setCardDistance(mActivity, anchorGradeBgFront, anchorGradeBgBack);
            toggleAnchorCard();
            return;
        } else if (R.id.rl_medal == viewId) {
            MedalListFragment.getInstance(userId).show(((FragmentActivity) mActivity).getSupportFragmentManager(), LiveRoomUserInfoDialog.class.getSimpleName());
            return;
        } else if (UserSessionManager.getInstance(mActivity).getUserId2().equals(userId)) {
            toastMessage(StringDecoder.decode(""));
            return;
        }

        if (R.id.im_action_sheet_button == viewId) {
            List<String> items = new ArrayList<>();
            // Builds the menu by role. When the viewer is the room's current anchor there are four
            // items: manager add or remove, mute or unmute, block or unblock, and one fixed item.
            // A viewer flagged as current anchor by the caller gets two items, a mute toggle and
            // one fixed item; anyone else gets a single item.
            if (UserSessionManager.getInstance(mActivity).getUserId2().equals("" + userInfo.getCurrent_anchor_id())) {
                if (userInfo.getIs_manager() == 1) {
                    items.add(StringDecoder.decode(""));
                } else {
                    items.add(StringDecoder.decode(""));
                }
                if (userInfo.getIs_muted() == 0) {
                    items.add(StringDecoder.decode(""));
                } else {
                    items.add(StringDecoder.decode(""));
                }
                if (userInfo.getIs_black() == 1) {
                    items.add(StringDecoder.decode(""));
                } else {
                    items.add(StringDecoder.decode(""));
                }
                items.add(StringDecoder.decode(""));
            } else {
                if (isCurrentAnchor) {
                    if (userInfo.getIs_muted() == 0) {
                        items.add(StringDecoder.decode(""));
                    } else {
                        items.add(StringDecoder.decode(""));
                    }
                    items.add(StringDecoder.decode(""));
                } else {
                    items.add(StringDecoder.decode(""));
                }
            }
            ActionSheet.ActionSheetDialog dialog = new ActionSheet.ActionSheetDialog(mActivity);
            dialog.setItems(items);
            dialog.setOnItemClickListener(new ActionSheet.OnActionSheetItemClickListener() {
                @Override
                public void onItemClick(int position, String item) {
                    // Items are matched by their text, so each label here must equal the one added
                    // to the list. Room actions pass 1 or 2, manager changes pass 1 or 2, and one
                    // item opens the user's page by uid.
                    if (StringDecoder.decode("").equals(item)) {
                        sendRoomAction(1);
                    } else if (StringDecoder.decode("").equals(item)) {
                        Navigator.openRouteWithValue(mActivity, userInfo.getUid());
                    } else if (StringDecoder.decode("").equals(item)) {
                        sendUserAction(StringDecoder.decode(""));
                    } else if (StringDecoder.decode("").equals(item)) {
                        sendUserAction(StringDecoder.decode(""));
                    } else if (StringDecoder.decode("").equals(item)) {
                        sendRoomAction(2);
                    } else if (StringDecoder.decode("").equals(item)) {
                        setManagerRole(1);
                    } else if (StringDecoder.decode("").equals(item)) {
                        setManagerRole(2);
                    }
                    // Runs after any choice, including one that matches no branch, so picking an
                    // item always closes this dialog while its request goes on.
                    closeCurrPage();
                }
            });
            dialog.build().show();
        } else if (R.id.tv_live_room_follow == viewId) {
            // Following is refused when both the logged-in user and the target user have the
            // goddess status checked here; the private message branch below applies the same rule.
            if (UserSessionManager.getInstance(mActivity).isGoddess2()
                    && userInfo.getGoddess_status() == 1) {
                toastMessage(StringDecoder.decode(""));
                return;
            }
            // 已关注时不再重复关注
            if (!isFollowing) {
                // The uid is parsed as an int for the follow request, so a uid outside int range
                // or non-numeric throws here.
                followUser(Integer.parseInt(userInfo.getUid()));
            }
        } else if (R.id.tv_live_room_message == viewId) { // 私信
            if (UserSessionManager.getInstance(mActivity).isGoddess2()
                    && userInfo.getGoddess_status() == 1) {
                toastMessage(StringDecoder.decode(""));
                return;
            }
            // Private messages open a route keyed by the user's messaging account id rather than
            // by uid.
            Navigator.openRouteWithExtra(mActivity, userInfo.getYunxin_accid());
            closeCurrPage();
        } else if (R.id.tv_live_room_center == viewId || R.id.civ_portrait == viewId) {// 进入个人中心
            Navigator.openRouteWithData(mActivity, userInfo.getUid());
            closeCurrPage();
        } else if (R.id.tv_live_room_at == viewId || R.id.tv_live_room_at2 == viewId) {
            // The mention is passed to the chat room as an event carrying uid and nickname, then
            // the dialog closes so the chat input can be reached.
            EventBus.getDefault().post(new ChatRoomATMessageEvent(userInfo.getUid(), userInfo.getNickname()));
            closeCurrPage();
        }
    }

    /**
     * Writes the same keys initEventAndData reads, so a recreated dialog reloads for the same user
     * and room.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_USER_ID, userId);
        outState.putString(ARG_ROOM_ID, roomId);
        outState.putString(ARG_OWNER_ID, ownerId);
        outState.putBoolean(ARG_IS_ANCHOR, isCurrentAnchor);
        outState.putBoolean(ARG_SHOW_FOLLOW, showFollowTip);
    }

    // 房间操作
    private void sendRoomAction(final int role) {
        // Changes the target user's status in this room; the action sheet passes 1 or 2. userId is
        // parsed as an int here, and the toast text is chosen by whether role is 1; a failure is
        // only logged.
        Observable<EmptyBean> apiCall = AnchorFightingService
                .setRoomUserStatus(roomId, Integer.parseInt(userId), role)
                .map(ResponseTransformers.dataTransformer());
        SimpleObserver<EmptyBean> observer = new SimpleObserver<EmptyBean>(LiveRoomUserInfoDialog.this) {
            @Override
            public void handleException(Throwable error, String code, String msg) {
                LogUtil.logVerbose(msg);
            }

            @Override
            public void handleResult(EmptyBean result) {
                if (role == 1) {
                    LiveRoomUserInfoDialog.this.toastMessage(StringDecoder.decode(""));
                } else {
                    LiveRoomUserInfoDialog.this.toastMessage(StringDecoder.decode(""));
                }
            }
        };
        apiCall.subscribeWith(observer);
    }

    /**
     * Single place that sets isFollowing and the follow button text together, used after loading
     * and after a follow that succeeds.
     */
    private void updateFollowState(boolean following) {
        isFollowing = following;
        if (isFollowing) {
            followButton.setText(StringDecoder.decode(""));
        } else {
            followButton.setText(StringDecoder.decode(""));
        }
    }

    /**
     * Leaves the show-follow key unset, so showFollowTip reads false and a follow does not post
     * RoomFollowChangeEvent.
     */
    public static LiveRoomUserInfoDialog newInstance(String userId, String roomId, String ownerId, boolean isCurrentAnchor) {
        Bundle b = new Bundle();
        b.putString(ARG_USER_ID, userId);
        b.putString(ARG_ROOM_ID, roomId);
        b.putString(ARG_OWNER_ID, ownerId);
        b.putBoolean(ARG_IS_ANCHOR, isCurrentAnchor);
        LiveRoomUserInfoDialog d = new LiveRoomUserInfoDialog();
        d.setArguments(b);
        return d;
    }

    /**
     * Same as newInstance but also stores showFollow, which makes a follow that succeeds post a
     * RoomFollowChangeEvent.
     */
    public static LiveRoomUserInfoDialog newInstanceWithFollow(String userId, String roomId, String ownerId, boolean isCurrentAnchor, boolean showFollow) {
        Bundle b = new Bundle();
        b.putString(ARG_USER_ID, userId);
        b.putString(ARG_ROOM_ID, roomId);
        b.putString(ARG_OWNER_ID, ownerId);
        b.putBoolean(ARG_IS_ANCHOR, isCurrentAnchor);
        b.putBoolean(ARG_SHOW_FOLLOW, showFollow);
        LiveRoomUserInfoDialog d = new LiveRoomUserInfoDialog();
        d.setArguments(b);
        return d;
    }

    /**
     * Loads new animator sets on each call. The out animation disables clicks on the card when it
     * starts and the in animation enables them again when it ends, so taps during a flip are
     * ignored. Both sets start together, so this assumes the in animation ends no earlier than the
     * out one.
     */
    public void initAnimators(Context context, final FrameLayout cardView) {
        animIn = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                R.animator.agora_anim_in);
        animOut = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                R.animator.agora_anim_out);

        animOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                cardView.setClickable(false);
            }
        });

        animIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cardView.setClickable(true);
            }
        });
    }

    /**
     * Sets a large camera distance on both faces, for example density 3.0 gives 3.0 * 16000 =
     * 48000, so the 3D rotation of the flip shows less perspective stretch at the card edges.
     */
    public void setCardDistance(Context context, RelativeLayout front, RelativeLayout back) {
        final float distance = context.getResources().getDisplayMetrics().density * 16000;
        front.setCameraDistance(distance);
        back.setCameraDistance(distance);
    }
}
