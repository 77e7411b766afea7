/*
 * Runs the pre-call check for a one-to-one call. It shows loading, asks AnchorFightingService with
 * the chat mode and user id, and lets a SimpleObserver handle the outcome. Both a result and an
 * error hide loading first and then lead to exactly one outcome: the recharge dialog, the goddess
 * dialog, the route to the call page, the default route, or just closing this page.
 */
package com.evdedex.agora.business.p2p.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alrirel.usermanager.constant.OriginType;
import com.dralefen.StringDecoder;
import com.evdedex.Navigator;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.network.NetworkErrorCode;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.wellanix.agora.bean.CheckCanAvChatResBean;
import com.wellanix.agora.live.api.AnchorFightingService;

/**
 * Prepares an outgoing one-to-one call: checks with the server that it can start, then opens the
 * call page; a short balance offers recharge, a busy goddess offers others.
 */
public class P2PAVChatPresenterImpl extends BaseMvpPresenter<P2PAVChatView> implements P2PAVChatPresenter {

    public P2PAVChatPresenterImpl(Context context, P2PAVChatView view) {
        super(context, view);
    }

    @Override
    public void checkCanAvChat(final int sessionType, final int userId, final int chatMode, final int price,
                               String avatarUrl, String nickname) {
        mView.showLoadingView();
        // chatMode is sent as a string. The map with dataTransformer turns the response wrapper
        // into the CheckCanAvChatResBean that handleResult receives.
        AnchorFightingService.checkCanAvChat(String.valueOf(chatMode), userId, StringDecoder.decode(""))
                .map(ResponseTransformers.<CheckCanAvChatResBean>dataTransformer())
                .subscribeWith(new SimpleObserver<CheckCanAvChatResBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(CheckCanAvChatResBean result) {
                        mView.hideLoadingView();
                        // Checked in this order, so any balance tip wins over a goddess list: a
                        // response carrying both opens only the recharge dialog with the caller's
                        // price.
                        if (!TextUtils.isEmpty(result.getBalance_tips())) {
                            mView.showCallDialog(OriginType.ORIGIN_BY_MESSAGE, price);
                        } else if (result.getGoddess_list() != null && !result.getGoddess_list().isEmpty()) {
                            mView.showGoddessDialog(result.getGoddess_tips(), result.getGoddess_list());
                        } else {
                            // Neither case applies, so the call may start. The route gets
                            // chatMode, sessionType and userId as ints, and this page closes once
                            // navigation has been started.
                            RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                            builder.withInt(StringDecoder.decode(""), chatMode);
                            builder.withInt(StringDecoder.decode(""), sessionType);
                            builder.withInt(StringDecoder.decode(""), userId);
                            builder.navigate(mContext);
                            mView.closeCurrPage();
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String errorCode, String errorMsg) {
                        mView.hideLoadingView();
                        // The error code string picks the branch. The balance-not-enough code
                        // gives the same recharge dialog as a balance tip, first-recharge opens
                        // the default route and closes the page, and any other code just closes
                        // the page.
                        if (NetworkErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(errorCode)) {
                            mView.showCallDialog(OriginType.ORIGIN_BY_MESSAGE, price);
                        } else if (NetworkErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(errorCode)) {
                            Navigator.openDefaultRoute(mContext);
                            mView.closeCurrPage();
                        } else {
                            mView.closeCurrPage();
                        }
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return true;
                    }
                });
    }
}
