/*
 * Drives a pet-feeding screen tied to a live room: it loads the room's pet data through the
 * presenter, shows one of two pets (anchor or user, swapped by a button), and lets the user pick a
 * food and a count and send it. Presenter callbacks push data in: onMainInfoLoaded stores the
 * response in mainInfo, which updatePetInfo then writes back into, so it must arrive before any
 * pet update. Incoming feed items wait in a deque; fillFoodSlots hands them to free bubble slots,
 * and each slot's animation end frees it and pulls the next item. SVGA animations load
 * asynchronously through one shared parser, and a CountDownTimer shows the remaining rampage time.
 */
package com.wellanix.agora.business.pet;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.wellanix.agora.bean.LiveRoomPetStatusBean;
import com.wellanix.agora.business.pet.bean.FeedFoodBean;
import com.wellanix.agora.business.pet.bean.PetsInfoBean;
import com.wellanix.agora.business.pet.bean.PetsMainInfoResp;
import com.wellanix.agora.business.pet.popup.FeedFoodPopup;
import com.wellanix.agora.business.pet.popup.SelectNumberPopup;
import com.evdedex.utils.AppFlags;
import com.evdedex.utils.CommonUtils;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.LiveInvitePermission;
import com.welletec.base.permission.MsgNotificationPermission;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.alrirel.usermanager.constant.OriginType;
import com.gartatia.tool.AppUtils2;
import com.gartatia.tool.DensityUtil;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.handler.WeakHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeepingPetsActivity extends YRBaseActivity<PetsPresenter> implements PetsView,
        CallVideoPermission, MsgNotificationPermission, LiveInvitePermission, View.OnClickListener {


    /**
     * Its message callback does nothing; it serves only for the delayed hide of the pet message
     * banner, and its queue is cleared before each new banner and in onDestroy.
     */
    private WeakHandler<KeepingPetsActivity> handler;

    private ImageView gotoIndexButton;
    private TextView petBalanceText;
    private View petLevelExpBar;
    private TextView petExpPercentText;
    private TextView petLevelText;
    private TextView fightingText;
    private ImageView foodIconImage;
    private TextView foodNumberText;
    private TextView foodNameText;
    private TextView foodPriceText;
    private LinearLayout foodSelectBg;
    private ImageView fightingTextImage;
    private LinearLayout foodNumberSelect;
    private RelativeLayout petRuleTip;
    private ImageView hidePetRuleButton;
    private TextView rampageNumberText;
    private RelativeLayout petMessageBg;
    private TextView petMessageText;
    private TextView rampageTimeText;
    private ImageView foodRampageImage;


    private ImageView petMainBgImage;
    private SVGAImageView rampageSvg;

    /**
     * One parser is shared by every loadSvg call, for the rabbit, rampage and prize tip views
     * alike.
     */
    private SVGAParser svgLoader;
    /**
     * Stays null until the first rampage countdown starts; updatePetInfo starts a countdown only
     * while this is null.
     */
    private CountDownTimer countDownTimer;
    private SVGAImageView rabbitSvg;
    private SVGAImageView prizeTipSvg;

    private String liveRoomId;
    /**
     * Selects which pet in mainInfo is shown and updated, which mode string sendFood gets, and
     * which way the bubbles leave the screen.
     */
    private boolean isAnchorMode = true;
    /**
     * True only until the first onMainInfoLoaded, so only the first load after the screen opens
     * does a full update; later reloads from the event bus update only partially.
     */
    private boolean firstLoad = true;

    /**
     * Set only by onMainInfoLoaded; updatePetInfo dereferences it, so it must not run before the
     * first load completes.
     */
    private PetsMainInfoResp mainInfo;
    /**
     * Null until the first load; onClick returns early on every branch that needs a pet while this
     * is still null.
     */
    private PetsInfoBean currentPet;
    /**
     * Set by a full update to the first entry of the pet's feed list, or by the food popup; its id
     * is sent with sendFood.
     */
    private FeedFoodBean selectedFeed;


    // 礼物动画相关
    private RelativeLayout giftBubbleLayout1;
    private RelativeLayout giftBubbleLayout2;
    private RelativeLayout giftBubbleLayout3;
    private RelativeLayout giftBubbleLayout4;

    private ImageView giftBubbleImage1;//礼物气泡图片
    private ImageView giftBubbleImage2;
    private ImageView giftBubbleImage3;
    private ImageView giftBubbleImage4;

    private ImageView giftDecadeImage1;//礼物数字非个位图片
    private ImageView giftDecadeImage2;
    private ImageView giftDecadeImage3;
    private ImageView giftDecadeImage4;

    private ImageView giftUnitImage1;//礼物数字个位图片
    private ImageView giftUnitImage2;
    private ImageView giftUnitImage3;
    private ImageView giftUnitImage4;

    /**
     * Items are added at the tail by onFeedListLoaded and taken from the head by fillFoodSlots, so
     * bubbles show in arrival order.
     */
    private Deque<FeedFoodBean> foodQueue = new LinkedList<>();//礼物队列


    /**
     * Despite its name, a true entry means the slot is free to take a new item: showFoodSlot sets
     * it false while the slot animates and the animation end sets it true again.
     */
    private boolean[] slotBusy = {true, true, true, true};

    /**
     * Per-slot start offsets for the accelerated enter animator in showFoodSlot, read by slot
     * index.
     */
    private int[] acceleratedEnterFrom = {};

    /**
     * Per-slot start offsets for the linear enter animator in showFoodSlot, read by slot index.
     */
    private int[] linearEnterFrom = {};

    /**
     * The four lists are parallel, each filled in slot order 0 to 3 by initEventAndData, so one
     * index picks a slot's layout, image and digit views.
     */
    private List<RelativeLayout> giftBubbleLayouts = new ArrayList<>();
    private List<ImageView> giftBubbleImages = new ArrayList<>();
    private List<ImageView> giftDecadeImages = new ArrayList<>();
    private List<ImageView> giftUnitImages = new ArrayList<>();


    /**
     * Guards against starting a second fill while one is in progress; since filling runs
     * synchronously on the main thread it is true only during a fillFoodSlots call.
     */
    private boolean isQueueRunning = false;

    // 数字 0-9 对应的图片
    int[] petIconRes = {R.mipmap.agora_pet_0, R.mipmap.agora_pet_1, R.mipmap.agora_pet_2, R.mipmap.agora_pet_3,
            R.mipmap.agora_pet_4, R.mipmap.agora_pet_5, R.mipmap.agora_pet_6, R.mipmap.agora_pet_7,
            R.mipmap.agora_pet_8, R.mipmap.agora_pet_9};

    /**
     * 填充礼物消息
     */
    private void fillFoodSlots() {
        // Walks the four slots in order and gives each free one the next queued item; for example
        // with slots 1 and 3 free and one item queued, slot 1 gets it and the loop stops at slot 3
        // when the queue is empty.
        isQueueRunning = true;

        for (int i = 0; i < 4; i++) {
            if (slotBusy[i]) {

                // pollFirst returns null rather than throwing on an empty deque, which is how the
                // loop detects that nothing is left.
                FeedFoodBean feedFoodBean = foodQueue.pollFirst();
                if (feedFoodBean == null) {
                    isQueueRunning = false;
                    return;
                }
                showFoodSlot(i, feedFoodBean.getImage(), feedFoodBean.getNum());
            }
        }
        // Reached when every slot has been checked with items still queued; those items wait until
        // an animation end calls this again.
        isQueueRunning = false;
    }


    /**
     * Drops all pending items and hides every slot, marking each free, so bubbles for the previous
     * pet do not carry over after a switch.
     */
    private void resetFoodSlots() {
        foodQueue.clear();
        for (int i = 0; i < 4; i++) {
            giftBubbleLayouts.get(i).clearAnimation();
            giftBubbleLayouts.get(i).setVisibility(View.GONE);
            slotBusy[i] = true;
        }
    }

    /**
     * Runs on the main thread for each pet status event posted on the default bus and reloads the
     * room data, which ends in a partial update because firstLoad is already false by then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReStartTimerEvent(LiveRoomPetStatusBean event) {
        mPresenter.loadMainInfo(liveRoomId);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_keeping_pets;
    }

    public static final String EXTRA_KEY = StringDecoder.decode("");

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The room id comes from the launching intent, but a saved state overrides it so a
        // recreated screen keeps the room it had.
        liveRoomId = getIntent().getStringExtra(EXTRA_KEY);
        if (savedInstanceState != null) {
            liveRoomId = savedInstanceState.getString(EXTRA_KEY);
        }

        handler = new WeakHandler<KeepingPetsActivity>(this) {
            @Override
            public void handleMessage(Message msg) {


            }
        };

        // The parser needs the context, so it is created here before any loadSvg call from the
        // presenter callbacks.
        svgLoader = new SVGAParser(mContext);

        // Paired with the unregister in onDestroy; while registered, the event method above
        // reloads data.
        EventBus.getDefault().register(this);

        gotoIndexButton = findViewById(R.id.iv_goto_index);
        ImageView gotoPetListButton = findViewById(R.id.iv_goto_pet_list);
        ImageView switchPetButton = findViewById(R.id.iv_switch_pet);
        petBalanceText = findViewById(R.id.tv_pet_balance);
        petLevelExpBar = findViewById(R.id.view_pet_level_exp);
        petExpPercentText = findViewById(R.id.tv_pet_level_exp_number);
        petLevelText = findViewById(R.id.tv_pet_level);
        fightingText = findViewById(R.id.iv_anchor_fighting);
        gotoIndexButton = findViewById(R.id.iv_goto_index);
        ImageView sendFoodButton = findViewById(R.id.iv_send_food);
        foodNumberSelect = findViewById(R.id.ll_select_food_number);
        foodNumberText = findViewById(R.id.tv_food_number);
        foodSelectBg = findViewById(R.id.ll_select_food_bg);
        foodIconImage = findViewById(R.id.iv_food_icon);
        foodNameText = findViewById(R.id.tv_food_name);
        foodPriceText = findViewById(R.id.tv_food_price);
        fightingTextImage = findViewById(R.id.iv_fighting_text);
        petRuleTip = findViewById(R.id.rl_pet_rule_tip);
        hidePetRuleButton = findViewById(R.id.iv_hide_pet_rule_button);
        rampageNumberText = findViewById(R.id.tv_rampage_number);
        petMessageBg = findViewById(R.id.rl_pet_message_bg);
        petMessageText = findViewById(R.id.tv_pet_message_tip);
        rampageTimeText = findViewById(R.id.tv_rampage_time);
        giftBubbleLayout1 = findViewById(R.id.rl_gift_bubble_1);
        giftBubbleLayout2 = findViewById(R.id.rl_gift_bubble_2);
        giftBubbleLayout3 = findViewById(R.id.rl_gift_bubble_3);
        giftBubbleLayout4 = findViewById(R.id.rl_gift_bubble_4);

        giftBubbleImage1 = findViewById(R.id.iv_gift_bubble_1);
        giftBubbleImage2 = findViewById(R.id.iv_gift_bubble_2);
        giftBubbleImage3 = findViewById(R.id.iv_gift_bubble_3);
        giftBubbleImage4 = findViewById(R.id.iv_gift_bubble_4);
        giftDecadeImage1 = findViewById(R.id.iv_gift_number_decade_1);
        giftDecadeImage2 = findViewById(R.id.iv_gift_number_decade_2);
        giftDecadeImage3 = findViewById(R.id.iv_gift_number_decade_3);
        giftDecadeImage4 = findViewById(R.id.iv_gift_number_decade_4);
        giftUnitImage1 = findViewById(R.id.iv_gift_number_unit_1);
        giftUnitImage2 = findViewById(R.id.iv_gift_number_unit_2);
        giftUnitImage3 = findViewById(R.id.iv_gift_number_unit_3);
        giftUnitImage4 = findViewById(R.id.iv_gift_number_unit_4);


        rabbitSvg = findViewById(R.id.iv_pet_rabbit);
        petMainBgImage = findViewById(R.id.iv_pets_main_bg);
        foodRampageImage = findViewById(R.id.iv_food_rampage);
        rampageSvg = findViewById(R.id.iv_pet_rampage);
        prizeTipSvg = findViewById(R.id.iv_pet_get_prize_tip);


        findViewById(R.id.fl_back_bg).setOnClickListener(this);
        findViewById(R.id.iv_goto_index).setOnClickListener(this);
        findViewById(R.id.iv_goto_pet_list).setOnClickListener(this);
        findViewById(R.id.iv_send_food).setOnClickListener(this);
        findViewById(R.id.iv_switch_pet).setOnClickListener(this);
        findViewById(R.id.ll_select_food_number).setOnClickListener(this);
        findViewById(R.id.ll_select_food_bg).setOnClickListener(this);
        findViewById(R.id.ll_goto_recharge).setOnClickListener(this);

        // The four lists must be filled before any presenter callback reaches showFoodSlot or
        // resetFoodSlots, since both index them by slot.
        giftDecadeImages.add(giftDecadeImage1);
        giftDecadeImages.add(giftDecadeImage2);
        giftDecadeImages.add(giftDecadeImage3);
        giftDecadeImages.add(giftDecadeImage4);

        giftUnitImages.add(giftUnitImage1);
        giftUnitImages.add(giftUnitImage2);
        giftUnitImages.add(giftUnitImage3);
        giftUnitImages.add(giftUnitImage4);

        giftBubbleLayouts.add(giftBubbleLayout1);
        giftBubbleLayouts.add(giftBubbleLayout2);
        giftBubbleLayouts.add(giftBubbleLayout3);
        giftBubbleLayouts.add(giftBubbleLayout4);

        giftBubbleImages.add(giftBubbleImage1);
        giftBubbleImages.add(giftBubbleImage2);
        giftBubbleImages.add(giftBubbleImage3);
        giftBubbleImages.add(giftBubbleImage4);


        // Starts the first load; its reply arrives in onMainInfoLoaded, which also sets currentPet
        // and enables the click handlers.
        mPresenter.loadMainInfo(liveRoomId);

        // The rule tip and its close button are set up only when this flag call returns true.
        boolean isFirstTime = AppFlags.consumeFlag(mContext);
        if (isFirstTime) {
            petRuleTip.setVisibility(View.VISIBLE);

            hidePetRuleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    petRuleTip.setVisibility(View.GONE);
                }
            });
        }


    }


    /**
     * Every branch except back and recharge needs loaded pet data and returns early while
     * currentPet is null.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.fl_back_bg == id) {
            closeCurrPage();
        } else if (R.id.iv_send_food == id) {

            if (currentPet == null) {
                return;
            }
            // The mode string sent follows isAnchorMode; the count sent is whatever text the
            // number popup or the last full update left in foodNumberText.
            String petMode = isAnchorMode ? StringDecoder.decode("") : StringDecoder.decode("");
            mPresenter.sendFood(petMode, liveRoomId, selectedFeed.getId(), foodNumberText.getText().toString());

        } else if (R.id.iv_switch_pet == id) {

            if (currentPet == null) {
                return;
            }
            // Toggling picks the other pet from the cached response without a reload, then runs a
            // full update so the food choices reset to the new pet's lists.
            isAnchorMode = !isAnchorMode;
            currentPet = isAnchorMode ? mainInfo.getPet_type_anchor() : mainInfo.getPet_type_user();
            updatePetInfo(currentPet, mainInfo.getBalance(), true);
            // 清除数据
            resetFoodSlots();

        } else if (R.id.ll_select_food_number == id) {

            PetsInfoBean currentPet = this.currentPet;
            if (currentPet == null) {
                return;
            }

            SelectNumberPopup popup = new SelectNumberPopup(mContext, currentPet.getNum_list());
            popup.setOnItemSelectListener(new SelectNumberPopup.OnItemSelectListener() {
                @Override
                public void onItemSelect(String noSelected) {
                    foodNumberText.setText(noSelected);
                }
            });
            // Negative offsets shift the popup left and upward from its anchor, so it opens above
            // the number selector.
            int offsetX = -DensityUtil.dp2px(mContext, 20);
            int offsetY = -DensityUtil.dp2px(mContext, 205);
            popup.showAsDropDown(foodNumberSelect, offsetX, offsetY);

        } else if (R.id.ll_select_food_bg == id) {

            PetsInfoBean currentPet = this.currentPet;
            if (currentPet == null) {
                return;
            }
            FeedFoodPopup popup = new FeedFoodPopup(mContext, currentPet.getFeed_list());
            popup.setOnItemSelectListener(new FeedFoodPopup.OnItemSelectListener() {
                @Override
                public void onItemSelect(FeedFoodBean selectedFoodBean) {
                    // Picking a food replaces selectedFeed and refreshes the icon, name, price and
                    // rampage badge, the same fields a full update sets.
                    selectedFeed = selectedFoodBean;
                    ImageLoader.displayImage(mContext, selectedFeed.getImage(), foodIconImage, new RequestOptions());
                    foodNameText.setText(selectedFeed.getTitle());
                    foodPriceText.setText(selectedFeed.getPrice());

                    if (selectedFeed.getIs_rampage() == 1) {
                        foodRampageImage.setVisibility(View.VISIBLE);
                    } else {
                        foodRampageImage.setVisibility(View.GONE);

                    }
                }
            });
            int offsetX = -DensityUtil.dp2px(mContext, 20);
            int offsetY = -DensityUtil.dp2px(mContext, 5);
            popup.showAsDropDown(foodSelectBg, offsetX, offsetY);

        } else if (R.id.ll_goto_recharge == id) {

            Navigator.openRouteWithInts(mContext, OriginType.ORIGIN_BY_LiveList.getType(), 0);

        } else if (R.id.iv_goto_index == id) {

            PetsInfoBean currentPet = this.currentPet;
            if (currentPet == null) {
                return;
            }
            // Both web pages get the current room id appended to their base url through
            // openH5Page.
            openH5Page(mainInfo.getH5_url(), liveRoomId);

        } else if (R.id.iv_goto_pet_list == id) {
            PetsInfoBean currentPet = this.currentPet;
            if (currentPet == null) {
                return;
            }
            openH5Page(mainInfo.getRank_h5_url(), liveRoomId);

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering, cancelling the timer and clearing the handler stop event reloads, timer
        // ticks and the delayed banner hide from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the room id under the same key initEventAndData reads, so a recreated screen
        // restores it.
        outState.putString(EXTRA_KEY, liveRoomId);
    }


    /**
     * Shows at most two digits; for example num 125 gives decade 125 % 100 / 10 = 2 and unit 5, so
     * the bubble reads 25, while num 7 gives unit 7 and hides the tens image.
     */
    private void updateGiftNumber(int num, int index) {
        int unit = 0, decade = 0;
        if (num != 0) {

            if (num > 9) {
                decade = num % 100 / 10;
                unit = num % 10;
            } else {
                unit = num;
            }
        }

        // A zero tens digit hides its image rather than showing a leading zero, so 5 shows as a
        // single digit.
        if (decade == 0) {

            giftDecadeImages.get(index).setVisibility(View.GONE);
        } else {
            giftDecadeImages.get(index).setVisibility(View.VISIBLE);
            giftDecadeImages.get(index).setImageResource(petIconRes[decade]);
        }

        // The unit digit is always shown; each digit indexes petIconRes, whose entry n is the
        // image for n.
        giftUnitImages.get(index).setImageResource(petIconRes[unit]);
    }

    @Override
    protected PetsPresenter initPresenter() {
        return new PetsPresenterImpl(this, this);
    }

    /**
     * The room id is appended to the given url after a fixed decoded separator before the page
     * opens.
     */
    public void openH5Page(String h5Url, String liveRoomId) {
        Navigator.openSmallWebview(mContext, h5Url + StringDecoder.decode("") + liveRoomId);
    }

    /**
     * 开启狂暴倒计时
     *
     * @param expireTime 结束时间（秒）
     */
    public void startCountDown(int expireTime) {
        // Cancelling any running timer first keeps two timers from writing to the same text view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // expireTime is an absolute time in seconds, so the remaining time is its difference from
        // now; for example an expiry 90 seconds ahead gives a 90000 ms timer ticking once a
        // second.
        long leftTime = expireTime - (System.currentTimeMillis() / 1000);

        countDownTimer = new CountDownTimer(leftTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick shows the remaining whole seconds through the shared duration
                // formatter.
                rampageTimeText.setText(CommonUtils.formatDuration(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                rampageTimeText.setText(StringDecoder.decode(""));
                countDownTimer.cancel();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onFeedListLoaded(List<FeedFoodBean> feedList) {

        // New items go to the tail so those already waiting show first.
        for (FeedFoodBean foodBean : feedList) {
            foodQueue.addLast(foodBean);
        }

        if (!isQueueRunning) {
            // 循环队列
            fillFoodSlots();
        }


    }

    @Override
    public void onPrizeTip(String svgUrl) {
        // Plays the prize tip animation once rather than looping.
        loadSvg(prizeTipSvg, svgUrl, true);
    }

    @Override
    public void onMainInfoLoaded(PetsMainInfoResp mainResp) {
        this.mainInfo = mainResp;
        // Chooses the pet for the current mode, then does a full update only on the first load,
        // after which firstLoad stays false.
        if (isAnchorMode) {
            currentPet = mainResp.getPet_type_anchor();
        } else {
            currentPet = mainResp.getPet_type_user();
        }
        updatePetInfo(currentPet, mainResp.getBalance(), firstLoad);
        firstLoad = false;
    }


    @Override
    public void updatePetInfo(PetsInfoBean petsInfo, int balance, boolean isFullUpdate) {

        // Writes the given pet and balance back into mainInfo, so the cached response stays
        // current for later mode switches and clicks.
        if (isAnchorMode) {
            mainInfo.setPet_type_anchor(petsInfo);
        } else {
            mainInfo.setPet_type_user(petsInfo);
        }
        this.mainInfo.setBalance(balance);

        fightingText.setText(petsInfo.getFighting() + "");

        petExpPercentText.setText(petsInfo.getPet_exp_percent() + StringDecoder.decode(""));

        petLevelText.setText(StringDecoder.decode("") + petsInfo.getLevel());


        ImageLoader.displayImage(mContext, petsInfo.getImage(), petMainBgImage, new RequestOptions());

        petBalanceText.setText(balance + "");

        // The rampage count is shown only when it differs from a fixed decoded value; otherwise
        // its text view is hidden.
        if (!mainInfo.getRampage_num().equals(StringDecoder.decode(""))) {
            rampageNumberText.setVisibility(View.VISIBLE);
            rampageNumberText.setText(mainInfo.getRampage_num());

        } else {
            rampageNumberText.setVisibility(View.GONE);

        }


        ViewGroup.LayoutParams layoutParams = petLevelExpBar.getLayoutParams();
        // The bar's height scales linearly with the percent, multiplying before dividing to keep
        // integer precision; at a density of 3, 100 dp is 300 px, so 40 percent gives 300 * 40 /
        // 100 = 120 px.
        int exp = AppUtils2.dp2px(mContext, 100) * petsInfo.getPet_exp_percent() / 100;
        layoutParams.height = exp;
        petLevelExpBar.setLayoutParams(layoutParams);

        // In rampage the index button changes image, the timer text shows and the rampage
        // animation loops; otherwise these are reset and hidden.
        if (1 == petsInfo.getIs_rampage()) {
            // 狂暴状态

            gotoIndexButton.setImageResource(R.mipmap.agora_pet_rampage_index);
            rampageTimeText.setVisibility(View.VISIBLE);

            rampageSvg.setVisibility(View.VISIBLE);
            loadSvg(rampageSvg, mainInfo.getRampage_svg_url(), false);

        } else {
            gotoIndexButton.setImageResource(R.mipmap.agora_pet_index);
            rampageTimeText.setVisibility(View.GONE);
            rampageSvg.clearAnimation();
            rampageSvg.setVisibility(View.GONE);
        }


        // Only a full update resets the chosen count and food to the first entries of the pet's
        // lists, so both lists need at least one entry here.
        if (isFullUpdate) {

            foodNumberText.setText(petsInfo.getNum_list().get(0).getNumber() + "");
            selectedFeed = petsInfo.getFeed_list().get(0);
            ImageLoader.displayImage(mContext, selectedFeed.getImage(), foodIconImage, new RequestOptions());
            foodNameText.setText(selectedFeed.getTitle());


            foodPriceText.setText(petsInfo.getFeed_list().get(0).getPrice() + "");
            if (selectedFeed.getIs_rampage() == 1) {
                foodRampageImage.setVisibility(View.VISIBLE);
            } else {
                foodRampageImage.setVisibility(View.GONE);
            }

            // A countdown starts only if none was ever created, since countDownTimer is never set
            // back to null.
            if (1 == petsInfo.getIs_rampage() && countDownTimer == null) {
                // 開啓倒計時
                startCountDown(petsInfo.getExpire_time());
            }

            // Removes any pending hide so an earlier banner's delay cannot hide this new one
            // early.
            handler.removeCallbacksAndMessages(null);


            // Only the anchor pet in rampage gets a banner built from its prize text and gift
            // name, rendered as HTML; every other case shows a fixed decoded text.
            if (isAnchorMode) {
                if (petsInfo.getIs_rampage() == 1) {
                    String tip = StringDecoder.decode("") + petsInfo.getPrize_string() + StringDecoder.decode("") + petsInfo.getSend_gift_name() + StringDecoder.decode("");
                    petMessageText.setText(Html.fromHtml(tip));
                } else {
                    // 非狂暴状态
                    petMessageText.setText(StringDecoder.decode(""));
                }

            } else {
                petMessageText.setText(StringDecoder.decode(""));
            }

            petMessageBg.setVisibility(View.VISIBLE);
            // The banner hides itself 3000 ms after being shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    petMessageBg.setVisibility(View.GONE);
                }
            }, 3000);

        }
        if (isAnchorMode) {
            fightingTextImage.setImageResource(R.mipmap.agora_fighting_anchor_text);
        } else {
            fightingTextImage.setImageResource(R.mipmap.agora_fighting_user_text);
        }

        // The pet animation is reloaded on every update, full or partial, and loops.
        loadSvg(rabbitSvg, petsInfo.getSvg_url(), false);

    }

    /**
     * Marks the slot taken, shows the image and count, and runs the bubble animation, freeing the
     * slot and refilling from the queue when it ends.
     */
    public void showFoodSlot(int index, String imageUrl, int giftNum) {

        slotBusy[index] = false;
        View giftLayout = giftBubbleLayouts.get(index);
        // Alpha is reset to 1 because the previous run's exit animators leave the layout faded and
        // moved.
        giftLayout.setAlpha(1f);
        giftLayout.clearAnimation();
        giftLayout.setVisibility(View.VISIBLE);
        ImageView giftImage = giftBubbleImages.get(index);
        ImageLoader.displayImage(mContext, imageUrl, giftImage, new RequestOptions());
        updateGiftNumber(giftNum, index);

        ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(giftLayout,
                StringDecoder.decode(""), new float[]{0, 1});
        enterAnimator.setDuration(700);

        ObjectAnimator secondEnterAnimator = ObjectAnimator.ofFloat(giftLayout,
                StringDecoder.decode(""), new float[]{0, 1});
        secondEnterAnimator.setDuration(700);

        ObjectAnimator acceleratedEnterAnimator = ObjectAnimator.ofFloat(giftLayout,
                StringDecoder.decode(""), new float[]{acceleratedEnterFrom[index], 0});
        acceleratedEnterAnimator.setDuration(700);
        acceleratedEnterAnimator.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator linearEnterAnimator = ObjectAnimator.ofFloat(giftLayout,
                StringDecoder.decode(""), new float[]{linearEnterFrom[index], 0});
        linearEnterAnimator.setDuration(700);
        linearEnterAnimator.setInterpolator(new LinearInterpolator());

        // The exit moves 200 px one way in anchor mode and the other way in user mode.
        int out = isAnchorMode ? -200 : 200;
        ObjectAnimator exitAnimator = ObjectAnimator.ofFloat(giftLayout,
                StringDecoder.decode(""), new float[]{0, out});
        exitAnimator.setDuration(1000);

        ObjectAnimator secondExitAnimator = ObjectAnimator.ofFloat(giftLayout,
                StringDecoder.decode(""), new float[]{1, 0});
        secondExitAnimator.setDuration(1000);

        ObjectAnimator animator = ObjectAnimator.ofFloat(giftLayout, View.ALPHA, new float[]{1, 1});
        animator.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        // The four 700 ms enter animators start together; the 500 ms hold runs after all of them
        // end, and both 1000 ms exit animators start after the hold, so one run lasts 700 + 500 +
        // 1000 = 2200 ms.
        animatorSet.play(animator).after(acceleratedEnterAnimator).after(linearEnterAnimator).after(enterAnimator).after(secondEnterAnimator).before(exitAnimator).before(secondExitAnimator);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Freeing the slot before calling fillFoodSlots lets this same slot take the next
                // queued item right away.
                slotBusy[index] = true;

                fillFoodSlots();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


    }

    /**
     * Parsing from the url runs asynchronously, and the drawable is set and started only when it
     * completes; a malformed url is printed and skipped, and parse errors are ignored, leaving the
     * view unchanged.
     */
    public void loadSvg(final SVGAImageView svgImage, String url, final boolean oneLoop) {
        try {
            svgLoader.parse(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgImage.setImageDrawable(drawable);
                    // One loop plays the animation once; 0 makes the SVGA view repeat it without
                    // end.
                    if (oneLoop) {
                        svgImage.setLoops(1);
                    } else {
                        svgImage.setLoops(0);
                    }
                    svgImage.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers no for any map, as do the two permission checks below.
     */
    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> hashMap) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> hashMap) {
        return false;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> hashMap) {
        return false;
    }

}
