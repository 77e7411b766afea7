package com.netease.nimlib.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilsTest {

    /** A present-day time in milliseconds turns into the same second, not the nearest one a float can hold. */
    @Test
    public void aCurrentTimeTurnsIntoItsExactSecond() {
        assertEquals(1700000050L, DateUtils.toSeconds(1700000050000L));
    }
}
