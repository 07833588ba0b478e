/*
 * Shows a web page in a WebView, taking its address and screen title from the url and title extras
 * of the launching intent, as VipPayActivity's agreement link supplies them.
 */
package com.daldevex.rmmv.ui.people.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.daldevex.rmmv.R;
import com.daldevex.rmmv.base.BaseActivity;
import com.daldevex.rmmv.base.BaseBean;

/**
 * 网页
 */

public class WebViewActivity extends BaseActivity {
    private WebView webview;
    String url = "", title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
        }
        // A missing or empty title extra gives an empty screen title rather than a null one.
        if (TextUtils.isEmpty(title)) {
            setTitle("");
        } else {
            setTitle(title);
        }
        initView();
    }

    /**
     * Loads the url read in onCreate, so it must run after the extras have been read.
     */
    private void initView() {
        webview = findViewById(R.id.webview);
        webview.loadUrl(url);
    }


    @Override
    public <D extends BaseBean> boolean doAfterBusinessErrorIml(String flag, D bean) {
        return false;
    }

    @Override
    public <D extends BaseBean> void doAfterBusinessSuccessIml(String flag, D bean) {

    }
}
