/*
 * Robolectric tests for staff and their permissions: the staff list, adding people by phone search
 * or by hand, per-person permission blocks and data rights, the employee profile, input checks,
 * and the actions hidden when rights are missing. The helpers open screens from the home grid,
 * wait for asynchronously loaded lists to reach an expected size, and wait for dialogs by their
 * message. The assertions read both the views and the stub server's users and userRights tables.
 * The tests rely on the seeded staff, 陈晓 (id 3) and 王芳 (id 4).
 */
package com.daldevex.rmmv;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daldevex.rmmv.base.MyApplication;
import com.daldevex.rmmv.common.DataCacheUtils;
import com.daldevex.rmmv.entity.bean.PowerBean;
import com.daldevex.rmmv.ui.home.activity.AddPowerPeopleActivity;
import com.daldevex.rmmv.ui.home.activity.PeoplePowerManagerActivity;
import com.daldevex.rmmv.ui.home.activity.PeoplePowerSetActivity;
import com.daldevex.rmmv.ui.home.activity.PowerManagerActivity;
import com.daldevex.rmmv.ui.home.activity.PowerPersonalInfoActivity;
import com.daldevex.rmmv.ui.home.activity.PowerSearchActivity;
import com.daldevex.rmmv.ui.people.activity.ChangeNameActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.finalteam.galleryfinal.PhotoPickActivity;

import static com.daldevex.rmmv.FactoryJobsTest.homeGrid;
import static com.daldevex.rmmv.FactoryJobsTest.openNext;
import static com.daldevex.rmmv.FactoryJobsTest.popupWith;
import static com.daldevex.rmmv.FactoryJobsTest.rowWith;
import static com.daldevex.rmmv.FactoryJobsTest.rows;
import static com.daldevex.rmmv.FactoryJobsTest.texts;
import static com.daldevex.rmmv.FactoryJobsTest.title;
import static com.daldevex.rmmv.FactoryJobsTest.waitToastShown;
import static com.daldevex.rmmv.FactoryJobsTest.withoutRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.s;

/** Staff and their permissions, from the home grid's "权限管理". */
public class StaffJobsTest extends AppTestBase {

    /**
     * Opens the staff list from the home grid's 权限管理 tile.
     */
    static PowerManagerActivity staffList() {
        return openNext(homeGrid("权限管理"), PowerManagerActivity.class);
    }

