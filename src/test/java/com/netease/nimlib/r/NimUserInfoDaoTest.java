/*
 * A single Robolectric test: e.b, given an empty list of accounts, must return an empty result.
 */
package com.netease.nimlib.r;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimUserInfoDaoTest {

    /** Looking up no accounts finds no users. */
    @Test
    public void lookupOfNoAccountsFindsNoUsers() {
        // The assertion passing also shows the result is a collection and not null, or isEmpty
        // would throw.
        assertTrue(e.b(Collections.<String>emptyList()).isEmpty());
    }
}
