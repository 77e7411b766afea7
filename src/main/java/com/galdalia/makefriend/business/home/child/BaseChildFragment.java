/*
 * Empty abstract base joining the MVP fragment with the ActionListener contract for home child
 * screens.
 */
package com.galdalia.makefriend.business.home.child;

import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.permission.ActionListener;

public abstract class BaseChildFragment<T extends BasePresenter> extends BaseMvpFragment<T> implements ActionListener {

}
