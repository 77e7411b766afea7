/*
 * Drives the magic card screen. Each public method sends one AnchorFightingService request,
 * unwraps the response data with ResponseTransformers.dataTransformer, and subscribes an observer
 * that pushes the MagicCardMainResp to MagicCardView. Every observer registers with the base
 * presenter's mCompositeDisposable, and every observer turns off both kinds of error toast, so
 * each handleException decides what the user sees. Draw results go through CardResultCallback,
 * which stores the reward dialog in rewardDialog here. Confirming that dialog can then trigger
 * collectCard.
 */
package com.evdedex.agora.business.p2p.game.MagicCard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.evdedex.Navigator;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.MagicCardBean;
import com.wellanix.agora.bean.MagicCardMainResp;
import com.wellanix.agora.popup.magiccard.MagicCardRewardDialog;
import com.dralefen.StringDecoder;
import com.welletec.base.constant.ErrorCode;
import com.welletec.base.mvp.ActivityStack;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.alrirel.usermanager.constant.OriginType;
import com.ixbelio.uikit.dialog.Dialogs;

public class MagicCardPresenter extends BaseMvpPresenter<MagicCardView> implements MagicCardPresenterContract {

    /**
     * The reward dialog most recently built by CardResultCallback. It is null until a draw returns
     * rewards, and it is package-private so CardResultCallback and ShowDialogRunnable can replace
     * and show it.
     */
    MagicCardRewardDialog rewardDialog;

