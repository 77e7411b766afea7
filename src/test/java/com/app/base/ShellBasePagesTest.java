/*
 * Exercises base-module screens and setup under Robolectric. AllCommentActivity is started with a
 * comment list in its intent, and its RecyclerView items are counted. CommentAdapter binds two
 * rows into one view holder to check that a row without replies hides the reply layout. A
 * WebFragment is attached to a host activity to check the URL it loads, and then WebViewSetup is
 * applied to its WebView. AppInitManager picks the module whose name is stored in preferences.
 */
package com.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.business.comment.AllCommentActivity;
import com.app.base.business.comment.CommentAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmevio.router.Router;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrevan.base.webview.WebViewJsObject;
import com.pelrevan.base.webview.WebViewSetup;
import com.welletec.base.bean.CommentInfo;
import com.welletec.base.config.ModuleConfig;
import com.welletec.base.config.PreferenceHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Pages of the base module: comment list, web fragment and web view setup; the app config's server choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShellBasePagesTest {

    @Test
    public void commentListShowsTheCommentsItIsHanded() {
        // Router is initialised and a user with id 5 is saved before the page starts. The first
        // comment's uid matches that id.
        Router.init(RuntimeEnvironment.getApplication());
        UserInfo user = new UserInfo();
        user.setUserId("5");
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        // Gson's fromJson reads leniently, so it accepts the unquoted keys and single-quoted
        // strings in this JSON.
        ArrayList<CommentInfo> comments = new Gson().fromJson(
                "[{id:1,uid:5,nickname:'a',content:'first',praise_num:'3'},{id:2,uid:6,nickname:'b',content:'second',praise_num:'0'}]",
                new TypeToken<ArrayList<CommentInfo>>() {
                }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class);
        // The cast selects the Serializable overload of putExtra, so the whole list travels as one
        // serializable value.
        intent.putExtra("", (Serializable) comments);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the list is looked up.
        AllCommentActivity page = Robolectric.buildActivity(AllCommentActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rcv_comments);
        // The two comments in the JSON become two adapter items.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aRecycledCommentRowWithoutRepliesHidesTheRepliesOfTheCommentBefore() {
        UserInfo user = new UserInfo();
        user.setUserId("5");
        UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        List<CommentInfo> comments = new Gson().fromJson(
                "[{id:1,uid:6,content:'first',sub_comment_list:[{id:3,uid:7,content:'reply'}]},{id:2,uid:6,content:'second'}]",
                new TypeToken<List<CommentInfo>>() {
                }.getType());
        CommentAdapter adapter = new CommentAdapter(comments);
        // The FrameLayout only serves as the parent the row is inflated into. Its context comes
        // from an activity that has been set up.
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // One holder is created for the first item's view type and reused for both binds, as
        // RecyclerView does when it recycles a row.
        BaseViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        // Comment 1 carries one reply, so this bind fills the reply area of the holder.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // After the holder is rebound to comment 2, which has no sub_comment_list, the reply
        // layout must be GONE and must not keep showing comment 1's reply.
        assertEquals(View.GONE, row.getView(R.id.verticalCommentLayout).getVisibility());
    }

    @Test
    public void webFragmentLoadsTheAddressItIsGivenAndSetupAddsTheBridge() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("", "https://example.org/help");
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view and WebView exist on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = fragment.getView().findViewById(R.id.webView);
        // The shadow records the last URL passed to loadUrl. This shows the fragment loaded the
        // address from its arguments.
        assertEquals("https://example.org/help", Shadows.shadowOf(web).getLastLoadedUrl());

        // configure is applied to the fragment's WebView with a JS object bound to the host
        // activity. The checks below read the settings it leaves behind.
        WebViewSetup.configure(web, new WebViewJsObject(host));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        // LOAD_NO_CACHE makes the view load from the network rather than from its cache.
        assertEquals(android.webkit.WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
    }

    @Test
    public void storedModuleChoosesTheServersOverTheFirstOne() {
        Application app = RuntimeEnvironment.getApplication();
        AppInitManager manager = new AppInitManager();
        manager.init(app);
        List<ModuleConfig> modules = new ArrayList<>();
        for (String name : new String[]{"release", "test"}) {
            ModuleConfig module = new ModuleConfig();
            module.setModuleName(name);
            module.setServerH5("https://" + name + ".example.org/");
            modules.add(module);
        }
        // Stores "test" as the chosen module name. "release" comes first in the list, so the
        // result shows that the stored name wins over list order.
        PreferenceHelper.putString(app, "test");
        manager.setModules(modules);
        assertEquals("https://test.example.org/", manager.getServerH5());
        // Runs any tasks still queued on the main looper before the test ends.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
