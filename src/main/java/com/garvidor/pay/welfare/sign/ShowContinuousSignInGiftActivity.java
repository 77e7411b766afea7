/*
 * Shows the rewards for one step of a continuous sign-in series, lets the user page between steps
 * and switch between the ordinary and VIP reward lists, and submits a sign-in for the step on
 * screen. The sign-in list, the starting index and the per-step sign states arrive as extras and
 * are read in initEventAndData. position is the index into signInfoList and signDays that every
 * refresh method reads. The arrow clicks change position and then rebuild the week grid, the gift
 * row, the button style and the progress bar. The radio clicks change rewardType and rebuild the
 * gift row and the button. After a successful sign request it opens ShowGetGiftsActivity with
 * rewardGifts and closes itself.
 */
package com.garvidor.pay.welfare.sign;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.garvidor.pay.R;
import com.garvidor.pay.api.PayApi2;
import com.garvidor.pay.bean.SignGiftInfo;
import com.garvidor.pay.bean.SignInfoBean;
import com.garvidor.pay.bean.SignRespBean;
import com.garvidor.pay.bean.WeekdayBean;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.gartatia.tool.ImageLoader;
import com.ixbelio.uikit.WarpLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 连续签到奖励
 */
public class ShowContinuousSignInGiftActivity extends YRBaseActivity implements View.OnClickListener {
    /**
     * Keys for the three extras; initEventAndData also looks for the same keys in
     * savedInstanceState.
     */
    public static final String SIGN_INFO_LIST_EXTRA = StringDecoder.decode("");
    public static final String POSITION_EXTRA = StringDecoder.decode("");
    public static final String SIGN_DAYS_EXTRA = StringDecoder.decode("");
    RelativeLayout contentLayout;
    private ProgressBar weekProgressBar;
    private RecyclerView weekRecycler;
    private SignGiftInfoAdapter giftAdapter;
    private Button signButton;
    private RadioButton userRadio;
    private RadioButton vipRadio;
    /**
     * Refilled in place by refreshGifts from the reward list that rewardType selects for the
     * current step.
     */
    private List<SignGiftInfo> currentGifts = new ArrayList<>();
    private ImageView subtractImage;
    private ImageView addImage;
    /**
     * Filled once in initEventAndData from the list that matches the account's VIP status at
     * start, then handed to ShowGetGiftsActivity after a successful sign. It does not follow later
     * radio or position changes.
     */
    private List<SignGiftInfo> rewardGifts = new ArrayList<>();
    private WarpLinearLayout giftLayout;
    /**
     * One sign state per step, indexed like signInfoList. updateSignButton styles states 0 to 2,
     * state 1 lets the button send a sign request, and state 3 on the last step fills the progress
     * bar.
     */
    private List<Integer> signDays = new ArrayList<>();

    /**
     * Index of the step on screen. It must stay inside both signDays and signInfoList, because
     * every refresh calls get(position) on them.
     */
    private int position;

    //普通用户=1，vip用户=2
    public int rewardType = 1;

    /**
     * Uses reward1 of the current step when rewardType is 1 and reward2 for any other value. A
     * null list leaves currentGifts empty.
     */
    private void refreshGifts() {
        currentGifts.clear();
        if (rewardType == 1) {
            if (signInfoList.get(position).getReward_list().getReward1() != null) {
                for (int i = 0; i < signInfoList.get(position).getReward_list().getReward1().size(); i++) {
                    currentGifts.add(new SignGiftInfo(signInfoList.get(position).getReward_list().getReward1().get(i).getIcon(), signInfoList.get(position).getReward_list().getReward1().get(i).getTitle(), signInfoList.get(position).getReward_list().getReward1().get(i).getNum()));
                }
            }

        } else {
            if (signInfoList.get(position).getReward_list().getReward2() != null) {
                for (int i = 0; i < signInfoList.get(position).getReward_list().getReward2().size(); i++) {
                    currentGifts.add(new SignGiftInfo(signInfoList.get(position).getReward_list().getReward2().get(i).getIcon(), signInfoList.get(position).getReward_list().getReward2().get(i).getTitle(), signInfoList.get(position).getReward_list().getReward2().get(i).getNum()));
                }
            }
        }
        // A new adapter is built on each call and given currentGifts. The visible gift row itself
        // is drawn by showGiftViews.
        giftAdapter = new SignGiftInfoAdapter();
        giftAdapter.setNewData(currentGifts);
        showGiftViews();
    }

