/*
 * Screen callbacks the presenter drives for the first load and for redrawing both task lists.
 */
package com.garvidor.pay.welfare.task;

import com.welletec.base.mvp.BaseView;
import com.garvidor.pay.bean.TaskInfoResp;

public interface TaskInfoView extends BaseView {

    void showInitLoadingView();

    void hideInitLoadingView();

    void showInitFailedView(String msg);

    void showTaskInfo(TaskInfoResp resp);


}
