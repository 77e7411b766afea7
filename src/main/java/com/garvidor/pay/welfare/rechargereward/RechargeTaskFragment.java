/*
 * Shows the user's recharge tasks and recharged amount. loadData fetches recharge info through
 * TaskRepository, and showRechargeInfo refills the shared task list and hands the amount to the
 * adapter, which rebinds. Tapping the status button of a status-1 task calls receiveReward, which
 * toasts and reloads on success. onResume reloads only while shouldRefresh is set, which is true
 * at creation and again after the recharge button opens the recharge page, so returning from that
 * page refreshes the data.
 */
package com.garvidor.pay.welfare.rechargereward;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvidor.pay.PayNavigator;
import com.garvidor.pay.R;
import com.garvidor.pay.api.TaskRepository;
import com.garvidor.pay.bean.RechargeInfoRespBean;
import com.garvidor.pay.bean.RechargeTask;
import com.alrirel.usermanager.constant.OriginType;

import java.util.ArrayList;
import java.util.List;

public class RechargeTaskFragment extends BaseMvpFragment {
    private RecyclerView recyclerView;
    private RechargeTaskAdapter adapter;
    /**
     * The same list instance is given to the adapter and changed in place by showRechargeInfo, so
     * the adapter shows new items without being replaced.
     */
    private List<RechargeTask> taskList = new ArrayList<>();
    private TextView userMoneyText;
    private ImageView rechargeButton;

    // Set when the data should be reloaded on the next onResume
    private boolean shouldRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_fragment_recharge_task_info;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recyclerView = mContentView.findViewById(R.id.rv_task_list);
        userMoneyText = mContentView.findViewById(R.id.tv_user_recharge_money);
        rechargeButton = mContentView.findViewById(R.id.iv_goto_recharge_page);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new RechargeTaskAdapter(taskList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_record_status) {
                    // The listener's adapter parameter shadows the field, so the field is reached
                    // through RechargeTaskFragment.this. Only status-1 rows send a claim request,
                    // and taps on other statuses do nothing.
                    if (RechargeTaskFragment.this.adapter.getItem(position).getGet_status() == 1) {
                        receiveReward(RechargeTaskFragment.this.adapter.getItem(position).getId());
                    }
                }
            }
        });

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving so the onResume after returning from the recharge page
                // reloads both the amount and the tasks.
                shouldRefresh = true;
                PayNavigator.startRechargePage(mActivity, OriginType.ORIGIN_BY_USERINFO.getType(), 0);
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used, and the requests go straight to TaskRepository.
        return null;
    }

    @SuppressLint("CheckResult")
    public void loadData() {
        // The Disposable returned by subscribeWith is not kept, which the CheckResult suppression
        // above covers, and the unwrapped data goes to showRechargeInfo.
        TaskRepository.getRechargeInfo().map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<RechargeInfoRespBean>(null) {
                    @Override
                    public void handleResult(RechargeInfoRespBean rechargeInfoRespBean) {
                        showRechargeInfo(rechargeInfoRespBean);
                    }

                    @Override
                    public void handleException(Throwable error, String code, String msg) {
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void receiveReward(String rewardId) {
        TaskRepository.getRechargeReward(rewardId).map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<RechargeInfoRespBean>(null) {
                    @Override
                    public void handleResult(RechargeInfoRespBean rechargeInfoRespBean) {
                        toastMessage(StringDecoder.decode(""));
                        // A reload after a successful claim fetches the claimed task's new status
                        // and the amount from the server again.
                        loadData();
                    }

                    @Override
                    public void handleException(Throwable error, String code, String msg) {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefresh) {
            loadData();
            // Cleared after starting the load so later resumes skip the fetch until the recharge
            // button sets the flag again.
            shouldRefresh = false;
        }
    }

    @Override
    public String getTitle() {
        // The tab title is a decoded constant.
        return StringDecoder.decode("");
    }

    public void showRechargeInfo(RechargeInfoRespBean rechargeInfoRespBean) {
        // The list is cleared and refilled before setRechargedMoney, because that call's
        // notifyDataSetChanged rebinds the rows with the new tasks and the new amount together.
        taskList.clear();
        taskList.addAll(rechargeInfoRespBean.getList());
        adapter.setRechargedMoney(rechargeInfoRespBean.getUser_money());
        // The raw amount string from the server is shown after a decoded prefix, unparsed, unlike
        // the adapter's float copy.
        userMoneyText.setText(StringDecoder.decode("") + rechargeInfoRespBean.getUser_money());
    }
}
