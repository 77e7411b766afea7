/*
 * Shows incoming gift and room-event notifications one at a time over a host view group, and
 * separately feeds plain gifts into a combo strip. addGift puts each bean on a double-ended queue,
 * with four special message types at the head, and calls showNext, which runs only while the
 * isShowing flag is false. showNext sends special types to floating toasts or a slide-in join
 * banner and all others to a full-screen SVGA player; each path clears isShowing and calls
 * showNext again when it finishes. Beans that carry an image are also passed to a RewardLayout
 * whose adapter keeps a running gift count in PrefsHelper. release clears the queue and sets a
 * flag that stops the SVGA chain.
 */
package com.evdedex.business.p2p;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdedex.Navigator;
import com.velvonix.messagecenter.R;
import com.wellanix.agora.bean.GiftAnimationParamBean;
import com.wellanix.agora.bean.GoToLiveRoomBean;
import com.evdedex.agora.business.p2p.anim.BounceAnimator;
import com.evdedex.agora.business.p2p.anim.GiftAnimations;
import com.evdedex.utils.PrefsHelper;
import com.evdedex.widget.MagicTextView;
import com.welletec.base.utils.BrandText;
import com.welletec.base.utils.SvgaLoader;
import com.dralefen.StringDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.velvonix.messagecenter.util.ActivityStatusHelper;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.grade.GradeResources;
import com.ixbelio.uikit.shapeview.YRCircleImageView;
import com.ixbelio.uikit.toast.FloatToast;
import com.ixbelio.uikit.toast.OnToastListener;
import com.zhangyf.gift.RewardLayout;

import java.util.Date;
import java.util.Deque;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * All view work, animator callbacks and the Handler created in showJoinRoomAnimation bind to the
 * calling thread, so every public method should be called on the UI thread.
 */
public class GiftAnimationManager {


    /**
     * Combo strip fed by enqueueRewardGift; it runs on its own and ignores mQueue and isShowing.
     */
    private RewardLayout rewardLayout;
    private Context context;
    private SVGAImageView svgaGiftImage;
    /**
     * Wraps svgaGiftImage; URLs go in through enqueue, and completion comes back through the
     * OnStopListener that playSvga or showJoinRoomAnimation sets just before they use it.
     */
    private SvgaLoader svgaLoader;

    /**
     * May stay null; it is read only when the join banner text is tapped.
     */
    private UserDialogListener userDialogListener;
    /**
     * Holds the single join banner while its AnimatorSet runs; the listener adds currentJoinView
     * on start and removes all children on end or cancel.
     */
    private FrameLayout joinTipContainer;
    private View currentJoinView;
    /**
     * Kept as a field so release and the delayed SVGA stop callback can cancel the running join
     * animation.
     */
    private AnimatorSet animatorSet;
    /**
     * Screen width in pixels, read once; the join banner slides 60 percent of it, e.g. 1080 px
     * gives a 648 px slide.
     */
    private float screenWidth;

    /**
     * The layout is inflated with attachToRoot true, so contentView must be the container the
     * overlay should cover, and the context comes from it.
     */
    public GiftAnimationManager(ViewGroup contentView) {
        this.context = contentView.getContext();
        initViews(contentView);
    }

    public void setUserDialogListener(UserDialogListener listener) {
        userDialogListener = listener;
    }

    /**
     * Receives the joining user's id taken from getUser_Id when the banner text is tapped.
     */
    public interface UserDialogListener {
        void OnShowUserDialog(String uid);
    }

    /**
     * Head holds the next item for showNext. Because priority types use offerFirst, the newest
     * priority item jumps ahead of older ones: queue [gift A], then a LIVE_JOIN arrives, gives
     * [join, gift A].
     */
    private Deque<GiftAnimationParamBean> mQueue = new LinkedList<>();
    /**
     * True while a toast, banner or SVGA owns the screen; showNext returns at once while it is
     * set, and each path clears it on finish.
     */
    private boolean isShowing = false;

