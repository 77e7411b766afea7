package com.garlelix.userinfo.business;

import static com.garlelix.userinfo.business.ProfileSettingsTest.next;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.app.base.AppInitManager;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.business.authentication.AuthLiveActivity;
import com.garlelix.userinfo.business.authentication.AuthSelectTypeActivity;
import com.garlelix.userinfo.business.authentication.AuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileVerificationTest {

    @Test
    public void theVerificationPickOpensRealPersonOrAnchorVerificationUntilTheAgreementMarkIsToggled() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserInfoNavigator.openAuthSelectType(host, "7");
        Activity pick = next(host, AuthSelectTypeActivity.class);

        pick.findViewById(R.id.rl_friend).performClick();
        next(pick, AuthenticationActivity.class);
        pick.findViewById(R.id.rl_live).performClick();
        next(pick, AuthLiveActivity.class);

        pick.findViewById(R.id.iv_agreement).performClick();
        pick.findViewById(R.id.rl_friend).performClick();
        assertNull(shadowOf(pick).getNextStartedActivity());
    }
}
