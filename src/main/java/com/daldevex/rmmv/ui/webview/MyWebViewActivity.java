/*
 * Shows a web page in a HiPanWebView with a caller-supplied title and a visible error panel.
 * onCreate reads url and title from the intent extras, builds the view, loads the page and
 * registers listeners. A main-frame error replaces the page with about:blank. The finish listener
 * then sees the blank URL and shows the empty and error overlays. The retry button or a page
 * script calling JSCallJava.showError can change the error panel, and back handling walks the
 * view's history.
 */
package com.daldevex.rmmv.ui.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rt.sc.tools.LogUtil;
import com.rt.sc.tools.NetLoadingDialog;
import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseBean;
import com.daldevex.rmmv.base.BaseCheckPermissionSetActivity;

/**
 * 描述：我的web页面
 */
public class MyWebViewActivity extends BaseCheckPermissionSetActivity {
    /**
     * Cover over the web view, shown while a page loads and while the blank error page is up.
     */
    private View empty;
    private FrameLayout mLayout;
    private RelativeLayout rl_error;
    private HiPanWebView mWebView;
    private String mUrl;
    private Button bt;
    private long clickOldTime;
    /**
     * Page title from the extras; stays null when there are no extras or no title key.
     */
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hi_pan_web_view);
        getParameter();
        // Runs after getParameter, so the title from the extras is already known.
        setTitle(title);
        mLayout = (FrameLayout) findViewById(R.id.web_layout);
        empty = findViewById(R.id.empty);
        rl_error = (RelativeLayout) findViewById(R.id.rl_error);
        bt = (Button) findViewById(R.id.bt);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView = new HiPanWebView(getApplicationContext());
        mWebView.setLayoutParams(params);
        mLayout.addView(mWebView);
        mWebView.setWebChromeClient(new HiPanWebChromeClient());
        mWebView.addJavascriptInterface(new JJInterface(), "JSCallJava");
        // The listeners set below still apply, because page callbacks reach the main thread only
        // after onCreate returns.
        mWebView.loadUrl(mUrl);
        mWebView.setWebViewLoadError(new HiPanWebView.WebViewLoadError() {
            @Override
            public void loadError(WebView view) {
                Log.e("123123123",view.getUrl());
                // Switches to about:blank unless already there. That load then runs loadStar and
                // loadFinsh, and loadFinsh raises the error overlays again for the blank URL.
                if (!TextUtils.equals(mWebView.getUrl(), "about:blank")) {
                    mWebView.loadUrl("about:blank");
                }
                // Shows both overlays at once, without waiting for the blank page to finish.
                empty.setVisibility(View.VISIBLE);
                rl_error.setVisibility(View.VISIBLE);
            }
        });
        mWebView.setWebViewLoad(new WebViewLoad() {
            @Override
            public void loadStar(WebView view, String url) {
                // Every load, including the switch to about:blank after an error, shows the dialog
                // and hides the error panel until the page finishes.
                showProcessDialog(MyWebViewActivity.this, "", true);
                empty.setVisibility(View.VISIBLE);
                rl_error.setVisibility(View.GONE);
            }

            @Override
            public void loadFinsh(WebView view, String url) {
                NetLoadingDialog.getInstance().dismissDialog();
                // about:blank is what loadError loads after a failure, so both overlays stay up; a
                // real page hides them.
                if (TextUtils.equals(mWebView.getUrl(), "about:blank")) {
                    empty.setVisibility(View.VISIBLE);
                    rl_error.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                    rl_error.setVisibility(View.GONE);
                }
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickOldTime = System.currentTimeMillis();
                // Retry on the blank page goes back to the entry before it when there is one, and
                // otherwise loads mUrl again from the start.
                if (TextUtils.equals(mWebView.getUrl(), "about:blank")) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }else {
                        mWebView.loadUrl(mUrl);
                    }
                } else {
                    // On a real page it steps back and then loads the current URL again, or
                    // reloads in place when there is no history.
                    if (mWebView.canGoBack()) {
                        String currentUrl = mWebView.getUrl();
                        mWebView.goBack();
                        mWebView.loadUrl(currentUrl);
                    } else {
                        mWebView.reload();
                    }
                }
                rl_error.setVisibility(View.GONE);
            }
        });

        setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }




    @Override
    protected void onDestroy() {

        if (mWebView != null) {
            // Loads an empty page and clears history, then detaches the view before destroy() is
            // called on it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();//调用webview.destroy()
        }

        super.onDestroy();
    }

    public void getParameter() {
        // Reads url and title straight from the intent extras; with no extras the default download
        // page is used and title stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            mUrl = "http://app.example/download.html";
        } else {
            mUrl = bundle.getString("url");
            title = bundle.getString("title");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed in every case. On about:blank a history of two or fewer entries
        // closes the screen, as with [page, about:blank] whose size is 2. Longer histories step
        // back one entry and drop focus.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                if (TextUtils.equals(mWebView.getUrl(), "about:blank")) {
                    if (mWebView.copyBackForwardList().getSize() <= 2) {
                        finish();
                    } else {
                        mWebView.goBack();
                        mWebView.clearFocus();
                    }
                } else {
                    if (mWebView.copyBackForwardList().getSize() < 1) {
                        finish();
                    } else {
                        mWebView.goBack();
                        mWebView.clearFocus();
                    }
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Shows the shared loading dialog. Its key listener swallows every key, and a first back press
     * closes the dialog only when canBackDismiss is true.
     */
    public void showProcessDialog(Context context, String msg, final boolean canBackDismiss) {
        LogUtil.i(getClass().getName(), msg);
        final Dialog dialog = NetLoadingDialog.getInstance().loading(context, null, canBackDismiss);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (canBackDismiss) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
                return true;
            }
        });
        NetLoadingDialog.getInstance().setLoadingTv(msg);

    }

    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String serviceName, D bean) {
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String serviceName, D bean) {

    }


    /**
     * Lets page scripts show or hide the error panel through JSCallJava.showError.
     */
    public class JJInterface {
        @JavascriptInterface
        public void showError(final String code) {
            // The page calls in on the bridge's own thread; the view is changed on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Compared in lower case, so "isError" or "ISERROR" shows the panel; any other
                    // code hides it.
                    if (TextUtils.equals("iserror", code.toLowerCase())) {
                        rl_error.setVisibility(View.VISIBLE);
                    } else {
                        rl_error.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Only forwards to the base client, keeping its geolocation and window handling.
     */
    class HiPanWebChromeClient extends HiPanWebView.BaseWebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
