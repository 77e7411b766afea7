/*
 * Renders a mixed task list. Type 1 rows show a section title string, while types 2 and 3 share
 * one task layout bound from a TaskEntity and differ in whether the reward icons or a single task
 * image appear. Each task row gets a fresh nested horizontal TaskGiftAdapter. A single
 * CountDownTimer field serves the whole adapter: the row whose task id matches currentTaskId,
 * while remainSeconds is above zero, replaces the timer and counts down on its status button.
 * updateCountDown changes the target and rebinds every row, and cancelCountDown stops the running
 * timer from outside.
 */
package com.wellanix.agora.business.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.bean.TaskInfoRespBean;
import com.wellanix.agora.business.task.TaskItem;
import com.evdedex.utils.CommonUtils;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatia.tool.ImageLoader;
import com.gartatia.tool.LogUtil;

import java.util.List;

public class TaskListAdapter extends BaseMultiItemQuickAdapter<TaskItem, BaseViewHolder> {

    /**
     * Seconds left for the timed task; it is set to 0 when the timer finishes, so later binds do
     * not start a new one.
     */
    private int remainSeconds = 0;
    /**
     * Id of the task that gets the countdown; each TaskEntity's task id is compared against it
     * during binding.
     */
    private int currentTaskId;
    /**
     * Each new timer cancels the one held here before replacing it, so at most one timer started
     * by this adapter runs at a time.
     */
    private CountDownTimer countDownTimer;


    public TaskListAdapter(Context context, List<TaskItem> data, int remainTime, int taskId) {
        super(data);
        // View type 1 is a section heading, while types 2 and 3 reuse one task layout and are told
        // apart in convert.
        addItemType(1, R.layout.agora_item_task_title);
        addItemType(2, R.layout.agora_item_daily_task);
        addItemType(3, R.layout.agora_item_daily_task);
        this.remainSeconds = remainTime;
        this.currentTaskId = taskId;
    }

    /**
     * Does nothing when no timer has been created. remainSeconds is left unchanged, so a later
     * rebind of the matching row starts a fresh countdown.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, TaskItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                // Type 1 items must carry a String as their data, or this cast throws
                // ClassCastException.
                String title = (String) item.getData();
                helper.setText(R.id.tv_title, title);
                break;
            case 2:
            case 3:
                TaskInfoRespBean.TaskEntity taskBean = (TaskInfoRespBean.TaskEntity) item.getData();
                helper.setText(R.id.tv_task_name, taskBean.getTitle());
                // 设置进度
                helper.setText(R.id.tv_task_complete_num, taskBean.getComplete_text());
                helper.setText(R.id.tv_record_status, taskBean.getBtn_title());

                // Status 1, or status 2 together with button type 1, gets the pink button; every
                // other combination is grey. For example, status 2 with button type 0 is grey.
                if (taskBean.getRecord_status() == 1 || (taskBean.getRecord_status() == 2 && taskBean.getBtn_type() == 1)) {
                    helper.setBackgroundRes(R.id.tv_record_status, R.drawable.agora_corner_22_pink);
                    helper.setTextColor(R.id.tv_record_status, Color.parseColor(StringDecoder.decode("")));
                } else {
                    helper.setBackgroundRes(R.id.tv_record_status, R.drawable.agora_corner_22_gray);
                    helper.setTextColor(R.id.tv_record_status, Color.parseColor(StringDecoder.decode("")));
                }

                // Type 2 rows show reward icons and hide the task image; type 3 rows show the task
                // image and give the rewards as text only.
                boolean showGiftIcon = 2 == helper.getItemViewType();
                RecyclerView rvTaskGiftList = helper.getView(R.id.rv_task_gift_list);

                TaskGiftAdapter adapter;
                if (showGiftIcon) {
                    adapter = new TaskGiftAdapter(taskBean.getReward_list(), true);
                    helper.getView(R.id.im_task_image).setVisibility(View.GONE);
                } else {
                    ImageLoader.displayImage(mContext, taskBean.getIcon_url(), (ImageView) helper.getView(R.id.im_task_image));
                    adapter = new TaskGiftAdapter(taskBean.getReward_list(), false);
                    helper.getView(R.id.im_task_image).setVisibility(View.VISIBLE);
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                rvTaskGiftList.setLayoutManager(layoutManager);
                rvTaskGiftList.setAdapter(adapter);
                // This runs again on every rebind of the matching row, including after
                // notifyDataSetChanged, and restarts from the full remainSeconds because ticks
                // never write it back. With 90 seconds left, each bind counts 90 seconds again.
                if ((currentTaskId == taskBean.getTask_id()) && (remainSeconds > 0)) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    // remainSeconds*1000 is computed in int before it widens to long; 90 gives
                    // 90000 ms, with a tick every second.
                    countDownTimer = new CountDownTimer(remainSeconds*1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Shows whole seconds, truncated, so 89500 ms displays as 89.
                            helper.setText(R.id.tv_record_status, CommonUtils.formatDuration(millisUntilFinished / 1000));
                            LogUtil.logVerbose(StringDecoder.decode("") + millisUntilFinished);
                        }

                        @Override
                        public void onFinish() {
                            // Zeroing remainSeconds stops later binds from restarting the timer;
                            // the button is then styled pink, like a claimable one.
                            remainSeconds = 0;
                            helper.setText(R.id.tv_record_status, StringDecoder.decode(""));
                            helper.setBackgroundRes(R.id.tv_record_status, R.drawable.agora_corner_22_pink);
                            helper.setTextColor(R.id.tv_record_status, Color.parseColor(StringDecoder.decode("")));
                        }
                    };
                    countDownTimer.start();
                }

                // Clicks on the status button go to the child-click listener the caller sets on
                // this adapter.
                helper.addOnClickListener(R.id.tv_record_status);
                break;
            default:
                break;
        }
    }

    /**
     * Both values are replaced and then every row is rebound, so the matching row cancels the old
     * timer and starts a new one. If no row matches taskId, or remainTime is 0 or less, nothing is
     * started and any running timer keeps going.
     */
    public void updateCountDown(int taskId, int remainTime) {
        remainSeconds = remainTime;
        currentTaskId = taskId;

        notifyDataSetChanged();
    }
}
