/*
 * Checks that PictureIndex starts the gallery picker with request code 188 as soon as it is set
 * up, and that each picker result makes it finish with RESULT_OK and hand back one path for the
 * first picked item. The media helper builds items whose paths are all set and only the flags
 * vary. The result helper feeds a two-item list through onActivityResult and reads the returned
 * path, so each call shows which path the page picks for a given pair of flags.
 */
package com.luck.picture.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShellPictureIndexTest {

    /**
     * Every item gets the same raw, cut and compressed paths, so the returned path alone tells
     * which flag the page followed.
     */
    private static LocalMedia media(boolean cut, boolean compressed) {
        LocalMedia media = new LocalMedia();
        media.setPath("/sd/raw.jpg");
        media.setCut(cut);
        media.setCutPath("/sd/cut.jpg");
        media.setCompressed(compressed);
        media.setCompressPath("/sd/small.jpg");
        return media;
    }

    private static String result(PictureIndex page, LocalMedia first) {
        // The second item is a plain one and only the first item's path is read back, so it shows
        // that later items do not change the result.
        page.onActivityResult(188, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(first, media(false, false)))));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // the extra keys are hidden strings, so the first path (put last) is what the result holds
        return shadowOf(page).getResultIntent().getStringExtra(PictureIndex.EXTRA_RESULT_FIRST_PATH);
    }

    @Test
    public void pickerOpensTheGalleryAndReturnsTheProcessedPath() {
        PictureIndex page = Robolectric.buildActivity(PictureIndex.class).setup().get();
        // setup() runs onCreate, which must already have launched the picker for a started request
        // to be found here.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(188, request.requestCode);
        assertEquals("/sd/cut.jpg", result(page, media(true, false)));
        // With both flags set the compressed path comes back, so compression wins over cutting.
        assertEquals("/sd/small.jpg", result(page, media(true, true)));
        // With neither flag set the raw path comes back.
        assertEquals("/sd/raw.jpg", result(page, media(false, false)));
    }
}
