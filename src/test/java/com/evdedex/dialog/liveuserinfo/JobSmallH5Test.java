/*
 * Checks SmallWebviewActivity in two ways: KeepingPetsActivity opens it with a page address built
 * by appending the room id to the base link, and its web view refuses mixed content.
 */
package com.evdedex.dialog.liveuserinfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evdedex.agora.R;
import com.wellanix.agora.business.pet.KeepingPetsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class JobSmallH5Test {

    @Test
    public void petPageOpensItsSmallWebPageOnTheRoomAddress() {
        KeepingPetsActivity pets = Robolectric.buildActivity(KeepingPetsActivity.class).setup().get();
        // The base address and room id are joined with no separator, so the base must already end
        // in the query key for the loaded address to come out as expected.
        pets.openH5Page("https://example.com/pet?room=", "7");
        Intent started = Shadows.shadowOf(pets).getNextStartedActivity();
        assertEquals(SmallWebviewActivity.class.getName(), started.getComponent().getClassName());

        SmallWebviewActivity page = Robolectric.buildActivity(SmallWebviewActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.webview_dialog);
        assertEquals("https://example.com/pet?room=7", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void smallWebPageWithTheJsBridgeLoadsNoPlainSubresources() {
        SmallWebviewActivity page = Robolectric.buildActivity(SmallWebviewActivity.class).setup().get();
        WebView web = page.findViewById(R.id.webview_dialog);
        // MIXED_CONTENT_NEVER_ALLOW means an HTTPS page in this view does not fetch plain HTTP
        // subresources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }
}
