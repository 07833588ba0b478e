/*
 * Seeds recruit records into the store of the base class's server, logs in, and checks the counts,
 * lists and charts that the summary tab, the statistics tab and the charted statistics screen
 * build from them. Records come from recruit() with history times relative to today, so the
 * expected counts hold on any run date. The helpers lay RecyclerViews out at a fixed phone size to
 * reach their rows, find popups among the window manager's views and read texts by id. A final
 * test drives the lazy-loading fragment base class through a subclass that counts its hook calls.
 */
package com.daldevex.rmmv;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.daldevex.rmmv.common.DateUtil;
import com.daldevex.rmmv.ui.count.fragment.CountFragment;
import com.daldevex.rmmv.ui.count.fragment.CountNewFragment;
import com.daldevex.rmmv.ui.count.fragment.RecruiterFragment;
import com.daldevex.rmmv.ui.customview.ChartView;
import com.daldevex.rmmv.ui.entry.fragment.EntryFragment;
import com.daldevex.rmmv.ui.home.activity.ChooseActivity;
import com.daldevex.rmmv.ui.home.activity.FilterActivity;
import com.daldevex.rmmv.ui.interview.activity.InterviewDetailActivity;
import com.daldevex.rmmv.ui.interview.activity.MainActivity;
import com.daldevex.rmmv.ui.interview.activity.TotalCompanyItemActivity;
import com.daldevex.rmmv.ui.interview.activity.TotalTopCompanyItemActivity;
import com.daldevex.rmmv.ui.people.activity.CountActivity;
import com.google.gson.JsonArray;
import com.rt.sc.tools.Utils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily summary tab, its drill-downs, the statistics tab and the charted statistics. */
public class StatsJobsTest extends AppTestBase {

