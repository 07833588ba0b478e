// Part of the back-end stand-in: the endpoints of one area of the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.s;

/**
 * Statistics (汇总/统计): every count is worked out from the uploaded rows of table "recruits" (EntryApi) of the
 * signed-in user's enterprise and the status history each row keeps ({status, time} per change).
 * A period is a date prefix: "yyyy-MM-dd" a day, "yyyy-MM" a month, "" all time. Status codes: "2" waiting for
 * interview and "3" waiting for entry count the rows in that status at the end of the period; "3a" (interview
 * passed = changed to "3") and "4".."9" count the rows changed to that status within the period.
 */
public class StatsApi implements StubServer.Api {
    /** The TotalCountBean/TotalInfoBean fields and the status code each one counts. */
    private static final String[][] COUNTS = {{"waitInterviewCount", "2"}, {"waitEntryCount", "3"},
            {"interviewPassCount", "3a"}, {"interviewNoPassCount", "4"}, {"interviewGiveUpCount", "5"},
            {"entryPassCount", "6"}, {"entryNoPassCount", "7"}, {"entryGiveUpCount", "8"}};
    /** getStatistics' dateType 1..4: the status whose time counts (upload, interview passed, entered, left). */
    private static final String[] DATE_TYPES = {"2", "3", "6", "9"};

    @Override
    public void register(StubServer s) {
        s.route("api/admin/recruit/selectSummary", ctx -> summary(rows(ctx, "companyIds"), ctx.p("date")));
        s.route("api/admin/recruit/selectSummaryByParam", StatsApi::summaryByCompany);
        s.route("api/admin/recruit/selectSummaryRecruitByPage", ctx -> {
            List<List<JsonObject>> groups = groups(matching(ctx));
            return page(ctx, groups, groups.size());
        });
        s.route("api/admin/recruit/selectRecruitByStatus", ctx -> {
            List<JsonObject> list = matching(ctx);
            return page(ctx, list, list.size());
        });
        s.route("api/admin/recruit/getStatistics", StatsApi::statistics);
        s.route("api/admin/recruit/selectStatisticByUser", StatsApi::byPeriod);
    }

    /** The uploaded records of the user's enterprise passing the request's filters (comma-separated id lists). */
    static List<JsonObject> rows(Ctx ctx, String companyKey) {
        String enterprise = s(ctx.user(), "enterpriseId");
        List<String> cities = ids(ctx.p("cityId"));
        List<String> companies = ids(ctx.p(companyKey));
        List<String> customers = ids(ctx.p("customerId") + "," + ctx.p("downId"));
        List<String> suppliers = ids(ctx.p("supplierId") + "," + ctx.p("upperId"));
        String search = ctx.p("search").trim();
        return ctx.store.where(EntryApi.TABLE, r -> s(r, "enterpriseId").equals(enterprise)
                && !"1".equals(s(r, "status")) && !s(r, "status").isEmpty()
                && (companies.isEmpty() || companies.contains(s(r, "companyId")))
                && (customers.isEmpty() || customers.contains(s(r, "downId")))
                && (suppliers.isEmpty() || suppliers.contains(s(r, "upperId")))
                && (cities.isEmpty() || cities.contains(cityOf(ctx, r)))
                && (search.isEmpty() || s(r, "name").contains(search) || s(r, "idNum").contains(search)
                || s(r, "mobile").contains(search)));
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String cityOf(Ctx ctx, JsonObject row) {
        JsonObject company = ctx.store.find("companies", "id", s(row, "companyId"));
        return company == null ? "" : s(company, "cityId");
    }

    /** When the row changed to status (the last time), "" if never. */
    static String timeOf(JsonObject row, String status) {
        String time = "";
        if (row.has("history")) {
            for (JsonElement e : row.getAsJsonArray("history")) {
                if (s(e.getAsJsonObject(), "status").equals(status)) {
                    time = s(e.getAsJsonObject(), "time");
                }
            }
        }
        return time.isEmpty() && "2".equals(status) ? s(row, "uploadTime") : time;
    }

    /** The row's status at the end of the period (its last change up to then), "" if it had none yet. */
    static String statusAt(JsonObject row, String period) {
        if (period.isEmpty() || !row.has("history")) {
            return s(row, "status");
        }
        String status = "";
        for (JsonElement e : row.getAsJsonArray("history")) {
            String time = s(e.getAsJsonObject(), "time");
            if (time.substring(0, Math.min(time.length(), period.length())).compareTo(period) <= 0) {
                status = s(e.getAsJsonObject(), "status");
            }
        }
        return status;
    }

    /** Whether the row counts under a status code for the period (see the class comment). */
    static boolean counts(JsonObject row, String code, String period) {
        if ("2".equals(code) || "3".equals(code)) {
            return code.equals(statusAt(row, period));
        }
        String time = timeOf(row, "3a".equals(code) ? "3" : code);
        return !time.isEmpty() && time.startsWith(period);
    }

    /** The eight counts (as text) of the rows for the period. */
    static JsonObject summary(List<JsonObject> rows, String period) {
        JsonObject data = new JsonObject();
        for (String[] c : COUNTS) {
            data.addProperty(c[0], String.valueOf(rows.stream().filter(r -> counts(r, c[1], period)).count()));
        }
        return data;
    }

    /** One TotalInfoBean per factory with any count on the day, paged: {total, rows}. */
    static Object summaryByCompany(Ctx ctx) {
        String date = ctx.p("date");
        List<JsonObject> list = new ArrayList<>();
        for (List<JsonObject> group : groups(rows(ctx, "companyIds"))) {
            JsonObject info = summary(group, date);
            boolean any = false;
            for (String[] c : COUNTS) {
                any |= !"0".equals(s(info, c[0]));
            }
            if (any) {
                info.addProperty("companyId", s(group.get(0), "companyId"));
                info.addProperty("name", nameOf(group.get(0)));
                list.add(info);
            }
        }
        return page(ctx, list, list.size());
    }

    private static String nameOf(JsonObject row) {
        return s(row, "companyShortname").isEmpty() ? s(row, "companyName") : s(row, "companyShortname");
    }

    /** The rows counted under the request's status for its date, newest change first. */
    static List<JsonObject> matching(Ctx ctx) {
        String code = ctx.p("status");
        String date = ctx.p("date");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rows(ctx, "companyId")) {
            if (counts(r, code, date)) {
                list.add(r);
            }
        }
        String status = "3a".equals(code) ? "3" : code;
        list.sort((a, b) -> timeOf(b, status).compareTo(timeOf(a, status)));
        return list;
    }

