/*
 * The actions the fragment triggers; each takes the user id whose live rooms are listed.
 */
package com.meldenex.livemodule.business.livelist.child.append;

import com.welletec.base.mvp.BasePresenter;

public interface AppendPresenter extends BasePresenter {

    /**
     * 加载第一页
     */
    void loadFirstPage(String userId);

    /**
     * 加载下一页
     */
    void loadNextPage(String userId);

    /**
     * 刷新
     */
    void refreshList(String userId);
}
