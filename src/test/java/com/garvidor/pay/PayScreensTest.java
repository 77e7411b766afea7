/*
 * Each test builds one pay, welfare or update screen through Robolectric with an explicit intent,
 * after AppInitManager has been initialised with the test application. It then asserts that one
 * view id the screen binds is present. The tests pass only the activity class and the expected id;
 * the shared start helper does the building, the looper draining and the check.
 */
package com.garvidor.pay;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.app.base.AppInitManager;
import com.garvidor.pay.bemizuvip.MiZuVipActivity;
import com.garvidor.pay.bevip.VipActivity;
import com.garvidor.pay.luckrecharge.LuckUserChargeActivity;
import com.garvidor.pay.recharge.RechargeActivity;
import com.garvidor.pay.welfare.WelfareActivity;
import com.garvidor.pay.welfare.sign.SignPopActivity;
import com.pay.firstrecharge.FirstRechargeActivity;
import com.welrevik.update.AppUpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Each pay / welfare / update screen starts from the manifest and shows the views its code binds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayScreensTest {

    @Before
    public void setUp() {
        // Runs before every test, so each screen is built only after AppInitManager has been given
        // the application that Robolectric creates fresh for that test.
        new AppInitManager().init(RuntimeEnvironment.getApplication());
    }

    private Activity start(Class<? extends Activity> cls, int viewId) {
        // setup() drives create, start, post-create, resume and visible, so views inflated in
        // onCreate exist before the lookup.
        Activity activity = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
        // Drains work the screen posted to the main looper during setup, so it has run before the
        // view is looked up.
        ShadowLooper.idleMainLooper();
        // The simple class name is the failure message, so a missing view names the screen;
        // findViewById gives null when the id is not in the content hierarchy.
        assertNotNull(cls.getSimpleName(), activity.findViewById(viewId));
        return activity;
    }

    @Test
    public void vip() {
        start(VipActivity.class, R.id.recycler);
    }

    @Test
    public void miZuVip() {
        start(MiZuVipActivity.class, R.id.submit);
    }

    @Test
    public void recharge() {
        start(RechargeActivity.class, R.id.recharge_recycle);
    }

    @Test
    public void luckyRecharge() {
        start(LuckUserChargeActivity.class, R.id.rv_luck_package);
    }

    @Test
    public void firstRecharge() {
        start(FirstRechargeActivity.class, R.id.iv_request);
    }

    @Test
    public void welfareCentre() {
        start(WelfareActivity.class, R.id.view_pager);
    }

    @Test
    public void signPop() {
        start(SignPopActivity.class, R.id.tv_sign_info);
    }

    @Test
    public void appUpdate() {
        start(AppUpdateActivity.class, R.id.btn_update);
    }
}
