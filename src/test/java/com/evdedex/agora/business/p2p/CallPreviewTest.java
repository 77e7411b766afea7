/*
 * Drives P2PAVChatPreviewActivity through its start-up in two cases. With a user id extra of 9,
 * the page sends a request and finishes once no server can be reached. Without the extra, it
 * finishes during setup before any dialog is created.
 */
package com.evdedex.agora.business.p2p;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.base.AppInitManager;
import com.evdedex.agora.business.p2p.preview.view.P2PAVChatPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallPreviewTest {

    @Test
    public void outgoingCallAsksTheServerAndClosesWhenItCantBeReached() throws InterruptedException {
        // The app is initialized only in this case, where the preview goes on to its request.
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        P2PAVChatPreviewActivity preview = Robolectric.buildActivity(P2PAVChatPreviewActivity.class,
                new Intent().putExtra(P2PAVChatPreviewActivity.userIdKey, 9)).setup().get();
        // Up to 50 rounds, each idling the main looper by 100 ms and then sleeping 200 ms of real
        // time (about 10 s in all), stopping as soon as the page is finishing.
        for (int i = 0; i < 50 && !preview.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(200);
        }
        assertTrue(preview.isFinishing());
        // it asked: the loading shown for the request was closed with the page
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void outgoingCallWithoutAUserClosesAtOnce() {
        P2PAVChatPreviewActivity preview = Robolectric.buildActivity(P2PAVChatPreviewActivity.class).setup().get();
        assertTrue(preview.isFinishing());
        // No dialog was ever created, so the latest dialog is null rather than a closed one.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
