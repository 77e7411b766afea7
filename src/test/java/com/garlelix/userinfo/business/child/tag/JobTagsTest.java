package com.garlelix.userinfo.business.child.tag;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.AppInitManager;
import com.garlelix.userinfo.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JobTagsTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void withoutTheTagListNothingCanBePickedOrSaved() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // as the profile editor opens it: the current occupation, then the request code, under the hidden key
        Intent intent = new Intent().putExtra("", "teacher").putExtra("", 8);
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // no server: the tag list request failed, no tag list is shown
        assertNull(((RecyclerView) tags.findViewById(R.id.recyclerView)).getAdapter());
        // "save" with no tag chosen sends nothing and keeps the page
        ((ViewGroup) tags.findViewById(R.id.title_layout)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(tags.isFinishing());
        assertNull(shadowOf(tags).getResultIntent());
    }
}