    /** The rows grouped by factory, factories in the order of their first row. */
    static List<List<JsonObject>> groups(List<JsonObject> rows) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject r : rows) {
            groups.computeIfAbsent(s(r, "companyId"), k -> new ArrayList<>()).add(r);
        }
        return new ArrayList<>(groups.values());
    }

    /** The statistics list: records whose dateType time falls in [startDate, endDate] and of the status. */
    static Object statistics(Ctx ctx) {
        int type = Math.max(1, Math.min(DATE_TYPES.length, ctx.pInt("dateType", 1)));
        String which = DATE_TYPES[type - 1];
        String start = ctx.p("startDate");
        String end = ctx.p("endDate");
        String status = ctx.p("status");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rows(ctx, "companyId")) {
            String time = timeOf(r, which);
            String day = time.length() >= 10 ? time.substring(0, 10) : time;
            if (!day.isEmpty() && (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)
                    && (status.isEmpty() || status.equals(s(r, "status")))) {
                list.add(r);
            }
        }
        list.sort((a, b) -> timeOf(b, which).compareTo(timeOf(a, which)));
        List<List<JsonObject>> groups = groups(list);
        JsonObject data = page(ctx, groups, groups.size());
        data.addProperty("count", list.size());
        return data;
    }

    /** Counts per day of the month (type "1") or per month of the year (type "2") for one status code. */
    static Object byPeriod(Ctx ctx) {
        String date = ctx.need("date", "请选择日期");
        String code = ctx.need("status", "请选择状态");
        List<JsonObject> rows = rows(ctx, "companyId");
        String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<String> periods = new ArrayList<>();
        if ("2".equals(ctx.p("type"))) {
            String year = date.substring(0, 4);
            int last = year.equals(now.substring(0, 4)) ? Integer.parseInt(now.substring(5, 7)) : 12;
            for (int m = 1; m <= last; m++) {
                periods.add(year + "-" + String.format("%02d", m));
            }
        } else {
            String month = date.substring(0, 7);
            Calendar c = Calendar.getInstance();
            c.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)) - 1, 1);
            int last = month.equals(now.substring(0, 7)) ? Integer.parseInt(now.substring(8, 10))
                    : c.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= last; d++) {
                periods.add(month + "-" + String.format("%02d", d));
            }
        }
        JsonArray list = new JsonArray();
        for (String p : periods) {
            JsonObject bean = new JsonObject();
            bean.addProperty("dateType", p.substring(p.length() - 2));
            bean.addProperty("count", rows.stream().filter(r -> counts(r, code, p)).count());
            list.add(bean);
        }
        return list;
    }

    /** One page (page, limit) of items, each a record or a group {list: [...]}: {total, rows}. */
    static JsonObject page(Ctx ctx, List<?> items, int total) {
        int limit = Math.max(1, ctx.pInt("limit", 10));
        int from = Math.min(items.size(), (Math.max(1, ctx.pInt("page", 1)) - 1) * limit);
        JsonArray rows = new JsonArray();
        for (Object item : items.subList(from, Math.min(items.size(), from + limit))) {
            if (item instanceof List) {
                JsonObject group = new JsonObject();
                JsonArray list = new JsonArray();
                for (Object r : (List<?>) item) {
                    list.add(bean((JsonObject) r));
                }
                group.add("list", list);
                rows.add(group);
            } else {
                rows.add(((JsonObject) item).has("history") ? bean((JsonObject) item) : (JsonObject) item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.add("rows", rows);
        return data;
    }

    /** A record as the lists show it (CompanyPeopleBean), without its history. */
    private static JsonObject bean(JsonObject row) {
        JsonObject copy = row.deepCopy();
        copy.remove("history");
        return copy;
    }
}
