/*
 * Defines the screen callbacks and the three presenter entry points: a first load, a
 * pull-to-refresh reload and page-by-page loading of more items. The View's load-more methods map
 * onto the adapter's complete, end and failed states.
 */
package com.velvonix.messagecenter.business.nearby;

import com.welletec.base.mvp.BaseView;
import com.welletec.base.mvp.BasePresenter;
import com.syrevia.privatemodule.business.nearby.view.NearbyUser;

import java.util.ArrayList;

public interface NearbyContract {

    interface View extends BaseView {

        /**
         * Stops the pull-to-refresh indicator. The presenter calls it after a refresh succeeds or
         * fails, and after a current load-more page arrives.
         */
        void finishRefresh();

        /**
         * 显示加载更多的数据
         */
        void showByAddMoreList(ArrayList<NearbyUser> moreList);

        /**
         * 显示加载更多完成
         */
        void showLoadMoreComplete();

        /**
         * 显示加载更多失败
         */
        void showLoadMoreFailed();

        /**
         * 显示加载更多结束
         */
        void showLoadMoreEnd();

        /**
         * 隐藏初始化数据时的加载中态
         */
        void hideInitLoadingView();

        /**
         * 显示初始化数据时的加载失败态
         */
        void showInitFailedView(String desc);

        /**
         * 显示初始化数据时的加载中态
         */
        void showInitLoadingView();

        /**
         * 显示列表
         */
        void showList(ArrayList<NearbyUser> items);

        /**
         * 显示数据为空
         */
        void showDataEmpty();
    }

    /**
     * init and refreshData both restart from the first page. getMoreData continues from the last
     * page requested.
     */
    interface Presenter extends BasePresenter {
        /**
         * 刷新数据
         */
        void refreshData();

        /**
         * 获取更多数据
         */
        void getMoreData();


        /**
         * 初始化数据
         */
        void init();
    }
}
