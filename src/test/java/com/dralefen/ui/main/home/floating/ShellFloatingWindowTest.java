package com.dralefen.ui.main.home.floating;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.dralefen.home.popup.ShellPopupQueueTest;
import com.mkbb.bbkm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(View.INVISIBLE, card.getVisibility());
    }
}
