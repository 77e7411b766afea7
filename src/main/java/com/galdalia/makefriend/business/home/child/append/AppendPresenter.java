/*
 * Loading calls the fragment makes; each forwards its key to the user-list request.
 */
package com.galdalia.makefriend.business.home.child.append;

import com.welletec.base.mvp.BasePresenter;

public interface AppendPresenter extends BasePresenter {
    public void refresh(String key);

    void loadInitData(String key);

    void loadMore(String key);
}
