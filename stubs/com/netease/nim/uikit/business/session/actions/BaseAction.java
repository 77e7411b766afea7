// Stand-in for the NetEase IM UIKit (not served): an entry of the chat input's "more" panel
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseAction implements Serializable {
    private final int iconResId;
    private final int titleId;
    private transient int index;
    private transient FragmentActivity activity;
    private transient String account;
    private transient SessionTypeEnum sessionType = SessionTypeEnum.P2P;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public void setContainer(FragmentActivity activity, String account, SessionTypeEnum sessionType, int index) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.index = index;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public String getAccount() {
        return account;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    /** request code carrying this action's index, so the result comes back to it */
    protected int makeRequestCode(int requestCode) {
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    /**
     * Sends straight through MsgService in this stub, so the open chat window does not show the
     * message, unlike the UIKit, which sends through the chat window and adds the message to its
     * list.
     */
    protected void sendMessage(IMMessage message) {
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    public abstract void onClick();

    public void onClick(boolean isMember) {
    }

    public void onClick(int code, String msg) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
