/*
 * Drives the recommend screen. init and refreshData fetch banners and then chain into page 1 of
 * the recommended-user list, getMoreData appends later pages, and enterLiveRoom checks an anchor's
 * status before routing. pageIndex tracks the last requested page and listGeneration counts
 * resets, so a load-more response that arrives after an init or refresh is dropped. Results and
 * failures are pushed to the RecommendView held in mView.
 */
package com.galdalia.makefriend.business.home.child.recommend;

import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.galdalia.makefriend.api.ApiClient;
import com.galdalia.makefriend.bean.GetRecommendBannerListRespBean;
import com.galdalia.makefriend.bean.GetRecommendUserListRespBean;
import com.galdalia.makefriend.business.home.child.recommend.view.RecommendUser;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.alrirel.usermanager.model.GetAnchorStatusRespBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public class RecommendPresenter extends BaseMvpPresenter<RecommendView> implements RecommendPresenterContract {

    /**
     * Page number of the latest user-list request: set to 1 by init and refreshData, raised before
     * each load-more and lowered again when that load-more fails in the same generation.
     */
    private long pageIndex;

    /**
     * Incremented by each init and refreshData; a load-more copies it when it starts and compares
     * on completion to tell whether the list was reset meanwhile.
     */
    private int listGeneration;

    public RecommendPresenter(Context context, RecommendView view) {
        super(context, view);
    }

    @Override
    public void getMoreData() {
        // Raised before the request so the call asks for the next page; after init pageIndex is 1,
        // so the first load-more requests page 2.
        pageIndex++;
        final int generation = listGeneration;
        ApiClient.getRecommendUserList(pageIndex)
                .map(ResponseTransformers.<GetRecommendUserListRespBean>dataTransformer())
                .subscribe(new SimpleObserver<GetRecommendUserListRespBean>(mView) {
                    @Override
                    public void handleResult(GetRecommendUserListRespBean recommendUserListRespBean) {
                        // A reset happened while this page was in flight, so its users belong to
                        // the old list; they are discarded and the load-more footer is only marked
                        // complete.
                        if (generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        mView.finishRefresh();
                        List<RecommendUser> tempList = recommendUserListRespBean.getLists();
                        // A null or empty page is treated as the end of the list, not as an error.
                        if (tempList == null || tempList.isEmpty()) {
                            mView.showLoadMoreEnd();
                        } else {
                            mView.showLoadMoreComplete();
                            // The cast requires getLists to return an ArrayList instance.
                            mView.showByAddMoreList((ArrayList<RecommendUser>) tempList);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // A stale failure leaves pageIndex alone, because the reset has already
                        // set it to 1.
                        if (generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        mView.showLoadMoreFailed();
                        // Rolls back the increment so a retry asks for the same page: if page 3
                        // fails, pageIndex returns to 2 and the next load-more requests 3 again.
                        pageIndex--;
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
    public void init() {
        // Resetting the page and bumping the generation before the request makes any pending
        // load-more response stale.
        pageIndex = 1;
        listGeneration++;
        mView.showInitLoadingView();
        ApiClient.getBannerList()
                .map(ResponseTransformers.<GetRecommendBannerListRespBean>dataTransformer())
                .flatMap(new Function<GetRecommendBannerListRespBean, ObservableSource<BaseNewRespBean<GetRecommendUserListRespBean>>>() {
                    @Override
                    public ObservableSource<BaseNewRespBean<GetRecommendUserListRespBean>> apply(@NotNull GetRecommendBannerListRespBean getBannerListRespBean) throws Exception {
                        // Runs when the banner response arrives, before the user list is
                        // requested. Banners are shown only when non-empty, and a banner error
                        // skips the user request and reaches handleException.
                        List<GetRecommendBannerListRespBean.BannerListsBean> bannerBeenList = getBannerListRespBean.getFocus_lists();
                        if(bannerBeenList != null && !bannerBeenList.isEmpty()){
                            mView.showBanners(bannerBeenList);
                        }
                        return ApiClient.getRecommendUserList(pageIndex);
                    }
                })
                .map(ResponseTransformers.<GetRecommendUserListRespBean>dataTransformer())
                .subscribe(new SimpleObserver<GetRecommendUserListRespBean>(mView) {
                    @Override
                    public void handleResult(GetRecommendUserListRespBean recommendUserListRespBean) {
                        // Unlike refreshData, this path hides the initial loading view instead of
                        // finishing a pull-to-refresh.
                        mView.hideInitLoadingView();
                        List<RecommendUser> tempList = recommendUserListRespBean.getLists();
                        if (tempList == null || tempList.isEmpty()) {
                            mView.showDataEmpty();
                        } else {
                            mView.showList((ArrayList<RecommendUser>) tempList);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Any error in the chain, from banners or from the user list, shows the
                        // failed view with the server message.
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
    public void refreshData() {
        // Runs the same banner-then-users chain as init but without the loading view; both success
        // and failure end the refresh indicator.
        pageIndex = 1;
        listGeneration++;
        ApiClient.getBannerList()
                .map(ResponseTransformers.<GetRecommendBannerListRespBean>dataTransformer())
                .flatMap(new Function<GetRecommendBannerListRespBean, ObservableSource<BaseNewRespBean<GetRecommendUserListRespBean>>>() {
                    @Override
                    public ObservableSource<BaseNewRespBean<GetRecommendUserListRespBean>> apply(@NotNull GetRecommendBannerListRespBean getBannerListRespBean) throws Exception {
                        List<GetRecommendBannerListRespBean.BannerListsBean> bannerBeenList = getBannerListRespBean.getFocus_lists();
                        if(bannerBeenList != null && !bannerBeenList.isEmpty()){
                            mView.showBanners(bannerBeenList);
                        }
                        return ApiClient.getRecommendUserList(pageIndex);
                    }
                })
                .map(ResponseTransformers.<GetRecommendUserListRespBean>dataTransformer())
                .subscribe(new SimpleObserver<GetRecommendUserListRespBean>(mView) {
                    @Override
                    public void handleResult(GetRecommendUserListRespBean recommendUserListRespBean) {
                        mView.finishRefresh();
                        List<RecommendUser> tempList = recommendUserListRespBean.getLists();
                        if (tempList == null || tempList.isEmpty()) {
                            mView.showDataEmpty();
                        } else {
                            mView.showList((ArrayList<RecommendUser>) tempList);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // On failure the current list stays as it was and only the refresh
                        // indicator stops.
                        mView.finishRefresh();
                    }
                });
    }

    @Override
    public void enterLiveRoom(final String bannerUrl) {
        // Queries the anchor status for the given URL; unlike the list requests, this subscription
        // is given the presenter's composite disposable.
        ApiClient.getAnchorStatus(bannerUrl).map(ResponseTransformers.<GetAnchorStatusRespBean>dataTransformer())
                .subscribe(new SimpleObserver<GetAnchorStatusRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // When the status query fails, navigates to a decoded route that carries
                        // the original URL as its string extra.
                        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                        builder.withString(StringDecoder.decode(""), bannerUrl);
                        builder.navigate(mContext);

                    }

                    @Override
                    public void handleResult(GetAnchorStatusRespBean resp) {
                        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
                        // On success, routes by the record id from the response with
                        // FLAG_ACTIVITY_CLEAR_TOP, the same way a live row in the focus history
                        // opens.
                        builder.withString(StringDecoder.decode(""), String.valueOf(resp.getRecord_id()));
                        builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        builder.navigate(mContext);

                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                });
    }
}
