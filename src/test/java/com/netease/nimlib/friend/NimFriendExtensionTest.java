package com.netease.nimlib.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimFriendExtensionTest {

    /** A friend's extension fields are kept as JSON and read back to the same map. */
    @Test
    public void anExtensionMapSurvivesItsJson() {
        Map<String, Object> extension = new HashMap<>();
        extension.put("level", 3);
        extension.put("nick", "bob");

        Map<String, Object> back = FriendManager.parseJsonToMap(FriendManager.mapToJson(extension));

        assertEquals(extension, back);
    }

    /** No fields give no JSON, and no or broken JSON gives no map. */
    @Test
    public void emptyOrBrokenExtensionsGiveNothing() {
        assertNull(FriendManager.mapToJson(new HashMap<String, Object>()));
        assertNull(FriendManager.parseJsonToMap(""));
        assertNull(FriendManager.parseJsonToMap("{not json"));
    }
}
