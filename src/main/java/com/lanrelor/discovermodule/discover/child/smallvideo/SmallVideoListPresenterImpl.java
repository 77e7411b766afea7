/*
 * Presenter behind the swipeable small-video list. Each method sends one DiscoverApi request and,
 * on success, tells SmallVideoListView what to change: append a page, set a row's follow or praise
 * state, start a video, or close the page after a delete. Every method except loadVideos toasts
 * the server message on failure and leaves the view unchanged; loadVideos only ends the load-more
 * state. Each observer is given the presenter's composite disposable.
 */
package com.lanrelor.discovermodule.discover.child.smallvideo;

import android.content.Context;

import com.alrirel.usermanager.model.BaseRespBean;
import com.alrirel.usermanager.model.RecommendVideo;
import com.lanrelor.discovermodule.api.DiscoverApi;
import com.lanrelor.discovermodule.bean.GetSmallPayRespBean;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 小视频列表: 分页加载, 关注/点赞, 付费观看, 删除自己的视频
 */
public class SmallVideoListPresenterImpl extends BaseMvpPresenter<SmallVideoListView> implements SmallVideoListPresenter {

    public SmallVideoListPresenterImpl(Context context, SmallVideoListView view) {
        super(context, view);
    }

    @Override
    public void loadVideos(int page) {
        // Loaded pages are always appended; the presenter keeps no page count, so the caller
        // decides which page to ask for.
        DiscoverApi.fetchRecommendVideoPage(page)
                .map(ResponseTransformers.<List<RecommendVideo>>dataTransformer())
                .subscribe(new SimpleObserver<List<RecommendVideo>>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<RecommendVideo> data) {
                        // The result is copied into a new ArrayList to match the view's ArrayList
                        // parameter.
                        mView.addVideos(new ArrayList<>(data));
                        mView.showLoadMoreComplete();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // A failed page is not reported to the user; only the load-more state is
                        // ended, the same as on success.
                        mView.showLoadMoreComplete();
                    }
                });
    }

    @Override
    public void follow(int userId, final int position) {
        // The user id is sent as a string, and position is captured so that the reply updates the
        // tapped row; for example, position 4 gets followStatus true.
        DiscoverApi.followUser(String.valueOf(userId))
                .map(ResponseTransformers.<BaseRespBean>baseRespTransformer())
                .subscribe(new SimpleObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean data) {
                        mView.updateFollow(position, true);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.toastMessage(message);
                    }
                });
    }

    @Override
    public void cancelFollow(int userId, final int position) {
        // Mirror of follow: success sets the row's follow state to false.
        DiscoverApi.cancelFollowUser(String.valueOf(userId))
                .map(ResponseTransformers.<BaseRespBean>baseRespTransformer())
                .subscribe(new SimpleObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean data) {
                        mView.updateFollow(position, false);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.toastMessage(message);
                    }
                });
    }

    @Override
    public void praise(int videoId, final int position) {
        // praise and cancelPraise differ only in the endpoint and in the flag passed to
        // updatePraise.
        DiscoverApi.praiseVideo(videoId)
                .map(ResponseTransformers.<BaseRespBean>baseRespTransformer())
                .subscribe(new SimpleObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean data) {
                        mView.updatePraise(position, true);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.toastMessage(message);
                    }
                });
    }

    @Override
    public void cancelPraise(int videoId, final int position) {
        DiscoverApi.unpraiseVideo(videoId)
                .map(ResponseTransformers.<BaseRespBean>baseRespTransformer())
                .subscribe(new SimpleObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean data) {
                        mView.updatePraise(position, false);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.toastMessage(message);
                    }
                });
    }

    @Override
    public void payForVideo(int videoId, final int position) {
        // Any successful pay reply starts playback of the video at position.
        DiscoverApi.payVideo(videoId)
                .map(ResponseTransformers.<GetSmallPayRespBean>dataTransformer())
                .subscribe(new SimpleObserver<GetSmallPayRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetSmallPayRespBean data) {
                        mView.startVideoAt(position);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.toastMessage(message);
                    }
                });
    }

    @Override
    public void deleteVideo(int videoId, final int position) {
        // The video id goes out as a string; success closes the current page instead of removing a
        // row.
        DiscoverApi.deleteVideo(String.valueOf(videoId))
                .map(ResponseTransformers.<BaseRespBean>baseRespTransformer())
                .subscribe(new SimpleObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean data) {
                        mView.closeCurrPage();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.toastMessage(message);
                    }
                });
    }
}
