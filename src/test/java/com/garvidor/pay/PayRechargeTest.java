package com.garvidor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.app.base.AppInitManager;
import com.garvidor.pay.bean.GetRechargeInfoRespBean;
import com.garvidor.pay.recharge.RechargeActivity;
import com.google.gson.Gson;
import com.welletec.base.dialog.PaySuccessDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Coin recharge: a balance that changes between two loads (a payment went through) brings up the success dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayRechargeTest {

    @Before
    public void setUp() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void changedBalanceShowsThePaySuccessDialog() {
        Application app = RuntimeEnvironment.getApplication();
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, new Intent(app, RechargeActivity.class)).setup().get();
        ShadowDialog.reset();

        activity.showRechargeInfo(new Gson().fromJson("{\"balance\":\"10\"}", GetRechargeInfoRespBean.class));
        assertEquals("10", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        activity.showRechargeInfo(new Gson().fromJson("{\"balance\":\"10\"}", GetRechargeInfoRespBean.class));
        assertNull(ShadowDialog.getLatestDialog());

        activity.showRechargeInfo(new Gson().fromJson("{\"balance\":\"70\"}", GetRechargeInfoRespBean.class));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaySuccessDialog);
        assertEquals("70", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
    }
}
