/*
 * Shows a web page from a URL passed in the fragment arguments, with JavaScript, DOM storage and
 * form saving enabled and no presenter. Any URL starting with one decoded prefix loads inside the
 * WebView. Any other URL is handed to another app through an Intent, and when that works the
 * allowInternalNav flag is cleared. The download listener checks that flag, so the download that
 * follows a handed-off link is skipped once, and other downloads open through an Intent.
 */
package com.app.base;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BaseMvpFragment;
import com.welletec.base.mvp.BasePresenter;

public class WebFragment extends BaseMvpFragment {
    private WebView webView;
    private String webUrl;
    // Cleared after a URL was handed to another app, so the download that follows is not opened twice
    private boolean allowInternalNav = true;

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_web;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Needs non-null arguments; otherwise this line throws.
        webUrl = getArguments().getString(StringDecoder.decode(""));
        // getView() must already return the inflated layout, so this runs after the view exists.
        webView = getView().findViewById(R.id.webView);

        WebSettings wb = webView.getSettings();

        wb.setJavaScriptEnabled(true);
        wb.setAppCacheEnabled(true);
        // 开启本地DOM存储
        wb.setDomStorageEnabled(true);
        wb.supportMultipleWindows();
        // 允许内容
        wb.setAllowContentAccess(true);
        //自适应屏幕
        wb.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wb.setUseWideViewPort(true);
        wb.setLoadWithOverviewMode(true);
        wb.setSavePassword(true);
        wb.setSaveFormData(true);
        wb.setJavaScriptCanOpenWindowsAutomatically(true);
        wb.setLoadsImagesAutomatically(true);

        // The client is set before loadUrl, so its SSL and navigation callbacks apply from the
        // first page on.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                TextUtils.isEmpty(title);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such a page stays blank.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself.
                if (url.startsWith(StringDecoder.decode(""))) {
                    return false;
                } else {
                    try {
                        Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        allowInternalNav = false;
                        // true tells the WebView not to load the URL, since another app now has
                        // it.
                        return true;
                    } catch (Exception e) {
                        // If startActivity throws, for example when no app handles the Intent, the
                        // method returns false, the WebView loads the URL itself and the flag
                        // stays set.
                        e.printStackTrace();
                    }

                    return false;
                }
            }
        });
        webView.loadUrl(webUrl);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Example: a link is handed off and the flag goes false, so the download that
                // follows is skipped. The flag then returns to true and the next download opens.
                if (allowInternalNav) {
                    Intent intent = new Intent(StringDecoder.decode(""));
                    Uri uri = Uri.parse(url);
                    intent.addCategory(StringDecoder.decode(""));
                    intent.setData(uri);
                    startActivity(intent);
                }
                // Reset after every download, so at most one download is skipped per hand-off.
                allowInternalNav = true;
            }
        });
    }
}
