package com.welletec.base.mvp;

/**
 * A live-room panel: the dialog page of BaseMvpDialogFragment under the name its callers use.
 */
public abstract class BaseLivePage<P extends BasePresenter> extends BaseMvpDialogFragment<P> {
}
