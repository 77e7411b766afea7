/*
 * Initialises the player with the test application before ProxyDatabase.getInstance, then sends
 * the insert, the three reads and close to that one instance and checks what each read reports.
 */
package com.netease.neliveplayer.proxy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.netease.neliveplayer.NeLivePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimProxyDatabaseTest {

    /** The player's cache table is made from hidden SQL: records can't be kept and every call says so. */
    @Test
    public void cacheRecordsNeedTheHiddenTable() {
        NeLivePlayer.init(RuntimeEnvironment.getApplication(), null, null);
        ProxyDatabase db = ProxyDatabase.getInstance();
        CacheRecord record = new CacheRecord();
        record.key = "k";
        record.value = "v";

        // Any result of the insert goes unchecked; only the calls after it show whether the record
        // was stored.
        db.insert(record);

        assertEquals(-1, db.count());
        assertNull(db.getAll());
        assertFalse(db.deleteById(1));
        db.close();
    }
}
