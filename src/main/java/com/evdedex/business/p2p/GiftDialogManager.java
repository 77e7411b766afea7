/*
 * Shows gift and call dialogs through the host activity's support fragment manager. The send
 * dialog is created fresh on each call. The receive dialog replaces any earlier one after a
 * pending subscription is disposed. The tip dialog is created once and shown again on later calls.
 * The confirm dialog routes to another screen on a positive click.
 */
package com.evdedex.business.p2p;

import android.view.Gravity;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.YRBaseActivity;
import com.velvonix.messagecenter.bean.OneGiftData;
import com.velvonix.messagecenter.common.gift.receive.ReceiveQuestGiftInfoDialog;
import com.velvonix.messagecenter.common.gift.send.SendRequestGiftDialog;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.constant.OriginType;
import com.ixbelio.uikit.dialog.CommonDialog;

import io.reactivex.disposables.Disposable;
import livekit.core.feature.dialog.tip.CallTipDialog;

public class GiftDialogManager {
    // 弹窗和状态管理
    SendRequestGiftDialog sendDialog;

    ReceiveQuestGiftInfoDialog receiveDialog;
    CallTipDialog tipDialog;
    private YRBaseActivity activity;
    private static Disposable pendingDisposable;

    /**
     * Only the activity is kept, because every dialog here needs its fragment manager or the
     * activity itself.
     */
    public GiftDialogManager(YRBaseActivity activity, P2pCallView p2pCallView) {
        this.activity = activity;
    }

    public void showSendGiftDialog(String receivedUserId) {
        // A new instance is built on each call and tagged with the class's simple name.
        sendDialog = SendRequestGiftDialog.getInstance(receivedUserId);
        sendDialog.show(activity.getSupportFragmentManager(), SendRequestGiftDialog.class.getSimpleName());
    }

    public void showReceiveGiftDialog(String sendUserId, OneGiftData data) {
        // With no gift data nothing changes, and any dialog already shown stays open.
        if (data == null) {
            return;
        }
        // The field is static, so this disposes a subscription shared by every manager instance if
        // it is still active.
        if (pendingDisposable != null && !pendingDisposable.isDisposed()) {
            pendingDisposable.dispose();
        }
        // 先关掉上一个弹窗
        if (receiveDialog != null) {
            receiveDialog.dismiss();
        }
        // 创建新的弹窗实例
        receiveDialog = ReceiveQuestGiftInfoDialog.getInstance(sendUserId, data);
        receiveDialog.show(activity.getSupportFragmentManager(), ReceiveQuestGiftInfoDialog.class.getSimpleName());
    }

    public void showTipDialog() {
        // Lazy creation means later calls show the same instance again.
        if (tipDialog == null) {
            tipDialog = CallTipDialog.newInstance();
        }
        tipDialog.show(activity.getSupportFragmentManager(), CallTipDialog.class.getSimpleName());
    }

    public void cleanup() {
    }

    public void showConfirmDialog(String content) {
        // Title and button texts come from decoded strings, and the message is the caller's
        // content.
        final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(activity);
        builder.setTitle(StringDecoder.decode(""));
        builder.setMessage(content);
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveText(StringDecoder.decode(""));
        builder.setNegativeText(StringDecoder.decode(""));
        builder.setClickListener(new CommonDialog.DialogClickListener() {
            @Override
            public void onPosClick() {
                // Navigation passes the message origin type and a second int of 0 to the resolved
                // route.
                RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                builder.withInt(StringDecoder.decode(""), OriginType.ORIGIN_BY_MESSAGE.getType());
                builder.withInt(StringDecoder.decode(""), 0);
                builder.navigate(activity);
            }

            @Override
            public void onNegClick() {

            }
        });
        builder.build().show();
    }
}
