/*
 * Every test here runs under a plain Application and builds RechargeActivity after setUp has
 * initialised the app. The balance test feeds Gson-built beans straight into showRechargeInfo. The
 * two web tests read WebViewHelper's private webView field by reflection and inspect it through
 * ShadowWebView: one checks its client's link handling, the other its settings.
 */
package com.garvidor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.base.AppInitManager;
import com.garvidor.pay.bean.GetRechargeInfoRespBean;
import com.garvidor.pay.recharge.RechargeActivity;
import com.garvidor.pay.web.WebViewHelper;
import com.google.gson.Gson;
import com.welletec.base.dialog.PaySuccessDialog;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Coin recharge: a balance that changes between two loads (a payment went through) brings up the success dialog; a link in the H5 pay page loads once, and the page takes no plain-text subresources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayRechargeTest {

    @Before
    public void setUp() {
        new AppInitManager().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void changedBalanceShowsThePaySuccessDialog() {
        Application app = RuntimeEnvironment.getApplication();
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, new Intent(app, RechargeActivity.class)).setup().get();
        // Clears dialogs recorded during page setup, so getLatestDialog sees only what
        // showRechargeInfo creates.
        ShadowDialog.reset();

        activity.showRechargeInfo(new Gson().fromJson("{\"balance\":\"10\"}", GetRechargeInfoRespBean.class));
        assertEquals("10", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
        // The first load only shows the balance, since there is no earlier value to compare
        // against.
        assertNull(ShadowDialog.getLatestDialog());

        activity.showRechargeInfo(new Gson().fromJson("{\"balance\":\"10\"}", GetRechargeInfoRespBean.class));
        // An unchanged balance brings up no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        activity.showRechargeInfo(new Gson().fromJson("{\"balance\":\"70\"}", GetRechargeInfoRespBean.class));
        // Going from 10 to 70 shows PaySuccessDialog and updates the displayed balance.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PaySuccessDialog);
        assertEquals("70", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void linkInTheH5PayPageIsLoadedOnlyByTheHelper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, new Intent(app, RechargeActivity.class)).setup().get();
        WebViewHelper h5 = new WebViewHelper(activity);
        // Starts the H5 page with a null second argument.
        h5.loadUrl("https://pay.example/cashier", null);
        // Reflection is needed because the field is private, and it depends on the field keeping
        // the name webView.
        Field field = WebViewHelper.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView web = (WebView) field.get(h5);
        ShadowWebView shadow = Shadows.shadowOf(web);
        // the app-scheme prefixes are hidden strings, so the page's first link is handed to another app here
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example/bank");

        // true: the web view does not load the link a second time, without the header
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example/confirm"));
        // The shadow records calls to loadUrl, so the link was loaded through the helper's own
        // call rather than by the web view's default handling.
        assertEquals("https://pay.example/confirm", shadow.getLastLoadedUrl());
    }

    @Test
    public void h5PayPageLoadsNoPlainSubresources() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, new Intent(app, RechargeActivity.class)).setup().get();
        Field field = WebViewHelper.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView web = (WebView) field.get(new WebViewHelper(activity));
        // Just building the helper sets MIXED_CONTENT_NEVER_ALLOW, so an https page cannot pull in
        // http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }
}
