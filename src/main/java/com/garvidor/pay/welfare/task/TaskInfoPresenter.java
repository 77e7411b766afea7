/*
 * Fetches task info and claims rewards through TaskRepository, unwrapping each response with the
 * data transformer before the view sees it. Initial loads use the view's init loading and failure
 * screens. Claims use the generic loading view inherited from BaseView and redraw both lists from
 * the returned TaskInfoResp.
 */
package com.garvidor.pay.welfare.task;

import android.annotation.SuppressLint;
import android.content.Context;

import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.garvidor.pay.api.TaskRepository;
import com.garvidor.pay.bean.TaskInfoResp;

public class TaskInfoPresenter extends BaseMvpPresenter<TaskInfoView> implements TaskInfoBaseView {

    public TaskInfoPresenter(Context context, TaskInfoView view) {
        super(context,view);
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept here.
     */
    @SuppressLint("CheckResult")
    public void loadTaskInfo() {
        mView.showInitLoadingView();
        TaskRepository.getTaskInfo(1)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<TaskInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideInitLoadingView();
                        mView.showInitFailedView(msg);
                    }

                    @Override
                    public void handleResult(TaskInfoResp resp) {
                        mView.hideInitLoadingView();
                        mView.showTaskInfo(resp);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void claimTask(int task_id) {
        mView.showLoadingView();
        TaskRepository.getTaskReward(1,task_id)
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<TaskInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(TaskInfoResp resp) {
                        mView.showTaskInfo(resp);
                        mView.hideLoadingView();
                    }
                });
    }

}
