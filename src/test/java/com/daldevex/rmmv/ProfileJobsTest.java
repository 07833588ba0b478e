/*
 * Drives the profile tab and the account screens under Robolectric, starting from a logged-in main
 * screen and checking both what each screen shows and what server().store holds afterwards.
 * Helpers find the profile fragment, drain Robolectric's queue of started activities, build the
 * next started activity from its own intent, confirm alert dialogs and dispatch touch events.
 * Tests chain them in a fixed order: tap, take the started intent, build that screen, act on it.
 * Tests edit store tables such as users, enterprises, messages and orders to set up cases, and
 * read them to check results. The payment answer is a static switch, put back to unpaid after each
 * test.
 */
package com.daldevex.rmmv;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.Payments;
import com.android.netactivity.app.BaseEventBean;
import com.android.netactivity.app.FragmentEventBean;
import com.android.netactivity.net.VolleyUtil;
import com.daldevex.rmmv.base.MyApplication;
import com.daldevex.rmmv.common.Const;
import com.daldevex.rmmv.common.SpUtil;
import com.daldevex.rmmv.ui.customview.UpdateCustomDialog;
import com.daldevex.rmmv.ui.home.activity.CompanyManagerActivity;
import com.daldevex.rmmv.ui.home.activity.FromManagerActivity;
import com.daldevex.rmmv.ui.interview.activity.MainActivity;
import com.daldevex.rmmv.ui.interview.fragment.PeopleFragment;
import com.daldevex.rmmv.ui.people.activity.AboutUsActivity;
import com.daldevex.rmmv.ui.people.activity.AdviceActivity;
import com.daldevex.rmmv.ui.people.activity.ChangeCompanyActivity;
import com.daldevex.rmmv.ui.people.activity.ChangeMobileActivity;
import com.daldevex.rmmv.ui.people.activity.ChangeNameActivity;
import com.daldevex.rmmv.ui.people.activity.ChangePasswordActivity;
import com.daldevex.rmmv.ui.people.activity.HistoryUploadActivity;
import com.daldevex.rmmv.ui.people.activity.MsgCenterActivity;
import com.daldevex.rmmv.ui.people.activity.PersonalInfoActivity;
import com.daldevex.rmmv.ui.people.activity.SettingActivity;
import com.daldevex.rmmv.ui.people.activity.VipPayActivity;
import com.daldevex.rmmv.ui.people.activity.WebViewActivity;
import com.daldevex.rmmv.ui.profile.activity.LoginActivity;
import com.daldevex.rmmv.ui.webview.HiPanWebViewActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.List;

import cn.finalteam.galleryfinal.PhotoPickActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab and the account screens, through the app's screens against the back-end stand-in. */
public class ProfileJobsTest extends AppTestBase {
    /**
     * Target number for the phone-change flows; the store's sent-code map is keyed by it, and the
     * username must equal it after a successful change.
     */
    private static final String NEW_PHONE = "13900000009";

    /**
     * Runs after each test because the payment answer is static, so a test that switched it to
     * paid would otherwise leak that answer into the next one.
     */
    @After
    public void unpaid() {
        Payments.answerPaid(false);
    }

    /**
     * Builds a new SpUtil on each call over the app's preference file named by Const.SP_NAME.
     */
    private static SpUtil prefs() {
        return new SpUtil(RuntimeEnvironment.getApplication(), Const.SP_NAME);
    }

    /**
     * Looks up the seeded user (id 1) in the users table on each call.
     */
    private static JsonObject user() {
        return server().store.find("users", "id", "1");
    }

    /**
     * Looks up the seeded enterprise (id 1) in the enterprises table on each call.
     */
    private static JsonObject enterprise() {
        return server().store.find("enterprises", "id", "1");
    }

