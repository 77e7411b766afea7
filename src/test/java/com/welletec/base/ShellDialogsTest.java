/*
 * Each test builds a bare activity, initialises the router with it, shows one of the base module's
 * dialogs and clicks its buttons. It then checks the shown text and that the dialog has closed.
 * The festival dialog is also given a listener and must report the clicked user's uid. The
 * discount dialog is shown through a static helper and found as Robolectric's latest dialog.
 */
package com.welletec.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.bean.YRCommonFestivalBean;
import com.evmevio.router.Router;
import com.google.gson.Gson;
import com.welletec.base.dialog.BindPhoneDialog;
import com.welletec.base.dialog.FestivalDialog;
import com.welletec.base.dialog.PaySuccessDialog;
import com.welletec.base.utils.DiscountDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The base module's pop-ups: bind phone, pay success, festival result, discount. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShellDialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Before each test, the router is initialised with the new activity, ahead of any dialog
        // being built.
        Router.init(activity);
    }

    @Test
    public void bindPhoneAndPaySuccessCloseOnTheirButtons() {
        BindPhoneDialog bind = new BindPhoneDialog(activity);
        bind.show();
        bind.findViewById(R.id.tv_cancel).performClick();
        assertFalse(bind.isShowing());

        PaySuccessDialog paid = new PaySuccessDialog(activity, "paid 60");
        paid.show();
        assertEquals("paid 60", ((TextView) paid.findViewById(R.id.tv_title)).getText().toString());
        // The iv_bind view is the one that dismisses the pay success dialog.
        paid.findViewById(R.id.iv_bind).performClick();
        assertFalse(paid.isShowing());
    }

    @Test
    public void festivalDialogNamesBothUsersAndReportsTheOneClicked() {
        // The JSON is lenient: the left user is the anchor with uid 11, and the right user is the
        // fan with uid 22.
        YRCommonFestivalBean bean = new Gson().fromJson("{scale:1.5,desc:'winner',duration:5,"
                + "leftUser:{uid:'11',nickname:'anchor'},rightUser:{uid:'22',nickname:'fan'}}", YRCommonFestivalBean.class);
        final List<String> clicked = new ArrayList<>();
        FestivalDialog dialog = new FestivalDialog.FestivalDialogBuilder(activity).setFestival(bean)
                .setListener(new FestivalDialog.FestivalClickListener() {
                    @Override
                    public void onAnchorClick(String anchorUid) {
                        clicked.add("anchor " + anchorUid);
                    }

                    @Override
                    public void onUserClick(String userUid) {
                        clicked.add("user " + userUid);
                    }
                }).build();
        dialog.show();
        // setData is called after show, and the right user's nickname is then expected in
        // tv_user_name.
        dialog.setData(bean);
        assertEquals("fan", ((TextView) dialog.findViewById(R.id.tv_user_name)).getText().toString());
        dialog.findViewById(R.id.ll_user).performClick();
        // Clicking the user row calls onUserClick with the right user's uid, which gives "user
        // 22", and it also closes the dialog.
        assertEquals("user 22", clicked.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void discountDialogTellsOfTheClanDiscount() {
        DiscountDialog.show(activity);
        // The static show call leaves the test no dialog reference, so ShadowDialog supplies the
        // most recently shown one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.basebiz_clan_have_discount),
                ((TextView) dialog.findViewById(R.id.im_mizu_dialog_content)).getText().toString());
        dialog.findViewById(R.id.im_mizu_dialog_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
