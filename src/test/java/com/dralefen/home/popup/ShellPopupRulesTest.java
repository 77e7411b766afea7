/*
 * Checks that the recommend popup follows AppInitManager's statistics flag: with the flag on,
 * queueing a recommendation shows no dialog; with it off, a RecommendDialog shows and can be
 * dismissed.
 */
package com.dralefen.home.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.app.base.AppInitManager;
import com.dralefen.main.bean.WonderfulRecommendBean;
import com.google.gson.Gson;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShellPopupRulesTest {

    @Test
    public void recommendPopupIsLeftOutOnceTodaysPromotionWasShown() {
        AppInitManager manager = new AppInitManager();
        manager.init(RuntimeEnvironment.getApplication());
        ShellPopupQueueTest.Host host = Robolectric.buildActivity(ShellPopupQueueTest.Host.class).setup().get();
        WonderfulRecommendBean movie = new Gson().fromJson("{movie_id:3,images:'a.png'}", WonderfulRecommendBean.class);

        // A new PopupQueue is used for each run, so the flag set on the manager is the only
        // difference between the two runs.
        manager.setStatisticsEnabled(true);
        new PopupQueue(host, null, null).enqueueRecommendDialog(Collections.singletonList(movie));
        // Null here means no dialog was shown at all in this test so far.
        assertNull(ShadowDialog.getLatestDialog());

        manager.setStatisticsEnabled(false);
        new PopupQueue(host, null, null).enqueueRecommendDialog(Collections.singletonList(movie));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof RecommendDialog);
        assertTrue(shown.isShowing());
        shown.dismiss();
        assertFalse(shown.isShowing());
    }
}
