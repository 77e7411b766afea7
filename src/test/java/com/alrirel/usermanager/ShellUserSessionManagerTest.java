/*
 * Checks UserSessionManager's login rule and its accessors with a Robolectric application. A saved
 * user with only an id is not logged in. The same user saved again with an authorization is logged
 * in, and its gender, profile status and goddess flag read back. clearUser then logs it out.
 */
package com.alrirel.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.alrirel.usermanager.constant.GenderType;
import com.alrirel.usermanager.model.UserInfo;
import com.alrirel.usermanager.status.PerfectInfoStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The logged-in user as the session keeps it, and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShellUserSessionManagerTest {

    @Test
    public void userIsLoggedInOnlyWithIdAndAuthorizationAndLogoutClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        UserSessionManager session = UserSessionManager.getInstance(app);
        UserInfo user = new UserInfo();
        user.setUserId("42");
        session.saveUser(user);
        // An id alone is not enough to count as logged in.
        assertFalse(session.isLoggedIn());

        user.setAuthorization("token");
        user.setGoddess(true);
        user.setLoginGender(GenderType.getInstanceByType(2));
        user.setPerfectInfoStatus(PerfectInfoStatus.getInstanceByType(1));
        assertTrue(session.saveUser(user));
        assertTrue(session.isLoggedIn());
        assertEquals("42", session.getUserId2());
        // The gender set above through getInstanceByType(2) is expected back as the plain int 2.
        assertEquals(2, session.getGenderType());
        // PerfectInfoStatus.getInstanceByType(1) is expected to give back HaveSelectSex.
        assertEquals(PerfectInfoStatus.HaveSelectSex, session.getPerfectInfoStatus2());
        assertTrue(session.isGoddess2());

        session.clearUser();
        assertFalse(session.isLoggedIn());
    }
}
