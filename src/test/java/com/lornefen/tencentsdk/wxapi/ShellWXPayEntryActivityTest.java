/*
 * Drives WXPayEntryActivity under Robolectric by handing a PayResp straight to its onResp, then
 * checks that a toast is shown and the activity finishes, first for a paid answer and then for a
 * cancelled one. Each case builds its own activity, but the toast record is shared, so the second
 * case expects two toasts.
 */
package com.lornefen.tencentsdk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShellWXPayEntryActivityTest {

    @Test
    public void payResultIsToldAndThePageCloses() {
        // setup() takes the activity through create, start and resume, so onResp meets a page in
        // the state it has when a payment answer arrives.
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        paid.extData = "order-1";
        page.onResp(paid);
        // Draining the main looper lets any posted toast or finish take effect before the asserts
        // read them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(page.isFinishing());

        WXPayEntryActivity failed = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        failed.onResp(cancelled);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Robolectric counts toasts over the whole test method, so the paid case's toast plus this
        // one make two.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(failed.isFinishing());
    }
}
