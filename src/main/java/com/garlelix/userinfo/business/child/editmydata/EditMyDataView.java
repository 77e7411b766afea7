/*
 * The screen side of the contract. On top of BaseView it only has to render the loaded
 * EditUserData.
 */
package com.garlelix.userinfo.business.child.editmydata;

import com.garlelix.userinfo.bean.EditUserData;
import com.welletec.base.mvp.BaseView;

public interface EditMyDataView extends BaseView {

    void showUserData(EditUserData data);
}
