/*
 * Robolectric test that first stores one text message locally through the IM client, then hosts
 * SessionListFragment and waits for its session list to fill. Switching to the nearby sub-tab must
 * then hide that list and show the nearby container. Both the save and the list loading finish
 * asynchronously, so each is awaited in a bounded loop that idles the main looper.
 */
package com.velvonix.messagecenter.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.velvonix.messagecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionListFragmentTest {

    @Test
    public void theMessageTabListsConversationsAndOpensTheNearbySubTab() throws Exception {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        final AtomicBoolean saved = new AtomicBoolean();
        // The saved message gives the list at least one conversation to show.
        NIMClient.getService(MsgService.class).saveMessageToLocal(
                MessageBuilder.createTextMessage("friend", SessionTypeEnum.P2P, "hello"), true)
                .setCallback(new RequestCallback<Void>() {
                    // All three callbacks set the same flag, because the test needs only the save
                    // to have ended, not to have succeeded.
                    @Override
                    public void onSuccess(Void param) {
                        saved.set(true);
                    }

                    @Override
                    public void onFailed(int code) {
                        saved.set(true);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        saved.set(true);
                    }
                });
        // Up to 1000 rounds of 10 ms each, about 10 s in all. The main looper is idled so that a
        // callback posted to it is delivered.
        for (int i = 0; i < 1000 && !saved.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SessionListFragment fragment = new SessionListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(R.id.rv_session_list);
        // Same bounded wait, this time until the adapter has at least one row.
        for (int i = 0; i < 1000 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(list.getAdapter().getItemCount() >= 1);
        assertEquals(View.VISIBLE, list.getVisibility());

        // Switching to the nearby sub-tab is checked only through the visibility of the two views
        // below.
        fragment.updateSubTab(SessionListFragment.SUB_TAB_NEARBY);

        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.fl_session_nearby).getVisibility());
    }
}
