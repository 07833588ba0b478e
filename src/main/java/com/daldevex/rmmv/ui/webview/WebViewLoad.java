/*
 * Page start and finish callbacks that HiPanWebView forwards to its host.
 */
package com.daldevex.rmmv.ui.webview;

import android.webkit.WebView;

interface WebViewLoad {
     void loadStar(WebView view, String url);
     void loadFinsh(WebView view, String url);
}
