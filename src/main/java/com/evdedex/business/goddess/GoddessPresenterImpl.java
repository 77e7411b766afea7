/*
 * Drives the invite page and the call check for a GoddessView through AnchorFightingService
 * requests, unwrapping each response with ResponseTransformers and reporting to the view through a
 * SimpleObserver. Each request shows the loading view first and hides it on success or failure.
 * Only loadInviteInfo keeps its subscription, so a repeated load drops the earlier one.
 * checkCanAvChat reads the inviting user's id from the cached NIM user info before asking the
 * server, and on approval hands off to openChatRouter, which navigates to the chat route and
 * closes the page.
 */
package com.evdedex.business.goddess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.evdedex.Navigator;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.CheckCanAvChatResBean;
import com.wellanix.agora.bean.GetToInviteInfoRespBean;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.network.NetworkErrorCode;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.constant.OriginType;

import java.util.Map;

import io.reactivex.disposables.Disposable;

public class GoddessPresenterImpl extends BaseMvpPresenter<GoddessView> implements GoddessPresenter {

    /**
     * Holds the latest invite-info subscription, so a new load can dispose a request still in
     * flight and only the newest response reaches the view.
     */
    private Disposable inviteDisposable;

    public GoddessPresenterImpl(Context context, GoddessView view) {
        super(context, view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadInviteInfo(int inviteUid, String inviteCode) {
        if (inviteDisposable != null && !inviteDisposable.isDisposed()) {
            inviteDisposable.dispose();
        }
        mView.showLoadingView();
        // The cast relies on the observer returned by subscribeWith also being a Disposable.
        inviteDisposable = (Disposable) AnchorFightingService.getInviteInfo(inviteUid, inviteCode)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<GetToInviteInfoRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetToInviteInfoRespBean result) {
                        mView.hideLoadingView();
                        mView.showInviteInfo(result);
                    }

                    // Both toast flags are turned off for this request; the failure path added
                    // here only hides the loading view.
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable throwable, String errorCode, String errorMsg) {
                        mView.hideLoadingView();
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void confirmInvite(int inviteUid, String roomId,  String inviteCode) {
        mView.showLoadingView();
        // On success and on failure alike the page is closed, so the user leaves this page
        // whatever the server answers.
        AnchorFightingService.confirmInvite(inviteUid, roomId, inviteCode, StringDecoder.decode(UserSessionManager.getInstance(mContext).getUser().isGoddess() ? "" : "")).map(ResponseTransformers.dataTransformer()).subscribeWith(new SimpleObserver<Void>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(Void result) {
                mView.hideLoadingView();
                mView.closeCurrPage();
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public void handleException(Throwable throwable, String errorCode, String errorMsg) {
                mView.hideLoadingView();
                mView.closeCurrPage();
            }
        });
    }

    /**
     * Builds the chat route with the chat type, the fixed int 4, the call id, the peer's user id
     * and the room id, then navigates from mContext and closes the current page.
     */
    public void openChatRouter(int chatType, int userId, String roomId, String callId) {
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.withInt(StringDecoder.decode(""), chatType);
        builder.withInt(StringDecoder.decode(""), 4);
        builder.withString(StringDecoder.decode(""), callId);
        builder.withInt(StringDecoder.decode(""), userId);
        builder.withString(StringDecoder.decode(""), roomId);
        builder.navigate(mContext);
        mView.closeCurrPage();
    }
    /**
     * 检查能否开始视频
     */
    @SuppressLint("CheckResult")
    @Override
    public void checkCanAvChat(int chatType, String accountId, String roomId, String callId) {
        // The user info comes from the NIM cache for accountId; if it is missing, or its extension
        // map lacks the entry, the method returns before showing the loading view and sends no
        // request.
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(accountId);
        if (userInfo == null) {
            return;
        }
        Map<String, Object> map = userInfo.getExtensionMap();
        if (map == null || map.get(StringDecoder.decode("")) == null) {
            return;
        }
        // The cast unboxes the extension value, so the entry must be stored as an Integer or this
        // line throws.
        int inviteUserId = (int) map.get(StringDecoder.decode(""));
        mView.showLoadingView();
        AnchorFightingService.checkCanAvChat(String.valueOf(chatType), inviteUserId, callId)
                .map(ResponseTransformers.<CheckCanAvChatResBean>dataTransformer())
                .subscribeWith(new SimpleObserver<CheckCanAvChatResBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(CheckCanAvChatResBean result) {
                        mView.hideLoadingView();
                        // A null result only hides the loading view; the chat is not opened and
                        // the page stays.
                        if (result == null) {
                            return;
                        }
                        // A non-empty balance tip takes priority over opening the chat: the
                        // recharge dialog is shown and the call does not start.
                        if (!TextUtils.isEmpty(result.getBalance_tips())) {
                            mView.showRechargeDialog(OriginType.ORIGIN_BY_MESSAGE, 0);
                            return;
                        }
                        openChatRouter(chatType, result.getUser_id(), roomId, callId);
                        mView.closeCurrPage();
                    }

                    @Override
                    public void handleException(Throwable throwable, String errorCode, String errorMsg) {
                        mView.hideLoadingView();
                        // Balance errors show the recharge dialog only when the server sent a
                        // message; the first-recharge code opens the default route instead, and
                        // every other error closes the page.
                        if (NetworkErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(errorCode)) {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                mView.showRechargeDialog(OriginType.ORIGIN_BY_MESSAGE, 0);
                            }
                        } else if (NetworkErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(errorCode)) {
                            Navigator.openDefaultRoute(mContext);
                        } else {
                            mView.closeCurrPage();
                        }
                    }

                    // Only business-error toasts are turned off here; the common-error flag keeps
                    // the observer's own setting.
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }
}
