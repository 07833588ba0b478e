/*
 * Logs in, opens each record screen from the home page or a built intent, and drives it against
 * the server's in-memory store. The store is edited beforehand (upload day, status) and read
 * afterwards to check what a submit changed. The static helpers are shared with RecordsHostedTest.
 * await polls while idling the main looper, row forces a layout so RecyclerView rows exist, and
 * clickRow and hasText find rows by exact text. afterAPause must come between taps on the day bar,
 * because the screens drop taps that come too quickly.
 */
package com.daldevex.rmmv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldevex.rmmv.common.DataCacheUtils;
import com.daldevex.rmmv.common.DateUtils;
import com.daldevex.rmmv.entity.bean.CompanyPeopleBean;
import com.daldevex.rmmv.ui.home.activity.CommonCityActivity;
import com.daldevex.rmmv.ui.home.activity.FilterActivity;
import com.daldevex.rmmv.ui.home.activity.InterviewFunactionActivity;
import com.daldevex.rmmv.ui.home.activity.SearchActivity;
import com.daldevex.rmmv.ui.home.activity.SearchFilterActivity;
import com.daldevex.rmmv.ui.home.activity.SearchResultActivity;
import com.daldevex.rmmv.ui.home.activity.SupplyActivity;
import com.daldevex.rmmv.ui.home.adapter.CountNewAdapter;
import com.daldevex.rmmv.ui.home.adapter.InterviewAdapter;
import com.daldevex.rmmv.ui.interview.activity.InterviewDetailActivity;
import com.daldevex.rmmv.ui.interview.activity.InterviewInfoActivity;
import com.daldevex.rmmv.ui.interview.activity.MainActivity;
import com.daldevex.rmmv.ui.interview.adapter.TotalTopCompanyAdapter;
import com.daldevex.rmmv.ui.people.activity.HistoryUploadActivity;
import com.google.gson.JsonObject;
import com.rt.sc.tools.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.Date;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record jobs (management lists, supply, filter, search, details, upload history) against the stand-in. */
public class RecordsJobsTest extends AppTestBase {
    /**
     * Computed once, when the class loads, in the default time zone. It has the yyyy-MM-dd shape
     * that pickDate splits on hyphens and that the screens show in their day fields.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Returns the stored JSON object for the id. Tests change it in place with addProperty before
     * a screen loads, and read it again after a submit.
     */
    static JsonObject recruit(String id) {
        return server().store.find("recruits", "id", id);
    }

    /** Makes a seeded record look uploaded today, so the lists' default day shows it. */
    static void uploadedToday(String id) {
        // The time of day is fixed. Only the date part matters for the lists' day filter.
        recruit(id).addProperty("uploadTime", TODAY + " 08:00:00");
    }

