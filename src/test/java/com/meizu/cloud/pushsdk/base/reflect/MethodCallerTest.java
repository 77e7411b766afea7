/*
 * Checks that a MethodCaller obtained from Reflector by method name alone, with no parameter
 * types, calls Counter.twice and can be reused for a second call with a new argument.
 */
package com.meizu.cloud.pushsdk.base.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MethodCallerTest {
    public static class Counter {
        public int twice(int n) {
            return 2 * n;
        }
    }

    @Test
    public void aCallerWithoutDeclaredTypesCallsAnIntMethodEachTime() {
        Counter counter = new Counter();
        MethodCaller caller = Reflector.forObject(counter).methodCaller("twice");

        // The arguments arrive boxed as Integer, yet the caller must still reach twice(int): 3
        // gives 6 and 4 gives 8.
        ReflectResult<Integer> first = caller.invoke(counter, 3);
        ReflectResult<Integer> second = caller.invoke(counter, 4);

        assertEquals(Integer.valueOf(6), first.value);
        assertTrue(second.success);
        assertEquals(Integer.valueOf(8), second.value);
    }
}
