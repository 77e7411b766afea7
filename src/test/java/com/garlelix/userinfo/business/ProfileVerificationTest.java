/*
 * Tests for the identity-verification flow: choosing a verification type, blocking steps until the
 * status has loaded, handing back a guild name, and picking pictures or a video to upload again.
 * Each test initialises the application and builds its own pages, and several reuse
 * ProfileSettingsTest.next() to follow queued starts. Before each test, the picker's record of its
 * last open is reset by reflection, so gallery opens in separate tests are not dropped as repeats.
 * A gallery open is recognised by the started component's class name lying in the picker library's
 * package.
 */
package com.garlelix.userinfo.business;

import static com.garlelix.userinfo.business.ProfileSettingsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.app.base.AppInitManager;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.business.authentication.AuthLiveActivity;
import com.garlelix.userinfo.business.authentication.AuthSelectTypeActivity;
import com.garlelix.userinfo.business.authentication.AuthTypeActivity;
import com.garlelix.userinfo.business.authentication.AuthTypeUnionActivity;
import com.garlelix.userinfo.business.authentication.AuthUpdateActivity;
import com.garlelix.userinfo.business.authentication.AuthUpdateVideoActivity;
import com.garlelix.userinfo.business.authentication.AuthenticationActivity;
import com.garlelix.userinfo.business.authentication.SettingIDActivity;
import com.garlelix.userinfo.business.authentication.preview.AuthPreviewDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProfileVerificationTest {
    /** The picker ignores an open within 800 ms of the last one (wall clock): several tests here open it. */
    @Before
    public void forgetTheLastPickerOpen() {
        // With zero stored, the gap to the current time is always far larger than the window, so
        // the first picker open in each test goes through.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
    }


    @Test
    public void theVerificationPickOpensRealPersonOrAnchorVerificationUntilTheAgreementMarkIsToggled() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opens the type chooser with the argument "7".
        UserInfoNavigator.openAuthSelectType(host, "7");
        Activity pick = next(host, AuthSelectTypeActivity.class);

        pick.findViewById(R.id.rl_friend).performClick();
        // Each next() consumes the start it checks, so the chooser stays open and the second
        // option can be tried.
        next(pick, AuthenticationActivity.class);
        pick.findViewById(R.id.rl_live).performClick();
        next(pick, AuthLiveActivity.class);

        pick.findViewById(R.id.iv_agreement).performClick();
        pick.findViewById(R.id.rl_friend).performClick();
        // After the agreement mark is toggled, the same option starts nothing. The queue is empty
        // because both earlier starts were consumed.
        assertNull(shadowOf(pick).getNextStartedActivity());
    }

    @Test
    public void beforeItsStatusHasLoadedRealPersonVerificationOpensNoStep() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        // Built directly, with no server to load its status, so the status stays unset during the
        // test.
        Activity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();

        auth.findViewById(R.id.ll_base_auth).performClick();

        // Neither the step click nor any later action queued a start.
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void beforeItsStatusHasLoadedAnchorVerificationOpensNoStep() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        Activity auth = Robolectric.buildActivity(AuthLiveActivity.class).setup().get();

        auth.findViewById(R.id.ll_base_auth).performClick();
        auth.findViewById(R.id.tv_commit).performClick();

        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void aGuildNameIsHandedBackToTheVerificationType() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        Activity type = Robolectric.buildActivity(AuthTypeActivity.class).setup().get();
        type.findViewById(R.id.ll_personage).performClick();
        // The personal option shows a dialog rather than opening a page.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        type.findViewById(R.id.ll_union).performClick();
        Activity union = next(type, AuthTypeUnionActivity.class);
        ((EditText) union.findViewById(R.id.et_content)).setText("guild");
        union.findViewById(R.id.iv_commit).performClick();

        // Committing finishes the union page with RESULT_OK.
        assertTrue(union.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(union).getResultCode());
        // The typed name is read under whatever single key the result extras hold, so the
        // assertion does not depend on that key's name.
        assertEquals("guild", shadowOf(union).getResultIntent().getExtras()
                .getString(shadowOf(union).getResultIntent().getExtras().keySet().iterator().next()));
    }

    @Test
    public void reUploadingShowsTheCurrentPictureAndPicksANewOneInTheGallery() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Opens the re-upload page with type 1 and a file URI for the current picture. The page
        // shows that picture in AuthPreviewDialog on opening.
        UserInfoNavigator.openAuthUpdate(host, 1, "file:///sdcard/auth.png");
        Activity update = next(host, AuthUpdateActivity.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthPreviewDialog);

        update.findViewById(R.id.iv_image).performClick();
        // Tapping the picture starts an activity from the picker library.
        assertTrue(shadowOf(update).getNextStartedActivity().getComponent().getClassName()
                .startsWith("com.luck.picture.lib"));
    }

    @Test
    public void aVideoOverFiftyMegabytesIsNotSubmitted() throws Exception {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        // the verification type (2: a video) is the one extra the page needs
        Activity update = Robolectric.buildActivity(AuthUpdateActivity.class, new Intent().putExtra("", 2)).setup().get();
        // Opens the picker. Its queued intent is passed to receiveResult below as the original
        // request.
        update.findViewById(R.id.iv_image).performClick();
        File video = File.createTempFile("auth", ".mp4");
        video.deleteOnExit();
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            // setLength makes a 51 × 1024 × 1024 = 53,477,376-byte file without writing its
            // contents, which is just over the page's fifty-megabyte limit.
            file.setLength(51L * 1024 * 1024);
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(video.getPath());
        // The picker result holding this one file is delivered to the page as if the picker had
        // returned RESULT_OK.
        shadowOf(update).receiveResult(shadowOf(update).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));

        update.findViewById(R.id.iv_submit).performClick();

        // No dialog appears on submit, so no upload was started for the oversized video.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theIdPhotosArePickedCompressedAsThePageReadsTheCompressedPicture() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        Activity settingId = Robolectric.buildActivity(SettingIDActivity.class).setup().get();

        settingId.findViewById(R.id.image1).performClick();

        assertTrue(shadowOf(settingId).getNextStartedActivity().getComponent().getClassName()
                .startsWith("com.luck.picture.lib"));
        // The picker configuration is a shared singleton, and the ID-photo open sets its compress
        // flag.
        assertTrue(PictureSelectionConfig.getInstance().isCompress);
    }

    @Test
    public void reUploadingTheVideoPicksItInTheGallery() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opens the video re-upload page with an empty current video path.
        UserInfoNavigator.openAuthUpdateVideo(host, "");
        Activity update = next(host, AuthUpdateVideoActivity.class);

        update.findViewById(R.id.iv_image1).performClick();

        assertTrue(shadowOf(update).getNextStartedActivity().getComponent().getClassName()
                .startsWith("com.luck.picture.lib"));
    }
}
