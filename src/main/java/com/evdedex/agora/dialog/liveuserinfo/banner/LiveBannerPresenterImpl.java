/*
 * Loads a room's banners and then rotates the rank entry that each banner shows. loadBanners shows
 * the loading view and fetches the list. On success it stores the list, passes it to the view and
 * sends message 100. Each message advances rankIndex, picks that entry from each banner's rank
 * list and pushes the same list to the view again. It then schedules the next message 5 seconds
 * later. onDestroy clears the pending messages to stop the loop.
 */
package com.evdedex.agora.dialog.liveuserinfo.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.LiveRoomBannerBean;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.ixbelio.uikit.handler.WeakHandler;

import java.util.List;

/**
 * 直播间Banner数据展示
 */

public class LiveBannerPresenterImpl extends BaseMvpPresenter<LiveBannerView> implements LiveBannerPresenter {

    /**
     * Holds the list from the last successful load. rotateRankItem changes its items in place, and
     * the view receives this same list.
     */
    private List<LiveRoomBannerBean> banners;
    private WeakHandler<LiveBannerPresenterImpl> mHandler;
    /**
     * Counts the rotations. It is taken modulo each banner's list size, so rank lists of different
     * lengths each cycle on their own.
     */
    private int rankIndex = 0;

     @SuppressLint("HandlerLeak")
     public LiveBannerPresenterImpl(Context context, LiveBannerView view) {
        super(context, view);
        // 每 5 秒切换一次各 Banner 展示的排行项
        mHandler = new WeakHandler<LiveBannerPresenterImpl>(this) {
            @Override
            public void handleMessage(Message msg) {
                LiveBannerPresenterImpl presenter = mWeakReferenceObject.get();
                // If the presenter reference is gone, the message is dropped and no new one is
                // scheduled, which ends the loop.
                if (presenter == null) {
                    return;
                }
                // The index advances before rotating, so the first message already shows entry 1.
                presenter.rankIndex = presenter.rankIndex + 1;
                presenter.rotateRankItem();
                mHandler.sendEmptyMessageDelayed(100, 5000);
            }
        };
    }

    private void rotateRankItem(){
        if(banners == null || banners.size() == 0){
            return;
        }
        for (LiveRoomBannerBean c: banners) {
            List<LiveRoomBannerBean.Rank_listsEntity> rankListEntity = c.getRank_lists();
            if(rankListEntity != null && !rankListEntity.isEmpty()){
                int len = rankListEntity.size();
                // For example, rankIndex 7 with 3 entries shows entry 1. Banners with no rank
                // entries keep their current item.
                LiveRoomBannerBean.Rank_listsEntity currentShow = rankListEntity.get(rankIndex%len);
                c.setCurrentShowRankItem(currentShow);
            }
        }
        mView.setBanners(banners);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending rotation messages so that no later message touches the view.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public void loadBanners(String roomId) {
        mView.showInitLoadingView();
        AnchorFightingService.fetchBanners(roomId)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<List<LiveRoomBannerBean>>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<LiveRoomBannerBean> banners) {
                        LiveBannerPresenterImpl.this.mView.hideInitLoadingView();
                        LiveBannerPresenterImpl.this.banners = banners;
                        // A null or empty result shows the error view with a decoded message, and
                        // rotation never starts.
                        if (LiveBannerPresenterImpl.this.banners == null || LiveBannerPresenterImpl.this.banners.isEmpty()) {
                            LiveBannerPresenterImpl.this.mView.showInitFailedView(StringDecoder.decode(""));
                            return;
                        }
                        LiveBannerPresenterImpl.this.mView.setBanners(LiveBannerPresenterImpl.this.banners);
                        // Message 100 is sent at once, so the first rotation follows right after
                        // the list is shown.
                        mHandler.sendEmptyMessage(100);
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
                    public void handleException(Throwable e, String errorCode, String message) {
                        // On failure the loading view switches to its error state, whose retry
                        // calls loadBanners again.
                        LiveBannerPresenterImpl.this.mView.showInitFailedView(message);
                    }
                });
    }
}
