/*
 * Shows the user's recharge total and a list of recharge tasks fetched from AgoraApi, and lets the
 * user claim the reward of a task that is ready. The initial load and each claim response both go
 * through the same steps: push the user money into RechargeTaskAdapter, set the money text, then
 * replace the contents of the task list the adapter shares and refresh it. A tap on a task row's
 * status view reaches receiveReward only when that task's get_status is 1. The interceptor
 * overrides keep live invites, video-chat calls and message notifications from showing over this
 * page.
 */
package com.evdedex.agora.business.rechargetask;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.Navigator;
import com.evdedex.agora.R;
import com.wellanix.agora.api.AgoraApi;
import com.wellanix.agora.bean.RechargeInfoRespBean;
import com.wellanix.agora.bean.RechargeTask;
import com.wellanix.agora.business.rechargetask.adapter.RechargeTaskAdapter;
import com.wellanix.agora.business.task.TaskPresenterContract;
import com.welletec.base.intercept.LiveInviteInterceptor;
import com.welletec.base.intercept.MsgNotificationInterceptor;
import com.welletec.base.intercept.PageInterceptor;
import com.welletec.base.intercept.VideoChatInterceptor;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.net.rx.RxSchedulers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrirel.usermanager.constant.RechargeOrigin;
import com.ixbelio.uikit.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each interceptor interface is answered by one of the boolean overrides at the end of the class.
 */
public class RechargeTaskActivity extends YRBaseActivity implements VideoChatInterceptor ,
        LiveInviteInterceptor , MsgNotificationInterceptor, PageInterceptor {

    private RecyclerView taskList;
    /**
     * The adapter is built on this same list instance, so it must be cleared and refilled in
     * place, never reassigned, or the adapter would keep showing the old rows.
     */
    private List<RechargeTask> tasks = new ArrayList<>();
    private RelativeLayout finishLayout;
    private ImageView rechargeButton;
    private TextView moneyText;

    /**
     * Holds userMoney as well as the rows; both network callbacks update it before refreshing.
     */
    private RechargeTaskAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avitivty_recharge_task_info;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        LoadingView loadingView = findViewById(R.id.loading_init);

        taskList = findViewById(R.id.rv_task_list);
        finishLayout = findViewById(R.id.rl_finish);
        moneyText = findViewById(R.id.tv_user_recharge_money);
        rechargeButton = findViewById(R.id.iv_goto_recharge);

        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves for the recharge route, tagged with the live-list recharge origin type,
                // and closes this page, so the task list is rebuilt by a fresh load the next time
                // it opens.
                Navigator.openRouteWithInts(mContext, RechargeOrigin.ORIGIN_BY_LiveList.getType(), 0);
                closeCurrPage();
            }
        });

        adapter = new RechargeTaskAdapter(tasks);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        taskList.setLayoutManager(layoutManager);
        taskList.setAdapter(adapter);

        // The listener's adapter parameter shadows the field, so the item is read through
        // RechargeTaskActivity.this.adapter; any other get_status value taps without effect.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if ( view.getId() == R.id.tv_record_status) {
                    if (((RechargeTask)RechargeTaskActivity.this.adapter.getItem(position)).getGet_status() == 1) {
                        receiveReward(((RechargeTask)RechargeTaskActivity.this.adapter.getItem(position)).getId());
                    }
                }
            }
        });

        // Runs last because the callbacks touch adapter and moneyText, which are only assigned
        // above.
        loadData();
    }

    @SuppressLint("CheckResult")
    public void loadData() {
        AgoraApi.getRechargeTaskInfo().compose(RxSchedulers.ioMain())
                .subscribeWith(new com.welletec.base.net.rx
                        .BaseObserver<RechargeInfoRespBean>(null) {

                    @Override
                    public void handleResult(RechargeInfoRespBean data) {
                        // Set before the list is replaced because the adapter's shortfall text
                        // subtracts userMoney; setUserMoney refreshes once and the call below
                        // refreshes again with the new rows.
                        adapter.setUserMoney(data.getUser_money());
                        moneyText.setText(com.dralefen.StringDecoder.decode("")+data.getUser_money()+
                                com.dralefen.StringDecoder.decode(""));
                        // Clear then addAll keeps the instance the adapter holds; an empty server
                        // list empties the page.
                        tasks.clear();
                        tasks.addAll(data.getList());
                        adapter.notifyDataSetChanged();
                    }

                    // Failures are swallowed: the previous money text and rows stay as they were,
                    // and the two overrides below turn off toasts for business and communication
                    // errors.
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void receiveReward(String task_id) {
        // The claim response has the same shape as the initial load, so after a success toast the
        // whole page is redrawn from it, moving the claimed task out of status 1.
        AgoraApi.receiveRechargeReward(task_id).compose(RxSchedulers.ioMain())
                .subscribeWith(new com.welletec.base.net.rx
                        .BaseObserver<RechargeInfoRespBean>(null) {

                    @Override
                    public void handleResult(RechargeInfoRespBean data) {
                        toastMessage(com.dralefen.StringDecoder.decode(""));
                        adapter.setUserMoney(data.getUser_money());
                        moneyText.setText(com.dralefen.StringDecoder.decode("")+data.getUser_money()+
                                com.dralefen.StringDecoder.decode(""));
                        tasks.clear();
                        tasks.addAll(data.getList());
                        adapter.notifyDataSetChanged();
                    }

                    // A failed claim leaves the row unchanged and claimable, with no message
                    // shown.
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * No presenter is used; both requests call AgoraApi directly.
     */
    @Override
    protected TaskPresenterContract initPresenter() {
        return null;
    }

    /**
     * The general page check always allows.
     */
    @Override
    public boolean isAllowed(HashMap<String, String> keyTags) {
        return true;
    }

    /**
     * Live-invite prompts are never shown on this page.
     */
    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> keyTagsMap) {
        return false;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> keyTagsMap) {
        // Video-chat calls are never allowed while this page is open.
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> keyTagsMap) {
        // Message notifications are suppressed here too.
        return false;
    }

}
