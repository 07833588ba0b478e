/*
 * Robolectric tests for the source (来源) and destination (去向) screens, run against the stub
 * server's in-memory store. Each test opens a screen through the home grid or the profile tab,
 * acts on it with AppTestBase's click and type, and then checks both the views and the store rows
 * the server wrote. The static helpers at the top bundle steps the tests repeat: opening either
 * list, tapping a "+" menu entry, reading a TextView, looking up a store row and confirming the
 * latest dialog. The tests depend on the store's seeded rows, for example three sources and two
 * destinations, and on ids such as 301 and 303.
 */
package com.daldevex.rmmv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daldevex.rmmv.ui.home.activity.AddFromActivity;
import com.daldevex.rmmv.ui.home.activity.AddFunactionActivity;
import com.daldevex.rmmv.ui.home.activity.ChooseActivity;
import com.daldevex.rmmv.ui.home.activity.FromCognateDetailsActivity;
import com.daldevex.rmmv.ui.home.activity.FromCognateSearchActivity;
import com.daldevex.rmmv.ui.home.activity.FromDetailsActivity;
import com.daldevex.rmmv.ui.home.activity.FromManagerActivity;
import com.daldevex.rmmv.ui.interview.activity.MainActivity;
import com.daldevex.rmmv.ui.interview.fragment.PeopleFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.daldevex.rmmv.FactoryJobsTest.fragment;
import static com.daldevex.rmmv.FactoryJobsTest.homeGrid;
import static com.daldevex.rmmv.FactoryJobsTest.list;
import static com.daldevex.rmmv.FactoryJobsTest.open;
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

/** Sources (来源) and destinations (去向): lists, linking by enterprise account, details, adding by hand. */
public class SourcesJobsTest extends AppTestBase {

    /**
     * Both lists are the same FromManagerActivity class, and only the home-grid tile that is
     * tapped decides which one opens, as destinations() below shows.
     */
    static FromManagerActivity sources() {
        return openNext(homeGrid("来源管理"), FromManagerActivity.class);
    }

    static FromManagerActivity destinations() {
        return openNext(homeGrid("去向管理"), FromManagerActivity.class);
    }

    /** Taps an entry of the "+" menu of the list. */
    static void menu(FromManagerActivity list, String entry) {
        // The popup is located by the RecyclerView it contains, and the entry is then matched by
        // its visible text, so a renamed entry fails in rowWith rather than tapping the wrong row.
        click(list, R.id.title_right);
        RecyclerView menu = popupWith(R.id.recyclerview).findViewById(R.id.recyclerview);
        click(rowWith(menu, R.id.tv_item_pop_txt, entry));
    }

    /**
     * Casts to TextView, so the id must point at a TextView or a subclass such as an EditText; the
     * text is returned as it currently reads on screen.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the stub server's store by a single field; the tests treat a null result as the row
     * being absent, as deleteAfterConfirm does.
     */
    static JsonObject row(String table, String field, String value) {
        return server().store.find(table, field, value);
    }

