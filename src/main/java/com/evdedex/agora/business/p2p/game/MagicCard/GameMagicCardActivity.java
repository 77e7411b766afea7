/*
 * Runs a three-card draw game screen. It loads card state through the presenter and shows one
 * shaking card until cards are dealt, then plays a dealing animation and reveals three face-down
 * cards whose prices and gifts come from the response. Card taps and the buy, peek and open-all
 * buttons become presenter calls; the presenter answers through view callbacks such as
 * showCardResult and showRewardAnimation, which fill labels and flip cards. The per-card flipped
 * flags and busy are shared guard state. A countdown to the server expiry time triggers
 * collectCard, and a two-second Rx interval rotates recent prize texts.
 */
package com.evdedex.agora.business.p2p.game.MagicCard;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdedex.Navigator;
import com.evdedex.agora.R;
import com.wellanix.agora.bean.MagicCardBean;
import com.wellanix.agora.bean.MagicCardMainResp;
import com.evdedex.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.evdedex.utils.AppFlags;
import com.evdedex.utils.CommonUtils;
import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.AccessPermission;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.LiveInvitePermission;
import com.welletec.base.permission.MsgNotificationPermission;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.alrirel.usermanager.constant.OriginType;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.loading.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * The permission interfaces are answered with fixed values below, whatever params they get.
 */
public class GameMagicCardActivity extends YRBaseActivity<MagicCardPresenterContract> implements MagicCardView, CallVideoPermission, MsgNotificationPermission, AccessPermission, LiveInvitePermission, View.OnClickListener {

    /**
     * Intent extra keys read in initView; the treasure box launch in onClick writes the same keys,
     * so both screens share them.
     */
    public static final String EXTRA_ROOM_ID = StringDecoder.decode("");
    public static final String EXTRA_TYPE = StringDecoder.decode("");
    private RelativeLayout guideView, openCardBg, openCardButton;
    private SVGAImageView dealAnimView;
    private RelativeLayout rightCardBack, rightCardFront, leftCardBack, leftCardFront, centerCardBack, centerCardFront;
    private FrameLayout leftCardBg, centerCardBg, rightCardBg;
    private TextView tipsTitle, refreshPriceText, perspectivePrice, leftPriceText, rightPriceText, leftGiftName, rightGiftName;
    private TextView centerPriceText, centerPriceBack, leftPriceBack, rightPriceBack;
    private TextView balanceText, openAllMoneyText, expireTimeText, centerGiftName;
    private LinearLayout expireTimeLayout;
    private ImageView leftGiftIcon, rightGiftIcon, centerGiftIcon;
    /**
     * Index into the last prize list shown in tipsTitle; it wraps back to 0 after the last entry.
     */
    private int lastPrizeIndex;
    private Disposable disposable;
    private CountDownTimer expireTimer;
    private LoadingView loadingView;
    private RelativeLayout mainCardView;
    /**
     * Stays 1 when the intent has no type extra; passed unchanged to every presenter call and to
     * the treasure box screen.
     */
    private int openType = 1;
    private boolean centerFlipped = false;
    private boolean leftFlipped = false;
    private boolean rightFlipped = false;
    private String roomId;
    /**
     * Set by playDealAnimation and cleared when the SVGA playback finishes or parsing fails; while
     * set, buying, peeking and opening all are ignored.
     */
    private boolean busy = false;
    /**
     * Rebuilt on every flipCardTrio call, so these fields only hold the animators of the most
     * recent flip.
     */
    private AnimatorSet flipInAnim, flipOutAnim, priceOutAnim;
    /**
     * Created lazily in showEmptyState and reused; paused when cards are dealt or shown and
     * resumed when the empty state returns.
     */
    ObjectAnimator shakeAnimator;

    /**
     * Null until showCards or showCardResult stores a response; click handlers that read it return
     * early while it is null.
     */
    private MagicCardMainResp cardData; // 当前卡牌数据

