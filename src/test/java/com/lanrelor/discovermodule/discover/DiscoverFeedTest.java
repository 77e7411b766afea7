/*
 * Logs in a user with id 7, hosts the discover and dynamics fragments in bare activities, and
 * opens the video page. The tests check who may publish, how a failed feed load ends, and which
 * actions a video's own author sees. setUp initialises AppInitManager before each test; logIn must
 * run before a fragment is hosted because the publish button's visibility depends on the saved
 * user.
 */
package com.lanrelor.discovermodule.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.GetUserDynamicDataRespBean;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.dralefen.StringDecoder;
import com.google.gson.Gson;
import com.lanrelor.discovermodule.R;
import com.lanrelor.discovermodule.discover.child.VideoShowActivity;
import com.lanrelor.discovermodule.discover.child.dynamic.DynamicListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Groups the discover-feed checks for the publish button, the dynamics list and the video page.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
    }

    /**
     * Saves a user with id 7 and a token through UserSessionManager; the goddess flag decides
     * whether publishing is offered. The id 7 matches the user_id in the video test below.
     */
    private void logIn(boolean goddess) {
        UserInfo user = new UserInfo();
        user.setUserId("7");
        user.setAuthorization("token");
        user.setGoddess(goddess);
        UserSessionManager.getInstance(app).saveUser(user);
    }

    /**
     * Each call builds a new host activity and commits the fragment with commitNow, so the
     * returned view already exists.
     */
    private static View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void onlyAGoddessMayPublishAndPicksPicturesOrVideo() {
        logIn(false);
        assertEquals(View.GONE, host(new DiscoverFragment()).findViewById(R.id.iv_publish).getVisibility());

        logIn(true);
        View discover = host(new DiscoverFragment());
        View publish = discover.findViewById(R.id.iv_publish);
        assertEquals(View.VISIBLE, publish.getVisibility());
        // The click is expected to show the issue dialog; ShadowDialog.getLatestDialog returns the
        // most recent dialog, with its picture and video choices.
        publish.performClick();

        Dialog issue = ShadowDialog.getLatestDialog();
        assertTrue(issue.isShowing());
        assertNotNull(issue.findViewById(R.id.ll_img_issue));
        assertNotNull(issue.findViewById(R.id.ll_video_issue));
    }

    @Test
    public void aDynamicsFeedThatCannotLoadOffersARetry() throws Exception {
        logIn(false);
        View loading = host(new DynamicListFragment()).findViewById(R.id.loading_init);

        // Polls for up to 400 rounds of 25 ms, about 10 seconds. The real sleep gives the
        // background load time to fail, and idle runs the callback it posts to the main thread.
        // The loop stops as soon as the loading view becomes clickable.
        for (int i = 0; i < 400 && !loading.isClickable(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(loading.isClickable());
    }

    @Test
    public void onMyOwnVideoDynamicICanDeleteButNotChat() {
        logIn(false);
        // The dynamic's user_id 7 equals the logged-in user's id, so the page treats it as the
        // user's own dynamic.
        GetUserDynamicDataRespBean.UserDynamicData mine = new Gson().fromJson(
                "{\"user_id\":7,\"video\":\"file:///sdcard/v.mp4\"}", GetUserDynamicDataRespBean.UserDynamicData.class);
        // DiscoverNavigator.openVideoShow hands the dynamic on under the page's (hidden) extra name
        Intent intent = new Intent(app, VideoShowActivity.class).putExtra(StringDecoder.decode(""), mine);

        Activity show = Robolectric.buildActivity(VideoShowActivity.class, intent).setup().get();

        // On the user's own dynamic the chat row is GONE and the delete row is VISIBLE.
        assertEquals(View.GONE, show.findViewById(R.id.ll_talk).getVisibility());
        assertEquals(View.VISIBLE, show.findViewById(R.id.ll_delete).getVisibility());
    }
}
