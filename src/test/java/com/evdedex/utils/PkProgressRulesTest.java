/*
 * Pins three CommonUtils helpers used by the PK display: the bar share clamped between 20 and 80
 * (50 for a tie or for no points), the shortened count format, and the literal removal of filter
 * words from text.
 */
package com.evdedex.utils;

import static org.junit.Assert.assertEquals;

import com.alrirel.usermanager.model.AppInitDataBean;
import com.app.base.AppInitManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PkProgressRulesTest {

    @Test
    public void pkBarSharesStayBetweenTwentyAndEightyPercent() {
        // 0 against 0 leaves no total to split, and the result is the even 50.
        assertEquals(50, CommonUtils.calculatePercent(0, 0));
        assertEquals(50, CommonUtils.calculatePercent(7, 7));
        assertEquals(20, CommonUtils.calculatePercent(0, 30));
        assertEquals(80, CommonUtils.calculatePercent(30, 0));
        // 1 of 100 is 1 percent but is raised to the 20 floor, while 60 of 100 lies inside the
        // range and is kept as is.
        assertEquals(20, CommonUtils.calculatePercent(1, 99));
        assertEquals(80, CommonUtils.calculatePercent(99, 1));
        assertEquals(60, CommonUtils.calculatePercent(60, 40));
    }

    @Test
    public void pkPowerCountsAboveTenThousandAreShortenedRoundingDown() {
        assertEquals("9999", CommonUtils.formatCount(9999, 2));
        // 12399 becomes 1.2399 in units of ten thousand and is cut to two decimals, giving 1.23
        // rather than rounding up to 1.24.
        assertEquals("1.23", CommonUtils.formatCount(12399, 2));
        assertEquals("", CommonUtils.formatCount(-1, 2));
    }

    @Test
    public void filterWordsAreRemovedAsTheyAreWritten() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        AppInitManager.getInstance().setAppInitData(new Gson().fromJson(
                "{\"filter\":[\"a.b\",\"(x\"]}", AppInitDataBean.class));
        // Each filter word is removed as literal text: "a.b" does not match "axb", and "(x" is
        // removed despite the bracket, leaving only the spaces.
        assertEquals("axb  ", CommonUtils.removeFilterWords("axb a.b (x"));
    }
}
