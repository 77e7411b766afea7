package com.velvonix.messagecenter.business.nearby;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.velvonix.messagecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageNearbyTest {

    private static View nearby(Application app, boolean goddess) {
        UserInfo user = new UserInfo();
        user.setUserId("7");
        user.setAuthorization("token");
        user.setGoddess(goddess);
        UserSessionManager.getInstance(app).saveUser(user);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NearByFragment fragment = new NearByFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.iv_floating_window);
    }

    @Test
    public void onlyAUserWhoNeverRechargedIsOfferedTheRechargeWindow() {
        Application app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);

        assertEquals(View.VISIBLE, nearby(app, false).getVisibility());
        assertEquals(View.GONE, nearby(app, true).getVisibility());
    }
}
