/*
 * Robolectric tests of the main screen after login: the four-tab pager, the first-run guide and
 * double-back exit, the update download handed to the installer, the home grid and help tiles, the
 * banner, the notice shown once, enterprise switching, and the two web view activities. Helpers
 * read the sp_work preferences, find the HomeFragment among the activity's fragments, search
 * window views for a shown view by id, and fetch a URL's body. Some tests change the server's
 * store before login so the screens load that data, and others read the preferences afterwards to
 * check what a tap stored.
 */
package com.daldevex.rmmv;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.netactivity.net.VolleyUtil;
import com.daldevex.rmmv.common.Const;
import com.daldevex.rmmv.common.DataCacheUtils;
import com.daldevex.rmmv.common.SpUtil;
import com.daldevex.rmmv.entity.bean.PowerBean;
import com.daldevex.rmmv.ui.count.fragment.CountNewFragment;
import com.daldevex.rmmv.ui.customview.ShareCustomDialog;
import com.daldevex.rmmv.ui.customview.UpdateCustomDialog;
import com.daldevex.rmmv.ui.entry.fragment.EntryFragment;
import com.daldevex.rmmv.ui.home.activity.AddFunactionActivity;
import com.daldevex.rmmv.ui.home.activity.CompanyManagerActivity;
import com.daldevex.rmmv.ui.home.activity.FromManagerActivity;
import com.daldevex.rmmv.ui.home.activity.InterviewFunactionActivity;
import com.daldevex.rmmv.ui.home.activity.PowerManagerActivity;
import com.daldevex.rmmv.ui.home.activity.SearchActivity;
import com.daldevex.rmmv.ui.home.activity.SupplyActivity;
import com.daldevex.rmmv.ui.home.fragment.HomeFragment;
import com.daldevex.rmmv.ui.interview.activity.MainActivity;
import com.daldevex.rmmv.ui.interview.fragment.PeopleFragment;
import com.daldevex.rmmv.ui.people.activity.AdviceActivity;
import com.daldevex.rmmv.ui.people.activity.VipPayActivity;
import com.daldevex.rmmv.ui.webview.HiPanWebViewActivity;
import com.daldevex.rmmv.ui.webview.MyWebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the home tab and the web pages, from the login on. */
public class MainJobsTest extends AppTestBase {

    private static SpUtil sp() {
        // A new SpUtil over the sp_work preferences file on each call, the same file the app reads
        // its login state from.
        return new SpUtil(RuntimeEnvironment.getApplication(), "sp_work");
    }

    private static HomeFragment home(MainActivity main) {
        // Waits until the home fragment exists and has a view, so callers can look up its views at
        // once.
        waitFor(() -> homeOrNull(main) != null && homeOrNull(main).getView() != null);
        return homeOrNull(main);
    }

    private static HomeFragment homeOrNull(MainActivity main) {
        // First HomeFragment in the manager's list, or null before the pager has created one.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        return null;
    }

