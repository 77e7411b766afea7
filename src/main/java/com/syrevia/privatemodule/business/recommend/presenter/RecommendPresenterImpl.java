/*
 * Loads the paged private media feed for a recommend screen, pushes it to a RecommendView, and
 * opens an anchor's room after checking its status. init and refreshData reset paging to page 1,
 * insert an optional goddess entry into the media list, and show the media and focus lists.
 * getMoreData advances the page and appends the results. All three loaders share the page counter
 * and a list generation number, so a load-more response that arrives after a reset is dropped.
 */
package com.syrevia.privatemodule.business.recommend.presenter;

import android.content.Context;
import android.content.Intent;

import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.syrevia.privatemodule.api.ContentRepository;
import com.syrevia.privatemodule.bean.RecommendInfoResp;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.alrirel.usermanager.model.GetAnchorStatusRespBean;

public class RecommendPresenterImpl extends BaseMvpPresenter<RecommendView> implements RecommendPresenter {

    /**
     * Last page requested. init and refreshData set it to 1, each load-more raises it before the
     * call, and it is lowered again only when that call fails for the current list.
     */
    private int page;

    /**
     * Counts list resets: init and refreshData increment it, so a load-more response still in
     * flight can tell that its list was replaced.
     */
    private int listGeneration;

    public RecommendPresenterImpl(Context context, RecommendView view) {
        super(context, view);
    }

    @Override
    public void getMoreData() {
        // Incremented before the request so the fetch targets the next page; for example, after
        // page 2 was shown this requests page 3.
        page++;
        // Captured so the callbacks can compare it with the generation that is current when they
        // run.
        final int generation = listGeneration;
        ContentRepository.fetchPrivateMedia(page)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<RecommendInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(RecommendInfoResp resp) {
                        // An init or refresh happened meanwhile, so only the load-more indicator
                        // is stopped and the old page's items are not appended to the new list.
                        // Example: page 3 is pending at generation 2, a refresh sets page 1 and
                        // generation 3, then this response is ignored.
                        if (generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        mView.showLoadMoreComplete();
                        // A missing or empty page is treated as the end of the feed.
                        if (resp != null && resp.media_lists != null && !resp.media_lists.isEmpty()) {
                            mView.appendMediaList(resp.media_lists);
                        } else {
                            mView.showLoadMoreEnd();
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        // On a stale failure the newer load has already reset page to 1, so
                        // skipping the decrement keeps it from dropping to 0.
                        if (generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        mView.showLoadMoreFailed();
                        // Rolls back the increment so the next load-more retries the same page.
                        page--;
                    }
                });
    }

    @Override
    public void init() {
        mView.showInitLoadingView();
        // Page is reset and the generation raised before the request, so any load-more still
        // pending is treated as stale.
        page = 1;
        listGeneration++;
        ContentRepository.fetchPrivateMedia(page)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<RecommendInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(RecommendInfoResp resp) {
                        mView.hideInitLoadingView();
                        // The empty state is shown, but processing continues so focus items can
                        // still appear.
                        if (resp == null || resp.media_lists == null || resp.media_lists.isEmpty()) {
                            mView.showDataEmpty();
                        }
                        if(resp!=null) {//女神推荐位
                            // The goddess slot is inserted only when the server sets status 1 and
                            // supplies at least one goddess entry.
                            if(resp.goddess_status==1){
                                if(resp.goddess_lists!=null&&resp.goddess_lists.size()>0){
                                    // goddess_position is 1-based: a value of 3 inserts at index
                                    // 2, and 0 or a negative value inserts at the front.
                                    int position = resp.goddess_position>0?resp.goddess_position-1:0;
                                    RecommendInfoResp.ResourceInfo goddessUser=new RecommendInfoResp.ResourceInfo();
                                    goddessUser.goddess_name=resp.goddess_name;
                                    goddessUser.goddess_lists=resp.goddess_lists;
                                    // The synthetic entry carries only the goddess name and list
                                    // and is tagged with detail_type 3, which sets it apart from
                                    // the server's media items.
                                    goddessUser.detail_type=3;
                                    resp.media_lists.add(position,goddessUser);
                                }
                            }
                            // Checked after the insertion, so a list that holds only the goddess
                            // entry is still shown.
                            if (resp.media_lists != null && !resp.media_lists.isEmpty()) {
                                mView.showMediaList(resp.media_lists);
                            }if (resp.focus_lists != null && !resp.focus_lists.isEmpty()) {
                                mView.showFocusList(resp.focus_lists);
                            }
                        }


                    }

                    // Business and communication error toasts are turned off because failures
                    // reach the view through showInitError instead.
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        // Hands the error message to the view's initial error state.
                        mView.showInitError(message);
                    }
                });
    }

    @Override
    public void refreshData() {
        // Same reset as init but without the loading view; the refresh indicator is closed on both
        // success and failure.
        page = 1;
        listGeneration++;
        ContentRepository.fetchPrivateMedia(page)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<RecommendInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(RecommendInfoResp resp) {
                        mView.finishRefresh();
                        if (resp == null || resp.media_lists == null || resp.media_lists.isEmpty()) {
                            mView.showDataEmpty();
                        }if(resp!=null){//女神推荐位
                            if(resp.goddess_status==1){
                                if(resp.goddess_lists!=null&&resp.goddess_lists.size()>0){
                                    int position = resp.goddess_position>0?resp.goddess_position-1:0;
                                    RecommendInfoResp.ResourceInfo goddessUser=new RecommendInfoResp.ResourceInfo();
                                    goddessUser.goddess_name=resp.goddess_name;
                                    goddessUser.goddess_lists=resp.goddess_lists;
                                    goddessUser.detail_type=3;
                                    resp.media_lists.add(position,goddessUser);
                                }
                            }
                            if (resp.media_lists != null && !resp.media_lists.isEmpty()) {
                                mView.showMediaList(resp.media_lists);
                            }if (resp.focus_lists != null && !resp.focus_lists.isEmpty()) {
                                mView.showFocusList(resp.focus_lists);
                            }
                        }

                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        // Only the refresh indicator is closed; the presenter leaves the list
                        // content already shown as it was.
                        mView.finishRefresh();
                    }
                });
    }

    /**
     * Looks up the anchor's room status, then opens the room either way: on success with the
     * record id from the status response, and on failure with primaryId itself.
     */
    @Override
    public void openAnchorRoom(final String primaryId) {
        //1、判断房间状态
        ContentRepository.fetchAnchorStatus(primaryId)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<GetAnchorStatusRespBean>(mView,mCompositeDisposable) {
                    @Override
                    public void handleResult(GetAnchorStatusRespBean obj) {
                        //2、进入房间
                        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));
                        // The numeric record id is passed to the resolved route as a string extra.
                        routeBuilder.withString(StringDecoder.decode(""), String.valueOf(obj.getRecord_id()));
                        // With CLEAR_TOP, if the target activity is already in the task, the
                        // activities above it are closed rather than a second copy being stacked.
                        routeBuilder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        routeBuilder.start(mContext);
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        // The fallback route passes the raw primaryId and does not set CLEAR_TOP.
                        RouteBuilder routeBuilder = Router.getInstance().resolve(StringDecoder.decode(""));

                        routeBuilder.withString(StringDecoder.decode(""), primaryId);
                        routeBuilder.start(mContext);
                    }

                    // Lookup errors are not toasted because the fallback navigation above handles
                    // them without a message.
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
