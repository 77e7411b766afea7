/*
 * Shows one scrolling task list driven by a presenter that calls back into this activity to show
 * or hide loading, deliver the full task info, and deliver a single updated task. The info is
 * flattened into header rows and task rows for the adapter. Taps on a row's status view either
 * route to the task's jump page and close the screen, or ask the presenter to act on that task. A
 * single task result refreshes the adapter's countdown and is also posted on the default EventBus.
 * Of the permission checks the activity implements, only isAllowed returns true.
 */
package com.wellanix.agora.business.task;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.bean.LiveTaskBean;
import com.wellanix.agora.bean.TaskInfoRespBean;
import com.wellanix.agora.business.task.adapter.TaskListAdapter;
import com.wellanix.agora.event.ReStartTimerEvent;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.AccessPermission;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.LiveInvitePermission;
import com.welletec.base.permission.MsgNotificationPermission;
import com.welletec.base.utils.SchemeRouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbelio.uikit.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskInfoActivity extends YRBaseActivity<TaskPresenterContract>
        implements TaskView, CallVideoPermission, MsgNotificationPermission, AccessPermission, LiveInvitePermission {

    RelativeLayout finishButton;
    RecyclerView taskList;
    LoadingView loadingView;
    /**
     * Intent extra keys for the task type and source. Both are read with a default of 0 and handed
     * to the adapter.
     */
    public static final String TASK_TYPE_EXTRA = StringDecoder.decode("");
    public static final String TASK_SOURCE_EXTRA = StringDecoder.decode("");
    private TaskListAdapter taskAdapter;
    /**
     * Shared with the click listener, which looks rows up here by adapter position. showTaskInfo
     * reassigns this field to the same list it gives the adapter, so positions stay aligned.
     */
    private List<TaskItem> taskItems = new ArrayList<>();
    private int taskType;
    private int taskSource;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avitivty_task_info;
    }

    @Override
    public void hideInitLoading() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        taskType = getIntent().getIntExtra(TASK_TYPE_EXTRA, 0);
        taskSource = getIntent().getIntExtra(TASK_SOURCE_EXTRA,0);
        //initialize views

        loadingView = (LoadingView) findViewById(R.id.loading_init);
        taskList = (RecyclerView) findViewById(R.id.rv_task_list);
        finishButton = (RelativeLayout) findViewById(R.id.rl_finish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        mPresenter.loadInitialTasks(2);
        //initialize views content
        taskAdapter = new TaskListAdapter(mContext,taskItems,taskType,taskSource);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        taskList.setLayoutManager(llm);
        taskList.setAdapter(taskAdapter);

        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_record_status) {
                    TextView recordStatus = (TextView) view;
                    // Only rows of types 2 and 3 from buildTaskItems carry a TaskEntity; type 1
                    // header rows carry a String.
                    TaskInfoRespBean.TaskEntity taskEntity = (TaskInfoRespBean.TaskEntity) taskItems.get(position).getData();
                    // Button type 1 with record status 2 and a jump page routes away and closes
                    // the screen. Otherwise, record status 1 or a matching label asks the
                    // presenter to load the task. For example, btn_type 2 with record_status 1
                    // calls loadTasks(2, id, true).
                    if (taskEntity.getBtn_type() == 1 && taskEntity.getRecord_status() == 2 && taskEntity.getJump_page() != null) {
                        SchemeRouter.route(mContext, taskEntity.getJump_page());
                        finish();
                    } else if (taskEntity.getRecord_status() == 1 || StringDecoder.decode("").equals(recordStatus.getText())) {
                        mPresenter.loadTasks(2, taskEntity.getTask_id(), taskEntity.getBtn_type() == 2);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the adapter's countdowns so they do not keep running after the screen is gone.
        taskAdapter.cancelCountDown();
    }

    @Override
    public void showInitLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    @Override
    protected TaskPresenterContract initPresenter() {
        return new TaskPresenter(this, this);
    }

    /**
     * Builds a flat list in the order live, daily, newcomer. Each non-null group adds a type 1
     * header row, then one row per entity: type 2 for live and type 3 for daily and newcomer. For
     * example, 2 live tasks, null daily and 1 newcomer task give 5 rows: header, live, live,
     * header, newcomer. A non-null but empty group still adds its header.
     */
    public List<TaskItem> buildTaskItems(TaskInfoRespBean taskInfo) {
        List<TaskItem> taskItems = new ArrayList<>();
        if (taskInfo.getLive() != null) {
            taskItems.add(new TaskItem(StringDecoder.decode(""), 1));
            for (TaskInfoRespBean.TaskEntity live : taskInfo.getLive()) {
                TaskItem taskItem = new TaskItem(live, 2);
                taskItems.add(taskItem);
            }
        }
        if (taskInfo.getDaily() != null) {
            taskItems.add(new TaskItem(StringDecoder.decode(""), 1));
            for (TaskInfoRespBean.TaskEntity daily : taskInfo.getDaily()) {
                TaskItem taskItem = new TaskItem(daily, 3);
                taskItems.add(taskItem);
            }
        }
        if (taskInfo.getNewcomer() != null) {
            taskItems.add(new TaskItem(StringDecoder.decode(""), 1));
            for (TaskInfoRespBean.TaskEntity newcomer : taskInfo.getNewcomer()) {
                TaskItem taskItem = new TaskItem(newcomer, 3);
                taskItems.add(taskItem);
            }
        }
        return taskItems;
    }

    @Override
    public void showTaskInfo(TaskInfoRespBean taskInfo) {
        taskItems = buildTaskItems(taskInfo);
        taskAdapter.setNewData(taskItems);
    }

    @Override
    public void showTaskEntity(TaskInfoRespBean.TaskEntity taskEntity) {
        // The countdown is updated by task id with the entity's condition number. The same values,
        // together with the record status and button type, go into the posted LiveTaskBean.
        taskAdapter.updateCountDown(taskEntity.getTask_id(), taskEntity.getCondition_num());
        LiveTaskBean taskInfo = new LiveTaskBean(taskEntity.getCondition_num(),taskEntity.getTask_id(),taskEntity.getRecord_status(),taskEntity.getBtn_type());
        // 广播更新状态
        EventBus.getDefault().post(new ReStartTimerEvent(taskInfo));
    }

    @Override
    public boolean isAllowed(HashMap<String, String> map) {
        return true;
    }

    /**
     * This check and the message notification and live invite checks below return false whatever
     * the map holds.
     */
    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> map) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> map) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> map) {
        return false;
    }

}
