/*
 * Checks three gift pops against the views they inflate. The send-gift panel must fall back to a
 * clickable loading view when its gifts can't be fetched. A received gift request must show the
 * gift's count and name and close. The low-balance notice must show its reason and close. setUp
 * runs the app init manager and builds a host FragmentActivity whose fragment manager shows the
 * dialog fragments.
 */
package com.velvonix.messagecenter.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.base.AppInitManager;
import com.google.gson.Gson;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.bean.OneGiftData;
import com.velvonix.messagecenter.common.gift.receive.ReceiveQuestGiftInfoDialog;
import com.velvonix.messagecenter.common.gift.send.SendRequestGiftDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageGiftTest {

    /**
     * Rebuilt before every test by setUp, so no dialog state carries over between tests.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void theGiftPanelOffersARetryWhenItsGiftsCannotBeFetched() throws Exception {
        SendRequestGiftDialog panel = SendRequestGiftDialog.getInstance("peer");
        panel.show(host.getSupportFragmentManager(), "gift");
        // Runs the show transaction at once, so the panel's view exists before it is looked up.
        host.getSupportFragmentManager().executePendingTransactions();
        View loading = panel.getView().findViewById(R.id.loading);

        // Polls up to 400 times with 25 ms sleeps, about 10 seconds in all, and idles the main
        // looper each time so fetch callbacks run. It stops once the loading view turns clickable.
        for (int i = 0; i < 400 && !loading.isClickable(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // After the failed fetch the loading view stays shown and becomes clickable, which is the
        // retry.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(loading.isClickable());
    }

    @Test
    public void aGiftRequestShowsTheGiftAndCanBeClosed() {
        // gift_num is a JSON string, and the test expects it shown unchanged as "2".
        OneGiftData gift = new Gson().fromJson("{\"gift_id\":3,\"gift_num\":\"2\",\"gift_name\":\"rose\"}", OneGiftData.class);
        ReceiveQuestGiftInfoDialog request = ReceiveQuestGiftInfoDialog.getInstance("peer", gift);
        request.show(host.getSupportFragmentManager(), "request");
        host.getSupportFragmentManager().executePendingTransactions();

        assertEquals("2", ((TextView) request.getView().findViewById(R.id.tv_gift_number)).getText().toString());
        assertEquals("rose", ((TextView) request.getView().findViewById(R.id.tv_gift_name)).getText().toString());

        request.getView().findViewById(R.id.iv_close).performClick();
        // The close click commits a dismiss; running pending transactions lets isAdded report the
        // removal.
        host.getSupportFragmentManager().executePendingTransactions();
        assertFalse(request.isAdded());
    }

    @Test
    public void theLowBalanceNoticeShowsItsReasonAndCloses() {
        ShowBalanceOutPop notice = new ShowBalanceOutPop(host, "balance too low", 6, 0);
        notice.show();

        assertEquals("balance too low", ((TextView) notice.findViewById(R.id.tip_text)).getText().toString());
        // The test reads isShowing right after the click with no looper idling, so the close must
        // take effect at once.
        notice.findViewById(R.id.close_img).performClick();
        assertFalse(notice.isShowing());
    }
}
