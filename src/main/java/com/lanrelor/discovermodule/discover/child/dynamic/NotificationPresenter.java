/*
 * Loads pages of dynamics from DiscoverApi.fetchAllDynamics and maps each outcome to the view
 * callbacks. init and refreshData both restart at page 1 and replace the list, while getMoreData
 * advances page and appends. listGeneration is bumped on every restart and captured by every
 * load-more request, so a next-page result that arrives after a restart is dropped instead of
 * being appended to the new list. Each subscription is handed mCompositeDisposable through
 * SimpleObserver.
 */
package com.lanrelor.discovermodule.discover.child.dynamic;

import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.lanrelor.discovermodule.api.DiscoverApi;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;

import java.util.ArrayList;
import java.util.List;

public class NotificationPresenter extends BaseMvpPresenter<DynamicListView> implements DynamicListPresenterContract {

    /**
     * Last requested page: 1 after init or refresh; getMoreData raises it before fetching and
     * lowers it again on a failure.
     */
    private long page;

    /**
     * Counts list restarts; load-more callbacks compare their captured copy with it to tell that
     * the list was replaced meanwhile.
     */
    private int listGeneration;


    public NotificationPresenter(Context context, DynamicListView view) {
        super(context, view);
    }

    @Override
    public void getMoreData() {
        // Example: after init page is 1, so this requests 2; if that fails page drops back to 1
        // and the retry asks for 2 again.
        ++page;
        final int generation = listGeneration;

        DiscoverApi.fetchAllDynamics(page)
                .map(ResponseTransformers.<List<GetUserDynamicDataRespBean.UserDynamicData>>dataTransformer())
                .subscribeWith(new SimpleObserver<List<GetUserDynamicDataRespBean.UserDynamicData>>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<GetUserDynamicDataRespBean.UserDynamicData> data) {
                        // A stale result only resets the footer; page was already set back to 1 by
                        // the restart.
                        if (generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        mView.finishRefresh();

                        // A null or empty page ends load-more; the cast relies on the transformer
                        // producing an ArrayList.
                        if (data != null && !data.isEmpty()) {
                            mView.showLoadMoreComplete();
                            mView.showByAddMoreList((ArrayList<GetUserDynamicDataRespBean.UserDynamicData>)data);
                        } else {
                            mView.showLoadMoreEnd();
                        }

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
                    public void handleException(Throwable e, String code, String tip) {
                        // A stale failure leaves page alone, since the restart already reset it.
                        if (generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        mView.showLoadMoreFailed();
                        --page;
                    }

                });
    }

    @Override
    public void init() {
        page = 1;
        // Bumping the generation makes any load-more still in flight stale.
        listGeneration++;

        mView.showInitLoadingView();

        DiscoverApi.fetchAllDynamics(page)
                .map(ResponseTransformers.<List<GetUserDynamicDataRespBean.UserDynamicData>>dataTransformer())
                .subscribeWith(new SimpleObserver<List<GetUserDynamicDataRespBean.UserDynamicData>>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<GetUserDynamicDataRespBean.UserDynamicData> data) {
                        mView.hideInitLoadingView();

                        if (data != null && !data.isEmpty()) {
                            mView.showList((ArrayList<GetUserDynamicDataRespBean.UserDynamicData>)data);
                        } else {
                            mView.showDataEmpty();
                        }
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
                    public void handleException(Throwable e, String code, String tip) {
                        // tip goes on the error overlay, whose retry calls init again.
                        mView.showInitFailedView(tip);
                    }
                });
    }

    @Override
    public void refreshData() {
        // Same reset as init, but the pull indicator takes the place of the overlay.
        page = 1;
        listGeneration++;

        DiscoverApi.fetchAllDynamics(page)
                .map(ResponseTransformers.<List<GetUserDynamicDataRespBean.UserDynamicData>>dataTransformer())
                .subscribeWith(new SimpleObserver<List<GetUserDynamicDataRespBean.UserDynamicData>>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<GetUserDynamicDataRespBean.UserDynamicData> data) {
                        // Success and failure both stop the indicator; a failure keeps the current
                        // list and shows nothing else.
                        mView.finishRefresh();
                        if (data != null && !data.isEmpty()) {
                            mView.showList((ArrayList<GetUserDynamicDataRespBean.UserDynamicData>)data);
                        } else {
                            mView.showDataEmpty();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String tip) {
                        mView.finishRefresh();
                    }
                });
    }
}
