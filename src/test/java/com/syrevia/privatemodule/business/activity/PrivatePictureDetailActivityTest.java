/*
 * Tests PictureDetailActivity, opening each instance through open(). open() lets actionStart
 * record the launch Intent on a plain host activity and then starts that Intent with Robolectric.
 * album builds a six-image ImageInfoData whose play_status the tests vary: with 2 the viewer asks
 * for VIP at the fifth picture, and with 1 every picture opens. Another test leaves the details
 * unloaded and checks the empty page.
 */
package com.syrevia.privatemodule.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.syrevia.privatemodule.R;
import com.syrevia.privatemodule.bean.ImageInfoData;
import com.syrevia.privatemodule.utils.MyImageViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivatePictureDetailActivityTest {

    private static PictureDetailActivity open(int pictureId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PictureDetailActivity.actionStart(host, pictureId);
        return Robolectric.buildActivity(PictureDetailActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Six images, a to f, so showImageAt can take indexes 0 to 5; image_num is given as the string
     * "6".
     */
    private static ImageInfoData album(int playStatus) {
        return new Gson().fromJson("{\"images\":[\"a\",\"b\",\"c\",\"d\",\"e\",\"f\"],\"play_status\":" + playStatus
                + ",\"comment_num\":3,\"user_nickname\":\"n\",\"image_num\":\"6\"}", ImageInfoData.class);
    }

    @Test
    public void anAlbumWhoseDetailsCannotLoadShowsTheEmptyPage() throws Exception {
        PictureDetailActivity activity = open(2);
        ViewGroup loading = activity.findViewById(R.id.loading_init);
        // Polls for up to 100 rounds of 50 ms, idling the main looper each round, until the first
        // child of loading_init is hidden. The container and its second child must then be
        // visible, which is the empty page.
        for (int i = 0; i < 100 && loading.getChildAt(0).getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.getChildAt(1).getVisibility());
    }

    @Test
    public void withoutTheRightToViewTheFifthPictureAsksForVip() {
        PictureDetailActivity activity = open(2);
        activity.showImageInfo(album(2));
        MyImageViewer viewer = activity.findViewById(R.id.imageViewer);

        // Index 3 is the fourth picture and shows no dialog. Index 4, the fifth, brings up a
        // showing dialog, and the counter reads "5" because it counts from one.
        viewer.showImageAt(3);
        assertNull(ShadowDialog.getLatestDialog());
        viewer.showImageAt(4);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("5", ((android.widget.TextView) activity.findViewById(R.id.tv_current_index)).getText().toString());
    }

    @Test
    public void withTheRightToViewEveryPictureOpensWithoutAsking() {
        PictureDetailActivity activity = open(2);
        activity.showImageInfo(album(1));
        MyImageViewer viewer = activity.findViewById(R.id.imageViewer);

        // Index 5 is the sixth and last picture; it opens with no dialog, and the viewer stays
        // visible.
        viewer.showImageAt(5);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, viewer.getVisibility());
    }
}
