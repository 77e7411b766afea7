/*
 * Checks that RechargeTaskActivity opens and that a tap on its recharge button finishes it, with
 * Router initialized with the application before the page is built.
 */
package com.evdedex.agora.business.rechargetask;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdedex.agora.R;
import com.evmevio.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallRechargeTaskTest {

    @Test
    public void rechargeTaskPageOpensAndItsRechargeButtonLeavesIt() {
        Router.init(RuntimeEnvironment.getApplication());
        RechargeTaskActivity page = Robolectric.buildActivity(RechargeTaskActivity.class).setup().get();
        assertFalse(page.isFinishing());
        // Leaving is observed only as the page finishing; whatever the button opens is not
        // checked.
        page.findViewById(R.id.iv_goto_recharge).performClick();
        assertTrue(page.isFinishing());
    }
}
