/*
 * Edits one field of a wish record and returns the edited record to the caller. The caller
 * supplies a type code and the record as JSON through the intent. Types 1, 2, 4, 5 and 6 show a
 * single-choice list that the presenter loads. Type 7 shows a number input instead. The record is
 * parsed before the title is set and before the list is loaded, because type 7 prefills the input
 * from it and type 6 sends its join gift id with the request. Tapping the top bar's text menu
 * copies the choice into the record, serializes it back to JSON, sets RESULT_OK and finishes.
 */
package com.evdedex.agora.business.wish.fillwishinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.AnchorWishRecordInfo;
import com.wellanix.agora.bean.AnchorWishSelectInfo;
import com.wellanix.agora.business.wish.condition.WishConditionAdapter;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.YRBaseActivity;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.TopBarView;

import java.util.List;

public class FillAnchorWishInfoActivity
        extends YRBaseActivity<FillAnchorWishInfoPresenter>
        implements FillAnchorWishInfoView {

    /**
     * Intent key for the type code; callers must put the int under this same constant.
     */
    public static final String EXTRA_TYPE =  StringDecoder.decode("");
    private TopBarView topBar;
    private TextView userInfoText;
    private RecyclerView selectList;
    private WishConditionAdapter selectAdapter;
    private EditText giftNumInput;
    private FrameLayout giftNumLayout;

    // data
    private int wishType;
    /**
     * Null until the presenter delivers a list; the selection flags on these objects are the only
     * record of the user's choice, read by the menu handler.
     */
    private List<AnchorWishSelectInfo> selectInfos;
    /**
     * Parsed from the intent, changed in place by the menu handler, then sent back as JSON.
     */
    private AnchorWishRecordInfo wishRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_anchor_fill_info;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        wishType = getIntent().getIntExtra(EXTRA_TYPE, 0);


        // Parsed first, because updateTitleForType and the type 6 request below both read it.
        wishRecord = com.alibaba.fastjson.JSON.parseObject(
                getIntent().getStringExtra(StringDecoder.decode("")), AnchorWishRecordInfo.class);

        topBar = findViewById(R.id.tbv_top);
        userInfoText = findViewById(R.id.tv_user_info);
        selectList = findViewById(R.id.rv_select);
        giftNumLayout = findViewById(R.id.fl_gift_num);
        giftNumInput = findViewById(R.id.et_gift_num);

        selectList.setLayoutManager(new LinearLayoutManager(mContext));
        selectAdapter = new WishConditionAdapter();
        selectList.setAdapter(selectAdapter);
        selectAdapter.setConditionType(wishType);
        // Keeps exactly one row flagged: clear every flag, then flag the tapped one; with four
        // rows, tapping row 2 leaves only row 2 selected. A full refresh redraws both the old and
        // the new row.
        selectAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (selectInfos != null && selectInfos.size() > 0) {
                for (int i = 0; i < selectInfos.size(); i++) {
                    selectInfos.get(i).setSelect(false);
                }
                selectInfos.get(position).setSelect(true);
            }
            selectAdapter.notifyDataSetChanged();

        });

        // Runs before any data arrives, so the right input is visible while the list loads.
        updateTitleForType();

        // Type 7 uses the text input and needs no list. Type 6 passes the record's join gift id as
        // the request's second argument; the other types pass a fixed string.
        if (wishType != 7) {
            if (wishType == 6) {
                mPresenter.loadSelectInfos(wishType, wishRecord.getJoin_gift_id());
            } else {
                mPresenter.loadSelectInfos(wishType, StringDecoder.decode(""));
            }
        }

        topBar.setOnMenuClickListener(new TopBarView.MenuClickListener() {
            @Override
            public void onClickTextMenu() {
                Intent i = new Intent();
                // Blank or whitespace-only input shows a toast and keeps the screen open; the
                // untrimmed text is what gets stored.
                if (wishType == 7) {
                    if (TextUtils.isEmpty(giftNumInput.getText().toString().trim())) {
                        ToastUtils.showToast(mContext, StringDecoder.decode(""));
                        return;
                    }
                    wishRecord.setPrize_num(giftNumInput.getText().toString());
                } else {
                    // Takes the first flagged item; the click handler ensures at most one exists.
                    AnchorWishSelectInfo selected = null;
                    if (selectInfos != null && selectInfos.size() > 0) {
                        for (int j = 0; j < selectInfos.size(); j++) {
                            if (selectInfos.get(j).isSelect()) {
                                selected = selectInfos.get(j);
                                break;
                            }
                        }
                    }

                    // Covers both a list that never loaded and one with no flag set; the screen
                    // stays open.
                    if (selected == null) {
                        ToastUtils.showToast(mContext, StringDecoder.decode(""));
                        return;
                    }

                    // Each type writes its own set of record fields, and ids are stored as
                    // strings. Type 5 stores the item's minute value as delay_time, which is the
                    // value onSelectInfosLoaded matches on when the screen is reopened.
                    switch (wishType) {
                        case 1:
                            wishRecord.setPrize_id(String.valueOf(selected.getId()));
                            wishRecord.setPrize_name(selected.getName());
                            wishRecord.setCoin(selected.getCoin());
                            break;
                        case 2:
                            wishRecord.setJoin_gift_type(selected.getGift_type());
                            wishRecord.setGift_name(selected.getName());
                            wishRecord.setJoin_gift_id(String.valueOf(selected.getId()));
                            break;
                        case 4:
                            wishRecord.setScope(String.valueOf(selected.getId()));
                            wishRecord.setScope_name(selected.getName());
                            break;
                        case 5:
                            wishRecord.setDelay_time(String.valueOf(selected.getMin()));
                            wishRecord.setDelay_time_hour(selected.getName());
                            wishRecord.setDelay_time_unit(selected.getUnit());
                            break;
                        case 6:
                            wishRecord.setJoin_second_gift_id(String.valueOf(selected.getId()));
                            wishRecord.setSecond_gift_name(selected.getName());
                            break;
                        default:
                            break;
                    }
                }

                // The caller receives the whole record as JSON, not just the changed field.
                i.putExtra(StringDecoder.decode(""), com.alibaba.fastjson.JSON.toJSONString(wishRecord));
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public void onClickImageMenu() {

            }
        });
    }

    /**
     * Shows the list and hides the number input, which is the layout for every type except 7.
     */
    public void showSelectList() {
        selectList.setVisibility(View.VISIBLE);
        giftNumLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the title and subtitle and chooses the input per type. Type 7 prefills the input with
     * the record's current prize number. A type with no case leaves both texts empty and calls
     * neither visibility method, so the layout's default visibility stays.
     */
    public void updateTitleForType() {
        String subTitle = "";
        String title = "";
        switch (wishType) {
            case 1:
                subTitle = StringDecoder.decode("");
                title = StringDecoder.decode("");
                showSelectList();
                break;
            case 2:
                subTitle = StringDecoder.decode("");
                title = StringDecoder.decode("");
                showSelectList();
                break;
            case 4:
                title = StringDecoder.decode("");
                subTitle = StringDecoder.decode("");
                showSelectList();
                break;
            case 5:
                title = StringDecoder.decode("");
                subTitle = StringDecoder.decode("");
                showSelectList();
                break;
            case 6:
                title = StringDecoder.decode("");
                subTitle = StringDecoder.decode("");
                showSelectList();
                break;
            case 7:
                title = StringDecoder.decode("");
                subTitle = StringDecoder.decode("");
                giftNumInput.setText(wishRecord.getPrize_num());
                showGiftNumInput();
                break;
        }

        userInfoText.setText(subTitle);
        topBar.setTitle(title);
    }

    public void showGiftNumInput() {
        selectList.setVisibility(View.GONE);
        giftNumLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected FillAnchorWishInfoPresenter initPresenter() {
        return new FillAnchorWishInfoPresenter(mContext, this);
    }

    /**
     * Flags the item that matches the record's current value before giving the list to the
     * adapter, so reopening the screen shows the earlier choice. The presenter only calls this
     * with a non-empty list, which the fallbacks to item 0 rely on.
     */
    @Override
    public void onSelectInfosLoaded(List<AnchorWishSelectInfo> infos) {
        this.selectInfos = infos;
        boolean isHasSelect = false;

        switch (wishType) {
            case 1:
                selectInfoById(wishRecord.getPrize_id());
                break;
            case 2:
                selectInfoById(wishRecord.getJoin_gift_id());
                break;
            case 4:
                selectInfoById(wishRecord.getScope());
                break;
            case 5:
                // Matches on minutes, not id, because delay_time holds the selected item's getMin
                // value; delay_time "30" flags the item whose getMin() is 30. The stored text must
                // be numeric for parseInt.
                if (!TextUtils.isEmpty(wishRecord.getDelay_time())) {
                    for (int i = 0; i < selectInfos.size(); i++) {
                        if (selectInfos.get(i).getMin() == Integer.parseInt(wishRecord.getDelay_time())) {
                            selectInfos.get(i).setSelect(true);
                            isHasSelect = true;
                            break;
                        }
                    }

                    if (!isHasSelect) {
                        selectInfos.get(0).setSelect(true);
                    }
                } else {
                    selectInfos.get(0).setSelect(true);
                }
                break;
            case 6:
                selectInfoById(wishRecord.getJoin_second_gift_id());
                break;
        }

        // Called after the flags are set, so the first render already shows the selection.
        selectAdapter.setNewData(selectInfos);

    }

    /**
     * Flags the item whose numeric id equals giftId; "12" flags the item with id 12. Empty text or
     * no match flags item 0 instead, so a loaded list always has one flag. giftId must be numeric
     * text.
     */
    private void selectInfoById(String giftId) {
        boolean isHasSelect = false;
        if (!TextUtils.isEmpty(giftId)) {
            for (int i = 0; i < selectInfos.size(); i++) {
                if (selectInfos.get(i).getId() == Integer.parseInt(giftId)) {
                    isHasSelect = true;
                    selectInfos.get(i).setSelect(true);
                    break;
                }
            }

            if (!isHasSelect) {
                selectInfos.get(0).setSelect(true);
            }
        } else {
            selectInfos.get(0).setSelect(true);
        }
    }
}