    /**
     * The message of the most recent AlertDialog is asserted before the positive button is
     * pressed, so if a different dialog is showing the test fails instead of confirming it.
     */
    static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The name is required and a phone, when given, has 11 digits: both are refused before anything is sent. */
    static void nameAndPhoneChecked(Activity a, String name) {
        // The empty name is tried first; the name is then filled in so that the next save gets
        // past the name check and reaches the phone check, whose number has only 10 digits.
        type(a, R.id.et_from_name_txt, "");
        click(a, R.id.bt_save);
        assertEquals("来源名称不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_from_name_txt, name);
        type(a, R.id.et_from_manager_phone_txt, "1370000030");
        click(a, R.id.bt_save);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    /** Edit mode, delete, confirm: the screen closes and the row is gone. */
    static void deleteAfterConfirm(Activity a, String table, String id) {
        // title_right switches into edit mode, and only there is bt_delcognate visible; the
        // deletion finishes asynchronously, so the test waits for the screen to finish before
        // reading the store.
        click(a, R.id.title_right);
        click(a, R.id.bt_delcognate);
        confirm("你确认要取消关联吗？");
        waitFor(a::isFinishing);
        assertNull(row(table, "id", id));
    }

    // ---- jobs ----

    @Test
    public void sourceListByLetterWithLinkedCrownFilterAndRowTargets() {
        // Checks the source list: rows grouped by letter, the crown shown on the linked source,
        // the A-Z index, search filtering and its empty state, the screen each row opens, and the
        // "+" menu.
        FromManagerActivity list = sources();
        assertEquals("来源管理", title(list));
        // list(list, 3) fetches the RecyclerView expecting the three seeded sources.
        RecyclerView rv = list(list, 3);
        assertEquals(Arrays.asList("老乡介绍", "顺达", "网络招聘"), texts(rv, R.id.tv_txt));
        // The letter headers match the initials of the pinyin readings (老乡 L, 顺达 S, 网络 W), and the
        // rows are sorted by those letters.
        assertEquals(Arrays.asList("L", "S", "W"), texts(rv, R.id.tv_item_tips_txt));
        // iv_king, the crown, is visible only on the source that is linked to an enterprise
        // account, not on the ones added by hand.
        assertEquals(View.VISIBLE, rowWith(rv, R.id.tv_txt, "顺达").findViewById(R.id.iv_king).getVisibility());
        assertEquals(View.GONE, rowWith(rv, R.id.tv_txt, "网络招聘").findViewById(R.id.iv_king).getVisibility());

        // the A-Z index shows the touched letter while held
        View index = list.findViewById(R.id.iiv);
        // Robolectric does not lay views out, so the index is given a 24x270 box by hand; a touch
        // at y=225, about 83% of the way down, is expected to select W.
        index.layout(0, 0, 24, 270);
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 225, 0));
        assertEquals("W", text(list, R.id.tips));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tips).getVisibility());
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 225, 0));
        assertEquals(View.GONE, list.findViewById(R.id.tips).getVisibility());

        // The lowercase letter "w" matches 网络招聘 by its initial; while a filter is active, both the
        // index and the per-row letter headers are hidden.
        type(list, R.id.search_txt, "w");
        assertEquals(Arrays.asList("网络招聘"), texts(rv, R.id.tv_txt));
        assertEquals(View.GONE, list.findViewById(R.id.iiv).getVisibility());
        assertEquals(View.GONE, rows(rv).get(0).findViewById(R.id.tv_item_tips_txt).getVisibility());
        // A query that matches nothing replaces the list with the no-data panel and its message.
        type(list, R.id.search_txt, "猎头");
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_nodata).getVisibility());
        assertEquals("什么都没有搜索到", text(list, R.id.tv_msg));
        type(list, R.id.search_txt, "");
        assertEquals(3, rows(rv).size());

        // A linked source opens FromCognateSearchActivity with its id 303 and activityFlag "1",
        // while a hand-added source opens FromDetailsActivity with id 301; which screen opens
        // depends on the row's kind, not on its position.
        click(rowWith(rv, R.id.tv_txt, "顺达"));
        Intent linked = shadowOf(list).getNextStartedActivity();
        assertEquals(FromCognateSearchActivity.class.getName(), linked.getComponent().getClassName());
        assertEquals("303", linked.getStringExtra("id"));
        assertEquals("1", linked.getStringExtra("activityFlag"));
        click(rowWith(rv, R.id.tv_txt, "老乡介绍"));
        Intent byHand = shadowOf(list).getNextStartedActivity();
        assertEquals(FromDetailsActivity.class.getName(), byHand.getComponent().getClassName());
        assertEquals("301", byHand.getStringExtra("id"));

        // The sources menu offers both linking an enterprise account and adding a source by hand.
        click(list, R.id.title_right);
        RecyclerView menu = popupWith(R.id.recyclerview).findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("添加来源", "新增来源"), texts(menu, R.id.tv_item_pop_txt));
    }

    @Test
    public void myDestinationsFromProfileAreTheUsersOwnAndReadOnly() {
        // customerIds is set as a JSON array string before login so that 我的去向 lists only customer
        // 401, which is why exactly one row is expected below.
        server().store.find("users", "id", "1").addProperty("customerIds", "[\"401\"]");
        MainActivity main = login();
        click(main.findViewById(R.id.people_tab_rb));
        RecyclerView manage = fragment(main, PeopleFragment.class).getView().findViewById(R.id.rv_manage);
        click(rowWith(manage, R.id.tv_title, "我的去向").findViewById(R.id.ll_all_item));
        FromManagerActivity list = openNext(main, FromManagerActivity.class);
        assertEquals("我的去向", title(list));
        // performClick returns false when no click listener is set, so this checks that the
        // read-only list has no "+" menu at all.
        assertFalse("no + menu", list.findViewById(R.id.title_right).performClick());
        RecyclerView rv = list(list, 1);
        click(rowWith(rv, R.id.tv_txt, "顺达劳务"));
        FromCognateSearchActivity details = openNext(list, FromCognateSearchActivity.class);
        // The title is filled in once the details have loaded asynchronously, so the test waits
        // for it before checking that the edit action is absent as well.
        waitFor(() -> "顺达劳务".equals(title(details)));
        assertFalse("no edit", details.findViewById(R.id.title_right).performClick());
    }

    @Test
    public void linkADestinationByEnterpriseAccountWithAShortName() {
        // Links a destination by searching an enterprise account's phone number, then checks the
        // short-name rules, the stored customer row, and how a second search shows the account as
        // already linked.
        FromManagerActivity list = destinations();
        assertEquals("去向管理", title(list));
        // The list is waited for before the "+" menu is opened.
        list(list, 2);
        menu(list, "添加去向");
        FromCognateSearchActivity add = openNext(list, FromCognateSearchActivity.class);
        assertEquals("添加去向", title(add));
        type(add, R.id.et_search_txt, "13900000022");
        click(add, R.id.iv_search_click);
        waitFor(() -> "宏图人力资源有限公司".equals(text(add, R.id.tv_company_name)));
        assertEquals("王宏图", text(add, R.id.tv_user_name));
        assertEquals("13900000022", text(add, R.id.tv_phone));
        // iscollection stays hidden because account 22 is not yet linked.
        assertEquals(View.GONE, add.findViewById(R.id.iscollection).getVisibility());
        // the details screen looks the account up from its own search box
        FromCognateDetailsActivity details = open(new Intent(add, FromCognateDetailsActivity.class), FromCognateDetailsActivity.class);
        type(details, R.id.et_search_txt, "13900000022");
        click(details, R.id.iv_search_click);
        waitFor(() -> "宏图人力资源有限公司".equals(text(details, R.id.tv_company_name)));
        // the box edited after the search: the company shown is the one linked
        type(add, R.id.et_search_txt, "13900000021");

        // Saving with no short name is refused before any request is sent.
        click(add, R.id.bt_save);
        assertEquals("企业简称不能为空", ShadowToast.getTextOfLatestToast());
        // Ten characters are typed, but the field keeps only the first eight, 宏图人力派遣公司, and the
        // counter reads (8/8).
        type(add, R.id.et_nick_name_txt, "宏图人力派遣公司总部");
        assertEquals("宏图人力派遣公司", text(add, R.id.et_nick_name_txt));
        assertEquals("(8/8)", text(add, R.id.tv_lines));
        type(add, R.id.et_bz, "长期合作");
        click(add, R.id.bt_save);
        waitToastShown("关联去向成功");
        assertTrue(add.isFinishing());
        // The customer is found by linkedEnterpriseId 22, the account that was searched first;
        // type "1" marks a linked row, whereas rows added by hand get "2" in the tests below.
        JsonObject linked = row("customers", "linkedEnterpriseId", "22");
        assertEquals("宏图人力派遣公司", s(linked, "shortName"));
        assertEquals("1", s(linked, "type"));
        assertEquals("长期合作", s(linked, "description"));

        // searched again the account shows as linked and offers no save
        FromCognateSearchActivity again = open(add.getIntent(), FromCognateSearchActivity.class);
        type(again, R.id.et_search_txt, "13900000022");
        click(again, R.id.iv_search_click);
        waitFor(() -> again.findViewById(R.id.iscollection).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.bt_save).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.et_bz).getVisibility());
    }

    @Test
    public void linkedSourceDetailsEditTheShortNameAndUnlink() {
        // Opens the linked source 顺达 (id 303), edits its short name in edit mode, reopens it, and
        // then unlinks it.
        FromManagerActivity list = sources();
        click(rowWith(list(list, 3), R.id.tv_txt, "顺达"));
        FromCognateSearchActivity details = openNext(list, FromCognateSearchActivity.class);
        waitFor(() -> "顺达".equals(title(details)));
        assertEquals("顺达劳务派遣有限公司", text(details, R.id.tv_company_name));
        assertEquals("李顺达", text(details, R.id.tv_user_name));
        assertEquals("长期合作", text(details, R.id.et_bz));
        // Before edit mode the short name cannot take focus and save is hidden; the remarks show
        // the seeded description.
        assertFalse(details.findViewById(R.id.et_nick_name_txt).isFocusable());
        assertEquals(View.GONE, details.findViewById(R.id.bt_save).getVisibility());

        // Entering edit mode makes the short name editable and shows the unlink button.
        click(details, R.id.title_right);
        assertTrue(details.findViewById(R.id.et_nick_name_txt).isFocusable());
        assertEquals(View.VISIBLE, details.findViewById(R.id.bt_delcognate).getVisibility());
        type(details, R.id.et_nick_name_txt, "顺达派遣");
        click(details, R.id.bt_save);
        waitToastShown("修改成功");
        assertTrue(details.isFinishing());
        // The new short name is written to suppliers row 303; it is not saved as a new row.
        assertEquals("顺达派遣", s(row("suppliers", "id", "303"), "shortName"));

        // Reopening with the same intent reloads the row, so the title shows the edited name
        // before unlinking.
        FromCognateSearchActivity again = open(details.getIntent(), FromCognateSearchActivity.class);
        waitFor(() -> "顺达派遣".equals(title(again)));
        deleteAfterConfirm(again, "suppliers", "303");
    }

    @Test
    public void linkedDetailsOfferOnlyWhatTheUserMayDo() {
        // Without downManager:btn_del, edit mode still offers save but hides unlink; the right is
        // removed after the list is open and before the details load.
        FromManagerActivity list = destinations();
        withoutRight("downManager:btn_del");
        click(rowWith(list(list, 2), R.id.tv_txt, "顺达劳务"));
        FromCognateSearchActivity details = openNext(list, FromCognateSearchActivity.class);
        waitFor(() -> "顺达劳务".equals(title(details)));
        click(details, R.id.title_right);
        assertEquals(View.VISIBLE, details.findViewById(R.id.bt_save).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.bt_delcognate).getVisibility());
        // A second tap leaves edit mode, hiding save again and making the short name read-only.
        click(details, R.id.title_right);
        assertEquals(View.GONE, details.findViewById(R.id.bt_save).getVisibility());
        assertFalse(details.findViewById(R.id.et_nick_name_txt).isFocusable());
    }

    @Test
    public void handAddedSourceDetailsEditCheckAndDelete() {
        // Covers a hand-added source: loading it, validation in edit mode, discarding edits by
        // leaving edit mode, saving, and deleting.
        FromManagerActivity list = sources();
        click(rowWith(list(list, 3), R.id.tv_txt, "老乡介绍"));
        FromDetailsActivity details = openNext(list, FromDetailsActivity.class);
        // Waiting on the contact name ensures the row's details have arrived before the other
        // fields are read.
        waitFor(() -> "刘明".equals(text(details, R.id.et_from_manager_name_txt)));
        assertEquals("老乡介绍", title(details));
        // On a source the label reads 来源名称; the destination form below shows 去向名称 instead.
        assertEquals("来源名称", text(details, R.id.tv_from_name));
        assertEquals("13700000301", text(details, R.id.et_from_manager_phone_txt));
        assertFalse(details.findViewById(R.id.et_from_name_txt).isFocusable());

        click(details, R.id.title_right);
        assertEquals(View.VISIBLE, details.findViewById(R.id.bt_save).getVisibility());
        // This leaves 老乡推荐 and a 10-digit phone in the fields, unsaved, for the revert check that
        // follows.
        nameAndPhoneChecked(details, "老乡推荐");
        // leaving edit mode puts the loaded values back
        click(details, R.id.title_right);
        assertEquals("老乡介绍", text(details, R.id.et_from_name_txt));
        assertEquals("13700000301", text(details, R.id.et_from_manager_phone_txt));

        // Edit mode is entered again to save real values: the new name and an 11-digit phone.
        click(details, R.id.title_right);
        type(details, R.id.et_from_name_txt, "老乡推荐");
        type(details, R.id.et_from_manager_phone_txt, "13700000999");
        click(details, R.id.bt_save);
        waitToastShown("保存修改成功");
        // After saving, the screen stays open and returns to read-only mode, unlike the linked
        // details, which finish.
        assertFalse(details.findViewById(R.id.et_from_name_txt).isFocusable());
        JsonObject saved = row("suppliers", "id", "301");
        assertEquals("老乡推荐", s(saved, "shortName"));
        assertEquals("13700000999", s(saved, "mobile"));
        // edit mode entered and left again keeps what was saved
        waitFor(() -> "老乡推荐".equals(title(details)));
        click(details, R.id.title_right);
        click(details, R.id.title_right);
        assertEquals("老乡推荐", text(details, R.id.et_from_name_txt));
        assertEquals("13700000999", text(details, R.id.et_from_manager_phone_txt));

        // A hand-added source is deleted through the same confirmation text as unlinking.
        deleteAfterConfirm(details, "suppliers", "301");
    }

    @Test
    public void addASourceByHandThenBackToTheList() {
        // Adds a source by hand from the sources list and checks the stored row and the reopened
        // list.
        FromManagerActivity list = sources();
        list(list, 3);
        menu(list, "新增来源");
        AddFromActivity add = openNext(list, AddFromActivity.class);
        assertEquals("新增来源", title(add));
        nameAndPhoneChecked(add, "校园招聘");
        // The counter reads (4/8) because nameAndPhoneChecked left the four-character name 校园招聘 in
        // the field.
        assertEquals("(4/8)", text(add, R.id.tv_lines));
        type(add, R.id.et_from_manager_name_txt, "周老师");
        type(add, R.id.et_from_manager_phone_txt, "13600000000");
        click(add, R.id.bt_save);
        waitToastShown("新增来源成功");
        // A successful save starts FromManagerActivity and finishes the add screen.
        assertEquals(FromManagerActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(add.isFinishing());
        JsonObject added = row("suppliers", "shortName", "校园招聘");
        // A hand-added source is stored with type "2" and the letter X, the pinyin initial of 校园.
        assertEquals("2", s(added, "type"));
        assertEquals("X", s(added, "letter"));
        assertEquals("周老师", s(added, "contact"));
        // The reopened list now expects four rows, one more than the three seeded sources.
        FromManagerActivity back = open(new Intent(add, FromManagerActivity.class), FromManagerActivity.class);
        assertTrue(texts(list(back, 4), R.id.tv_txt).contains("校园招聘"));
    }

    @Test
    public void aDestinationAddedByHandLeadsBackToTheDestinationList() {
        FromManagerActivity list = destinations();
        list(list, 2);
        menu(list, "新增去向");
        AddFromActivity add = openNext(list, AddFromActivity.class);
        assertEquals("新增去向", title(add));
        assertEquals("去向名称", text(add, R.id.tv_from_name));
        type(add, R.id.et_from_name_txt, "远航劳务");
        click(add, R.id.bt_save);
        waitToastShown("新增去向成功");
        Intent back = shadowOf(add).getNextStartedActivity();
        // getBooleanExtra is given true as the default, so reading false proves that the extra tag
        // was set explicitly to false.
        assertFalse(back.getBooleanExtra("tag", true));
        assertEquals("2", s(row("customers", "shortName", "远航劳务"), "type"));
        FromManagerActivity destinations = open(back, FromManagerActivity.class);
        assertEquals("去向管理", title(destinations));
        // The three destinations are ordered by initial: 顺达 S, 远航 Y, 众力 Z.
        assertEquals(Arrays.asList("顺达劳务", "远航劳务", "众力劳务"), texts(list(destinations, 3), R.id.tv_txt));
    }

    @Test
    public void chooserWithNoMatchLooksUpAnAccountThenAddsByHandAndReturnsToTheChooser() {
        // a paid membership (data entry sends an expired one to the VIP page)
        buyVip();
        AddFunactionActivity entry = openNext(homeGrid("录入管理"), AddFunactionActivity.class);
        click(entry, R.id.tv_from_txt);
        ChooseActivity choose = openNext(entry, ChooseActivity.class);
        // The chooser lists the same three seeded sources as the source list.
        assertEquals(Arrays.asList("老乡介绍", "顺达", "网络招聘"), texts(list(choose, 3), R.id.tv_txt));
        type(choose, R.id.search_txt, "猎头");
        // When a chooser search matches nothing, tv_add appears, and it leads to the account
        // search screen.
        click(choose, R.id.search_ckeck);
        waitFor(() -> choose.findViewById(R.id.tv_add).getVisibility() == View.VISIBLE);
        click(choose, R.id.tv_add);
        FromCognateSearchActivity search = openNext(choose, FromCognateSearchActivity.class);
        assertEquals("添加来源", title(search));

        // Searching with an empty box is refused with a toast before any request is sent.
        click(search, R.id.iv_search_click);
        assertEquals("企业账号不能为空哦！", ShadowToast.getTextOfLatestToast());
        // This number makes the search show the no-data panel; the next one, an unknown account,
        // fills the panel with 未搜索到企业信息.
        type(search, R.id.et_search_txt, "13800000001");
        click(search, R.id.iv_search_click);
        waitFor(() -> search.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        type(search, R.id.et_search_txt, "13900000099");
        click(search, R.id.iv_search_click);
        waitFor(() -> "未搜索到企业信息".equals(text(search, R.id.tv_msg)));
        // With no result, the result body stays hidden and tv_add turns into the entry for adding
        // by hand.
        assertEquals(View.GONE, search.findViewById(R.id.body).getVisibility());
        assertEquals("手动新增来源", text(search, R.id.tv_add));
        click(search, R.id.tv_add);
        AddFromActivity add = openNext(search, AddFromActivity.class);
        // saveSuccessTo "2" is carried into AddFromActivity; after the save, the test expects that
        // screen to start ChooseActivity rather than the list.
        assertEquals("2", add.getIntent().getStringExtra("saveSuccessTo"));
        type(add, R.id.et_from_name_txt, "鑫源猎头");
        click(add, R.id.bt_save);
        waitToastShown("新增来源成功");
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(ChooseActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is set so that the existing chooser is brought back to the top
        // instead of being stacked again.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The stored letter X comes from the pinyin initial of 鑫源.
        assertEquals("X", s(row("suppliers", "shortName", "鑫源猎头"), "letter"));
        // the chooser the user came from, back on top, shows the new row
        new Instrumentation().callActivityOnResume(choose);
        assertEquals(Arrays.asList("鑫源猎头"), texts(list(choose, 1), R.id.tv_txt));
    }
}
