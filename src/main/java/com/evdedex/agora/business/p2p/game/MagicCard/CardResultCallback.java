/*
 * Handles the response to a draw request. On success it shows the result and plays the reward
 * animation at the drawn slot. When rewards come back, it replaces any open reward dialog with a
 * new one and shows it after a 500 ms delay. The dialog lives in the presenter's rewardDialog
 * field, which this class writes and ShowDialogRunnable reads when the delay ends. A low-balance
 * error opens a message dialog, and a first-recharge error opens the default route.
 */
package com.evdedex.agora.business.p2p.game.MagicCard;

import android.os.Handler;
import android.text.TextUtils;

import com.evdedex.Navigator;
import com.wellanix.agora.bean.MagicCardMainResp;
import com.wellanix.agora.popup.magiccard.MagicCardRewardDialog;
import com.dralefen.StringDecoder;
import com.welletec.base.constant.ErrorCode;
import com.welletec.base.mvp.ActivityStack;
import com.welletec.base.mvp.BaseView;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.ixbelio.uikit.dialog.Dialogs;

import io.reactivex.disposables.CompositeDisposable;

class CardResultCallback extends SimpleObserver<MagicCardMainResp> {
    final MagicCardPresenter presenter;
    /**
     * position is the view slot passed to showCardResult and showRewardAnimation. cardId and
     * cardType are read back by RewardsCheckCallback to call collectCard after the rewards are
     * confirmed.
     */
    final int position;
    final int cardId;
    final String cardType;

    CardResultCallback(MagicCardPresenter presenter, BaseView base, CompositeDisposable disposable, int position, int cardId, String cardType) {
        super(base, disposable);
        this.presenter = presenter;
        this.position = position;
        this.cardId = cardId;
        this.cardType = cardType;
    }

    /**
     * Both toast flags return false, so the base observer shows no error toast and handleException
     * is the only error feedback.
     */
    @Override
    public boolean isToastBusinessError() {
        return false;
    }

    @Override
    public boolean isToastCommError() {
        return false;
    }

    @Override
    public void handleResult(MagicCardMainResp magicCardMainResp) {
        presenter.mView.showCardResult(magicCardMainResp, position);
        presenter.mView.showRewardAnimation(position);
        // A dialog is built only for a non-null, non-empty reward list. Without rewards, only the
        // result and the animation are shown.
        if (magicCardMainResp.getRewards() != null && magicCardMainResp.getRewards().size() > 0) {
            // A dialog that is still showing is dismissed before the field is overwritten, so it
            // is not left on screen without a reference.
            if (presenter.rewardDialog != null && presenter.rewardDialog.isShowing()) {
                presenter.rewardDialog.dismiss();
            }
            presenter.rewardDialog = new MagicCardRewardDialog(presenter.mContext, magicCardMainResp.getRewards());
            presenter.rewardDialog.setListener(new RewardsCheckCallback(this, magicCardMainResp));
            // The runnable reads presenter.rewardDialog when it fires 500 ms later, so it shows
            // whatever dialog the field holds at that moment.
            new Handler().postDelayed(new ShowDialogRunnable(this), 500);
        }
    }

    @Override
    public void handleException(Throwable error, String code, String errorMsg) {
        // For low balance, the dialog is shown only when the server sent a non-empty message. Its
        // buttons are handled by RewardDialogListener. Codes other than the two checked here
        // produce no feedback.
        if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
            if (!TextUtils.isEmpty(errorMsg)) {
                Dialogs.MessageDialog messageDialog = new Dialogs.MessageDialog(ActivityStack.currentActivity());
                messageDialog.setTitle(StringDecoder.decode(""));
                messageDialog.setMessage(errorMsg);
                messageDialog.setConfirmText(StringDecoder.decode(""));
                messageDialog.setClickListener(new RewardDialogListener(CardResultCallback.this));
                messageDialog.build().show();
            }
        } else if (ErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code)) {
            Navigator.openDefaultRoute(presenter.mContext);
        }
    }
}
