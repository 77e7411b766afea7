/*
 * Each test calls getMobileForCode on the OauthManager singleton, and the callback fails the test
 * on any success and records only the status of each failure. Because the asserts run right after
 * the call, each test expects exactly one failure, with a specific status, to have arrived before
 * getMobileForCode returns. JUnit makes a new instance for each test, so failures starts empty
 * every time.
 */
package com.sdk.mobile.manager.oauth.cucc;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sdk.base.api.CallBack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * China Unicom/Telecom one-tap: trading a code for the phone number runs through the SDK's
 * requester; with no sign-in server to reach it answers the app once, as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCuccOauthManagerTest {

    private final List<Integer> failures = new ArrayList<>();
    /**
     * onSuccess throws AssertionError so that any success fails the test outright.
     */
    private final CallBack<Object> callBack = new CallBack<Object>() {
        @Override
        public void onSuccess(int code, String msg, int status, Object response, String seq) {
            throw new AssertionError("no sign-in server answers here");
        }

        @Override
        public void onFailed(int code, int status, String msg, String seq) {
            failures.add(status);
        }
    };

    @Test
    public void codeForMobileEndsInOneFailure() {
        Context context = RuntimeEnvironment.getApplication();
        OauthManager.getInstance(context).getMobileForCode("access-code", 5, callBack);

        assertEquals(1, failures.size());
        assertEquals(101008, (int) failures.get(0));
    }

    @Test
    public void missingCodeIsRefusedBeforeAnyRequest() {
        // An empty code ends in status 101001, which differs from the 101008 that the full request
        // ends with.
        OauthManager.getInstance(RuntimeEnvironment.getApplication()).getMobileForCode("", 5, callBack);

        assertEquals(1, failures.size());
        assertEquals(101001, (int) failures.get(0));
    }
}
