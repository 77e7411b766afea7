package com.lanrelor.discovermodule.discover.child.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.base.AppInitManager;
import com.lanrelor.discovermodule.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiscoverPublishTest {

    @Before
    public void setUp() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aTrendIsSharedUntilTheSyncMarkIsCleared() {
        Activity publish = Robolectric.buildActivity(PublicMyTrendActivity.class).setup().get();
        ImageView sync = publish.findViewById(R.id.iv_sync);

        sync.performClick();
        assertEquals(R.mipmap.discover_select_icon_check_no, shadowOf(sync.getDrawable()).getCreatedFromResId());
        sync.performClick();
        assertEquals(R.mipmap.discover_select_icon_check_yes, shadowOf(sync.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTrendWithoutPicturesIsNotSent() {
        Activity publish = Robolectric.buildActivity(PublicMyTrendActivity.class).setup().get();

        // the top bar's image menu sends the trend
        ((ViewGroup) publish.findViewById(R.id.title)).getChildAt(3).performClick();

        assertNotNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSmallVideoWithoutAnUploadedVideoIsNotSent() {
        Activity publish = Robolectric.buildActivity(PublicMySmallVideoActivity.class).setup().get();

        ((ViewGroup) publish.findViewById(R.id.title)).getChildAt(3).performClick();

        assertNotNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTrendPicksItsPicturesInTheGallery() {
        Activity publish = Robolectric.buildActivity(PublicMyTrendActivity.class).setup().get();

        publish.findViewById(R.id.image1).performClick();

        assertTrue(shadowOf(publish).getNextStartedActivity().getComponent().getClassName()
                .startsWith("com.luck.picture.lib"));
    }
}
