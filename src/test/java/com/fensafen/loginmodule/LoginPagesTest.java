/*
 * Checks three login pages. SexChooseActivity saves the gender returned by its presenter and opens
 * home, LoginPageActivity lists the configured environments and saves the one picked, and
 * CustomVideoView takes exactly the size it is measured with. The gender test clicks submit to
 * show the confirmation dialog, then calls onGenderSelected directly with a Gson-built response in
 * place of a server answer.
 */
package com.fensafen.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.base.AppInitManager;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.constant.GenderType;
import com.fensafen.loginmodule.bean.SelectLoginGenderRespBean;
import com.fensafen.loginmodule.business.sexchoose.SexChooseActivity;
import com.fensafen.loginmodule.ui.loginpage.LoginPageActivity;
import com.fensafen.loginmodule.util.CustomVideoView;
import com.google.gson.Gson;
import com.mkbb.bbkm.R;
import com.welletec.base.config.ModuleConfig;
import com.welletec.base.config.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gender choice after login, the debug server switch and the background video's sizing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginPagesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
    }

    @Test
    public void chosenGenderIsSavedAndHomeOpens() {
        Intent intent = new Intent(app, SexChooseActivity.class);
        SexChooseActivity activity = Robolectric.buildActivity(SexChooseActivity.class, intent).setup().get();
        ((RadioButton) activity.findViewById(R.id.rb_sex_girl)).setChecked(true);
        activity.findViewById(R.id.submit).performClick();
        // Submitting shows a confirmation dialog; the test only checks that it is shown and never
        // clicks it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(confirm.isShowing());

        // the presenter's answer to the submitted gender
        activity.onGenderSelected(new Gson().fromJson("{\"login_gender\":2}", SelectLoginGenderRespBean.class));
        // Gender type 2 from the response is mapped through GenderType and stored on the saved
        // session user.
        assertEquals(GenderType.getInstanceByType(2), UserSessionManager.getInstance(app).getUser().getLoginGender());
        Intent home = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dralefen.MainActivity", home.getComponent().getClassName());
        // The gender page finishes itself once home has been started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverSwitchPageListsEnvironmentsAndSavesTheChoice() {
        List<ModuleConfig> modules = new ArrayList<>();
        for (String name : new String[]{"release", "test"}) {
            ModuleConfig module = new ModuleConfig();
            module.setModuleName(name);
            modules.add(module);
        }
        // The modules are set before the page is built, so its list shows these two names in this
        // order.
        AppInitManager.getInstance().setModules(modules);

        LoginPageActivity page = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        ListView list = page.findViewById(R.id.lv_environment);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("test", list.getAdapter().getItem(1));

        // Clicking row 1 picks "test"; saving writes it to preferences, shows it as the current
        // server and toasts that a restart is needed.
        Shadows.shadowOf(list).performItemClick(1);
        page.findViewById(R.id.btn_save).performClick();
        assertEquals("test", PreferenceHelper.getString(app));
        assertEquals("test", ((TextView) page.findViewById(R.id.tv_server_url)).getText().toString());
        assertEquals(app.getString(R.string.login_change_url_need_reboot_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundVideoFillsTheGivenSpace() {
        CustomVideoView video = new CustomVideoView(app);
        // EXACTLY specs fix both sizes, and the test checks the view keeps them unchanged instead
        // of adjusting to a video aspect ratio.
        video.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        assertEquals(320, video.getMeasuredWidth());
        assertEquals(640, video.getMeasuredHeight());
    }
}
