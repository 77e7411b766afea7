/*
 * Fetches the treasure lottery configuration and sends treasure draw requests through
 * AnchorFightingService, unwrapping each response with ResponseTransformers.dataTransformer and
 * reporting outcomes to GameTreasureView. Both requests subscribe with a SimpleObserver that is
 * given mView and mCompositeDisposable. Draw failures can open a balance popup or the default
 * route, depending on the error code.
 */
package com.evdedex.agora.business.p2p.game.GameTreasure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.wellanix.agora.bean.GameTreasureLotteryBean;
import com.wellanix.agora.bean.TreasureGiftBean;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.evdedex.Navigator;
import com.welletec.base.net.NetworkErrorCode;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.dralefen.StringDecoder;
import com.velvonix.messagecenter.common.ShowBalanceOutPop;
import com.alrirel.usermanager.constant.OriginType;

public class GameTreasurePresenter extends BaseMvpPresenter<GameTreasureView> implements GameTreasurePresenterContract {
    /**
     * Balance-shortage popup, built on the first insufficient-balance error and reused after that,
     * so later shows keep the message from that first error.
     */
    private ShowBalanceOutPop balanceOutPop;

    public GameTreasurePresenter(Context context, GameTreasureView view) {
        super(context, view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadLotteryInfo() {
        // This loading indicator is hidden only in handleResult; the error path reports through
        // showLotteryError instead.
        mView.showInitLoading();
        AnchorFightingService.getTreasureLottery().map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<GameTreasureLotteryBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        GameTreasurePresenter.this.mView.showLotteryError(StringDecoder.decode(""));
                    }

                    @Override
                    public void handleResult(GameTreasureLotteryBean bean) {
                        // Only a config status of 1 displays the lottery; any other value toasts
                        // and closes the page, and the init loading is hidden in both cases.
                        if (bean.getConfig().getStatus() != 1) {
                            GameTreasurePresenter.this.mView.toastMessage(StringDecoder.decode(""));
                            GameTreasurePresenter.this.mView.closeCurrPage();
                        } else {
                            GameTreasurePresenter.this.mView.showLotteryInfo(bean);
                        }
                        GameTreasurePresenter.this.mView.hideInitLoading();
                    }

                    // Both toast hooks return false, so a load failure is reported only through
                    // showLotteryError.
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    @Override
    public void drawTreasure(int treasureId,int groupId, String gameId, int count,int position) {
        AnchorFightingService.drawTreasure(treasureId,groupId, gameId, count)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<TreasureGiftBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // Draw loading is hidden on every failure before the code is checked;
                        // handleResult does not hide it.
                        GameTreasurePresenter.this.mView.hideDrawLoading();
                        // A balance-shortage code with a non-empty message shows the popup, and a
                        // first-recharge code opens the default route; other codes get nothing
                        // extra here beyond the observer's toast hooks.
                        if (NetworkErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                            if (!TextUtils.isEmpty(message)) {
                                if (balanceOutPop == null) {
                                    balanceOutPop = new ShowBalanceOutPop(GameTreasurePresenter.this.mContext, message, OriginType.ORIGIN_BY_LiveList.getType(), 0);
                                }
                                balanceOutPop.show();
                            }
                        } else if (NetworkErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code)) {//首充
                            Navigator.openDefaultRoute(GameTreasurePresenter.this.mContext);
                        }
                    }

                    @Override
                    public boolean isToastCommError() {
                        // Defers to the base observer, unlike isToastBusinessError below, which
                        // suppresses business-error toasts.
                        return super.isToastCommError();
                    }

                    @Override
                    public void handleResult(TreasureGiftBean bean) {
                        // The caller's position is passed back unchanged with the gift.
                        GameTreasurePresenter.this.mView.showGiftResult(position,bean);
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }
}
