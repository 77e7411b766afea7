/*
 * Checks that ValueResolver.resolveValue returns a string stored in a shared-preferences file
 * under the parameter name it is given, using the Robolectric application context.
 */
package app.device.info3;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValueResolverTest {
    @Test
    public void aValueIsReadFromTheExtrasFileUnderTheParameterName() {
        Context context = RuntimeEnvironment.getApplication();
        // the recognised extra values are hidden strings, which come out empty
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("channel", "store-a").commit();
        // commit() on the line above writes synchronously, so the stored "store-a" can be read
        // here without waiting.
        assertEquals("store-a", ValueResolver.resolveValue(context, "channel", ""));
    }
}
