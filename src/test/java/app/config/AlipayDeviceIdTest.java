package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Alipay device facts: a device without an issued token and without a usable UTDID gets an id made of the hex time
 * and a four-digit number, stored once and read back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayDeviceIdTest {

    @Test
    public void idWithoutTokenIsHexTimeAndFourDigitsAndStays() {
        Context context = RuntimeEnvironment.getApplication();
        new PayTask(context);

        String id = DeviceIdentity.getStoredId();

        assertTrue(id, id.matches("[0-9a-f]+[1-9][0-9]{3}"));
        assertTrue(Long.parseLong(id.substring(0, id.length() - 4), 16) <= System.currentTimeMillis());
        assertEquals(id, DeviceIdentity.getStoredId());
    }
}
