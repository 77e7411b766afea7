/*
 * Screen operations the presenter drives: an initial-load overlay with loading, error and empty
 * states, replacing or appending list pages, and the refresh and load-more indicators.
 */
package com.syrevia.privatemodule.business.child.video;

import com.welletec.base.mvp.BaseView;
import com.syrevia.privatemodule.bean.VideoListResp;

import java.util.List;

public interface MovieVipView extends BaseView {

    void showInitLoadingView();

    void hideInitLoadingView();

    void showInitLoadFailed(String message);

    void showMovies(List<VideoListResp.MovieListItemData> list);

    void appendMovies(List<VideoListResp.MovieListItemData> list);


    void showDataEmpty();


    void showLoadMoreEnd();

    void showLoadMoreComplete();

    void showLoadMoreFailed();

    void finishRefresh();

}