    private void showGiftViews() {
        // With no gifts this returns before removeAllViews, so giftLayout keeps the item views of
        // the previous list.
        if (currentGifts != null && currentGifts.size() > 0) {
            giftLayout.removeAllViews();
            for (SignGiftInfo giftInfo : currentGifts) {
                // Because the item is inflated with a null parent, the layout params of its XML
                // root are not applied before it is added to giftLayout.
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.pay_item_dialog_sign_gift, null);
                TextView tvGiftName = itemView.findViewById(R.id.tv_gift_name);
                TextView tvGiftNum = itemView.findViewById(R.id.tv_gift_num);
                ImageView ivGift = itemView.findViewById(R.id.iv_gift);
                tvGiftName.setText(giftInfo.getGiftName());
                // The count text is a decoded prefix followed by the gift number.
                tvGiftNum.setText(StringDecoder.decode("") + giftInfo.getGiftNum());
                ImageLoader.displayImage(mContext, giftInfo.getPicUrl(), ivGift);
                giftLayout.addView(itemView);
            }
        }
    }


    /**
     * 按当前签到状态设置按钮样式
     */
    private void updateSignButton() {
        // States 0 and 2 share the same background. Any other state, such as 3, leaves the
        // button's previous background and text in place.
        switch (signDays.get(position)) {
            case 0:
                signButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(StringDecoder.decode(""));
                break;
            case 1:
                signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(StringDecoder.decode(""));
                break;
            case 2:
                signButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(StringDecoder.decode(""));
                break;
        }
        // Runs after the switch, so a non-VIP user viewing the VIP tab always gets the upgrade
        // text with the brand name, whatever the step's state. onClick uses the same condition to
        // route instead of signing.
        if (!UserSessionManager.getInstance(mContext).getUser().isMiZuVip() && rewardType == 2) {
            //非vip查看vip礼包
            signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
            signButton.setTextColor(Color.WHITE);
            signButton.setText(StringDecoder.decode("") + BrandText.getInstance().getBrandName() + StringDecoder.decode(""));
        }
    }

    private List<SignInfoBean.ContinuousDatalistBean> signInfoList = new ArrayList<>();

    /**
     * Each WeekdayBean pairs one step's sign state with the current position, so every cell can
     * tell where it stands relative to the selected step.
     */
    List<WeekdayBean> weekdayList = new ArrayList<>();
    WeekdayAdapter weekAdapter;

    /**
     * Rebuilds weekdayList for the new position and attaches a fresh adapter in a 4-column grid,
     * so every cell is redrawn against the changed position.
     */
    private void refreshWeekdays() {
        weekdayList.clear();
        for (int i = 0; i < signDays.size(); i++) {
            weekdayList.add(new WeekdayBean(signDays.get(i), position));
        }
        weekAdapter = new WeekdayAdapter();
        weekAdapter.setNewData(weekdayList);
        weekRecycler.setLayoutManager(new GridLayoutManager(ShowContinuousSignInGiftActivity.this.mContext, 4));
        weekRecycler.setAdapter(weekAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_show_continuous_sign_in_gift;
    }

    @Override
    protected void initEventAndData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // The caller must supply all three extras, because signInfoList and signDays are
        // dereferenced below without null checks.
        signInfoList = (List<SignInfoBean.ContinuousDatalistBean>) extras.getSerializable(SIGN_INFO_LIST_EXTRA);
        position = extras.getInt(POSITION_EXTRA, 0);
        signDays = (List<Integer>) extras.getSerializable(SIGN_DAYS_EXTRA);

        // Saved state replaces the intent values only when it holds the position key. There,
        // position is read as a Serializable and unboxed to an int.
        if (savedInstanceState != null && savedInstanceState.containsKey(POSITION_EXTRA)) {
            signInfoList = (List<SignInfoBean.ContinuousDatalistBean>) savedInstanceState.getSerializable(SIGN_INFO_LIST_EXTRA);
            position = (int) savedInstanceState.getSerializable(POSITION_EXTRA);
            signDays = (List<Integer>) savedInstanceState.getSerializable(SIGN_DAYS_EXTRA);
        }
        subtractImage = (ImageView) findViewById(R.id.iv_subtract);
        subtractImage.setOnClickListener(this);
        addImage = (ImageView) findViewById(R.id.iv_add);
        addImage.setOnClickListener(this);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        contentLayout.setOnClickListener(this);

        //不是vip领取普通礼物，是vip领取vip礼物
        if (!UserSessionManager.getInstance(mContext).getUser().isMiZuVip()) {
            // rewardGifts follows the account's VIP status (reward1 for non-VIP, reward2 for VIP),
            // independent of the radio button chosen later.
            if (signInfoList.get(position).getReward_list().getReward1() != null) {
                for (int i = 0; i < signInfoList.get(position).getReward_list().getReward1().size(); i++) {
                    rewardGifts.add(new SignGiftInfo(signInfoList.get(position).getReward_list().getReward1().get(i).getIcon(), signInfoList.get(position).getReward_list().getReward1().get(i).getTitle(), signInfoList.get(position).getReward_list().getReward1().get(i).getNum()));
                }
            }
        } else {
            if (signInfoList.get(position).getReward_list().getReward2() != null) {
                for (int i = 0; i < signInfoList.get(position).getReward_list().getReward2().size(); i++) {
                    rewardGifts.add(new SignGiftInfo(signInfoList.get(position).getReward_list().getReward2().get(i).getIcon(), signInfoList.get(position).getReward_list().getReward2().get(i).getTitle(), signInfoList.get(position).getReward_list().getReward2().get(i).getNum()));
                }
            }
        }
        giftLayout = findViewById(R.id.wll_gift);
        weekProgressBar = (ProgressBar) findViewById(R.id.progress_bar_week);
        // The scale is 100 units per step plus 90. For example, position 2 gives 290 of 400. When
        // the last step has state 3, the bar is set to the full 400.
        weekProgressBar.setMax(400);
        int alreadySignDays = 0;
        for (int i = 0; i < signDays.size(); i++) {
            if (signDays.get(i) != 0) {
                alreadySignDays++;
            }
        }
        //进度条进度
        if (signDays.size() == (position + 1) && signDays.get(position) == 3) {
            weekProgressBar.setProgress(400);
        } else {
            weekProgressBar.setProgress(position * 100 + 90);
        }
        weekRecycler = (RecyclerView) findViewById(R.id.rv_week);
        // Builds the grid the same way refreshWeekdays does, for the starting position.
        for (int i = 0; i < signDays.size(); i++) {
            weekdayList.add(new WeekdayBean(signDays.get(i), position));
        }
        weekAdapter = new WeekdayAdapter();
        weekAdapter.setNewData(weekdayList);
        weekRecycler.setLayoutManager(new GridLayoutManager(ShowContinuousSignInGiftActivity.this.mContext, 4));
        weekRecycler.setAdapter(weekAdapter);

        giftAdapter = new SignGiftInfoAdapter();
        giftAdapter.setNewData(currentGifts);
        userRadio = findViewById(R.id.rg_user);
        userRadio.setOnClickListener(this);
        vipRadio = findViewById(R.id.rg_vip);
        vipRadio.setOnClickListener(this);
        // The initial tab follows the account's VIP status. rewardType is set before refreshGifts
        // because refreshGifts reads it, and giftLayout was already found above.
        if (UserSessionManager.getInstance(mContext).getUser().isMiZuVip()) {
            //是vip
            rewardType = 2;
            vipRadio.setChecked(true);
            userRadio.setChecked(false);
            refreshGifts();
        } else {
            //不是vip
            rewardType = 1;
            userRadio.setChecked(true);
            vipRadio.setChecked(false);
            refreshGifts();
        }

        // signButton has to be found before updateSignButton, which uses it.
        signButton = findViewById(R.id.btn_sign_status);
        signButton.setOnClickListener(this);

        updateSignButton();

        // Hides the arrows at the ends of the series: no back arrow on the first step and no
        // forward arrow on the last.
        if (position == 0) {
            subtractImage.setVisibility(View.INVISIBLE);
        }
        if (position + 1 == signDays.size()) {
            addImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_subtract) {
            // The back arrow is hidden once position reaches 0, so the UI offers no further step
            // back. The forward arrow becomes visible again.
            position--;
            if (position <= 0) {
                subtractImage.setVisibility(View.INVISIBLE);
            }
            refreshWeekdays();
            updateSignButton();
            refreshGifts();
            addImage.setVisibility(View.VISIBLE);
            // Uses the same per-step formula as initEventAndData, with 800 for a completed last
            // step.
            if (signDays.size() == (position + 1) && signDays.get(position) == 3) {
                weekProgressBar.setProgress(800);
            } else {
                weekProgressBar.setProgress(position * 100 + 90);
            }

        } else if (id == R.id.iv_add) {
            position++;
            // Hides the forward arrow from index 2 onward. With three steps, index 2 is the last
            // one.
            if (position >= 2) {
                addImage.setVisibility(View.INVISIBLE);
            }
            refreshWeekdays();
            refreshGifts();
            updateSignButton();
            subtractImage.setVisibility(View.VISIBLE);
            if (signDays.size() == (position + 1) && signDays.get(position) == 3) {
                weekProgressBar.setProgress(800);
            } else {
                weekProgressBar.setProgress(position * 100 + 90);
            }
        } else if (id == R.id.rg_user) {
            //普通用户
            rewardType = 1;
            // Switching tabs only swaps the list shown and the button style; rewardGifts stays as
            // it was set at start.
            refreshGifts();
            updateSignButton();
        } else if (id == R.id.rg_vip) {
            //vip用户
            rewardType = 2;
            refreshGifts();
            updateSignButton();
        } else if (id == R.id.btn_sign_status) {
            //非vip查看vip礼包时跳转，否则签到
            if (!UserSessionManager.getInstance(mContext).getUser().isMiZuVip() && rewardType == 2) {
                // A non-VIP user on the VIP tab is routed away with two int extras, 7 and 0, and
                // the method returns without signing.
                RouteBuilder vipCenter = Router.getInstance().resolve(StringDecoder.decode(""));
                vipCenter.withInt(StringDecoder.decode(""), 7);
                vipCenter.withInt(StringDecoder.decode(""), 0);
                vipCenter.navigate(mContext);
                return;
            }
            // Only state 1 sends a request, using tag 3 and the sign_id of the step on screen.
            // Clicks in any other state do nothing.
            if (signDays.get(position) == 1) {
                requestSign(3, signInfoList.get(position).getSign_id());
            }

        } else if (id == R.id.rl_content) {
            // Tapping the content area closes the screen.
            onBackPressed();
        }
    }

    /**
     * Shows the loading view, calls PayApi2.getSignRecord and maps the response to its data
     * payload with dataTransformer. Both callbacks hide the loading view first.
     */
    @SuppressLint("CheckResult")
    private void requestSign(int tag, int signId) {
        showLoadingView();
        PayApi2.getSignRecord(tag, signId)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<SignRespBean>(null) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                        // Shows the message that came with the failure.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void handleResult(SignRespBean signRespBean) {
                        hideLoadingView();
                        Toast.makeText(mContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        // On success, opens the received-gifts screen and then closes this one
                        // through onBackPressed.
                        Intent intent = new Intent(ShowContinuousSignInGiftActivity.this, ShowGetGiftsActivity.class);
                        Bundle bundle = new Bundle();
                        // ShowGetGiftsActivity reads its list under GIFTS_EXTRA, so this key must
                        // decode to the same value.
                        bundle.putSerializable(StringDecoder.decode(""), (Serializable) rewardGifts);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        onBackPressed();
                    }
                });
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; returns null.
        return null;
    }
}
