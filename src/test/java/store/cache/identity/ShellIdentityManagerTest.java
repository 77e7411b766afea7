/*
 * Checks that the first getId call fails while IdentityManager's class is being initialised, with
 * an IllegalCharsetNameException as the cause.
 */
package store.cache.identity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.IllegalCharsetNameException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellIdentityManagerTest {

    @Test
    public void newIdIsMadeWhenNoneIsStoredAndStopsAtTheHiddenCipherCharset() {
        try {
            IdentityManager.getInstance().getId();
            fail("the id cipher's charset name is a hidden string");
        } catch (ExceptionInInitializerError expected) {
            // The failure happens during static initialisation, so the charset exception arrives
            // wrapped as the cause rather than thrown itself.
            assertTrue(expected.getCause() instanceof IllegalCharsetNameException);
        }
    }
}
