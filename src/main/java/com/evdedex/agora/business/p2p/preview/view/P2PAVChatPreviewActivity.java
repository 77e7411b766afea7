/*
 * Screen with no layout that starts an outgoing one-to-one audio or video call. It reads the
 * target user and call parameters from its intent and passes them to the presenter's
 * checkCanAvChat. The presenter answers through the P2PAVChatView callbacks, which show either a
 * charge dialog or a goddess suggestion dialog. The dialog's buttons or dismiss listener then
 * finish this activity.
 */
package com.evdedex.agora.business.p2p.preview.view;

import android.content.Intent;
import android.os.Bundle;

import com.wellanix.agora.bean.CheckCanAvChatResBean;
import com.evdedex.Navigator;
import com.evdedex.agora.business.p2p.presenter.P2PAVChatPresenter;
import com.evdedex.agora.business.p2p.presenter.P2PAVChatPresenterImpl;
import com.evdedex.agora.business.p2p.presenter.P2PAVChatView;
import com.wellanix.agora.dialog.AnchorChargerDialog;
import com.welletec.base.mvp.YRBaseActivity;
import com.dralefen.StringDecoder;
import com.alrirel.usermanager.constant.OriginType;

import java.util.ArrayList;

/**
 * @module 准备邀请一对一音视频页面
 */
public class P2PAVChatPreviewActivity extends YRBaseActivity<P2PAVChatPresenter> implements P2PAVChatView {

    public static final String sessionTypeKey = StringDecoder.decode("");
    public static final String userIdKey = StringDecoder.decode("");
    public static final String chatModeKey = StringDecoder.decode("");
    public static final String nicknameKey = StringDecoder.decode("");
    public static final String priceKey = StringDecoder.decode("");
    public static final String avatarKey = StringDecoder.decode("");

    private int sessionType, userId, chatMode, price;
    private String avatarUrl = "", nickname;


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Missing extras default to session type 1, chat mode 1 and price 0. The avatar and
        // nickname become null when absent, overwriting the empty-string initial value of
        // avatarUrl.
        sessionType = intent.getIntExtra(sessionTypeKey, 1);
        userId = intent.getIntExtra(userIdKey, -1);
        chatMode = intent.getIntExtra(chatModeKey, 1);
        avatarUrl = intent.getStringExtra(avatarKey);
        nickname = intent.getStringExtra(nicknameKey);
        price = intent.getIntExtra(priceKey, 0);
        // -1 marks a missing user id, so the presenter is never asked to check a call without a
        // target. An actual id of -1 would be rejected the same way.
        if (-1 == userId) {
            toastMessage(StringDecoder.decode(""));
            finish();
            return;
        }

        mPresenter.checkCanAvChat(sessionType, userId, chatMode, price, avatarUrl, nickname);
    }

    @Override
    protected P2PAVChatPresenter initPresenter() {
        return new P2PAVChatPresenterImpl(this, this);
    }

    /**
     * OK passes the origin type's value and the price to Navigator.openRouteWithInts and then
     * finishes; closing the dialog only finishes.
     */
    @Override
    public void showCallDialog(final OriginType originType, final int price) {
        AnchorChargerDialog dialog = new AnchorChargerDialog();
        dialog.setOnClickListener(new AnchorChargerDialog.AnchorChargerListener() {
            @Override
            public void onOk() {
                Navigator.openRouteWithInts(mContext, originType.getType(), price);
                finish();
            }

            @Override
            public void onClose() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), AnchorChargerDialog.class.getSimpleName());
    }

    /**
     * Once the goddess dialog reports its dismissal, this activity finishes too, so it does not
     * remain open without a layout.
     */
    @Override
    public void showGoddessDialog(String msg, ArrayList<CheckCanAvChatResBean.GoddessInfo> goddessList) {
        GoddessDialog dialog = GoddessDialog.newInstance(msg, goddessList);
        dialog.setOnClickListener(new GoddessDialog.DismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), GoddessDialog.class.getSimpleName());
    }

}
