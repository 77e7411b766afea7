/*
 * Covers the router. The route table JSON is parsed into lists by group key, an empty route goes
 * to PageNotFoundActivity, and link routes are started from the application with a new-task flag.
 * SchemeRouter skips empty links, and the not-found page's check button shows a toast. setUp runs
 * Router.init on the application before each test, so every navigation below uses an initialised
 * Router.
 */
package com.evmevio.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.evmevio.router.model.RouteBuilder;
import com.evmevio.router.model.RouteItem;
import com.welletec.base.utils.SchemeRouter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Route navigation as the app starts it (Router.init at start), the route table format and the not-found page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShellRouterTest {
    /**
     * Kept because starts made from the application context are read back from its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Router.init(app);
    }

    @Test
    public void routeTableGroupsPagesByPath() {
        String json = "{\"detail\":[{\"url\":\"app://video/detail\",\"className\":\"a.VideoActivity\"},"
                + "{\"url\":\"app://picture/detail\",\"className\":\"a.PictureActivity\"}]}";
        // Keys of the JSON object become map keys, and entries keep their order, so index 1 is the
        // second item listed.
        Map<String, List<RouteItem>> map = RouterUtils.parseRouteMap(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, map.get("detail").size());
        assertEquals("a.PictureActivity", map.get("detail").get(1).className);
        // Text that is not JSON yields null rather than an empty map.
        assertNull(RouterUtils.parseRouteMap(new ByteArrayInputStream("not json".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void unknownRouteOpensThePageNotFoundScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().navigate(activity, RouteBuilder.empty());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PageNotFoundActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void linkRouteIsHandedToTheSystemAsANewTaskFromTheApp() {
        RouteBuilder route = Router.getInstance().build("app://live/room?id=7");
        // Starting an activity from the application rather than an activity needs
        // FLAG_ACTIVITY_NEW_TASK on Android, which is why the flag is checked below.
        route.navigate(app);
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        // The whole link, query included, is passed on as the intent data.
        assertEquals("app://live/room?id=7", next.getDataString());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void schemeRouterIgnoresEmptyLinksAndRoutesOthers() {
        SchemeRouter.route(app, "");
        // The empty link starts nothing, so the next check sees only the HTTPS link's intent.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        SchemeRouter.route(app, "https://example.org/page");
        assertNotNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pageNotFoundWithoutABrowserSaysSo() {
        PageNotFoundActivity page = Robolectric.buildActivity(PageNotFoundActivity.class).setup().get();
        ((Button) page.findViewById(R.id.btn_check_version)).performClick();
        // Draining the main looper lets posted work, such as showing the toast, run before the
        // check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
    }
}
