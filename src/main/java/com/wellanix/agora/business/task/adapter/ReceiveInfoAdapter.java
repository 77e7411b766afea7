/*
 * Binds each received-task group to a row with the group's tag name as the title, a subtitle whose
 * current value is tinted, and a horizontal nested list of sub-tasks drawn by TaskTipAdapter.
 * Tapping a sub-task's state icon sends a reward claim for that sub-task through
 * AnchorFightingService, with a code chosen by the hostMode flag given at construction. A reply
 * with code 200 marks that sub-task as status 3 with a zero count and redraws the nested list. The
 * message of any non-null reply is shown as a toast.
 */
package com.wellanix.agora.business.task.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.R;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.wellanix.agora.bean.ReceiveInfo;
import com.dralefen.StringDecoder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrirel.usermanager.model.BaseNewRespBean;
import com.gartatia.tool.ToastUtils;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ReceiveInfoAdapter extends BaseQuickAdapter<ReceiveInfo, BaseViewHolder> {

    /**
     * Picks the claim code sent with each reward request: 3 when true, 2 when false; it is fixed
     * once the adapter is built.
     */
    private boolean hostMode = false;

    public ReceiveInfoAdapter(List<ReceiveInfo> data, boolean hostMode) {
        super(R.layout.agora_item_task, data);
        this.hostMode = hostMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiveInfo item) {
        helper.setText(R.id.tv_title, item.getTag_name());

        // The subtitle text is a decoded prefix, then the current value, then the unit, then a
        // decoded suffix.
        SpannableString spannableString = new SpannableString(StringDecoder.decode("") + item.getCurrent_val() + item.getUnit() + StringDecoder.decode(""));
        // This is the digit count of the current value, so a value of 120 gives 3.
        int length = String.valueOf(item.getCurrent_val()).length();
        // The colour span starts right after the decoded prefix and stops after the value's
        // digits, so the unit and suffix keep the default colour; for 120 it covers three
        // characters starting at the prefix length.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))), StringDecoder.decode("").length(), StringDecoder.decode("").length() + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_title_des, spannableString);

        List<ReceiveInfo.TaskTipInfo> taskList = item.getTask_list();
        // A null or empty list leaves the nested view as it is, so a recycled row keeps whatever
        // adapter an earlier bind set on it.
        if (taskList != null && taskList.size() > 0) {
            final RecyclerView rcTaskTipList = helper.getView(R.id.rcv_small_task);
            rcTaskTipList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // Marks the final sub-task so TaskTipAdapter hides the arrow after it; this writes
            // into the item's own data.
            taskList.get(taskList.size() - 1).setLast(true);
            TaskTipAdapter adapter = new TaskTipAdapter(taskList);
            rcTaskTipList.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // TaskTipAdapter registers this view for child clicks only when the bound
                    // item's status is 1.
                    if (view.getId() == R.id.iv_state) {
                        // The position indexes taskList directly, which is the same list the
                        // nested adapter displays.
                        final ReceiveInfo.TaskTipInfo taskTipInfo = taskList.get(position);
                        int code;
                        if (hostMode) {
                            code = 3;
                        } else {
                            code = 2;
                        }

                        AnchorFightingService.receiveTaskReward(taskTipInfo.getTask_id(), code).subscribe(new Observer<BaseNewRespBean<Void>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BaseNewRespBean<Void> t) {
                                // Status 3 with a zero count makes TaskTipAdapter show the third
                                // state image and hide the count badge once the nested list is
                                // redrawn.
                                if (t != null && t.getCode() == 200) {
                                    taskTipInfo.setRecord_status(3);
                                    taskTipInfo.setNum(0);
                                    adapter.notifyDataSetChanged();
                                }
                                // The server's message is shown for failure codes as well as for
                                // success.
                                if (t != null) {
                                    ToastUtils.showToast(mContext, t.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network error only prints the stack trace, so the user sees
                                // nothing and the item keeps its old state.
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                }
            });
        }

    }
}
