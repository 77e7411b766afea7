package com.fensafen.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.app.base.AppInitManager;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.constant.GenderType;
import com.fensafen.loginmodule.bean.SelectLoginGenderRespBean;
import com.fensafen.loginmodule.business.sexchoose.SexChooseActivity;
import com.fensafen.loginmodule.ui.loginpage.LoginPagePresenter;
import com.fensafen.loginmodule.ui.loginpage.LoginPageView;
import com.fensafen.loginmodule.util.CustomVideoView;
import com.google.gson.Gson;
import com.mkbb.bbkm.R;
import com.welletec.base.config.ModuleConfig;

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
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(confirm.isShowing());

        // the presenter's answer to the submitted gender
        activity.onGenderSelected(new Gson().fromJson("{\"login_gender\":2}", SelectLoginGenderRespBean.class));
        assertEquals(GenderType.getInstanceByType(2), UserSessionManager.getInstance(app).getUser().getLoginGender());
        Intent home = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dralefen.MainActivity", home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void debugServerAddressIsStoredAndShownAgain() {
        final List<String> shown = new ArrayList<>();
        final List<String> toasts = new ArrayList<>();
        LoginPageView view = new LoginPageView() {
            @Override public void showServerUrl(String url) { shown.add(url); }
            @Override public void showEnvironments(List<ModuleConfig> moduleList) { }
            @Override public void toastMessage(String message) { toasts.add(message); }
            @Override public void showLoadingView() { }
            @Override public void hideLoadingView() { }
            @Override public void closeCurrPage() { }
        };
        new LoginPagePresenter(app, view).saveServerUrl("http://test.invalid/");
        assertEquals(app.getString(R.string.login_change_url_need_reboot_app), toasts.get(0));

        new LoginPagePresenter(app, view).init();
        assertEquals("http://test.invalid/", shown.get(shown.size() - 1));
    }

    @Test
    public void backgroundVideoFillsTheGivenSpace() {
        CustomVideoView video = new CustomVideoView(app);
        video.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        assertEquals(320, video.getMeasuredWidth());
        assertEquals(640, video.getMeasuredHeight());
    }
}
