/*
 * Shows task rows grouped under headers and lets the user act on a task's status button. onStart
 * fetches the list (mode 1 when isLive, else 2), and updateData rebuilds items through buildItems
 * and pushes them to TaskListAdapter. The items field is shared with the click handler, which
 * looks up the tapped row by position. A status tap either routes to the task's jump page or
 * re-requests the task and refreshes the list; for live tasks it then posts a ReStartTimerEvent
 * through EventBus, after restartLiveTask resets the adapter's countdown. onDestroy cancels that
 * countdown.
 */
package com.wellanix.agora.business.task;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.LiveTaskBean;
import com.wellanix.agora.bean.TaskInfoRespBean;
import com.wellanix.agora.business.task.adapter.TaskListAdapter;
import com.wellanix.agora.event.ReStartTimerEvent;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.utils.SchemeRouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.usermanager.model.BaseNewRespBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class NormalTaskFragment extends BaseMvpFragment {
    /**
     * Taken from the ARG_MODE argument; it picks the fetch mode in onStart and whether the root
     * gets the rounded white background.
     */
    public boolean isLive;

    public static final String ARG_MODE = StringDecoder.decode("");
    public static final String ARG_TYPE = StringDecoder.decode("");
    public static final String ARG_SOURCE = StringDecoder.decode("");
    private RecyclerView recyclerView;
    /**
     * Starts empty so the adapter can be built before the first response arrives; updateData
     * replaces it as a whole instead of editing it in place.
     */
    private List<TaskItem> items = new ArrayList<>();
    private TaskListAdapter adapter;
    private int type;
    private int source;
    private View rootLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_normal_task;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().containsKey(ARG_MODE)) {
            isLive = getArguments().getBoolean(ARG_MODE);
        }
        // type and source default to 0 when absent and are passed unchanged to TaskListAdapter.
        type = getArguments().getInt(ARG_TYPE, 0);
        source = getArguments().getInt(ARG_SOURCE, 0);

        recyclerView = (RecyclerView) getView().findViewById(R.id.rv_task_list);
        rootLayout = getView().findViewById(R.id.ll_root);
        if (isLive) {
            rootLayout.setBackgroundResource(R.drawable.agora_white_corner_10);
        }
        adapter = new TaskListAdapter(mActivity, items, type,source);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //子View的click事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the tv_record_status child are handled; the row must be a task row,
                // since header rows are built from a title string rather than a TaskEntity.
                final int vId = view.getId();
                if (R.id.tv_record_status == vId) {
                    TextView tv = (TextView) view;
                    final TaskItem taskItem = items.get(position);
                    final TaskInfoRespBean.TaskEntity task = (TaskInfoRespBean.TaskEntity) taskItem.getData();
                    // There are three cases: btn_type 1 with record_status 2 and a jump page
                    // routes through SchemeRouter; otherwise record_status 1, or button text equal
                    // to the decoded label, re-requests with mode 2 and the task id; anything else
                    // does nothing.
                    if (task.getBtn_type() == 1 && task.getRecord_status() == 2 && task.getJump_page() != null) {
                        SchemeRouter.route(mActivity, task.getJump_page());
                    } else if (task.getRecord_status() == 1 || StringDecoder.decode("").equals(tv.getText())) {
                        showLoadingView();
                        AnchorFightingService.fetchTasks(2, task.getTask_id())
                                .subscribe(new Observer<BaseNewRespBean<TaskInfoRespBean>>() {

                                    @Override
                                    public void onNext(@NotNull BaseNewRespBean<TaskInfoRespBean> taskInfoRespBeanBaseNewRespBean) {
                                        hideLoadingView();
                                        // The response replaces the whole list, so positions taken
                                        // before this call no longer match items.
                                        TaskInfoRespBean restartTask = taskInfoRespBeanBaseNewRespBean.getData();
                                        updateData(restartTask);
                                        hideLoadingView();
                                        toastMessage(StringDecoder.decode(""));
                                        //查找重新开始的直播任务，没有则发送空事件
                                        if (task.getBtn_type() == 2) {
                                            for (TaskInfoRespBean.TaskEntity cTask : restartTask.getLive()) {
                                                if (cTask.getRecord_status() == 2 && cTask.getBtn_type() == 2) {
                                                    restartLiveTask(cTask);
                                                    return;
                                                }
                                            }
                                            EventBus.getDefault().post(new ReStartTimerEvent(null));
                                        }
                                    }

                                    @Override
                                    public void onError(@NotNull Throwable e) {
                                        e.printStackTrace();
                                        hideLoadingView();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onSubscribe(@NotNull Disposable disposable) {

                                    }
                                });
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's countdown so it does not keep running after the fragment is
        // destroyed.
        adapter.cancelCountDown();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to the fragment refetches and rebuilds the list;
        // errors are dropped and leave the old rows in place.
        AnchorFightingService.fetchTasks(isLive ? 1 : 2)
                .subscribe(new Observer<BaseNewRespBean<TaskInfoRespBean>>() {
                    @Override
                    public void onNext(BaseNewRespBean<TaskInfoRespBean> taskInfoRespBeanBaseNewRespBean) {
                        TaskInfoRespBean taskInfo = taskInfoRespBeanBaseNewRespBean.getData();
                        updateData(taskInfo);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }


    /**
     * Each non-null group adds a header item of view type 1 followed by its entities: live
     * entities use type 2, daily and newcomer entities type 3. With 2 live tasks, 3 daily tasks
     * and no newcomer list, the result has 1+2+1+3 = 7 items; a group that is empty but not null
     * still adds its header.
     */
    public List<TaskItem> buildItems(TaskInfoRespBean info) {
        List<TaskItem> list = new ArrayList<>();
        if (info.getLive() != null) {
            list.add(new TaskItem(StringDecoder.decode(""), 1));
            for (TaskInfoRespBean.TaskEntity entity : info.getLive()) {
                list.add(new TaskItem(entity, 2));
            }
        }
        if (info.getDaily() != null) {
            list.add(new TaskItem(StringDecoder.decode(""), 1));
            for (TaskInfoRespBean.TaskEntity entity : info.getDaily()) {
                list.add(new TaskItem(entity, 3));
            }
        }
        if (info.getNewcomer() != null) {
            list.add(new TaskItem(StringDecoder.decode(""), 1));
            for (TaskInfoRespBean.TaskEntity entity : info.getNewcomer()) {
                list.add(new TaskItem(entity, 3));
            }
        }

        return list;
    }

    /**
     * Reassigning items keeps the click handler's position lookup aligned with the rows the
     * adapter shows.
     */
    public void updateData(TaskInfoRespBean infoBean) {
        items = buildItems(infoBean);
        adapter.setNewData(items);
    }

    /**
     * Resets the adapter's countdown for this task to its condition_num, then posts a LiveTaskBean
     * built from the same task so EventBus subscribers can restart their timer.
     */
    public void restartLiveTask(TaskInfoRespBean.TaskEntity task) {
        adapter.updateCountDown(task.getTask_id(), task.getCondition_num());
        LiveTaskBean liveTaskBean = new LiveTaskBean(task.getCondition_num(),
                task.getTask_id(), task.getRecord_status(), task.getBtn_type());

        EventBus.getDefault().post(new ReStartTimerEvent(liveTaskBean));
    }
}
