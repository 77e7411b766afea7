/*
 * Loads movie pages from ContentRepository and reports each outcome to the view. init and
 * refreshData restart at page 1 and increment listGeneration. getMoreData advances the page and
 * remembers the generation it started under, so a page that arrives after a restart is dropped
 * instead of being appended to the new list.
 */
package com.syrevia.privatemodule.business.child.video;

import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.syrevia.privatemodule.api.ContentRepository;
import com.syrevia.privatemodule.bean.VideoListResp;

import java.util.List;

public class MovieVipPresenterImpl extends BaseMvpPresenter<MovieVipView> implements MovieVipPresenter {

    /**
     * Page last requested, starting at 1. getMoreData moves it forward before the request and back
     * on failure.
     */
    private int pageIndex;

    /**
     * Counts list restarts and is compared against the value captured by an in-flight load-more.
     */
    private int listGeneration;

    public MovieVipPresenterImpl(Context mContext, MovieVipView mView) {
        super(mContext, mView);
    }

    @Override
    public void init() {
        pageIndex = 1;
        listGeneration++;
        mView.showInitLoadingView();
        ContentRepository.fetchMovieList(pageIndex).map(ResponseTransformers.dataTransformer()).subscribe(new SimpleObserver<List<VideoListResp.MovieListItemData>>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String errorCode, String errorInfo) {
                mView.showInitLoadFailed(errorInfo);
            }

            @Override
            public void handleResult(List<VideoListResp.MovieListItemData> result) {
                // Hidden before branching. An empty or null page then brings the overlay back in
                // its empty state.
                mView.hideInitLoadingView();
                if (result != null && !result.isEmpty()) {
                    mView.showMovies(result);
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
        });
    }

    @Override
    public void refreshData() {
        pageIndex = 1;
        listGeneration++;
        ContentRepository.fetchMovieList(pageIndex).map(ResponseTransformers.dataTransformer()).subscribe(new SimpleObserver<List<VideoListResp.MovieListItemData>>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String errorCode, String errorInfo) {
                mView.finishRefresh();
            }

            @Override
            public void handleResult(List<VideoListResp.MovieListItemData> result) {
                mView.finishRefresh();
                if (result != null && !result.isEmpty()) {
                    mView.showMovies(result);
                } else {
                    mView.showDataEmpty();
                }
            }
        });
    }

    @Override
    public void getMoreData() {
        pageIndex += 1;
        final int generation = listGeneration;
        ContentRepository.fetchMovieList(pageIndex).map(ResponseTransformers.dataTransformer()).subscribe(new SimpleObserver<List<VideoListResp.MovieListItemData>>(mView, mCompositeDisposable) {

            @Override
            public void handleException(Throwable throwable, String errorCode, String errorInfo) {
                if (generation != listGeneration) {
                    // Stale means a restart happened meanwhile. For example, page 3 was requested
                    // at generation 2 and a refresh made it 3. The result then only closes the
                    // footer, and pageIndex, already reset to 1, is left alone.
                    mView.showLoadMoreComplete();
                    return;
                }
                mView.showLoadMoreFailed();
                // Rolls back so the next attempt asks for the same page again. For example, a
                // failed page 4 sets pageIndex back to 3, and the retry requests 4.
                pageIndex--;
            }

            @Override
            public void handleResult(List<VideoListResp.MovieListItemData> result) {
                if (generation != listGeneration) {
                    mView.showLoadMoreComplete();
                    return;
                }
                if (result != null && !result.isEmpty()) {
                    mView.showLoadMoreComplete();
                    mView.appendMovies(result);
                } else {
                    // An empty or null page is taken as the end of the list.
                    mView.showLoadMoreEnd();
                }
            }
        });
    }
}
