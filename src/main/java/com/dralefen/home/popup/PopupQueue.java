/*
 * Runs home-screen popups and navigations one at a time. Each enqueue method builds an item (a
 * Dialog, a route String or a RouteBuilder), adds it to a FIFO queue and calls showNext, which
 * does nothing while isShowing is set. Taking an item sets isShowing. The goddess and young-people
 * dialogs clear it in their close-button callback, and the recommend dialog clears it in its
 * dismiss listener; each then calls showNext. Route items leave it set until onPopupClosed is
 * called. clearQueue dismisses the current dialog and drops pending items.
 */
package com.dralefen.home.popup;

import android.app.Dialog;
import android.content.DialogInterface;

import com.dralefen.StringDecoder;
import com.dralefen.ui.main.home.HomePresenter;
import com.dralefen.ui.main.home.HomeView;
import com.dralefen.main.bean.HelloGoddessRespBean;
import com.dralefen.main.bean.WonderfulRecommendBean;
import com.app.base.AppInitManager;
import com.welletec.base.bean.UpdateAppInfoRespBean;
import com.welletec.base.mvp.YRBaseActivity;
import com.evmevio.router.Router;
import com.evmevio.router.model.RouteBuilder;
import com.gartatia.tool.LogUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 弹框管理类，按队列依次显示弹框或执行路由跳转
 */
public class PopupQueue {

    private YRBaseActivity activity;
    /**
     * Items run in insertion order, and showNext acts on the type of each one.
     */
    private Queue<Object> queue = new LinkedList<>();
    /**
     * While this is true, enqueue calls only add to the queue. It is cleared by dialog callbacks
     * or by onPopupClosed.
     */
    private boolean isShowing = false;
    /**
     * This is the last dialog taken by showNext, kept so that clearQueue can dismiss it.
     */
    private Dialog currentDialog; // Current dialog

    /**
     * Only the activity is stored; the view and presenter arguments are not kept.
     */
    public PopupQueue(YRBaseActivity activity, HomeView homeView, HomePresenter homePresenter) {
        this.activity = activity;
    }

    /**
     * 将路由压入队列（不显示对话框）
     */
    public void enqueueRoute() {
        // The route string runs at once if nothing is active, otherwise after earlier items.
        queue.offer(StringDecoder.decode(""));
        showNext();
    }

    public void clearQueue() {
        // 关闭当前正在显示的对话框
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        queue.clear();
    }

    public void enqueueRouteAndShow() {
        LogUtil.logVerbose(StringDecoder.decode(""));
        queue.offer(StringDecoder.decode(""));
        showNext();
    }

    /**
     * This does not call showNext, so the next item waits for the next enqueue call.
     */
    public void onPopupClosed() {
        isShowing = false;
    }

    /**
     * 挑起保护模式提示框
     */
    public void enqueueYoungPeopleTip() {
        LogUtil.logVerbose(StringDecoder.decode(""));
        YoungPeopleTipDialog dialog = new YoungPeopleTipDialog(activity);
        // The close button frees the queue and moves on to the next item.
        dialog.setOnCloseClick(new YoungPeopleTipDialog.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                isShowing = false;
                showNext();
            }
        });
        queue.offer(dialog);
        showNext();
    }

    public void enqueueRouteAfterLog() {
        LogUtil.logVerbose(StringDecoder.decode(""));
        queue.offer(StringDecoder.decode(""));
        showNext();
    }

    /**
     * 将精彩推荐的dialog压入队列
     */
    public void enqueueRecommendDialog(List<WonderfulRecommendBean> list) {
        LogUtil.logVerbose(StringDecoder.decode(""));
        // When the app is already initialised, no recommend dialog is queued, but showNext still
        // runs any pending item.
        if (AppInitManager.getInstance().isInitialized()) {
            showNext();
            return;
        }
        Dialog dialog = new RecommendDialog(activity, list);
        // This listener fires on any dismissal, so the queue advances however the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
                showNext();
            }
        });
        queue.offer(dialog);
        showNext();
    }

    /**
     * 取出队列中的下一项：弹框直接显示，字符串或路由则执行跳转
     */
    public void showNext() {
        // This guard keeps only one item active at a time.
        if (isShowing) return;

        Object object = queue.poll();
        if (object == null) return;

        // Setting the flag before dispatch makes any showNext call during dispatch return early.
        isShowing = true;

        // A dialog is recorded even when the activity is finishing or destroyed. In that case it
        // is not shown, but isShowing stays true.
        if (object instanceof Dialog && activity != null) {
            currentDialog = (Dialog) object;
            if (!activity.isFinishing() && !activity.isDestroyed())
                currentDialog.show();
        }

        // Strings are resolved through the Router, and RouteBuilders are navigated directly, both
        // from the activity.
        if (object instanceof String) {
            Router.getInstance().resolve((String) object).navigate(activity);
        } else if (object instanceof RouteBuilder) {
            Router.getInstance().navigate(this.activity, (RouteBuilder) object);
        }
    }

    public void enqueueUpdate(UpdateAppInfoRespBean respBean) {
        LogUtil.logVerbose(StringDecoder.decode(""));
        String version = respBean.getNewVersion(); // 新版本号
        String uri = respBean.getApkFileUrl();// 下载地址
        String description = respBean.getUpdateLog();// 更新说明
        // The type is passed as decimal text, for example 2 becomes "2".
        String updateLogDesc = String.valueOf(respBean.getType());
        String md5Str = respBean.getMd5_code();// MD5
        boolean isForceCheck = respBean.isForceUpdate();// 是否强制升级
        RouteBuilder builder = Router.getInstance().resolve(StringDecoder.decode(""));
        builder.withParam(StringDecoder.decode(""), version);
        builder.withParam(StringDecoder.decode(""), uri);
        builder.withParam(StringDecoder.decode(""), description);
        builder.withParam(StringDecoder.decode(""), updateLogDesc);
        builder.withParam(StringDecoder.decode(""), md5Str);
        // The force flag is passed as "true" or "false".
        builder.withParam(StringDecoder.decode(""), String.valueOf(isForceCheck));
        // Queuing the update screen as a RouteBuilder makes it wait behind any open popup.
        queue.offer(builder);
        showNext();
    }

    public void enqueueGoddessDialog(List<HelloGoddessRespBean.DataBean> list) {
        LogUtil.logVerbose(StringDecoder.decode(""));
        GoddessDialog dialog = new GoddessDialog(activity, list);
        dialog.setOnCloseClick(new GoddessDialog.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                isShowing = false;
                showNext();
            }
        });
        queue.offer(dialog);
        showNext();
    }
}
