/*
 * Checks the end-of-call pages. Both hang-up pages read the same JSON summary from their info
 * extra and show the peer's nickname and gold. The callee's page also shows the duration and has a
 * back button that finishes it. The busy-or-reject page finishes when its back button is clicked.
 */
package com.wellanix.agora.business.hangup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evdedex.agora.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallHangUpTest {

    /**
     * One JSON summary feeds both hang-up pages, and its nickname, duration and gold strings are
     * the values the assertions expect to see.
     */
    private static final String SUMMARY = "{\"nickname\":\"Ann\",\"duration\":\"01:05\",\"gold\":\"30\",\"gold_name\":\"coins\",\"user_id\":9}";

    @Test
    public void calleeSeesTheSummaryOfTheEndedCall() {
        HangUpCallInInfoActivity page = Robolectric.buildActivity(HangUpCallInInfoActivity.class,
                new Intent().putExtra(HangUpCallInInfoActivity.EXTRA_INFO, SUMMARY)).setup().get();
        assertEquals("Ann", ((TextView) page.findViewById(R.id.nickname)).getText().toString());
        assertEquals("01:05", ((TextView) page.findViewById(R.id.duration)).getText().toString());
        assertEquals("30", ((TextView) page.findViewById(R.id.gold)).getText().toString());
        page.findViewById(R.id.title_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void callerRatesTheEndedCall() {
        HangUpCallOutInfoActivity page = Robolectric.buildActivity(HangUpCallOutInfoActivity.class,
                new Intent().putExtra(HangUpCallOutInfoActivity.EXTRA_INFO, SUMMARY)).setup().get();
        assertEquals("Ann", ((TextView) page.findViewById(R.id.nickname)).getText().toString());
        // On the caller's page the gold value lands in the real_gold view, not in a gold view as
        // on the callee's page.
        assertEquals("30", ((TextView) page.findViewById(R.id.real_gold)).getText().toString());
    }

    @Test
    public void busyGoddessPageGoesBack() {
        GoddessBusyOrRejectActivity page = Robolectric.buildActivity(GoddessBusyOrRejectActivity.class,
                new Intent().putExtra(GoddessBusyOrRejectActivity.EXTRA_NAME, "Ann")).setup().get();
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }
}
