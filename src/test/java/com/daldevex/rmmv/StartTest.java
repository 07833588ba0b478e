/*
 * Drives the first-run flow under Robolectric, starting from whichever activity the manifest
 * exposes as launcher instead of building that activity directly. Each test calls launch(), reads
 * the newest popup window from the shadow application and clicks its buttons or links. popup() and
 * isAgreed() give the shown popup and the stored agreement flag, and nextStarted from the base
 * class gives the intent each screen launched. Later screens are built from those captured
 * intents, so each step receives exactly the extras the previous one sent.
 */
package com.daldevex.rmmv;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daldevex.rmmv.common.Const;
import com.daldevex.rmmv.common.SpUtil;
import com.daldevex.rmmv.ui.people.activity.WebViewActivity;
import com.daldevex.rmmv.ui.profile.activity.GuideActivity;
import com.daldevex.rmmv.ui.profile.activity.LandInActivity;
import com.daldevex.rmmv.ui.profile.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start as Android runs it: launcher intent from the manifest, privacy popup, guide, login screen. */
public class StartTest extends AppTestBase {

    /** Starts the activity the manifest names as the launcher. */
    @SuppressWarnings("unchecked")
    private static Activity launch() throws ClassNotFoundException {
        // The package manager resolves the launcher from the manifest, so a missing launcher entry
        // fails at the null check that follows.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        // The component's class is loaded by name and must equal LandInActivity, which pins the
        // manifest entry as well as the flow.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        assertEquals(LandInActivity.class, cls);
        // Passing the launcher intent gives the activity the same intent Android would deliver,
        // and setup() takes it through its lifecycle to resumed.
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        // The condition is already true, so the call serves only whatever waitFor does between
        // checks before the popup is looked up.
        waitFor(() -> true);
        return activity;
    }

    private static PopupWindow popup() {
        // Yields null when no popup window has been shown, which secondLaunchSkipsThePopup relies
        // on.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static boolean isAgreed() {
        // Reads the same preferences file and key the app writes, so the tests check the stored
        // flag and not just the screen.
        return new SpUtil(RuntimeEnvironment.getApplication(), Const.SP_NAME).getBoolValueFalse(Const.IS_AGREE);
    }

    @Test
    public void agreeingLeadsThroughTheGuideToLogin() throws Exception {
        Activity landIn = launch();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        assertTrue(click(popup.getContentView().findViewById(R.id.btn_agree)));
        assertTrue(isAgreed());

        Intent guideIntent = nextStarted(landIn);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(landIn.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // The guide has exactly three pages, so index 2 is the last one.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        waitFor(() -> true);
        View last = null;
        // Pager children need not be in page order, so the last page is found by the mipmap its
        // ImageView was created from.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            if (shadowOf(page.getDrawable()).getCreatedFromResId() == R.mipmap.lead_c) {
                last = page;
            }
        }
        assertTrue(click(last));
        Intent loginIntent = nextStarted(guide);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        assertTrue(login.findViewById(R.id.et_username).isShown());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void decliningFinishesTheSplash() throws Exception {
        Activity landIn = launch();
        assertTrue(click(popup().getContentView().findViewById(R.id.btn_not_agree)));
        assertTrue(landIn.isFinishing());
        assertFalse(isAgreed());
        // Declining must launch nothing at all, not even the guide.
        assertNull(shadowOf(landIn).getNextStartedActivity());
    }

    @Test
    public void agreementLinksOpenTheAgreementPage() throws Exception {
        Activity landIn = launch();
        TextView text = popup().getContentView().findViewById(R.id.tv_privacy);
        // Both clickable spans of the privacy text are collected; the loop pairs them by position
        // with the titles below, so their order in the text matters.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"用户协议", "隐私协议"};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(text);
            Intent web = shadowOf(landIn).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(titles[i], web.getStringExtra("title"));
            // Both links open the same agreement URL and differ only in their title extra.
            assertEquals(Const.REGITER_AGREEMENT, web.getStringExtra("url"));
        }
        // The page is built from a hand-made intent with the same extras, and the WebView's last
        // loaded URL shows that the url extra is what it loads.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("title", "用户协议").putExtra("url", Const.REGITER_AGREEMENT)).setup().get();
        assertEquals(Const.REGITER_AGREEMENT, shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void secondLaunchSkipsThePopup() throws Exception {
        // With the agreement recorded beforehand, no popup window is created and the splash goes
        // straight to login, skipping the guide.
        AppTestBase.agreed();
        Activity landIn = launch();
        assertNull(popup());
        Intent next = nextStarted(landIn);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
