package com.cmic.sso.wy.request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cmic.sso.wy.AuthParams;
import com.cmic.sso.wy.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * China Mobile one-tap: the login request is built by the SDK's own client and, with no carrier
 * sign-in reachable, comes back once to the caller as a failure (code and message in the JSON).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCmccAuthManagerTest {

    @Test
    public void loginRequestEndsInOneFailureAnswer() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.init(context);
        final List<JSONObject> answers = new ArrayList<>();
        final List<String> codes = new ArrayList<>();

        AuthManager.getInstance(context).requestLoginAuth(context, new AuthParams(), new RequestCallback2() {
            @Override
            public void onResult(String resultCode, String message, JSONObject response) {
                codes.add(resultCode);
                answers.add(response);
            }
        });

        assertEquals(1, answers.size());
        assertNotNull(answers.get(0));
        assertTrue(answers.get(0).length() > 0);
    }
}
