/*
 * Checks the floating promo window that adds itself to a parent layout. Showing a video makes the
 * window and its card visible, and the close button hides them again. A tap on the live view
 * starts the target page from the host activity without a new-task flag. The video URL uses the
 * reserved .invalid domain, so it never resolves.
 */
package com.dralefen.ui.main.home.floating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dralefen.home.popup.ShellPopupQueueTest;
import com.evmevio.router.Router;
import com.mkbb.bbkm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellFloatingWindowTest {

    @Test
    public void promoVideoWindowShowsAndClosesWithItsButton() {
        ShellPopupQueueTest.Host host = Robolectric.buildActivity(ShellPopupQueueTest.Host.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        FloatingWindow window = new FloatingWindow(host, parent);
        View root = parent.getChildAt(0);
        View card = root.findViewById(R.id.card_floating_bg);

        window.showFloatingWindow("http://video.invalid/promo.mp4", "");
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(View.VISIBLE, card.getVisibility());

        root.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, root.getVisibility());
        // The root becomes GONE while the card is only made INVISIBLE.
        assertEquals(View.INVISIBLE, card.getVisibility());
    }

    @Test
    public void tappingThePromoVideoOpensItsTargetFromTheScreen() {
        Router.init(RuntimeEnvironment.getApplication());
        ShellPopupQueueTest.Host host = Robolectric.buildActivity(ShellPopupQueueTest.Host.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        FloatingWindow window = new FloatingWindow(host, parent);
        View live = parent.getChildAt(0).findViewById(R.id.rl_live_view);
        window.showFloatingWindow("http://video.invalid/promo.mp4", "page://promo");

        // A down and an up at the same point, 10 ms apart, make up a tap on the live view.
        live.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        live.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent next = shadowOf(host).getNextStartedActivity();
        // Masking with FLAG_ACTIVITY_NEW_TASK gives 0 when the flag is absent, which shows the
        // page was started from the activity; a start from an application context would need that
        // flag.
        assertEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
