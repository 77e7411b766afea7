/*
 * Fetches a user's live rooms page by page through LiveRoomApi and reports each outcome to
 * AppendView. page holds the last page requested. listGeneration counts list resets: loadFirstPage
 * and refreshList set page to 1 and raise it. loadNextPage records the generation it started
 * under, so a reset that happens while it waits makes its result be dropped. loadFirstPage and
 * loadNextPage turn off error toasts and show failures through the view instead.
 */
package com.meldenex.livemodule.business.livelist.child.append;

import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.BaseObserver;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.meldenex.livemodule.api.LiveRoomApi;
import com.meldenex.livemodule.bean.GetLiveRoomInfoRespBean;
import com.meldenex.livemodule.bean.GetLiveRoomInfoRespBean.LiveRoomInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AppendPresenterImpl extends BaseMvpPresenter<AppendView> implements AppendPresenter {

    /**
     * 当前加载的页数
     */
    private long page;

    private int listGeneration;

    public AppendPresenterImpl(Context context, AppendView view) {
        super(context, view);
    }

    @Override
    public void loadFirstPage(String userId) {
        page = 1;
        listGeneration++;
        mView.showInitLoadingView();
        LiveRoomApi.getUserLiveRooms(page, userId).map(ResponseTransformers.baseRespTransformer()).subscribe(new BaseObserver<GetLiveRoomInfoRespBean>(mView) {
            @Override
            public void handleResult(GetLiveRoomInfoRespBean bean) {
                // Ends any pull-to-refresh that was started while this first load was running.
                mView.finishRefresh();
                mView.hideInitLoadingView();
                List<LiveRoomInfoBean> list = bean.getData();
                // The list is passed even when null or empty so old rows are cleared before the
                // empty state is shown.
                mView.showList((ArrayList<LiveRoomInfoBean>) list);
                if (list == null || list.isEmpty()) {
                    mView.showDataEmpty();
                }
            }

            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                // The loading view stays up and switches to an error with a retry button.
                mView.showInitFailedView(msg);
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

    @Override
    public void loadNextPage(String userId) {
        page++;
        final int generation = listGeneration;
        LiveRoomApi.getUserLiveRooms(page, userId).map(ResponseTransformers.baseRespTransformer()).subscribe(new BaseObserver<GetLiveRoomInfoRespBean>(mView) {
            @Override
            public void handleResult(GetLiveRoomInfoRespBean bean) {
                // Example: a load of page 2 starts under generation 1, then the user refreshes, so
                // the generation becomes 2 and page resets to 1; when the old page-2 reply arrives
                // it is dropped, and only the adapter's load-more state is released so scrolling
                // can trigger it again.
                if (generation != listGeneration) {
                    mView.showLoadMoreComplete();
                    return;
                }
                mView.finishRefresh();
                List<LiveRoomInfoBean> list = bean.getData();
                // An empty page means the server has no more rooms, so load-more is switched off.
                if (list == null || list.isEmpty()) {
                    mView.showLoadMoreEnd();
                } else {
                    mView.showLoadMoreComplete();
                    mView.showByAddMoreList((ArrayList<LiveRoomInfoBean>) list);
                }
            }

            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                if (generation != listGeneration) {
                    mView.showLoadMoreComplete();
                    return;
                }
                mView.showLoadMoreFailed();
                page--;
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

    @Override
    public void refreshList(String userId) {
        page = 1;
        listGeneration++;
        // No full-screen loader here, since the pull header already shows progress; on failure
        // only the spinner is stopped and the current rows stay.
        LiveRoomApi.getUserLiveRooms(page, userId).map(ResponseTransformers.baseRespTransformer()).subscribe(new BaseObserver<GetLiveRoomInfoRespBean>(mView) {
            @Override
            public void handleResult(GetLiveRoomInfoRespBean bean) {
                mView.finishRefresh();
                List<LiveRoomInfoBean> list = bean.getData();
                mView.showList((ArrayList<LiveRoomInfoBean>) list);
                if (list == null || list.isEmpty()) {
                    mView.showDataEmpty();
                } else {
                    // Hides the loading view once rows arrive, such as when a refresh follows an
                    // earlier error or empty screen.
                    mView.hideInitLoadingView();
                }
            }

            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                mView.finishRefresh();
            }
        });
    }
}
