/*
 * Bottom page that shows the medal rules from its layout, with a close button as its only wired
 * control. It takes no arguments and has no presenter, and GiftDialog opens it from its rule icon.
 */
package com.evdedex.dialog.liveuserinfo;

import android.os.Bundle;
import android.view.Gravity;

import com.evdedex.R;
import com.welletec.base.mvp.BaseLivePage;
import com.welletec.base.mvp.BasePresenter;

/**
 * 勋章规则弹窗
 */
public class GiftRuleDialog extends BaseLivePage {

    public static GiftRuleDialog newInstance() {
        return new GiftRuleDialog();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_gift_rule;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // The close icon calls closeCurrPage, the same exit GiftDialog uses.
        mRootView.findViewById(R.id.iv_close).setOnClickListener(v->{
            closeCurrPage();
        });
    }

    @Override
    protected float getDimAmount() {
        return 0;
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
