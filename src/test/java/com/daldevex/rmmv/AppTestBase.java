package com.daldevex.rmmv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.daldevex.rmmv.common.GlobalServiceManager;
import com.daldevex.rmmv.common.SpUtil;
import com.alipay.sdk.app.Payments;
import com.daldevex.rmmv.ui.interview.activity.MainActivity;
import com.daldevex.rmmv.ui.people.activity.VipPayActivity;
import com.daldevex.rmmv.ui.profile.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the back-end stand-in once, points the app at it and resets its data before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The seeded main account (stubs/server/data/users.json). */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";
    private static StubServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = new StubServer(new File("stubs/server/data"), new File("stubs/server/pages")).start(0);
            System.setProperty("rmmv.server", server.baseUrl());
        }
        server.store.reset();
        // each test is a new start of the app: no sticky event of the last one is left
        EventBus.getDefault().removeAllStickyEvents();
    }

    public static StubServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds (answers of the server arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the text to be the latest toast. */
    public static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view as the user would: it fails on a view that isn't shown. Returns whether the tap was taken. */
    public static boolean click(View v) {
        assertTrue("not shown", v.isShown());
        return v.performClick();
    }

    public static void click(Activity activity, int id) {
        assertTrue(click(activity.findViewById(id)));
    }

    /** Waits for the activity to start another screen and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Marks the privacy terms agreed and the guide seen, as after a first start. */
    public static void agreed() {
        new SpUtil(RuntimeEnvironment.getApplication(), "sp_work").setValue("is_agree", true);
        GlobalServiceManager g = GlobalServiceManager.getInstance(RuntimeEnvironment.getApplication());
        g.setGuideVersion(g.getVersionCode());
    }

    /** Logs in through the login screen as the given account and opens the main screen it starts. */
    public static MainActivity login(String phone, String password) {
        return Robolectric.buildActivity(MainActivity.class, signIn(phone, password).get().getIntent()).setup().get();
    }

    /** Logs in through the login screen; returns it with the main screen's intent as its own. */
    private static ActivityController<LoginActivity> signIn(String phone, String password) {
        agreed();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        Intent main = nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        login.setIntent(main);
        return controller;
    }

    public static MainActivity login() {
        return login(PHONE, PASSWORD);
    }

    /**
     * Buys VIP time for the main account's enterprise through the app's pay screen, with the billing
     * stand-in set to answer paid (a switch only the tests have); the next login then carries it.
     */
    public static void buyVip() {
        Payments.answerPaid(true);
        try {
            signIn(PHONE, PASSWORD).pause().stop().destroy();
            ActivityController<VipPayActivity> controller = Robolectric.buildActivity(VipPayActivity.class).setup();
            VipPayActivity vip = controller.get();
            RecyclerView prices = vip.findViewById(R.id.recyclerView);
            RecyclerView companies = vip.findViewById(R.id.rv_company);
            waitFor(() -> prices.getAdapter().getItemCount() > 0 && companies.getAdapter().getItemCount() > 0);
            click(vip, R.id.tv_buy);
            if (vip.findViewById(R.id.ll_choose_company).getVisibility() == View.VISIBLE) {
                click(vip, R.id.tv_buy2);
            }
            waitFor(() -> vip.findViewById(R.id.ll_finish).isShown());
            controller.pause().stop().destroy();
            // The screens started on the way are not the test's.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            Payments.answerPaid(false);
        }
    }
}
