/*
 * Checks three rules of the live room: the sticker queue kept by LiveRoomPresenter, the order in
 * which LiveRoomMsgOverlay shows entry banners, and which names LiveRoomMessageAdapter turns into
 * links in an activity notice. Each test builds its own MyLiveActivity host. The sticker test also
 * initializes the RTC manager, takes the presenter off the EventBus and initializes its rtcManager
 * before queueing.
 */
package com.evdedex.business.live.liveroom;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.evdedex.AgoraManager;
import com.evdedex.R;
import com.google.gson.Gson;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.wellanix.agora.bean.LiveRoomMsgBean;
import com.wellanix.agora.bean.NormalActivityBean;
import com.wellanix.agora.bean.StickerBean;
import com.wellanix.agora.bean.YRChatEntity;
import com.wellanix.agora.business.mylive.MyLiveActivity;
import com.wellanix.agora.view.liveroom.LiveRoomMsgOverlay;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomRulesTest {

    @Test
    public void stickersPlayOneAtATimeAndAFrontStickerJumpsTheQueue() {
        MyLiveActivity host = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        new AgoraManager().init(RuntimeEnvironment.getApplication());
        LiveRoomPresenter presenter = new LiveRoomPresenter(host, null);
        // Unregistered at once so events on the default bus do not reach this presenter during or
        // after the test.
        EventBus.getDefault().unregister(presenter);
        presenter.rtcManager.init(host);

        // With nothing playing, 'a' starts at once and is not in the queue; 'b' waits at the back,
        // and 'c', flagged true, goes ahead of it.
        presenter.enqueueSticker("a", 1, false);
        presenter.enqueueSticker("b", 1, false);
        presenter.enqueueSticker("c", 1, true);
        // "a" plays; "c" was sent to the front of the waiting ones
        assertEquals(List.of("c", "b"), paths(presenter));

        // Finishing the current sticker takes the head of the queue, 'c', leaving only 'b'
        // waiting.
        presenter.onStickerFinished();
        assertEquals(List.of("b"), paths(presenter));
    }

    /**
     * Copies the queue's paths in iteration order so they can be compared with a list.
     */
    private static List<String> paths(LiveRoomPresenter presenter) {
        List<String> paths = new ArrayList<>();
        for (StickerBean bean : presenter.stickerQueue) {
            paths.add(bean.getPath());
        }
        return paths;
    }

    @Test
    public void entryBannersShowTheHighestGradeFirst() {
        MyLiveActivity host = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        LiveRoomMsgOverlay overlay = new LiveRoomMsgOverlay(host, container, false, "room", "anchor");
        ViewGroup joins = container.findViewById(R.id.fl_wind_screen_live_join);
        final List<String> shown = new ArrayList<>();
        // Records each banner's text as it is added, so the list holds the order in which banners
        // appeared.
        joins.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(bannerText((ViewGroup) child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        overlay.addMessage(join("first", 1));
        overlay.addMessage(join("low", 2));
        overlay.addMessage(join("high", 30));
        overlay.addMessage(join("middle", 9));
        // Advances 24 s of looper time in four 6 s steps, during which all four banners are shown
        // in turn.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        }
        // the one already showing stays first; the waiting ones go by grade
        assertEquals(List.of("first", "high", "middle", "low"), shown);
    }

    @Test
    public void activityNoticeLinksOnlyTheNamesItsTextHolds() {
        MyLiveActivity host = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        YRChatEntity entity = new YRChatEntity();
        // The notice has two name parameters, 'host' and 'winner', but its text holds only
        // 'winner'.
        entity.setType(23);
        entity.setNormalActivityBean(new Gson().fromJson("{\"text\":\"winner won\",\"ext\":{},\"params\":["
                + "{\"vname\":\"host\",\"nickname\":\"Bobby Brown\",\"uid\":\"1\"},"
                + "{\"vname\":\"winner\",\"nickname\":\"Al\",\"uid\":\"2\"}]}", NormalActivityBean.class));
        LiveRoomMessageAdapter adapter = new LiveRoomMessageAdapter(new ArrayList<>(List.of(entity)), host, false);
        // The view holder is created and bound directly, without a RecyclerView, for position 0.
        LiveRoomMessageAdapter.MessageViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        // the text holds only the winner: one link, over the winner's name
        Spanned text = (Spanned) holder.contentText.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The only link covers 'Al', the winner's nickname, so the name replaces 'winner' in the
        // text before it is linked, and 'Bobby Brown' gets no link.
        assertEquals("Al", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
    }

    /**
     * Builds an entry message of the LIVE_JOIN kind with text and grade spliced into the JSON as
     * they are, so the text must not contain quotes.
     */
    private static LiveRoomMsgBean join(String text, int grade) {
        String json = "{\"msg_type\":" + CustomerNotificationMsgType.LIVE_JOIN.getType()
                + ",\"msg\":\"" + text + "\",\"user_grade\":" + grade + ",\"user_id\":\"1\"}";
        return new Gson().fromJson(json, LiveRoomMsgBean.class);
    }

    /**
     * Returns the text of the banner's first direct TextView child, or null if there is none;
     * nested groups are not searched.
     */
    private static String bannerText(ViewGroup banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof TextView) {
                return ((TextView) banner.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }
}
