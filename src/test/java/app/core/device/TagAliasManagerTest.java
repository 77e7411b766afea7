/*
 * Checks TagAliasManager's filtering and its store updates on the shared singleton. Delivery tests
 * pass JSON arrays of target type, tag and text to handleTransmission and poll for the listener.
 * Store tests swap in recording stores and compare the calls those stores noted; tearDown then
 * puts the real stores back.
 */
package app.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Looper;

import com.vivo.push.model.SubscribeAppInfo;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.push.store.SubscriptionStore;
import app.push.store.TagStore;

/**
 * A message aimed at a tag reaches the app only when the app subscribed to that tag;
 * one aimed at everybody always does. Tags and an alias asked to be added or removed are
 * added or removed in their stores.
 */
@RunWith(RobolectricTestRunner.class)
public class TagAliasManagerTest {
    private TagAliasManager manager;
    private TagStore tagStore;
    private SubscriptionStore aliasStore;
    /**
     * Thread-safe because awaitStored only sleeps and never idles the main looper, so the store
     * calls arrive from another thread.
     */
    private final List<String> stored = new CopyOnWriteArrayList<>();
    private final AtomicReference<UnvarnishedMessage> delivered = new AtomicReference<>();
    private final TagAliasManager.MessageListener listener = new TagAliasManager.MessageListener() {
        @Override
        public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
            // Returns false, so a true from handleNotification comes from the manager itself.
            return false;
        }

        @Override
        public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
            delivered.set(message);
        }
    };

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        PushManager2.getInstance().init(app);
        manager = TagAliasManager.getInstance(app);
        tagStore = manager.tagStore;
        aliasStore = manager.aliasStore;
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so the recording stores must not outlive the test.
        manager.tagStore = tagStore;
        manager.aliasStore = aliasStore;
    }

    /** Stores that note what the manager asks of them. */
    private void recordStores() {
        manager.tagStore = new TagStore() {
            // getTags and getSubscribeInfo give null, so the recorders hold no subscriptions.
            public List getTags() { return null; }
            public void addTags(Set<String> tags) { stored.add("add tags " + tags); }
            public void removeTags(Set<String> tags) { stored.add("remove tags " + tags); }
        };
        manager.aliasStore = new SubscriptionStore() {
            public void addAlias(String alias) { stored.add("add alias " + alias); }
            public void removeAlias(String alias) { stored.add("remove alias " + alias); }
            public SubscribeAppInfo getSubscribeInfo() { return null; }
        };
    }

    private void awaitStored(int count) throws Exception {
        // At most 300 rounds of 10 ms, about three seconds; a timeout returns quietly and leaves
        // the failure to the assertion.
        for (int i = 0; i < 300 && stored.size() < count; i++) {
            Thread.sleep(10);
        }
    }

    private UnvarnishedMessage handle(String json, int tries) throws Exception {
        manager.handleTransmission(new UnvarnishedMessage(json), listener);
        // Polls for the given number of tries, 10 ms each, idling the main looper so a posted
        // delivery runs; a held-back message just uses up the tries.
        for (int i = 0; i < tries && delivered.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return delivered.get();
    }

    @Test
    public void messageForEverybodyIsDelivered() throws Exception {
        // Target type 0 with an empty tag goes to everybody, so "hi" arrives; up to ten seconds
        // are allowed.
        assertEquals("hi", handle("[0,\"\",\"hi\"]", 1000).getMessage());
    }

    @Test
    public void messageForATagNotSubscribedIsHeldBack() throws Exception {
        // Target type 4 with tag "sports"; two seconds with no delivery count as held back.
        assertNull(handle("[4,\"sports\",\"hi\"]", 200));
    }

    @Test
    public void notificationForATagNotSubscribedIsHeldBack() {
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setTargetType(4);
        // Same type-4 "sports" target as the transmission case above.
        message.setTragetContext("sports");
        assertTrue(manager.handleNotification(message, listener));
    }

    @Test
    public void tagsAreAddedAndRemovedAsAsked() throws Exception {
        recordStores();
        manager.addTags(Collections.singletonList("news"), TagAliasManager.TYPE_TAG);
        // Waiting for the first record before deleting keeps the two calls in order.
        awaitStored(1);
        manager.delTags(Collections.singletonList("news"), TagAliasManager.TYPE_TAG);
        awaitStored(2);
        // Set.toString gives the bracketed form, e.g. [news].
        assertEquals(Arrays.asList("add tags [news]", "remove tags [news]"), stored);
    }

    @Test
    public void aliasIsSetAndRemovedAsAsked() throws Exception {
        recordStores();
        manager.setAlias(Collections.singletonList("user-1"), TagAliasManager.TYPE_TAG);
        awaitStored(1);
        manager.delAliases(Collections.singletonList("user-1"), TagAliasManager.TYPE_TAG);
        awaitStored(2);
        // An alias is passed as a single string, so its record has no brackets.
        assertEquals(Arrays.asList("add alias user-1", "remove alias user-1"), stored);
    }
}
