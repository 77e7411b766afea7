/*
 * Shows daily and newbie task lists in two RecyclerViews, each with its own TaskInfoAdapter, and
 * asks TaskInfoPresenter for data on every resume. Data comes back through showTaskInfo, which
 * fills each list or hides it together with its title. Button taps go through handleTaskClick,
 * which either claims the task through the presenter or opens its jump page through the Router. A
 * claim response is also a TaskInfoResp, so both lists redraw from it.
 */
package com.garvidor.pay.welfare.task;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvidor.pay.R;
import com.garvidor.pay.bean.TaskBean;
import com.garvidor.pay.bean.TaskInfoResp;
import com.evmevio.router.Router;
import com.ixbelio.uikit.loading.LoadingView;

import java.util.List;

public class TaskInfoFragment extends BaseMvpFragment<TaskInfoPresenter> implements TaskInfoView {

    private RecyclerView dailyRecycler;
    private TextView dailyTitle;
    private TextView newbieTitle;
    private RecyclerView newbieRecycler;
    private TaskInfoAdapter dailyAdapter;
    private TaskInfoAdapter newbieAdapter;
    private LoadingView loadingView;

    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_fragment_task_info;
    }

    /**
     * All view lookups happen here, and loadTaskInfo touches loadingView, so this must run before
     * onResume starts a load.
     */
    @Override
    protected void initEventAndData(Bundle bundle) {
        initView();
    }

    private void initView(){
        dailyTitle = mContentView.findViewById(R.id.tv_daily_title);
        newbieTitle = mContentView.findViewById(R.id.tv_newbie_title);
        loadingView = mContentView.findViewById(R.id.loading_init);
        setupLists();

    }

    private void receiveTask(int taskId){
        mPresenter.claimTask(taskId);
    }

    private void setupLists() {
        dailyRecycler = mContentView.findViewById(R.id.rv_daily);
        newbieRecycler = mContentView.findViewById(R.id.rv_newbie);
        dailyAdapter = new TaskInfoAdapter();
        newbieAdapter = new TaskInfoAdapter();
        dailyRecycler.setAdapter(dailyAdapter);
        newbieRecycler.setAdapter(newbieAdapter);

        // Both adapters share one handler, and the cast holds because each adapter is typed to
        // TaskBean items.
        dailyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TaskBean task = (TaskBean) adapter.getItem(position);
                handleTaskClick(task);
            }
        });

        newbieAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TaskBean task = (TaskBean) adapter.getItem(position);
                handleTaskClick(task);

            }
        });
    }

    /**
     * Status 1 claims the task by its id. Status 2 navigates only when the button type is 1, the
     * case the adapter draws with the active style. Any other status or button type ignores the
     * tap.
     */
    private void handleTaskClick(TaskBean task) {
        switch (task.getRecord_status()){
            //待领取
            case 1:
                receiveTask(task.getTask_id());
                break;
            //进行中
            case 2:
                if (task.getBtn_type() == 1){
                    Router.getInstance().resolve(task.getJump_page()).navigate(getActivity());
                }
                break;
        }

    }

    @Override
    protected TaskInfoPresenter initPresenter() {
        return new TaskInfoPresenter(mActivity, this);
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadingView.startAnimation();
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
    }

    @Override
    public void showInitFailedView(String msg) {
        // The retry click reruns the whole initial load, which shows the loading view again.
        loadingView.showError(msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadTaskInfo();
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume, not just once, so the first display and each return to this
        // fragment both fetch fresh task data.
        mPresenter.loadTaskInfo();
    }

    @Override
    public void showTaskInfo(TaskInfoResp resp) {
        // A null or empty list hides its title and RecyclerView, and that adapter keeps its
        // earlier data, just not shown. setNewData replaces the whole list, so a response with two
        // daily tasks shows exactly those two.
        List<TaskBean> dailyTasks = resp.getDailyTask();
        List<TaskBean> newbieTasks = resp.getNewbieTask();
        if (dailyTasks != null && dailyTasks.size() > 0){
            dailyAdapter.setNewData(dailyTasks);
            dailyTitle.setVisibility(View.VISIBLE);
            dailyRecycler.setVisibility(View.VISIBLE);
        }else{
            dailyTitle.setVisibility(View.GONE);
            dailyRecycler.setVisibility(View.GONE);
        }
        if (newbieTasks != null && newbieTasks.size() > 0){
            newbieAdapter.setNewData(newbieTasks);
            newbieTitle.setVisibility(View.VISIBLE);
            newbieRecycler.setVisibility(View.VISIBLE);
        }else{
            newbieTitle.setVisibility(View.GONE);
            newbieRecycler.setVisibility(View.GONE);
        }

    }


}
