/*
 * Gives SwitchStatusTask a server client whose post always returns a fixed answer with code 500,
 * then checks that buildSwitchStatus reports that code while the stored notification switch stays
 * on. The answer's value says notification false, so the switch still being on shows that an error
 * answer is not applied.
 */
package com.meizu.cloud.pushsdk.platform.alias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meizu.cloud.pushsdk.internal.util.Optional;
import com.meizu.cloud.pushsdk.platform.api.PushApiClient;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.util.PushSwitchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitchStatusTaskTest {
    @Test
    public void anErrorAnswerToASwitchIsReportedAndNotApplied() {
        Application app = RuntimeEnvironment.getApplication();
        // Overriding postToMessageWithFlag keeps the task off the network and gives every post the
        // same answer.
        PushApiClient server = new PushApiClient(app) {
            @Override
            public Optional postToMessageWithFlag(String appId, String appSecret, String type, int errCode, boolean pingRsp) {
                return Optional.of("{\"code\":\"500\",\"message\":\"busy\",\"value\":{\"notification\":false}}");
            }
        };
        SwitchStatusTask task = new SwitchStatusTask(app, "100", "key", "push-1", server, null);
        task.setTargetPackage(app.getPackageName());
        task.setSwitchType(0);
        // Asking to turn the switch on while the answer's value says off lets the asserts tell the
        // request apart from the answer.
        task.setEnabled2(true);

        PushSwitchStatus status = task.buildSwitchStatus();

        assertEquals("500", status.getCode());
        assertTrue(PushSwitchUtils.isNotificationMessageSwitchOn(app, app.getPackageName()));
    }
}
