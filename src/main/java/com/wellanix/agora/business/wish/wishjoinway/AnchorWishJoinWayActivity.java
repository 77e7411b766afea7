/*
 * Lets the user edit how people join a wish. It reads a JSON record from the launching intent and
 * shows either a gift-count input or a second-gift setting, depending on the record's join gift
 * type. It asks the presenter for the condition list, which arrives later in showSelectList. When
 * the user taps the top bar's text menu, it validates the input, writes the chosen condition into
 * the record and returns the record as JSON with RESULT_OK. The send-gift and gift-setting pages
 * are opened with the numbers 2 and 6, and onActivityResult handles results for those same codes
 * by replacing wishRecord.
 */
package com.wellanix.agora.business.wish.wishjoinway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.Navigator;
import com.evdedex.R;
import com.wellanix.agora.bean.AnchorWishRecordInfo;
import com.wellanix.agora.bean.AnchorWishSelectInfo;
import com.wellanix.agora.business.wish.condition.WishConditionAdapter;
import com.alibaba.fastjson.JSON;
import com.welletec.base.mvp.YRBaseActivity;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.TopBarView;

import java.util.List;

public class AnchorWishJoinWayActivity extends YRBaseActivity<AnchorWishJoinWayPresenter> implements JoinWayView {

    /**
     * Compared against the join gift type to choose which panel is visible, and forced onto the
     * record when the gift-setting page returns.
     */
    public static final String GIFT_TYPE_SECOND_GIFT = com.dralefen.StringDecoder.decode("");
    private TopBarView topBar;
    private RecyclerView lotteryWayList;
    private EditText giftNumInput;
    private TextView giftSettingText;
    private TextView sendGiftText;

    /**
     * Mutated by the save handler and replaced wholesale when a sub-page returns, so the listeners
     * always read the latest instance through this field.
     */
    private AnchorWishRecordInfo wishRecord;
    /**
     * Null until the presenter delivers a non-empty list, which is why the click and save handlers
     * check it before use.
     */
    private List<AnchorWishSelectInfo> selectList;
    private WishConditionAdapter wishConditionAdapter;

    private RelativeLayout sendGiftLayout;
    private RelativeLayout giftSettingLayout;
    private FrameLayout editLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_anchor_wish_join_way;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The record must be present in the intent, because the lines below dereference it without
        // a null check.
        this.wishRecord = JSON.parseObject(getIntent().getStringExtra(com.dralefen.StringDecoder.decode("")), AnchorWishRecordInfo.class);

        topBar = (TopBarView) findViewById(R.id.tbv_top);
        sendGiftLayout = (RelativeLayout) findViewById(R.id.rl_send_gift);
        lotteryWayList = (RecyclerView) findViewById(R.id.rv_lottery_way);
        giftNumInput = (EditText) findViewById(R.id.et_gift_num);
        sendGiftText = (TextView) findViewById(R.id.tv_send_gift);
        editLayout = (FrameLayout) findViewById(R.id.fl_edit);
        giftSettingLayout = (RelativeLayout) findViewById(R.id.rl_gift_setting);
        giftSettingText = (TextView) findViewById(R.id.tv_gift_setting);

        // Runs only after every view is looked up, since updateGiftType writes to the panels and
        // the input.
        updateGiftType(wishRecord.getJoin_gift_type(), wishRecord.getSecond_gift_name(), wishRecord.getOpen_gift_num());

        lotteryWayList.setLayoutManager(new LinearLayoutManager(mContext));
        lotteryWayList.setNestedScrollingEnabled(false);
        wishConditionAdapter = new WishConditionAdapter();
        lotteryWayList.setAdapter(wishConditionAdapter);
        // Type 3 makes each row show just the condition name.
        wishConditionAdapter.setConditionType(3);
        sendGiftText.setText(wishRecord.getGift_name());

        // The load is asynchronous, so selectList stays null until showSelectList runs.
        mPresenter.loadSelectList();

        // Single selection: every flag is cleared and then the tapped position is set, so exactly
        // one item is marked afterwards.
        wishConditionAdapter.setOnItemClickListener((adapter, view, position) -> {
            //change select status
            if (selectList != null) {
                for (int i = 0; i < selectList.size(); i++) {
                    selectList.get(i).setSelect(false);
                }
                selectList.get(position).setSelect(true);
                wishConditionAdapter.notifyDataSetChanged();
            }
        });

        sendGiftLayout.setOnClickListener(view -> {
            Navigator.startWishPage(mContext, 2, JSON.toJSONString(wishRecord));
        });

        giftSettingLayout.setOnClickListener(view -> {
            //gift setting
            Navigator.startWishPage(mContext, 6, JSON.toJSONString(wishRecord));
        });

