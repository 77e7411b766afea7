/*
 * Runs the fans page's two network calls through AnchorFightingService, mapping each response with
 * dataTransformer and subscribing with observers given the view and the base class's composite
 * disposable. A loaded list goes straight to the view. A successful join shows a toast and posts a
 * JoinLoveFansTeamEvent with type 1 on the default EventBus, which both LoveFansFragment and
 * JoinTeamFragment subscribe to. Failures hide the loading view; a failed join then shows either a
 * recharge dialog, when the error code marks insufficient balance, or the server message as a
 * toast.
 */
package com.evdedex.agora.guard.child.lovefans;

import android.content.Context;
import android.view.Gravity;

import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.JoinClubBean;
import com.dralefen.StringDecoder;
import com.welletec.base.utils.BrandText;
import com.welletec.base.error.ErrorCode;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.constant.OriginType;
import com.alrirel.usermanager.event.JoinLoveFansTeamEvent;
import com.ixbelio.uikit.dialog.CommonDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoveFansPresenterImpl extends BaseMvpPresenter<LoveFansView> implements LoveFansPresenter {
    public LoveFansPresenterImpl(Context context, LoveFansView view) {
        super(context, view);
    }

    @Override
    public void loadJoinClubs(String clubId) {
        AnchorFightingService.getJoinClubs(clubId)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<List<JoinClubBean>>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<JoinClubBean> list) {
                        // The list is passed on unchanged; the view reads its first element
                        // without checking size.
                        mView.showJoinClubs(list);
                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {
                            // Only the loading view is hidden here; any error message comes from
                            // the observer's default handling.
                            mView.hideLoadingView();
                    }
                });
    }


    @Override
    public void joinLoveFansTeam(String clubId,
                                 int joinClubId,
                                 int priceMonthId) {
        AnchorFightingService.joinFansTeam(clubId,joinClubId,priceMonthId)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<Void>(mView, mCompositeDisposable) {
                    // Both toast hooks return false so that messaging for a failed join is left to
                    // handleException below.
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleResult(Void aVoid) {
                        mView.toastMessage(StringDecoder.decode(""));
                        // Type 1 is positive, so LoveFansFragment hides its join button and
                        // JoinTeamFragment may move to index 1.
                        EventBus.getDefault().post(new JoinLoveFansTeamEvent(1, true));
                    }

                    @Override
                    public void handleException(Throwable t, String code, String msg) {
                            mView.hideLoadingView();
                        // 余额不足时弹窗引导，否则直接提示错误信息
                        if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(mContext);
                            builder.setTitle(StringDecoder.decode(""));
                            builder.setMessage(StringDecoder.decode("") + BrandText.getInstance().getUserUnit() + StringDecoder.decode(""));
                            builder.setGravity(Gravity.CENTER);
                            builder.setPosText(StringDecoder.decode(""));
                            builder.setNegText(StringDecoder.decode(""));
                            builder.setClickListener(new CommonDialog.DialogClickListener() {
                                @Override
                                public void onPosClick() {
                                    // The positive button resolves a route, adds two int extras,
                                    // an origin type and 0, and navigates using the presenter's
                                    // context.
                                    RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                                    routeBuilder.withInt(StringDecoder.decode(""), OriginType.ORIGIN_BY_MESSAGE.getType());
                                    routeBuilder.withInt(StringDecoder.decode(""), 0);
                                    routeBuilder.navigate(mContext);
                                }

                                @Override
                                public void onNegClick() {

                                }
                            });
                            builder.build().show();
                        } else {
                            // For other errors the server-provided message is shown as is.
                            mView.toastMessage(msg);
                        }
                    }
                });
    }

}
