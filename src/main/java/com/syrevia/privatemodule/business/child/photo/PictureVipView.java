/*
 * Callbacks the presenter uses to drive the picture screen: replacing or appending the list,
 * ending the refresh and load-more states, and showing the failure state.
 */
package com.syrevia.privatemodule.business.child.photo;

import com.welletec.base.mvp.BaseView;
import com.syrevia.privatemodule.bean.ImageListResp;

import java.util.List;

public interface PictureVipView extends BaseView {


    void finishRefresh();

    void hideInitLoadingView();

    void showDataEmpty();

    void showLoadMoreComplete();

    void showLoadMoreEnd();

    void showMoreData(List<ImageListResp.MovieListItemData> lists);

    void showPictureList(List<ImageListResp.MovieListItemData> lists);
}
