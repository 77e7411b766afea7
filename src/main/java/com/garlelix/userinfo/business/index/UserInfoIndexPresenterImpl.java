/*
 * Loads the user's data as two chained requests, first the grade data and then the index data, and
 * pushes both to the view before building the list of function entries. init performs the first
 * load with a loading view and a failure view and sets hasLoaded on success. refreshData does
 * nothing until then. onResume calls it once 10 seconds have passed since the last successful
 * refresh or after a RefreshUserInfoEvent. The instance registers on EventBus when constructed and
 * unregisters in onDestroyView. setNoDisturb posts a status type and updates the view on success.
 */
package com.garlelix.userinfo.business.index;

import android.content.Context;

import com.app.base.AppInitManager;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.alrirel.usermanager.event.RefreshHintEvent;
import com.alrirel.usermanager.event.RefreshUserInfoEvent;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.UserInfoIndexData;
import com.gartatia.tool.LogUtil;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.business.index.function.FlaggedValue;
import com.garlelix.userinfo.business.index.function.FunctionType;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class UserInfoIndexPresenterImpl extends BaseMvpPresenter<UserInfoIndexView> implements UserInfoIndexPresenterContract {

    //记录是否已经加载过一次数据
    private boolean hasLoaded;
    //记录最后一次刷新时间
    private long lastRefreshTime;
    //收到刷新事件后，下一次resume的时候刷新数据
    private boolean needRefresh;
    /**
     * The same list object is cleared and refilled on every build and handed to showFunctions each
     * time, so the view always holds this single reference.
     */
    private List<FlaggedValue> functionList = new ArrayList<>();
    public UserInfoIndexPresenterImpl(Context context, UserInfoIndexView view) {
        super(context, view);
        // The subscription lasts until onDestroyView unregisters it, so the presenter keeps
        // receiving events until that method runs.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent event) {
        mView.hintWindow();
    }

    @Override
    public void init() {
        LogUtil.logVerbose(StringDecoder.decode(""));
        //加载数据
        mView.showInitLoadingView();
        // Toasts are switched off because a failure here is shown through showInitFailedView
        // instead.
        loadUserInfo(new SimpleObserver<UserInfoIndexData>(mView) {
            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public void handleResult(UserInfoIndexData data) {
                LogUtil.logVerbose(StringDecoder.decode(""));
                mView.hideInitLoadingView();
                mView.showUserInfo(data);
                //构建功能list
                buildFunctionList(data);
                // Only a successful first load sets this flag, so after a failed init, refreshData
                // keeps returning early until init is called again and succeeds.
                hasLoaded = true;
            }



            @Override
            public void handleException(Throwable ex, String code, String message) {
                LogUtil.logVerbose(StringDecoder.decode(""));
                mView.showInitFailedView(message);
            }
        });
    }

    @Override
    public void onResume() {
        LogUtil.logVerbose(StringDecoder.decode(""));
        //距上次刷新超过10s或收到刷新事件时才刷新，防止频繁刷新
        if (System.currentTimeMillis() - lastRefreshTime > 10 * 1000) {
            needRefresh = true;
        }
        if (needRefresh) {
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering after the parent teardown stops event handlers from reaching this
        // presenter once the view is torn down.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfoEvent(RefreshUserInfoEvent event) {
        needRefresh = true;
    }

    @Override
    public void refreshData() {
        // Without a completed first load there is nothing to refresh. needRefresh stays as it was,
        // so a later resume tries again.
        if (!hasLoaded) {
            return;
        }
        LogUtil.logVerbose(StringDecoder.decode(""));
        loadUserInfo(new SimpleObserver<UserInfoIndexData>(mView, mCompositeDisposable) {
            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public void handleResult(UserInfoIndexData data) {
                LogUtil.logVerbose(StringDecoder.decode(""));
                mView.showUserInfo(data);
                // Both values are reset only on success. A failed refresh leaves needRefresh true,
                // so the next resume retries at once, with no 10 second wait.
                needRefresh = false;
                lastRefreshTime = System.currentTimeMillis();
                buildFunctionList(data);
            }


            @Override
            public void handleException(Throwable ex, String code, String message) {
                // A refresh failure is only logged, and the view keeps showing the previous data.
                LogUtil.logVerbose(StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void setNoDisturb(boolean noDisturb) {
        mView.showLoadingView();
        final int type;
        // 2 is sent when no-disturb is turned on and 1 when it is turned off. On success the view
        // state is taken from this type, not from the response.
        if (noDisturb) {
            type = 2;
        } else {
            type = 1;
        }
        Observable<BaseNewRespBean> observale = UserInfoApi.fetchUserStatus(type)
                .map(ResponseTransformers.<BaseNewRespBean>newRespTransformer());
        observale.subscribe(new SimpleObserver<BaseNewRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(BaseNewRespBean data) {
                mView.hideLoadingView();
                mView.setNoDisturbState(type == 2);
                mView.toastMessage(data.getMessage());
            }


            @Override
            public void handleException(Throwable ex, String code, String message) {
                // On failure only the loading view is hidden, and the no-disturb state on screen
                // is left unchanged.
                mView.hideLoadingView();
            }
        });
    }

    /**
     * The order of the adds sets the display order. For example, user_roles 3 with audio_status
     * and video_status both 0 gets no VIP and no MYCALL entry but does get ANCHOR, while
     * user_roles 1 gets MYCALL, may get VIP, and gets no ANCHOR. Only WELFARE and SYSTEM can carry
     * a true flag.
     */
    private void buildFunctionList(UserInfoIndexData data) {
        functionList.clear();
        if (data.getUser_roles() != 3 && AppInitManager.getInstance().getAppInitData().isShowMinePrivateVip()) {
            functionList.add(new FlaggedValue(FunctionType.VIP, false));
        }
        if (data.getAudio_status() == 1 || data.getVideo_status() == 1 || data.getUser_roles() != 3) {
            functionList.add(new FlaggedValue(FunctionType.MYCALL, false));
        }
        functionList.add(new FlaggedValue(FunctionType.BAG, false));
        boolean welfareFlag = AppInitManager.getInstance().getAppInitData().getTip() == 1;
        functionList.add(new FlaggedValue(FunctionType.WELFARE, welfareFlag));
        if (data.getLive_status() == 1) {
            functionList.add(new FlaggedValue(FunctionType.OPENLIVE, false));
        }
        if (data.getUser_roles() != 1) {
            functionList.add(new FlaggedValue(FunctionType.ANCHOR, false));
        }
        functionList.add(new FlaggedValue(FunctionType.LEVEL, false));
        if (!AppInitManager.getInstance().isBeautyDisabled()) {
            functionList.add(new FlaggedValue(FunctionType.BEAUTY, false));
        }
        functionList.add(new FlaggedValue(FunctionType.PRIVILEGE, false));
        // is_disturb values 2 and 3 both select the highlighted icon.
        int resId = data.getIs_disturb() == 2 || data.getIs_disturb() == 3 ? R.mipmap.userinfo_star_icon_nodisturb_select : R.mipmap.userinfo_star_icon_nodisturb_unselect;
        // This writes the icon into the shared FunctionType.NODISTURB object, so every user of
        // that constant sees the change, and it must happen before the adapter binds the entry.
        FunctionType.NODISTURB.setResId(resId);
        functionList.add(new FlaggedValue(FunctionType.NODISTURB, false));
        functionList.add(new FlaggedValue(FunctionType.SERVICE, false));
        functionList.add(new FlaggedValue(FunctionType.FEEDBACK, false));
        functionList.add(new FlaggedValue(FunctionType.SYSTEM, AppInitManager.getInstance().isShowSystemRedPoint()));
        if (AppInitManager.getInstance().isDebugMode()) {
            functionList.add(new FlaggedValue(FunctionType.WEBVIEWTEST, false));
        }
        mView.showFunctions(functionList);
    }

    /**
     * Holds the observer of the latest loadUserInfo call, so that the next call can cancel it.
     */
    private Disposable disposable;

    private void loadUserInfo(SimpleObserver<UserInfoIndexData> observer) {
        // Cancelling the earlier load means that when init and refreshData overlap, only the
        // newest observer receives a result.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The grade data is decoded to UserGradeInfo and shown as a side step inside flatMap, and
        // only then is the index request made. If the first request fails, the second is never
        // sent, and the observer's handleException receives the error.
        Observable<BaseNewRespBean<UserInfoIndexData>> userInfoIndexObserable = UserInfoApi.getUserExtraData().map(ResponseTransformers.dataTransformer())
                .flatMap(new Function<UserGradeInfo, ObservableSource<BaseNewRespBean<UserInfoIndexData>>>() {
                    @Override
                    public ObservableSource<BaseNewRespBean<UserInfoIndexData>> apply(@NotNull UserGradeInfo userGradeInfo) throws Exception {
                        LogUtil.logVerbose(StringDecoder.decode(""));
                        mView.showUserGrade(userGradeInfo);
                        return UserInfoApi.getUserInfoIndex();
                    }
                });
        userInfoIndexObserable.map(ResponseTransformers.<UserInfoIndexData>dataTransformer()).subscribe(observer);
        // The cast requires SimpleObserver to implement Disposable; the observer itself serves as
        // the handle for cancelling.
        disposable = (Disposable) observer;
    }
}
