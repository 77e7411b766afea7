/*
 * Robolectric tests that start the SDK with a status bar notification config and pass one incoming
 * text message to NotificationController.notifyMessages where nothing should be announced. Neither
 * test asserts anything itself; each passes as long as the call returns without reaching the
 * poster. Both set the SDK-wide chatting account and notification switch before the call.
 */
package com.netease.nimlib.notification;

import android.app.Activity;
import android.app.Application;

import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The status bar poster itself can't run here: the notification service's name is a hidden string, so it finds no
 * NotificationManager. These tests stop before it: a message that reaches it would fail them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimNotificationControllerTest {

    /**
     * One-element list holding the received message from carol, rebuilt before each test.
     */
    private ArrayList<MessageInfo> incoming;

    @Before
    public void setUp() {
        SDKOptions options = new SDKOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationEntrance = Activity.class;
        NIMClient.init(RuntimeEnvironment.getApplication(), null, options);
        MessageInfo message = (MessageInfo) MessageBuilder.createTextMessage("carol", SessionTypeEnum.P2P, "hi");
        message.setFromAccount("carol");
        message.setDirect(MsgDirectionEnum.In);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, false);
        incoming = new ArrayList<>();
        incoming.add(message);
    }

    /** The settings switch (SettingActivity) turns message notifications off. */
    @Test
    public void notificationsSwitchedOffAnnounceNothing() {
        // The open chat is bob's, not carol's, so only the switch can keep carol's message from
        // being announced.
        NIMClient.getService(MsgService.class).setChattingAccount("bob", SessionTypeEnum.P2P);
        NIMClient.toggleNotification(false);
        try {
            NotificationController.notifyMessages(incoming, "hi", 1);
        } finally {
            // Turning notifications back on in finally keeps the SDK-wide switch from leaking into
            // later tests, even when the call throws.
            NIMClient.toggleNotification(true);
        }
    }

    @Test
    public void theOpenChatsOwnMessagesAreNotAnnounced() {
        // Notifications are on here, so the only reason to stay quiet is that carol's chat is the
        // open one.
        NIMClient.toggleNotification(true);
        NIMClient.getService(MsgService.class).setChattingAccount("carol", SessionTypeEnum.P2P);

        NotificationController.notifyMessages(incoming, "hi", 1);
    }
}
