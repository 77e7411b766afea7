/*
 * Callbacks the presenter drives: loading shown, then hidden with the list delivered, then a
 * failure view for a null result or an empty view for an empty one.
 */
package com.wellanix.agora.dialog.liveuserinfo.leaverecommend;

import com.wellanix.agora.bean.LeaveRecommendAnchorBean;
import com.welletec.base.mvp.BaseView;

import java.util.List;

public interface LeaveRecommendView extends BaseView {

    /**
     * 关闭列表加载视图
     */
    void hideInitLoadingView();

    /**
     * 显示推荐主播列表
     */
    void showRecommendList(List<LeaveRecommendAnchorBean> list);

    /**
     * 展示列表空视图
     */
    void showEmptyView();

    /**
     * 展示init失败视图
     */
    void showInitFailedView(String message);

    /**
     * 显示列表加载视图
     */
    void showInitLoadingView();
}
