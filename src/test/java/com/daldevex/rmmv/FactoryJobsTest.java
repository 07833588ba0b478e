/*
 * Robolectric tests that drive the factory screens: the list of linked factories with its letter
 * headers and filter, the details screen with alias rename and unlink, linking and applying for a
 * factory, the application status tabs, and the choosers used by data entry and region picking.
 * Static helpers build each activity from the intent the previous screen queued. They lay
 * RecyclerViews out at a fixed size so row text can be read and tapped, and they find popup
 * windows by a child id. Results are confirmed in the server's store, always after waiting for the
 * UI change that follows the response, so the request has been handled before the store is read.
 */
package com.daldevex.rmmv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.daldevex.rmmv.common.DataCacheUtils;
import com.daldevex.rmmv.common.SpUtil;
import com.daldevex.rmmv.entity.bean.PowerBean;
import com.daldevex.rmmv.ui.customview.chooseac.ChooseAddActivity;
import com.daldevex.rmmv.ui.home.activity.AddCompanyStatesActivity;
import com.daldevex.rmmv.ui.home.activity.AddFunactionActivity;
import com.daldevex.rmmv.ui.home.activity.AddNewCompanyActivity;
import com.daldevex.rmmv.ui.home.activity.ChooseActivity;
import com.daldevex.rmmv.ui.home.activity.ChooseAddressActivity;
import com.daldevex.rmmv.ui.home.activity.ChooseAddressNewActivity;
import com.daldevex.rmmv.ui.home.activity.CognateCompanyActivity;
import com.daldevex.rmmv.ui.home.activity.CompanyDetailsActivity;
import com.daldevex.rmmv.ui.home.activity.CompanyManagerActivity;
import com.daldevex.rmmv.ui.home.fragment.HomeFragment;
import com.daldevex.rmmv.ui.interview.activity.MainActivity;
import com.daldevex.rmmv.ui.interview.fragment.PeopleFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.s;

/** Factory list, details, link, apply, my applications and the shared chooser, from the login on. */
public class FactoryJobsTest extends AppTestBase {

