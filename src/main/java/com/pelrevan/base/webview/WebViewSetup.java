/*
 * Applies one fixed WebView setup: transparent background, JavaScript, DOM storage, geolocation
 * and file access on, no HTTP cache, and mixed content blocked. It also binds the given object
 * under a decoded name, removes three other decoded interface names, and extends the user agent.
 */
package com.pelrevan.base.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dralefen.StringDecoder;

public class WebViewSetup {

    public static void configure(WebView webView, WebViewJsObject object) {
        webView.setBackgroundColor(0);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);//webView与js交互
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        object.setWebView(webView);
        webView.addJavascriptInterface(object, StringDecoder.decode(""));
        webView.removeJavascriptInterface(StringDecoder.decode(""));
        webView.removeJavascriptInterface(StringDecoder.decode(""));
        webView.removeJavascriptInterface(StringDecoder.decode(""));
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setSavePassword(false);
        //添加userAgent
        String userAgent = webView.getSettings().getUserAgentString();
        // The suffix is appended to the current agent, so calling configure twice on one WebView
        // appends it twice.
        webView.getSettings().setUserAgentString(userAgent + StringDecoder.decode(""));
    }
}
