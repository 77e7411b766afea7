/*
 * Shows medal items in a four-column grid inside a bottom-anchored, undimmed dialog, with the
 * header image and empty layout chosen by whether the viewer is the owner. newInstance stores the
 * medal list, owner flag and tag in static fields, and initView reads them when the base dialog
 * calls initEventAndData. Tapping an item opens a GiftSendDialog for that medal.
 */
package com.evdedex.dialog.liveuserinfo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.MedalInfo;
import com.wellanix.agora.gift.GiftSendDialog;
import com.welletec.base.mvp.BaseDialog;
import com.welletec.base.mvp.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 *
 * 礼物勋章列表
 *
 */
public class MedalListDialog extends BaseDialog {
    /**
     * These are shared by every instance: newInstance must set them before the dialog builds its
     * view, and a later newInstance call overwrites the values any earlier dialog would read on
     * its next initView.
     */
    private static String tag;
    private static boolean isOwner;
    private static List<MedalInfo> medals;

    private void initView() {
        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });

        RecyclerView recycleView = mRootView.findViewById(R.id.rcv_list);
        ImageView tip_img = mRootView.findViewById(R.id.iv_tip_img);
        recycleView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        // MedalAdapter2 receives the same owner flag that picks the tip image and empty layout
        // below.
        final BaseQuickAdapter<MedalInfo, BaseViewHolder> adapter = new MedalAdapter2(isOwner);
        adapter.setNewData(medals);
        recycleView.setAdapter(adapter);

        if (isOwner) {
            tip_img.setImageResource(R.drawable.agora_giftwall_tit_03);
            // The empty layout appears in place of the grid when the medal list has no items.
            adapter.setEmptyView(R.layout.agora_media_un_empty_item, recycleView);
        } else {
            tip_img.setImageResource(R.drawable.agora_giftwall_tit_02);
            adapter.setEmptyView(R.layout.agora_media_empty_item, recycleView);
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MedalInfo info = (MedalInfo) adapter.getItem(position);
                // The second argument is the inverse of isOwner, and the tag passed to newInstance
                // is forwarded unchanged.
                new GiftSendDialog(mActivity, info, !isOwner, tag).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_gift_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }


    /**
     * @param medals  勋章
     */
    public static MedalListDialog newInstance(List<MedalInfo> medals, boolean isOwner, String tag) {
        MedalListDialog.medals = medals;
        MedalListDialog.isOwner = isOwner;
        MedalListDialog.tag = tag;
        return new MedalListDialog();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Zero leaves the content behind the dialog undimmed.
     */
    @Override
    protected float getDimAmount() {
        return 0f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getLayoutWidth() {
        return 1;
    }

}