    /** Waits like waitFor, letting the screen's frames (layout, list binding) run meanwhile. */
    static void await(BooleanSupplier condition) {
        // Every poll advances the main looper by 20 ms, so posted and delayed work such as network
        // callbacks, adapter updates and layout runs before the condition is tested again.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Lets time pass as a user would between taps (the screens ignore a second tap within half a second). */
    static void afterAPause() {
        // Polls until the app's fast-click guard reports false, then idles another 600 ms, so the
        // next tap is treated as a new one.
        await(() -> !Utils.isFastClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Taps a view and lets the screen settle. */
    static void tap(View v) {
        // Fails at once if click reports the view did not handle the tap. The await with a
        // constant true then idles the looper once, so the tap's results can appear.
        assertTrue(click(v));
        await(() -> true);
    }

    /** The view of an adapter position, once the list has laid it out. */
    static View row(RecyclerView rv, int position) {
        // Nothing here lays the list out by itself, so a missing holder triggers a manual pass.
        // That pass measures at 1080 px wide and up to 4000 px tall, then lays out at least 2000
        // px tall, so the first rows are bound.
        await(() -> {
            if (rv.findViewHolderForAdapterPosition(position) == null) {
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
                rv.layout(0, 0, 1080, Math.max(rv.getMeasuredHeight(), 2000));
            }
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        // Cannot be null here, since await returned only after the holder was found.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view of a row that shows the text. */
    static void clickRow(RecyclerView rv, String text, int viewId) {
        // Walks adapter positions in order and taps the wanted child of the first row whose text
        // matches exactly. Later matching rows are never reached. Each call to row may force a
        // layout, and a position that never gets a holder makes await time out rather than
        // skipping it.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i);
            if (hasText(v, text)) {
                tap(v.findViewById(viewId));
                return;
            }
        }
        // Reached only when no position's row contains the text.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth-first search for a TextView whose whole text equals the argument; a partial match does
     * not count. Views that are neither TextViews nor ViewGroups count as no match.
     */
    static boolean hasText(View v, String text) {
        if (v instanceof TextView) {
            return text.equals(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Logs in, taps the home grid item and opens the screen it starts. */
    static <T extends Activity> T fromHome(String item, Class<T> screen) {
        // Finds the grid item by its label and taps its body. It then checks that the started
        // intent targets the expected class, and builds that screen from the same intent so its
        // extras reach it.
        MainActivity main = login();
        clickRow(main.findViewById(R.id.rv_home_funaction), item, R.id.ll_body);
        Intent intent = nextStarted(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the adapter's items only once at least one has arrived, so callers can index item 0.
     */
    static List<CompanyPeopleBean> loaded(InterviewFunactionActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_interview_list);
        await(() -> ((InterviewAdapter) rv.getAdapter()).getItems().size() > 0);
        return ((InterviewAdapter) rv.getAdapter()).getItems();
    }

    static void waitForToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The title argument is not read. The dialog is matched by type and by being shown, then set
     * to TODAY. The month is reduced by one because DatePicker months count from zero, so a month
     * field of 03 is passed as 2.
     */
    static void pickDate(String title) {
        await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] day = TODAY.split("-");
        d.updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void interviewPassMovesTheSelectedRecords() {
        InterviewFunactionActivity a = fromHome("面试管理", InterviewFunactionActivity.class);
        // The interview screen opens on the waiting status, which is the list that holds record
        // 5003.
        assertEquals("等待面试", ((TextView) a.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("赵强", loaded(a).get(0).getName());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_choose).getVisibility());
        clickRow(a.findViewById(R.id.rv_interview_list), "赵强", R.id.iv_child_choose);
        // The batch button turns on only after a row's checkbox is tapped.
        assertTrue(a.findViewById(R.id.tv_pass).isEnabled());
        tap(a.findViewById(R.id.tv_pass));
        // The pass asks for confirmation first. Nothing changes in the store until the positive
        // button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认通过面试？", shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("操作成功");
        assertEquals("3", Store.s(recruit("5003"), "status"));
    }

    @Test
    public void entryPassTakesTheEntryDate() {
        InterviewFunactionActivity a = fromHome("入职管理", InterviewFunactionActivity.class);
        assertEquals("陈静", loaded(a).get(0).getName());
        clickRow(a.findViewById(R.id.rv_interview_list), "陈静", R.id.iv_child_choose);
        tap(a.findViewById(R.id.tv_pass));
        pickDate("确认入职日期");
        waitForToast("操作成功");
        // Status "6" with an entry date shows that the date from the picker was sent along with
        // the pass.
        assertEquals("6", Store.s(recruit("5004"), "status"));
        assertEquals(TODAY, Store.s(recruit("5004"), "entryDate"));
    }

    @Test
    public void departureOfOneRecordAsksForAReasonFromTheTemplates() {
        // Record 5005 would not be in the departure list for the default day without this.
        uploadedToday("5005");
        InterviewFunactionActivity a = fromHome("离职管理", InterviewFunactionActivity.class);
        assertEquals("刘洋", loaded(a).get(0).getName());
        clickRow(a.findViewById(R.id.rv_interview_list), "刘洋", R.id.iv_child_choose);
        tap(a.findViewById(R.id.tv_pass));
        // The reason form is a popup, and its content appears only after the tap has been handled,
        // so the wait checks for its commit button.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_commit) != null);
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Committing with an empty reason is refused with a toast. The popup stays open, so the
        // same content view is used afterwards.
        click(dialog.findViewById(R.id.tv_commit));
        assertEquals("请选择或填写原因", ShadowToast.getTextOfLatestToast());
        View reasons = dialog.findViewById(R.id.ll_reason);
        assertTrue(hasText(reasons, "合同期满"));
        // Choosing a template fills the free-text reason field, which the next assertion checks.
        clickRow2(reasons, "合同期满");
        assertEquals("合同期满", ((EditText) dialog.findViewById(R.id.et_reason)).getText().toString());
        click(dialog.findViewById(R.id.tv_commit));
        waitForToast("操作成功");
        assertEquals("9", Store.s(recruit("5005"), "status"));
        // The departure date is filled with today without any date being picked here.
        assertEquals(TODAY, Store.s(recruit("5005"), "dimissDate"));
    }

    /**
     * Unlike clickRow, this scans the direct children of a plain ViewGroup, not adapter positions.
     * In the first child that shows the text, it taps that child's tv_reason. A cast error follows
     * if the parent is not a ViewGroup.
     */
    static void clickRow2(View parent, String text) {
        android.view.ViewGroup g = (android.view.ViewGroup) parent;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (hasText(g.getChildAt(i), text)) {
                assertTrue(click(g.getChildAt(i).findViewById(R.id.tv_reason)));
                return;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void batchActionNeedsASelectedRecordAndTheDayStepperStopsAtTodayAndCrossesAnEmptyDay() {
        InterviewFunactionActivity a = fromHome("面试管理", InterviewFunactionActivity.class);
        loaded(a);
        assertFalse(a.findViewById(R.id.tv_pass).isEnabled());
        // Two taps on the same checkbox select and then deselect the row, so the button is
        // disabled again afterwards.
        clickRow(a.findViewById(R.id.rv_interview_list), "赵强", R.id.iv_child_choose);
        clickRow(a.findViewById(R.id.rv_interview_list), "赵强", R.id.iv_child_choose);
        assertFalse(a.findViewById(R.id.tv_pass).isEnabled());
        // those waiting have no day; the passed ones show the day's bar
        uploadedToday("5004");
        tap(a.findViewById(R.id.rl_status));
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView), "面试通过", R.id.rl_contain);
        await(() -> a.findViewById(R.id.iv_next).isShown());
        afterAPause();
        // Stepping forward from today is refused with a toast and the shown day stays TODAY.
        tap(a.findViewById(R.id.iv_next));
        assertEquals("不能超过今天", ShadowToast.getTextOfLatestToast());
        assertEquals(TODAY, ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
        afterAPause();
        // The range popup's to-today then confirm path also leaves the day at TODAY.
        tap(a.findViewById(R.id.ll_choose_time));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(pop.findViewById(R.id.tv_to_today));
        tap(pop.findViewById(R.id.tv_sure));
        assertEquals(TODAY, ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
        // a day with no records keeps the day's bar, so the user can step back
        afterAPause();
        // Stepping back to yesterday finds no records. The empty view shows, but the day bar must
        // stay visible for the step forward below to be possible.
        tap(a.findViewById(R.id.iv_last));
        await(() -> a.findViewById(R.id.ll_nono).isShown());
        afterAPause();
        tap(a.findViewById(R.id.iv_next));
        RecyclerView list = a.findViewById(R.id.rv_interview_list);
        // This screen's total uses an ASCII colon, while the supply screen's total uses a
        // full-width one. The strings must match exactly.
        await(() -> list.isShown() && "合计:1人".equals(((TextView) a.findViewById(R.id.tv_count)).getText().toString()));
        assertEquals(1, ((InterviewAdapter) list.getAdapter()).getItems().size());
        assertEquals(TODAY, ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void rangePopupOpensOnAnEmptyDayAndNeedsAnEndDate() {
        uploadedToday("5003");
        SupplyActivity a = fromHome("供应管理", SupplyActivity.class);
        await(() -> a.findViewById(R.id.ll_choose_time).isShown());
        afterAPause();
        // Moves to yesterday, which has no records, so the popup is opened from the empty state.
        tap(a.findViewById(R.id.iv_last));
        await(() -> a.findViewById(R.id.ll_nono).isShown());
        afterAPause();
        tap(a.findViewById(R.id.ll_choose_time));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = pop.getContentView();
        // Checks that the latest popup is the date-range one, by its root view's id.
        assertEquals(R.id.rl_pop_bg, v.getId());
        // Switches to range mode, then confirms with no end date chosen. That is refused with a
        // toast and the popup stays showing.
        click(v.findViewById(R.id.tv_switch));
        click(v.findViewById(R.id.tv_sure));
        assertEquals("请选择结束日期", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
    }

    @Test
    public void supplyListsTheRecordsSentOnAndFiltersByStatus() {
        uploadedToday("5003");
        uploadedToday("5004");
        SupplyActivity a = fromHome("供应管理", SupplyActivity.class);
        TextView count = a.findViewById(R.id.tv_count);
        // Both records set to today are counted in the total.
        await(() -> "合计：2人".equals(count.getText().toString()));
        RecyclerView list = a.findViewById(R.id.rv_interview_list);
        // an interview pass opens the interview details
        clickRow(list, "陈静", R.id.ll_shadow);
        // Only activityFlag is checked for this row. The target class and id are checked for
        // record 5003 below.
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("activityFlag"));
        tap(a.findViewById(R.id.rl_status));
        RecyclerView statuses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        // Filtering to the waiting status leaves only record 5003, which the id check confirms.
        clickRow(statuses, "等待面试", R.id.rl_contain);
        await(() -> "合计：1人".equals(count.getText().toString()));
        assertEquals("5003", ((CountNewAdapter) list.getAdapter()).getItems().get(0).getId());
        clickRow(list, "赵强", R.id.ll_shadow);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(InterviewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5003", detail.getStringExtra("id"));
        assertEquals("1", detail.getStringExtra("activityFlag"));
    }

    @Test
    public void filterPreselectsTheCallersIdsAndHandsTheChosenOnesBack() {
        InterviewFunactionActivity list = fromHome("入职管理", InterviewFunactionActivity.class);
        loaded(list);
        tap(list.findViewById(R.id.title_right));
        Intent open = nextStarted(list);
        assertEquals(FilterActivity.class.getName(), open.getComponent().getClassName());
        // Adds a company id as if the caller had one. The filter screen then starts with one
        // company preselected, and hands that id back in its result.
        open.putExtra("companyId", "101");
        FilterActivity f = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
        assertEquals("已选1个", ((TextView) f.findViewById(R.id.tv_company_choose)).getText().toString());
        RecyclerView cities = f.findViewById(R.id.rv_common_city);
        // the cities and the add button after them
        await(() -> cities.getAdapter().getItemCount() > 1);
        clickRow(cities, "深圳市", R.id.text);
        assertEquals("已选1个", ((TextView) f.findViewById(R.id.tv_city_choose)).getText().toString());
        // Saving returns RESULT_OK with the city's code and the preselected company id.
        tap(f.findViewById(R.id.tv_save));
        Intent result = shadowOf(f).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        assertEquals("440300", result.getStringExtra("cityId"));
        assertEquals("101", result.getStringExtra("companyId"));
        // Delivering the result makes the list reload with those filters. Nothing matches them, so
        // the empty view appears and the refresh layout is hidden.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, result);
        View nono = list.findViewById(R.id.ll_nono);
        await(() -> nono.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.srl).getVisibility());
    }

    @Test
    public void settingTheCommonCitiesSavesThemForTheUser() {
        login();
        // The "common" flag opens the screen in the mode that saves the user's cities. The result
        // intent returns the same flag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonCityActivity.class).putExtra("flag", "common");
        CommonCityActivity a = Robolectric.buildActivity(CommonCityActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_common);
        await(() -> rv.getAdapter().getItemCount() > 0);
        clickRow(rv, "杭州市", R.id.body);
        tap(a.findViewById(R.id.tv_save));
        waitForToast("设置成功");
        assertEquals("common", shadowOf(a).getResultIntent().getStringExtra("flag"));
        // Exactly one saved row for the chosen city code proves the save reached the store,
        // without duplicates.
        assertEquals(1, server().store.where("userCities", c -> "330100".equals(Store.s(c, "cityId"))).size());
    }

    @Test
    public void searchKeepsTenTermsAndShowsTheResults() {
        MainActivity main = login();
        tap(main.findViewById(R.id.rl_search));
        Intent open = nextStarted(main);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        EditText box = s.findViewById(R.id.search_txt);
        shadowOf(s).setCurrentFocus(box);
        // Eleven searches go in: ten numbered terms and then a name. The saved history keeps ten,
        // and the first term is the one dropped.
        for (int i = 1; i <= 11; i++) {
            box.setText(i == 11 ? "赵强" : "词" + i);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        List<String> history = DataCacheUtils.loadListCache(s, "searchHistory");
        assertEquals(10, history.size());
        assertFalse(history.contains("词1"));
        Intent results = null;
        // Drains every started intent and keeps the last one that carries the name as its search
        // text. The earlier searches also started activities.
        for (Intent next; (next = shadowOf(s).getNextStartedActivity()) != null; ) {
            if ("赵强".equals(next.getStringExtra("search"))) {
                results = next;
            }
        }
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        RecyclerView rv = r.findViewById(R.id.rv_interview_list);
        await(() -> ((CountNewAdapter) rv.getAdapter()).getItems().size() == 1);
        assertEquals("5003", ((CountNewAdapter) rv.getAdapter()).getItems().get(0).getId());
    }

    @Test
    public void searchFilterNarrowsTheResultsByDayAndStatus() {
        uploadedToday("5003");
        uploadedToday("5004");
        login();
        // The search text matches all four seeded records. The await below depends on that count.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("search", "19");
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, open).setup().get();
        RecyclerView rv = r.findViewById(R.id.rv_interview_list);
        CountNewAdapter adapter = (CountNewAdapter) rv.getAdapter();
        await(() -> adapter.getItems().size() == 4);
        tap(r.findViewById(R.id.rl_filter));
        Intent filter = shadowOf(r).getNextStartedActivity();
        SearchFilterActivity f = Robolectric.buildActivity(SearchFilterActivity.class, filter).setup().get();
        // an end date, then a later start date: the end moves up to the start and the window is taken
        click(f.findViewById(R.id.end_time));
        await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // An early fixed day is used for the end date, so that today as the start date comes
        // later.
        end.updateDate(2020, 0, 1);
        click(end.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> !end.isShowing());
        click(f.findViewById(R.id.start_time));
        pickDate("选择开始时间");
        // After the later start is picked, the end field is moved up to the start, so it reads
        // TODAY.
        await(() -> TODAY.equals(((TextView) f.findViewById(R.id.end_time)).getText().toString()));
        tap(f.findViewById(R.id.tv_save));
        // The first save already returns the adjusted end date.
        assertEquals(TODAY, shadowOf(f).getResultIntent().getStringExtra("endTime"));
        // Checks how the radio groups depend on each other. Choosing the second type disables the
        // first status option, and going back to the first type allows it again.
        click(f.findViewById(R.id.rb_time1));
        assertTrue(((RadioButton) f.findViewById(R.id.rb_type1)).isChecked());
        click(f.findViewById(R.id.rb_type2));
        assertFalse(f.findViewById(R.id.rb_status1).isEnabled());
        click(f.findViewById(R.id.rb_type1));
        click(f.findViewById(R.id.rb_status1));
        tap(f.findViewById(R.id.tv_save));
        Intent result = shadowOf(f).getResultIntent();
        assertEquals(TODAY, result.getStringExtra("startTime"));
        // The result carries the start day and the chosen status code "2". The store data used
        // here gives one record, 5003, for that filter.
        assertEquals("2", result.getStringExtra("status"));
        shadowOf(r).receiveResult(filter, Activity.RESULT_OK, result);
        await(() -> adapter.getItems().size() == 1);
        assertEquals("5003", adapter.getItems().get(0).getId());
        // The tv_num field must read "3" after the filtered reload.
        assertEquals("3", ((TextView) r.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void detailShowsThePersonAndTheRecordsHistory() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterviewDetailActivity.class)
                .putExtra("id", "5006").putExtra("activityFlag", "3");
        InterviewDetailActivity d = Robolectric.buildActivity(InterviewDetailActivity.class, intent).setup().get();
        TextView name = d.findViewById(R.id.tv_name);
        await(() -> "黄丽".equals(name.getText().toString()));
        assertEquals("已离职", ((TextView) d.findViewById(R.id.tv_status)).getText().toString());
        RecyclerView history = d.findViewById(R.id.rv_history);
        // The history list must have one row per entry in the stored record's history array.
        await(() -> history.getAdapter().getItemCount() == recruit("5006").getAsJsonArray("history").size());
        assertTrue(hasText(row(history, 0), "已离职"));
        // Tapping the person block opens the info screen. Its id number must equal the stored
        // value.
        tap(d.findViewById(R.id.ll_person));
        Intent info = nextStarted(d);
        assertEquals(InterviewInfoActivity.class.getName(), info.getComponent().getClassName());
        InterviewInfoActivity i = Robolectric.buildActivity(InterviewInfoActivity.class, info).setup().get();
        TextView idNum = i.findViewById(R.id.tv_idNum);
        await(() -> Store.s(recruit("5006"), "idNum").equals(idNum.getText().toString()));
        assertEquals("女", ((TextView) i.findViewById(R.id.tv_sex)).getText().toString());
    }

    @Test
    public void uploadHistoryGroupsByCompanyCollapsesAndOpensTheDetails() {
        // Record 5001 gets status "2" before login, so the upload history starts with five entries
        // across the company groups.
        recruit("5001").addProperty("status", "2");
        MainActivity main = login();
        // The first row of the manage list opens the upload history.
        click(row(main.findViewById(R.id.rv_manage), 0).findViewById(R.id.ll_all_item));
        Intent open = nextStarted(main);
        HistoryUploadActivity h = Robolectric.buildActivity(HistoryUploadActivity.class, open).setup().get();
        RecyclerView rv = h.findViewById(R.id.recyclerview);
        TotalTopCompanyAdapter adapter = (TotalTopCompanyAdapter) rv.getAdapter();
        await(() -> adapter.getItems().size() == 5);
        // Collapsing the group that holds record 5001 removes it from the adapter's items, from
        // five to four. A second tap on the same toggle restores five.
        clickRow(rv, "赵强", R.id.iv_up_down);
        assertEquals(4, adapter.getItems().size());
        assertFalse(adapter.getItems().stream().anyMatch(p -> "5001".equals(p.getId())));
        clickRow(rv, "赵强", R.id.iv_up_down);
        assertEquals(5, adapter.getItems().size());
        clickRow(rv, "陈静", R.id.ll_shadow);
        Intent detail = nextStarted(h);
        assertEquals("5004", detail.getStringExtra("id"));
        // Opened from the history, the detail screen gets an oprateFlag of false. Using true as
        // the default makes the assertion fail if the extra is missing.
        assertFalse(detail.getBooleanExtra("oprateFlag", true));
    }
}
