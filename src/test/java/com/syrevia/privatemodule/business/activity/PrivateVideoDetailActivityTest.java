/*
 * Robolectric tests drive VideoDetailActivity the way the app opens it. A plain host activity
 * calls actionStart, and the intent it records is replayed to build the detail screen. Each test
 * then does one of two things: it waits on the main looper for the screen's own load, or it passes
 * a Gson-parsed MovieInfoData straight to showMovieInfo. A user with id "1" is saved before every
 * test and cleared after it, so the screen always finds a session. The MOVIE JSON is shared by the
 * tests that need a video with has_try 0, one goddess, one comment and one related movie.
 */
package com.syrevia.privatemodule.business.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.bean.AnchorRecommendationData;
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

@RunWith(RobolectricTestRunner.class)
public class PrivateVideoDetailActivityTest {

    /**
     * The single comment starts with praise_num "4" and is_praise 2, and the praise test expects 5
     * and 4 from these values, so changing them changes what that test must assert.
     */
    private static final String MOVIE = "{\"title\":\"t\",\"has_try\":0,\"play_status\":2,\"user_id\":9,\"star_rating\":3,"
            + "\"comment_num\":2,\"follow_status\":1,\"goddess_lists\":[{\"user_id\":\"5\",\"nickname\":\"g\"}],"
            + "\"comment_lists\":[{\"id\":1,\"praise_num\":\"4\",\"is_praise\":2,\"uid\":3,\"content\":\"c\"}],"
            + "\"lists\":[{\"movie_id\":2,\"title\":\"m\"}]}";

    /**
     * Opening through actionStart means the test sees whatever extras actionStart puts in the
     * intent. getNextStartedActivity returns the intent the host asked to start, and setup takes
     * the new activity through create, start and resume.
     */
    private VideoDetailActivity open(int videoId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoDetailActivity.actionStart(host, videoId);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(VideoDetailActivity.class, started).setup().get();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s in all), and idles the main looper each round
     * so that posted callbacks run. It returns quietly on timeout, which leaves the assertions
     * after it to fail.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aVideoWhoseDetailsCannotLoadShowsTheEmptyPage() throws Exception {
        VideoDetailActivity activity = open(7);
        ViewGroup loading = activity.findViewById(R.id.loading_init);
        // The test takes the hiding of loading_init's first child as the end of the load attempt.
        waitUntil(() -> loading.getChildAt(0).getVisibility() == View.GONE);

        // After the failed load the container itself stays visible, and its second child is shown
        // in place of the first.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.getChildAt(1).getVisibility());
    }

    @Test
    public void aLockedVideoShowsItsCoverAndItsCommentsAndOtherMovies() {
        VideoDetailActivity activity = open(7);
        // Because showMovieInfo is called directly, no server answer is needed: the detail data
        // comes from MOVIE.
        activity.showMovieInfo(new Gson().fromJson(MOVIE, MovieInfoData.class));

        // With has_try 0 the cover layout rl_cover is expected to be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_cover).getVisibility());
        RecyclerView comments = activity.findViewById(R.id.rcy_comment);
        assertEquals(1 + 1, comments.getAdapter().getItemCount()); // header + one comment
        RecyclerView movies = activity.findViewById(R.id.rcy_video);
        assertEquals(1 + 1, movies.getAdapter().getItemCount()); // header + one movie
    }

    @Before
    public void signIn() {
        // Only the user id is set. signOut clears this user so it does not carry into later tests
        // through the session manager instance.
        UserInfo user = new UserInfo();
        user.setUserId("1");
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
    }

    @After
    public void signOut() {
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).clearUser();
    }

    @Test
    public void aSecondTapOnACommentsHeartTakesThePraiseBack() {
        VideoDetailActivity activity = open(7);
        MovieInfoData movie = new Gson().fromJson(MOVIE, MovieInfoData.class);
        activity.showMovieInfo(movie);
        RecyclerView comments = activity.findViewById(R.id.rcy_comment);
        // A RecyclerView creates no view holders until it has been measured and laid out. An exact
        // 480 by 20000 box leaves room for every row, so position 1 gets a holder.
        comments.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        comments.layout(0, 0, 480, 20000);
        // Position 0 is the header, so position 1 is the one comment, and iv_follow is its heart.
        View heart = comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_follow);
        // This is the same CommentInfo object that was handed to showMovieInfo, so changes made by
        // the adapter can be read here.
        CommentInfo comment = movie.getComment_lists().get(0);

        // The first tap turns is_praise from 2 to 1 and praise_num from "4" to "5".
        heart.performClick();
        assertEquals(1, comment.is_praise);
        assertEquals("5", comment.praise_num);

        // The second tap reverses both values. praise_num is a String, so the expected counts are
        // compared as text.
        heart.performClick();
        assertEquals(2, comment.is_praise);
        assertEquals("4", comment.praise_num);
    }

    @Test
    public void theFullScreenButtonOfAPlayingVideoTurnsItToLandscape() {
        VideoDetailActivity activity = open(7);
        // has_try 1 together with a play_url gives a video the player can start.
        activity.showMovieInfo(new Gson().fromJson("{\"has_try\":1,\"play_url\":\"http://v/1.mp4\"}", MovieInfoData.class));
        // The recommendation list is filled with one entry before the tap. The TypeToken keeps the
        // ArrayList<ListBean> element type that erasure would otherwise lose.
        activity.showAnchorRecommendation(new Gson().fromJson("[{\"user_id\":\"5\"}]",
                new TypeToken<ArrayList<AnchorRecommendationData.ListBean>>() { }.getType()));

        // The full-screen button comes from the player library's layout, which is why its R class
        // is used here.
        activity.findViewById(com.solsarex.player.R.id.video_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
