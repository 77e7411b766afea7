package com.alipay.sdk.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Alipay payment without a wallet app: the order goes to the SDK gateway (ApiRequest with the device facts of
 * DeviceIdentity); the gateway address is hidden, so the request fails and the order comes back unpaid with a
 * network error.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayPayDeviceInfoTest {

    @Test
    public void paymentWithoutGatewayStaysUnpaid() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> result = new PayTask(context).payV2("order", true);

        assertEquals("6002", result.get("resultStatus"));
    }
}
