/*
 * Drives the data-entry screens end to end under Robolectric, against the server the base class
 * starts and resets before each test. Each step follows the intent the last screen started, builds
 * the target activity from it, and hands any result back by hand with receiveResult, since
 * separately built activities don't get results on their own. Assertions read the server's
 * "recruits" table directly rather than the screens. State shared between tests (the
 * "rmmv.serial.source" property, the Payments paid switch and the serial port) is cleared in
 * noReader. The helpers need this order: login, then openEntry, then all three choose calls, and
 * only then scan.
 */
package com.daldevex.rmmv;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.Payments;
import com.android.netactivity.app.CoreActivity;
import com.daldevex.rmmv.entity.bean.PeopleBean;
import com.daldevex.rmmv.id_card_reader.SFZApplication;
import com.daldevex.rmmv.ui.home.activity.AddDetailsActivity;
import com.daldevex.rmmv.ui.home.activity.AddFunactionActivity;
import com.daldevex.rmmv.ui.home.activity.AddListActivity;
import com.daldevex.rmmv.ui.home.activity.ChooseActivity;
import com.daldevex.rmmv.ui.home.activity.ChooseCompanyNameIdActivity;
import com.daldevex.rmmv.ui.home.activity.UpdateDetailsActivity;
import com.daldevex.rmmv.ui.home.adapter.AddListAdapter;
import com.daldevex.rmmv.ui.interview.activity.MainActivity;
import com.daldevex.rmmv.ui.people.activity.VipPayActivity;
import com.daldevex.rmmv.ui.profile.activity.ORCActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import android_serialport_api.SerialPortManager;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Data entry: from the home grid's 录入管理 through choosing, scanning, reading, uploading and editing. */
public class EntryJobsTest extends AppTestBase {
    /** Not uploaded yet, seeded for the main account: 李明 at 华联 and 王芳 at 新达. */
    private static final String LI_MING = "44190019980312123X";
    /** Uploaded at 华联 (status 2). */
    private static final String ZHAO_QIANG = "522627199507203454";
    /** New people, born 2000-01-01 and 1960-01-01. */
    private static final String OLD_ID = "110101196001013458";
    /**
     * Tests expect no row with this number at the start: the refusal tests assert the table stays
     * empty for it.
     */
    private static final String NEW_ID = "110101200001011232";

