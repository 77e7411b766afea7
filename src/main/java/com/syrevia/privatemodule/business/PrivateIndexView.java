package com.syrevia.privatemodule.business;

import com.welletec.base.mvp.BaseView;

/**
 * The presenter calls this with a non-empty cover string to display.
 */
public interface PrivateIndexView extends BaseView {
    void showFloatingWindow(String cover);
}