    /**
     * Must run before any method that touches views; initEventAndData calls it first. Room id and
     * type come from the launching intent.
     */
    private void initView() {
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        openType = getIntent().getIntExtra(EXTRA_TYPE, 1);

        guideView = findViewById(R.id.rl_guide_view);
        mainCardView = findViewById(R.id.rl_main_card_view);
        centerCardBg = findViewById(R.id.fl_center_card_bg);
        centerCardBack = findViewById(R.id.rl_center_card_back);
        centerCardFront = findViewById(R.id.rl_center_card_front);
        centerGiftIcon = findViewById(R.id.iv_center_gift_icon);
        centerGiftName = findViewById(R.id.tv_center_gift_name);
        centerPriceText = findViewById(R.id.tv_center_card_price);
        centerPriceBack = findViewById(R.id.tv_center_card_price_back);

        leftCardBg = findViewById(R.id.fl_left_card_bg);
        leftCardBack = findViewById(R.id.rl_left_card_back);
        leftCardFront = findViewById(R.id.rl_left_card_front);
        leftGiftIcon = findViewById(R.id.iv_left_gift_icon);
        leftGiftName = findViewById(R.id.tv_left_gift_name);
        leftPriceText = findViewById(R.id.tv_left_card_price);
        leftPriceBack = findViewById(R.id.tv_left_card_price_back);

        rightCardBg = findViewById(R.id.fl_right_card_bg);
        rightCardBack = findViewById(R.id.rl_right_card_back);
        rightCardFront = findViewById(R.id.rl_right_card_front);
        rightGiftIcon = findViewById(R.id.iv_right_gift_icon);
        rightGiftName = findViewById(R.id.tv_right_gift_name);
        rightPriceText = findViewById(R.id.tv_right_card_price);
        rightPriceBack = findViewById(R.id.tv_right_card_price_back);

        openCardBg = findViewById(R.id.rl_open_card_bg);
        openCardButton = findViewById(R.id.rl_open_card_button);
        expireTimeLayout = findViewById(R.id.ll_expire_time);
        balanceText = findViewById(R.id.tv_money);
        openAllMoneyText = findViewById(R.id.tv_open_all_money);
        dealAnimView = findViewById(R.id.svga_magic_card_deal);
        refreshPriceText = findViewById(R.id.tv_refresh_price);
        perspectivePrice = findViewById(R.id.tv_perspective_price);
        expireTimeText = findViewById(R.id.tv_expire_time);
        tipsTitle = findViewById(R.id.tv_tips_title);
        loadingView = findViewById(R.id.loading_init);

        // A method reference to this object's onClick, so every bound view goes through the single
        // id dispatch below.
        openCardBg.setOnClickListener(this::onClick);
        centerCardBg.setOnClickListener(this::onClick);
        leftCardBg.setOnClickListener(this::onClick);
        rightCardBg.setOnClickListener(this::onClick);
        guideView.setOnClickListener(this::onClick);

        findViewById(R.id.rl_open_select_number).setOnClickListener(this::onClick);
        findViewById(R.id.rl_perspective_magic_card).setOnClickListener(this::onClick);
        findViewById(R.id.tv_open_all_card).setOnClickListener(this::onClick);
        findViewById(R.id.iv_goto_recharge).setOnClickListener(this::onClick);
        findViewById(R.id.iv_treasure_box_game).setOnClickListener(this::onClick);
        findViewById(R.id.iv_protocol).setOnClickListener(this::onClick);
        findViewById(R.id.view_close_bg).setOnClickListener(this::onClick);

        // When the one-shot deal animation ends, the card area is made visible at alpha 0 and
        // faded to 1 over 500 ms, and busy is cleared so the buttons react again. The other
        // callbacks are unused.
        dealAnimView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                mainCardView.setVisibility(View.VISIBLE);
                mainCardView.setAlpha(0f);
                mainCardView.animate().alpha(1f).setDuration(500).setListener(null);
                busy = false;
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
    }

    private void showGuideView() {
        guideView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avitivty_magic_card_game;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Views are bound first because showEmptyState uses them, then the presenter is asked for
        // the card list.
        initView();
        showEmptyState();
        mPresenter.loadCardList();

        // The guide overlay appears only once: the flag is checked and then set, so later openings
        // skip it.
        if (!AppFlags.isOtherFlagSet(mContext)) {
            showGuideView();
            AppFlags.setOtherFlag(mContext, true);
        }
    }

