/*
 * Checks that a new SubscribeAppManager has no tags, that adding a tag and then removing it leaves
 * the set empty again, and that adding an alias through SubscribeStore and then removing it leaves
 * no subscribe info.
 */
package app.push.store.subscribe;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellSubscribeAppManagerTest {

    @Test
    public void onlyStoredTopicsAndAliasesAreSwitched() {
        Application app = RuntimeEnvironment.getApplication();
        SubscribeAppManager tags = new SubscribeAppManager(app);
        // The set must start empty, so that the emptiness check after the removal shows the add
        // was undone and is not left over from earlier state.
        assertTrue(tags.getTags().isEmpty());
        tags.addTags(Collections.singleton("news"));
        tags.removeTags(Collections.singleton("news"));
        assertTrue(tags.getTags().isEmpty());

        SubscribeStore alias = new SubscribeStore(app);
        alias.addAlias("user-1");
        alias.removeAlias("user-1");
        assertNull(alias.getSubscribeInfo());
    }
}