    public MagicCardPresenter(Context context, MagicCardView mvpView) {
        super(context, mvpView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 购买卡片
     */
    @SuppressLint("CheckResult")
    @Override
    public void buyCard(int id, final String card_type) {
        AnchorFightingService.buyCard(id, card_type)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<MagicCardMainResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(MagicCardMainResp magicCardMainResp) {
                        mView.hideLoading();
                        // Passes -1 as the position. drawCard passes the tapped slot index
                        // instead, and useCard passes 0.
                        mView.showCardResult(magicCardMainResp, -1);
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable error, String code, String errorMsg) {
                        // A low-balance error opens a message dialog only when errorMsg is
                        // non-empty. A first-recharge error opens the default route. Any other
                        // code shows nothing.
                        if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                Dialogs.MessageDialog messageDialog = new Dialogs.MessageDialog(ActivityStack.currentActivity());
                                messageDialog.setTitle(StringDecoder.decode(""));
                                messageDialog.setMessage(errorMsg);
                                messageDialog.setConfirmText(StringDecoder.decode(""));
                                messageDialog.setClickListener(new Dialogs.DialogClickListener() {
                                    @Override
                                    public void OnRightClickListener() {
                                        // The right button opens the route with the
                                        // ORIGIN_BY_LiveList type and 0 as its int arguments. The
                                        // left button does nothing.
                                        Navigator.openRouteWithInts(mContext, OriginType.ORIGIN_BY_LiveList.getType(), 0);
                                    }

                                    @Override
                                    public void OnLeftClickListener() {
                                    }
                                });
                                messageDialog.build().show();
                            }
                        } else if (ErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code)) {
                            // Unlike low balance, this error navigates at once without showing a
                            // dialog.
                            Navigator.openDefaultRoute(mContext);
                        }
                    }
                });
    }

    /**
     * 使用卡片
     */
    @SuppressLint("CheckResult")
    @Override
    public void useCard(int card_id, String card_type) {
        AnchorFightingService.useCard(card_id, card_type)
                .map(ResponseTransformers.<MagicCardMainResp>dataTransformer())
                .subscribe(new SimpleObserver<MagicCardMainResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(MagicCardMainResp magicCardMainResp) {
                        // On success this path does not call hideLoading, unlike buyCard and
                        // collectCard.
                        mView.showCardResult(magicCardMainResp, 0);
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }


                    @Override
                    public void handleException(Throwable error, String code, String errorMsg) {
                        // Error handling matches buyCard: a low-balance dialog when a message is
                        // present, and the default route on first recharge.
                        if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                Dialogs.MessageDialog messageDialog = new Dialogs.MessageDialog(ActivityStack.currentActivity());
                                messageDialog.setTitle(StringDecoder.decode(""));
                                messageDialog.setMessage(errorMsg);
                                messageDialog.setConfirmText(StringDecoder.decode(""));
                                messageDialog.setClickListener(new Dialogs.DialogClickListener() {
                                    @Override
                                    public void OnRightClickListener() {
                                        Navigator.openRouteWithInts(mContext, OriginType.ORIGIN_BY_LiveList.getType(), 0);
                                    }

                                    @Override
                                    public void OnLeftClickListener() {
                                    }
                                });
                                messageDialog.build().show();
                            }
                        } else if (ErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code)) {
                            Navigator.openDefaultRoute(mContext);
                        }
                    }
                });
    }

    /**
     * 加载卡片列表
     */
    @SuppressLint("CheckResult")
    @Override
    public void loadCardList() {
        // Loads the full card list and decides between the empty state and a result display.
        // showCards runs first and showMagicCardMain runs last in every success case.
        AnchorFightingService.loadCardList()
                .map(ResponseTransformers.<MagicCardMainResp>dataTransformer())
                .subscribe(new SimpleObserver<MagicCardMainResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(MagicCardMainResp data) {
                        mView.showCards(data);
                        // A null list, or one with 0, 1 or 2 cards, goes straight to the empty
                        // state. Only lists with 3 or more cards are checked card by card.
                        if (data.getCard_list() != null && data.getCard_list().size() > 2) {
                            boolean collected = true;
                            for (int i = 0; i < data.getCard_list().size(); i++) {
                                // collected stays true only if every card's status equals the
                                // decoded value. One mismatch sets it false, and later cards
                                // cannot set it back. For example, with three cards where the
                                // second differs, showCardResult(data, -1) runs instead of
                                // showEmptyState.
                                if (!StringDecoder.decode("").equals(((MagicCardBean) data.getCard_list().get(i)).getStatus())) {
                                    collected = false;
                                }
                            }
                            if (collected) {
                                mView.showEmptyState();
                            } else {
                                mView.showCardResult(data, -1);
                            }
                        } else {
                            mView.showEmptyState();
                        }
                        // Called after either branch, so the main card info is shown both in the
                        // empty state and alongside a result.
                        mView.showMagicCardMain(data);
                    }


                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable error, String code, String errorMsg) {
                        // Every failure, whatever its code, shows the same fixed decoded message.
                        mView.showMessage(StringDecoder.decode(""));
                    }
                });
    }

    /**
     * 收集 / 领取卡片
     */
    @SuppressLint("CheckResult")
    @Override
    public void collectCard(int id, String card_type) {
        // Also called from RewardsCheckCallback after a reward is confirmed. There it receives the
        // drawCard game_id as id and the drawCard card_id as card_type.
        AnchorFightingService.collectCard(id, card_type)
                .map(ResponseTransformers.<MagicCardMainResp>dataTransformer())
                .subscribe(new SimpleObserver<MagicCardMainResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(MagicCardMainResp magicCardMainResp) {
                        mView.hideLoading();
                        // Hides loading before showing the result, with -1 as the position as in
                        // buyCard.
                        mView.showCardResult(magicCardMainResp, -1);
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }


                    @Override
                    public void handleException(Throwable error, String code, String errorMsg) {
                        // Failures show the same fixed decoded message as loadCardList, with no
                        // error-code branches.
                        mView.showMessage(StringDecoder.decode(""));
                    }

                });
    }

    /**
     * 抽卡操作
     */
    @Override
    @SuppressLint("CheckResult")
    public void drawCard(int game_id, String card_id, String position, int pos) {
        // position is sent to the service, while pos is only the view slot. game_id and card_id
        // become the callback's cardId and cardType, so a confirmed reward later calls
        // collectCard(game_id, card_id).
        AnchorFightingService.drawCard(game_id, card_id, position)
                .map(ResponseTransformers.<MagicCardMainResp>dataTransformer())
                .subscribe(new CardResultCallback(this, mView, mCompositeDisposable, pos, game_id, card_id));
    }
}