    /**
     * Resets to the single-card state: only the center card and the open-card background show,
     * while the open button and expiry row are hidden.
     */
    @Override
    public void showEmptyState() {
        centerCardFront.setAlpha(1f);
        centerPriceText.setAlpha(1f);
        leftCardBg.setVisibility(View.GONE);
        rightCardBg.setVisibility(View.GONE);
        centerCardBg.setVisibility(View.VISIBLE);
        openCardBg.setVisibility(View.VISIBLE);
        openCardButton.setVisibility(View.GONE);
        expireTimeLayout.setVisibility(View.GONE);
        if (shakeAnimator == null) {
            // Rocks the center card through 0, 20, 0, -20, 0 over 2000 ms, linearly and forever;
            // the else branch resumes the same animator instead of stacking a second one.
            shakeAnimator = ObjectAnimator.ofFloat(centerCardBg, StringDecoder.decode(""), 0, 20, 0, -20, 0);
            shakeAnimator.setDuration(2000);
            shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shakeAnimator.setInterpolator(new LinearInterpolator());
            shakeAnimator.start();
        } else {
            shakeAnimator.resume();
        }
    }

    /**
     * expireTime is in epoch seconds. Any running timer is cancelled first, so only one countdown
     * updates the label. Example: expireTime 90 seconds past now gives leftSecond 90, a 90000 ms
     * timer and a label that counts down once per second.
     */
    public void startExpireCountdown(int expireTime) {
        if (expireTimer != null) {
            expireTimer.cancel();
        }
        // Integer division drops the milliseconds of the current time before subtracting.
        long leftSecond = expireTime - System.currentTimeMillis() / 1000;

        expireTimer = new CountDownTimer(leftSecond * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                expireTimeText.setText(CommonUtils.formatDuration(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When the time runs out, the same collectCard request as tapping the open-card
                // background is sent.
                expireTimer.cancel();
                mPresenter.collectCard(openType, roomId);
            }
        };
        expireTimer.start();
    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    /**
     * Clears all three flipped flags and restores front and price alphas, so a fresh deal starts
     * with every card face-down and tappable. The card area stays hidden until the deal
     * animation's onFinished callback fades it in.
     */
    public void dealCards() {
        centerFlipped = false;
        leftFlipped = false;
        rightFlipped = false;
        centerCardFront.setAlpha(1f);
        leftCardFront.setAlpha(1f);
        rightCardFront.setAlpha(1f);
        centerPriceText.setAlpha(1f);
        leftPriceText.setAlpha(1f);
        rightPriceText.setAlpha(1f);
        leftPriceBack.setVisibility(View.GONE);
        centerPriceBack.setVisibility(View.GONE);
        rightPriceBack.setVisibility(View.GONE);
        mainCardView.setVisibility(View.GONE);
        // The asset name comes from a decoded string; playDealAnimation sets busy before parsing
        // it.
        playDealAnimation(dealAnimView, StringDecoder.decode(""));
        if (shakeAnimator != null) {
            shakeAnimator.pause();
        }
    }

    /**
     * Only disposes a live subscription; called from onDestroy and from the prize observer's
     * completion and error paths.
     */
    public void disposeSubscription() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onClick(View view) {
        // Card taps pass slot 1, 2 or 3 for left, center and right, and 0 for open all;
        // showRewardAnimation uses the same numbering.
        int i = view.getId();
        if (R.id.rl_open_card_bg == i) {
            mPresenter.collectCard(openType, roomId);
        } else if (R.id.fl_left_card_bg == i) {
            // A card tap is ignored with no data, when that card is already flipped, or when its
            // status equals the decoded value.
            if (null == cardData || leftFlipped || StringDecoder.decode("").equals(cardData.getCard_list().get(0).getStatus())) {
                return;
            }
            mPresenter.drawCard(openType, roomId, cardData.getCard_list().get(0).getCard_id(), 1);
        } else if (R.id.fl_center_card_bg == i) {
            // The center check also requires at least two entries before reading index 1.
            if (null == cardData || cardData.getCard_list().size() < 2 || centerFlipped || StringDecoder.decode("").equals(cardData.getCard_list().get(1).getStatus())) {
                return;
            }
            mPresenter.drawCard(openType, roomId, cardData.getCard_list().get(1).getCard_id(), 2);
        } else if (R.id.fl_right_card_bg == i) {
            if (null == cardData || rightFlipped || StringDecoder.decode("").equals(cardData.getCard_list().get(2).getStatus())) {
                return;
            }
            mPresenter.drawCard(openType, roomId, cardData.getCard_list().get(2).getCard_id(), 3);
        } else if (R.id.rl_open_select_number == i) {
            if (busy) {
                return;
            }
            mPresenter.buyCard(openType, roomId);
        } else if (R.id.rl_perspective_magic_card == i) {
            // Peeking is only requested when no card has the decoded status; the loop stops at the
            // first match.
            if (null == cardData || busy) {
                return;
            }
            boolean hasMatch = false;
            for (MagicCardBean card : cardData.getCard_list()) {
                if (StringDecoder.decode("").equals(card.getStatus())) {
                    hasMatch = true;
                    break;
                }
            }
            if (hasMatch) {
                return;
            }
            mPresenter.useCard(openType, roomId);
        } else if (R.id.tv_open_all_card == i) {
            if (null == cardData || busy) {
                return;
            }
            // Join the ids of the cards still to be opened with the separator
            String cardList = "";
            for (MagicCardBean card : cardData.getCard_list()) {
                if (StringDecoder.decode("").equals(card.getStatus()) || StringDecoder.decode("").equals(card.getStatus())) {
                    // The first id is stored without a separator and each later one is appended
                    // after it. Example: matching ids 11, 12 and 13 give 11, separator, 12,
                    // separator, 13. An empty result sends no request.
                    if (TextUtils.isEmpty(cardList)) {
                        cardList = card.getCard_id();
                    } else {
                        cardList = cardList + StringDecoder.decode("") + card.getCard_id();
                    }
                }
            }

            if (!TextUtils.isEmpty(cardList)) {
                mPresenter.drawCard(openType, roomId, cardList, 0);
            }
        } else if (R.id.iv_goto_recharge == i) {
            // Opens the recharge route with the live-list origin type.
            Navigator.openRouteWithInts(mContext, OriginType.ORIGIN_BY_LiveList.getType(), 0);
        } else if (R.id.iv_treasure_box_game == i) {
            Intent intent = new Intent(mContext, GameTreasureBoxActivity.class);
            // The treasure box screen gets the same room and type, and this page closes once it is
            // started.
            intent.putExtra(EXTRA_ROOM_ID, roomId);
            intent.putExtra(EXTRA_TYPE, openType);
            mContext.startActivity(intent);
            closeCurrPage();
        } else if (R.id.iv_protocol == i) {
            if (null == cardData) {
                return;
            }
            // The rules page address comes from the assist info of the stored response.
            Navigator.openLiveRoomWebview(mContext, cardData.getAssistInfo().getRuler_url());
        } else if (R.id.rl_guide_view == i) {
            guideView.setVisibility(View.GONE);
        } else if (R.id.view_close_bg == i) {
            closeCurrPage();
        }
    }

    @Override
    protected void onDestroy() {
        // Both the prize rotation and the countdown are stopped here so neither touches views
        // after the screen is destroyed.
        super.onDestroy();
        disposeSubscription();
        if (expireTimer != null) {
            expireTimer.cancel();
        }
    }

    @Override
    protected MagicCardPresenterContract initPresenter() {
        return new MagicCardPresenter(this, this);
    }

    @Override
    public void showMagicCardMain(MagicCardMainResp resp) {
        List<MagicCardMainResp.Last_prize_recordEntity> prizeList = resp.getLast_prize_record();
        if (!isEmptyList(prizeList)) {
            lastPrizeIndex = 0;
            MagicCardMainResp.Last_prize_recordEntity entity = prizeList.get(lastPrizeIndex);
            tipsTitle.setText(Html.fromHtml(entity.getText()));
            // The interval never completes by itself; it runs until disposeSubscription disposes
            // the handle saved in onSubscribe. Results are observed on the main thread because
            // they set view text.
            Observable.interval(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onNext(@NotNull Long aLong) {
                            lastPrizeIndex++;
                            if (lastPrizeIndex >= prizeList.size()) {
                                lastPrizeIndex = 0;
                            }
                            tipsTitle.setText(Html.fromHtml(prizeList.get(lastPrizeIndex).getText()));
                        }

                        @Override
                        public void onComplete() {
                            disposeSubscription();
                        }

                        @Override
                        public void onError(@NotNull Throwable e) {
                            e.printStackTrace();
                            disposeSubscription();
                        }

                        @Override
                        public void onSubscribe(@NotNull Disposable d) {
                            disposable = d;
                        }
                    });
        }
    }

    @Override
    public void showRewardAnimation(int position) {
        switch (position) {
            case 0:
                if (!leftFlipped) {
                    flipCardTrio(leftCardBg, leftCardFront, leftCardBack, leftPriceText);
                }
                if (!centerFlipped) {
                    flipCardTrio(centerCardBg, centerCardFront, centerCardBack, centerPriceText);
                }
                if (!rightFlipped) {
                    flipCardTrio(rightCardBg, rightCardFront, rightCardBack, rightPriceText);
                }
                leftFlipped = true;
                centerFlipped = true;
                rightFlipped = true;
                break;
            case 1:
                if (!leftFlipped) {
                    flipCardTrio(leftCardBg, leftCardFront, leftCardBack, leftPriceText);
                }
                leftFlipped = true;
                break;
            case 2:
                if (!centerFlipped) {
                    flipCardTrio(centerCardBg, centerCardFront, centerCardBack, centerPriceText);
                }
                centerFlipped = true;
                break;
            case 3:
                if (!rightFlipped) {
                    flipCardTrio(rightCardBg, rightCardFront, rightCardBack, rightPriceText);
                }
                rightFlipped = true;
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void showCardResult(MagicCardMainResp cards, int position) {
        if (shakeAnimator != null) {
            shakeAnimator.pause();
        }

        this.cardData = cards;
        leftCardBg.setVisibility(View.VISIBLE);
        rightCardBg.setVisibility(View.VISIBLE);
        openCardBg.setVisibility(View.GONE);
        openCardButton.setVisibility(View.VISIBLE);
        expireTimeLayout.setVisibility(View.VISIBLE);

        startExpireCountdown(cards.getAssistInfo().getExpire_time());
        // Concatenation with an empty string turns the balance and price values into text.
        balanceText.setText("" + cards.getAssistInfo().getBalance());
        openAllMoneyText.setText("" + cards.getAssistInfo().getAll_flip().getPrice());
        refreshPriceText.setText(cards.getAssistInfo().getRefresh().getPrice() + BrandText.getInstance().getUserUnit());
        perspectivePrice.setText(cards.getAssistInfo().getPerspective().getPrice() + BrandText.getInstance().getUserUnit());

        leftPriceText.setText(cards.getCard_list().get(0).getPrice() + BrandText.getInstance().getUserUnit());
        centerPriceText.setText(cards.getCard_list().get(1).getPrice() + BrandText.getInstance().getUserUnit());
        rightPriceText.setText(cards.getCard_list().get(2).getPrice() + BrandText.getInstance().getUserUnit());

        leftPriceBack.setVisibility(View.GONE);
        centerPriceBack.setVisibility(View.GONE);
        rightPriceBack.setVisibility(View.GONE);
        leftPriceText.setVisibility(View.VISIBLE);
        centerPriceText.setVisibility(View.VISIBLE);
        rightPriceText.setVisibility(View.VISIBLE);

        // Either decoded status marks the card as revealed, loading its gift name and image. The
        // first dims the front to 0.3 and moves the price to the back label; otherwise the front
        // is hidden at alpha 0 unless position is this card's slot or 0. Example: position 2 with
        // the left card revealed hides the left front at once.
        if (StringDecoder.decode("").equals(cards.getCard_list().get(0).getStatus())
                || StringDecoder.decode("").equals(cards.getCard_list().get(0).getStatus())) {
            MagicCardBean card = cards.getCard_list().get(0);
            leftGiftName.setText(card.getTitle());
            ImageLoader.displayImage(mContext, card.getImage(), leftGiftIcon);
            if (StringDecoder.decode("").equals(cards.getCard_list().get(0).getStatus())) {
                leftCardFront.setAlpha(0.3f);
                leftPriceBack.setVisibility(View.VISIBLE);
                leftPriceText.setVisibility(View.GONE);
                leftPriceBack.setText(cards.getCard_list().get(0).getPrice() + BrandText.getInstance().getUserUnit());
            } else if (position != 1 && position != 0) {
                leftCardFront.setAlpha(0f);
            }
        }
        // Same handling for the center card, whose slot number is 2.
        if (StringDecoder.decode("").equals(cards.getCard_list().get(1).getStatus())
                || StringDecoder.decode("").equals(cards.getCard_list().get(1).getStatus())) {
            MagicCardBean card = cards.getCard_list().get(1);
            centerGiftName.setText(card.getTitle());
            ImageLoader.displayImage(mContext, card.getImage(), centerGiftIcon);
            if (StringDecoder.decode("").equals(cards.getCard_list().get(1).getStatus())) {
                centerCardFront.setAlpha(0.3f);
                centerPriceText.setVisibility(View.GONE);
                centerPriceBack.setVisibility(View.VISIBLE);
                centerPriceBack.setText(cards.getCard_list().get(1).getPrice() + BrandText.getInstance().getUserUnit());
            } else if (position != 2 && position != 0) {
                centerCardFront.setAlpha(0f);
            }
        }
        // Same handling for the right card, whose slot number is 3.
        if (StringDecoder.decode("").equals(cards.getCard_list().get(2).getStatus())
                || StringDecoder.decode("").equals(cards.getCard_list().get(2).getStatus())) {
            MagicCardBean card = cards.getCard_list().get(2);
            rightGiftName.setText(card.getTitle());
            ImageLoader.displayImage(mContext, card.getImage(), rightGiftIcon);
            if (StringDecoder.decode("").equals(cards.getCard_list().get(2).getStatus())) {
                rightCardFront.setAlpha(0.3f);
                rightPriceText.setVisibility(View.GONE);
                rightPriceBack.setVisibility(View.VISIBLE);
                rightPriceBack.setText(cards.getCard_list().get(2).getPrice() + BrandText.getInstance().getUserUnit());
            } else if (position != 3 && position != 0) {
                rightCardFront.setAlpha(0f);
            }
        }
    }

    @Override
    public void showCards(MagicCardMainResp cards) {
        this.cardData = cards;
    }

    /**
     * The out animator runs on the front and the price label and the in animator on the back, all
     * started together. The card is made unclickable when the flip-out starts and clickable again
     * when the flip-in ends, so taps during a flip are ignored.
     */
    public void flipCardTrio(FrameLayout cardBg, RelativeLayout front, RelativeLayout back, TextView price) {
        flipInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.agora_anim_in);
        flipOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.agora_anim_out);
        priceOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.agora_anim_out);

        flipOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                cardBg.setClickable(false);
            }
        });
        flipInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cardBg.setClickable(true);
            }
        });

        // 必须设置摄像头距离，不然动画就有点穿帮
        float scale = mContext.getResources().getDisplayMetrics().density * 16000;
        front.setCameraDistance(scale);
        back.setCameraDistance(scale);

        flipOutAnim.setTarget(front);
        flipInAnim.setTarget(back);
        priceOutAnim.setTarget(price);
        flipOutAnim.start();
        flipInAnim.start();
        priceOutAnim.start();
    }

    /**
     * Parsing is asynchronous. On success the video is set to play once from frame 0, and the
     * finish callback from initView clears busy; on a parse error busy is cleared here.
     */
    public void playDealAnimation(SVGAImageView svgaView, String name) {
        busy = true;
        SVGAParser parser = new SVGAParser(mContext);
        parser.parse(name, new SVGAParser.ParseCallback() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (svgaView != null) {
                    svgaView.setVideoItem(videoItem);
                    svgaView.setLoops(1);
                    svgaView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
                busy = false;
            }
        });
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> params) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> params) {
        return false;
    }

    @Override
    public boolean isAllowed(HashMap<String, String> params) {
        return true;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> params) {
        return false;
    }
}
