/*
 * View callbacks the task presenter drives: a separate initial-load indicator, showing task data,
 * and showing a single task entity.
 */
package com.wellanix.agora.business.task;

import com.wellanix.agora.bean.TaskInfoRespBean;
import com.welletec.base.mvp.BaseView;

public interface TaskView extends BaseView {

    void showInitLoading();

    void showTaskInfo(TaskInfoRespBean result);

    void showTaskEntity(TaskInfoRespBean.TaskEntity taskEntity);

    void hideInitLoading();
}
