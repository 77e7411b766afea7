package com.welletec.base.mvp;

/**
 * The same dialog page as BaseMvpDialogFragment, under the name its callers use.
 */
public abstract class BaseDialog<P extends BasePresenter> extends BaseMvpDialogFragment<P> {
}
