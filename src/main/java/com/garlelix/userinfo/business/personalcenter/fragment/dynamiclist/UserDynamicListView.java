/*
 * Declares the callbacks the presenter drives on the dynamic list screen: show loaded items, show
 * or hide the first-load indicator, and mark the list empty.
 */
package com.garlelix.userinfo.business.personalcenter.fragment.dynamiclist;

import com.welletec.base.mvp.BaseView;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;

import java.util.List;

public interface UserDynamicListView extends BaseView {
    public void showDynamicList(List<GetUserDynamicDataRespBean.UserDynamicData> list);
    public void hideInitLoadingView();
    public void showDataEmpty();
    public void showInitLoadingView();
}
