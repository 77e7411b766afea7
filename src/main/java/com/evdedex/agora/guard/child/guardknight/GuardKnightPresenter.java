/*
 * Fetches the club tiers for the fragment and submits join requests through AnchorFightingService,
 * unwrapping each response with the data transformer before the result reaches the view. Each
 * observer is given the view and the presenter's composite disposable. A successful join does not
 * call the view directly; instead it posts a JoinLoveFansTeamEvent carrying the type, which the
 * fragment receives. A balance shortfall opens a dialog whose positive button routes elsewhere,
 * and any other join failure is toasted with the server message.
 */
package com.evdedex.agora.guard.child.guardknight;

import android.content.Context;
import android.view.Gravity;

import com.wellanix.agora.bean.JoinClubBean;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.network.ErrorCode;
import com.welletec.base.utils.BrandText;
import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.event.JoinLoveFansTeamEvent;
import com.alrirel.usermanager.constant.OriginType;
import com.ixbelio.uikit.dialog.CommonDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuardKnightPresenter extends BaseMvpPresenter<GuardKnightView> implements GuardKnightPresenterContract {

    public GuardKnightPresenter(Context context, GuardKnightView view) {
        super(context, view);
    }


    @Override
    public void loadClubs(String type) {
        AnchorFightingService.getClubs(type)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<List<JoinClubBean>>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // A failed load only hides the loading view; showClubs is not called, so
                        // the lists keep their current contents.
                        GuardKnightPresenter.this.mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(List<JoinClubBean> data) {
                        // The list goes straight to showClubs, which reads its first element.
                        GuardKnightPresenter.this.mView.showClubs(data);
                    }
                });
    }

    @Override
    public void joinTeam(String clubId, int clubRankId, int prierId, final int type) {
        AnchorFightingService.joinClub(clubId, clubRankId,prierId)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<Void>(mView, mCompositeDisposable) {
                    // Returning false from this hook and the next opts out of the observer's own
                    // error toasts, leaving handleException to report join failures.
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // Only the balance error code gets the dialog; every other code falls
                        // through to a toast of the server message.
                        if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                            CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(GuardKnightPresenter.this.mContext);
                            dialogBuilder.setTitle(StringDecoder.decode(""));
                            dialogBuilder.setMessage(StringDecoder.decode("")
                                    + BrandText.getInstance().getUserUnit() + StringDecoder.decode(""));
                            dialogBuilder.setMessageGravity(Gravity.CENTER);
                            dialogBuilder.setPositiveText(StringDecoder.decode(""));
                            dialogBuilder.setNegativeText(StringDecoder.decode(""));
                            dialogBuilder.setDialogClickListener(new CommonDialog.DialogClickListener() {
                                @Override
                                public void onPosClick() {
                                    // Resolves a route and sets two int extras, the first to the
                                    // message origin type, then navigates using the presenter's
                                    // context.
                                    RouteBuilder builder = Router.getInstance()
                                            .resolve(StringDecoder.decode(""));
                                    builder.withInt(StringDecoder.decode(""),
                                            OriginType.ORIGIN_BY_MESSAGE.getType());
                                    builder.withInt(StringDecoder.decode(""), 0);
                                    builder.navigate(GuardKnightPresenter.this.mContext);
                                }

                                @Override
                                public void onNegClick() {
                                }
                            });
                            CommonDialog dialog = dialogBuilder.build();
                            dialog.show();
                        } else {
                            GuardKnightPresenter.this.mView.toastMessage(message);
                        }
                    }

                    @Override
                    public void handleResult(Void data) {
                        // Success is broadcast instead of returned, so any JoinLoveFansTeamEvent
                        // subscriber, including the fragment, can react; the event carries the
                        // type together with a true flag.
                        EventBus.getDefault().post(new JoinLoveFansTeamEvent(type, true));
                    }
                });
    }
}
