/*
 * Opens the small-video list with one locked video (pay_status 0, price "10") and reads the latest
 * dialog. The test expects a recharge dialog when another user owns the video, and none when the
 * logged-in user owns it. The user with id 7 must be saved before open is called, since the
 * ownership check compares against that user.
 */
package com.lanrelor.discovermodule.discover.child.smallvideo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.RecommendVideo;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.dralefen.StringDecoder;
import com.google.gson.Gson;
import com.lanrelor.discovermodule.utils.RechargeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Groups the checks for which small videos ask the viewer to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSmallVideoTest {

    /**
     * Builds one video owned by ownerId and starts the list page through visible(), so a window
     * exists for dialogs. It drains the main looper and returns the latest dialog, which may be
     * null.
     */
    private static Dialog open(Application app, int ownerId) {
        ArrayList<RecommendVideo> videos = new ArrayList<>();
        videos.add(new Gson().fromJson("{\"video_id\":5,\"user_id\":" + ownerId
                + ",\"pay_status\":0,\"price_name\":\"10\",\"video\":\"file:///sdcard/v.mp4\"}", RecommendVideo.class));
        // DiscoverNavigator.openVideoList hands the list on under the page's (hidden) extra name
        Intent intent = new Intent(app, SmallVideoListActivity.class).putExtra(StringDecoder.decode(""), videos);
        Robolectric.buildActivity(SmallVideoListActivity.class, intent).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLockedVideoOfSomeoneElseAsksToPayAndMyOwnDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
        UserInfo user = new UserInfo();
        user.setUserId("7");
        user.setAuthorization("token");
        UserSessionManager.getInstance(app).saveUser(user);

        // Owner 9 is not the logged-in user 7, so the locked video should raise a showing
        // RechargeDialog.
        Dialog pay = open(app, 9);
        assertTrue(pay instanceof RechargeDialog);
        assertTrue(pay.isShowing());
        pay.dismiss();

        // reset() clears the recorded dialogs, so the second check cannot see the first dialog.
        ShadowDialog.reset();
        Dialog none = open(app, 7);
        // With owner 7 the result may be null; instanceof is false for null, so the assertion
        // holds either way.
        assertFalse(none instanceof RechargeDialog);
    }
}
