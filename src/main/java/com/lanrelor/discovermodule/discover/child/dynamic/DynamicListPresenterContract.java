/*
 * Declares the three list requests the fragment sends: first load, pull refresh and next page.
 */
package com.lanrelor.discovermodule.discover.child.dynamic;

import com.welletec.base.mvp.BasePresenter;

public interface DynamicListPresenterContract extends BasePresenter {

    // 加载更多
    void getMoreData();

    // 初始化数据
    void init();

    // 刷新数据
    void refreshData();

}
