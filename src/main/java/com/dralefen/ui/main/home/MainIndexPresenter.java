/*
 * Drives the home page of the main screen. init fetches the bottom-tab setting, and only when that
 * succeeds does showIndex lay out the tabs and start the follow-up requests: app update, the
 * hello-goddess list, the recommendations and the user-info check in onPageReady. Every request is
 * added to mCompositeDisposable. Every request after the tab setting drops its errors through
 * ignoreError, so a failed pop-up request just shows nothing. handleDeepLink and closeNoDisturb
 * are separate requests the view triggers later.
 */
package com.dralefen.ui.main.home;

import android.content.Context;
import android.text.TextUtils;

import com.dralefen.common.util.DateFlagStore;
import com.dralefen.home.api.MainApiClient;
import com.dralefen.main.bean.HelloGoddessRespBean;
import com.dralefen.main.bean.MainIndexBottomTabSettingBean;
import com.dralefen.main.bean.WonderfulRecommendBean;
import com.app.base.CommunityApi;
import com.calvelix.network.NetworkClient;
import com.welletec.base.bean.UpdateAppInfoRespBean;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.UserInfoIndexData;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页：加载底部Tab配置，随后依次请求升级、问候女神、精彩推荐等弹框，上报位置，处理免打扰
 */
public class MainIndexPresenter extends BaseMvpPresenter<HomeView> implements HomePresenter {

    /**
     * Success code of BaseNewRespBean. Any other code counts as failure; for example, a 500 makes
     * init show the failure view with the server's message.
     */
    private static final int CODE_OK = 200;

    /**
     * Shared error consumer for requests whose failure needs no UI. Passing any error consumer
     * keeps RxJava from raising OnErrorNotImplementedException, and the view simply never receives
     * the pop-up.
     */
    private final Consumer<Throwable> ignoreError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
        }
    };

    public MainIndexPresenter(Context context, HomeView view) {
        super(context, view);
    }

    @Override
    public void init() {
        // The loading view is shown before the request. The success path hides it, while both
        // failure paths call showInitFailedView instead.
        mView.showInitLoadingView();
        mCompositeDisposable.add(MainApiClient.fetchIndexTabSetting().subscribe(
                new Consumer<BaseNewRespBean<MainIndexBottomTabSettingBean>>() {
                    @Override
                    public void accept(BaseNewRespBean<MainIndexBottomTabSettingBean> respBean) {
                        // A 200 with null data also counts as failure, since showIndex reads
                        // fields of the setting.
                        if (respBean.getCode() != CODE_OK || respBean.getData() == null) {
                            mView.showInitFailedView(respBean.getMessage());
                            return;
                        }
                        mView.hideInitLoadingView();
                        showIndex(respBean.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mView.showInitFailedView(throwable.getMessage());
                    }
                }));
    }

    /**
     * The tabs are shown first. The recharge check runs after the sign check, so when both fields
     * are 1, hideRefresh is the last call and wins over showRefresh.
     */
    private void showIndex(MainIndexBottomTabSettingBean setting) {
        mView.showBottomTab(setting.getApp_tabs());
        checkUpdate();
        // 保护模式提示每天一次
        if (DateFlagStore.hasFirstDateChanged(mContext)) {
            DateFlagStore.markFirstDate(mContext);
            mView.showEmptyView();
        }
        if (setting.getSign() != null && setting.getSign().getTip() == 1) {
            mView.showRefresh();
        }
        if (setting.getRecharge_package_lucky() == 1) {
            mView.hideRefresh();
        }
        // 问候女神每天一次
        if (DateFlagStore.hasSecondDateChanged(mContext)) {
            DateFlagStore.markSecondDate(mContext);
            fetchHelloGoddess();
        }
        fetchRecommend();
        onPageReady();
    }

    private void checkUpdate() {
        // Unlike the MainApiClient calls here, this request sets its own schedulers: it runs on
        // the io scheduler and its result is delivered on the main thread before mView is touched.
        mCompositeDisposable.add(NetworkClient.getInstance().create(CommunityApi.class).getAppUpdate()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseNewRespBean<UpdateAppInfoRespBean>>() {
                    @Override
                    public void accept(BaseNewRespBean<UpdateAppInfoRespBean> respBean) {
                        // The dialog needs all three conditions: code 200, data present and
                        // isHaveNewVersion true. Anything else, errors included, stays silent.
                        if (respBean.getCode() == CODE_OK && respBean.getData() != null && respBean.getData().isHaveNewVersion()) {
                            mView.showUpdateDialog(respBean.getData());
                        }
                    }
                }, ignoreError));
    }

    private void fetchHelloGoddess() {
        mCompositeDisposable.add(MainApiClient.fetchHelloGoddess().subscribe(new Consumer<BaseNewRespBean<HelloGoddessRespBean>>() {
            @Override
            public void accept(BaseNewRespBean<HelloGoddessRespBean> respBean) {
                if (respBean.getCode() == CODE_OK && respBean.getData() != null) {
                    // A null or empty list shows nothing, so the view never receives an empty
                    // greeting list.
                    List<HelloGoddessRespBean.DataBean> list = respBean.getData().getHello_goddess();
                    if (list != null && !list.isEmpty()) {
                        mView.showHelloGoddess(list);
                    }
                }
            }
        }, ignoreError));
    }

    private void fetchRecommend() {
        mCompositeDisposable.add(MainApiClient.fetchFocusList().subscribe(new Consumer<BaseNewRespBean<List<WonderfulRecommendBean>>>() {
            @Override
            public void accept(BaseNewRespBean<List<WonderfulRecommendBean>> respBean) {
                if (respBean.getCode() == CODE_OK && respBean.getData() != null && !respBean.getData().isEmpty()) {
                    mView.showWonderfulRecommend(respBean.getData());
                }
            }
        }, ignoreError));
    }

    /**
     * 刷新用户信息，免打扰开启时显示免打扰遮罩
     */
    @Override
    public void onPageReady() {
        // Only is_disturb values 2 and 3 lead to finishRefresh. Any other value, a non-200 code,
        // null data or an error leaves the view as it is.
        mCompositeDisposable.add(MainApiClient.fetchUserInfo().subscribe(new Consumer<BaseNewRespBean<UserInfoIndexData>>() {
            @Override
            public void accept(BaseNewRespBean<UserInfoIndexData> respBean) {
                if (respBean.getCode() == CODE_OK && respBean.getData() != null
                        && (respBean.getData().getIs_disturb() == 2 || respBean.getData().getIs_disturb() == 3)) {
                    mView.finishRefresh();
                }
            }
        }, ignoreError));
    }

    /**
     * 上报定位，data 为 "纬度,经度"
     */
    @Override
    public void handleDeepLink(String data) {
        // Null or empty data sends nothing. Any other string goes to updateLocation as it is, and
        // the reply is ignored.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        mCompositeDisposable.add(MainApiClient.updateLocation(data).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
            }
        }, ignoreError));
    }

    /**
     * 关闭免打扰（1 关闭，2 开启）
     */
    @Override
    public void closeNoDisturb() {
        // The view is told to close its do-not-disturb state only after a 200. On another code or
        // an error it stays as it was.
        mCompositeDisposable.add(MainApiClient.setUserCategory(1).subscribe(new Consumer<BaseNewRespBean>() {
            @Override
            public void accept(BaseNewRespBean respBean) {
                if (respBean.getCode() == CODE_OK) {
                    mView.closeNoDisturb();
                }
            }
        }, ignoreError));
    }
}
