/*
 * Runs the account flows end to end under Robolectric. The app's login, register, find-password,
 * company-info, start and main screens talk over HTTP to a local server whose store the tests read
 * and change directly. Each test drives screens through the inherited helpers (type, click,
 * waitFor, waitToast, nextStarted). It then checks both the server store and the session the app
 * wrote to shared preferences through SpUtil. Effects of server requests are awaited with waitFor
 * or waitToast, while on-device input checks are asserted right after the click.
 */
package com.daldevex.rmmv;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.netactivity.config.AppProfile;
import com.daldevex.rmmv.common.Const;
import com.daldevex.rmmv.common.DataCacheUtils;
import com.daldevex.rmmv.common.SpUtil;
import com.daldevex.rmmv.entity.bean.PowerBean;
import com.daldevex.rmmv.ui.interview.activity.MainActivity;
import com.daldevex.rmmv.ui.profile.activity.CompleteInfoActivity;
import com.daldevex.rmmv.ui.profile.activity.FindPasswordActivity;
import com.daldevex.rmmv.ui.profile.activity.LandInActivity;
import com.daldevex.rmmv.ui.profile.activity.LoginActivity;
import com.daldevex.rmmv.ui.profile.activity.RegisterActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import cn.finalteam.galleryfinal.PhotoPickActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, through the app's screens against the back-end stand-in. */
public class AccountJobsTest extends AppTestBase {
    /**
     * A number with no account in the seeded store. findPasswordSetsANewOne expects it to be
     * unregistered, and registerANewAccount registers it.
     */
    private static final String NEW_PHONE = "13900000009";

    /**
     * Opens the same preference file the app keeps its session in, so reads here see what the
     * screens wrote.
     */
    private static SpUtil prefs() {
        return new SpUtil(RuntimeEnvironment.getApplication(), Const.SP_NAME);
    }

    private static LoginActivity loginScreen() {
        // agreed() runs before the build. setup() then takes the screen through create, start and
        // resume.
        agreed();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the account into the login screen, taps login and returns the screen it opens. */
    private static Intent logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return nextStarted(login);
    }

    /** Taps a link of the login screen and opens the screen it starts. */
    private static <T extends Activity> T fromLogin(int link, Class<T> screen) {
        LoginActivity login = loginScreen();
        click(login, link);
        // The started intent is checked for the expected class and then reused to build the
        // screen, so the screen sees any extras the link put in it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static JsonObject user(String phone) {
        // Looks up the "users" row whose username is the phone.
        return server().store.find("users", "username", phone);
    }

    /** The SMS code the stand-in sent to the phone (its log), once it has. */
    private static String smsCode(String phone) {
        // The code exists only after the server has handled the request, so this waits for its
        // entry in the codes map.
        waitFor(() -> server().store.codes.containsKey(phone));
        return server().store.codes.get(phone);
    }

    @Test
    public void logInStoresTheSessionAndOpensMain() {
        // The device has a location fix: the login sends it along.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A GPS fix at longitude 113.25 and latitude 23.5, with the provider enabled, gives the
        // login a location to send.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(113.25);
        fix.setLatitude(23.5);
        fix.setTime(1);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(fix);
        LoginActivity login = loginScreen();
        // Ticks the remember option; the second login screen at the end of this test depends on
        // it.
        click(login, R.id.tv_rem);
        Intent main = logIn(login, PHONE, PASSWORD);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("isLogin"));
        // The login screen finishes itself once it has opened the main screen.
        assertTrue(login.isFinishing());

        SpUtil sp = prefs();
        String token = sp.getStringValue(Const.TOKEN);
        // The token in preferences and the one AppProfile holds must be the same, and the server
        // must map it to user 1.
        assertEquals(token, AppProfile.getInstance(login).getToken());
        assertEquals("1", server().store.userOfToken(token).get("id").getAsString());
        assertEquals("1", sp.getStringValue(Const.UID));
        // The location reaches the server as the strings "113.25" and "23.5", taken from the fix
        // above.
        assertEquals("113.25", Store.s(user(PHONE), "longitude"));
        assertEquals("23.5", Store.s(user(PHONE), "latitude"));
        assertEquals("示例人力资源有限公司", sp.getStringValue(Const.COMPANY_NAME));
        assertEquals("1", sp.getStringValue(Const.IS_MAIN));
        // The seeded enterprise has no paid or trial time left.
        assertEquals("0", sp.getStringValue(Const.LEVEL));
        assertEquals("0", sp.getStringValue(Const.DUEDAYS));
        ArrayList<PowerBean> menus = DataCacheUtils.loadListCache(login, Const.MENUSLIST);
        ArrayList<PowerBean> elements = DataCacheUtils.loadListCache(login, Const.ELEMENTSLIST);
        // The cached menu and element lists hold as many entries as the server's menus and
        // elements tables.
        assertEquals(server().store.table("menus").size(), menus.size());
        assertEquals(server().store.table("elements").size(), elements.size());

