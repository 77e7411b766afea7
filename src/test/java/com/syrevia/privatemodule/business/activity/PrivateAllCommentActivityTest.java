/*
 * Tests AllCommentActivity, VideoDetailActivity and CommentAdapter under Robolectric. A user with
 * id 1 is saved before each test and cleared after it, so every test runs signed in and leaves no
 * session behind. The tests cover listing the comments passed in an Intent, the page closing when
 * no comments can load, a video's comment bar opening the full list, and row recycling in the
 * adapter.
 */
package com.syrevia.privatemodule.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.bean.CommentInfo;
import com.syrevia.privatemodule.bean.MovieInfoData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivateAllCommentActivityTest {

    @Before
    public void signIn() {
        UserInfo user = new UserInfo();
        user.setUserId("1");
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
    }

    @After
    public void signOut() {
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).clearUser();
    }

    @Test
    public void theCommentsHandedOverAreAllListed() {
        ArrayList<CommentInfo> comments = new Gson().fromJson("[{\"id\":1,\"content\":\"a\"},{\"id\":2,\"content\":\"b\"}]",
                new TypeToken<ArrayList<CommentInfo>>() { }.getType());
        // The two parsed comments go into the Intent as a serializable extra under the key
        // StringDecoder.decode returns, and the adapter is expected to hold both.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class)
                .putExtra(StringDecoder.decode(""), comments);
        AllCommentActivity activity = Robolectric.buildActivity(AllCommentActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.rcv_comments);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void whenTheCommentsCannotLoadThePageCloses() throws Exception {
        // No extras are given, so there are no comments to show. The loop runs up to 100 rounds of
        // 50 ms, about 5 s, idling the main looper each round so posted callbacks run, and stops
        // early once the activity is finishing.
        AllCommentActivity activity = Robolectric.buildActivity(AllCommentActivity.class).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCommentBarOfAVideoOpensAllItsComments() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // actionStart records its Intent on the host, and that same Intent is then used to launch
        // the activity through Robolectric.
        VideoDetailActivity.actionStart(host, 7);
        VideoDetailActivity video = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // One comment is enough to give the bottom bar something to open.
        video.showMovieInfo(new Gson().fromJson("{\"comment_lists\":[{\"id\":1}]}", MovieInfoData.class));

        video.findViewById(R.id.rl_bottom).performClick();
        Intent next = shadowOf(video).getNextStartedActivity();
        assertEquals(AllCommentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRecycledCommentRowWithoutRepliesHidesTheRepliesOfTheCommentBefore() {
        // The keys and strings are unquoted, which Gson's fromJson accepts. The first comment has
        // one reply and the second has none.
        List<CommentInfo> comments = new Gson().fromJson(
                "[{id:1,uid:6,content:'first',sub_comment_list:[{id:3,uid:7,content:'reply'}]},{id:2,uid:6,content:'second'}]",
                new TypeToken<List<CommentInfo>>() { }.getType());
        CommentAdapter adapter = new CommentAdapter(comments);
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        // One holder is bound twice, first at position 0 and then at position 1, the way
        // RecyclerView reuses a row. After the second bind the replies layout must be hidden, even
        // though the row was last used for a comment with a reply.
        BaseViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.getView(R.id.verticalCommentLayout).getVisibility());
    }
}
