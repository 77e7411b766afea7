package com.huawei.hms.framework.network.grs.query;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A GRS address query that cannot reach its server (its address is a hidden string) ends in a failed result
 * that carries the error and still goes to the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class GetTaskTest {
    @Test
    public void unreachableServerGivesFailedResultToCallback() {
        AtomicReference<ResponseResult> delivered = new AtomicReference<>();
        ResponseResult result = new GetTask("", 1, delivered::set, RuntimeEnvironment.getApplication(), "svc").fetch();
        assertFalse(result.isSuccess());
        assertNotNull(result.getException());
        assertSame(result, delivered.get());
    }
}
