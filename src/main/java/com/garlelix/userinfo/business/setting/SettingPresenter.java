/*
 * Drives the settings screen: fetches the profile and update info through Rx API calls, pushes
 * results to SettingView, changes the contact setting on the server, and performs logout. It
 * registers on the default EventBus in its constructor and unregisters in onDestroy. A
 * RefreshSettingDataEvent only sets a flag, and the reload itself waits for the next onResume.
 * Logout clears session and network credentials before finishing every activity and starting a
 * route in a new task.
 */
package com.garlelix.userinfo.business.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;
import com.app.base.CommentApi;
import com.welletec.base.bean.UpdateAppInfoRespBean;
import com.welletec.base.mvp.ActivityStack;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.net.rx.RxTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.calvelix.network.NetworkClient;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.event.LoginOutEvent;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.UserDataBean;
import com.garlelix.userinfo.event.RefreshSettingDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingPresenter extends BaseMvpPresenter<SettingView> implements SettingContract {

    /**
     * Set by the event and cleared in onResume, so any number of events between two resumes causes
     * a single reload.
     */
    private boolean needRefresh = false;

    public SettingPresenter(Context context, SettingView view) {
        super(context, view);
        // This registration must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadUserData() {
        UserInfoApi.getUserData().map(RxTransformers.dataTransformer())
                .subscribe(new SimpleObserver<UserDataBean>(mView) {
                    @Override
                    public void handleResult(UserDataBean data) {
                        // A null payload is ignored, and errors are swallowed too, so the view
                        // keeps what it last showed.
                        if (data == null)
                            return;
                        mView.showUserData(data);
                    }

                    @Override
                    public void handleException(Throwable e, String errCode, String errMsg) {

                    }
                });
    }

    @Override
    public void logout() {
        // The local user is cleared and the logout event posted, then the token, cookie and user
        // key are blanked so later requests carry no credentials.
        UserSessionManager.getInstance(mContext).clearUser();
        EventBus.getDefault().post(new LoginOutEvent());
        NetworkClient.getInstance().setToken("");
        NetworkClient.getInstance().setCookie("");
        NetworkClient.getInstance().setUserKey("");

        // All stacked activities are finished, then the resolved route starts as the root of a
        // fresh task so Back cannot return to the old screens.
        ActivityStack.finishAll();
        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
        routeBuilder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        routeBuilder.navigate(mContext);

    }

    @SuppressLint("CheckResult")
    @Override
    public void checkVersion() {
        // The loading view shown here is hidden on every path: a result, a null result or an
        // error.
        mView.showLoadingView();
        CommentApi.getAppUpdate().map(RxTransformers.dataTransformer()).subscribe(new SimpleObserver<UpdateAppInfoRespBean>(mView) {

            @Override
            public void handleResult(final UpdateAppInfoRespBean data) {
                mView.hideLoadingView();
                if (data == null) {
                    mView.toastMessage(StringDecoder.decode(""));
                    return;
                }
                // The update screen opens only when the server flags a new version; otherwise a
                // toast is shown.
                if (data.isHaveNewVersion()) {
                    UserInfoNavigator.openAppUpdate(mContext, data);
                } else {
                    mView.toastMessage(StringDecoder.decode(""));
                }
            }

            @Override
            public void handleException(Throwable e, String errCode, String errMsg) {
                mView.hideLoadingView();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // The flag is reset before loading, so an event that arrives during the load triggers
        // another refresh at the next resume.
        if (needRefresh) {
            needRefresh = false;
            loadUserData();
        }
    }

    /**
     * Delivered on the main thread, and it only marks the data as stale.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSettingDataEvent(RefreshSettingDataEvent event) {
        needRefresh = true;
    }

    @SuppressLint("CheckResult")
    @Override
    public void updateContactStatus(final boolean isOpen) {
        mView.showLoadingView();
        // Sends 1 for open and 2 for closed, for example 1 when isOpen is true. Unlike
        // loadUserData, this observer is also given mCompositeDisposable.
        UserInfoApi.sendFriendRequest(isOpen ? 1 : 2)
                .map(RxTransformers.newRespTransformer())
                .subscribe(new SimpleObserver<BaseNewRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseNewRespBean data) {
                        mView.hideLoadingView();
                        // The view is told only on success, so a failed request leaves the switch
                        // and the cached status unchanged.
                        mView.updateContactStatus(isOpen);
                    }

                    @Override
                    public void handleException(Throwable e, String errCode, String errMsg) {
                        mView.hideLoadingView();
                    }
                });
    }
}
