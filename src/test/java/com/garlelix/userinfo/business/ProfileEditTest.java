package com.garlelix.userinfo.business;

import static com.garlelix.userinfo.business.ProfileSettingsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.constant.GenderType;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.business.child.editmydata.EditMyDataActivity;
import com.garlelix.userinfo.business.child.editmydata.ModifyActivity;
import com.garlelix.userinfo.business.child.editmydata.UploadPhotoAlbumActivity;
import com.garlelix.userinfo.business.feedback.FeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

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
        Intent request = shadowOf(edit).getNextStartedActivity();
        Activity modify = Robolectric.buildActivity(ModifyActivity.class, request).setup().get();

        ((EditText) modify.findViewById(R.id.et_content)).setText("180");
        ((ViewGroup) modify.findViewById(R.id.title_layout)).getChildAt(2).performClick();

        assertTrue(modify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        assertTrue(((TextView) edit.findViewById(R.id.height_text)).getText().toString().startsWith("180"));
    }

    @Test
    public void anEmptyFieldEditorReturnsNothing() {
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
    public void feedbackCountsItsTextAndPicksItsPicturesInTheGallery() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_import)).setText("hello");
        assertEquals("5", ((TextView) feedback.findViewById(R.id.tv_index)).getText().toString());

        RecyclerView images = feedback.findViewById(R.id.rcy_images);
        images.measure(0, 0);
        images.layout(0, 0, 1000, 300);
        images.getChildAt(0).performClick();

        assertTrue(shadowOf(feedback).getNextStartedActivity().getComponent().getClassName()
                .startsWith("com.luck.picture.lib"));
    }
}
