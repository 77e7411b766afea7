/*
 * Presenter operations for the task screen: a full reload with options and an initial load by id.
 */
package com.wellanix.agora.business.task;

import com.welletec.base.mvp.BasePresenter;

public interface TaskPresenterContract extends BasePresenter {

    void loadTasks(int grand_id, int open, boolean timer);

    void loadInitialTasks(int grand_id);
}