    /** The profile tab of the main screen, its views laid out. */
    private static View profileTab(MainActivity main) {
        // The tab is selected first, then every attached fragment is scanned; if several are
        // PeopleFragment the last one wins, and if none is, tab stays null and getView below
        // throws.
        click(main.findViewById(R.id.people_tab_rb));
        PeopleFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PeopleFragment) {
                tab = (PeopleFragment) f;
            }
        }
        View view = tab.getView();
        RecyclerView menu = view.findViewById(R.id.rv_manage);
        // Waits until the menu list has bound its fifth row (position 4), so every menu row the
        // tests read or tap has a view holder.
        waitFor(() -> menu.findViewHolderForAdapterPosition(4) != null);
        // Intents started while the tab loaded are dropped, so later reads of started activities
        // see only what the test's own taps start.
        forgetStarted();
        return view;
    }

    /** Forgets the screens started so far (Robolectric keeps them as a stack), before waiting for a new one. */
    private static void forgetStarted() {
        // Each getNextStartedActivity call removes one intent from the queue and returns null once
        // it is empty, so the empty loop body drains the whole queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /**
     * Fails the test when the view does not take the click, unlike the plain click calls
     * elsewhere, whose result is ignored.
     */
    private static void tap(View root, int id) {
        assertTrue(click(root.findViewById(id)));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window through the decor view, so the id may sit anywhere in the
     * activity's layout.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @SuppressWarnings("unchecked")
    private static <A extends Activity> A open(Activity from, Class<A> cls) {
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return (A) Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Like open, but only checks the target class, for screens the test does not go on to use.
     */
    private static void assertOpens(Activity from, Class<?> cls) {
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /** Confirms the latest alert dialog with its positive button after checking its message. */
    private static void confirm(String message) {
        // Polls until the newest alert dialog is showing with exactly this message; String.valueOf
        // turns a null message into text, so equals never throws, and an older dialog with another
        // message does not end the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(click(dialog.getButton(AlertDialog.BUTTON_POSITIVE)));
    }

    /** A touch on the screen at window coordinates (x, y). */
    private static void touch(Activity activity, int action, float x, float y) {
        // Down time and event time are both now; dispatching at the decor view sends the event
        // through the normal view hierarchy, and the event is recycled back to MotionEvent's pool
        // afterwards.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Checks the account header and membership banner, the unread-message badge, and the screen
     * each menu row and header button starts.
     */
    @Test
    public void profileTabShowsTheAccountTheMembershipAndOpensEachScreen() {
        MainActivity main = login();
        View tab = profileTab(main);
        assertEquals("张经理", text(tab, R.id.tv_name));
        assertEquals(PHONE, text(tab, R.id.tv_tel));
        assertEquals("示例人力资源有限公司", text(tab, R.id.tv_company));
        // The seeded enterprise has no paid or trial time left.
        assertTrue(tab.findViewById(R.id.ll_tryout).isShown());
        assertFalse(tab.findViewById(R.id.ll_vip).isShown());
        assertEquals("试用期已结束", text(tab, R.id.tv_tip_top));
        assertEquals("请尽快开通招聘宝使用权限", text(tab, R.id.tv_tip_bot));

        // Two unread messages light the badge; once they are read, a refresh event turns it off.
        ImageView badge = tab.findViewById(R.id.iv_msg);
        // The badge is identified by the resource id its drawable was created from; the wait
        // covers the message count arriving from the server.
        waitFor(() -> shadowOf(badge.getDrawable()).getCreatedFromResId() == R.mipmap.my_news_on);
        // Marking every stored message read (readFlag 1) changes only the server; the tab learns
        // of it only through the event posted next.
        for (JsonObject m : server().store.table("messages")) {
            m.addProperty("readFlag", "1");
        }
        // Posted sticky so a subscriber registered after the post still receives it; it is removed
        // once the badge is off, so it cannot reach screens in later steps or tests.
        EventBus.getDefault().postSticky(new FragmentEventBean());
        waitFor(() -> shadowOf(badge.getDrawable()).getCreatedFromResId() == R.mipmap.my_news_off);
        EventBus.getDefault().removeStickyEvent(FragmentEventBean.class);

        RecyclerView menu = tab.findViewById(R.id.rv_manage);
        String[] names = {"上传历史", "我的去向", "我的来源", "我的工厂", "引导帮助"};
        Intent[] opened = new Intent[5];
        // Each of the five rows is checked by title, tapped, and its started intent stored at the
        // same index, so opened[i] belongs to names[i].
        for (int i = 0; i < 5; i++) {
            View row = menu.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], text(row, R.id.tv_title));
            tap(row, R.id.ll_all_item);
            opened[i] = nextStarted(main);
        }
        assertEquals(HistoryUploadActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(FromManagerActivity.class.getName(), opened[1].getComponent().getClassName());
        // Rows 1 and 2 open the same screen in two variants: tag false for one, tag true for the
        // other; each getBooleanExtra default is the opposite of the expected value, so a missing
        // extra fails the check.
        assertFalse(opened[1].getBooleanExtra("tag", true));
        assertEquals("我的去向", opened[1].getStringExtra("title"));
        assertEquals("100", opened[1].getStringExtra("action"));
        assertTrue(opened[2].getBooleanExtra("tag", false));
        assertEquals("我的来源", opened[2].getStringExtra("title"));
        assertEquals(CompanyManagerActivity.class.getName(), opened[3].getComponent().getClassName());
        assertEquals("100", opened[3].getStringExtra("action"));
        assertEquals(HiPanWebViewActivity.class.getName(), opened[4].getComponent().getClassName());
        // The help address is built from the test server's base URL and travels inside a Bundle
        // extra named bundle, not as a plain string extra.
        assertEquals(server().baseUrl() + "/help.html", opened[4].getBundleExtra("bundle").getString("url"));

        // Each remaining header entry is tapped, and only the class of the started screen is
        // checked.
        tap(tab, R.id.iv_msg);
        assertOpens(main, MsgCenterActivity.class);
        tap(tab, R.id.rl_info);
        assertOpens(main, PersonalInfoActivity.class);
        tap(tab, R.id.ll_tryout);
        assertOpens(main, VipPayActivity.class);
        tap(tab, R.id.ll_set);
        assertOpens(main, SettingActivity.class);
    }

    /**
     * Walks the membership banner through five preference states on one tab view and checks which
     * banner shows and its text.
     */
    @Test
    public void membershipBannerFollowsLevelAndDaysLeft() {
        View tab = profileTab(login());
        // level, duedays, dueTime -> banner shown (tryout / vip / none) and its text
        String[][] cases = {
                {"0", "5", "2030-01-01", "tryout", "您好，试用还有5天结束"},
                {"0", "0", "2020-01-01", "tryout", "试用期已结束"},
                {"1", "30", "2030-01-01", "vip", "会员到期时间为2030-01-01"},
                {"1", "0", "2020-01-01", "tryout", "会员已到期"},
                {"1", "", "", "none", ""},
        };
        // Each case overwrites all three preference values and posts a Refresh event; for example
        // level 0 with 5 days left must show the tryout banner with the five-day text, while level
        // 1 with empty days shows neither banner.
        for (String[] c : cases) {
            prefs().setValue(Const.LEVEL, c[0]);
            prefs().setValue(Const.DUEDAYS, c[1]);
            prefs().setValue(Const.DUETIME, c[2]);
            EventBus.getDefault().post(new PeopleFragment.Refresh());
            // The condition is already true, so this wait only gives the posted event its turn
            // before the banners are read.
            waitFor(() -> true);
            // The state becomes one word; tryout is tested first, so it wins if both banners were
            // shown, and the none case checks no text.
            assertEquals(c[3], tab.findViewById(R.id.ll_tryout).isShown() ? "tryout"
                    : tab.findViewById(R.id.ll_vip).isShown() ? "vip" : "none");
            if (c[3].equals("tryout")) {
                assertEquals(c[4], text(tab, R.id.tv_tip_top));
            } else if (c[3].equals("vip")) {
                assertEquals(c[4], text(tab, R.id.tv_time_vip));
            }
        }
    }

    /** Answers the photo picker the app opened with a small picture. */
    private static void pickPicture(String name) throws Exception {
        // The picker must be the next started activity, so callers run this right after the tap
        // that opens it; an 8x8 PNG is written to the cache directory as the picked file.
        Intent pickIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), pickIntent.getComponent().getClassName());
        PhotoPickActivity pick = Robolectric.buildActivity(PhotoPickActivity.class, pickIntent).setup().get();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's own forwarded request is answered with RESULT_OK and the file URI as data,
        // so its result handling sees a real file.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * Changes the head picture, name, company details and phone from the personal info screen and
     * checks each change in the store.
     */
    @Test
    public void personalInfoChangesHeadPictureNameCompanyAndPhone() throws Exception {
        MainActivity main = login();
        tap(profileTab(main), R.id.rl_info);
        PersonalInfoActivity info = open(main, PersonalInfoActivity.class);
        assertEquals("张经理", text(info, R.id.tv_name));
        assertEquals(PHONE, text(info, R.id.tv_phone));
        assertTrue(info.findViewById(R.id.iv_company_right).isShown());

        // Head picture: picked in the system picker, compressed, uploaded, then saved with updatePersonal.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The gallery library is set up on the application instance before the head row is tapped,
        // since that tap starts the picker read by pickPicture.
        MyApplication.getInstance().initGalleryFinal();
        click(info, R.id.rl_head);
        pickPicture("head.png");
        // head_url stays empty until the upload and save finish, so its turning non-empty marks
        // completion; it must then equal the user's stored photo, under the server's /files/ path.
        waitFor(() -> !prefs().getStringValue("head_url").isEmpty());
        assertEquals(prefs().getStringValue("head_url"), Store.s(user(), "photo"));
        assertTrue(Store.s(user(), "photo").startsWith(server().baseUrl() + "/files/"));

        // Name (own-name mode).
        click(info, R.id.ll_name);
        // The name screen is started for a result, so its intent comes from the info screen's
        // for-result queue, not the application's queue.
        Intent nameIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class, nameIntent).setup().get();
        assertEquals("张经理", text(name, R.id.et_name));
        type(name, R.id.et_name, "李经理");
        click(name, R.id.btn_change);
        waitFor(name::isFinishing);
        // RESULT_OK is the name screen's success signal; the result is then handed back by hand,
        // and the info screen must show the new name from it.
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
        assertEquals("李经理", Store.s(user(), "name"));
        shadowOf(info).receiveResult(nameIntent, Activity.RESULT_OK, null);
        assertEquals("李经理", text(info, R.id.tv_name));

        // Company (main account only).
        click(info, R.id.ll_company);
        Intent companyIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        ChangeCompanyActivity company = Robolectric.buildActivity(ChangeCompanyActivity.class, companyIntent).setup().get();
        assertEquals("示例人力资源有限公司", text(company, R.id.et_company));
        click(company, R.id.rl_head);
        pickPicture("logo.png");
        // The logo upload alone sets company_url to the enterprise picture and leaves the screen
        // open; the text fields reach the store only through btn_save.
        waitFor(() -> !prefs().getStringValue("company_url").isEmpty());
        assertEquals(Store.s(enterprise(), "enterprisePic"), prefs().getStringValue("company_url"));
        assertFalse(company.isFinishing());
        type(company, R.id.et_company, "新星人力资源有限公司");
        type(company, R.id.et_short_name, "新星人力");
        type(company, R.id.et_name, "王五");
        type(company, R.id.et_phone, "13900000003");
        click(company, R.id.btn_save);
        waitFor(company::isFinishing);
        assertEquals("新星人力资源有限公司", Store.s(enterprise(), "companyName"));
        assertEquals("新星人力", Store.s(enterprise(), "shortname"));
        assertEquals("王五", Store.s(enterprise(), "managerName"));
        assertEquals("13900000003", Store.s(enterprise(), "managerMobile"));
        // As with the name, the result is delivered by hand, after which the info screen must show
        // the new company name.
        shadowOf(info).receiveResult(companyIntent, Activity.RESULT_OK, null);
        assertEquals("新星人力资源有限公司", text(info, R.id.tv_company));

        // Phone: a code to the new number, updateMobile, then the user signs in again.
        click(info, R.id.ll_phone);
        ChangeMobileActivity mobile = Robolectric.buildActivity(ChangeMobileActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        type(mobile, R.id.et_phone, NEW_PHONE);
        click(mobile, R.id.tv_getCode);
        // The server records each sent code under its phone number, so the key appearing marks the
        // request as done, and the code typed is the one the server stored.
        waitFor(() -> server().store.codes.containsKey(NEW_PHONE));
        type(mobile, R.id.et_code, server().store.codes.get(NEW_PHONE));
        // The button is enabled with the stored code in place, in contrast to the three-digit code
        // in the checks test.
        assertTrue(mobile.findViewById(R.id.btn_change).isEnabled());
        // Earlier started intents are dropped so assertOpens sees the login screen started by this
        // change.
        forgetStarted();
        click(mobile, R.id.btn_change);
        // A successful change makes the user sign in again: the login screen opens with a toast,
        // the username becomes the new number and the saved token is cleared.
        assertOpens(mobile, LoginActivity.class);
        assertEquals("请使用新手机号码重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_PHONE, Store.s(user(), "username"));
        assertEquals("", prefs().getStringValue(Const.TOKEN));
    }

    /**
     * Covers the settings screen: cache clearing, version check and update dialog, contact, about
     * and agreement, feedback, and logout.
     */
    @Test
    public void settingsClearCacheCheckVersionAndLinkToContactAboutFeedbackAndLogOut() throws Exception {
        MainActivity main = login();
        tap(profileTab(main), R.id.ll_set);
        SettingActivity settings = open(main, SettingActivity.class);
        assertEquals("1.0.0", text(settings, R.id.tv_current_version));

        // A 4096-byte file in the cache directory must be gone after the clear row is tapped.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.bin");
        try (OutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        click(settings, R.id.rl_clear);
        assertFalse(cached.exists());

        // The installed version is the newest one; a newer one on the server shows the badge and the update dialog.
        // A tap before the version has arrived does nothing, so the row is tapped until it answers.
        View versionRow = settings.findViewById(R.id.rl_version);
        waitFor(() -> click(versionRow)
                && "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // A copy of the first version row with versionCode 2 and name 1.1.0 is added, so the
        // server offers a newer version; deepCopy leaves the original row unchanged.
        JsonObject newer = server().store.table("versions").get(0).deepCopy();
        newer.addProperty("versionCode", 2);
        newer.addProperty("versionName", "1.1.0");
        server().store.table("versions").add(newer);
        // A fresh settings screen is built so the version is fetched again; its badge must show
        // and the server version text must read 1.1.0.
        settings = Robolectric.buildActivity(SettingActivity.class, new Intent(main, SettingActivity.class)).setup().get();
        TextView badge = settings.findViewById(R.id.tv_new);
        waitFor(badge::isShown);
        assertEquals("1.1.0", text(settings, R.id.tv_service_version));
        click(settings, R.id.rl_version);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateCustomDialog);
        ShadowDialog.getLatestDialog().dismiss();

        click(settings, R.id.rl_contact_us);
        Intent dial = nextStarted(settings);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is a tel: URI made from the app's phone string resource.
        assertEquals("tel:" + settings.getString(R.string.phone), dial.getDataString());

        click(settings, R.id.rl_about_us);
        AboutUsActivity about = open(settings, AboutUsActivity.class);
        assertEquals("1.0.0", text(about, R.id.tv_version));
        click(about, R.id.tv_agreement);
        Intent agreement = nextStarted(about);
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(Const.REGITER_AGREEMENT, agreement.getStringExtra("url"));

        // Help and feedback: the help page, whose right button opens the feedback form.
        click(settings, R.id.rl_advise);
        HiPanWebViewActivity help = open(settings, HiPanWebViewActivity.class);
        click(help, R.id.title_right);
        AdviceActivity advice = open(help, AdviceActivity.class);
        type(advice, R.id.et_advise, "希望增加导出表格的功能");
        click(advice, R.id.btn_save);
        waitFor(advice::isFinishing);
        // Saving with text closes the form with a thank-you toast and stores exactly one feedback
        // row tied to user id 1 with the typed text.
        assertEquals("您的反馈已记录,感谢您的支持!", ShadowToast.getTextOfLatestToast());
        List<JsonObject> feedback = server().store.table("feedback");
        assertEquals(1, feedback.size());
        assertEquals("希望增加导出表格的功能", Store.s(feedback.get(0), "content"));
        assertEquals("1", Store.s(feedback.get(0), "userId"));

        // The token is read before logging out so the test can then check that the server dropped
        // that session.
        String token = prefs().getStringValue(Const.TOKEN);
        forgetStarted();
        click(settings, R.id.btn_exit);
        // Logout asks first; the login screen is checked only after the confirm button is pressed.
        confirm("确认退出登录？");
        assertOpens(settings, LoginActivity.class);
        assertFalse(server().store.sessions.containsKey(token));
    }

    /**
     * Changes the password, signs in again with it, then cancels the account.
     */
    @Test
    public void passwordChangeSignsOutAndCancellationRemovesTheAccount() {
        MainActivity main = login();
        tap(profileTab(main), R.id.ll_set);
        SettingActivity settings = open(main, SettingActivity.class);
        click(settings, R.id.rl_password);
        ChangePasswordActivity password = open(settings, ChangePasswordActivity.class);
        type(password, R.id.et_password_old, PASSWORD);
        type(password, R.id.et_password_new, "654321");
        type(password, R.id.et_password_sure, "654321");
        click(password, R.id.btn_save);
        // The success dialog is confirmed, after which the login screen must have been started and
        // the store must hold the new password.
        confirm("密码修改成功，请重新登录！");
        assertOpens(password, LoginActivity.class);
        assertEquals("654321", Store.s(user(), "password"));

        // Signing in with the new password proves the change took effect before the account is
        // cancelled from settings.
        main = login(PHONE, "654321");
        tap(profileTab(main), R.id.ll_set);
        settings = open(main, SettingActivity.class);
        forgetStarted();
        click(settings, R.id.rl_logout);
        confirm("确认注销账号？");
        assertOpens(settings, LoginActivity.class);
        // Cancelling removes the user row, so a lookup by the old username returns null.
        assertNull(server().store.find("users", "username", PHONE));
    }

    /**
     * Feeds invalid input to the phone, password and feedback forms and checks the toasts and that
     * the store is untouched.
     */
    @Test
    public void checksRefuseShortPhoneOrCodeDifferentPasswordsAndEmptyFeedback() {
        login();
        // These screens are built directly rather than through a tap, so no started-intent checks
        // are needed.
        ChangeMobileActivity mobile = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
        // A seven-digit number is refused with a toast when a code is requested.
        type(mobile, R.id.et_phone, "1390000");
        click(mobile, R.id.tv_getCode);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(mobile, R.id.et_phone, NEW_PHONE);
        // A three-digit code keeps the button disabled, and clicking it still only shows the
        // code-length toast.
        type(mobile, R.id.et_code, "123");
        Button save = mobile.findViewById(R.id.btn_change);
        assertFalse(save.isEnabled());
        click(mobile, R.id.btn_change);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // A code of the right length that the server did not send is refused there.
        type(mobile, R.id.et_code, "0000");
        click(mobile, R.id.btn_change);
        waitToast("验证码错误");
        // After the refused code the username is still the original number.
        assertEquals(PHONE, Store.s(user(), "username"));

        ChangePasswordActivity password = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(password, R.id.et_password_old, PASSWORD);
        type(password, R.id.et_password_new, "654321");
        // First pass: old password valid, new 654321 against confirmation 654322, so the mismatch
        // toast shows.
        type(password, R.id.et_password_sure, "654322");
        click(password, R.id.btn_save);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // Second pass: the five-character old password is reported even though the mismatch
        // remains, so the old-password length check runs before the mismatch check.
        type(password, R.id.et_password_old, "12345");
        click(password, R.id.btn_save);
        assertEquals("原密码不能少于6位", ShadowToast.getTextOfLatestToast());
        assertEquals(PASSWORD, Store.s(user(), "password"));

        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        // An empty feedback form is refused with a toast, stays open and stores nothing.
        click(advice, R.id.btn_save);
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());
        assertTrue(server().store.table("feedback").isEmpty());
    }

    /**
     * Checks the message list, swipe-to-delete, and edit mode with mark-read and delete-all.
     */
    @Test
    public void messageCentreListsSwipesAwayMarksReadAndDeletes() {
        MainActivity main = login();
        tap(profileTab(main), R.id.iv_msg);
        MsgCenterActivity centre = open(main, MsgCenterActivity.class);
        RecyclerView list = centre.findViewById(R.id.item_remove_recycleview);
        // Ready once the user's three messages are loaded and the third row is bound.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);
        String[] titles = {"会员即将到期", "入职提醒", "系统升级通知"};
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], text(row, R.id.title_txt));
            // Only the first two rows show the unread dot (i < 2), matching the two unread
            // messages behind the badge.
            assertEquals(i < 2, row.findViewById(R.id.red_point).getVisibility() == View.VISIBLE);
        }
        assertEquals("您的招聘宝使用权限即将到期，请及时续费。", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.message_content));

        // Swipe the first row to the left and tap the delete button it shows.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The touch starts 10 pixels inside the row's right edge at mid-height and moves left by
        // 60 and then 200 pixels; for a row at x 0 and width 480 it goes from 470 to 270.
        int[] at = new int[2];
        first.getLocationInWindow(at);
        float y = at[1] + first.getHeight() / 2f;
        float right = at[0] + first.getWidth() - 10;
        touch(centre, MotionEvent.ACTION_DOWN, right, y);
        touch(centre, MotionEvent.ACTION_MOVE, right - 60, y);
        touch(centre, MotionEvent.ACTION_MOVE, right - 200, y);
        touch(centre, MotionEvent.ACTION_UP, right - 200, y);
        View delete = first.findViewById(R.id.item_delete);
        int[] d = new int[2];
        delete.getLocationInWindow(d);
        // The revealed delete button must lie within the row's original right edge.
        assertTrue(d[0] + delete.getWidth() <= at[0] + first.getWidth());
        // A tap 10 pixels inside the button's left edge at the same height deletes the row, and
        // message 101 must then be gone from the store.
        touch(centre, MotionEvent.ACTION_DOWN, d[0] + 10, y);
        touch(centre, MotionEvent.ACTION_UP, d[0] + 10, y);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertNull(server().store.find("messages", "id", "101"));

        // Edit mode: nothing chosen, then all chosen and marked read.
        TextView edit = centre.findViewById(R.id.title_right);
        TextView selectAll = centre.findViewById(R.id.title_left);
        assertEquals("编辑", edit.getText().toString());
        assertTrue(click(edit));
        assertTrue(centre.findViewById(R.id.ll_bottom).isShown());
        assertEquals("取消", edit.getText().toString());
        // Mark-read with nothing chosen only shows a toast; choosing all flips the left title to
        // its select-none label.
        click(centre, R.id.fl_read);
        assertEquals("还没有选择消息哦", ShadowToast.getTextOfLatestToast());
        assertEquals("全选", selectAll.getText().toString());
        assertTrue(click(selectAll));
        assertEquals("全不选", selectAll.getText().toString());
        click(centre, R.id.fl_read);
        waitFor(() -> !centre.findViewById(R.id.ll_bottom).isShown());
        // Message 104 keeps readFlag 0 while every message whose userId is 1 becomes read, so
        // marking read touches only the user's own rows.
        assertEquals("0", Store.s(server().store.find("messages", "id", "104"), "readFlag"));
        for (JsonObject m : server().store.where("messages", m -> Store.s(m, "userId").equals("1"))) {
            assertEquals("1", Store.s(m, "readFlag"));
        }
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.red_point).getVisibility());

        // Edit mode again: everything chosen and deleted leaves the empty view.
        assertTrue(click(edit));
        assertTrue(click(selectAll));
        click(centre, R.id.fl_del);
        // Deleting every chosen message brings up the empty view and hides the edit button; the
        // single store row left is the one not belonging to user 1.
        waitFor(() -> centre.findViewById(R.id.ll_nodata).isShown());
        assertFalse(edit.isShown());
        assertTrue(server().store.where("messages", m -> Store.s(m, "userId").equals("1")).isEmpty());
        assertEquals(1, server().store.table("messages").size());
    }

    /** The user belongs to the seeded enterprise and, when two, to a second one. */
    private static void enterprises(boolean two) {
        // Replaces the user's links rather than adding to them, so repeat calls give the same
        // links; enterprise 1 is the main one (isMain 1) and 9 is secondary.
        Store store = server().store;
        store.table("userEnterprises").removeIf(l -> Store.s(l, "userId").equals("1"));
        for (String id : two ? new String[]{"1", "9"} : new String[]{"1"}) {
            JsonObject link = new JsonObject();
            link.addProperty("userId", "1");
            link.addProperty("enterpriseId", id);
            link.addProperty("isMain", id.equals("1") ? "1" : "0");
            store.table("userEnterprises").add(link);
        }
        // Enterprise 9 is cloned from enterprise 1 with only a new id and name, and only when
        // absent, so repeat calls do not add it twice.
        if (two && store.find("enterprises", "id", "9") == null) {
            JsonObject other = enterprise().deepCopy();
            other.addProperty("id", "9");
            other.addProperty("companyName", "第二人力有限公司");
            store.table("enterprises").add(other);
        }
    }

    /** The chosen plan's price (the grid's rows have a tv_price of their own). */
    private static String price(VipPayActivity vip) {
        // Searching from the parent of tv_long reaches the summary's price rather than the first
        // tv_price the window would return.
        return text((View) vip.findViewById(R.id.tv_long).getParent(), R.id.tv_price);
    }

    private static VipPayActivity vipScreen(MainActivity main) {
        tap(profileTab(main), R.id.ll_tryout);
        VipPayActivity vip = open(main, VipPayActivity.class);
        RecyclerView prices = vip.findViewById(R.id.recyclerView);
        // Ready when all three plans are bound and the company list holds at least one entry.
        waitFor(() -> prices.getAdapter().getItemCount() == 3 && prices.findViewHolderForAdapterPosition(2) != null
                && ((RecyclerView) vip.findViewById(R.id.rv_company)).getAdapter().getItemCount() > 0);
        return vip;
    }

    /**
     * With two companies and the payment answer unpaid, buys the third plan for the second company
     * and checks that nothing is marked paid.
     */
    @Test
    public void buyingVipOrdersAndShowsTheUnpaidOutcome() throws Exception {
        enterprises(true);
        MainActivity main = login();
        VipPayActivity vip = vipScreen(main);
        // The first plan is preselected, and with two companies the button shows its next-step
        // label; choosing the third plan changes the price to 899 for 12 months.
        assertEquals("¥99", price(vip));
        assertEquals("1个月", text(vip, R.id.tv_long));
        assertEquals("下一步", text(vip, R.id.tv_buy));
        RecyclerView prices = vip.findViewById(R.id.recyclerView);
        assertTrue(click(prices.findViewHolderForAdapterPosition(2).itemView));
        assertEquals("¥899", price(vip));
        assertEquals("12个月", text(vip, R.id.tv_long));

        // WeChat is refused on the device: no order is made.
        click(vip, R.id.ll_wechat);
        click(vip, R.id.tv_buy);
        assertEquals("微信暂不支持", ShadowToast.getTextOfLatestToast());
        assertTrue(server().store.table("orders").isEmpty());

        // Alipay, two companies: the chooser first, the user's current company preselected.
        click(vip, R.id.ll_alipay);
        click(vip, R.id.tv_buy);
        // With two companies a tap on buy opens the company chooser instead of ordering.
        assertTrue(vip.findViewById(R.id.ll_choose_company).isShown());
        RecyclerView companies = vip.findViewById(R.id.rv_company);
        waitFor(() -> companies.findViewHolderForAdapterPosition(1) != null);
        assertEquals("第二人力有限公司", text(companies.findViewHolderForAdapterPosition(1).itemView, R.id.tv_company));
        assertTrue(click(companies.findViewHolderForAdapterPosition(1).itemView));
        click(vip, R.id.tv_buy2);
        // The order records the expected plan id, enterprise 9 picked in the list, and amount 899,
        // so the chosen company is billed rather than the current one.
        waitFor(() -> !server().store.table("orders").isEmpty());
        JsonObject order = server().store.table("orders").get(0);
        assertEquals("13", Store.s(order, "priceId"));
        assertEquals("9", Store.s(order, "enterpriseId"));
        assertEquals("899", Store.s(order, "amount"));

        // The payment service answers unpaid: the order stays open, the finish panel never shows.
        Thread.sleep(300);
        waitFor(() -> true);
        assertFalse(vip.findViewById(R.id.ll_finish).isShown());
        // Order status 0 and enterprise 9 at level 0 show that neither the order nor the
        // membership changed.
        assertEquals("0", Store.s(order, "status"));
        assertEquals("0", Store.s(server().store.find("enterprises", "id", "9"), "level"));
    }

    /**
     * With one company and the payment answer paid, buys a plan and then checks that a payment
     * push turns the profile tab to VIP.
     */
    @Test
    public void paidOrderAndItsPushTurnTheAccountIntoVip() {
        enterprises(false);
        Payments.answerPaid(true);
        MainActivity main = login();
        VipPayActivity vip = vipScreen(main);
        // With a single company there is no chooser: the button shows its buy-now label and one
        // tap orders and pays.
        assertEquals("立即购买", text(vip, R.id.tv_buy));
        click(vip, R.id.tv_buy);
        waitFor(() -> vip.findViewById(R.id.ll_finish).isShown());
        assertFalse(vip.findViewById(R.id.ll_pay).isShown());
        JsonObject order = server().store.table("orders").get(0);
        assertEquals("1", Store.s(order, "status"));
        // The expected due date is one calendar month from today; for a purchase on 31 January,
        // plusMonths gives the last day of February.
        String due = LocalDate.now().plusMonths(1).toString();
        assertEquals("1", Store.s(enterprise(), "level"));
        assertEquals(due, Store.s(enterprise(), "dueTime"));

        // The server's push about the payment: the VIP state is fetched and the profile tab shows it.
        View tab = profileTab(main);
        // The tab still shows the tryout banner, since it has not yet been told of the payment.
        assertTrue(tab.findViewById(R.id.ll_tryout).isShown());
        // A notification-received broadcast in the app's category whose extra JSON carries
        // paySuccess 1; the tab must then switch to the VIP banner with the new due date.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory("com.daldevex.rmmv")
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.EXTRA", "{\"paySuccess\":\"1\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        waitFor(() -> tab.findViewById(R.id.ll_vip).isShown());
        assertFalse(tab.findViewById(R.id.ll_tryout).isShown());
        assertEquals("会员到期时间为" + due, text(tab, R.id.tv_time_vip));
        assertEquals("1", prefs().getStringValue(Const.LEVEL));
        // Days left are only required to be non-zero, since their count depends on today's date.
        assertNotEquals("0", prefs().getStringValue(Const.DUEDAYS));
    }

    /** Counts the plain events a push posts. */
    public static class Events {
        int count;

        @Subscribe
        public void onEvent(BaseEventBean bean) {
            count++;
        }
    }

    /**
     * Sends push broadcasts and checks that a notice posts one event, a custom message posts none
     * and starts nothing, and a logout push opens login.
     */
    @Test
    public void pushReceiverPostsEventsAndLogsOutOnAnotherDevice() {
        profileTab(login());
        Events events = new Events();
        // Unregistered in the finally block so a failed assertion cannot leave the counter
        // subscribed for later tests.
        EventBus.getDefault().register(events);
        try {
            Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory("com.daldevex.rmmv")
                    .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"notice\"}");
            RuntimeEnvironment.getApplication().sendBroadcast(push);
            // A notice push must post exactly one plain event.
            waitFor(() -> events.count == 1);
            // Pushes that are only logged.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                    .putExtra("cn.jpush.android.MESSAGE", "hello"));
            waitFor(() -> true);
            assertEquals(1, events.count);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            // The same intent is reused with its extra replaced by logout 1, which must start the
            // login screen with isOther 1, clear the token and post no further event.
            push.putExtra("cn.jpush.android.EXTRA", "{\"logout\":\"1\"}");
            RuntimeEnvironment.getApplication().sendBroadcast(push);
            waitFor(() -> true);
            Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals("1", login.getStringExtra("isOther"));
            assertEquals("", prefs().getStringValue(Const.TOKEN));
            assertEquals(1, events.count);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
