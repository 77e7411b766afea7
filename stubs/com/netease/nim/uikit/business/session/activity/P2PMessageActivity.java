// Stand-in for the NetEase IM UIKit (not served): the chat window: the session's messages (through the registered view holders) and the input actions
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

public class P2PMessageActivity extends FragmentActivity {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_SESSION_TYPE = "type";
    public static SessionCustomization customization;

    private final BaseMultiItemFetchLoadAdapter adapter = new BaseMultiItemFetchLoadAdapter();
    private LinearLayout messageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        SessionTypeEnum sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_SESSION_TYPE);
        MessageFragment.sessionId = account;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(account);
        root.addView(title);
        messageList = new LinearLayout(this);
        messageList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout actionBar = new LinearLayout(this);
        root.addView(actionBar);
        // No text input is built here, and only the customization's actions appear, as buttons,
        // unlike the UIKit's input panel with text, emoji and a more panel.
        if (customization != null && customization.actions != null) {
            for (int i = 0; i < customization.actions.size(); i++) {
                final BaseAction action = customization.actions.get(i);
                action.setContainer(this, account, sessionType, i);
                Button button = new Button(this);
                button.setText(action.getTitleId());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.onClick();
                    }
                });
                actionBar.addView(button);
            }
        }
        setContentView(root);
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
        // Loads the latest 100 messages once; no observer is registered here, so messages that
        // arrive while the window is open are not shown, unlike the UIKit, whose list updates
        // live.
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(MessageBuilder.createTipMessage(account, sessionType), QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        for (IMMessage message : messages) {
                            addMessage(message);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    private void addMessage(IMMessage message) {
        Class<? extends MsgViewHolderBase> holderClass = message.getMsgType() == MsgTypeEnum.tip ? NimUIKit.getTipViewHolder()
                : message.getAttachment() != null ? NimUIKit.getViewHolder(message.getAttachment().getClass()) : null;
        MsgViewHolderBase holder;
        try {
            holder = holderClass != null ? holderClass.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(adapter)
                    : new MsgViewHolderText(adapter);
        } catch (ReflectiveOperationException e) {
            holder = new MsgViewHolderText(adapter);
        }
        messageList.addView(holder.getView(messageList, message));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The chatting account is set in onCreate and cleared in onDestroy in this stub, unlike
        // the UIKit, which sets it on resume and clears it on pause.
        NIMClient.getService(MsgService.class).setChattingAccount(null, SessionTypeEnum.None);
    }
}
