/*
 * Actions the new-user list view triggers: first load, pull refresh and next page.
 */
package com.galdalia.makefriend.business.home.child.newuser;

import com.welletec.base.mvp.BasePresenter;

public interface NewUserPresenter extends BasePresenter {

    void init();
    void refreshData();
    void getMoreData();
}
