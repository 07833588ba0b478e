// Replacement for the in-house base library's screen base: title bar, request building and dispatch of answers.
package com.android.netactivity.app;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.netactivity.net.GsonRequest;
import com.android.netactivity.net.NetBean;
import com.android.netactivity.net.RequestFactory;
import com.android.netactivity.net.RequestHost;
import com.android.netactivity.net.VolleyUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

public abstract class CoreActivity extends AppCompatActivity implements RequestHost {
    public CoreActivity activity;
    public TitleBar addTitleBar;
    private RequestFactory requests;
    private final EventReceiver eventReceiver = new EventReceiver(this);

    /** Hands BaseEventBean posts to the activity's onEventIMpl. */
    public static class EventReceiver {
        private final CoreActivity owner;

        EventReceiver(CoreActivity owner) {
            this.owner = owner;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(BaseEventBean bean) {
            owner.onEventIMpl(bean);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        VolleyUtil.getInstance(this);
        requests = new RequestFactory(this, this);
        initTitleBar();
        EventBus.getDefault().register(eventReceiver);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(eventReceiver);
        cancelRequests();
        super.onDestroy();
    }

    /** Creates the title bar; a screen that wants none overrides this with nothing. */
    protected void initTitleBar() {
        addTitleBar = new TitleBar(this);
    }

    /** Called once the title bar is shown again over the content. */
    protected void setContentAfterTitleBar() {
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (addTitleBar == null) {
            super.setContentView(view);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(addTitleBar.layout);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    public boolean onEventIMpl(BaseEventBean baseEventBean) {
        return false;
    }

    protected abstract void onFragmentInteractionImpl(Uri uri);

    public abstract String getCurrentUrlTag();

    public abstract void setCurrentUrlTag(String tag);

    public abstract void cancelRequests();

    public abstract void goToLogin();

    public abstract void showLoginConfirm(String msg, int dialogType);

    public abstract void goToHome();

    public <D extends NetBean> GsonRequest inStanceGsonRequest(String tag, String url, Class<D> clazz, Map<String, String> params,
                                                                Map<String, String> headers, boolean showPop, boolean showLoading, boolean showError) {
        return requests.gson(Request.Method.POST, tag, url, clazz, params, headers, showLoading, showError);
    }

    public <D extends NetBean> GsonRequest inStanceGsonRequest(String tag, String url, Class<D> clazz, Map<String, String> params,
                                                                Map<String, String> headers, boolean showLoading, boolean showError) {
        return requests.gson(Request.Method.POST, tag, url, clazz, params, headers, showLoading, showError);
    }

    public <D extends NetBean> JsonObjectRequest inStanceGsonRequest(int method, String tag, String url, Class<D> clazz, Map<String, String> params,
                                                                      Map<String, String> headers, boolean showPop, boolean showLoading, boolean showError) {
        return requests.json(method, tag, url, clazz, params, headers, showLoading, showError);
    }

    /** Inflates a layout with no parent. */
    public View makeView(int layoutRes) {
        return LayoutInflater.from(this).inflate(layoutRes, null);
    }

    public void executeRequest(Request<?> request) {
        requests.execute(request);
    }

    private static void drawable(TextView v, Drawable d, int position, String text) {
        if (d != null) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        v.setCompoundDrawables(position == 1 ? d : null, position == 2 ? d : null, position == 3 ? d : null, position == 4 ? d : null);
        v.setText(text);
    }

    /** position: where the drawable stands beside the text, 1 left, 2 top, 3 right, 4 bottom. */
    public void setLeftBtnDrawable(Drawable d, int position, String text) {
        if (addTitleBar != null) {
            drawable(addTitleBar.left, d, position, text);
        }
    }

    public void setRightBtnDrawable(Drawable d, int position, String text) {
        if (addTitleBar != null) {
            drawable(addTitleBar.right, d, position, text);
            addTitleBar.right.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftBtnClickListener(View.OnClickListener listener) {
        if (addTitleBar != null) {
            addTitleBar.left.setOnClickListener(listener);
        }
    }

    public void setRightBtnClickListener(View.OnClickListener listener) {
        if (addTitleBar != null) {
            addTitleBar.right.setOnClickListener(listener);
        }
    }

    public void setHidOrShowbackBtn(boolean show) {
        if (addTitleBar != null) {
            addTitleBar.left.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setHidOrShowRightBtn(boolean show) {
        if (addTitleBar != null) {
            addTitleBar.right.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitle(String title) {
        super.setTitle(title);
        if (addTitleBar != null) {
            addTitleBar.title.setText(title);
        }
    }

    public void setActionBarBackGround(int colorRes) {
        if (addTitleBar != null) {
            addTitleBar.layout.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    public void setActionBarTitleColor(int color) {
        if (addTitleBar != null) {
            addTitleBar.title.setTextColor(color);
        }
    }
}
