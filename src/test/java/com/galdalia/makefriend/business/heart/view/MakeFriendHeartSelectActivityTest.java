/*
 * Drives the heart card page. One test waits for the first load to fail and expects the loading
 * view to become a visible, clickable retry. The other feeds five users to the page, lays the card
 * list out at a fixed size and checks that a left swipe moves the top card's user from the front
 * of the list to the back. The app is initialised before each test, and the list is laid out again
 * after each data change so its child views match the current order.
 */
package com.galdalia.makefriend.business.heart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galdalia.makefriend.R;
import com.galdalia.makefriend.bean.GetRecommendUserListRespBean;
import com.app.base.AppInitManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MakeFriendHeartSelectActivityTest {

    @Before
    public void startApp() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Measures and lays out the list at 480 by 800 pixels with EXACTLY specs so the RecyclerView
     * binds its child views; getChildAt only reflects the data once this has run.
     */
    private static void layout(RecyclerView cards) {
        cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 480, 800);
    }

    @Test
    public void theHeartCardsOfferARetryWhenTheyCannotLoad() throws Exception {
        HeartSelectActivity activity = Robolectric.buildActivity(HeartSelectActivity.class).setup().get();
        View loading = activity.findViewById(R.id.loading_init);
        // Polls up to 100 times, 50 ms apart (about five seconds), until the loading view is
        // clickable. The sleep gives work on other threads time to finish, and idle then runs
        // whatever it queued on the main looper.
        for (int i = 0; i < 100 && !loading.isClickable(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A clickable, visible loading view is the retry state; if the loop ran out first, this
        // assertion fails.
        assertTrue(loading.isClickable());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void aCardSwipedAwayGoesToTheBackAndTheNextComesOnTop() {
        HeartSelectActivity activity = Robolectric.buildActivity(HeartSelectActivity.class).setup().get();
        // Gson builds five users with ids 1 to 5; only user_id is set on each.
        List<GetRecommendUserListRespBean.ListsBean> users = new Gson().fromJson(
                "[{\"user_id\":1},{\"user_id\":2},{\"user_id\":3},{\"user_id\":4},{\"user_id\":5}]",
                new TypeToken<ArrayList<GetRecommendUserListRespBean.ListsBean>>() { }.getType());
        activity.showRecommendList(users);
        RecyclerView cards = activity.findViewById(R.id.rv_card_list);
        layout(cards);

        // Five users are expected to give four card views. The last child is drawn on top, and its
        // tag holds the user bound to it, here the first one (id 1).
        assertEquals(4, cards.getChildCount());
        View top = cards.getChildAt(cards.getChildCount() - 1);
        assertSame(users.get(0), top.getTag());

        // Calls the activity's swipe callback directly instead of simulating a drag, then lays the
        // list out again.
        activity.swipeCallback.onSwiped(cards.getChildViewHolder(top), ItemTouchHelper.LEFT);
        layout(cards);

        // The swipe changes the same list object: 1,2,3,4,5 becomes 2,3,4,5,1, so index 4 now
        // holds the user with id 1.
        assertEquals(1, users.get(4).getUser_id());
        // users.get(0) is now the user with id 2, and that user must be the tag of the new top
        // card.
        assertSame(users.get(0), cards.getChildAt(cards.getChildCount() - 1).getTag());
        assertEquals(2, ((GetRecommendUserListRespBean.ListsBean) cards.getChildAt(cards.getChildCount() - 1).getTag()).getUser_id());
    }
}
