// Stand-in for the NetEase IM UIKit (not served): what the app adds to a chat window (input actions, buttons, hooks)
package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

public class SessionCustomization {
    public ArrayList<BaseAction> actions;
    /**
     * In this stub nothing reads buttons or withSticker, unlike the UIKit, whose chat window shows
     * the buttons and a sticker panel.
     */
    public ArrayList<OptionsButton> buttons;
    public boolean withSticker;

    public abstract static class OptionsButton {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (actions == null) {
            return;
        }
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    public void SayHellow() {
    }

    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    public ArrayList<String> getQuickSayHellow(Context context) {
        return null;
    }

    public void getMessagePirce(String account, boolean needShowAuth) {
    }
}
