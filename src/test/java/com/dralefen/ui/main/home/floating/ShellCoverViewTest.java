/*
 * Checks the cover view that adds itself to a parent layout: it starts hidden, and show makes both
 * it and its no-disturb row visible. One button passes a close request to the presenter; the other
 * hides the cover.
 */
package com.dralefen.ui.main.home.floating;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.dralefen.home.popup.ShellPopupQueueTest;
import com.dralefen.ui.main.home.HomePresenter;
import com.mkbb.bbkm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellCoverViewTest {

    @Test
    public void coverShowsAndItsButtonsCloseNoDisturbOrHideIt() {
        ShellPopupQueueTest.Host host = Robolectric.buildActivity(ShellPopupQueueTest.Host.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        final int[] closeRequests = {0};
        // An anonymous presenter counts closeNoDisturb calls and leaves its other methods empty.
        HomePresenter presenter = new HomePresenter() {
            public void init() {}
            public void onPageReady() {}
            public void handleDeepLink(String data) {}
            public void closeNoDisturb() {
                closeRequests[0]++;
            }
        };
        CoverView cover = new CoverView(host, parent, null, presenter);
        // The constructor has added its layout as the parent's first child, which is read back
        // here.
        View root = parent.getChildAt(0);
        assertEquals(View.GONE, root.getVisibility());

        cover.show();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_close_no_disturb).getVisibility());

        root.findViewById(R.id.btn_close_no_disturb).performClick();
        assertEquals(1, closeRequests[0]);

        root.findViewById(R.id.iv_close_no_disturb).performClick();
        assertEquals(View.GONE, root.getVisibility());
        // Hiding sets the root to GONE but leaves the row INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.ll_close_no_disturb).getVisibility());
    }
}
