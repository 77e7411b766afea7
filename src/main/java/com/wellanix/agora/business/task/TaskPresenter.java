/*
 * Fetches task info through AnchorFightingService and passes the results to TaskView. Both loads
 * map the response with ResponseTransformers.dataTransformer, subscribe a SimpleObserver given
 * mView and mCompositeDisposable, and turn off its error toasts. When timer is set, loadTasks also
 * either shows one matching task or posts a ReStartTimerEvent.
 */
package com.wellanix.agora.business.task;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.TaskInfoRespBean;
import com.wellanix.agora.event.ReStartTimerEvent;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpPresenter;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

import org.greenrobot.eventbus.EventBus;

public class TaskPresenter extends BaseMvpPresenter<TaskView> implements TaskPresenterContract {

    public TaskPresenter(Context context, TaskView view) {
        super(context, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadTasks(int grand_id, int open, boolean timer) {
        mView.showLoadingView();
        AnchorFightingService.getTaskInfo(grand_id, open)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<TaskInfoRespBean>(mView,mCompositeDisposable){
                    //关闭错误提
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleResult(TaskInfoRespBean result) {
                        TaskPresenter.this.mView.showTaskInfo(result);
                        TaskPresenter.this.mView.hideLoadingView();
                        TaskPresenter.this.mView.toastMessage(StringDecoder.decode(""));
                        // With timer set, the first live task with record_status 2 and btn_type 2
                        // is shown and the method returns. ReStartTimerEvent is posted only when
                        // none matches, so the two outcomes never both happen.
                        if(timer){
                            for (TaskInfoRespBean.TaskEntity entity : result.getLive()) {
                                if (entity.getRecord_status() == 2 && entity.getBtn_type() == 2) {
                                    TaskPresenter.this.mView.showTaskEntity(entity);
                                    return;
                                }
                            }
                            EventBus.getDefault().post(new ReStartTimerEvent(null));
                        }

                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMsg) {
                        // Errors only hide the loading view; no toast is shown, since both toast
                        // flags return false above.
                        TaskPresenter.this.mView.hideLoadingView();
                    }


                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadInitialTasks(int grand_id) {
        mView.showInitLoading();
        AnchorFightingService.getInitTaskInfo(grand_id)
                .map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<TaskInfoRespBean>(mView,mCompositeDisposable) {
                    //关闭错误提
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleResult(TaskInfoRespBean result) {
                        TaskPresenter.this.mView.showTaskInfo(result);
                        TaskPresenter.this.mView.hideInitLoading();
                    }

                    // Failures are not passed on to the view.
                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMsg) {

                    }

                });
    }
}
