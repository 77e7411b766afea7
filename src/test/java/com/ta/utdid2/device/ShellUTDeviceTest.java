package com.ta.utdid2.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dralefen.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellUTDeviceTest {

    @Test
    public void withoutAStoredIdTheDefaultIsReturned() {
        Application app = RuntimeEnvironment.getApplication();
        // the id format check and MAC algorithm are hidden strings: no id validates, so both lookups fall back
        assertEquals(StringDecoder.decode(""), UTDevice.getUtdidForUpdate(app));
        assertEquals(StringDecoder.decode(""), UTDevice.getUtdid(app));
    }
}
