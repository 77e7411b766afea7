package com.lanrelor.discovermodule.discover.child.smallvideo;

import com.welletec.base.mvp.BasePresenter;

/**
 * Actions of the swipeable small-video list. Each takes the item's position so the view can update
 * that row once the server confirms.
 */
public interface SmallVideoListPresenter extends BasePresenter {

    void loadVideos(int page);

    void follow(int userId, int position);

    void cancelFollow(int userId, int position);

    void praise(int videoId, int position);

    void cancelPraise(int videoId, int position);

    void payForVideo(int videoId, int position);

    void deleteVideo(int videoId, int position);
}