    /** Only the records a test adds count (the seeded ones have fixed dates). */
    @Before
    public void noSeedRecords() throws Exception {
        // Emptied before each test so every expected count comes only from the records that test
        // adds.
        server().store.table("recruits").clear();
        // the double-click guard keeps its last click across tests while the test clock starts again
        Field last = Utils.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        // Half of Long.MIN_VALUE is used rather than Long.MIN_VALUE so that a clock reading minus
        // it cannot overflow: for t = 1000, 1000 − (−4611686018427387904) = 4611686018427388904,
        // still a positive long.
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    /** yyyy-MM-dd of today plus offset days. */
    static String day(int offset) {
        // Calendar.add carries over month and year ends, so day(-1) on the first of a month gives
        // the last day of the previous month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** An uploaded record of the main account's enterprise; changes = status, day offset, status, day offset... */
    static void recruit(String id, String name, String companyId, String shortName, Object... changes) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("name", name);
        // The id is appended to a fixed prefix, so record "1" gets "44190019900101", whose last
        // six characters reappear in a masked list column.
        r.addProperty("idNum", "4419001990010" + id);
        r.addProperty("companyId", companyId);
        r.addProperty("companyShortname", shortName);
        r.addProperty("upperId", "301");
        r.addProperty("upperName", "老乡介绍");
        r.addProperty("downId", "401");
        r.addProperty("downName", "顺达劳务");
        r.addProperty("enterpriseId", "1");
        r.addProperty("userId", "1");
        JsonArray history = new JsonArray();
        // changes must alternate a String status and an Integer day offset; an odd length throws
        // ArrayIndexOutOfBoundsException and a wrong type ClassCastException.
        for (int i = 0; i < changes.length; i += 2) {
            JsonObject h = new JsonObject();
            h.addProperty("status", (String) changes[i]);
            // The hour is the pair's index, so times rise in order even within one day: "2", -1,
            // "3", 0 gives yesterday 00:00:00 with status 2 and today 01:00:00 with status 3; the
            // "0" prefix keeps the hour two digits only for the first ten pairs.
            h.addProperty("time", day((Integer) changes[i + 1]) + " 0" + (i / 2) + ":00:00");
            history.add(h);
            // Overwritten on each pair, so the record's status is that of its last change, "3" in
            // the example above.
            r.addProperty("status", (String) changes[i]);
        }
        r.add("history", history);
        server().store.table("recruits").add(r);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Only the activity's own fragment manager is searched, not child managers, and the first
        // instance of the class is returned.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Lays the list out on a tall phone-sized area (which also lets it ask for more) and returns its rows. */
    static List<View> rows(RecyclerView rv) {
        List<View> rows = new ArrayList<>();
        // Passes repeat while some position still lacks a view holder, three at most; the item
        // count is re-read each pass because a layout can make the list append another page.
        for (int pass = 0; pass < 3 && rows.size() < rv.getAdapter().getItemCount(); pass++) {
            waitFor(() -> true);
            rv.requestLayout();
            // The 6000-pixel exact height gives all rows room to be bound in one layout, so a
            // holder exists for each position.
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 6000);
            // Cleared each pass so only the latest layout's holders count; positions without a
            // holder are skipped, not filled with null.
            rows.clear();
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                if (h != null) {
                    rows.add(h.itemView);
                }
            }
        }
        // Fails if any row is still unbound after the passes, so callers can index the result by
        // adapter position.
        assertEquals(rv.getAdapter().getItemCount(), rows.size());
        return rows;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(View root, int id) {
        assertTrue(click(root.findViewById(id)));
    }

    static void waitText(View root, int id, String text) {
        waitFor(() -> text.equals(text(root, id)));
    }

    /** The newest shown popup's root that holds the id. */
    static View popup(int id) {
        // The list is walked from its end so a later-added window is checked before an older one,
        // and isShown passes over hidden views that hold the same id.
        ArrayList<View> views = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v.getRootView();
            }
        }
        throw new AssertionError("no popup");
    }

    /** Clicks the row of a popup list showing the text. */
    static void pick(View popup, int listId, String label) {
        for (View row : rows((RecyclerView) popup.findViewById(listId))) {
            // Labels are matched exactly; the first matching row is tapped and later duplicates
            // are ignored.
            if (label.equals(text(row, R.id.text_content))) {
                tap(row, R.id.rl_contain);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The eight counts of the summary's totals row. */
    static List<String> totals(RecyclerView rv) {
        // Row 0 of the summary list is the totals row.
        View top = rows(rv).get(0);
        List<String> counts = new ArrayList<>();
        // The ids alternate interview and entry counts for waiting, passed, not passed and given
        // up, the order every expected list in these tests follows.
        for (int id : new int[]{R.id.tv_name_wait_interview, R.id.tv_name_wait_entry, R.id.tv_name_interview_pass,
                R.id.tv_name_entry_pass, R.id.tv_name_interview_nopass, R.id.tv_name_entry_nopass,
                R.id.tv_name_interview_giveup, R.id.tv_name_entry_giveup}) {
            counts.add(text(top, id));
        }
        return counts;
    }

    static EntryFragment summaryTab(MainActivity main) {
        // The tab is selected first; the lookup then throws an AssertionError if no EntryFragment
        // is attached.
        click(main.findViewById(R.id.entry_tab_rb));
        return fragment(main, EntryFragment.class);
    }

    @Test
    public void summaryTabCountsADayStepsPicksFiltersAndLoadsMore() {
        // Records 1 to 4 change status on different days, so today, yesterday and two days ago
        // each give different totals.
        recruit("1", "张三", "101", "华联", "2", 0);
        recruit("2", "李四", "101", "华联", "2", -1, "3", 0);
        recruit("3", "王五", "102", "新达", "2", -1, "4", 0);
        recruit("4", "赵六", "102", "新达", "2", -2, "5", -1);
        // Eleven more records, ids "110" to "120", each in its own factory "c10" to "c20", wait
        // for interview today and push the factory rows past one page.
        for (int i = 10; i < 21; i++) {
            recruit("1" + i, "员工" + i, "c" + i, "厂" + i, "2", 0);
        }
        EntryFragment f = summaryTab(login());
        View root = f.getView();
        RecyclerView rv = root.findViewById(R.id.rv_count);
        waitText(root, R.id.tv_date_filter, day(0));
        // today: 12 waiting for interview, 1 waiting for entry (passed today), 1 not passed; 13 factories, 10 a page
        waitFor(() -> totals(rv).equals(Arrays.asList("12", "1", "1", "0", "1", "0", "0", "0")));
        // scrolled down to its end, the list loads the next page
        waitFor(() -> {
            rv.layout(0, 0, 720, 100);
            // Thirteen factory rows plus three others: index 0 is the totals row and index 1 the
            // date row, so factory rows start at index 2.
            return rows(rv).size() == 13 + 3;
        });
        assertEquals("华联", text(rows(rv).get(2), R.id.tv_company_name));
        // The first factory row is factory 101, where record 2 passed its interview today and so
        // waits for entry.
        assertEquals("1", text(rows(rv).get(2), R.id.tv_wait_entry));
        // no day past today
        tap(root, R.id.tv_next);
        waitToast("不能超过今天");
        // the list's own date row steps back a day: yesterday two were waiting for interview and one gave up
        tap(rows(rv).get(1), R.id.tv_last);
        waitText(root, R.id.tv_date_filter, day(-1));
        waitFor(() -> totals(rv).equals(Arrays.asList("2", "0", "0", "0", "0", "0", "1", "0")));
        tap(root, R.id.tv_next);
        waitFor(() -> totals(rv).get(0).equals("12"));
        // the date picker
        tap(root, R.id.tv_date_filter);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] d = day(-2).split("-");
        // DatePicker months are zero-based, hence the minus one; year and day go in as written.
        picker.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        waitText(root, R.id.tv_date_filter, day(-2));
        // Two days ago only record 4 changed, to status "2", so only the waiting-for-interview
        // count is 1.
        waitFor(() -> totals(rv).equals(Arrays.asList("1", "0", "0", "0", "0", "0", "0", "0")));
        // the filter: factory 102 only
        tap(root, R.id.tv_filter);
        Activity main = f.getActivity();
        // The filter is started for a result, so its intent comes from the shadow's for-result
        // record; the summary tab asks it for no time fields.
        Intent filter = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(false, filter.getBooleanExtra("isShowTime", true));
        // receiveResult hands the criteria back as if the filter screen had finished; only
        // companyId is set, the other ids are empty strings.
        shadowOf(main).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("companyId", "102")
                .putExtra("cityId", "").putExtra("customerId", "").putExtra("supplierId", ""));
        // One factory row remains, and as the date is still two days ago, the totals again show
        // record 4 alone.
        waitFor(() -> rows(rv).size() == 1 + 3 && "新达".equals(text(rows(rv).get(2), R.id.tv_company_name)));
        assertEquals(Arrays.asList("1", "0", "0", "0", "0", "0", "0", "0"), totals(rv));
    }

    @Test
    public void recordsOfOneStatusAndOfOneFactoryAndStatus() {
        // Three records wait for interview today, two in factory 101 and one in 102, which gives
        // two factory rows.
        recruit("1", "张三", "101", "华联", "2", 0);
        recruit("5", "孙七", "101", "华联", "2", 0);
        recruit("3", "王五", "102", "新达", "2", 0);
        EntryFragment f = summaryTab(login());
        RecyclerView rv = f.getView().findViewById(R.id.rv_count);
        waitFor(() -> rows(rv).size() == 2 + 3);
        // a total opens the records of its status, grouped by factory
        tap(rows(rv).get(0), R.id.tv_title_wait_interview);
        Intent top = nextStarted(f.getActivity());
        // The totals cell passes its status code, the "2" the records were seeded with, and the
        // chosen date.
        assertEquals("2", top.getStringExtra("status"));
        assertEquals(day(0), top.getStringExtra("date"));
        TotalTopCompanyItemActivity all = Robolectric.buildActivity(TotalTopCompanyItemActivity.class, top).setup().get();
        assertEquals("等待面试", all.getTitle().toString());
        RecyclerView list = all.findViewById(R.id.recyclerview);
        waitFor(() -> rows(list).size() == 3 + 1);
        assertTrue(text(rows(list).get(0), R.id.tv_parent_title).contains("华联"));
        // collapse and expand a factory
        tap(rows(list).get(0), R.id.iv_up_down);
        // Tapping the first group's arrow hides one row and tapping again restores it, so the
        // count goes from 4 to 3 and back.
        waitFor(() -> rows(list).size() == 2 + 1);
        tap(rows(list).get(0), R.id.iv_up_down);
        waitFor(() -> rows(list).size() == 3 + 1);
        // search
        type(all, R.id.search_txt, "孙");
        click(all, R.id.search_ckeck);
        // Searching one character narrows the list to record 5 plus one other row.
        waitFor(() -> rows(list).size() == 1 + 1 && "孙七".equals(text(rows(list).get(0), R.id.tv_child_name)));
        tap(rows(list).get(0), R.id.ll_shadow);
        Intent detail = nextStarted(all);
        assertEquals(InterviewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("id"));
        // Both list screens pass activityFlag "1" to the detail screen alongside the record id.
        assertEquals("1", detail.getStringExtra("activityFlag"));
        // a factory row, opened, has counts; one opens that factory's records of the status
        tap(rows(rv).get(2), R.id.ll_title);
        // The factory row is first opened by its title so its count cells can be tapped; this cell
        // opens factory 101's waiting records.
        tap(rows(rv).get(2), R.id.tv_name_wait_interview);
        Intent one = nextStarted(f.getActivity());
        assertEquals("101", one.getStringExtra("companyId"));
        // The title joins the factory's short name and the status name with a hyphen.
        TotalCompanyItemActivity company = Robolectric.buildActivity(TotalCompanyItemActivity.class, one).setup().get();
        assertEquals("华联-等待面试", company.getTitle().toString());
        RecyclerView people = company.findViewById(R.id.recyclerview);
        // Waits until at least two items exist and row 1 already has its name view, before reading
        // row 0.
        waitFor(() -> people.getAdapter().getItemCount() >= 2 && rows(people).get(1).findViewById(R.id.body_name_2_txt) != null);
        View row = rows(people).get(0);
        assertTrue(Arrays.asList("张三", "孙七").contains(text(row, R.id.body_name_2_txt)));
        type(company, R.id.search_txt, "张三");
        click(company, R.id.search_ckeck);
        // After the search at most two items remain and the first is the searched record.
        waitFor(() -> "张三".equals(text(rows(people).get(0), R.id.body_name_2_txt)) && people.getAdapter().getItemCount() <= 2);
        // The id number is masked: record 1's "44190019900101" shows as two asterisks and its last
        // six characters, "900101".
        assertEquals("**900101", text(rows(people).get(0), R.id.body_name_3_txt));
        tap(rows(people).get(0), R.id.ll_item);
        Intent detail2 = nextStarted(company);
        assertEquals("1", detail2.getStringExtra("id"));
        assertEquals("1", detail2.getStringExtra("activityFlag"));
        // redrawn, the opened factory row stays open and the next tap closes it
        rv.getAdapter().notifyDataSetChanged();
        waitFor(() -> rows(rv).get(2).findViewById(R.id.ll_body).getVisibility() == View.VISIBLE);
        tap(rows(rv).get(2), R.id.ll_title);
        assertEquals(View.GONE, rows(rv).get(2).findViewById(R.id.ll_body).getVisibility());
    }

    @Test
    public void statisticsTabWithRangeTimeBasisStatusSearchFilterAndLoadMore() {
        // Record 1's first change is today, record 2's three days ago with later changes up to
        // today, record 3's five days ago, and eleven more records' four days ago, each in its own
        // factory.
        recruit("1", "张三", "101", "华联", "2", 0);
        recruit("2", "李四", "102", "新达", "2", -3, "3", -2, "6", 0);
        recruit("3", "王五", "101", "华联", "2", -5);
        for (int i = 10; i < 21; i++) {
            recruit("1" + i, "员工" + i, "c" + i, "厂" + i, "2", -4);
        }
        MainActivity main = login();
        click(main.findViewById(R.id.count_tab_rb));
        CountNewFragment f = fragment(main, CountNewFragment.class);
        View root = f.getView();
        RecyclerView rv = root.findViewById(R.id.rv_interview_list);
        // today, by upload time, all statuses
        assertEquals(day(0), text(root, R.id.tv_time));
        // By upload time only record 1 counts today; record 2 also changed today, but its first
        // entry lies three days back.
        waitText(root, R.id.tv_count, "合计：1人");
        tap(root, R.id.iv_next);
        waitToast("不能超过今天");
        // a range: the end date must be chosen
        tap(root, R.id.ll_choose_time);
        // The popup is found by its switch view, which turns on range mode.
        View pop = popup(R.id.tv_switch);
        tap(pop, R.id.tv_switch);
        // In range mode the start date shows today until another date is picked.
        assertEquals(day(0), text(pop, R.id.tv_startdate));
        tap(pop, R.id.tv_sure);
        waitToast("请选择结束日期");
        // The date string is split for the second picker; moving it while the start field is
        // current sets the start date to five days ago.
        String[] d = day(-5).split("-");
        ((DatePicker) pop.findViewById(R.id.datapicker2)).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
        assertEquals(day(-5), text(pop, R.id.tv_startdate));
        tap(pop, R.id.tv_enddate);
        // Tapping the end field fills it with today, so the range covers offsets -5 to 0: 3 + 11 =
        // 14 records.
        assertEquals(day(0), text(pop, R.id.tv_enddate));
        tap(pop, R.id.tv_sure);
        // 14 people in 13 factories: 10 factories a page, the rest loaded on scrolling
        waitText(root, R.id.tv_count, "合计：14人");
        assertEquals(day(-5), text(root, R.id.tv_starttime));
        // rows() lays the list out until the later page has arrived, giving 14 record rows plus
        // one other row.
        waitFor(() -> rows(rv).size() == 14 + 1);
        // time basis: entered within the range
        tap(root, R.id.rl_date);
        // The time-basis popup is found by its window view and the option is picked by its label.
        pick(popup(R.id.ll_window), R.id.recyclerView, "入职通过时间");
        waitText(root, R.id.tv_count, "合计：1人");
        assertEquals("按入职通过时间", text(root, R.id.tv_date));
        // status choices of that basis: none has left
        tap(root, R.id.rl_status);
        pick(popup(R.id.ll_window), R.id.recyclerView, f.getString(R.string.entry_lizhi));
        waitText(root, R.id.tv_count, "合计：0人");
        // With no result the empty view is shown.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_nono).getVisibility());
        // back to upload time: search and filter
        tap(root, R.id.rl_date);
        pick(popup(R.id.ll_window), R.id.recyclerView, "上传时间");
        waitText(root, R.id.tv_count, "合计：14人");
        // The search box belongs to the main activity, not the fragment, so text is typed into
        // main.
        type(main, R.id.et_search, "王五");
        tap(root, R.id.iv_search);
        waitText(root, R.id.tv_count, "合计：1人");
        assertEquals("王五", text(rows(rv).get(0), R.id.tv_child_name));
        tap(rows(rv).get(0), R.id.ll_shadow);
        Intent detail = nextStarted(main);
        assertEquals("3", detail.getStringExtra("id"));
        assertEquals("1", detail.getStringExtra("activityFlag"));
        type(main, R.id.et_search, "");
        tap(root, R.id.iv_search);
        waitText(root, R.id.tv_count, "合计：14人");
        tap(root, R.id.tv_filter);
        Intent filter = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        // Factory ids go in comma-separated; factories 101 and 102 hold records 1, 2 and 3, hence
        // three people over the whole range.
        shadowOf(main).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("companyId", "101,102")
                .putExtra("cityId", "").putExtra("customerId", "").putExtra("supplierId", ""));
        waitText(root, R.id.tv_count, "合计：3人");
    }

    @Test
    public void chartedStatisticsByDayAndMonthWithFactoryMonthAndStatusPages() {
        // Three records change today from status "2", two to "3" and one to "4"; record 4's change
        // lies 35 days back, which is always in an earlier calendar month since no month has 35
        // days.
        recruit("1", "张三", "101", "华联", "2", -1, "3", 0);
        recruit("2", "李四", "102", "新达", "2", -1, "3", 0);
        recruit("3", "王五", "101", "华联", "2", -1, "4", 0);
        recruit("4", "赵六", "102", "新达", "2", -40, "3", -35);
        MainActivity main = login();
        // The screen is built directly from an explicit intent naming the logged-in main activity.
        CountActivity count = Robolectric.buildActivity(CountActivity.class, new Intent(main, CountActivity.class)).setup().get();
        CountFragment f = fragment(count, CountFragment.class);
        // today's day is picked: two passed their interview today
        String today = day(0);
        // The first seven characters of day(0) are the current yyyy-MM.
        assertEquals(today.substring(0, 7), text(count.getWindow().getDecorView(), R.id.tv_right));
        waitText(count.getWindow().getDecorView(), R.id.tv_count, "2");
        ChartView chart = count.findViewById(R.id.chart);
        // substring(8) of yyyy-MM-dd keeps the two-digit day, so on the fifth of a month the last
        // x label is "05" followed by the day suffix, and the last data point holds today's count
        // of 2.
        assertEquals(today.substring(8) + "日", chart.XLabel.get(chart.XLabel.size() - 1));
        assertEquals(Integer.valueOf(2), chart.Data.get(chart.Data.size() - 1));
        // the first status page lists them
        RecruiterFragment page = (RecruiterFragment) f.getChildFragmentManager().getFragments().get(0);
        // Child fragment 0 is the first status page of the view pager.
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() >= 2 && Arrays.asList("张三", "李四").contains(text(rows(list).get(0), R.id.tv_child_name)));
        tap(rows(list).get(0), R.id.ll_child);
        assertEquals(InterviewDetailActivity.class.getName(), nextStarted(count).getComponent().getClassName());
        // the next page lists its own status: 王五 failed the interview today
        RecruiterFragment failed = (RecruiterFragment) f.getChildFragmentManager().getFragments().get(1);
        RecyclerView failedList = failed.getView().findViewById(R.id.recyclerview);
        // Child fragment 1 lists the next status, which only record 3 has today.
        waitFor(() -> failedList.getAdapter().getItemCount() >= 1 && "王五".equals(text(rows(failedList).get(0), R.id.tv_child_name)));
        // the factory chooser
        click(count, R.id.tv_bar_title);
        Intent choose = shadowOf(count).getNextStartedActivityForResult().intent;
        assertEquals(ChooseActivity.class.getName(), choose.getComponent().getClassName());
        // The chooser is asked with type "1", and receiveResult returns factory 102 as if it had
        // been chosen.
        assertEquals("1", choose.getStringExtra("type"));
        shadowOf(count).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("companyId", "102").putExtra("companyName", "新达"));
        assertEquals("新达", text(count.getWindow().getDecorView(), R.id.tv_bar_title));
        // In factory 102 only record 2 changed today, so the count drops to 1.
        waitText(count.getWindow().getDecorView(), R.id.tv_count, "1");
        // by month, and another month from the popup
        click(count, R.id.tv_tab_month);
        // In month mode the last label is the month number, substring(5, 7) of today, followed by
        // the month suffix.
        waitFor(() -> chart.XLabel.get(chart.XLabel.size() - 1).equals(today.substring(5, 7) + "月"));
        // Factory 102 still has only record 2 this month, since record 4's change lies in an
        // earlier month.
        assertEquals("1", text(count.getWindow().getDecorView(), R.id.tv_count));
        click(count, R.id.tv_right);
        String month = day(-35).substring(0, 7);
        RecyclerView months = popup(R.id.ll_pop_bg).findViewById(R.id.recyclerview);
        // The test takes the popup's month list to follow DateUtil.getMonthFrom(2017, 1), so the
        // month's index there is its adapter position.
        int at = DateUtil.getMonthFrom(2017, 1).indexOf(month);
        months.scrollToPosition(at);
        waitFor(() -> true);
        // After the scroll, an exact 720 by 1200 layout binds the rows around that position so its
        // view holder can be fetched.
        months.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        months.layout(0, 0, 720, 1200);
        tap(months.findViewHolderForAdapterPosition(at).itemView, R.id.rl_contain);
        assertEquals(month, text(count.getWindow().getDecorView(), R.id.tv_right));
        waitFor(() -> chart.XLabel.get(chart.XLabel.size() - 1).equals(month.substring(5) + "月"));
        // In that month factory 102 has record 4's change to "3", hence a count of 1.
        assertEquals("1", text(count.getWindow().getDecorView(), R.id.tv_count));
        // another status page: nobody of that factory failed that month
        android.support.v4.view.ViewPager pager = count.findViewById(R.id.viewpager);
        String[] pages = {"面试通过", "面试不通过", "面试放弃", "入职通过", "入职不通过", "入职放弃"};
        assertEquals(pages.length, pager.getAdapter().getCount());
        // Walks from the last page back to index 1, checking each title, and stops on index 1,
        // whose count is checked next.
        for (int i = pages.length - 1; i > 0; i--) {
            pager.setCurrentItem(i);
            assertEquals(pages[i] + "（人）", text(count.getWindow().getDecorView(), R.id.tv_count_title));
        }
        waitText(count.getWindow().getDecorView(), R.id.tv_count, "0");
    }

    @Test
    public void noDataShowsZerosAndEmptyViewsAndNoDayBefore2017() {
        MainActivity main = login();
        EntryFragment entry = summaryTab(main);
        RecyclerView rv = entry.getView().findViewById(R.id.rv_count);
        // With no records the summary list holds only its three fixed rows.
        waitFor(() -> rows(rv).size() == 3);
        assertEquals(Arrays.asList("0", "0", "0", "0", "0", "0", "0", "0"), totals(rv));
        tap(rows(rv).get(0), R.id.tv_name_entry_giveup);
        Intent top = nextStarted(main);
        // The totals cell also passes the status's display name as stateName.
        assertEquals("入职放弃", top.getStringExtra("stateName"));
        TotalTopCompanyItemActivity none = Robolectric.buildActivity(TotalTopCompanyItemActivity.class, top).setup().get();
        // With nothing to list, the empty view is shown and the list hidden.
        waitFor(() -> none.findViewById(R.id.ll_nono).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.recyclerview).getVisibility());
        // statistics: the first day allowed, nothing on it, and no step before it
        click(main.findViewById(R.id.count_tab_rb));
        View root = fragment(main, CountNewFragment.class).getView();
        tap(root, R.id.ll_choose_time);
        View pop = popup(R.id.tv_switch);
        ((DatePicker) pop.findViewById(R.id.datapicker)).updateDate(2017, 0, 1);
        // Month 0 is January, so the picker gives 2017-01-01, the earliest day the step buttons
        // allow.
        assertEquals("2017-01-01", text(pop, R.id.tv_date));
        tap(pop, R.id.tv_sure);
        assertEquals("2017-01-01", text(root, R.id.tv_time));
        waitText(root, R.id.tv_count, "合计：0人");
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_nono).getVisibility());
        // The totals area rl_all is hidden while the empty view shows.
        assertEquals(View.GONE, root.findViewById(R.id.rl_all).getVisibility());
        tap(root, R.id.iv_last);
        waitToast("不能早于2017-01-01");
        // back to today with the popup's shortcut (a second later: no double click)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        tap(root, R.id.ll_choose_time);
        pop = popup(R.id.tv_to_today);
        tap(pop, R.id.tv_to_today);
        // The shortcut resets the picker to today and tv_sure applies it to the tab.
        tap(pop, R.id.tv_sure);
        assertEquals(day(0), text(root, R.id.tv_time));
        // charted statistics: zero, and an empty status page
        CountActivity count = Robolectric.buildActivity(CountActivity.class).setup().get();
        // Built with no intent of its own, the screen still opens on the current month.
        waitText(count.getWindow().getDecorView(), R.id.tv_right, day(0).substring(0, 7));
        ChartView chart = count.findViewById(R.id.chart);
        // Data is null until the first load finishes, so it is checked before its last point is
        // read.
        waitFor(() -> chart.Data != null && chart.Data.get(chart.Data.size() - 1) == 0);
        RecruiterFragment page = (RecruiterFragment) fragment(count, CountFragment.class).getChildFragmentManager().getFragments().get(0);
        waitFor(() -> page.getView().findViewById(R.id.ll_nono).getVisibility() == View.VISIBLE);
    }

    /** A fragment loading lazily: counts its calls. */
    public static class Lazy extends com.daldevex.rmmv.ui.entry.fragment.LayFragment {
        /**
         * Each counter records how many times the matching LayFragment hook ran.
         */
        int lazy;
        int visible;
        int invisible;

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle state) {
            // A bare View suffices because only the hook calls are counted.
            return new View(inflater.getContext());
        }

        @Override
        public void inVisible() {
            invisible++;
        }

        @Override
        public void lazy() {
            lazy++;
        }

        @Override
        public void visible() {
            visible++;
        }

        @Override
        public <D extends com.daldevex.rmmv.base.BaseBean> void doAfterBusinessSuccessIml(String tag, D bean) {
        }

        @Override
        public <D extends com.daldevex.rmmv.base.BaseBean> boolean doAfterBusinessErrorIml(String tag, D bean) {
            return false;
        }
    }

    @Test
    public void layFragmentLoadsOnlyOnceShownAndReady() {
        FragmentActivity host = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        Lazy f = new Lazy();
        // Marked hidden before it is added, so adding it must not trigger lazy().
        f.setUserVisibleHint(false);
        // commitNow attaches the fragment and creates its view before the next assertion runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // ready but not shown: nothing loaded
        assertEquals(0, f.lazy);
        f.setUserVisibleHint(true);
        // Becoming visible with a view in place runs lazy() and visible() once each.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(f.lazy, f.visible));
        f.setUserVisibleHint(false);
        // Two inVisible() calls in all by now, one more than this single hide accounts for.
        assertEquals(2, f.invisible);
        // shown again: loads again
        f.setUserVisibleHint(true);
        // lazy() runs again on every show, not only the first.
        assertEquals(2, f.lazy);
        // shown before its view exists: loads once the view is made
        Lazy early = new Lazy();
        early.setUserVisibleHint(true);
        // Shown with no view yet, so the load waits.
        assertEquals(0, early.lazy);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, early).commitNow();
        // Once commitNow creates the view, the pending load runs exactly once.
        assertEquals(1, early.lazy);
    }
}