    /** The views shown in windows of their own (popups), newest last. */
    private static View popupWith(int id) {
        // Unlike the helper in FactoryJobsTest, this returns the matching view itself rather than
        // its root, so callers can cast it straight to a TextView or RecyclerView.
        ArrayList<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private static String get(String url) throws Exception {
        // Reads the whole response body as UTF-8; try-with-resources closes the stream even when
        // reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The guide's mask over the screen, or null. */
    private static View guideMask(Activity activity) {
        // The guide adds its mask as the decor view's last child, so only that child is checked.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        // The mask is recognised by the package of its class; any other last child gives null.
        return last.getClass().getName().startsWith("com.blog.www.guideview") ? last : null;
    }

    @Test
    public void mainScreenHasFourTabsAGuideAndExitsOnSecondBack() {
        MainActivity main = login();
        ViewPager pager = main.findViewById(R.id.viewPager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        // Four pages in the order home, entry, count, people.
        assertEquals(4, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof HomeFragment);
        assertTrue(adapter.getItem(1) instanceof EntryFragment);
        assertTrue(adapter.getItem(2) instanceof CountNewFragment);
        assertTrue(adapter.getItem(3) instanceof PeopleFragment);
        int[] tabs = {R.id.entry_tab_rb, R.id.count_tab_rb, R.id.people_tab_rb, R.id.interview_tab_rb};
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(tabs[i]));
            // The tabs are clicked in this order, so the expected page is the next index wrapping
            // at four: i=3, the interview tab, gives (3+1)%4 = 0, the home page.
            assertEquals((i + 1) % 4, pager.getCurrentItem());
        }
        // the seeded version is the installed one: no update is offered
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateCustomDialog);

        // first run of the main account: the guide steps over the grid; back waits until it ends
        waitFor(() -> guideMask(main) != null);
        // The toast history is reset so the null check below only sees what the back press shows.
        ShadowToast.reset();
        main.onBackPressed();
        // While the guide is up, back shows no exit toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        int steps = 0;
        // Each click on the mask advances the guide; idling the main looper lets the next step
        // attach before the loop looks again.
        for (View mask; (mask = guideMask(main)) != null; steps++) {
            assertTrue(click(mask));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, steps);
        // Finishing the guide stores home_guide as false, so it is not shown again.
        assertFalse(sp().getBoolValueTrue("home_guide"));

        main.onBackPressed();
        // The first back press only warns and the second one finishes.
        assertEquals("再按一次程序退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // A version row with a higher versionCode than the installed one makes login offer an
        // update.
        JsonObject v = new JsonObject();
        v.addProperty("type", "1");
        v.addProperty("versionCode", 2);
        v.addProperty("versionName", "1.1.0");
        v.addProperty("downloadUrl", "rmmv-1.1.0.apk");
        v.addProperty("content", "修复若干问题");
        server().store.insert("versions", v);
        MainActivity main = login();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateCustomDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        // The dialog shows the versionName with a V in front.
        assertEquals("V1.1.0", ((TextView) update.findViewById(R.id.tv_update_version)).getText().toString());
        // Drains starts queued before the update, so the poll below only sees the settings
        // request.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // screens started before the update (the login's)
        }
        assertTrue(click(update.findViewById(R.id.tv_update_sure)));
        // installing unknown apps is not allowed yet: the settings screen is asked for with request 10086
        String ask = main.getString(R.string.views_update_permission);
        // Waits for the alert whose message is the install-permission string.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ask.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertTrue(click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)));
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (asked[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        ShadowActivity.IntentForResult settings = asked[0];
        assertEquals(10086, settings.requestCode);
        // Granting the install permission before returning from settings lets the download go on
        // to the install intent.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is shared through the app's file provider authority.
        assertEquals("com.daldevex.rmmv.fileprovider", install.getData().getAuthority());
        // the package handed over is the archive the stand-in serves
        byte[] apk = Files.readAllBytes(new File(main.getCacheDir(), install.getData().getLastPathSegment()).toPath());
        assertEquals("PK", new String(apk, 0, 2, StandardCharsets.US_ASCII));
    }

    @Test
    public void homeGridOpensEachManagementScreen() {
        MainActivity main = login();
        RecyclerView grid = home(main).getView().findViewById(R.id.rv_home_funaction);
        Class<?>[] screens = {CompanyManagerActivity.class, FromManagerActivity.class, FromManagerActivity.class,
                PowerManagerActivity.class, AddFunactionActivity.class, InterviewFunactionActivity.class,
                InterviewFunactionActivity.class, InterviewFunactionActivity.class, SupplyActivity.class};
        String[] names = {"工厂管理", "来源管理", "去向管理", "权限管理", "录入管理", "面试管理", "入职管理", "离职管理", "供应管理"};
        // Position 8 must also have a view holder, since findViewHolderForAdapterPosition returns
        // null until a row is laid out.
        waitFor(() -> grid.getAdapter().getItemCount() == 9 && grid.findViewHolderForAdapterPosition(8) != null);
        for (int i = 0; i < 9; i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(click(item.findViewById(R.id.ll_body)));
            Intent intent = nextStarted(main);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Entries 1 and 2 both open FromManagerActivity; tag is true only for entry 1, and the
            // title tells them apart.
            if (i == 1 || i == 2) {
                assertEquals(i == 1, intent.getBooleanExtra("tag", false));
                assertEquals(names[i], intent.getStringExtra("title"));
            }
            // Entries 5 to 7 share InterviewFunactionActivity and differ by pageType i-4: entry 6
            // gives "2".
            if (i >= 5 && i <= 7) {
                assertEquals(String.valueOf(i - 4), intent.getStringExtra("pageType"));
            }
        }
    }

    @Test
    public void helpTilesSearchVipAndShare() {
        MainActivity main = login();
        View homeView = home(main).getView();
        int[] tiles = {R.id.rl_help1, R.id.rl_help2, R.id.rl_help3, R.id.rl_help4};
        String[] urls = {Const.ADDFACTORY, Const.SOURCEHELP, Const.NEWUSER, Const.TOHELP};
        String[] titles = {"申请工厂", "来源管理", "创建账户", "去向管理"};
        // Each tile opens MyWebViewActivity with its Const URL and title.
        for (int i = 0; i < 4; i++) {
            assertTrue(click(homeView.findViewById(tiles[i])));
            Intent intent = nextStarted(main);
            assertEquals(MyWebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("url"));
            assertEquals(titles[i], intent.getStringExtra("title"));
        }
        assertTrue(click(homeView.findViewById(R.id.rl_search)));
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // the seeded enterprise's trial has run out: the tip says so and leads to buying
        assertEquals(View.VISIBLE, homeView.findViewById(R.id.ll_tip).getVisibility());
        assertEquals("试用已到期，请先购买使用权限", ((TextView) homeView.findViewById(R.id.tv_tip)).getText().toString());
        assertTrue(click(homeView.findViewById(R.id.ll_tip)));
        assertEquals(VipPayActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The share button shows the share dialog.
        click(main, R.id.rl_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareCustomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerTapOpensItsPage() {
        MainActivity main = login();
        // The banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) home(main).getView().findViewById(R.id.banner)).getChildAt(0);
        // the stand-in has two banners in use (the third is switched off)
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(click(pager.getChildAt(0)));
        // The first banner passes a bundle with its title and a URL under the server's base URL.
        Bundle page = nextStarted(main).getBundleExtra("bundle");
        assertEquals("新手指南", page.getString("title"));
        assertEquals(server().baseUrl() + "/newUser.html", page.getString("url"));
        assertTrue(click(pager.getChildAt(1)));
        Intent help = nextStarted(main);
        assertEquals(HiPanWebViewActivity.class.getName(), help.getComponent().getClassName());
        // The second banner opens HiPanWebViewActivity with a URL under VolleyUtil.REALURL.
        assertEquals(VolleyUtil.REALURL + "/help.html", help.getBundleExtra("bundle").getString("url"));
    }

    @Test
    public void noticeIsShownOncePerId() {
        MainActivity main = login();
        home(main);
        // The notice popup appears after the home fragment loads.
        waitFor(() -> popupWith(R.id.tv_know) != null);
        assertEquals("系统将于本周六22:00至24:00升级维护，期间暂停使用。",
                ((TextView) popupWith(R.id.tv_msg)).getText().toString());
        assertTrue(click(popupWith(R.id.tv_know)));
        waitFor(() -> popupWith(R.id.tv_know) == null);
        // Dismissing the notice stores isHas1 as true.
        assertTrue(sp().getBoolValueFalse("isHas1"));

        // A second MainActivity reads the same preferences.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = home(again);
        // The title's arrow shows the home data has come back, so the missing notice below is not
        // just a response still on its way.
        waitFor(() -> ((TextView) home.getView().findViewById(R.id.tv_title)).getCompoundDrawables()[2] != null);
        assertNull(popupWith(R.id.tv_know));
    }

    @Test
    public void switchingEnterpriseStoresTheNewLoginAndRestarts() {
        MainActivity main = login();
        // Kept to check that switching stores a new token.
        String oldToken = sp().getStringValue("token");
        TextView title = home(main).getView().findViewById(R.id.tv_title);
        assertEquals("示例人力", title.getText().toString());
        // the main account belongs to two enterprises (its own and 顺达劳务): the title gets the drop-down arrow
        waitFor(() -> title.getCompoundDrawables()[2] != null);
        assertTrue(click(title));
        // Waits for both rows of the enterprise list to be laid out.
        waitFor(() -> popupWith(R.id.recyclerView) != null
                && ((RecyclerView) popupWith(R.id.recyclerView)).findViewHolderForAdapterPosition(1) != null);
        RecyclerView list = (RecyclerView) popupWith(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row, the current enterprise, shows the check mark.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_chooseed).getVisibility());
        assertTrue(click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_contain)));
        // Picking the other enterprise restarts MainActivity with isLogin 1 and CLEAR_TOP and
        // finishes this one.
        Intent restart = nextStarted(main);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("1", restart.getStringExtra("isLogin"));
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        // The new enterprise id, is_main 0, a new token and its nine menus are all stored before
        // the restart.
        assertEquals("21", sp().getStringValue("enterpriseId"));
        assertEquals("0", sp().getStringValue("is_main"));
        assertNotEquals(oldToken, sp().getStringValue("token"));
        assertEquals(9, DataCacheUtils.<PowerBean>loadListCache(main, "menusList").size());
        // Building from the restart intent shows the other enterprise's name in the title.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TextView newTitle = home(again).getView().findViewById(R.id.tv_title);
        assertEquals("顺达劳务", newTitle.getText().toString());
    }

    @Test
    public void oneEnterpriseHasNoSwitcher() {
        // Removing the user's rows for enterprise 21 leaves one enterprise.
        server().store.table("userEnterprises").removeIf(l -> "21".equals(Store.s(l, "enterpriseId")));
        MainActivity main = login();
        HomeFragment home = home(main);
        TextView title = home.getView().findViewById(R.id.tv_title);
        // the list has come back when the notice (asked for last) is up
        waitFor(() -> popupWith(R.id.tv_know) != null);
        // No arrow, and tapping the title opens no list.
        assertNull(title.getCompoundDrawables()[2]);
        click(title);
        assertNull(popupWith(R.id.recyclerView));
    }

    @Test
    public void webPagesLoadTheStandInPagesAndRecover() throws Exception {
        // The page is fetched directly to check that the server serves it.
        assertTrue(get(Const.ADDFACTORY).contains("申请工厂"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("url", Const.NEWUSER).putExtra("title", "创建账户");
        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, open).setup().get();
        // The WebView is the first child of web_layout.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0);
        assertEquals("创建账户", page.getTitle().toString());
        assertEquals(Const.NEWUSER, shadowOf(web).getLastLoadedUrl());
        // a failed load shows the error view; the retry loads the page again
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(Const.NEWUSER) : method.getName().startsWith("is"));
        // The error is reported by calling the client directly.
        shadowOf(web).getWebViewClient().onReceivedError(web, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "offline";
            }
        });
        // A failed load replaces the page with about:blank and shows the error view.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_error).getVisibility());
        // The retry button loads the URL again and hides the error view.
        click(page, R.id.bt);
        assertEquals(Const.NEWUSER, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.rl_error).getVisibility());
        // the page's script reports an error through the bridge, which calls in on its own thread:
        // the view is left to the main thread (a device refuses a change from any other)
        MyWebViewActivity.JJInterface bridge = (MyWebViewActivity.JJInterface) shadowOf(web).getJavascriptInterface("JSCallJava");
        // The call runs on a new thread and is joined, so it has returned before the checks.
        Thread script = new Thread(() -> bridge.showError("isError"));
        script.start();
        script.join();
        // Right after the call the view has not changed; the change arrives once the main thread
        // runs it.
        assertEquals(View.GONE, page.findViewById(R.id.rl_error).getVisibility());
        waitFor(() -> page.findViewById(R.id.rl_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void hiPanPageHasFeedbackTelLinksAndHistory() {
        Bundle b = new Bundle();
        b.putString("url", VolleyUtil.REALURL + "/help.html");
        b.putString("title", "引导帮助");
        // HiPanWebViewActivity takes its URL and title in a bundle extra, not as plain extras.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HiPanWebViewActivity.class).putExtra("bundle", b);
        HiPanWebViewActivity page = Robolectric.buildActivity(HiPanWebViewActivity.class, open).setup().get();
        assertEquals("引导帮助", page.getTitle().toString());
        // The title bar's second child is the feedback text, which opens AdviceActivity.
        View right = ((ViewGroup) page.addTitleBar.getActionbarLayout()).getChildAt(1);
        assertEquals("意见反馈", ((TextView) right).getText().toString());
        assertTrue(click(right));
        assertEquals(AdviceActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel://4000000000");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
        // A plain tel: link gives the same data.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");
        assertEquals("tel:4000000000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());
        // a link opens in the page; back walks the history, then leaves
        String help = VolleyUtil.REALURL + "/help.html";
        String other = VolleyUtil.REALURL + "/newUser.html";
        // Entries are pushed by hand before and after the override so the history holds two pages.
        shadowOf(web).pushEntryToHistory(help);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
        shadowOf(web).pushEntryToHistory(other);
        assertEquals(other, web.getUrl());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press steps back to the help page and keeps the activity open.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(help, web.getUrl());
        assertFalse(page.isFinishing());
        // With no earlier page, back finishes the activity; both presses report the key as
        // handled.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(page.isFinishing());
    }
}
