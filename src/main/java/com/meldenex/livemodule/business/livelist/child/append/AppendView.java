/*
 * The screen-side callbacks the presenter uses to switch a user's live list between initial
 * loading, error with retry, empty, a full list and appended pages. They also settle the adapter's
 * load-more state and end pull-to-refresh.
 */
package com.meldenex.livemodule.business.livelist.child.append;

import com.welletec.base.mvp.BaseView;
import com.meldenex.livemodule.bean.GetLiveRoomInfoRespBean.LiveRoomInfoBean;

import java.util.ArrayList;

public interface AppendView extends BaseView {
    /**
     * 显示初始化的加载中视图
     */
    void showInitLoadingView();

    /**
     * 隐藏初始化的加载中视图
     */
    void hideInitLoadingView();

    /**
     * 显示直播列表为空视图
     */
    void showDataEmpty();

    /**
     * 显示加载更多失败
     */
    void showLoadMoreFailed();

    /**
     * 显示初始化时加载数据失败
     * @param errorString 提示语
     */
    void showInitFailedView(String errorString);

    /**
     * 显示列表
     */
    void showList(ArrayList<LiveRoomInfoBean> list);

    /**
     * 加载更多成功
     */
    void showLoadMoreComplete();

    /**
     * 加载更多结束，没有更多数据
     */
    void showLoadMoreEnd();

    /**
     * 显示刚加载完的更多列表
     */
    void showByAddMoreList(ArrayList<LiveRoomInfoBean> list);

    /**
     * 结束刷新
     */
    void finishRefresh();

}
