/*
 * Drives two live-room screens through Robolectric. The thank-article editor is built with an
 * article index extra, given text and saved, then checked to finish with RESULT_OK. The
 * achievement medal page is built and checked for its tab view and its list view.
 */
package com.wellanix.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evdedex.agora.R;
import com.wellanix.agora.business.live.liveroom.thankuser.AddThankArticleActivity;
import com.wellanix.agora.dialog.medal.achievement.AchievementMedalListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {

    @Test
    public void thankArticleIsSavedBackToTheList() {
        // setup() runs create, start and resume, so the views are inflated and findViewById works
        // on the next lines.
        ActivityController<AddThankArticleActivity> controller = Robolectric.buildActivity(AddThankArticleActivity.class,
                new Intent().putExtra(AddThankArticleActivity.EXTRA_ARTICLE_INDEX, 2)).setup();
        AddThankArticleActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_input_article)).setText(" thanks ");
        activity.findViewById(R.id.tv_save_article).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void achievementMedalsPageOpensWithItsTabsAndMedalLists() {
        AchievementMedalListActivity activity = Robolectric.buildActivity(AchievementMedalListActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.rv_medal_tab));
        assertNotNull(activity.findViewById(R.id.rv_medal_list));
    }
}
