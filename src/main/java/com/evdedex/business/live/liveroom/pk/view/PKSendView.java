/*
 * Lets the host start a PK by random match, rank match or invitation to a chosen host, open the
 * rules or the PK record, and switch refusing all invitations on or off. Every click is ignored
 * until loadPkSetting (or onRefresh) has stored the server's PK settings, and each mode runs only
 * if its status flag there is 1. pkState and pendingPkType remember the last chosen mode so
 * resumePendingPk can open its dialog again. The refuse toggle sends a flag to the server and
 * posts a PKFlagChangeEvent on success, while setRefuseSelected updates only the icon.
 */
package com.evdedex.business.live.liveroom.pk.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.PKSettingBean;
import com.wellanix.agora.event.PKFlagChangeEvent;
import com.welletec.base.mvp.BaseMvpView;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.dralefen.StringDecoder;
import com.wellanix.agora.live.api.AnchorFightingService;
import com.gartatia.tool.ToastUtils;
import com.ixbelio.uikit.dialog.CommonDialog;
import com.ixbelio.uikit.dialog.RuleDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述 发起pk
 */
public class PKSendView extends BaseMvpView<PKArenaActivity> implements View.OnClickListener {

    /**
     * Null until getPkSetting succeeds. While it is null, onClick returns at once, so even the
     * rule and record entries do nothing.
     */
    private PKSettingBean settingBean;
    private ImageView refuseInvitedIcon;
    private CommonDialog refuseDialog;  // 拒绝所有请求弹窗
    private RuleDialog ruleDialog;
    /**
     * Set to 1 by startRandomPk and to 2 by startAppointPk. Nothing in this class sets it back to
     * 0.
     */
    private int pkState = 0;    // 0:初始状态;1:随机/排名匹配;2:与主播pk
    /**
     * Passed back to startRandomPk by resumePendingPk.
     */
    private int pendingPkType = 0;   // 匹配类型 0:随机匹配;1:排名匹配

    public PKSendView(PKArenaActivity context, ViewGroup rootView, int screenWidth) {
        super(context, rootView);
    }

    @Override
    protected void initViews() {
        refuseInvitedIcon = rootView.findViewById(R.id.iv_refuse_invited);
        rootView.findViewById(R.id.tv_pk_by_random).setOnClickListener(this);
        rootView.findViewById(R.id.tv_pk_by_appoint).setOnClickListener(this);
        rootView.findViewById(R.id.tv_pk_by_rank).setOnClickListener(this);
        rootView.findViewById(R.id.ll_refuse_invited).setOnClickListener(this);
        rootView.findViewById(R.id.tv_pk_rule).setOnClickListener(this);
        rootView.findViewById(R.id.tv_pk_record).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_pk_layout_pk_send;
    }

    /**
     * 加载主播pk设置
     */
    public void loadPkSetting() {
        AnchorFightingService.getPkSetting().map(ResponseTransformers.dataTransformer())
                .subscribeWith(new SimpleObserver<PKSettingBean>(null) {
                    @Override
                    public void handleResult(PKSettingBean result) {
                        settingBean = result;
                    }

                    @Override
                    public void handleException(Throwable e, String errorType, String message) {
                    }
                });
    }

    /**
     * 选择与主播pk
     */
    public void startAppointPk() {
        pkState = 2;
        // The current content is cleared before the invite dialog is shown, the same as in the
        // other mode switches.
        activity.clearContent();
        activity.showInviteDialog();
    }

    /**
     * 重新加载pk设置
     */
    public void onRefresh() {
        loadPkSetting();
    }

    /**
     * 恢复之前选择的pk方式
     */
    public void resumePendingPk() {
        // In state 0 no mode has been chosen yet, so nothing reopens.
        if (pkState == 1) {
            startRandomPk(pendingPkType);
        } else if (pkState == 2) {
            startAppointPk();
        }
    }

