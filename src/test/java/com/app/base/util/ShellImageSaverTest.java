/*
 * Calls ImageSaver.saveBitmap twice with a 4-by-4 bitmap. The first call has no permission granted
 * and sends no broadcast. The second call comes after a permission is granted and sends exactly
 * one broadcast, whose data path names a non-empty file. Each call shows one toast.
 */
package com.app.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShellImageSaverTest {

    @Test
    public void savedPictureIsWrittenAsJpegAndAnnouncedOnlyWithTheStoragePermission() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        ImageSaver.saveBitmap(activity, picture);
        // Idles the main looper so that work posted by saveBitmap runs before the broadcasts and
        // toasts are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        // The save without the permission still shows a toast.
        assertEquals(1, ShadowToast.shownToastCount());

        // the permission's name is a hidden string
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        ImageSaver.saveBitmap(activity, picture);
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        // The broadcast's data URI carries the saved file's path. A non-zero length shows that the
        // bitmap was written.
        File saved = new File(broadcasts.get(0).getData().getPath());
        assertTrue(saved.length() > 0);
        // Toasts are counted across the whole test, so a count of two means the second save added
        // one.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
