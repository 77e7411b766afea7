/*
 * Fetches one page of albums from ContentRepository, unwraps the response with dataTransformer,
 * and routes the result to the view. A page-1 result replaces the list, later pages are appended,
 * and an empty page ends load-more. A generation counter goes up with each page-1 request. Each
 * request captures the counter, so load-more replies from before the latest page-1 request are
 * dropped and only end the load-more indicator.
 */
package com.syrevia.privatemodule.business.child.photo;

import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.syrevia.privatemodule.api.ContentRepository;
import com.syrevia.privatemodule.bean.ImageListResp;

import java.util.List;

public class PictureVipPresenterImpl extends BaseMvpPresenter<PictureVipView> implements PictureVipPresenter {

    /**
     * Counts page-1 requests; each request compares its captured value against this counter to see
     * whether a newer page-1 request has started.
     */
    private int listGeneration;

    public PictureVipPresenterImpl(Context context, PictureVipView view) {
        super(context, view);
    }

    @Override
    public void loadPictures(final long page) {

        if (page == 1L) {
            listGeneration++;
        }
        final int generation = listGeneration;
        ContentRepository.fetchAlbumList(page)
                .map(ResponseTransformers.<ImageListResp>dataTransformer())
                .subscribe(new SimpleObserver<ImageListResp>(mView) {
                    @Override
                    public void handleResult(ImageListResp imageListResp) {

                        // For example, a page-3 request captures generation 2, then a refresh
                        // raises the counter to 3; when page 3 replies, 2 != 3, so it is dropped.
                        // Page-1 replies always pass this check.
                        if (page != 1L && generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        // All indicators are reset before the data is inspected, so an empty page
                        // still clears them.
                        mView.hideInitLoadingView();
                        mView.finishRefresh();
                        mView.showLoadMoreComplete();

                        List<ImageListResp.MovieListItemData> lists = imageListResp.getLists();
                        // A null or empty list only ends load-more; on page 1 the list already
                        // shown stays as it is.
                        if (lists == null || lists.isEmpty()) {
                            mView.showLoadMoreEnd();
                            return;
                        }

                        // the first page replaces the list, later pages are appended
                        if (page == 1L) {
                            mView.showPictureList(lists);
                        } else {
                            mView.showMoreData(lists);
                        }
                    }

                    @Override
                    public boolean isToastCommError() {
                        return true;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                        // This is the same stale check as in handleResult; only accepted failures
                        // reach showDataEmpty, which shows the error state or rolls back the page.
                        if (page != 1L && generation != listGeneration) {
                            mView.showLoadMoreComplete();
                            return;
                        }
                        mView.showDataEmpty();
                    }
                });

    }
}
