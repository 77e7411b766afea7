/*
 * Robolectric test that a report queued through ReportManager, and not sent, lands in
 * ReportStorage with its bundle values intact.
 */
package com.tencent.open.device;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    @Test
    public void reportThatCannotBeSentIsKeptForLater() throws Exception {
        Bundle data = new Bundle();
        data.putString("act", "login");
        ReportManager.getInstance().queueReport(data, "login", true);

        List<Serializable> kept = ReportStorage.getInstance().load("");
        // The report can be stored after queueReport returns, so load is retried every 20 ms for
        // up to 250 rounds, about 5 s in all.
        for (int i = 0; i < 250 && kept.isEmpty(); i++) {
            Thread.sleep(20);
            kept = ReportStorage.getInstance().load("");
        }
        assertEquals(1, kept.size());
        assertEquals("login", ((ReportItem) kept.get(0)).params.get("act"));
    }
}
