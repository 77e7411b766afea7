/*
 * Checks that a refused vanity-number save ends in an explanatory dialog. The test builds the page
 * and then calls ResultCallback.handleException directly with an error code and message, so no
 * network call is involved.
 */
package com.garlelix.userinfo.business.goodmobile;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.app.base.AppInitManager;
import com.welletec.base.mvp.BaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileVanityNumberTest {

    @Test
    public void aNumberThatCannotBeTakenIsExplainedInADialog() {
        Application app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
        // The page serves as both the context and the view that the callback reports to.
        GoodMobileActivity page = Robolectric.buildActivity(GoodMobileActivity.class).setup().get();

        // what selectNumber hands the save request when the server refuses it
        new ResultCallback(page, (BaseView) page, "1", "888888").handleException(new RuntimeException(), "1", "taken");

        // handleException showed the dialog on the page.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