    /**
     * 初始化View
     */
    private void initViews(ViewGroup contentView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a root and attachToRoot true, inflate returns contentView itself, so the
        // findViewById calls below search the whole container.
        View view = inflater.inflate(R.layout.agora_dialog_receive_gift_animation, contentView, true);
        rewardLayout = view.findViewById(R.id.llgiftcontent);

        svgaGiftImage = view.findViewById(R.id.svga_gift_image);
        svgaLoader = new SvgaLoader(context, svgaGiftImage);
        // Must run before enqueue is used; showJoinRoomAnimation calls it again before each
        // banner.
        svgaLoader.init();

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        joinTipContainer = view.findViewById(R.id.fl_join_room_tip);

        // RewardLayout drives these callbacks: generateBean copies an incoming bean, checkUnique
        // decides whether it merges with the queue tail as a combo, onInit binds a fresh row and
        // onUpdate refreshes an existing one.
        rewardLayout.setGiftAdapter(new RewardLayout.GiftAdapter<GiftAnimationParamBean>() {
            @Override
            public GiftAnimationParamBean generateBean(GiftAnimationParamBean bean) {
                // May return null if clone throws CloneNotSupportedException.
                return cloneBean(bean);
            }

            @Override
            public boolean checkUnique(GiftAnimationParamBean toBeShown, GiftAnimationParamBean queueTail) {
                return isSameGift(toBeShown, queueTail);
            }

            @Override
            public View onUpdate(View convertView, GiftAnimationParamBean bean,
                                 GiftAnimationParamBean lastBean) {
                // Arguments are passed crosswise: the adapter's bean lands in the parameter named
                // oldBean and lastBean in the one named bean, so displayed values come from
                // lastBean while the new tally is written into the adapter's bean.
                return bindLuckyGiftView(convertView, bean, lastBean);
            }

            @Override
            public View onInit(View convertView, GiftAnimationParamBean bean) {
                return bindGiftView(convertView, bean);
            }

            // Refreshes a row already on screen for a combo: shows optional income text and source
            // image, adds this send to the stored tally, shows the total with a bounce and records
            // it as theGiftCount.
            public View bindLuckyGiftView(View convertView, GiftAnimationParamBean oldBean, final GiftAnimationParamBean bean) {
                ImageView iv_gift = convertView.findViewById(R.id.iv_gift);
                final TextView tv_gift_number = convertView.findViewById(R.id.tv_gift_number);
                TextView tvLuckIcon = convertView.findViewById(R.id.tv_luck_gift_income);
                TextView tv_gift_tip = convertView.findViewById(R.id.tv_gift_tip);
                ImageView iv_from_gift = convertView.findViewById(R.id.iv_from_gift);
                // An empty lucky income hides the label, so a reused row does not keep an older
                // value.
                if (TextUtils.isEmpty(bean.getLucky_get())) {
                    tvLuckIcon.setVisibility(View.GONE);
                } else {
                    tvLuckIcon.setVisibility(View.VISIBLE);
                    tvLuckIcon.setText(bean.getLucky_get());
                }
                if (!TextUtils.isEmpty(bean.getFromImages())) {
                    iv_from_gift.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(context, bean.getFromImages(), iv_from_gift);
                } else {
                    iv_from_gift.setVisibility(View.GONE);
                }
                tv_gift_tip.setText(bean.getTip());


                //每次礼物数量累计存放在Prefs中
                int keep_number = (int) PrefsHelper.getInstance(context).get(StringDecoder.decode("") + bean.getTopContent() + bean.getToname() +
                        bean.getImgUrl(), 0);
                // A big-prize gift marked as from the current room adds nothing to the tally; any
                // other gift adds its number. Example: stored 5, number 3, big_prize 0 gives 8;
                // with big_prize 500 and currentRoomFlag true it stays 5.
                if (bean.getBig_prize() > 0) {
                    if (!bean.isCurrentRoomFlag()) {
                        keep_number += bean.getNumber();
                    }
                } else {
                    keep_number += bean.getNumber();
                }
                // Written back so the next combo for the same sender, recipient and image
                // continues from this total.
                PrefsHelper.getInstance(context).put(StringDecoder.decode("") + bean.getTopContent() + bean.getToname() + bean.getImgUrl(), keep_number);


                tv_gift_number.setText(StringDecoder.decode("") + keep_number);
                final BounceAnimator bounceAnimator = new BounceAnimator();
                ImageLoader.displayImage(context, bean.getImgUrl(), iv_gift);
                bounceAnimator.bounce(tv_gift_number);
                // The total goes into the adapter's bean, not the one used for display above.
                oldBean.setTheGiftCount(keep_number);
                return convertView;
            }


            // Binds a new row: stamps enterTime and lastShowTime, updates the prefs entries for
            // this gift key, sets the tag, big-prize panel, tally, name, income, source image and
            // tip, and returns the same convertView.
            public View bindGiftView(View convertView, final GiftAnimationParamBean bean) {
                enterTime = new Date(System.currentTimeMillis());
                lastShowTime = new Date(System.currentTimeMillis());

                // A default of true means a key never written counts as a first show.
                Boolean isFirstShow = (Boolean) PrefsHelper.getInstance(context).get(StringDecoder.decode("") + bean.getTopContent() + bean.getToname() + bean.getImgUrl(), true);
                if (isFirstShow) {
                    PrefsHelper.getInstance(context).put(StringDecoder.decode("") + bean.getTopContent() + bean.getToname() + bean.getImgUrl(), enterTime.getTime());
                    PrefsHelper.getInstance(context).put(StringDecoder.decode("") + bean.getTopContent() + bean.getToname() + bean.getImgUrl(), false);
                } else {
                    PrefsHelper.getInstance(context).put(StringDecoder.decode("") + bean.getTopContent() + bean.getToname() + bean.getImgUrl(), lastShowTime.getTime());
                    long laterTime = (long) PrefsHelper.getInstance(context).get(StringDecoder.decode("") + bean.getTopContent() + bean.getToname() + bean.getImgUrl(), Long.parseLong(String.valueOf(0)));
                    long newTime = (long) PrefsHelper.getInstance(context).get(StringDecoder.decode("") + bean.getTopContent() + bean.getToname() + bean.getImgUrl(), Long.parseLong(String.valueOf(0)));
                    if (laterTime - newTime >= 30000) {//如果两次时间间隔已经大于等于30s，那么重新将数量置0
                        PrefsHelper.getInstance(context).put(StringDecoder.decode("") + bean.getTopContent() + bean.getToname() + bean.getImgUrl(), 0);
                    }

                    PrefsHelper.getInstance(context).put(StringDecoder.decode("") + bean.getTopContent() + bean.getToname() + bean.getImgUrl(), enterTime.getTime());
                }

                ImageView iv_pet = convertView.findViewById(R.id.iv_pet);
                ImageView iv_gift = convertView.findViewById(R.id.iv_gift);
                final MagicTextView tv_gift_number = convertView.findViewById(R.id.tv_gift_number);
                final TextView tv_name = convertView.findViewById(R.id.tv_name);
                TextView tv_gift_tip = convertView.findViewById(R.id.tv_gift_tip);
                final TextView tv_luck_income = convertView.findViewById(R.id.tv_luck_gift_income);
                final ImageView iv_from_gift = convertView.findViewById(R.id.iv_from_gift);
                final RelativeLayout rl_lucky_big_prize = convertView.findViewById(R.id.rl_lucky_big_prize);
                final SVGAImageView iv_big_prize_bg = convertView.findViewById(R.id.iv_big_prize_bg);
                TextView tv_big_prize_mi_coin = convertView.findViewById(R.id.tv_big_prize_mi_coin);

                // Scene 3 and scene 2 each pick a tag drawable; any other scene hides the tag, so
                // a reused row loses an older one.
                if (bean.getScene() == 3) {
                    iv_pet.setVisibility(View.VISIBLE);
                    iv_pet.setImageResource(R.drawable.agora_gift_tag_guoqing);
                } else if (bean.getScene() == 2) {
                    iv_pet.setVisibility(View.VISIBLE);
                    iv_pet.setImageResource(R.drawable.agora_gift_tag_pet);
                } else {
                    iv_pet.setVisibility(View.GONE);
                }
                // A positive big_prize shows the prize panel and plays its SVGA background;
                // onError is empty, so a failed parse leaves the panel visible with no animation.
                if (bean.getBig_prize() > 0) {
                    rl_lucky_big_prize.setVisibility(View.VISIBLE);
                    // get SVGAParser and decode a .svga file
                    SVGAParser parser = new SVGAParser(context);
                    parser.parse(StringDecoder.decode(""), new SVGAParser.ParseCallback() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            if (iv_big_prize_bg != null) {
                                iv_big_prize_bg.setVideoItem(videoItem);
                                // Jumps to frame 0 and, with true, starts playback from there.
                                iv_big_prize_bg.stepToFrame(0, true);
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });

                    // Prize amount followed by the unit text from BrandText.
                    tv_big_prize_mi_coin.setText(StringDecoder.decode("") + bean.getBig_prize() + BrandText.getInstance().getUserUnit());
                } else {
                    rl_lucky_big_prize.setVisibility(View.GONE);
                }

                // Same tally rule as bindLuckyGiftView, so the first row and later combos add to
                // one stored count under the same key.
                int keep_number = (int) PrefsHelper.getInstance(context).get(StringDecoder.decode("") + bean.getTopContent() + bean.getToname() +
                        bean.getImgUrl(), 0);
                if (bean.getBig_prize() > 0) {
                    if (!bean.isCurrentRoomFlag()) {
                        keep_number += bean.getNumber();
                    }
                } else {
                    keep_number += bean.getNumber();
                }
                PrefsHelper.getInstance(context).put(StringDecoder.decode("") + bean.getTopContent() + bean.getToname() + bean.getImgUrl(), keep_number);

                tv_gift_number.setText(StringDecoder.decode("") + keep_number);
                // Unlike the update path, theGiftCount here comes from getTheSendGiftSize rather
                // than the stored tally.
                bean.setTheGiftCount(bean.getTheSendGiftSize());
                ImageLoader.displayImage(context, bean.getImgUrl(), iv_gift);
                tv_name.setText(bean.getTopContent());

                if (TextUtils.isEmpty(bean.getLucky_get())) {
                    tv_luck_income.setVisibility(View.GONE);
                } else {
                    tv_luck_income.setVisibility(View.VISIBLE);
                    tv_luck_income.setText(bean.getLucky_get());
                }

                if (!TextUtils.isEmpty(bean.getFromImages())) {
                    iv_from_gift.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(context, bean.getFromImages(), iv_from_gift);
                } else {
                    iv_from_gift.setVisibility(View.GONE);
                }

                tv_gift_tip.setText(bean.getTip());

                return convertView;
            }

            // Gifts merge only when sender text, recipient name and image URL all match, the same
            // three values that build the tally key; a null topContent or toname on toBeShown
            // throws NullPointerException.
            public boolean isSameGift(GiftAnimationParamBean toBeShown, GiftAnimationParamBean queueTail) {
                return toBeShown.getTopContent().equals(queueTail.getTopContent()) && toBeShown.getToname().equals(queueTail.getToname()) && toBeShown.getImgUrl().equals(queueTail.getImgUrl());
            }

            public GiftAnimationParamBean cloneBean(GiftAnimationParamBean toBeShown) {
                GiftAnimationParamBean cloneBean = null;
                try {
                    cloneBean = (GiftAnimationParamBean) toBeShown.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return cloneBean;
            }

            // Plays the row entry; two separate animation instances are loaded so the row and its
            // icon each get their own. The count stays hidden while the icon animates, then
            // reappears with a bounce.
            @Override
            public void addAnim(View view) {
                final MagicTextView tvCount = view.findViewById(R.id.tv_gift_number);
                final ImageView ivIcon = view.findViewById(R.id.iv_gift);

                Animation enterAnim = GiftAnimations.loadGiftInAnimation(context);
                Animation iconAnim = GiftAnimations.loadGiftInAnimation(context);
                final BounceAnimator bounceAnimator = new BounceAnimator();
                iconAnim.setStartTime(500);
                iconAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        tvCount.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tvCount.setVisibility(View.VISIBLE);
                        bounceAnimator.bounce(tvCount);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(enterAnim);
                ivIcon.startAnimation(iconAnim);
            }

            @Override
            public AnimationSet outAnim() {
                // A new out animation is loaded on every call rather than shared between rows.
                AnimationSet outAnim = GiftAnimations.loadGiftOutAnimation(context);
                return outAnim;
            }

            // RewardLayout's end-of-row callbacks are left empty; the tally stays in prefs after a
            // row leaves.
            @Override
            public void onKickEnd(GiftAnimationParamBean giftAnimationParamBean) {
            }

            @Override
            public void onComboEnd(GiftAnimationParamBean item) {
            }
        });
    }

    /**
     * Set only by bindGiftView, both from the current clock at nearly the same moment.
     */
    Date enterTime, lastShowTime;

    /**
     * 添加一个礼物动画
     */
    public void addGift(GiftAnimationParamBean bean) {
        // Full-server gift, kill reward, mid-autumn and join notices go to the head; everything
        // else waits at the tail in arrival order.
        if (bean.getMsgType() == CustomerNotificationMsgType.ROOM_TOAST_SEND_GIFT_ALL.getType()) {
            mQueue.offerFirst(bean);
        } else if (bean.getMsgType() == CustomerNotificationMsgType.LIVE_QIX_KILL_REWARD.getType()) {
            mQueue.offerFirst(bean);
        } else if (bean.getMsgType() == CustomerNotificationMsgType.MID_AUTUMN_ANCHOR_GET.getType()) {
            mQueue.offerFirst(bean);
        } else if (bean.getMsgType() == CustomerNotificationMsgType.LIVE_JOIN.getType()) {
            mQueue.offerFirst(bean);
        } else {
            mQueue.offerLast(bean);
        }
        //礼物处理
        if (!TextUtils.isEmpty(bean.getImgUrl())) {//礼物有图片，也就是送出礼物了
            // Runs whatever isShowing is, so a gift can appear in the combo strip while another
            // item holds the screen, and its SVGA still plays later from mQueue.
            enqueueRewardGift(bean);
        }
        showNext();
    }

    /**
     * Only LIVE_GIFT, type 0 and the lucky big award broadcast reach the strip. A new bean is
     * built from the listed fields plus a fixed 2000L argument, so fields not passed here, such as
     * grade or avatar, are absent from the strip's copy.
     */
    private void enqueueRewardGift(GiftAnimationParamBean bean) {
        if (bean.getMsgType() == CustomerNotificationMsgType.LIVE_GIFT.getType() || bean.getMsgType() == 0
                || CustomerNotificationMsgType.ROOM_TOAST_SEND_LUCKY_BIG_AWARD_ALL.getType() == bean.getMsgType()
        ) {
            rewardLayout.put(new GiftAnimationParamBean(bean.getTopContent(), bean.getToname(), bean.getNumber(), bean.getTip(), bean.getImgUrl(), bean.getsVagUrl(), bean.getLucky_get(), bean.getFromImages(), bean.getMsgType(), 2000L, bean.getBig_prize(), bean.getScene(), bean.isCurrentRoomFlag()));
        }
    }

    /**
     * Dispatcher for mQueue; each handler is responsible for clearing isShowing and calling
     * showNext again when its display ends.
     */
    private void showNext() {
        if (isShowing) {
            return;
        }
        GiftAnimationParamBean bean = mQueue.pollFirst();

        // An empty queue ends the chain until the next addGift.
        if (bean == null) {
            return;
        }
        // The toast and banner handlers return early, without setting isShowing or calling
        // showNext, when no activity is showing or its state is saved; the queue then resumes only
        // on the next addGift.
        if (bean.getMsgType() == CustomerNotificationMsgType.ROOM_TOAST_SEND_GIFT_ALL.getType()) {
            final GiftAnimationParamBean giftAll = bean;
            showAllRoomGift(giftAll);
            return;
        } else if (bean.getMsgType() == CustomerNotificationMsgType.LIVE_QIX_KILL_REWARD.getType()) {
            final GiftAnimationParamBean qix = bean;
            showQixDialog(qix);
            return;
        } else if (bean.getMsgType() == CustomerNotificationMsgType.MID_AUTUMN_ANCHOR_GET.getType()) {
            final GiftAnimationParamBean moon = bean;
            showMidAutumnDialog(moon);
            return;
        } else if (bean.getMsgType() == CustomerNotificationMsgType.LIVE_JOIN.getType()) {
            final GiftAnimationParamBean join = bean;
            showJoinRoomAnimation(join);
            return;
        }
        // Plain gifts only play their SVGA, if they have one.
        playSvgaOrSkip(bean);
    }

    /**
     * With a URL, isShowing is set before playback and cleared by the stop listener set in
     * playSvga; without one it moves straight on. A run of beans with no URL is drained
     * recursively within one call.
     */
    private void playSvgaOrSkip(GiftAnimationParamBean bean) {
        final String url = bean.getsVagUrl();
        if (!TextUtils.isEmpty(url)) {
            isShowing = true;
            playSvga(url);
        } else {
            isShowing = false;
            showNext();
        }
    }

    /**
     * Builds a join banner, slides it in, holds it, then slides and fades it out. The hold is 3000
     * ms by default and 20000 ms for enter_type 1 with an SVGA URL; in that case the banner is cut
     * short one second after the SVGA stops.
     */
    private void showJoinRoomAnimation(final GiftAnimationParamBean bean) {
        currentJoinView = LayoutInflater.from(context).inflate(R.layout.agora_view_join_room_animation, null);
        ImageView iv_user_grade = currentJoinView.findViewById(R.id.iv_user_grade);
        ImageView iv_join_bg = currentJoinView.findViewById(R.id.iv_join_bg);
        TextView tv_join_tip = currentJoinView.findViewById(R.id.tv_join_room_text);
        TextView tv_level = currentJoinView.findViewById(R.id.tv_level);
        int ms = 3000;
        svgaLoader.init();
        // isShowing is set here already, before the checks below, whenever an SVGA URL is queued.
        if (!TextUtils.isEmpty(bean.getsVagUrl())) {
            svgaLoader.enqueue(bean.getsVagUrl());
            isShowing = true;
        }
        int grade = bean.getUserGrade();
        iv_user_grade.setBackgroundResource(GradeResources.getGradeBackground(grade, false));
        // enter_type 1 with an SVGA URL keeps the banner up to 20000 ms, long enough for the SVGA
        // stop listener below to end it first.
        if (bean.getEnter_type() == 1 && !TextUtils.isEmpty(bean.getsVagUrl())) {
            ms = 20000;
            SpannableStringBuilder style;
            // Guardian levels above 1 get plain text; otherwise a colour span covers
            // gift-name-length characters starting 3 past the end of the user name, e.g. a
            // 4-character name and 5-character gift name colour characters 7 to 12.
            if (bean.getUser_guardian() > 1) {
                style = new SpannableStringBuilder(StringDecoder.decode("") + bean.getGiftName() + " "
                        + bean.getUserName() + StringDecoder.decode(""));
            } else {
                style = new SpannableStringBuilder(bean.getUserName() + StringDecoder.decode("") + bean.getGiftName() + StringDecoder.decode(""));
                style.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))), bean.getUserName().length() + 3, bean.getUserName().length() + bean.getGiftName().length() + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv_join_tip.setText(style);

        } else if (bean.getEnter_type() == 1) {
            SpannableStringBuilder style;
            if (bean.getUser_guardian() > 1) {
                style = new SpannableStringBuilder(StringDecoder.decode("") + bean.getGiftName() + " "
                        + bean.getUserName() + StringDecoder.decode(""));
            } else {
                style = new SpannableStringBuilder(bean.getUserName() + StringDecoder.decode("") + bean.getGiftName() + StringDecoder.decode(""));
                style.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))), bean.getUserName().length() + 3, bean.getUserName().length() + bean.getGiftName().length() + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            }
            tv_join_tip.setText(style);
        } else {
            // Any other enter_type shows the user name followed by fixed text.
            tv_join_tip.setText(bean.getUserName() + StringDecoder.decode(""));
        }
        // The background image is optional and hidden when no URL is given.
        if (!TextUtils.isEmpty(bean.getImages_bg())) {
            ImageLoader.displayImage(context, bean.getImages_bg(), iv_join_bg, new RequestOptions());
            iv_join_bg.setVisibility(View.VISIBLE);
        } else {
            iv_join_bg.setVisibility(View.GONE);
        }
        tv_level.setText(String.valueOf(grade));


        // Returning here skips the animator and the stop listener below, so nothing in this method
        // clears isShowing or calls showNext.
        if (ActivityStatusHelper.getCurrentShowActivity() == null) {
            return;
        }

        // After state is saved, the banner is not shown.
        if (ActivityStatusHelper.getCurrentShowActivity() instanceof FragmentActivity && ((FragmentActivity) ActivityStatusHelper.getCurrentShowActivity()).getSupportFragmentManager().isStateSaved()) {
            return;
        }

        tv_join_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDialogListener != null) {
                    userDialogListener.OnShowUserDialog(bean.getUser_Id());
                }
            }
        });


        // Slides in from 60 percent of the screen width to 0 over 500 ms; at 1080 px it starts 648
        // px to the right.
        ObjectAnimator in = ObjectAnimator.ofFloat(currentJoinView, View.TRANSLATION_X, screenWidth * 0.6f, 0);
        in.setDuration(500);

        // Alpha from 1 to 1 changes nothing; it only serves as a timed pause of ms.
        ObjectAnimator stay = ObjectAnimator.ofFloat(currentJoinView, View.ALPHA, 1, 1);
        stay.setDuration(ms);

        // Slides out to the left by the same distance the banner came in.
        ObjectAnimator out1 = ObjectAnimator.ofFloat(currentJoinView, View.TRANSLATION_X, 0, -screenWidth * 0.6f);
        out1.setDuration(500);


        ObjectAnimator out2 = ObjectAnimator.ofFloat(currentJoinView, View.ALPHA, 1, 0);
        out2.setDuration(500);

        animatorSet = new AnimatorSet();
        // The view is added on start rather than at inflation, so it appears only once the set
        // runs. Both end and cancel empty the container and clear isShowing and currentJoinView;
        // only end calls showNext.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (joinTipContainer != null && currentJoinView != null) {
                    isShowing = true;
                    joinTipContainer.addView(currentJoinView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (joinTipContainer != null) {
                    joinTipContainer.removeAllViews();
                }
                isShowing = false;
                currentJoinView = null;
                showNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (joinTipContainer != null) {
                    joinTipContainer.removeAllViews();
                }
                isShowing = false;
                currentJoinView = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Order is: slide in, then hold, then the slide-out and fade together; the default total
        // is 500 + 3000 + 500 = 4000 ms.
        animatorSet.play(stay).after(in).before(out1).before(out2);
        animatorSet.start();
        // Replaces the loader's stop listener for this banner. Cancelling the set fires
        // onAnimationCancel and then onAnimationEnd, so the banner is removed and showNext still
        // runs.
        svgaLoader.setOnSvgaParseListener(new SvgaLoader.OnStopListener() {
            @Override
            public void onStop() {
                // new Handler() binds to the calling thread's Looper; the one-second delay lets
                // the banner stay briefly after the SVGA ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animatorSet.cancel();
                    }
                }, 1000);
            }
        });


    }

    /**
     * Shows a two-avatar toast for 3000 ms, 80 dp below the top. onShow sets isShowing, and
     * onDismiss hands the bean to playSvgaOrSkip, so any SVGA on it plays after the toast and then
     * the queue advances.
     */
    private void showQixDialog(final GiftAnimationParamBean qix) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.agora_view_qix_dialog, null);
        YRCircleImageView anim_user_avatar = toastView.findViewById(R.id.cir_anchor_avatar);
        YRCircleImageView anim_another_avatar = toastView.findViewById(R.id.civ_user_avatar);
        TextView anim_user_nickname = toastView.findViewById(R.id.tv_anchor_nickname);
        TextView anim_another_nickname = toastView.findViewById(R.id.tv_user_nickname);
        anim_another_nickname.setText(qix.getUser_nickname());
        anim_user_nickname.setText(qix.getNickname());
        ImageLoader.displayImage(context, qix.getAvatar(), anim_user_avatar);
        ImageLoader.displayImage(context, qix.getUserAvatar(), anim_another_avatar);

        if (ActivityStatusHelper.getCurrentShowActivity() == null) {
            return;
        }

        if (ActivityStatusHelper.getCurrentShowActivity() instanceof FragmentActivity && ((FragmentActivity) ActivityStatusHelper.getCurrentShowActivity()).getSupportFragmentManager().isStateSaved()) {
            return;
        }

        // Built on the current foreground activity rather than the stored context, so it follows
        // whichever screen is showing.
        FloatToast<?> toast = new FloatToast<>(ActivityStatusHelper.getCurrentShowActivity());
        toast.setDuration(3000);
        toast.setYOffset(DensityUtil.dp2px(ActivityStatusHelper.getCurrentShowActivity(), 80));
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        toast.setView(toastView);
        toast.setAnimStyle(com.velvonix.messagecenter.R.style.MsgCenterXToastTransparentAnimStyle);
        toast.setOnToastListener(new OnToastListener() {
            @Override
            public void onShow(FloatToast<?> toast) {
                isShowing = true;
            }

            @Override
            public void onDismiss(FloatToast<?> toast) {
                playSvgaOrSkip(qix);
            }
        });
        toast.show();
    }


    /**
     * Shows a five-second toast 200 dp below the top with tip text and two avatars; it plays no
     * full-screen SVGA and advances the queue directly on dismiss.
     */
    private void showMidAutumnDialog(GiftAnimationParamBean moon) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.agora_view_moon_dialog, null);
        TextView tv_tip_text = toastView.findViewById(R.id.tv_qix_tip);
        TextView tv_anchor_nickname = toastView.findViewById(R.id.tv_anchor_nickname);
        TextView tv_user_nickname = toastView.findViewById(R.id.tv_user_nickname);
        ImageView iv_anchor_avatar = toastView.findViewById(R.id.cir_anchor_avatar);
        ImageView iv_user_avatar = toastView.findViewById(R.id.cir_user_avatar);
        tv_tip_text.setText(moon.getText2());
        tv_anchor_nickname.setText(moon.getNickname());
        tv_user_nickname.setText(moon.getUser_nickname());
        ImageLoader.displayImage(context, moon.getAvatar(), iv_anchor_avatar);
        ImageLoader.displayImage(context, moon.getUserAvatar(), iv_user_avatar);
        if (ActivityStatusHelper.getCurrentShowActivity() == null) {
            return;
        }
        if (ActivityStatusHelper.getCurrentShowActivity() instanceof FragmentActivity && ((FragmentActivity) ActivityStatusHelper.getCurrentShowActivity()).getSupportFragmentManager().isStateSaved()) {
            return;
        }

        iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the user avatar opens a route with the uid as data.
                Navigator.openRouteWithData(context, String.valueOf(moon.getUid()));
            }
        });

        iv_anchor_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the anchor avatar posts a GoToLiveRoomBean with the record id, which
                // only has an effect if a subscriber is registered.
                EventBus.getDefault().post(new GoToLiveRoomBean(moon.getRecord_id()));
            }
        });

        FloatToast<?> toast = new FloatToast<>(ActivityStatusHelper.getCurrentShowActivity());
        toast.setDuration(5000);
        toast.setYOffset(DensityUtil.dp2px(ActivityStatusHelper.getCurrentShowActivity(), 200));
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        toast.setView(toastView);
        toast.setAnimStyle(com.velvonix.messagecenter.R.style.MsgCenterXToastTransparentAnimStyle);
        toast.setOnToastListener(new OnToastListener() {
            @Override
            public void onShow(FloatToast<?> toast) {
                isShowing = true;
            }

            @Override
            public void onDismiss(FloatToast<?> toast) {
                // Cleared before showNext so the gate lets the next item through.
                isShowing = false;
                showNext();
            }
        });
        toast.show();
    }


    /**
     * 展示全服礼物动画
     */
    private void showAllRoomGift(final GiftAnimationParamBean bean) {
        View toastView = LayoutInflater.from(context).inflate(R.layout.agora_view_all_room_gift, null);
        final SVGAImageView iv_svga = toastView.findViewById(R.id.si_gift);
        YRCircleImageView iv_avatar = toastView.findViewById(R.id.iv_avatar);
        TextView tv_send_name = toastView.findViewById(R.id.tv_send_name);
        TextView tv_receive_name = toastView.findViewById(R.id.tv_receive_name);
        ImageView iv_gift = toastView.findViewById(R.id.iv_gift_img);
        TextView tv_gift_name = toastView.findViewById(R.id.tv_gift_name);
        tv_send_name.setText(bean.getUserName());
        tv_receive_name.setText(bean.getToname());
        tv_gift_name.setText(bean.getGiftName());
        ImageLoader.displayImage(context, bean.getImgUrl(), iv_gift);
        ImageLoader.displayImage(context, bean.getUserAvatar(), iv_avatar);


        if (ActivityStatusHelper.getCurrentShowActivity() == null) {
            return;
        }

        if (ActivityStatusHelper.getCurrentShowActivity() instanceof FragmentActivity && ((FragmentActivity) ActivityStatusHelper.getCurrentShowActivity()).getSupportFragmentManager().isStateSaved()) {
            return;
        }

        FloatToast<?> toastA = new FloatToast<>(ActivityStatusHelper.getCurrentShowActivity());
        toastA.setDuration(3000);
        toastA.setYOffset(DensityUtil.dp2px(ActivityStatusHelper.getCurrentShowActivity(), 80));
        toastA.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        toastA.setView(toastView);
        toastA.setAnimStyle(com.velvonix.messagecenter.R.style.MsgCenterXToastTransparentAnimStyle);
        toastA.setOnToastListener(new OnToastListener() {
            @Override
            public void onShow(FloatToast<?> toast) {
                isShowing = true;
                // Loading waits for onShow so the animation starts only once the toast is actually
                // visible.
                loadSvga(iv_svga, StringDecoder.decode(""));
            }

            @Override
            public void onDismiss(FloatToast<?> toast) {
                playSvgaOrSkip(bean);
            }
        });
        toastA.show();
    }


    /**
     * 播放动画
     */
    private void playSvga(String url) {
        if (svgaLoader != null) {
            svgaLoader.setOnSvgaParseListener(new SvgaLoader.OnStopListener() {
                @Override
                public void onStop() {
                    isShowing = false;
                    // After release the chain stops here, while isShowing is still cleared.
                    if(released){
                        return;
                    }
                    showNext();
                }
            });

            svgaLoader.enqueue(url);
        }
    }


    /**
     * 释放
     */
    public void release() {
        mQueue.clear();
        released = true;
        isShowing = false;
        if (svgaGiftImage != null) {
            svgaGiftImage.stopAnimation();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Set only by release and never reset, so the manager is not meant to be reused after release.
     */
    private boolean released;//释放标识作用，当svga还未播完，但是页面已经销毁，添加此防止继续播放


    /**
     * Parses the URL, plays it once from frame 0 in the given view, and clears isShowing on parse
     * failure without calling showNext; the caller's toast dismissal still advances the queue.
     */
    public void loadSvga(final SVGAImageView imageView, String url) {
        // get SVGAParser and decode a .svga file
        SVGAParser parser = new SVGAParser(context);
        parser.parse(url, new SVGAParser.ParseCallback() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (imageView != null) {
                    imageView.setVideoItem(videoItem);
                    imageView.setLoops(1);
                    imageView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
                isShowing = false;
            }
        });
    }


}