        // Remembered: the next login screen is filled in and ready.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh login screen reads the remembered phone and password, and its button starts
        // enabled.
        assertEquals(PHONE, ((TextView) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals(PASSWORD, ((TextView) again.findViewById(R.id.et_password)).getText().toString());
        assertTrue(again.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void loginChecksTheInputAndShowsTheServerMessage() {
        LoginActivity login = loginScreen();
        click(login, R.id.btn_login);
        // Empty fields give the local login_error text before any request.
        assertEquals(login.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        // A seven-digit user name is rejected on the device.
        type(login, R.id.et_username, "1380000");
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        assertEquals("请输入正确的用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, "12345");
        // With a five-character password the button is disabled, yet the test still expects the
        // too-short message when it is clicked.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        click(login, R.id.btn_login);
        assertEquals("密码过短", ShadowToast.getTextOfLatestToast());
        // A six-character password passes the local checks, so the request goes out and the
        // server's rejection text is shown.
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        waitToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        // A rejected login stores no token.
        assertEquals("", prefs().getStringValue(Const.TOKEN));
    }

    @Test
    public void unfinishedAccountCompletesItsCompanyInfo() throws Exception {
        // This seeded account has no company info yet, so login opens CompleteInfoActivity with id
        // "2" and stores no token.
        Intent next = logIn(loginScreen(), "13800000002", PASSWORD);
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        assertEquals("", prefs().getStringValue(Const.TOKEN));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.daldevex.rmmv.base.MyApplication.getInstance().initGalleryFinal();
        CompleteInfoActivity info = Robolectric.buildActivity(CompleteInfoActivity.class, next).setup().get();
        // The logo: picked in the system picker, compressed and uploaded.
        ImageView logo = info.findViewById(R.id.iv_logo);
        // Kept so the test can tell when the uploaded logo replaces the starting image.
        Drawable noLogo = logo.getDrawable();
        click(info, R.id.iv_logo);
        Intent pickIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), pickIntent.getComponent().getClassName());
        PhotoPickActivity pick = Robolectric.buildActivity(PhotoPickActivity.class, pickIntent).setup().get();
        // An 8×8 PNG written to the cache directory serves as the picked picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker screen starts the system content chooser itself. receiveResult answers that
        // chooser with the file's URI as if the user had chosen it.
        Intent picker = shadowOf(pick).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(pick).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Waits for the logo to change, then expects exactly one stored upload.
        waitFor(() -> logo.getDrawable() != noLogo);
        assertEquals(1, server().store.table("uploads").size());

        type(info, R.id.et_company, "新公司人力资源有限公司");
        type(info, R.id.et_short_name, "新公司");
        type(info, R.id.et_name, "李四");
        // A seven-digit phone is refused before saving.
        type(info, R.id.et_phone, "1390000");
        click(info, R.id.btn_save);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_phone, "13900000002");
        click(info, R.id.btn_save);

        Intent main = nextStarted(info);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The enterprise is found through the user's enterpriseId, so this checks the record the
        // account points to.
        JsonObject ent = server().store.find("enterprises", "id", Store.s(user("13800000002"), "enterpriseId"));
        assertEquals("新公司", Store.s(ent, "shortname"));
        // The stored logo is a URL under the server's /files/ path, and the app keeps the same URL
        // in preferences.
        assertTrue(Store.s(ent, "enterprisePic").startsWith(server().baseUrl() + "/files/"));
        assertEquals(Store.s(ent, "enterprisePic"), prefs().getStringValue(Const.COMPANY_URL));
        assertEquals("新公司人力资源有限公司", prefs().getStringValue(Const.COMPANY_NAME));
        assertEquals("0", prefs().getStringValue(Const.DUEDAYS));
        // Saving the company info leaves a token in preferences that the server accepts.
        assertNotNull(server().store.userOfToken(prefs().getStringValue(Const.TOKEN)));
    }

    @Test
    public void startWithAStoredTokenLogsInSilently() {
        // A first login leaves a token in preferences for LandInActivity to start from.
        logIn(loginScreen(), PHONE, PASSWORD);
        String oldToken = prefs().getStringValue(Const.TOKEN);

        LandInActivity landIn = Robolectric.buildActivity(LandInActivity.class).setup().get();
        // The silent login replaces the stored token, so a change of value shows it has finished
        // before the started screen is checked.
        waitFor(() -> !oldToken.equals(prefs().getStringValue(Const.TOKEN)));
        Intent next = nextStarted(landIn);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String token = prefs().getStringValue(Const.TOKEN);
        assertNotNull(server().store.userOfToken(token));
        assertEquals(null, shadowOf(landIn).getNextStartedActivity());

        // Credentials the server no longer accepts end the session.
        user(PHONE).addProperty("password", "changed");
        ActivityController<LandInActivity> stale = Robolectric.buildActivity(LandInActivity.class).setup();
        // The refused silent login shows a toast, opens the login screen and clears the stored
        // token.
        waitToast("登录信息失效，请重新登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(stale.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs().getStringValue(Const.TOKEN));
        stale.destroy();
    }

    @Test
    public void loginOnAnotherDeviceForcesLogout() throws Exception {
        Intent main = logIn(loginScreen(), PHONE, PASSWORD);
        // The same account logs in elsewhere: this device's token is no longer valid.
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/api/auth/jwt/token").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("username=" + PHONE + "&password=" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());

        // The main screen's first request (its version check, in onCreate) already carries the old token.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).create().get();
        // The server's rejection arrives as an alert. Its positive button leads back to login and
        // clears both the preference and AppProfile copies of the token.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前账号在其他设备登录，请重新登录！", shadowOf(dialog).getMessage().toString());
        assertTrue(click(dialog.getButton(AlertDialog.BUTTON_POSITIVE)));
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals("", prefs().getStringValue(Const.TOKEN));
        assertEquals("", AppProfile.getInstance(home).getToken());
    }

    @Test
    public void systemUpdateShowsTheServerNotice() {
        // With maintenance text set, the server answers the login with that notice, and the app
        // shows it in a popup instead of a toast.
        server().store.maintenance = "系统升级中，请稍后再试";
        LoginActivity login = loginScreen();
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("系统升级中，请稍后再试", ((TextView) notice.getContentView().findViewById(R.id.tv_msg)).getText().toString());
        // The know button closes the popup and leaves the login screen open.
        assertTrue(click(notice.getContentView().findViewById(R.id.tv_know)));
        assertFalse(notice.isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerANewAccount() {
        RegisterActivity register = fromLogin(R.id.tv_register, RegisterActivity.class);

        type(register, R.id.et_phone, "1390000");
        click(register, R.id.tv_getCode);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone, NEW_PHONE);
        click(register, R.id.tv_getCode);
        String code = smsCode(NEW_PHONE);
        waitToast("验证码发送成功");
        // While the countdown runs, the get-code view is not clickable.
        assertFalse(register.findViewById(R.id.tv_getCode).isClickable());

        // A code sure to be wrong: if the sent code is "0000" the test types "1111", otherwise
        // "0000", so the two never match.
        String wrong = code.equals("0000") ? "1111" : "0000";
        type(register, R.id.et_code, wrong);
        type(register, R.id.et_password, "abc123");
        // A mismatched repeat is caught on the device, before any request.
        type(register, R.id.et_password_repeat, "abc124");
        click(register, R.id.btn_change);
        assertEquals("两次密码不一致哦！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_password_repeat, "abc123");
        click(register, R.id.btn_change);
        // With matching passwords the request goes out, and the server rejects the wrong code.
        waitToast("验证码错误");

        type(register, R.id.et_code, code);
        click(register, R.id.btn_change);
        waitToast("注册成功，请登录");
        assertTrue(register.isFinishing());
        // The store keeps the password from the form.
        assertEquals("abc123", Store.s(user(NEW_PHONE), "password"));
        // A new account logs in to complete its company info first.
        Intent next = logIn(loginScreen(), NEW_PHONE, "abc123");
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void findPasswordSetsANewOne() {
        FindPasswordActivity find = fromLogin(R.id.tv_forget, FindPasswordActivity.class);

        type(find, R.id.et_phone, NEW_PHONE);
        click(find, R.id.tv_getCode);
        // The find-password screen asks the server for a code, and the server refuses a number
        // without an account.
        waitToast("该手机号未注册");
        type(find, R.id.et_phone, PHONE);
        click(find, R.id.tv_getCode);
        String code = smsCode(PHONE);
        waitToast("验证码发送成功");
        TextView getCode = find.findViewById(R.id.tv_getCode);
        // The countdown may already have ticked once, so both 60s and 59s are accepted.
        assertTrue(getCode.getText().toString().matches("(60|59)s"));
        assertFalse(getCode.isClickable());
        // Idling the main looper past 60 seconds ends the countdown and restores the label and
        // clickability.
        shadowOf(find.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        type(find, R.id.et_code, code);
        type(find, R.id.et_password, "654321");
        type(find, R.id.et_password_repeat, "654321");
        click(find, R.id.btn_change);
        // Success is reported in a dialog, and confirming it opens the login screen.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("找回密码成功，请重新登录！", shadowOf(dialog).getMessage().toString());
        assertTrue(click(dialog.getButton(AlertDialog.BUTTON_POSITIVE)));
        assertEquals(LoginActivity.class.getName(), nextStarted(find).getComponent().getClassName());
        // The new password now logs in and opens the main screen.
        Intent main = logIn(loginScreen(), PHONE, "654321");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
