/*
 * Drives the trend and small-video publish pages through real view clicks and injected gallery
 * results. The tests check the sync toggle, the rule that sending needs media, the loading dialog,
 * and the launch of the gallery picker. setUp initialises AppInitManager before each test, and
 * Robolectric clears the toast and dialog records between tests.
 */
package com.lanrelor.discovermodule.discover.child.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.base.AppInitManager;
import com.lanrelor.discovermodule.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Groups the publish-page checks for trends and small videos.
 */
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
        // The first click turns the mark off, so the page starts with sync checked;
        // getCreatedFromResId shows which mipmap the drawable came from.
        assertEquals(R.mipmap.discover_select_icon_check_no, shadowOf(sync.getDrawable()).getCreatedFromResId());
        sync.performClick();
        // A second click turns the mark back on, so the toggle flips on every click.
        assertEquals(R.mipmap.discover_select_icon_check_yes, shadowOf(sync.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTrendIsSentWithItsLoadingDialogOnlyOnceItHasPictures() {
        PublicMyTrendActivity publish = Robolectric.buildActivity(PublicMyTrendActivity.class).setup().get();
        // the top bar's image menu sends the trend
        View send = ((ViewGroup) publish.findViewById(R.id.title)).getChildAt(3);

        // With no pictures, sending only shows a toast and opens no dialog.
        send.performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // the gallery that the add cell opens (request 188) answers with one picture
        LocalMedia picture = new LocalMedia();
        picture.setPath("/sdcard/DCIM/a.jpg");
        picture.setMimeType("image/jpeg");
        // The result is injected straight into onActivityResult with request code 188 and
        // RESULT_OK, with the pictures under the picture library's selection extra.
        publish.onActivityResult(188, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(picture))));
        send.performClick();

        // Once one picture is present, sending opens the loading dialog with its image and tip
        // text.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(R.id.img));
        assertNotNull(loading.findViewById(R.id.tipTextView));
    }

    @Test
    public void theLoadingDialogStaysUpWhileTheTrendIsSent() {
        PublicMyTrendActivity publish = Robolectric.buildActivity(PublicMyTrendActivity.class).setup().get();
        LocalMedia picture = new LocalMedia();
        picture.setPath("/sdcard/DCIM/a.jpg");
        picture.setMimeType("image/jpeg");
        publish.onActivityResult(188, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(picture))));

        ((ViewGroup) publish.findViewById(R.id.title)).getChildAt(3).performClick();

        // The dialog is still showing right after the click, while the send is under way.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSmallVideoWithoutAnUploadedVideoIsNotSent() {
        Activity publish = Robolectric.buildActivity(PublicMySmallVideoActivity.class).setup().get();

        ((ViewGroup) publish.findViewById(R.id.title)).getChildAt(3).performClick();

        // Without an uploaded video, the small-video page refuses to send in the same way: a toast
        // and no dialog.
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTrendPicksItsPicturesInTheGallery() {
        Activity publish = Robolectric.buildActivity(PublicMyTrendActivity.class).setup().get();

        // Clicking the first picture cell must start an activity from the picture library package,
        // which the class-name prefix checks.
        publish.findViewById(R.id.image1).performClick();

        assertTrue(shadowOf(publish).getNextStartedActivity().getComponent().getClassName()
                .startsWith("com.luck.picture.lib"));
    }
}
