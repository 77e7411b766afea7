package com.coloros.ocs.base.common.status;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The OPPO service status texts: a known code has its own (hidden) text, an unknown one is named by its number. */
public class PushOppoStatusTest {
    @Test
    public void unknownCodeIsNamedByItsNumber() {
        assertEquals("", StatusCodes.getStatusText(1001));
        assertEquals("4242", StatusCodes.getStatusText(4242));
    }
}
