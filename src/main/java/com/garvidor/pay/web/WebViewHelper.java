/*
 * Wraps a WebView created in the constructor and loads either a URL or an HTML string while
 * showing a loading dialog. Navigation passes through the WebViewClient: the first app-scheme URL
 * after a load is handed to another activity through an Intent. Every other URL is reloaded with
 * the previous page's origin as a header. The origin and intentHandled fields are shared between
 * the load methods and that client, and each load resets intentHandled. destroy nulls the WebView,
 * so it must be the last call.
 */
package com.garvidor.pay.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralefen.StringDecoder;
import com.gartatia.tool.loading.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class WebViewHelper {
    /**
     * Holds the scheme plus host of the last page, set by loadUrl and updated after each
     * intercepted link. It stays null until one of those runs, because loadHtml leaves it
     * untouched.
     */
    private String origin;
    private WebView webView;
    private Dialog loadingDialog;
    private Activity activity;
    /**
     * Ensures only the first app-scheme URL per load starts an activity. Later ones fall to the
     * else branch and are loaded inside the WebView.
     */
    private boolean intentHandled;

    /**
     * initWebView uses only its argument, so assigning activity afterwards is fine; the click
     * handler reads activity later. A null activity leaves webView null.
     */
    public WebViewHelper(Activity activity) {
        initWebView(activity);
        this.activity = activity;
    }

    /**
     * The dialog is created on the first call and reused, and it is shown on every call.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showLoadingDialog(activity);
        }

        loadingDialog.show();
    }

    /**
     * Clearing the field makes the next showLoading create a new dialog.
     */
    public void hideLoading() {
        LoadingDialog.dismissLoadingDialog(loadingDialog);
        loadingDialog = null;
    }

    /**
     * A null or empty source is ignored. Resetting intentHandled lets the new page launch one
     * app-scheme intent.
     */
    public void loadHtml(String source) {
        if (!TextUtils.isEmpty(source)) {
            showLoading();
            intentHandled = false;
            webView.loadData(source, StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * url must be non-null. A match on either of the two prefixes counts.
     */
    private boolean isAppScheme(String url) {
        return url.startsWith(StringDecoder.decode("")) || url.startsWith(StringDecoder.decode(""));
    }

    private void initWebView(Context context) {
        if (context == null) {
            return;
        }
        webView = new WebView(context);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of app cache, stored under the app's cache directory.
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = context.getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setGeolocationEnabled(true);
        webSetting.setSaveFormData(true);
        webSetting.setSavePassword(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setEnableSmoothTransition(true);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setDatabaseEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // App-scheme URLs are handed to another activity once; other URLs are loaded
                // with the previous page's origin as a header.
                if (isAppScheme(url) && !intentHandled) {
                    // intentHandled is set even if startActivity throws, for example when nothing
                    // resolves the intent, so the launch is not retried during this load.
                    try {
                        // The loading dialog is closed before control passes to the other
                        // activity.
                        hideLoading();
                        Intent intent = new Intent();
                        intent.setAction(StringDecoder.decode(""));
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intentHandled = true;
                    return true;
                } else {
                    Uri uri = Uri.parse(url);
                    Map<String, String> headers = new HashMap<>();
                    headers.put(StringDecoder.decode(""), origin);
                    // The header carries the origin of the page being left. origin is updated only
                    // afterwards, so the next intercepted link sends this URL's origin.
                    view.loadUrl(url, headers);
                    origin = uri.getScheme() + StringDecoder.decode("") + uri.getHost();
                }
                // Returning true in both branches keeps WebView from loading the URL itself; the
                // else branch has already loaded it with headers.
                return true;
            }
        });
    }

    /**
     * origin is computed before loading so the first intercepted link has a value to send. referer
     * is added as a header only when it is non-empty.
     */
    public void loadUrl(String url, String referer) {
        if (!TextUtils.isEmpty(url)) {
            showLoading();
            Uri uri = Uri.parse(url);
            origin = uri.getScheme() + StringDecoder.decode("") + uri.getHost();
            intentHandled = false;
            if (!TextUtils.isEmpty(referer)) {
                // Capacity 1 because exactly one header is added.
                HashMap<String, String> headers = new HashMap<>(1);
                headers.put(StringDecoder.decode(""), referer);
                webView.loadUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Must not be followed by loadUrl or loadHtml, since both use webView.
     */
    public void destroy() {
        webView.destroy();
        webView = null;
    }
}