    // ---- helpers: screens, lists, popups ----

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent, Class<T> cls) {
        // The intent must name the expected class before anything is built, so a test that took
        // the wrong intent off the queue fails here instead of building an unrelated screen;
        // setup() then runs the activity up to resumed and visible.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T openNext(Activity from, Class<T> cls) {
        // The next intent the source activity queued (read by nextStarted) has to be for cls,
        // otherwise open fails on its class check.
        return open(nextStarted(from), cls);
    }

    /**
     * Takes the screen the activity started for a result off both of Robolectric's queues: the plain
     * one would otherwise hand it out again, ahead of a later start, to nextStarted.
     */
    static ShadowActivity.IntentForResult forResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // filterEquals compares action, data, type, component and categories but not extras, which
        // is enough to show both queues held the same start.
        assertTrue(started.intent.filterEquals(shadowOf(from).getNextStartedActivity()));
        return started;
    }

    /** Lays the list out on a phone-sized area and returns its rows' views. */
    static List<View> rows(RecyclerView rv) {
        // The condition holds at once, so only the work waitFor does before its first check runs
        // ahead of the layout.
        waitFor(() -> true);
        // An exact 720 by 4000 pixel spec gives the list room for every row the tests use;
        // findViewHolderForAdapterPosition returns null for a position that was not laid out,
        // which would throw below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        List<View> rows = new ArrayList<>();
        // Collects a row for every adapter item, so a list longer than the laid-out area would
        // fail rather than silently return fewer rows.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /**
     * Reads the text of the TextView with this id in each row, in adapter order; the list is laid
     * out again on each call.
     */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(rv)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Returns the first row whose TextView with this id matches the text exactly; on no match the
     * error lists every row's text to show what was there instead.
     */
    static View rowWith(RecyclerView rv, int id, String text) {
        for (View row : rows(rv)) {
            if (text.equals(((TextView) row.findViewById(id)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(rv, id));
    }

    /**
     * Waits until the adapter holds exactly rowCount items, which is how tests wait for the
     * server's list to arrive; a list already showing a different count keeps being polled.
     */
    static RecyclerView list(Activity a, int rowCount) {
        RecyclerView rv = a.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == rowCount);
        return rv;
    }

    /** The newest shown popup window view holding the id. */
    static View popupWith(int id) {
        // Window views are scanned from the newest, so when a popup is open twice the later one
        // wins.
        ArrayList<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            // Only a shown view counts, so a dismissed popup whose window is still registered is
            // skipped; with no match the result is null, which tests use to assert that no popup
            // opened.
            if (v != null && v.isShown()) {
                return v.getRootView();
            }
        }
        return null;
    }

    static String title(Activity a) {
        return a.getTitle().toString();
    }

    /** Waits for the toast to have been shown in this test (a later toast may already cover it). */
    static void waitToastShown(String text) {
        // showedToast searches the toast history rather than only the latest toast, so a toast
        // that followed can't hide this one.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /**
     * First enterpriseCompanies row for the company, or null once the company is unlinked; tests
     * read its name to check the alias that was saved.
     */
    static JsonObject link(String companyId) {
        return server().store.where("enterpriseCompanies", l -> s(l, "companyId").equals(companyId)).stream()
                .findFirst().orElse(null);
    }

    /** Takes a right of the signed-in user's cached element list away (as a login without it would cache). */
    static void withoutRight(String code) {
        // The cached list is loaded, filtered and saved back, so the right is gone only for
        // screens that read the cache after this call; a screen that is already open keeps what it
        // read.
        ArrayList<PowerBean> elements = DataCacheUtils.loadListCache(RuntimeEnvironment.getApplication(), "elementsList");
        elements.removeIf(e -> code.equals(e.getCode()));
        DataCacheUtils.saveListCache(RuntimeEnvironment.getApplication(), elements, "elementsList");
    }

    static <F extends Fragment> F fragment(MainActivity main, Class<F> cls) {
        // A one-element array because the lambda can't assign a local variable.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only a fragment that already has a view counts, so callers can look up views at
                // once; if several match, the last one in the manager's list is kept.
                if (cls.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /** VIP bought through the pay screen (billing stand-in set to paid by the tests); data entry needs it. */
    static void paid() {
        // Must run before the data entry screen is opened.
        buyVip();
    }

    /** Logs in and taps a home grid entry. */
    static MainActivity homeGrid(String name) {
        MainActivity main = login();
        // The grid lives in the home fragment's view, so the fragment has to be found and created
        // first.
        RecyclerView grid = fragment(main, HomeFragment.class).getView().findViewById(R.id.rv_home_funaction);
        // Waits for the grid's entries, which arrive after login, before looking for a row.
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // Taps the body of the row whose title matches, and asserts that click reports the tap as
        // handled.
        assertTrue(click(rowWith(grid, R.id.tv_title, name).findViewById(R.id.ll_body)));
        return main;
    }

    /** The factory management list, reached from the home grid. */
    static CompanyManagerActivity factories() {
        // The tap in homeGrid queues the start, and openNext builds the management list from that
        // intent.
        return openNext(homeGrid("工厂管理"), CompanyManagerActivity.class);
    }

    /** Taps an entry of the "+" menu of the factory management list. */
    static void menu(CompanyManagerActivity list, String entry) {
        // The right side of the title bar opens the popup menu.
        click(list, R.id.title_right);
        View pop = popupWith(R.id.recyclerview);
        assertNotNull(pop);
        RecyclerView menu = pop.findViewById(R.id.recyclerview);
        // With every right in the cache the menu holds these three entries in this order;
        // linkingNeedsTheAddRight checks the shorter menu shown without the add right.
        assertEquals(Arrays.asList("添加工厂", "申请工厂", "我的申请"), texts(menu, R.id.tv_item_pop_txt));
        click(rowWith(menu, R.id.tv_item_pop_txt, entry));
    }

    // ---- jobs ----

    @Test
    public void factoryListShowsLinkedFactoriesByLetterAndFiltersWhileTyping() {
        CompanyManagerActivity list = factories();
        assertEquals("工厂管理", title(list));
        // The list shows five linked factories once the server has answered.
        RecyclerView rv = list(list, 5);
        // Rows come in letter order of their names.
        assertEquals(Arrays.asList("安捷", "博能", "华联", "美景", "新达"), texts(rv, R.id.tv_txt));
        List<View> rows = rows(rv);
        // The first row carries the letter header.
        assertEquals("A", ((TextView) rows.get(0).findViewById(R.id.tv_item_tips_txt)).getText().toString());
        // The third row shows a header too because its letter differs from the second row's.
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.tv_item_tips_txt).getVisibility());

        // Typing filters the loaded rows locally, and the index bar is hidden while a filter is in
        // use.
        type(list, R.id.search_txt, "h");
        assertEquals(Arrays.asList("华联"), texts(rv, R.id.tv_txt));
        assertEquals(View.GONE, list.findViewById(R.id.iiv).getVisibility());
        // A filter with no match swaps the list for the no-data view and its search message.
        type(list, R.id.search_txt, "不存在的厂");
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_nodata).getVisibility());
        assertEquals("什么都没有搜索到", ((TextView) list.findViewById(R.id.tv_msg)).getText().toString());
        // Clearing the text brings back all five rows and hides the no-data view.
        type(list, R.id.search_txt, "");
        assertEquals(5, texts(rv, R.id.tv_txt).size());
        assertEquals(View.GONE, list.findViewById(R.id.ll_nodata).getVisibility());

        // the search icon asks the server with the name
        type(list, R.id.search_txt, "博能");
        // Unlike typing, the search icon sends a request, and the list shrinks to the one row the
        // server returns.
        click(list, R.id.search_ckeck);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);

        // Tapping a row starts the details screen with the company id and an attr1 of 1 as extras.
        click(rowWith(rv, R.id.tv_txt, "博能").findViewById(R.id.ll_body));
        Intent details = nextStarted(list);
        assertEquals(CompanyDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("103", details.getStringExtra("id"));
        assertEquals("1", details.getStringExtra("attr1"));
    }

    @Test
    public void myFactoriesFromProfileHasNoMenuAndReadOnlyDetails() {
        // This path reaches the same list from the profile tab instead of the home grid.
        MainActivity main = login();
        click(main.findViewById(R.id.people_tab_rb));
        RecyclerView manage = fragment(main, PeopleFragment.class).getView().findViewById(R.id.rv_manage);
        click(rowWith(manage, R.id.tv_title, "我的工厂").findViewById(R.id.ll_all_item));
        Intent intent = nextStarted(main);
        // The profile entry passes action 100, which turns the list into the read-only variant.
        assertEquals("100", intent.getStringExtra("action"));
        CompanyManagerActivity list = open(intent, CompanyManagerActivity.class);
        assertEquals("我的工厂", title(list));
        // No right drawable on title_right means the menu arrow is not shown.
        assertNull(((TextView) list.findViewById(R.id.title_right)).getCompoundDrawables()[2]);
        RecyclerView rv = list(list, 5);

        click(rowWith(rv, R.id.tv_txt, "华联").findViewById(R.id.ll_body));
        CompanyDetailsActivity details = openNext(list, CompanyDetailsActivity.class);
        // The title switches to the factory's full short name once details load, which is the
        // signal that the server has answered.
        waitFor(() -> "华联电子".equals(title(details)));
        // The edit icon is hidden and the unlink text is empty, so neither rename nor unlink is
        // offered from this path.
        assertEquals(View.GONE, details.findViewById(R.id.iv_edit_name).getVisibility());
        assertEquals("", ((TextView) details.findViewById(R.id.title_right)).getText().toString());
    }

    @Test
    public void detailsRenameTheAliasAndUnlinkAfterConfirm() {
        CompanyManagerActivity list = factories();
        click(rowWith(list(list, 5), R.id.tv_txt, "华联").findViewById(R.id.ll_body));
        CompanyDetailsActivity details = openNext(list, CompanyDetailsActivity.class);
        TextView nickname = details.findViewById(R.id.tv_company_nickname);
        // Waits for the alias to load before reading the other fields.
        waitFor(() -> "华联".equals(nickname.getText().toString()));
        assertEquals("华联电子", title(details));
        assertEquals("工厂名称:东莞华联电子有限公司", ((TextView) details.findViewById(R.id.tv_company_name)).getText().toString());
        assertEquals("东莞市长安镇振安中路18号", ((TextView) details.findViewById(R.id.tv_company_add)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.tv_company_news)).getText().toString().contains("包吃包住"));

        click(details, R.id.iv_edit_name);
        View pop = popupWith(R.id.et_name);
        // The counter shows the alias length over a limit of six: the two-character alias gives
        // (2/6).
        assertEquals("(2/6)", ((TextView) pop.findViewById(R.id.tv_num)).getText().toString());
        ((TextView) pop.findViewById(R.id.et_name)).setText("");
        click(pop.findViewById(R.id.tv_sure));
        assertEquals("工厂别名不为空", ShadowToast.getTextOfLatestToast());
        assertEquals("华联", s(link("101"), "name"));
        ((TextView) pop.findViewById(R.id.et_name)).setText("华联长安");
        click(pop.findViewById(R.id.tv_sure));
        // The screen updates only after the server accepts the rename, so the store is read after
        // this wait.
        waitFor(() -> "华联长安".equals(nickname.getText().toString()));
        assertEquals("华联长安", s(link("101"), "name"));

        // The right title text asks for confirmation before unlinking.
        click(details, R.id.title_right);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确认要取消关联该工厂么？", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // After a confirmed unlink the details screen finishes and the link row is deleted from
        // the store.
        waitFor(details::isFinishing);
        assertNull(link("101"));
    }

    @Test
    public void linkAFactoryWithAShortNameOrApplyWhenNoneFound() {
        CompanyManagerActivity list = factories();
        menu(list, "添加工厂");
        Intent intent = nextStarted(list);
        // saveSuccessTo is 1 when linking starts from the management list; from the chooser it is
        // 2, which changes where a later application returns to.
        assertEquals("1", intent.getStringExtra("saveSuccessTo"));
        CognateCompanyActivity cognate = open(intent, CognateCompanyActivity.class);
        assertEquals("添加工厂", title(cognate));
        // The link screen lists eight candidate companies.
        RecyclerView rv = list(cognate, 8);
        View yunfan = rowWith(rv, R.id.tv_txt, "杭州云帆纺织有限公司");
        // iv_no_cognate marks a company that is not linked yet.
        assertEquals(View.VISIBLE, yunfan.findViewById(R.id.iv_no_cognate).getVisibility());

        // Tapping an unlinked company asks for a short name, which is saved as the link's alias.
        click(yunfan);
        View pop = popupWith(R.id.et_name);
        assertEquals("工厂简称", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
        ((TextView) pop.findViewById(R.id.et_name)).setText("云帆");
        click(pop.findViewById(R.id.tv_sure));
        waitToastShown("成功关联该工厂");
        assertEquals("云帆", s(link("105"), "name"));
        // The row's marks change after the list reloads, so this waits for the unlinked mark to go
        // before checking the linked one.
        waitFor(() -> rowWith(rv, R.id.tv_txt, "杭州云帆纺织有限公司").findViewById(R.id.iv_no_cognate).getVisibility() == View.GONE);
        TextView linked = rowWith(rv, R.id.tv_txt, "杭州云帆纺织有限公司").findViewById(R.id.tv_ok_cognate);
        assertTrue(linked.isShown());
        assertEquals("已关联", linked.getText().toString());

        // nothing found offers an application, passing saveSuccessTo on
        type(cognate, R.id.search_txt, "没有这个厂");
        assertEquals("没有搜到您想要的工厂", ((TextView) cognate.findViewById(R.id.tv_msg)).getText().toString());
        click(cognate, R.id.tv_add);
        Intent apply = nextStarted(cognate);
        assertEquals(AddNewCompanyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("申请工厂", apply.getStringExtra("title"));
        assertEquals("1", apply.getStringExtra("saveSuccessTo"));
    }

    @Test
    public void linkingNeedsTheAddRight() {
        // The right is removed after login has cached it but before the list is built from the
        // queued intent, so the list reads the trimmed cache.
        MainActivity main = homeGrid("工厂管理");
        withoutRight("enterCompanyManager:btn_add");
        CompanyManagerActivity list = openNext(main, CompanyManagerActivity.class);
        click(list, R.id.title_right);
        RecyclerView menu = popupWith(R.id.recyclerview).findViewById(R.id.recyclerview);
        // Without the add right the add entry is missing and the other two keep their order.
        assertEquals(Arrays.asList("申请工厂", "我的申请"), texts(menu, R.id.tv_item_pop_txt));

        // Built without an intent; the link screen checks the same cached right when a row is
        // tapped.
        CognateCompanyActivity cognate = Robolectric.buildActivity(CognateCompanyActivity.class).setup().get();
        click(rowWith(list(cognate, 8), R.id.tv_txt, "宁波海天塑胶有限公司"));
        // The tap is refused with a toast, no short-name popup opens, and no link row is stored.
        assertEquals("暂时没有关联工厂的权限哦", ShadowToast.getTextOfLatestToast());
        assertNull(popupWith(R.id.et_name));
        assertNull(link("108"));
    }

    @Test
    public void applyForAFactoryChecksCityThenNameAndSends() {
        CompanyManagerActivity list = factories();
        menu(list, "申请工厂");
        AddNewCompanyActivity add = openNext(list, AddNewCompanyActivity.class);
        assertEquals("申请工厂", title(add));
        // City is checked first: saving with neither field set complains about the city.
        click(add, R.id.bt_save);
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

        click(add, R.id.tv_choose_city_name);
        // The city picker is started for a result with request code 9.
        ShadowActivity.IntentForResult pick = forResult(add);
        assertEquals(9, pick.requestCode);
        ChooseAddressNewActivity city = open(pick.intent, ChooseAddressNewActivity.class);
        assertEquals("选择城市", title(city));
        RecyclerView cities = list(city, 10);
        click(rowWith(cities, R.id.tv_txt, "深圳市").findViewById(R.id.ll_body));
        // Picking a city finishes the picker with RESULT_OK and the city's id in nameId.
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        Intent chosen = shadowOf(city).getResultIntent();
        assertEquals("440300", chosen.getStringExtra("nameId"));
        // Separately built activities don't pass results to each other, so the picked result is
        // handed to the apply screen by hand.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        assertEquals("深圳市", ((TextView) add.findViewById(R.id.tv_choose_city_name)).getText().toString());

        click(add, R.id.bt_save);
        // With a city chosen, the empty name is the next check.
        assertEquals("工厂名称不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_edit_company_name, "深圳宏达电子厂");
        // The counter can exceed the limit: seven characters show (7/6), and the save below still
        // succeeds.
        assertEquals("(7/6)", ((TextView) add.findViewById(R.id.et_edit_company_name_size)).getText().toString());
        type(add, R.id.et_company_msg, "招普工");
        click(add, R.id.bt_save);
        waitToastShown("申请工厂成功");
        assertTrue(add.isFinishing());
        // The stored application carries the picked city's id, the message as remarks, and state
        // 0.
        JsonObject sent = server().store.find("companyApplications", "name", "深圳宏达电子厂");
        assertEquals("440300", s(sent, "cityId"));
        assertEquals("招普工", s(sent, "remarks"));
        assertEquals("0", s(sent, "state"));
    }

    @Test
    public void myApplicationsListPassedPendingAndRefusedAndRefusedDials() {
        CompanyManagerActivity list = factories();
        menu(list, "我的申请");
        AddCompanyStatesActivity states = openNext(list, AddCompanyStatesActivity.class);
        TabLayout tabs = states.findViewById(R.id.tl_add_company_states_tab);
        // Three tabs; the middle one is the pending tab.
        assertEquals(3, tabs.getTabCount());
        assertEquals("审核中", tabs.getTabAt(1).getText().toString());
        ViewPager pager = states.findViewById(R.id.viewpager);

        // The first tab holds the passed applications.
        RecyclerView passed = page(pager, 0, 2);
        assertEquals(Arrays.asList("宁波海天塑胶有限公司", "广州安捷汽车配件有限公司"), texts(passed, R.id.tv_txt));
        // Only the second passed row is already linked; the first shows empty text.
        assertEquals(Arrays.asList("", "已经关联"), texts(passed, R.id.tv_ok_cognate));
        RecyclerView pending = page(pager, 1, 1);
        assertEquals(Arrays.asList("审核中"), texts(pending, R.id.tv_ok_cognate));
        RecyclerView refused = page(pager, 2, 1);
        assertEquals(Arrays.asList("上海立信包装材料厂"), texts(refused, R.id.tv_txt));
        // Tapping a refused row starts a dial intent.
        click(rows(refused).get(0));
        Intent dial = nextStarted(states);
        assertEquals("tel:4001234567", dial.getData().toString());
    }

    private static RecyclerView page(ViewPager pager, int index, int rowCount) {
        // Switches without smooth scrolling so the page is selected at once.
        pager.setCurrentItem(index, false);
        // Waits until the adapter's fragment for this index has a view; the RecyclerView is read
        // from that view.
        waitFor(() -> ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView() != null);
        RecyclerView rv = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView()
                .findViewById(R.id.rv);
        // Waits for the page's list to hold the expected count.
        waitFor(() -> rv.getAdapter().getItemCount() == rowCount);
        return rv;
    }

    @Test
    public void chooserFromDataEntryPicksAFactoryOrOffersToAddOne() {
        // Buys VIP first, since data entry requires it.
        paid();
        AddFunactionActivity entry = openNext(homeGrid("录入管理"), AddFunactionActivity.class);
        click(entry, R.id.tv_companyname_txt);
        ShadowActivity.IntentForResult pick = forResult(entry);
        // type 1 opens the chooser as a factory chooser.
        assertEquals("1", pick.intent.getStringExtra("type"));
        ChooseActivity choose = open(pick.intent, ChooseActivity.class);
        assertEquals("选择工厂", title(choose));
        RecyclerView rv = list(choose, 5);
        // iv_king is shown on some factories and not on others; these two rows show one of each.
        assertEquals(View.VISIBLE, rowWith(rv, R.id.tv_txt, "安捷").findViewById(R.id.iv_king).getVisibility());
        assertEquals(View.GONE, rowWith(rv, R.id.tv_txt, "美景").findViewById(R.id.iv_king).getVisibility());
        // Typing filters locally, as on the management list.
        type(choose, R.id.search_txt, "m");
        assertEquals(Arrays.asList("美景"), texts(rv, R.id.tv_txt));
        click(rows(rv).get(0).findViewById(R.id.ll_body));
        // Picking finishes the chooser with the company id and name.
        assertTrue(choose.isFinishing());
        Intent chosen = shadowOf(choose).getResultIntent();
        assertEquals("106", chosen.getStringExtra("companyId"));
        assertEquals("美景", chosen.getStringExtra("companyName"));
        // The result is handed back by hand, and the entry screen shows the chosen name.
        shadowOf(entry).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        assertEquals("美景", ((TextView) entry.findViewById(R.id.tv_companyname_txt)).getText().toString());

        // "all" on the right returns isAll; an empty answer offers linking a factory, also after a filter found nothing
        ChooseActivity all = open(new Intent(pick.intent).putExtra("isShowRight", "1"), ChooseActivity.class);
        list(all, 5);
        type(all, R.id.search_txt, "zzz");
        // A local filter with no match does not show the add button.
        assertEquals(View.GONE, all.findViewById(R.id.tv_add).getVisibility());
        click(all, R.id.search_ckeck);
        // Only an empty answer from the server search shows the no-factory message and the add
        // button.
        waitFor(() -> "您还没有工厂信息".equals(((TextView) all.findViewById(R.id.tv_msg)).getText().toString()));
        assertEquals(View.VISIBLE, all.findViewById(R.id.tv_add).getVisibility());
        click(all, R.id.tv_add);
        Intent cognate = nextStarted(all);
        assertEquals(CognateCompanyActivity.class.getName(), cognate.getComponent().getClassName());
        // From the chooser, saveSuccessTo is 2.
        assertEquals("2", cognate.getStringExtra("saveSuccessTo"));
        // applying for a new factory from there brings this chooser back on top
        CognateCompanyActivity link = open(cognate, CognateCompanyActivity.class);
        list(link, 8);
        type(link, R.id.search_txt, "没有这个厂");
        click(link, R.id.tv_add);
        AddNewCompanyActivity add = openNext(link, AddNewCompanyActivity.class);
        click(add, R.id.tv_choose_city_name);
        // The city result is handed over directly with an id and a name.
        shadowOf(add).receiveResult(forResult(add).intent, Activity.RESULT_OK,
                new Intent().putExtra("nameId", "441900").putExtra("name", "东莞市"));
        type(add, R.id.et_edit_company_name, "东莞新厂");
        click(add, R.id.bt_save);
        // Saving with saveSuccessTo 2 restarts the chooser with CLEAR_TOP, so the existing chooser
        // comes back instead of a new one.
        Intent back = nextStarted(add);
        assertEquals(ChooseActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("全部", ((TextView) all.findViewById(R.id.title_right)).getText().toString());
        // The right title returns isAll 1 as the result.
        click(all, R.id.title_right);
        assertEquals("1", shadowOf(all).getResultIntent().getStringExtra("isAll"));
    }

    @Test
    public void chooserListsSourcesAndDestinationsByType() {
        paid();
        AddFunactionActivity entry = openNext(homeGrid("录入管理"), AddFunactionActivity.class);
        // The source field opens the same chooser listing sources.
        click(entry, R.id.tv_from_txt);
        ShadowActivity.IntentForResult pick = forResult(entry);
        ChooseActivity sources = open(pick.intent, ChooseActivity.class);
        assertEquals("输入来源名称进行搜索", ((TextView) sources.findViewById(R.id.search_txt)).getHint().toString());
        RecyclerView rv = list(sources, 3);
        // Three sources in this order; the second row is picked.
        assertEquals(Arrays.asList("老乡介绍", "顺达", "网络招聘"), texts(rv, R.id.tv_txt));
        click(rows(rv).get(1).findViewById(R.id.ll_body));
        shadowOf(entry).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(sources).getResultIntent());
        assertEquals("顺达", ((TextView) entry.findViewById(R.id.tv_from_txt)).getText().toString());

        // Clearing customers leaves the destination chooser empty, since destinations are read
        // from that table.
        server().store.table("customers").clear();
        click(entry, R.id.tv_to_txt);
        ChooseActivity destinations = open(forResult(entry).intent, ChooseActivity.class);
        // Waits for the empty view that follows the server's empty answer.
        waitFor(() -> destinations.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertEquals("您还没有去向信息", ((TextView) destinations.findViewById(R.id.tv_msg)).getText().toString());
        // The add button opens the search screen with activityFlag 2.
        click(destinations, R.id.tv_add);
        Intent add = nextStarted(destinations);
        assertEquals("com.daldevex.rmmv.ui.home.activity.FromCognateSearchActivity", add.getComponent().getClassName());
        assertEquals("2", add.getStringExtra("activityFlag"));
    }

    @Test
    public void regionChooserPicksProvinceCityAndFactories() {
        login();
        // a located city (kept from an earlier fix) shows its factories at once
        new SpUtil(RuntimeEnvironment.getApplication(), "sp_work").setValue("gpsCityName", "深圳市");
        ChooseAddActivity choose = Robolectric.buildActivity(ChooseAddActivity.class,
                new Intent().putExtra("isChooseTime", true)).setup().get();
        // The time row stays hidden even with isChooseTime true.
        assertEquals(View.GONE, choose.findViewById(R.id.ll_choose_time).getVisibility());
        RecyclerView provinces = choose.findViewById(R.id.rv_province);
        RecyclerView cities = choose.findViewById(R.id.rv_city);
        RecyclerView grid = choose.findViewById(R.id.rv_company);
        // The located city has one factory in the grid.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("新达"), texts(grid, R.id.range_tv));
        assertEquals("深圳市", ((TextView) choose.findViewById(R.id.tv_city_txt)).getText().toString());

        // ll_gps opens the province list, which has four provinces.
        click(choose, R.id.ll_gps);
        waitFor(() -> provinces.getAdapter().getItemCount() == 4);
        click(rowWith(provinces, R.id.tv_item_tick_name, "浙江省"));
        waitFor(() -> cities.getAdapter().getItemCount() == 2);
        click(rowWith(cities, R.id.tv_item_tick_name, "杭州市"));
        // A city without factories shows a toast when picked.
        waitToastShown("当前城市暂无工厂，请重新选择");
        click(choose, R.id.tv_save);
        // Saving with such a city is refused with a different toast, and the chooser stays open.
        assertEquals("该城市暂无数据，请重新选择", ShadowToast.getTextOfLatestToast());

        click(choose, R.id.ll_gps);
        click(rowWith(provinces, R.id.tv_item_tick_name, "广东省"));
        // This province has four cities.
        waitFor(() -> cities.getAdapter().getItemCount() == 4);
        click(rowWith(cities, R.id.tv_item_tick_name, "东莞市"));
        assertEquals("东莞市", ((TextView) choose.findViewById(R.id.tv_city_txt)).getText().toString());
        // Picking a city updates the city text and loads its one factory.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        click(rowWith(grid, R.id.range_tv, "华联").findViewById(R.id.range_tv));
        click(choose, R.id.tv_save);
        // With a factory tapped, save finishes with its company id and the city's id.
        assertTrue(choose.isFinishing());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("101", result.getStringExtra("companyId"));
        assertEquals("441900", result.getStringExtra("cityId"));
    }

    @Test
    public void addressSearchNarrowsTheListByItsText() {
        login();
        ChooseAddressActivity search = Robolectric.buildActivity(ChooseAddressActivity.class).setup().get();
        RecyclerView rv = search.findViewById(R.id.rv_search_list);
        // The full list has ten entries before any text is typed.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        type(search, R.id.et_search_txt, "深圳");
        // Typing narrows it to one row.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        click(rowWith(rv, R.id.tv_name, "深圳市"));
        // Tapping the row returns its id as nameId.
        assertEquals("440300", shadowOf(search).getResultIntent().getStringExtra("nameId"));
    }
}
