/*
 * Checks two failure paths of KeyFetcher: a key request made on a fetcher built with an engine
 * returns null and sets networkError, and validateSource on a fetcher built without an engine
 * returns 4.
 */
package com.netease.neliveplayer.proxy.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.neliveplayer.NEMediaPlayerEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerKeyFetcherTest {

    @Test
    public void keyRequestWithoutTheKeyServerIsANetworkError() {
        KeyFetcher fetcher = new KeyFetcher(new NEMediaPlayerEngine());
        // queryString is set directly on the field so that requestKey has a query to send.
        fetcher.queryString = "channel=1";

        // the key server's address is a hidden string: the request can't be sent
        assertNull(fetcher.requestKey("cookie", "region", "secret"));
        assertTrue(fetcher.networkError);
    }

    @Test
    public void sourceIsRejectedWithoutThePlayerEngine() {
        assertEquals(4, new KeyFetcher().validateSource("/sdcard/a.flv", new byte[16]));
    }
}
