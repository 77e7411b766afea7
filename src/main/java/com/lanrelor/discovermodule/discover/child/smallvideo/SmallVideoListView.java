package com.lanrelor.discovermodule.discover.child.smallvideo;

import com.alrirel.usermanager.model.RecommendVideo;
import com.welletec.base.mvp.BaseView;

import java.util.ArrayList;

/**
 * Callbacks the small-video presenter drives: append a page, end load-more, start a paid video,
 * and set a row's praise or follow state.
 */
public interface SmallVideoListView extends BaseView {

    void addVideos(ArrayList<RecommendVideo> data);

    void showLoadMoreComplete();

    void startVideoAt(int position);

    void updatePraise(int position, boolean isPraise);

    void updateFollow(int position, boolean followStatus);
}
