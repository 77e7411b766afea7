/*
 * Backs a gift panel that loads the gift list, picks the send button image from the user's role
 * and entry point, and either sends a gift or posts a gift request. Call init first: on first use
 * it reads mIsGoddess from the session, then calls getGiftList. The first successful load is
 * cached in mGiftListResp and renders the full list. Later loads only refresh the balance text and
 * level progress. sendRequestGift routes each send to sendGift or requestGift, and onDestroy
 * disposes only the latest gift list subscription.
 */
package com.velvonix.messagecenter.common.gift.send;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.welletec.base.network.NetworkErrorCode;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.api.MsgApi;
import com.velvonix.messagecenter.bean.resp.GiftListResp;
import com.velvonix.messagecenter.bean.resp.SendGiftResp;
import com.velvonix.messagecenter.common.ShowBalanceOutPop;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.constant.OriginType;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.ixbelio.uikit.dialog.CommonDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class SendRequestGiftPresenter extends BaseMvpPresenter<SendRequestGiftContract.View> implements SendRequestGiftContract.Presenter {

    /**
     * Cached gift list response; null means nothing has loaded yet, which decides whether the
     * loading view shows and whether a result renders the whole list or only refreshes balance and
     * level.
     */
    private GiftListResp mGiftListResp;
    /**
     * Each getGiftList call overwrites this, so onDestroy can cancel only the most recent list
     * request.
     */
    private Disposable mDisposableGetGiftList;
    /**
     * Read from the session only while no list is cached; later init calls reuse the stored value.
     */
    private boolean mIsGoddess;

    public SendRequestGiftPresenter(Context context, SendRequestGiftContract.View view) {
        super(context, view);
    }

    @Override
    public void getGiftList(boolean isFromLiveRoom) {
        // A refresh keeps the cached content on screen, so the full loading view appears only on
        // the first load.
        if (this.mGiftListResp == null) {
            this.mView.showInitLoadingView();
        }
        // A live room asks for list type 2; any other entry point asks for type 1.
        Observable<GiftListResp> call = MsgApi.getGiftInfoList(isFromLiveRoom ? 2 : 1).map(ResponseTransformers.dataTransformer());
        // Both toast switches are off, so load failures reach the user only through
        // showInitFailedView.
        SimpleObserver<GiftListResp> observer = new SimpleObserver<GiftListResp>(this.mView) {
            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public void handleResult(GiftListResp result) {
                // On a refresh the list itself is not redrawn, because init has already shown the
                // cached copy; only the balance text and level are updated.
                if (SendRequestGiftPresenter.this.mGiftListResp != null) {
                    SendRequestGiftPresenter.this.mGiftListResp = result;
                    SendRequestGiftPresenter.this.mView.showTextPrice(result.getBalance_text());
                    SendRequestGiftPresenter.this.mView.showLevel(result.getUser_current_exp(), result.getUser_level_exp(), result.getUser_grade());
                } else {
                    SendRequestGiftPresenter.this.mGiftListResp = result;
                    SendRequestGiftPresenter.this.mView.hideInitLoadingView();
                    SendRequestGiftPresenter.this.mView.showGiftListInfo(result);
                }
            }

            @Override
            public void handleException(Throwable e, String errorCode, String errorMessage) {
                // This runs on a refresh failure too, so the failed view can replace a list that
                // was already shown.
                SendRequestGiftPresenter.this.mView.showInitFailedView(errorMessage);
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }
        };
        call.subscribeWith(observer);
        // The cast works because subscribeWith subscribes this same SimpleObserver instance, which
        // is also a Disposable.
        this.mDisposableGetGiftList = (Disposable) observer;
    }

    @Override
    public void init(boolean isFromLiveRoom) {
        // Example: reopening from the message page with a cached list and mIsGoddess true sets the
        // request-style button, shows the cached list at once, then refreshes only balance and
        // level.
        if (this.mGiftListResp != null) {
            if (this.mIsGoddess && !isFromLiveRoom) {
                this.mView.setBtnSendImageRes(R.drawable.msgcenter_qiushang_gift_bt_selector);
            } else {
                this.mView.setBtnSendImageRes(R.drawable.msgcenter_send_gift_bt_selector);
            }
            this.mView.showGiftListInfo(this.mGiftListResp);
            getGiftList(isFromLiveRoom);
        } else {
            this.mIsGoddess = UserSessionManager.getInstance(this.mContext).isGoddess2();

            if (this.mIsGoddess && !isFromLiveRoom) {
                this.mView.setBtnSendImageRes(R.drawable.msgcenter_qiushang_gift_bt_selector);
            } else {
                this.mView.setBtnSendImageRes(R.drawable.msgcenter_send_gift_bt_selector);
            }
            getGiftList(isFromLiveRoom);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mDisposableGetGiftList != null && !this.mDisposableGetGiftList.isDisposed()) {
            this.mDisposableGetGiftList.dispose();
        }
    }

    ShowBalanceOutPop mSShowBalanceOutPop;

    /**
     * Shows the loading view and posts the request; the server message is toasted for every
     * response. onError hides the loading view without a message, and the subscription is not
     * stored.
     */
    public void requestGift(int anchorId, String requestType, String garner_id) {
        this.mView.showLoadingView();
        MsgApi.postRequestGift(anchorId, requestType, garner_id)
                .subscribe(new Observer<BaseNewRespBean>() {

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean resp) {
                        mView.toastMessage(resp.getMessage());
                        // Only code 200 hides the loading view and closes the page; any other code
                        // leaves the page open.
                        if (resp.getCode() == 200) {
                            mView.hideLoadingView();
                            mView.closeCurrPage();
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void sendRequestGift(int id, int giftNum, String avatar, String giftinfo, boolean fromLive) {
        // Example: fromLive true always sends; fromLive false with mIsGoddess true requests;
        // otherwise sends.
        if (fromLive) {
            sendGift(id, giftNum, avatar, giftinfo, fromLive);
        } else if (mIsGoddess) {
            // Goddess users request the gift instead of sending it
            requestGift(giftNum, avatar, giftinfo);
        } else {
            sendGift(id, giftNum, avatar, giftinfo, fromLive);
        }
    }

    /**
     * Posts the gift; on success the view's list is updated, and on failure the page's reaction
     * depends on the error code.
     */
    public void sendGift(int id, int giftNum, String avatar, String giftinfo, boolean fromLive) {
        Observable<SendGiftResp> call = MsgApi.postSendGift(id, giftNum, avatar, giftinfo, fromLive).map(ResponseTransformers.dataTransformer());
        SimpleObserver<SendGiftResp> observer = new SimpleObserver<SendGiftResp>(this.mView) {
            @Override
            public boolean isToastCommError() {
                return super.isToastCommError();
            }

            @Override
            public void handleResult(SendGiftResp sendGiftResp) {
                mView.updateList(sendGiftResp);
                mView.toastMessage(StringDecoder.decode(""));
            }

            @Override
            public boolean isToastBusinessError() {
                // Business errors are not toasted here; each known code gets its own handling
                // below.
                return false;
            }

            @Override
            public void handleException(Throwable e, String errorCode, String errorMessage) {
                // A short balance builds a recharge dialog only when the server sent a message;
                // the page closes in either case.
                if (NetworkErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(errorCode)) {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(mContext);
                        builder.setTitle(StringDecoder.decode(""));
                        builder.setMessage(StringDecoder.decode("") + BrandText.getInstance().getUserUnit() + StringDecoder.decode(""));
                        builder.setMessageGravity(Gravity.CENTER);
                        builder.setPosText(StringDecoder.decode(""));
                        builder.setNegText(StringDecoder.decode(""));
                        builder.setClickListener(new CommonDialog.DialogClickListener() {
                            @Override
                            public void onPosClick() {
                                RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                                // The recharge page is told whether the purchase started from the
                                // live list or from messages.
                                routeBuilder.withString(StringDecoder.decode(""), String.valueOf(fromLive ? OriginType.ORIGIN_BY_LiveList.getType() : OriginType.ORIGIN_BY_MESSAGE.getType()));
                                routeBuilder.withInt(StringDecoder.decode(""), 0);
                                routeBuilder.navigate(mContext);
                            }

                            @Override
                            public void onNegClick() {
                            }
                        });
                        builder.build().show();
                    }
                    mView.closeCurrPage();
                } else if (NetworkErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(errorCode)) {
                    // A first-recharge error opens another page but leaves this one open.
                    Router.getInstance().resolve(StringDecoder.decode("")).navigate(mContext);
                } else if (NetworkErrorCode.NETWORK_ERROR_REFUSED.getType().equals(errorCode)) {
                    // Refused: the page stays open
                } else if (NetworkErrorCode.NETWORK_ERROR_SHOW_MSG.getType().equals(errorCode)) {
                    // The server's message is shown as is, and the page stays open.
                    mView.showToastMessage(errorMessage);
                } else {
                    // Any unrecognized error code closes the page.
                    mView.closeCurrPage();
                }

            }

        };
        call.subscribeWith(observer);
        Disposable mApiCallback = (Disposable) observer;
    }

}
