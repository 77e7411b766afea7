/*
 * Drives the profile editing pages and the feedback page with a logged-in user saved before each
 * test. The edit tests follow the real hand-off between pages. A click starts an intent, the test
 * builds the target activity from that intent, and the result is handed back with receiveResult,
 * so the profile updates as it would on return. The feedback tests cover the text counter, the
 * picture picker, and what stays chosen when an upload fails. settle and next come from
 * ProfileSettingsTest.
 */
package com.garlelix.userinfo.business;

import static com.garlelix.userinfo.business.ProfileSettingsTest.next;
import static com.garlelix.userinfo.business.ProfileSettingsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.constant.GenderType;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.bean.EditUserData;
import com.garlelix.userinfo.business.child.editmydata.EditMyDataActivity;
import com.garlelix.userinfo.business.child.editmydata.ModifyActivity;
import com.garlelix.userinfo.business.child.editmydata.UploadPhotoAlbumActivity;
import com.garlelix.userinfo.business.feedback.FeedbackActivity;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /**
     * Initialises the app and stores user 7 with a token and login gender type 1 in the session,
     * so every page built here has a current user.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
        UserInfo user = new UserInfo();
        user.setUserId("7");
        user.setAuthorization("token");
        user.setLoginGender(GenderType.getInstanceByType(1));
        UserSessionManager.getInstance(app).saveUser(user);
    }

    @Test
    public void aHeightTypedInTheFieldEditorIsShownOnTheProfile() {
        Activity edit = Robolectric.buildActivity(EditMyDataActivity.class).setup().get();
        edit.findViewById(R.id.edit_height).performClick();
        // The height row is expected to start ModifyActivity. Its intent is used both to build
        // that page and, later, to match the result to the request.
        Intent request = shadowOf(edit).getNextStartedActivity();
        Activity modify = Robolectric.buildActivity(ModifyActivity.class, request).setup().get();

        ((EditText) modify.findViewById(R.id.et_content)).setText("180");
        ((ViewGroup) modify.findViewById(R.id.title_layout)).getChildAt(2).performClick();

        // The third child of title_layout serves as the confirm control. With "180" typed, the
        // editor must finish with RESULT_OK and a result intent.
        assertTrue(modify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        // Delivers the result against the original request, so EditMyDataActivity runs its result
        // handling. height_text must then start with 180; startsWith allows text after the number.
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        assertTrue(((TextView) edit.findViewById(R.id.height_text)).getText().toString().startsWith("180"));
    }

    @Test
    public void tagsChosenForAProfileWithoutTagsAreShown() {
        EditMyDataActivity edit = Robolectric.buildActivity(EditMyDataActivity.class).setup().get();
        // the profile arrives without tags; the tag page hands back two under its hidden key
        edit.showUserData(new Gson().fromJson("{\"album\":[]}", EditUserData.class));
        // The tag row starts the tag page. Its request is answered directly, without building that
        // page.
        edit.findViewById(R.id.rl_tags).performClick();
        Intent request = shadowOf(edit).getNextStartedActivity();

        // Two tag strings come back. The tag list must then be visible, have a layout manager set
        // and hold two rows, even though the profile shown had no tags.
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("", new ArrayList<>(Arrays.asList("sunny", "funny"))));

        RecyclerView tags = edit.findViewById(R.id.rcv_tags);
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertNotNull(tags.getLayoutManager());
        assertEquals(2, tags.getAdapter().getItemCount());
    }

    @Test
    public void beforeTheProfileHasLoadedTheAvatarRowOpensTheGallery() {
        Activity edit = Robolectric.buildActivity(EditMyDataActivity.class).setup().get();

        // No profile data has been shown yet, and the avatar row must still start an activity from
        // the picture-selector library's package.
        edit.findViewById(R.id.edit_avatar).performClick();

        assertTrue(shadowOf(edit).getNextStartedActivity().getComponent().getClassName()
                .startsWith("com.luck.picture.lib"));
    }

    @Test
    public void anEmptyFieldEditorReturnsNothing() {
        // Built with no intent and no typed text, the editor is confirmed while empty. It must
        // finish with RESULT_CANCELED, so the caller receives no value.
        Activity modify = Robolectric.buildActivity(ModifyActivity.class).setup().get();

        ((ViewGroup) modify.findViewById(R.id.title_layout)).getChildAt(2).performClick();

        assertTrue(modify.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(modify).getResultCode());
    }

    @Test
    public void theProfileOpensTheAlbum() {
        Activity edit = Robolectric.buildActivity(EditMyDataActivity.class).setup().get();

        edit.findViewById(R.id.rl_btn).performClick();
        next(edit, UploadPhotoAlbumActivity.class);
    }

    @Test
    public void anAlbumSubmittedWithoutPicturesCanBeSubmittedAgain() {
        Activity album = Robolectric.buildActivity(UploadPhotoAlbumActivity.class).setup().get();
        View submit = album.findViewById(R.id.application);

        // Submitting with no pictures must leave the submit control enabled, so a second submit is
        // possible.
        submit.performClick();

        assertTrue(submit.isEnabled());
    }

    @Test
    public void feedbackCountsItsTextAndPicksItsPicturesInTheGallery() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_import)).setText("hello");
        // The tv_index counter shows the typed length: "hello" gives 5.
        assertEquals("5", ((TextView) feedback.findViewById(R.id.tv_index)).getText().toString());

        RecyclerView images = feedback.findViewById(R.id.rcy_images);
        // measure(0, 0) passes UNSPECIFIED specs of size 0. The explicit 1000 by 300 layout then
        // creates the tiles, so child 0, the add tile, can be clicked.
        images.measure(0, 0);
        images.layout(0, 0, 1000, 300);
        images.getChildAt(0).performClick();

        assertTrue(shadowOf(feedback).getNextStartedActivity().getComponent().getClassName()
                .startsWith("com.luck.picture.lib"));
        // the page shows and uploads the compressed pictures, and keeps its "add" tile when the gallery is closed
        assertTrue(PictureSelectionConfig.getInstance().isCompress);
        // A cancelled pick on request code 1 with no data must leave the adapter with its single
        // entry.
        shadowOf(feedback).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) images.getAdapter()).getData().size());
    }

    @Test
    public void aFeedbackPictureThatCannotBeUploadedStaysChosen() throws Exception {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // the gallery hands back one picture
        LocalMedia picture = new LocalMedia();
        // The compress path names a file in the cache directory that the test does not create;
        // only the path is compared later.
        picture.setCompressPath(new File(feedback.getCacheDir(), "shot.jpg").getPath());
        // Hands the picture back as a gallery result on request code 1, using the library helper
        // that packs it into an intent.
        shadowOf(feedback).callOnActivityResult(1, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(picture))));
        ((EditText) feedback.findViewById(R.id.et_import)).setText("the call page stays black");

        // no server: the picture's upload fails
        feedback.findViewById(R.id.iv_submit).performClick();
        // The submit click shows a loading dialog. settle is called up to ten times while the
        // dialog shows, and the dialog must be closed by the end.
        Dialog loading = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 10 && loading.isShowing(); i++) {
            settle();
        }
        assertFalse(loading.isShowing());

        // the picture and the "add" tile are still there
        RecyclerView images = feedback.findViewById(R.id.rcy_images);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) images.getAdapter();
        // Two entries must remain: the chosen picture at index 0, matched by compress path, and
        // the add tile after it.
        assertEquals(2, adapter.getData().size());
        assertEquals(picture.getCompressPath(), ((LocalMedia) adapter.getData().get(0)).getCompressPath());
    }
}
