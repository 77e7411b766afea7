/*
 * Tests for the settings pages of the profile module. Each test starts from a bare host activity,
 * opens a page through UserInfoNavigator, clicks its views, and checks which activity the click
 * asked to start. next() reads the intent the last click queued on an activity's shadow, checks
 * its target class, and builds that activity from the same intent, so a test can walk from screen
 * to screen. settle() lets work on real background threads finish by sleeping and then draining
 * the main looper. Tests that wait for a failed request repeat it until the expected effect shows,
 * up to a bound. Before each test, setUp initialises the application and builds a fresh host.
 */
package com.garlelix.userinfo.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.AppInitManager;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.bean.GetYoungVideoListRespBean;
import com.garlelix.userinfo.business.about.SettingAboutActivity;
import com.garlelix.userinfo.business.input.InputWXOrQQActivity;
import com.garlelix.userinfo.business.phonebind.PhoneBindingActivity;
import com.garlelix.userinfo.business.setting.SettingActivity;
import com.garlelix.userinfo.business.unreg.AccountSafeActivity;
import com.garlelix.userinfo.business.unreg.AccountUnRegDetailActivity;
import com.garlelix.userinfo.business.youngpeople.YoungPeopleVideoAdapter;
import com.garlelix.userinfo.business.youngpeople.view.OpenYoungPeopleActivity;
import com.garlelix.userinfo.business.youngpeople.view.YoungPeoplePasswordActivity;
import com.garlelix.userinfo.business.youngpeople.view.YoungPeopleVideoListActivity;
import com.google.gson.Gson;
import com.solsarex.player.player.SuperPlayerView;
import com.welletec.base.utils.PromoPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    /**
     * Plain FragmentActivity rebuilt before every test; navigator calls start their pages from it,
     * so next(host, ...) reads what it queued.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The app-wide setup runs before any activity is built, so each page created afterwards
        // finds it done.
        new AppInitManager().init(app);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** the page that the last screen asked for, started as the system would */
    static Activity next(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next start in order. If nothing was started it returns null, and getComponent then fails
        // the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked straight away.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Each round sleeps 25 ms and then runs whatever other threads posted to the main looper.
     * Forty rounds give about one second of wall time per call.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void settingsSwitchTheInAppPopupOnAndOff() {
        UserInfoNavigator.openSetting(host);
        Activity setting = next(host, SettingActivity.class);
        View popupSwitch = setting.findViewById(R.id.im_window_switch);
        // The starting state comes from stored preferences, so the test compares against it
        // instead of a fixed value.
        boolean before = popupSwitch.isSelected();

        popupSwitch.performClick();

        assertEquals(!before, popupSwitch.isSelected());
        // The click also writes the new state to PromoPrefs, so the stored flag and the switch's
        // selected state agree.
        assertEquals(!before, PromoPrefs.isSplashEnabled(setting));
    }

    @Test
    public void aboutOpensFromSettings() {
        UserInfoNavigator.openSetting(host);
        Activity setting = next(host, SettingActivity.class);

        // The intent is read directly rather than through next(), so SettingAboutActivity is never
        // built.
        setting.findViewById(R.id.setting_about).performClick();

        // the page itself stops on the channel file name that nothing sets (AppInitManager.setChannelName)
        assertEquals(SettingAboutActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountSafetyLeadsToPhoneBindingAndAccountDeletion() {
        UserInfoNavigator.openSetting(host);
        Activity setting = next(host, SettingActivity.class);
        // The same id, setting_password, is used on both pages. Here it opens the safety page, and
        // on that page it leads to phone binding.
        setting.findViewById(R.id.setting_password).performClick();
        Activity safe = next(setting, AccountSafeActivity.class);
        // no profile loaded: no phone is bound
        assertFalse(safe.findViewById(R.id.mobile_text).isSelected());

        // Each next() below takes one queued start from the safety page, so the two clicks are
        // checked in the order they were made.
        safe.findViewById(R.id.setting_password).performClick();
        next(safe, PhoneBindingActivity.class);
        safe.findViewById(R.id.ll_unreg).performClick();
        next(safe, AccountUnRegDetailActivity.class);
    }

    @Test
    public void teenModeAsksForANewPasswordWhenNoneIsKnown() throws Exception {
        UserInfoNavigator.openSetting(host);
        Activity setting = next(host, SettingActivity.class);
        setting.findViewById(R.id.youngmodule_ll).performClick();
        Activity open = next(setting, OpenYoungPeopleActivity.class);

        open.findViewById(R.id.goto_youngpeople_password).performClick();
        // Loops up to ten times (about ten seconds) and stops once a start is queued.
        // peekNextStartedActivity leaves the intent in place for next() to read.
        for (int i = 0; i < 10 && shadowOf(open).peekNextStartedActivity() == null; i++) {
            settle();
        }

        // the password request cannot reach the server: the page to set a new one opens
        next(open, YoungPeoplePasswordActivity.class);
    }

    @Test
    public void aNewTeenPasswordIsAskedForASecondTime() {
        // The password page is built directly, with EXTRA_TYPE set to 1.
        Intent intent = new Intent(host, YoungPeoplePasswordActivity.class)
                .putExtra(YoungPeoplePasswordActivity.EXTRA_TYPE, 1);
        Activity password = Robolectric.buildActivity(YoungPeoplePasswordActivity.class, intent).setup().get();

        ((EditText) password.findViewById(R.id.password_input)).setText("1234");

        // Typing alone, with no button click, already queues the next password page.
        Activity confirm = next(password, YoungPeoplePasswordActivity.class);
        // The typed digits travel to the confirmation page as EXTRA_PASSWORD.
        assertEquals("1234", confirm.getIntent().getStringExtra(YoungPeoplePasswordActivity.EXTRA_PASSWORD));
    }

    @Test
    public void theTeenVideoPausesWithItsPageAndLeavingAsksForThePassword() {
        // The controller is kept so the test can drive the page's pause later.
        ActivityController<YoungPeopleVideoListActivity> page = Robolectric.buildActivity(YoungPeopleVideoListActivity.class).setup();
        Activity videos = page.get();
        RecyclerView list = videos.findViewById(R.id.rv_user_list);
        YoungPeopleVideoAdapter adapter = (YoungPeopleVideoAdapter) list.getAdapter();
        // One list item is parsed from JSON with only video_url set; every other field keeps
        // Gson's default.
        adapter.setNewData(Collections.singletonList(new Gson().fromJson(
                "{\"video_url\":\"https://example.com/a.mp4\"}", GetYoungVideoListRespBean.VideoList.class)));
        // Row 0 is created and bound through the adapter itself, which gives the test a holder
        // whose views it can click.
        BaseViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        row.getView(R.id.start_btn).performClick();
        // The start click places the player as the first child of the row's video_bg container.
        SuperPlayerView player = (SuperPlayerView) ((ViewGroup) row.getView(R.id.video_bg)).getChildAt(0);
        assertEquals(1, player.getPlayState());

        page.pause();
        // Pausing only the page changes the player's state from 1 to 2, so the page's pause
        // reaches the player inside the row.
        assertEquals(2, player.getPlayState());

        videos.findViewById(R.id.back_btn).performClick();

        // The back button queues the password page instead of just closing the list.
        next(videos, YoungPeoplePasswordActivity.class);
    }

    @Test
    public void aContactNumberIsSentOnlyWhenTypedAndThePageStaysWhenItIsNotSaved() throws Exception {
        // Opens the contact input page with an empty current value and type 2.
        UserInfoNavigator.openInputWXOrQQ(host, "", 2);
        Activity input = next(host, InputWXOrQQActivity.class);

        input.findViewById(R.id.btn_submit).performClick();
        // With the field empty, submit shows no dialog, so no request was started.
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) input.findViewById(R.id.et_number)).setText("12345");
        input.findViewById(R.id.btn_submit).performClick();
        // With text entered, a loading dialog appears while the save request runs.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Waits up to ten settle() rounds for the request to end and close the dialog.
        for (int i = 0; i < 10 && loading.isShowing(); i++) {
            settle();
        }
        assertFalse(loading.isShowing());
        // The save failed, yet the page has not finished, so the user can retry.
        assertFalse(input.isFinishing());
    }
}
