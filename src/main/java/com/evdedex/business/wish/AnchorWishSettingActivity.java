/*
 * Runs the screen where an anchor fills in a wish: it loads the current wish record through the
 * presenter, shows each field in its own row, and hands the record to the presenter to be created.
 * Each row opens a picker page with a type code and the record as JSON. The picked record comes
 * back as JSON in the activity result and is applied by that type code. The wishInfo field is the
 * one record shared by the rows, the fee line and the submit button.
 */
package com.evdedex.business.wish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.wellanix.agora.bean.AnchorWishRecordInfo;
import com.alibaba.fastjson.JSONObject;
import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.welletec.base.mvp.YRBaseActivity;

import org.jetbrains.annotations.Nullable;

/**
 * 创建愿望（设置页面）
 */
public class AnchorWishSettingActivity extends YRBaseActivity<WishPresenter> implements WishView {

    private RelativeLayout prizeLayout;
    private RelativeLayout rewardCountLayout;
    private RelativeLayout joinWayLayout;
    private RelativeLayout participantsLayout;
    private RelativeLayout drawTimeLayout;
    private TextView prizeText;//奖品
    private TextView rewardCountText;//数量
    private TextView joinWayText;//参与方式
    private TextView participantsText;//参与范围
    private TextView drawTimeText;//开奖时间
    private TextView submitText;//提交的按钮
    private TextView feeInfoText;//费用信息

    /**
     * Starts as an empty record so that a row tapped before the server record arrives still has
     * something to serialize; showWishInfo and onActivityResult later replace it.
     */
    private AnchorWishRecordInfo wishInfo = new AnchorWishRecordInfo();

