/*
 * Presenter contract for TaskInfoPresenter, adding nothing beyond BasePresenter.
 */
package com.garvidor.pay.welfare.task;

import com.welletec.base.mvp.BasePresenter;

public interface TaskInfoBaseView extends BasePresenter {



}
