/*
 * Opens live-room pops, either through LiveRoomDialogHelper or directly, on a fresh
 * MyLiveActivity, and checks what each one shows or reports. They are the chat input's empty-send
 * guard, the PK list, leave retention, the treasure rules, the anchor price pop, the mid-autumn
 * prize, the sweet-breakthrough result and the task pop. The helper's plain input dialog is found
 * through ShadowDialog. Its dialog fragments are found by a tag equal to the class's simple name.
 */
package com.wellanix.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.base.AppInitManager;
import com.evdedex.agora.R;
import com.evdedex.business.live.liveroom.LiveRoomDialogHelper;
import com.evdedex.business.live.liveroom.pk.view.dialog.FightingListDialog;
import com.wellanix.agora.bean.SendMsgBean;
import com.wellanix.agora.business.mylive.MyLiveActivity;
import com.wellanix.agora.business.task.TaskPopActivity;
import com.alrirel.usermanager.event.SweetBreakthroughInfoEvent;
import com.google.gson.Gson;
import com.wellanix.agora.bean.MidAutumnUserGetBean;
import com.wellanix.agora.dialog.AnchorChargerDialog;
import com.wellanix.agora.dialog.MidAutumnUserDialog;
import com.wellanix.agora.dialog.SweetBreakthroughDialog;
import com.wellanix.agora.dialog.InputMessageDialog;
import com.wellanix.agora.dialog.TreasureProtocolDialog;
import com.wellanix.agora.dialog.liveuserinfo.leaverecommend.LeaveRecommendDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomPopsTest {
    private MyLiveActivity host;
    /**
     * Built over the host in setUp, so each test gets a new helper.
     */
    private LiveRoomDialogHelper dialogs;
    /**
     * Slot 0 keeps the last chat message and slot 1 the last reply. JUnit makes a new instance per
     * test, so both start null.
     */
    private final SendMsgBean[] sent = new SendMsgBean[2];

    @Before
    public void setUp() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        dialogs = new LiveRoomDialogHelper(host);
    }

    /**
     * Opens the input dialog through the helper and returns it as the latest dialog shown. The
     * listener writes into sent, and its dismiss does nothing.
     */
    private InputMessageDialog openInput(String replyTo, String userId) {
        dialogs.showInputDialog(replyTo, userId, "room", new InputMessageDialog.OnTextSendListener() {
            @Override
            public void onSendMessage(InputMessageDialog dialog, SendMsgBean bean) {
                sent[0] = bean;
            }

            @Override
            public void onSendReply(InputMessageDialog dialog, SendMsgBean bean) {
                sent[1] = bean;
            }

            @Override
            public void dismiss() {
            }
        });
        return (InputMessageDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles the main looper so a committed fragment is added, then finds it by the class's simple
     * name; returns null if no fragment has that tag.
     */
    private Fragment shown(Class<?> type) {
        ShadowLooper.idleMainLooper();
        return host.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    @Test
    public void emptyChatMessageIsNotSent() {
        InputMessageDialog input = openInput(null, null);
        // With no text, the send button must not call onSendMessage.
        input.findViewById(R.id.btn_send_msg).performClick();
        assertNull(sent[0]);
        ((EditText) input.findViewById(R.id.et_input_message)).setText("hi");
        input.findViewById(R.id.btn_send_msg).performClick();
        // Once text is set, the same button sends a bean carrying "hi".
        assertEquals("hi", sent[0].getSendMsg());
    }

    @Test
    public void pkPowerListOpens() {
        dialogs.showPkResultDialog(1, 1, 0);
        FightingListDialog list = (FightingListDialog) shown(FightingListDialog.class);
        // Only checks that the list's recycler view exists.
        assertNotNull(list.getView().findViewById(R.id.rv_list));
    }

    @Test
    public void leaveRetentionOpensForTheAnchor() {
        // A null first argument is enough to open the pop for the anchor id.
        dialogs.showLeaveRecommend(null, "anchor");
        assertNotNull(shown(LeaveRecommendDialog.class));
    }

    @Test
    public void treasureProtocolShowsItsTitleAndCloses() {
        TreasureProtocolDialog dialog = new TreasureProtocolDialog(host, "Rules");
        dialog.show();
        assertEquals("Rules", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // isShowing is read without idling, so the close must act at once.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anchorPricePopReportsOk() {
        AnchorChargerDialog dialog = new AnchorChargerDialog();
        final boolean[] ok = new boolean[1];
        dialog.setOnClickListener(new AnchorChargerDialog.AnchorChargerListener() {
            @Override
            public void onOk() {
                ok[0] = true;
            }

            @Override
            public void onClose() {
            }
        });
        dialog.show(host.getSupportFragmentManager(), "charger");
        // show only commits a transaction; idling runs it so getView is set.
        ShadowLooper.idleMainLooper();
        dialog.getView().findViewById(R.id.iv_ok).performClick();
        assertTrue(ok[0]);
    }

    @Test
    public void midAutumnPopShowsThePrizeAndCloses() {
        // num is the JSON number 3 and must show as the text "3".
        MidAutumnUserGetBean bean = new Gson().fromJson("{\"prize_text\":\"Mooncake\",\"num\":3}", MidAutumnUserGetBean.class);
        MidAutumnUserDialog dialog = new MidAutumnUserDialog(host, bean);
        dialog.show();
        assertEquals("Mooncake", ((TextView) dialog.findViewById(R.id.tv_gitf_name)).getText().toString());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tv_gift_number)).getText().toString());
        // The submit button closes the dialog.
        dialog.findViewById(R.id.tv_submit_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sweetBreakthroughShowsTheAnchorAndTheMvp() {
        SweetBreakthroughInfoEvent event = new Gson().fromJson(
                "{\"title\":\"Level 3\",\"anchor_nickname\":\"Mia\",\"mvp_nickname\":\"Bo\"}", SweetBreakthroughInfoEvent.class);
        SweetBreakthroughDialog dialog = new SweetBreakthroughDialog(host);
        // The event is set before show; the title, anchor and MVP names read below come from it.
        dialog.setEvent(event);
        dialog.show();
        assertEquals("Level 3", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Mia", ((TextView) dialog.findViewById(R.id.tv_anchor_name)).getText().toString());
        assertEquals("Bo", ((TextView) dialog.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void taskPopShowsItsTaskTabs() {
        TaskPopActivity activity = Robolectric.buildActivity(TaskPopActivity.class).setup().get();
        // Only checks that the pager holding the tabs was inflated.
        assertNotNull(activity.findViewById(R.id.view_pager));
    }
}
