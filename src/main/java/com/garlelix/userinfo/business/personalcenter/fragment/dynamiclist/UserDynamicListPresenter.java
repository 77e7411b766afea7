/*
 * Declares the actions the dynamic list fragment asks for: load a page of a user's items, praise
 * or cancel praise, and delete. Each per-item action takes the dynamic id and the row position.
 */
package com.garlelix.userinfo.business.personalcenter.fragment.dynamiclist;

import com.welletec.base.mvp.BasePresenter;

public interface UserDynamicListPresenter extends BasePresenter{

    public void loadDynamicList(int page, String userId);
    public void praiseDynamic(int dynamicId, int position);

    public void cancelPraise(int dynamicId, int position);

    /***
     * 删除动态
     * @param dynamicId
     * @param position
     */
    public void deleteDynamic(int dynamicId, int position);
}
