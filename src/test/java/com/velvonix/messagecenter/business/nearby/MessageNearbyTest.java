/*
 * Robolectric tests of NearByFragment. The nearby helper saves a user with an id, a token and a
 * goddess flag, then hosts a new fragment in a fresh activity, so the fragment sees that user from
 * the moment it is created. One test compares the floating window for the two goddess values. The
 * other parses a nearby list with Gson, shows it, and binds the first row by hand to see which
 * fields are already filled when binding stops.
 */
package com.velvonix.messagecenter.business.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.app.base.AppInitManager;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.syrevia.privatemodule.business.nearby.view.NearbyUser;
import com.syrevia.privatemodule.business.nearby.view.NearbyUserAdapter;
import com.velvonix.messagecenter.R;
import com.velvonix.messagecenter.bean.GetNearbyListRespBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessageNearbyTest {

    /**
     * Each call overwrites the saved user and builds a new activity, so the two calls in one test
     * see different users.
     */
    private static NearByFragment nearby(Application app, boolean goddess) {
        UserInfo user = new UserInfo();
        user.setUserId("7");
        user.setAuthorization("token");
        user.setGoddess(goddess);
        UserSessionManager.getInstance(app).saveUser(user);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NearByFragment fragment = new NearByFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void onlyAUserWhoNeverRechargedIsOfferedTheRechargeWindow() {
        Application app = RuntimeEnvironment.getApplication();
        // AppInitManager.init runs before any fragment is created.
        new AppInitManager().init(app);

        // With goddess false, iv_floating_window is expected visible; with goddess true, it is
        // expected gone.
        assertEquals(View.VISIBLE, nearby(app, false).getView().findViewById(R.id.iv_floating_window).getVisibility());
        assertEquals(View.GONE, nearby(app, true).getView().findViewById(R.id.iv_floating_window).getVisibility());
    }

    @Test
    public void aNearbyRowShowsTheUserUpToItsHiddenAgeColour() {
        Application app = RuntimeEnvironment.getApplication();
        new AppInitManager().init(app);
        NearByFragment fragment = nearby(app, false);
        GetNearbyListRespBean answer = new Gson().fromJson(
                "{\"nearby_lists\":[{\"avatar\":\"a.png\",\"nickname\":\"Mia\",\"age\":20}]}", GetNearbyListRespBean.class);
        // The answer's rows are copied into an ArrayList<NearbyUser>, the type showList takes.
        fragment.showList(new ArrayList<NearbyUser>(answer.getNearby_lists()));

        RecyclerView list = fragment.getView().findViewById(R.id.rv_user_list);
        NearbyUserAdapter adapter = (NearbyUserAdapter) list.getAdapter();
        // Building and binding the holder directly, instead of laying out the list, lets the
        // exception from binding surface inside the test.
        BaseViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        // the avatar, name, place, sign and age are set; the age colour is hidden, Color.parseColor("") stops the row
        assertThrows(StringIndexOutOfBoundsException.class, () -> adapter.onBindViewHolder(row, 0));
        // The nickname is set before the throw, so it still reads "Mia".
        assertEquals("Mia", ((TextView) row.getView(R.id.tv_nickname)).getText().toString());
    }
}