    @Before
    public void sounds() {
        // ShadowMediaPlayer rejects data sources it has no MediaInfo for; this gives every source
        // 100 ms of length and no preparation delay, so the app's sounds can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // the file provider keeps the roots of the first test's data folder
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @After
    public void noReader() {
        // Without this, a later test's reader would poll a temp file left over from an earlier
        // test.
        System.clearProperty("rmmv.serial.source");
        // expiredVip_sendsEveryActionToVipPay_untilPaid turns the switch on and never turns it
        // off, so it is reset here even when a test fails midway.
        Payments.answerPaid(false);
        // Closing the port stops the reader thread from reading into the next test.
        SerialPortManager.getInstance().closeSerialPort();
    }

    /** VIP bought through the pay screen (billing stand-in set to paid by the tests); the next login gives it. */
    private static void paid() {
        // buyVip leaves the VIP time on the server, so the login that openEntry does afterwards
        // carries it.
        buyVip();
    }

    private static List<JsonObject> recruits(String idNum) {
        // Other code that locks the same store can't change it while the filter runs.
        synchronized (server().store) {
            // Gives every matching row, so tests count rows to see whether a duplicate was saved.
            return server().store.where("recruits", r -> Store.s(r, "idNum").equals(idNum));
        }
    }

    /**
     * Searches depth first and returns the first shown TextView whose text matches exactly, or
     * null; contentEquals compares styled text too.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the shown text (or the nearest clickable parent of it), once it is there. */
    private static void clickText(View root, String text) {
        TextView[] t = new TextView[1];
        // Retries until the text is laid out and shown, which may take server answers and looper
        // turns.
        waitFor(() -> (t[0] = find(root, text)) != null);
        // The text view itself often has no click listener, so each parent up the tree is tried
        // until one takes the tap.
        for (View v = t[0]; ; v = (View) v.getParent()) {
            if (click(v)) {
                return;
            }
        }
    }

    /** The title bar's right button. */
    private static void clickRight(CoreActivity a) {
        // Relies on the right button being the second child of the title bar layout.
        assertTrue(click(((ViewGroup) a.addTitleBar.getActionbarLayout()).getChildAt(1)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // A wrong target then fails with both class names, not with a failed cast later.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen has started its first loads.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in, opens 录入管理 from the home grid and waits for the not-uploaded list. */
    private static AddFunactionActivity openEntry() {
        MainActivity main = login();
        clickText(main.getWindow().getDecorView(), "录入管理");
        AddFunactionActivity add = start(AddFunactionActivity.class, nextStarted(main));
        // Counts every status "1" row in the table, not only the main account's. With the seeds
        // that is 2, so after olderDrafts(11) the screen must show "13条数据未上传".
        waitFor(() -> text(add, R.id.tv_no_add).equals(
                server().store.where("recruits", r -> "1".equals(Store.s(r, "status"))).size() + "条数据未上传"));
        return add;
    }

    /** Picks a row of the chooser the label opens, and hands its answer back. */
    private static void choose(AddFunactionActivity add, int label, String row) {
        click(add, label);
        Intent open = nextStarted(add);
        ChooseActivity choose = start(ChooseActivity.class, open);
        clickText(choose.getWindow().getDecorView(), row);
        // Tapping a row must finish the chooser with its answer.
        assertTrue(choose.isFinishing());
        // The chooser's result is delivered to the entry screen as if it had come back from
        // startActivityForResult.
        shadowOf(add).receiveResult(open, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    private static AddFunactionActivity openEntryAllChosen() {
        // Without VIP, every action on the entry screen opens the pay screen instead.
        paid();
        AddFunactionActivity add = openEntry();
        // Factory, source and destination are chosen in the order the scan checks them.
        choose(add, R.id.tv_companyname_txt, "华联");
        choose(add, R.id.tv_from_txt, "老乡介绍");
        choose(add, R.id.tv_to_txt, "顺达劳务");
        return add;
    }

    /** Takes the camera picture of a card whose fields the OCR stand-in reads beside it, and returns the scan. */
    private static void scan(AddFunactionActivity add, String name, String num, String sex) throws IOException {
        click(add, R.id.ll_scan);
        Intent open = nextStarted(add);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the scan screen starts, so it opens the camera at once without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ORCActivity orc = start(ORCActivity.class, open);
        Intent camera = nextStarted(orc);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The photo goes where the app expects the camera to write it. The fields go into a text
        // file beside it, named by the photo path plus ".txt".
        File photo = ORCActivity.getPhotoFile(app);
        write(photo, "picture");
        write(new File(photo.getPath() + ".txt"), "name=" + name + "\nnum=" + num + "\nsex=" + sex + "\nnation=汉\naddress=北京市东城区\n");
        // Data is null because the picture is already at the EXTRA_OUTPUT location, as with a real
        // camera.
        shadowOf(orc).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(orc.isFinishing());
        shadowOf(add).receiveResult(open, shadowOf(orc).getResultCode(), shadowOf(orc).getResultIntent());
    }

    private static boolean write(File f, String text) {
        // Returns true so it can be used inside a boolean condition, as in the serial reader test.
        // The IOException is made unchecked because lambdas can't throw checked ones.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static AlertDialog latestAlert() {
        Dialog[] d = new Dialog[1];
        // Waits for the latest dialog to be both an AlertDialog and showing. A date picker is an
        // AlertDialog too and would also match.
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && d[0].isShowing());
        return (AlertDialog) d[0];
    }

    @Test
    public void choosingFactorySourceAndDestination_eachActionNeedsAllThree() {
        paid();
        AddFunactionActivity add = openEntry();
        // Each tap checks the missing choices in turn and toasts the first one missing.
        click(add, R.id.ll_scan);
        waitToast("请选择工厂");
        choose(add, R.id.tv_companyname_txt, "华联");
        assertEquals("华联", text(add, R.id.tv_companyname_txt));
        click(add, R.id.ll_scan);
        waitToast("请选择来源");
        choose(add, R.id.tv_from_txt, "老乡介绍");
        click(add, R.id.ll_scan);
        waitToast("请选择去向");
        choose(add, R.id.tv_to_txt, "顺达劳务");
        assertEquals("顺达劳务", text(add, R.id.tv_to_txt));
        click(add, R.id.ll_scan);
        assertEquals(ORCActivity.class.getName(), nextStarted(add).getComponent().getClassName());
    }

    @Test
    public void cameraScan_checksTheCardThenAddsIt() throws IOException {
        AddFunactionActivity add = openEntryAllChosen();
        // The scan text gives no birthday, so the saved birthday must come from digits 7 to 14 of
        // the number.
        scan(add, "张伟", NEW_ID, "男");
        waitToast("保存成功");
        JsonObject row = recruits(NEW_ID).get(0);
        assertEquals("张伟", Store.s(row, "name"));
        // "男" is saved as sex "1"; the serial test shows "女" saved as "2".
        assertEquals("1", Store.s(row, "sex"));
        assertEquals("2000-01-01", Store.s(row, "birthday"));
        // "101" and "401" are the ids the seeded data gives 华联 and 顺达劳务.
        assertEquals("101", Store.s(row, "companyId"));
        assertEquals("401", Store.s(row, "downId"));
        assertEquals("1", Store.s(row, "status"));
        // Two seeded drafts plus the new row make 3.
        waitFor(() -> text(add, R.id.tv_no_add).equals("3条数据未上传"));
    }

    @Test
    public void cameraScan_unreadCardIsRefused() throws IOException {
        AddFunactionActivity add = openEntryAllChosen();
        // An empty name means the card counts as unread, so nothing is saved.
        scan(add, "", NEW_ID, "男");
        waitToast("识别失败，请重新识别");
        assertTrue(recruits(NEW_ID).isEmpty());
    }

    @Test
    public void personAlreadyEnteredAtTheFactory_uploadedOrNot_asks201_andSavesOnlyOnConfirm() throws IOException {
        AddFunactionActivity add = openEntryAllChosen();
        // one still waiting for upload asks too, naming the day of entry
        scan(add, "李明", LI_MING, "男");
        AlertDialog draft = latestAlert();
        assertTrue(shadowOf(draft).getMessage().toString().contains("已于2026-12-15录入"));
        // The negative button cancels, so the row count stays at 1.
        click(draft.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, recruits(LI_MING).size());
        scan(add, "赵强", ZHAO_QIANG, "男");
        AlertDialog ask = latestAlert();
        assertTrue(shadowOf(ask).getMessage().toString().contains("是否继续保存"));
        assertEquals(1, recruits(ZHAO_QIANG).size());
        // Only the positive button saves a second row for the same person.
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        waitToast("保存成功");
        assertEquals(2, recruits(ZHAO_QIANG).size());
    }

    /** Lets the reader poll (every 200 ms of the app's clock) until the condition holds; the reads run on their own thread. */
    private static void polling(BooleanSupplier condition) {
        // Allows 30 s rather than waitFor's 10 s, since each round both turns the app's clock and
        // waits for the reader thread.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("the reader gave nothing in time", System.currentTimeMillis() < end);
            // Moving the main looper's clock by 200 ms lets the reader's next delayed poll fire;
            // the real sleep gives its thread time to read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void serialReader_addsTheCard_thenRefusesItWhileInTheList() throws IOException {
        File card = File.createTempFile("card", ".txt");
        // Starting empty means the reader finds no card until the test writes one.
        write(card, "");
        System.setProperty("rmmv.serial.source", card.getPath());
        AddFunactionActivity add = openEntryAllChosen();
        String sunYue = "name=孙悦\nsex=女\nnation=汉\nbirthday=20000101\naddress=北京市东城区\nid=" + NEW_ID
                + "\ndepartment=北京市公安局东城分局\nstartDate=20180101\nendDate=20280101\n";
        write(card, sunYue);
        // the card is taken off the reader once it has been entered
        polling(() -> !recruits(NEW_ID).isEmpty() && write(card, ""));
        waitFor(() -> text(add, R.id.tv_no_add).equals("3条数据未上传"));
        JsonObject row = recruits(NEW_ID).get(0);
        // attr1, attr2 and attr3 take the card's start date, end date and department, with dashes
        // put into the dates.
        assertEquals("2", Store.s(row, "sex"));
        assertEquals("2018-01-01", Store.s(row, "attr1"));
        assertEquals("2028-01-01", Store.s(row, "attr2"));
        assertEquals("北京市公安局东城分局", Store.s(row, "attr3"));
        // put back on the reader, it is refused: it is in the list
        write(card, sunYue);
        // The row is still 1 (not uploaded), so the same card is refused with a toast and no
        // second row.
        polling(() -> "请勿重复报名".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, recruits(NEW_ID).size());
        // a long-term card's end date is the word 长期, entered as it stands
        write(card, "name=钱进\nsex=男\nnation=汉\nbirthday=19600101\naddress=北京市东城区\nid=" + OLD_ID
                + "\ndepartment=北京市公安局东城分局\nstartDate=20160101\nendDate=长期\n");
        polling(() -> !recruits(OLD_ID).isEmpty());
        assertEquals("2016-01-01", Store.s(recruits(OLD_ID).get(0), "attr1"));
        assertEquals("长期", Store.s(recruits(OLD_ID).get(0), "attr2"));
        add.finish();
    }

    @Test
    public void entryDetails_showTheFactoryPickedForThem() {
        login();
        // Opens the details screen directly with the row's server id, after a login so the session
        // exists.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddDetailsActivity.class)
                .putExtra("id", Store.s(recruits(LI_MING).get(0), "id"));
        AddDetailsActivity details = Robolectric.buildActivity(AddDetailsActivity.class, open).setup().get();
        click(details, R.id.tv_companyname_txt);
        // The chooser is started for a result, so its intent is read from the for-result queue and
        // passed back unchanged.
        ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        ChooseCompanyNameIdActivity choose = start(ChooseCompanyNameIdActivity.class, pick.intent);
        clickText(choose.getWindow().getDecorView(), "华联");
        shadowOf(details).receiveResult(pick.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("华联", text(details, R.id.tv_companyname_txt));
    }

    @Test
    public void serialReader_readsNoMoreOnceTheScreenIsPaused() throws Exception {
        File card = File.createTempFile("card", ".txt");
        write(card, "");
        System.setProperty("rmmv.serial.source", card.getPath());
        paid();
        MainActivity main = login();
        clickText(main.getWindow().getDecorView(), "录入管理");
        ActivityController<AddFunactionActivity> add = Robolectric.buildActivity(AddFunactionActivity.class, nextStarted(main)).setup();
        // This is the thread the reader's reads run on.
        Thread reader = ((SFZApplication) RuntimeEnvironment.getApplication()).getHandlerThread();
        // the screen pauses while a read is under way on the reader's thread
        synchronized (SerialPortManager.getInstance()) {
            polling(() -> reader.getState() == Thread.State.BLOCKED);
            // Pausing inside the lock means the port is closed while that read is still waiting.
            add.pause();
        }
        // that read ends on the closed port; after it none follows
        for (int round = 0; round < 2; round++) {
            ShadowLog.clear();
            for (int i = 0; i < 5; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(50);
            }
        }
        assertFalse(SerialPortManager.getInstance().isOpen());
        // Any read after the pause would log under the "SFZ" tag.
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("SFZ"));
        add.stop().destroy();
    }

    /** Drafts of the main account entered before the seeded ones. */
    private static void olderDrafts(int n) {
        // Each draft is a status "1" row of user 1 at enterprise 1. For example, i = 0 gives name
        // 工人0, a number ending in 1000, and a createTime second of 10, which stays two digits for
        // n up to 50.
        for (int i = 0; i < n; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("name", "工人" + i);
            r.addProperty("idNum", "11010120000101" + (1000 + i));
            r.addProperty("enterpriseId", "1");
            r.addProperty("userId", "1");
            r.addProperty("status", "1");
            r.addProperty("createTime", "2026-01-01 00:00:" + (10 + i));
            server().store.insert("recruits", r);
        }
    }

    @Test
    public void notUploadedList_uploadOneRow_thenAllLoadedRowsAfterConfirm() {
        paid();
        olderDrafts(11);
        AddFunactionActivity add = openEntry();
        // 2 seeded drafts plus 11 older ones.
        assertEquals("13条数据未上传", text(add, R.id.tv_no_add));
        RecyclerView rv = add.findViewById(R.id.rv_add_list);
        // Waits until the first row is bound, with its upload button.
        waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.iv_item_data_add) != null);
        // The newest draft, 王芳's, is the list's first row, since the older drafts sort after it.
        String first = Store.s(recruits("360421200105082340").get(0), "id");
        assertTrue(click(rv.getChildAt(0).findViewById(R.id.iv_item_data_add)));
        waitToast("上传成功");
        waitFor(() -> text(add, R.id.tv_no_add).equals("12条数据未上传"));
        // Uploading turns the row's status from "1" to "2", and the count drops to 12.
        assertEquals("2", Store.s(server().store.find("recruits", "id", first), "status"));

        click(add, R.id.tv_more);
        AddListActivity list = start(AddListActivity.class, nextStarted(add));
        waitFor(() -> text(list, R.id.tv_no_add).equals("12条数据未上传"));
        clickRight(list);
        // The positive button confirms uploading every loaded row.
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        // only the 10 rows loaded so far go up
        waitFor(() -> text(list, R.id.tv_no_add).equals("2条数据未上传"));
    }

    @Test
    public void manualEntry_withSexPickerDatesAndEndDateFromAge() {
        AddFunactionActivity add = openEntryAllChosen();
        clickRight(add);
        UpdateDetailsActivity form = start(UpdateDetailsActivity.class, nextStarted(add));
        assertEquals("华联", text(form, R.id.tv_companyname_txt));
        type(form, R.id.et_people_name, "周杰");
        click(form, R.id.tv_people_sex);
        // The sex picker is the latest dialog, and its "男" entry is tapped.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "男");
        assertEquals("男", text(form, R.id.tv_people_sex));
        // the end date follows the age on the start date: under 16 +5 years, under 26 +10, under 46 +20, else long-term
        String[][] cases = {{NEW_ID, "2015", "2020-06-01"}, {NEW_ID, "2020", "2030-06-01"},
                {"11010119800101234X", "2020", "2040-06-01"}, {OLD_ID, "2020", "长期"}};
        for (String[] c : cases) {
            type(form, R.id.et_idcard, c[0]);
            click(form, R.id.tv_start);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months start at 0, so 5 is June, which shows as "-06-01".
            picker.updateDate(Integer.parseInt(c[1]), 5, 1);
            click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
            // Runs the work the date listener posts before the fields are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1] + "-06-01", text(form, R.id.tv_start));
            assertEquals(c[2], text(form, R.id.tv_end));
        }
        click(form, R.id.bt_scan);
        waitToast("保存成功");
        // The last case typed OLD_ID, so the saved row is under that number.
        JsonObject row = recruits(OLD_ID).get(0);
        assertEquals("周杰", Store.s(row, "name"));
        assertEquals("1", Store.s(row, "sex"));
        assertEquals("2020-06-01", Store.s(row, "attr1"));
        assertEquals("长期", Store.s(row, "attr2"));
        // After a save the form clears the person's fields but keeps the factory for the next
        // entry.
        assertEquals("", text(form, R.id.et_people_name));
        assertEquals("华联", text(form, R.id.tv_companyname_txt));
    }

    @Test
    public void manualEntry_requiresAName() {
        AddFunactionActivity add = openEntryAllChosen();
        clickRight(add);
        UpdateDetailsActivity form = start(UpdateDetailsActivity.class, nextStarted(add));
        type(form, R.id.et_idcard, NEW_ID);
        // With a number but no name, saving only toasts.
        click(form, R.id.bt_scan);
        waitToast("请填写姓名");
        assertTrue(recruits(NEW_ID).isEmpty());
    }

    /** Scrolls the not-uploaded list to the person's row and taps it. */
    private static void clickRow(RecyclerView rv, String name) {
        int[] at = {-1};
        waitFor(() -> {
            // Looks in the adapter's items, not its views, because the row may not be laid out
            // yet; if the name repeats, the last index wins.
            List<PeopleBean> rows = ((AddListAdapter) rv.getAdapter()).getItems();
            for (int i = 0; i < rows.size(); i++) {
                if (name.equals(rows.get(i).getName())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // Scrolling binds the row's view so clickText can find it.
        rv.scrollToPosition(at[0]);
        clickText(rv, name);
    }

    /** Opens the row of the not-uploaded list showing the name. */
    private static UpdateDetailsActivity openRow(AddFunactionActivity add, String name) {
        clickRow(add.findViewById(R.id.rv_add_list), name);
        UpdateDetailsActivity details = start(UpdateDetailsActivity.class, nextStarted(add));
        // The name field fills only after the row's details load.
        waitFor(() -> text(details, R.id.et_people_name).equals(name));
        return details;
    }

    @Test
    public void details_editSaveAndUpload_thenDeleteAnother() {
        paid();
        olderDrafts(11);
        AddFunactionActivity add = openEntry();
        UpdateDetailsActivity details = openRow(add, "李明");
        assertEquals("男", text(details, R.id.tv_people_sex));
        assertEquals("华联", text(details, R.id.tv_companyname_txt));
        type(details, R.id.et_phone, "13912345678");
        click(details, R.id.bt_scan);
        waitToast("保存成功");
        // Saving from the details screen also uploads the row, so its status becomes "2" and the
        // screen closes.
        assertTrue(details.isFinishing());
        JsonObject li = recruits(LI_MING).get(0);
        assertEquals("13912345678", Store.s(li, "mobile"));
        assertEquals("2", Store.s(li, "status"));
        // A result position of -1 is what the entry screen gets back after this save.
        assertEquals(-1, shadowOf(details).getResultIntent().getIntExtra("position", 0));

        // deleting from the full list: the row goes and the count drops by one
        click(add, R.id.tv_more);
        AddListActivity list = start(AddListActivity.class, nextStarted(add));
        // 13 drafts less 李明's upload.
        waitFor(() -> text(list, R.id.tv_no_add).equals("12条数据未上传"));
        clickRow(list.findViewById(R.id.rv_add_all_list), "王芳");
        Intent open = nextStarted(list);
        UpdateDetailsActivity other = start(UpdateDetailsActivity.class, open);
        waitFor(() -> text(other, R.id.et_people_name).equals("王芳"));
        String id = Store.s(recruits("360421200105082340").get(0), "id");
        clickRight(other);
        click(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        // The screen finishes only after the delete is confirmed and done.
        waitFor(other::isFinishing);
        assertNull(server().store.find("recruits", "id", id));
        shadowOf(list).receiveResult(open, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        // The list drops the row once the result arrives, so 12 becomes 11.
        assertEquals("11条数据未上传", text(list, R.id.tv_no_add));
    }

    @Test
    public void details_readOnlyWithoutTheEditRight() {
        paid();
        // The right is removed before login, so the rights the app loads at login lack it.
        server().store.table("userRights").removeIf(r -> Store.s(r, "userId").equals("1")
                && Store.s(r, "code").equals("inputManager:btn_edit"));
        AddFunactionActivity add = openEntry();
        UpdateDetailsActivity details = openRow(add, "李明");
        assertEquals(View.GONE, details.findViewById(R.id.bt_scan).getVisibility());
        assertFalse(details.findViewById(R.id.et_people_name).isClickable());
        assertFalse(details.findViewById(R.id.et_department).isClickable());
        click(details, R.id.tv_companyname_txt);
        // Without the right, tapping the factory opens no chooser.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void expiredVip_sendsEveryActionToVipPay_untilPaid() {
        AddFunactionActivity add = openEntry();
        // Every action on the screen is tried, and each must open the pay screen.
        int[] actions = {R.id.tv_companyname_txt, R.id.tv_from_txt, R.id.tv_to_txt, R.id.ll_scan, R.id.tv_more};
        for (int id : actions) {
            assertTrue(click(add.findViewById(id)));
            assertEquals(VipPayActivity.class.getName(), nextStarted(add).getComponent().getClassName());
        }
        clickRight(add);
        VipPayActivity vip = start(VipPayActivity.class, nextStarted(add));

        // paying (the payment stand-in answers paid only here, from the test) renews the membership
        Payments.answerPaid(true);
        RecyclerView prices = vip.findViewById(R.id.recyclerView);
        RecyclerView companies = vip.findViewById(R.id.rv_company);
        waitFor(() -> prices.getAdapter().getItemCount() > 0 && companies.getAdapter().getItemCount() > 0);
        click(vip, R.id.tv_buy);
        if (vip.findViewById(R.id.ll_choose_company).isShown()) {
            // the account's current company is the one chosen
            click(vip, R.id.tv_buy2);
        }
        waitFor(() -> vip.findViewById(R.id.ll_finish).isShown());
        // Logging in again picks up the renewed VIP, so the factory label now opens the chooser.
        AddFunactionActivity renewed = openEntry();
        click(renewed, R.id.tv_companyname_txt);
        assertEquals(ChooseActivity.class.getName(), nextStarted(renewed).getComponent().getClassName());
    }
}
