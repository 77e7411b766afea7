/*
 * Implements ContentPresenter by fetching from ContentRepository, unwrapping each response with
 * ResponseTransformers.dataTransformer(), and passing the result to the ContentView given at
 * construction. Each load subscribes with a SimpleObserver built from mView and
 * mCompositeDisposable. All three return false from isToastBusinessError and true from
 * isToastCommError. Album and movie failures switch the view to its empty state, while a
 * recommendation failure changes nothing.
 */
package com.syrevia.privatemodule.business.activity;

import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.syrevia.privatemodule.api.ContentRepository;
import com.syrevia.privatemodule.bean.AnchorRecommendationData;
import com.syrevia.privatemodule.bean.ImageInfoData;
import com.syrevia.privatemodule.bean.MovieInfoData;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

/**
 * @packagename: com.syrevia.privatemodule.business.activity
 */
public class HomePresenter extends BaseMvpPresenter<ContentView> implements ContentPresenter {


    /**
     * The view given here becomes mView, which every callback below calls.
     */
    public HomePresenter(Context context, ContentView iView) {
        super(context, iView);
    }


    @Override
    public void loadAnchorRecommendation() {
        ContentRepository.fetchPrivateRecommend()
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<AnchorRecommendationData>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(AnchorRecommendationData data) {
                        // The view is called only with a non-empty list; null data, a null list or
                        // an empty list leave the screen unchanged.
                        if (data != null && data.getList() != null && data.getList().size() > 0) {
                            mView.showAnchorRecommendation(data.getList());
                        }
                    }

                    @Override
                    public void handleException(Throwable throwable, String msgCode, String msg) {
                    }

                    // This flag pattern is the same in all three loads.
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return true;
                    }
                });
    }

    @Override
    public void loadImageInfo(int dynamic_id) {
        ContentRepository.fetchAlbumInfo(dynamic_id)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<ImageInfoData>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(ImageInfoData data) {
                        mView.showImageInfo(data);
                    }

                    @Override
                    public void handleException(Throwable throwable, String msgCode, String msg) {
                        // Any failure while loading the album switches the view to its empty
                        // state.
                        mView.showDataEmpty();
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return true;
                    }
                });
    }


    @Override
    public void loadMovieInfo(int dynamic_id) {
        // Same flow as loadImageInfo, using the movie endpoint and showMovieInfo; failures also
        // end in showDataEmpty.
        ContentRepository.fetchMovieInfo(dynamic_id)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<MovieInfoData>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(MovieInfoData data) {
                        mView.showMovieInfo(data);
                    }

                    @Override
                    public void handleException(Throwable throwable, String msgCode, String msg) {
                        mView.showDataEmpty();
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return true;
                    }
                });
    }
}
