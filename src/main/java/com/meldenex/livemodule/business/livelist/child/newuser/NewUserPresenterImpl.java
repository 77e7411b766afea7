/*
 * Fetches live-room pages from LiveRoomApi and drives the view from each reply. init and
 * refreshData both restart at page 1 and bump listGeneration. getMoreData moves page forward and
 * records the generation, so a page reply that lands after a reset is dropped rather than appended
 * to the new list. All three share page, and a failed page load steps it back so the same page is
 * asked for again.
 */
package com.meldenex.livemodule.business.livelist.child.newuser;

import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.BaseObserver;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.meldenex.livemodule.bean.GetLiveRoomInfoRespBean;
import com.meldenex.livemodule.bean.GetLiveRoomInfoRespBean.LiveRoomInfoBean;
import com.meldenex.livemodule.api.LiveRoomApi;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class NewUserPresenterImpl extends BaseMvpPresenter<NewUserView> implements NewUserPresenter {

    /**
     * Number of the last page requested, starting at 1.
     */
    private long page;

    /**
     * Goes up on each reset; a load-more reply counts only if this is unchanged since its request.
     */
    private int listGeneration;

    public NewUserPresenterImpl(Context context, NewUserView view) {
        super(context, view);
    }

    @Override
    public void init() {
        page = 1;
        listGeneration++;

        //显示加载初始化动画
        mView.showInitLoadingView();

        Observable info = LiveRoomApi.getLiveRoomInfo(page)
                .map(ResponseTransformers.baseRespTransformer());

        info.subscribe(new BaseObserver<GetLiveRoomInfoRespBean>(mView) {
            @Override
            public void handleResult(GetLiveRoomInfoRespBean result) {
                //隐藏加载初始化动画
                mView.hideInitLoadingView();

                List<LiveRoomInfoBean> userList = result.getData();
                // A first page that is null or has no rooms shows the empty state instead of an
                // empty grid.
                if (userList != null && !userList.isEmpty()) {
                    mView.showList((ArrayList<LiveRoomInfoBean>) userList);
                } else {
                    mView.showDataEmpty();
                }
            }

            @Override
            public void handleException(Throwable e, String code, String errorMsg) {
                // A failed first load shows the error with a retry in place of the loading
                // animation.
                mView.showInitFailedView(errorMsg);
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
    public void refreshData() {
        page = 1;
        listGeneration++;

        Observable info = LiveRoomApi.getLiveRoomInfo(page)
                .map(ResponseTransformers.baseRespTransformer());

        info.subscribe(new BaseObserver<GetLiveRoomInfoRespBean>(mView) {
            @Override
            public void handleResult(GetLiveRoomInfoRespBean result) {
                mView.finishRefresh();
                // Also hides the loading view, so a refresh clears a leftover empty or error state
                // from the first load.
                mView.hideInitLoadingView();
                List<LiveRoomInfoBean> userList = result.getData();
                if (userList != null && !userList.isEmpty()) {
                    mView.showList((ArrayList<LiveRoomInfoBean>) userList);
                } else {
                    mView.showDataEmpty();
                }
            }

            @Override
            public void handleException(Throwable e, String code, String errorMsg) {
                // On failure only the refresh spinner stops; the rows on screen stay, and page
                // stays 1.
                mView.finishRefresh();
            }
        });
    }

    @Override
    public void getMoreData() {
        // The page moves forward before the request. Example: after init page is 1, so this asks
        // for 2, and a failure puts it back to 1 so the next try asks for 2 again.
        page++;
        final int generation = listGeneration;

        Observable info = LiveRoomApi.getLiveRoomInfo(page)
                .map(ResponseTransformers.baseRespTransformer());

        info.subscribe(new BaseObserver<GetLiveRoomInfoRespBean>(mView) {
            @Override
            public void handleResult(GetLiveRoomInfoRespBean result) {
                // Example: a load-more starts in generation 3, then the user refreshes (generation
                // 4). Its late reply is dropped, and showLoadMoreComplete resets only the
                // adapter's load-more state.
                if (generation != listGeneration) {
                    mView.showLoadMoreComplete();
                    return;
                }
                mView.finishRefresh();
                List<LiveRoomInfoBean> userList = result.getData();
                if (userList != null && !userList.isEmpty()) {
                    mView.showLoadMoreComplete();
                    mView.showByAddMoreList((ArrayList<LiveRoomInfoBean>) userList);
                } else {
                    // An empty page means no more rooms; page keeps its new value.
                    mView.showLoadMoreEnd();
                }
            }

            @Override
            public void handleException(Throwable e, String code, String errorMsg) {
                // A stale failure must skip the page-- below. After a reset page is 1, and
                // stepping it back would leave it at 0.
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

}