    private void showRuleDialog() {
        // The dialog is built once and reused, so its text and layout are fixed at first use.
        if (ruleDialog == null) {
            RuleDialog.Builder builder = new RuleDialog.Builder(activity);
            builder.setTitle(StringDecoder.decode(""));
            builder.setMessage(StringDecoder.decode(""));
            builder.setGravity(Gravity.START);
            builder.setTextSize(12);
            ruleDialog = builder.build();
        }
        ruleDialog.show();
    }

    private void showRefuseDialog() {
        if (refuseDialog == null) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(activity);
            builder.setTitle(StringDecoder.decode(""));
            builder.setMessage(StringDecoder.decode(""));
            builder.setGravity(Gravity.CENTER);
            builder.setPositiveButton(StringDecoder.decode(""));
            refuseDialog = builder.build();
        }
        refuseDialog.show();
    }

    private void startRandomPk(int pkType) {
        activity.clearContent();
        pkState = 1;
        // pkType 0 means a random match and 1 a rank match, as passed from onClick.
        activity.showMatchDialog(pkType);
    }

    private void showPkRecord() {
        activity.clearContent();
        activity.showMatchView();
    }

    @Override
    public void onClick(View v) {
        if (settingBean == null) return;
        int id = v.getId();
        if (id == R.id.tv_pk_by_random) {// 随机匹配
            // Example: with pk_rand_status 1, this calls startRandomPk(0) and sets pendingPkType
            // to 0. With any other value, only a toast is shown and no state changes.
            if (settingBean.getPk_rand_status() == 1) {
                startRandomPk(0);
                pendingPkType = 0;
            } else {
                ToastUtils.showToast(activity, StringDecoder.decode(""));
            }
        } else if (id == R.id.tv_pk_by_appoint) {// 和主播pk
            if (settingBean.getPk_assign_status() == 1) {
                startAppointPk();
            } else {
                ToastUtils.showToast(activity, StringDecoder.decode(""));
            }
        } else if (id == R.id.tv_pk_by_rank) {// 排名匹配
            if (settingBean.getPk_rank_status() == 1) {
                // A rank click stores pendingPkType 1, so a later resumePendingPk calls
                // startRandomPk(1) again.
                startRandomPk(1);
                pendingPkType = 1;
            } else {
                ToastUtils.showToast(activity, StringDecoder.decode(""));
            }
        } else if (id == R.id.tv_pk_rule) {// pk规则
            showRuleDialog();
        } else if (id == R.id.tv_pk_record) {// pk记录
            showPkRecord();
        } else if (id == R.id.ll_refuse_invited) {// 拒绝所有邀请
            // The icon's selected state stands for refuse-all. Selecting it sends 2 and shows the
            // explanation dialog, and deselecting it sends 1. The icon changes before the server
            // replies.
            if (!refuseInvitedIcon.isSelected()) {
                refuseInvitedIcon.setSelected(true);
                sendPkFlag(2);
                showRefuseDialog();
            } else {
                refuseInvitedIcon.setSelected(false);
                sendPkFlag(1);
            }
        }
    }

    public void setRefuseSelected(boolean select) {
        // Changes only the icon and sends no request, unlike a click on the toggle.
        if (refuseInvitedIcon.isSelected() != select) {
            refuseInvitedIcon.setSelected(select);
        }
    }

    /**
     * 是否接受所有pk设置
     *
     * @param type 1:允许所有pk;2:拒绝所有pk
     */
    public void sendPkFlag(int type) {
        AnchorFightingService.setPkFlag(type).map(ResponseTransformers.dataTransformer()).subscribeWith(new SimpleObserver<Void>(null) {
            @Override
            public void handleResult(Void result) {
                // Other listeners hear of the new flag only after the server call succeeds. The
                // event carries the same type that was sent.
                EventBus.getDefault().post(new PKFlagChangeEvent(type));
            }

            @Override
            public void handleException(Throwable e, String errorType, String message) {

            }
        });
    }
}
