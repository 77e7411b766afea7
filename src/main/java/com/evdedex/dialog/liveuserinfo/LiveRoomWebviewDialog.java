/*
 * Shows a web page inside a dialog-style activity whose WebView height comes from a
 * width-to-height ratio passed along with the URL. initEventAndData reads the URL and ratio from
 * the launching intent, or from saved state when the activity is recreated. It then registers with
 * the default EventBus and calls initView, which attaches the JavaScript bridge object, sizes and
 * configures the WebView and loads the page. While the activity is alive, EventBus messages reload
 * the page, close it, or load URLs built from event JSON, and onDestroy unregisters.
 */
package com.evdedex.dialog.liveuserinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.LotteryH5;
import com.wellanix.agora.bean.QIXInfoBean;
import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.permission.AccessPermission;
import com.welletec.base.permission.CallVideoPermission;
import com.welletec.base.permission.MsgNotificationPermission;
import com.pelrevan.base.webview.WebViewJsObject;
import com.pelrevan.base.webview.WebViewSetup;
import com.welletec.base.webview.event.WebEvent;
import com.gartatia.tool.AppUtils2;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRoomWebviewDialog extends YRBaseActivity implements View.OnClickListener, CallVideoPermission,
        MsgNotificationPermission, AccessPermission {
    private static final String urlKey = StringDecoder.decode("");
    private static final String ratioKey = StringDecoder.decode("");
    private WebView webView;
    private String url;
    private String ratio;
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

        // Creation time in milliseconds as text, handed to the bridge object as its page tag.
        pageTag = System.currentTimeMillis() + "";
        jsObject = new WebViewJsObject(this);
        jsObject.setPageTag(pageTag);
        jsObject.setWebView(webView);

        WebViewSetup.configure(webView, jsObject);

        // An absent or empty ratio extra falls back to a decoded default before parsing; a value
        // that is not a number makes Float.parseFloat throw NumberFormatException here.
        if (TextUtils.isEmpty(ratio))
            ratio = StringDecoder.decode("");
        float mRatio = Float.parseFloat(ratio);
        // height is screen width / ratio, or the full screen height when the ratio is 0
        int mHeight = 0;
        // Example: a 1080 px wide screen with ratio 1.5 gives 1080 / 1.5 = 720 px, and the int
        // cast drops any fraction, so ratio 7 gives 154 rather than 154.28.
        if (mRatio != 0)
            mHeight = (int) (AppUtils2.getScreenWidth(mContext) / mRatio);
        else
            mHeight = AppUtils2.getScreenHeight(mContext);
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.height = mHeight;
        webView.setLayoutParams(layoutParams);

        // Returning false lets this WebView load the navigated URL itself; because this client is
        // set after WebViewSetup.configure, it is the one in effect.
        webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        // A cached copy is used whenever one exists, even if expired, and the network is used only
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
        return R.layout.agora_dialog_liveroom_webview;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Intent extras are read first, and a non-null saved state then overrides both values, so
        // a recreated activity shows what it showed before.
        url = getIntent().getStringExtra(urlKey);
        ratio = getIntent().getStringExtra(ratioKey);
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(urlKey);
            ratio = savedInstanceState.getString(ratioKey);
        }
        // Registration comes before initView and is undone in onDestroy; the subscriber methods
        // below use webView, which initView assigns.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Has no cases; closing is handled by the listener set in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each event loads a URL made by placing the message's JSON between two decoded fixed strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLotteryValueEvent(LotteryH5 message) {
        webView.loadUrl(StringDecoder.decode("") + message.getJson() + StringDecoder.decode(""));
    }

    /**
     * Only the URL is replaced; the ratio and the WebView height set in initView stay as they
     * were.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        url = intent.getStringExtra(urlKey);
        webView.loadUrl(url);
    }

    /**
     * Type 0 reloads the current page and type 1 closes this screen; any other type is ignored.
     * Every registered instance receives the event, with no check against pageTag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKDialogPKIdEvent(WebEvent message) {
        if (message.getType() == 0) {
            webView.reload();
        } else if (1 == message.getType()) {
            closeCurrPage();
        }
    }

    /**
     * Built the same way as in onLotteryValueEvent, using the JSON carried by a QIXInfoBean
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQIXAttackValueEvent(QIXInfoBean message) {
        webView.loadUrl(StringDecoder.decode("") + message.getJson() + StringDecoder.decode(""));
    }

    /**
     * Saves the current url, including one changed by onNewIntent, and the ratio under the same
     * keys that initEventAndData reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(urlKey, url);
        outState.putString(ratioKey, ratio);
    }

    /**
     * All three permission queries answer false whatever the arguments.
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
