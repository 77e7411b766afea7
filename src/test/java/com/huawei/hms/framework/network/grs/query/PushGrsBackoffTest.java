package com.huawei.hms.framework.network.grs.query;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.d;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A GRS server that answers "service unavailable" (503) is not asked again for the lookup's parameters while
 * its max age lasts; any other failure leaves no such pause.
 */
@RunWith(RobolectricTestRunner.class)
public class PushGrsBackoffTest {
    @Test
    public void unavailableServerIsPausedForItsMaxAge() {
        Application app = RuntimeEnvironment.getApplication();
        GrsBaseInfo info = new GrsBaseInfo();
        String key = info.getGrsParasKey(false, true, app);
        c query = new c(info, app, null);
        Map<String, List<String>> maxAge = Collections.singletonMap("", Collections.singletonList("60"));

        query.onResponse(new ResponseResult(500, maxAge, null, 5));
        assertNull(d.a(key));

        query.onResponse(new ResponseResult(503, maxAge, null, 5));
        assertTrue(d.a(key).a());
    }
}
