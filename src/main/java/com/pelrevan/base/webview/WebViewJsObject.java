package com.pelrevan.base.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.welletec.base.webview.event.OpenGiftDialogBean;
import com.welletec.base.webview.event.WebEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * What the app's web pages may call: open the live room's gift panel, close the page.
 */
public class WebViewJsObject {
    private final Activity activity;
    private WebView webView;
    private String pageTag;

    public WebViewJsObject(Activity activity) {
        this.activity = activity;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /** Which page this is (set by the page that hosts the web view). */
    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    @JavascriptInterface
    public void openGiftDialog() {
        EventBus.getDefault().post(new OpenGiftDialogBean());
    }

    @JavascriptInterface
    public void closePage() {
        EventBus.getDefault().post(new WebEvent(1));
    }
}