        topBar.setOnMenuClickListener(new TopBarView.MenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // In the mode matched by the decoded constant, a second gift name is required and
                // the prize count becomes the open count. Otherwise the typed count must be
                // non-empty and must not equal another decoded value, and the second gift id is
                // reset before the count is stored.
                if (wishRecord.getJoin_gift_type().equals(com.dralefen.StringDecoder.decode(""))) {
                    if (TextUtils.isEmpty(wishRecord.getSecond_gift_name())) {
                        ToastUtils.showToast(mContext, com.dralefen.StringDecoder.decode(""));
                        return;
                    }
                    wishRecord.setOpen_gift_num(wishRecord.getPrize_num());
                } else {
                    if (TextUtils.isEmpty(giftNumInput.getText().toString().trim())) {
                        ToastUtils.showToast(mContext, com.dralefen.StringDecoder.decode(""));
                        return;
                    }
                    if (com.dralefen.StringDecoder.decode("").equals(giftNumInput.getText().toString().trim())) {
                        ToastUtils.showToast(mContext, com.dralefen.StringDecoder.decode(""));
                        return;
                    }
                    wishRecord.setJoin_second_gift_id(com.dralefen.StringDecoder.decode(""));
                    wishRecord.setOpen_gift_num(giftNumInput.getText().toString().trim());
                }

                // The first selected item wins. If none is selected, nothing happens and no
                // message is shown, but the record changes made above stay in place.
                if (selectList != null) {
                    AnchorWishSelectInfo selectInfo = null;
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).isSelect()) {
                            selectInfo = selectList.get(i);
                            break;
                        }
                    }
                    if (selectInfo != null) {
                        wishRecord.setJoin_type_name(selectInfo.getName());
                        // The id is stored as a string, and showSelectList parses it back with
                        // Integer.parseInt to restore the selection.
                        wishRecord.setJoin_type(String.valueOf(selectInfo.getId()));

                        // hand the edited record back to the caller
                        Intent intent = new Intent();
                        intent.putExtra(com.dralefen.StringDecoder.decode(""), JSON.toJSONString(wishRecord));
                        // The caller receives the whole edited record serialized under the decoded
                        // extra key.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        return;
                    }
                } else {
                    ToastUtils.showToast(mContext, com.dralefen.StringDecoder.decode(""));
                }
            }

            @Override
            public void onClickImageMenu() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the current record and screen stay unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 2:
                if (data != null) {
                    // The returned record replaces the current one entirely. The null checks skip
                    // the update when the extra is missing or cannot be parsed.
                    wishRecord = JSON.parseObject(data.getStringExtra(com.dralefen.StringDecoder.decode("")), AnchorWishRecordInfo.class);
                    if (wishRecord != null) {
                        sendGiftText.setText(wishRecord.getGift_name());
                        wishRecord.setJoin_gift_id(wishRecord.getJoin_gift_id());
                        wishRecord.setGift_name(wishRecord.getGift_name());

                        updateGiftType(wishRecord.getJoin_gift_type(), wishRecord.getSecond_gift_name(), wishRecord.getOpen_gift_num());
                    }
                }
                break;
            case 6:
                // The record returned by the gift-setting page replaces the current one, and the
                // mode is forced to GIFT_TYPE_SECOND_GIFT whatever join gift type that record
                // carries.
                wishRecord = JSON.parseObject(data.getStringExtra(com.dralefen.StringDecoder.decode("")), AnchorWishRecordInfo.class);
                wishRecord.setJoin_second_gift_id(wishRecord.getJoin_second_gift_id());
                giftSettingText.setText(wishRecord.getSecond_gift_name());

                updateGiftType(GIFT_TYPE_SECOND_GIFT, wishRecord.getSecond_gift_name(), wishRecord.getOpen_gift_num());
                break;
        }
    }

    @Override
    protected AnchorWishJoinWayPresenter initPresenter() {
        return new JoinWayPresenterImpl(mContext, this);
    }

    @Override
    public void showSelectList(List<AnchorWishSelectInfo> selectInfoList) {
        // The presenter calls this only with a non-empty list, so index 0 below always exists.
        selectList = selectInfoList;
        //default select
        boolean isSelected = false;
        // For example, a join type of "3" selects the item whose id is 3. If no id matches, or the
        // join type is empty, the first item is selected instead. A non-numeric join type makes
        // parseInt throw.
        if (!TextUtils.isEmpty(wishRecord.getJoin_type())) {
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i).getId() == Integer.parseInt(wishRecord.getJoin_type())) {
                    selectList.get(i).setSelect(true);
                    isSelected = true;
                    break;
                }
            }
            if (!isSelected) {
                selectList.get(0).setSelect(true);
            }
        } else {
            selectList.get(0).setSelect(true);
        }

        wishConditionAdapter.setNewData(selectList);
    }

    /**
     * The type is written into the record first, so the save handler's check sees the same mode
     * that the panels show. Exactly one of the two panels is visible afterwards.
     */
    private void updateGiftType(String giftType, String secondGiftName, String openGiftNum) {
        wishRecord.setJoin_gift_type(giftType);

        if (giftType.equals(GIFT_TYPE_SECOND_GIFT)) {
            //show second gift setting

            giftSettingLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);

            giftSettingText.setText(secondGiftName);
        } else {
            //show gift number input

            giftSettingLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);

            giftNumInput.setText(openGiftNum);
        }
    }


}