    /**
     * Polls in waitFor until the RecyclerView has an adapter and exactly rowCount items, so an
     * expected count that is wrong stalls the test there; a null adapter is checked first to avoid
     * dereferencing it.
     */
    static RecyclerView list(Activity a, int id, int rowCount) {
        RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rowCount);
        return rv;
    }

    /** Taps an entry of the list's "+" menu. */
    static void menu(PowerManagerActivity list, String entry) {
        click(list, R.id.title_right);
        RecyclerView menu = popupWith(R.id.recyclerview).findViewById(R.id.recyclerview);
        // Both menu entries are asserted every time the menu is used, before the requested one is
        // tapped.
        assertEquals(Arrays.asList("搜索添加", "手动添加"), texts(menu, R.id.tv_item_pop_txt));
        click(rowWith(menu, R.id.tv_item_pop_txt, entry));
    }

    /** The screen an entry of the staff list's "+" menu opens, from the home grid. */
    static <T extends Activity> T fromMenu(String entry, Class<T> cls) {
        // Each call opens a fresh staff list and starts the requested screen from its menu.
        PowerManagerActivity staff = staffList();
        menu(staff, entry);
        return openNext(staff, cls);
    }

    /** A tap that only toasts the check's message. */
    static void refused(Activity a, int id, String message) {
        // Only the latest toast text is compared with the message.
        click(a, id);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the latest AlertDialog is showing with exactly this message; String.valueOf
     * guards against a dialog whose message is null.
     */
    static AlertDialog dialog(String message) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The dialog is returned so the caller can press one of its buttons.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static JsonObject user(String field, String value) {
        return server().store.find("users", field, value);
    }

    /**
     * True when any userRights row has both the given userId and the given code.
     */
    static boolean hasRight(String userId, String code) {
        return !server().store.where("userRights", r -> s(r, "userId").equals(userId) && s(r, "code").equals(code)).isEmpty();
    }

    /** One person's permission screen (陈晓, id 3) reached from the staff list. */
    static PeoplePowerManagerActivity person() {
        // The tap goes to the row's inner ll_body, which carries the click, not to the row view
        // itself.
        PowerManagerActivity staff = staffList();
        click(rowWith(list(staff, R.id.rv, 2), R.id.tv_txt, "陈晓").findViewById(R.id.ll_body));
        return openNext(staff, PeoplePowerManagerActivity.class);
    }

    /** Opens the block titled so from the person's permission list. */
    static PeoplePowerSetActivity block(PeoplePowerManagerActivity person, int rowCount, String title) {
        // The caller passes the row count it expects, so the list is waited on before the titled
        // row is tapped.
        click(rowWith(list(person, R.id.rv, rowCount), R.id.tv_title, title));
        return openNext(person, PeoplePowerSetActivity.class);
    }

    static void save(Activity set) {
        // The toast history is cleared first so that waitToastShown cannot match the 设置权限成功 toast
        // left over from an earlier save in the same test.
        ShadowToast.reset();
        click(set, R.id.title_right);
        waitToastShown("设置权限成功");
        assertTrue(set.isFinishing());
    }

    // ---- jobs ----

    @Test
    public void staffListShowsMeTheStaffByLetterAndTheAddMenu() {
        // Checks the manager's own card, the staff rows grouped by letter, the A-Z index, the
        // screen a row opens, and both "+" menu entries.
        PowerManagerActivity staff = staffList();
        assertEquals("权限管理", title(staff));
        RecyclerView rv = list(staff, R.id.rv, 2);
        assertEquals("张经理", text(staff, R.id.tv_name));
        assertEquals(PHONE, text(staff, R.id.tv_phone));
        assertEquals(Arrays.asList("陈晓", "王芳"), texts(rv, R.id.tv_txt));
        assertEquals(Arrays.asList("C", "W"), texts(rv, R.id.tv_item_tips_txt));

        View index = staff.findViewById(R.id.iiv);
        // As in the source list, the index is laid out by hand; a touch at y=225 of 270 is
        // expected to show W.
        index.layout(0, 0, 24, 270);
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 225, 0));
        assertEquals("W", text(staff, R.id.tv_tips));
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 225, 0));
        assertEquals(View.GONE, staff.findViewById(R.id.tv_tips).getVisibility());

        click(rowWith(rv, R.id.tv_txt, "王芳").findViewById(R.id.ll_body));
        // A row opens PeoplePowerManagerActivity for a result, passing the staff member's id; 4 is
        // 王芳.
        Intent person = shadowOf(staff).getNextStartedActivityForResult().intent;
        assertEquals(PeoplePowerManagerActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("4", person.getStringExtra("id"));

        menu(staff, "搜索添加");
        assertEquals(PowerSearchActivity.class.getName(), shadowOf(staff).getNextStartedActivityForResult().intent.getComponent().getClassName());
        menu(staff, "手动添加");
        // The hand-add entry is also started for a result, and only its request code is checked.
        assertEquals(1234, shadowOf(staff).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void addByPhoneNumberThenSetNowOrAddAnUnknownNumberByHand() {
        // Runs the phone search three ways: a person already on staff, an account with no
        // enterprise that is added and set up at once, and an unknown number.
        PowerSearchActivity search = fromMenu("搜索添加", PowerSearchActivity.class);
        assertEquals("搜索添加", title(search));

        // someone already on the staff
        type(search, R.id.et_search_txt, "13800000004");
        click(search, R.id.iv_search_click);
        // 13800000004 belongs to 王芳, who is already on staff, so the screen marks her as added and
        // offers no add button.
        waitFor(() -> "王芳".equals(text(search, R.id.tv_name)));
        assertEquals(View.VISIBLE, search.findViewById(R.id.has_add).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.add_user).getVisibility());

        // an account of no enterprise yet: added, then its permissions set at once
        type(search, R.id.et_search_txt, "13800000002");
        click(search, R.id.iv_search_click);
        waitFor(() -> "13800000002".equals(text(search, R.id.tv_phone)));
        assertEquals(View.VISIBLE, search.findViewById(R.id.add_user).getVisibility());
        // added by someone else meanwhile: the refusal is told and the user stays shown
        user("id", "2").addProperty("enterpriseId", "1");
        click(search, R.id.add_user);
        waitToast("该用户已添加");
        assertEquals(View.VISIBLE, search.findViewById(R.id.user_body).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.user_no_exist).getVisibility());
        // With enterpriseId cleared again, the second add succeeds and asks whether to set
        // permissions now.
        user("id", "2").addProperty("enterpriseId", "");
        click(search, R.id.add_user);
        click(dialog("成功添加用户，是否立即设置权限？").getButton(AlertDialog.BUTTON_POSITIVE));
        // User 2 now has enterpriseId "1"; confirming then starts that user's permission screen
        // and closes the search.
        assertEquals("1", s(user("id", "2"), "enterpriseId"));
        Intent set = nextStarted(search);
        assertEquals(PeoplePowerManagerActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("2", set.getStringExtra("id"));
        assertTrue(search.isFinishing());

        // an unknown number offers adding by hand
        PowerSearchActivity again = Robolectric.buildActivity(PowerSearchActivity.class).setup().get();
        type(again, R.id.et_search_txt, "13900000099");
        click(again, R.id.iv_search_click);
        TextView none = again.findViewById(R.id.user_no_exist);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("该用户不存在，你还可以手动添加", none.getText().toString());
        ((Spanned) none.getText()).getSpans(0, none.length(), ClickableSpan.class)[0].onClick(none);
        assertEquals(AddPowerPeopleActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addByHandThenSetNow() {
        // Adds a person by hand, checks the contact-picker request, confirms setting permissions
        // now, and checks the new user row.
        AddPowerPeopleActivity add = fromMenu("手动添加", AddPowerPeopleActivity.class);
        assertEquals("新增用户", title(add));

        // the contact icon asks for the contacts and opens the system's contact picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
        click(add, R.id.choose_phone);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

        type(add, R.id.et_add_power_people_phone_txt, "13700000055");
        type(add, R.id.et_add_power_people_name_txt, "赵六");
        click(add, R.id.bt_save);
        click(dialog("成功添加用户，是否立即设置权限？").getButton(AlertDialog.BUTTON_POSITIVE));
        // The new user is found by username, which holds the phone number typed in; the permission
        // screen is opened with the new row's id.
        JsonObject made = user("username", "13700000055");
        assertEquals("赵六", s(made, "name"));
        assertEquals("1", s(made, "enterpriseId"));
        Intent set = nextStarted(add);
        assertEquals(PeoplePowerManagerActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(s(made, "id"), set.getStringExtra("id"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void onePersonsPermissionsAndAnElementBlockTakenAwayIsGoneFromTheNextLogin() throws Exception {
        // Walks 陈晓's permission list, clears one element right in 面试管理, switches off the whole
        // 录入管理 menu, and then checks what a fresh login caches.
        PeoplePowerManagerActivity person = person();
        assertEquals("设置权限", title(person));
        // The 15 rows include section headers, such as 操作权限 and 数据权限, as well as the blocks that
        // can be opened.
        RecyclerView rv = list(person, R.id.rv, 15);
        assertEquals("陈晓", text(person, R.id.tv_name));
        assertEquals("13800000003", text(person, R.id.tv_phone));
        List<String> titles = texts(rv, R.id.tv_title);
        assertEquals(Arrays.asList("操作权限", "工厂管理"), titles.subList(0, 2));
        assertEquals(Arrays.asList("工人资料", "数据权限", "工厂权限", "来源权限", "去向权限"), titles.subList(10, 15));
        // section headers open nothing
        click(rowWith(rv, R.id.tv_title, "操作权限"));
        assertNull(shadowOf(person).getNextStartedActivity());

        PeoplePowerSetActivity set = block(person, 15, "面试管理");
        assertEquals("面试管理", title(set));
        // The block screen receives the menu's code, interviewManager, through the intent.
        assertEquals("interviewManager", set.getIntent().getStringExtra("code"));
        RecyclerView elements = list(set, R.id.rv, 2);
        assertEquals(View.VISIBLE, set.findViewById(R.id.ll_see_power).getVisibility());
        assertEquals(View.VISIBLE, set.findViewById(R.id.iv_item_tick).getVisibility());
        // 全不选 ("select none") as the label means both elements start ticked; unticking one flips
        // the label to 全选.
        assertEquals("全不选", text(set, R.id.tv_all_select));
        click(rowWith(elements, R.id.tv_item_tick_name, "面试操作").findViewById(R.id.body));
        assertEquals("全选", text(set, R.id.tv_all_select));
        save(set);
        // Only the unticked operation right is removed; the detail right survives the save.
        assertFalse(hasRight("3", "interviewManager:btn_operation"));
        assertTrue(hasRight("3", "interviewManager:btn_detail"));

        // the "see" switch off takes the whole menu away
        set = block(person, 15, "录入管理");
        list(set, R.id.rv, 4);
        // Switching off "see" hides every element tick, so saving removes the menu right together
        // with its element rights.
        click(set, R.id.ll_see_power);
        assertEquals(View.GONE, set.findViewById(R.id.iv_item_tick).getVisibility());
        save(set);
        assertFalse(hasRight("3", "inputManager"));
        assertFalse(hasRight("3", "inputManager:btn_add"));

        // the person's next login carries only what is left
        login("13800000003", "123456");
        List<String> codes = new ArrayList<>();
        for (String key : new String[]{"menusList", "elementsList"}) {
            // After login, the cached menu and element lists are read in that order, so the codes
            // come out menus first and elements after.
            ArrayList<PowerBean> beans = DataCacheUtils.loadListCache(RuntimeEnvironment.getApplication(), key);
            for (PowerBean b : beans) {
                codes.add(b.getCode());
            }
        }
        assertEquals(Arrays.asList("interviewManager", "interviewManager:btn_detail"), codes);
    }

    @Test
    public void dataBlocksSaveFactoriesAndWorkerDataRights() {
        PeoplePowerManagerActivity person = person();
        PeoplePowerSetActivity factories = block(person, 15, "工厂权限");
        RecyclerView rv = list(factories, R.id.rv, 5);
        assertEquals(View.VISIBLE, factories.findViewById(R.id.iiv).getVisibility());
        assertEquals("全不选", text(factories, R.id.tv_all_select));
        // Because the label read 全不选, the tap clears every factory; only the two that are tapped
        // after it stay ticked, and they are stored as comma-separated ids.
        click(factories, R.id.tv_all_select);
        click(rowWith(rv, R.id.tv_item_tick_name, "华联").findViewById(R.id.body));
        click(rowWith(rv, R.id.tv_item_tick_name, "新达").findViewById(R.id.body));
        save(factories);
        assertEquals("101,102", s(user("id", "3"), "companyIds"));

        PeoplePowerSetActivity worker = block(person, 15, "工人资料");
        // The worker block shows the ll_woker panel with two lists of two options each.
        assertEquals(View.VISIBLE, worker.findViewById(R.id.ll_woker).getVisibility());
        RecyclerView recruit = list(worker, R.id.recyclerView1, 2);
        list(worker, R.id.recyclerView2, 2);
        // Picking the second recruit option saves recruitAuth as 2, while the untouched second
        // list saves workerInfoAuth as 1.
        click(rows(recruit).get(1));
        save(worker);
        assertEquals("2", s(user("id", "3"), "recruitAuth"));
        assertEquals("1", s(user("id", "3"), "workerInfoAuth"));
    }

    @Test
    public void employeeProfileChangesPictureAndNameAndRemovesThePerson() throws Exception {
        PeoplePowerManagerActivity person = person();
        list(person, R.id.rv, 15);
        click(person, R.id.iv_edit);
        PowerPersonalInfoActivity info = openNext(person, PowerPersonalInfoActivity.class);
        waitFor(() -> "陈晓".equals(text(info, R.id.tv_name)));
        assertEquals("13800000003", text(info, R.id.tv_phone));
        // The profile shows the password, 123456, which is the one used to log in as this person.
        assertEquals("123456", text(info, R.id.tv_psd));

        // picture: picked, compressed, uploaded, then saved with updateUser
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // GalleryFinal is initialised before the head is tapped; its picker is then started from
        // the application and is read from there, not from the profile screen.
        MyApplication.getInstance().initGalleryFinal();
        click(info, R.id.rl_head);
        Intent pickIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhotoPickActivity pick = Robolectric.buildActivity(PhotoPickActivity.class, pickIntent).setup().get();
        // A real 8x8 PNG is written to the cache directory, and receiveResult hands it to the
        // picker as the chosen picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "staff.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The upload runs asynchronously, so the test waits until the user's photo field is filled
        // and then checks that it points under the server's /files/ path.
        waitFor(() -> !s(user("id", "3"), "photo").isEmpty());
        assertTrue(s(user("id", "3"), "photo").startsWith(server().baseUrl() + "/files/"));

        // name through ChangeNameActivity's titled mode
        click(info, R.id.ll_company);
        // The name row starts ChangeNameActivity for a result with a title and typeName; the built
        // screen starts prefilled with the current name.
        Intent nameIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("修改姓名", nameIntent.getStringExtra("title"));
        assertEquals("name", nameIntent.getStringExtra("typeName"));
        ChangeNameActivity name = Robolectric.buildActivity(ChangeNameActivity.class, nameIntent).setup().get();
        assertEquals("陈晓", text(name, R.id.et_name));
        type(name, R.id.et_name, "陈小晓");
        click(name, R.id.btn_change);
        waitToastShown("修改成功");
        assertEquals("陈小晓", s(user("id", "3"), "name"));

        // remove the person
        click(info, R.id.title_right);
        click(dialog("确定注销当前账户？").getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertNull(user("id", "3"));
        assertFalse(hasRight("3", "interviewManager"));
    }

    // ---- checks ----

    @Test
    public void phoneMustHave11DigitsAndANameIsNeeded() {
        // The screens are built directly after login, bypassing the home grid.
        login();
        PowerSearchActivity search = Robolectric.buildActivity(PowerSearchActivity.class).setup().get();
        // Empty input is refused first, then a 10-digit number.
        refused(search, R.id.iv_search_click, "手机号码不能为空哦！");
        type(search, R.id.et_search_txt, "1380000000");
        refused(search, R.id.iv_search_click, "请输入正确的手机号！");

        AddPowerPeopleActivity add = Robolectric.buildActivity(AddPowerPeopleActivity.class).setup().get();
        // The phone is checked before the name, so the name message appears only once an 11-digit
        // phone is filled in.
        refused(add, R.id.bt_save, "手机号码不能为空");
        type(add, R.id.et_add_power_people_phone_txt, "13700000066");
        refused(add, R.id.bt_save, "用户姓名不能为空");
        // the server refuses a number that is not a mobile one
        type(add, R.id.et_add_power_people_phone_txt, "1370000006");
        type(add, R.id.et_add_power_people_name_txt, "孙七");
        click(add, R.id.bt_save);
        waitToastShown("请输入正确的手机号码");
        // "later" goes back to the staff list
        type(add, R.id.et_add_power_people_phone_txt, "13700000066");
        click(add, R.id.bt_save);
        // The negative button returns to the staff list and closes the add screen.
        click(dialog("成功添加用户，是否立即设置权限？").getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(PowerManagerActivity.class.getName(), nextStarted(add).getComponent().getClassName());
        assertTrue(add.isFinishing());
    }

    @Test
    public void withoutTheRightsTheActionsAreHidden() {
        login();
        // All four rights are removed before any screen is built, so each screen starts without
        // them.
        for (String code : new String[]{"userAuthManager:btn_add", "userAuthManager:btn_edit", "userAuthManager:btn_del", "userAuthManager:btn_dataAuth"}) {
            withoutRight(code);
        }
        PowerManagerActivity staff = Robolectric.buildActivity(PowerManagerActivity.class).setup().get();
        list(staff, R.id.rv, 2);
        // Without the add right, the "+" title action has no click listener at all.
        assertFalse(staff.findViewById(R.id.title_right).hasOnClickListeners());

        PeoplePowerManagerActivity person = Robolectric.buildActivity(PeoplePowerManagerActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        // Without the data right, the expected row count drops from 15 to 11 and the 数据权限 header
        // is gone.
        assertFalse(texts(list(person, R.id.rv, 11), R.id.tv_title).contains("数据权限"));

        PowerPersonalInfoActivity info = Robolectric.buildActivity(PowerPersonalInfoActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        // Without the edit and delete rights, the arrow is hidden and neither the name row nor the
        // remove action takes clicks.
        assertEquals(View.INVISIBLE, info.findViewById(R.id.iv_company_right).getVisibility());
        assertFalse(info.findViewById(R.id.ll_company).hasOnClickListeners());
        assertFalse(info.findViewById(R.id.title_right).hasOnClickListeners());
    }
}
