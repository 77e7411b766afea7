/*
 * Lists the gifts the user has just received, using a list passed in as an extra, in a vertical
 * RecyclerView, and closes when the close icon is tapped.
 */
package com.garvidor.pay.welfare.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.SignGiftInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取奖励列表
 */

public class ShowGetGiftsActivity extends YRBaseActivity implements View.OnClickListener {
    /**
     * Key for the gift list, looked up both in the intent extras and in saved state.
     */
    public static final String GIFTS_EXTRA = StringDecoder.decode("");
    private List<SignGiftInfo> gifts = new ArrayList<>();
    private SignGiftDialogAdapter giftAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.pay_dialog_get_gifts;
    }

    @Override
    protected void initEventAndData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The extras must be present. A saved list replaces the intent list only when the saved
        // state holds this key.
        gifts = (List<SignGiftInfo>) extras.getSerializable(GIFTS_EXTRA);
        if (savedInstanceState != null && savedInstanceState.containsKey(GIFTS_EXTRA)) {
            gifts = (List<SignGiftInfo>) savedInstanceState.getSerializable(GIFTS_EXTRA);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_get_gift);
        giftAdapter = new SignGiftDialogAdapter();
        // The adapter gets its data before it is attached to the RecyclerView.
        giftAdapter.setNewData(gifts);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(giftAdapter);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // The close icon is the only handled click.
            onBackPressed();
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; returns null.
        return null;
    }

}
