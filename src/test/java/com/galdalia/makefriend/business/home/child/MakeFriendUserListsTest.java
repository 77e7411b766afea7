/*
 * Exercises the user lists on the home tab. Two tests host a list fragment through failureOf, wait
 * for its first load to fail, and expect a clickable, visible loading view as the retry. One test
 * binds a single user with a video into the list adapter and checks that the adapter's onResume
 * starts its player and onPause stops it. The last checks that the follow adapter keeps a trailing
 * "see all" entry when data is set.
 */
package com.galdalia.makefriend.business.home.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdalia.makefriend.R;
import com.galdalia.makefriend.bean.LiveInfoBean;
import com.galdalia.makefriend.bean.GetNewUserListRespBean;
import com.galdalia.makefriend.business.home.child.focus.AttentionAdapter;
import com.galdalia.makefriend.business.home.child.focus.FocusFragment;
import com.galdalia.makefriend.business.home.child.newuser.NewUserFragment;
import com.google.gson.Gson;
import com.solsarex.player.player.SuperPlayerView;
import com.tencent.rtmp.TXVodPlayer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MakeFriendUserListsTest {

    /**
     * Hosts the fragment in a fresh activity and commits at once so its view exists. It then polls
     * up to 100 times, 50 ms apart, idling the main looper each time, until loading_init turns
     * clickable. The view is returned whether or not that happened, so the caller's assertions
     * decide the outcome.
     */
    private static View failureOf(Fragment fragment) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View loading = fragment.getView().findViewById(R.id.loading_init);
        for (int i = 0; i < 100 && !loading.isClickable(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return loading;
    }

    @Test
    public void theNewUsersOfferARetryWhenTheyCannotLoad() throws Exception {
        View loading = failureOf(new NewUserFragment());
        assertTrue(loading.isClickable());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void theFollowingFeedOffersARetryWhenItCannotLoad() throws Exception {
        View loading = failureOf(new FocusFragment());
        assertTrue(loading.isClickable());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void theCurrentUsersVideoPausesWhenTheListPauses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        NewAndFocusUserAdapter adapter = new NewAndFocusUserAdapter(activity, list);
        list.setAdapter(adapter);
        // One user, id 5, with a video URL; the adapter's addData appends it as row 0.
        adapter.addData(new Gson().fromJson("{\"user_id\":5,\"call_video\":\"https://media.test/u5.mp4\"}",
                GetNewUserListRespBean.ListsBean.class));
        // Lays the list out at 480 by 1600 so row 0 is created and bound. Without this pass,
        // findViewHolderForAdapterPosition(0) would find no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // onResume is expected to start playback for the bound row. The first child of
        // video_view_parent is the player view, and its vod player reports isPlaying.
        adapter.onResume();
        ViewGroup videoArea = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_view_parent);
        TXVodPlayer video = ((SuperPlayerView) videoArea.getChildAt(0)).getVodPlayer();
        assertTrue(video.isPlaying());
        adapter.onPause();
        assertFalse(video.isPlaying());
    }

    @Test
    public void followedUsersSetAfterAnEmptyCountStillEndWithTheSeeAllEntry() {
        AttentionAdapter adapter = new AttentionAdapter();
        // An empty adapter already counts one item, the trailing entry.
        assertEquals(1, adapter.getItemCount());
        adapter.setNewData(new ArrayList<>(Arrays.asList(new LiveInfoBean(), new LiveInfoBean())));
        // After setNewData with two users the count is 3, and index 2, the last item, must be the
        // one marked isMore. So the entry is added again after the new data instead of being lost.
        assertEquals(3, adapter.getItemCount());
        assertTrue(adapter.getData().get(2).isMore());
    }
}
