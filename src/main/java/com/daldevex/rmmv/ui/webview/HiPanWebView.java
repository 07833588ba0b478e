/*
 * Configures a WebView for the app's pages and forwards its page events to listeners set by the
 * hosting screen. The constructors that call init store the application context in a static field,
 * then init applies the WebSettings and cache options and installs the nested static clients.
 * Those clients hold no view of their own. Each callback casts the view it receives back to this
 * class and reads its WebViewLoad or WebViewLoadError field, and skips the call when the field is
 * null or the view is another type.
 */
package com.daldevex.rmmv.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

public class HiPanWebView extends WebView {
    /**
     * Static, so it is shared by every instance and by the static clients; holds the application
     * context, is set by the constructors that call init, and is read by saveData and the tel:
     * handler.
     */
    private static Context mContext;

    public HiPanWebView(Context context) {
        super(context);
        HiPanWebView.mContext = context.getApplicationContext();
        init();
    }

    public void setWebViewLoad(WebViewLoad webViewLoad) {
        this.webViewLoad = webViewLoad;
    }

    private WebViewLoad webViewLoad;

    private static WebViewLoad loadOf(WebView view) {
        return view instanceof HiPanWebView ? ((HiPanWebView) view).webViewLoad : null;
    }

    public HiPanWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HiPanWebView.mContext = context.getApplicationContext();
        init();
    }

    /**
     * Skips init, so this view keeps WebView's default settings and clients and does not set
     * mContext.
     */
    public HiPanWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        WebSettings settings = this.getSettings();
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // newWin runs afterwards and sets this back to false, which is the value left in effect.
        settings.setSupportMultipleWindows(true);
        this.saveData(settings);
        this.newWin(settings);
        this.setWebChromeClient(new BaseWebChromeClient());
        this.setWebViewClient(new BaseWebViewClient());
    }

    private void newWin(WebSettings settings) {
        //设置打开新窗口
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void saveData(WebSettings settings) {
        // Both branches choose LOAD_NO_CACHE, so the network state does not change the cache mode.
        if (NetStatusUtil.isConnected(mContext)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        File cacheDirFile = mContext.getCacheDir();
        // With no cache directory the method returns before enabling DOM storage, the database and
        // the app cache.
        if (cacheDirFile == null) {
            return;
        }
        String cacheDirPath = cacheDirFile.getAbsolutePath();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(cacheDirPath);
    }

    private WebViewLoadError webViewLoadError;

    public void setWebViewLoadError(WebViewLoadError webViewLoadError) {
        this.webViewLoadError = webViewLoadError;
    }

    static class BaseWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                int index = Math.max(url.lastIndexOf("/"), url.indexOf(":"));
                String tel = url.substring(index + 1);
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                // Needed because mContext is the application context, and starting an activity
                // from outside an activity requires a new task.
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(dialIntent);
                return true;
            } else {
                // Any other URL loads in this same view; returning true tells WebView the app
                // handled it.
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Reports only below M; from M on, the request-based overload reports instead, so each
            // API level uses one path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                /* M以下 */
                webViewLoadError(view, errorCode, description);
            }
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures reach the listener, so a failed image or script is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                webViewLoadError(view, error.getErrorCode(), error.getDescription().toString());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            WebViewLoad webViewLoad = loadOf(view);
            if (webViewLoad != null) {
                webViewLoad.loadStar(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebViewLoad webViewLoad = loadOf(view);
            if (webViewLoad != null) {
                webViewLoad.loadFinsh(view, url);
            }
        }

        /**
         * The code and description are not passed on; the listener gets only the view.
         */
        public void webViewLoadError(WebView view, int errorCode, String description) {
            WebViewLoadError webViewLoadError = view instanceof HiPanWebView ? ((HiPanWebView) view).webViewLoadError : null;
            if (webViewLoadError != null) {
                webViewLoadError.loadError(view);
            }
        }

    }

    static class BaseWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

            // Denies location to the origin and asks WebView not to retain the choice.
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Hands this same view to the transport, so a new-window request loads in the current
            // view; sending resultMsg completes the handoff.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }
    }

    public interface WebViewLoadError {
        public void loadError(WebView view);
    }

}