    static {
        StringDecoder.decode("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_anchor_wish_setting;
    }

    @Override
    protected void initEventAndData(@Nullable Bundle savedInstanceState) {
        prizeLayout = findViewById(R.id.rl_lottery_rewards);
        rewardCountLayout = findViewById(R.id.rl_number_of_rewards);
        joinWayLayout = findViewById(R.id.rl_join_way);
        participantsLayout = findViewById(R.id.rl_participants);
        drawTimeLayout = findViewById(R.id.rl_draw_time);

        prizeText = findViewById(R.id.tv_lottery_rewards);
        rewardCountText = findViewById(R.id.tv_number_of_rewards);
        joinWayText = findViewById(R.id.tv_join_way);
        participantsText = findViewById(R.id.tv_participants);
        drawTimeText = findViewById(R.id.tv_draw_time);
        submitText = findViewById(R.id.tv_submit);
        feeInfoText = findViewById(R.id.tv_fee_info);

        //点击选择奖品
        prizeLayout.setOnClickListener(mView -> Navigator.startWishPage(mContext, 1, JSONObject.toJSONString(wishInfo)));
        //点击奖品数量
        rewardCountLayout.setOnClickListener(mView -> Navigator.startWishPage(mContext, 7, JSONObject.toJSONString(wishInfo)));
        //点击选择参与方式
        joinWayLayout.setOnClickListener(mView -> Navigator.startWishPage(mContext, 3, JSONObject.toJSONString(wishInfo)));
        //点击选择参与范围
        participantsLayout.setOnClickListener(mView -> Navigator.startWishPage(mContext, 4, JSONObject.toJSONString(wishInfo)));
        //点击选择开奖时间
        drawTimeLayout.setOnClickListener(mView -> Navigator.startWishPage(mContext, 5, JSONObject.toJSONString(wishInfo)));
        //提交的按钮
        submitText.setOnClickListener(v -> {
            // Checks are done in the presenter; the record is passed as it stands, including
            // fields that no picker has set yet.
            mPresenter.submitWish(wishInfo);
        });

        // Runs after all views are bound, because the loaded record ends up in showWishInfo, which
        // writes into these TextViews.
        mPresenter.init();
    }

    /**
     * 更新费用信息
     */
    public void updateFeeInfo() {
        // The fee is shown only when both the unit coin value and the prize count are set;
        // otherwise the line is hidden.
        if (wishInfo != null) {
            if (!TextUtils.isEmpty(wishInfo.getCoin()) && !TextUtils.isEmpty(wishInfo.getPrize_num())) {
                // Both strings must parse as int, or parseInt throws NumberFormatException, and
                // the product is plain int multiplication, so it wraps on overflow. Example: coin
                // "10" and prize_num "3" give 30, shown before the user unit text.
                int coinCount = Integer.parseInt(wishInfo.getCoin()) * Integer.parseInt(wishInfo.getPrize_num());
                feeInfoText.setText(StringDecoder.decode("") + coinCount + BrandText.getInstance().getUserUnit());
                feeInfoText.setVisibility(View.VISIBLE);
            } else {
                feeInfoText.setVisibility(View.GONE);
            }
        } else {
            feeInfoText.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker leaves the record and the views unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data != null) {
            // The field is replaced by the record the picker returned, which was built from the
            // JSON this screen sent, so every field carried back becomes part of the record that
            // is submitted. If parsing yields null, the field stays null and nothing is applied.
            wishInfo = JSONObject.parseObject(data.getStringExtra(StringDecoder.decode("")), AnchorWishRecordInfo.class);
            if (wishInfo != null) {
                // requestCode is read as the same type code the row clicks use (1, 7, 3, 4, 5).
                applyWishResult(requestCode, wishInfo);
            }
        }

    }

    @Override
    protected WishPresenter initPresenter() {
        return new WishPresenterImpl(mContext, this);
    }

    @Override
    public void showWishInfo(AnchorWishRecordInfo wishInfo) {
        // The loaded record becomes the one that all rows, the fee line and the submit button work
        // on.
        this.wishInfo = wishInfo;
        // With no delay time, the draw time row keeps its layout text.
        if (!TextUtils.isEmpty(this.wishInfo.getDelay_time())) {
            // One delay value shows a fixed label; any other value shows a label followed by the
            // hour and the unit.
            if (this.wishInfo.getDelay_time().equals(StringDecoder.decode(""))) {
                drawTimeText.setText(StringDecoder.decode(""));
            } else {
                drawTimeText.setText(StringDecoder.decode("") + this.wishInfo.getDelay_time_hour() + this.wishInfo.getDelay_time_unit());
            }
        }

        // These two rows are set even when the values are missing.
        prizeText.setText(this.wishInfo.getPrize_name());
        rewardCountText.setText(this.wishInfo.getPrize_num());

        if (!TextUtils.isEmpty(this.wishInfo.getJoin_type_name())) {
            // Join gift type must be non-null whenever a join type name is present. One gift type
            // shows the second gift name after the gift name; any other shows the open gift count.
            if (this.wishInfo.getJoin_gift_type().equals(StringDecoder.decode(""))) {
                joinWayText.setText(this.wishInfo.getJoin_type_name() + StringDecoder.decode("") + this.wishInfo.getGift_name() + StringDecoder.decode("") + this.wishInfo.getSecond_gift_name());
            } else {
                joinWayText.setText(this.wishInfo.getJoin_type_name() + StringDecoder.decode("") + this.wishInfo.getGift_name() + StringDecoder.decode("") + this.wishInfo.getOpen_gift_num());
            }
        }
        participantsText.setText(this.wishInfo.getScope_name());
        // Recomputes the fee from the loaded coin and count.
        updateFeeInfo();

    }

    /**
     * Copies the fields owned by one picker from the returned record into the current one and
     * refreshes that row; unknown codes do nothing.
     */
    public void applyWishResult(int type, AnchorWishRecordInfo wishInfo) {
        switch (type) {
            case 1:
                prizeText.setText(wishInfo.getPrize_name());//奖品
                this.wishInfo.setPrize_id(wishInfo.getPrize_id());
                this.wishInfo.setCoin(wishInfo.getCoin());
                // A change of prize or of count changes the fee, so both of these cases recompute
                // it.
                updateFeeInfo();
                break;
            case 7:
                rewardCountText.setText(wishInfo.getPrize_num());//数量
                this.wishInfo.setPrize_num(wishInfo.getPrize_num());
                updateFeeInfo();
                break;
            case 3://参与方式
                // The row text is rebuilt only when a gift name came back, but the join fields
                // below are copied either way.
                if (!TextUtils.isEmpty(wishInfo.getGift_name())) {
                    if (wishInfo.getJoin_gift_type().equals(StringDecoder.decode(""))) {
                        joinWayText.setText(wishInfo.getJoin_type_name() + StringDecoder.decode("") + wishInfo.getGift_name() + StringDecoder.decode("") + wishInfo.getSecond_gift_name());
                    } else {
                        joinWayText.setText(wishInfo.getJoin_type_name() + StringDecoder.decode("") + wishInfo.getGift_name() + StringDecoder.decode("") + wishInfo.getOpen_gift_num());
                    }
                }

                this.wishInfo.setJoin_type(wishInfo.getJoin_type());
                this.wishInfo.setJoin_gift_id(wishInfo.getJoin_gift_id());
                this.wishInfo.setOpen_gift_num(wishInfo.getOpen_gift_num());
                this.wishInfo.setGift_name(wishInfo.getGift_name());
                this.wishInfo.setJoin_second_gift_id(wishInfo.getJoin_second_gift_id());
                this.wishInfo.setSecond_gift_name(wishInfo.getSecond_gift_name());
                break;
            case 4://参与范围
                participantsText.setText(wishInfo.getScope_name());
                this.wishInfo.setScope(String.valueOf((wishInfo.getScope())));
                break;
            case 5://开奖时间
                this.wishInfo.setDelay_time(String.valueOf(wishInfo.getDelay_time()));
                // Uses the same rule as showWishInfo: one delay value gets the fixed label, any
                // other gets the hour and the unit.
                if (!StringDecoder.decode("").equals(wishInfo.getDelay_time())) {
                    drawTimeText.setText(StringDecoder.decode("") + wishInfo.getDelay_time_hour() + wishInfo.getDelay_time_unit());
                } else {
                    drawTimeText.setText(StringDecoder.decode(""));
                }

                break;
            default:
                break;
        }
    }
}
