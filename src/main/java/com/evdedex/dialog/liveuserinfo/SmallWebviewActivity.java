/*
 * Shows a web page in a dialog-style activity, like LiveRoomWebviewDialog but without ratio-based
 * sizing, EventBus messages or handling of new intents, so the WebView keeps the height set in its
 * layout. initEventAndData takes the URL from the intent, or from saved state on recreation, and
 * then initView attaches the JavaScript bridge, configures the WebView and loads the URL.
 * onSaveInstanceState stores the URL so that a recreated activity reopens the same page.
 */
package com.evdedex.dialog.liveuserinfo;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdedex.agora.R;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.AccessPermission;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.MsgNotificationPermission;
import com.pelrevan.base.webview.WebViewJsObject;
import com.pelrevan.base.webview.WebViewSetup;

import java.util.HashMap;

public class SmallWebviewActivity extends YRBaseActivity implements View.OnClickListener, CallVideoPermission,
        MsgNotificationPermission, AccessPermission {
    private static final String urlKey = StringDecoder.decode("");
    private WebView webView;
    private String url;
    private String pageTag;

    private WebViewJsObject jsObject;

    private void initView() {

        webView = findViewById(R.id.webview_dialog);
        findViewById(R.id.view_close_bg).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                closeCurrPage();
            }
        });

        // Creation time in milliseconds as text, passed to the bridge as its page tag.
        pageTag = System.currentTimeMillis() + "";
        jsObject = new WebViewJsObject(this);
        jsObject.setPageTag(pageTag);
        jsObject.setWebView(webView);

        WebViewSetup.configure(webView,jsObject);

        // Returning false lets this WebView load the navigated URL itself; this client is set
        // after WebViewSetup.configure, so it is the one in effect.
        webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        // A cached copy is used whenever one exists, even if expired; the network is used only
        // when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(true);
        webView.loadUrl(url);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_small_webview;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // A non-null saved state overrides the intent extra.
        url = getIntent().getStringExtra(urlKey);
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(urlKey);
        }
        initView();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Has no cases; the close area has its own listener from initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Only calls super, since this class registers nothing that needs releasing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(urlKey, url);
    }

    /**
     * Every permission query returns false whatever the arguments.
     */
    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> args) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> args) {
        return false;
    }

    @Override
    public boolean isAllowed(HashMap<String, String> args) {
        return false;
    }
}
