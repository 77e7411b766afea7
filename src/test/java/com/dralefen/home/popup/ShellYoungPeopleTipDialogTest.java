/*
 * Checks the two buttons of the young-people tip dialog. Close dismisses the dialog and calls the
 * close listener once. Goto dismisses it without calling the listener and starts an activity
 * through the router, which is first initialised with the activity.
 */
package com.dralefen.home.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evmevio.router.Router;
import com.mkbb.bbkm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellYoungPeopleTipDialogTest {

    @Test
    public void closeHandsBackToTheQueueAndGotoOpensTheTeenModeRoute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Router.init(activity);
        // A one-element array lets the anonymous listener count its calls, since a captured local
        // must be effectively final.
        final int[] closed = {0};
        YoungPeopleTipDialog.OnCloseClickListener listener = new YoungPeopleTipDialog.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                closed[0]++;
            }
        };

        YoungPeopleTipDialog dialog = new YoungPeopleTipDialog(activity);
        dialog.setOnCloseClick(listener);
        dialog.show();
        dialog.findViewById(R.id.youngpeople_close_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed[0]);

        YoungPeopleTipDialog gotoDialog = new YoungPeopleTipDialog(activity);
        gotoDialog.setOnCloseClick(listener);
        gotoDialog.show();
        gotoDialog.findViewById(R.id.youngpeople_goto_btn).performClick();
        assertFalse(gotoDialog.isShowing());
        // The count is still 1 from the first dialog, so the goto button did not call the
        // listener.
        assertEquals(1, closed[0]);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
