/*
 * Drives the personal-center screen by subscribing to UserInfoApi requests and pushing each result
 * into the PersonalCenterView held in mView. loadUserInfo must run first: it stores the user id
 * that refreshData reuses, and its first success sets the flag that lets onResume refresh. The
 * user-info calls map responses through ResponseTransformers.dataTransformer into SimpleObserver
 * or BaseObserver callbacks. The action methods subscribe with plain Observers instead, so errors
 * reach only empty onError bodies and the view changes only when a response arrives.
 */
package com.garlelix.userinfo.business.personalcenter.view;

import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.presenter.callback.BaseObserver;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.BaseRespBean;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.ContributionListRespBean;
import com.garlelix.userinfo.business.personalcenter.bean.UserInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class PersonalCenterPresenter extends BaseMvpPresenter<PersonalCenterView> implements PersonalCenterPresenterApi {

    /**
     * Set by loadUserInfo and read by refreshData, so it stays null until loadUserInfo has been
     * called.
     */
    private String userId;

    /**
     * Becomes true only in loadUserInfo's success callback and is never reset here, so onResume
     * refreshes only after one initial load has succeeded.
     */
    private boolean isInitLoaded;

    public PersonalCenterPresenter(Context context, PersonalCenterView personalCenterView) {
        super(context, personalCenterView);
    }


    @Override
    public void updateNickname(String content) {
        // Passes content to UserInfoApi.blockUserByType; onSubscribe, onError and onComplete are
        // empty, so a failed request leaves the view unchanged.
        UserInfoApi.blockUserByType(content).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                // Only a response code of 200 shows the server message; any other code is ignored
                // silently.
                if (baseRespBean.getCode() == 200) { //请求服务器成功
                    mView.toastMessage(baseRespBean.getMessage());
                }
            }

            @Override
            public void onError(@NotNull Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }



    @Override
    public void updateSignature(String content) {
        // Same flow as updateNickname, but the content goes to UserInfoApi.unblockUser.
        UserInfoApi.unblockUser(content).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                if (baseRespBean.getCode() == 200) { //请求服务器成功
                    mView.toastMessage(baseRespBean.getMessage());
                }
            }

            @Override
            public void onError(@NotNull Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void loadContributionList(String userId) {

        // The page argument is fixed at 1 and the third argument is a decoded constant; the result
        // is unwrapped by dataTransformer before it reaches showContributionList, and
        // handleException is empty, so failures change nothing on screen.
        UserInfoApi.getContributionList(1, userId,StringDecoder.decode(""))
                .map(ResponseTransformers.<ContributionListRespBean>dataTransformer())
                .subscribe(new BaseObserver<ContributionListRespBean>(mView) {
                    @Override
                    public void handleResult(ContributionListRespBean contributionListRespBean) {
                        mView.showContributionList(contributionListRespBean);
                    }

                    @Override
                    public void handleException(Throwable e, String code,String message) {

                    }
                });
    }



    @Override
    public void onResume() {
        // Guarding on isInitLoaded means a resume before the first successful load never starts a
        // refresh, which also keeps refreshData from running while userId is still null.
        if (isInitLoaded){
            refreshData();
        }
    }

    @Override
    public void refreshData() {
         // Reuses the id stored by loadUserInfo; finishRefresh is called on both the success and
         // failure paths, so the refresh state always ends whichever way the request goes.
         UserInfoApi.getHomePageUserInfo(userId)
                .map(ResponseTransformers.<UserInfo>dataTransformer())
                .subscribe(new SimpleObserver<UserInfo>(mView) {
                    @Override
                    public void handleResult(UserInfo userInfo) {
                        mView.finishRefresh();
                        mView.showUserInfo(userInfo);
                    }

                    @Override
                    public void handleException(Throwable e, String code,String message) {
                        mView.finishRefresh();
                    }

                    // Both toast flags answer false here, so in this observer the only reaction to
                    // a failure is finishRefresh.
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
    public void updateUserField(int type, String value) {
        // Sends type and value to UserInfoApi.deleteItemById; unlike the other actions, onNext
        // toasts the message for every response without checking its code.
        UserInfoApi
                .deleteItemById(type, value)
                .subscribe(new Observer<BaseNewRespBean<Void>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseNewRespBean<Void> baseNewRespBean) {
                mView.toastMessage(baseNewRespBean.getMessage());
            }

            @Override
            public void onError(@NotNull Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void enableNotification(String password) {
        // Sends password to UserInfoApi.changePassword; only a 200 response toasts and sets the
        // notification state to true, so any other code leaves the previous state on screen.
        UserInfoApi.changePassword(password).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseRespBean baseNewRespBean) {
                if (baseNewRespBean.getCode() == 200) {
                    mView.toastMessage(baseNewRespBean.getMessage());
                    mView.setNotificationEnabled(true);
                }
            }

            @Override
            public void onError(@NotNull Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void disableNotification(String password) {
        // Mirror of enableNotification using UserInfoApi.submitGuardData; a 200 response sets the
        // notification state to false.
        UserInfoApi.submitGuardData(password).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseRespBean baseNewRespBean) {
                if (baseNewRespBean.getCode() == 200) {
                    mView.toastMessage(baseNewRespBean.getMessage());
                    mView.setNotificationEnabled(false);
                }
            }

            @Override
            public void onError(@NotNull Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void loadUserInfo(String userId) {
        // Stored before the request so that refreshData can reuse it later, even if this first
        // load fails.
        this.userId = userId;
        mView.showInitLoadingView();

        UserInfoApi.getHomePageUserInfo(userId).map(
                ResponseTransformers.<UserInfo>dataTransformer()).subscribe(
                new SimpleObserver<UserInfo>(mView) {
                    @Override
                    public void handleResult(UserInfo userInfo) {
                        // Set before showUserInfo so that any later onResume refreshes with the
                        // stored id.
                        isInitLoaded = true;
                        mView.showUserInfo(userInfo);
                        mView.hideInitLoadingView();
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        // On failure the loading view is not hidden here and isInitLoaded stays
                        // false, so onResume will not refresh until a later loadUserInfo succeeds.
                        mView.showError(message);
                    }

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
}
