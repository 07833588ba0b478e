// Part of the back-end stand-in: the endpoints of one area of the app (recruit record lists, status changes,
// record details and history, reason templates, the user's common cities/factories/sources/destinations).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.Store.s;

public class RecordApi implements StubServer.Api {
    static final String RECRUITS = "recruits";
    static final String[] STATUS_NAMES = {"", "已录入", "等待面试", "面试通过", "面试不通过", "面试放弃", "入职通过", "入职不通过", "入职放弃", "已离职"};

    @Override
    public void register(StubServer s) {
        s.route("api/admin/recruit/selectRecruitByPageNew", ctx -> page(ctx, byType(ctx.p("type")), ctx.p("customerId"), ctx.p("supplierId")));
        s.route("api/admin/recruit/getPageBySupplier", ctx -> page(ctx, r -> !s(r, "downId").isEmpty(), ctx.p("downId"), ctx.p("upperId")));
        s.route("api/admin/recruit/indexSearch", ctx -> page(ctx, r -> true, ctx.p("downId"), ctx.p("upperId")));
        s.route("api/admin/recruit/selectHistoryByPage", ctx -> {
            String me = s(ctx.user(), "id");
            return page(ctx, r -> s(r, "userId").equals(me), ctx.p("customerId"), ctx.p("supplierId"));
        });
        s.route("api/admin/recruit/updatePassStatusChange", ctx -> change(ctx, "3", ""));
        s.route("api/admin/recruit/updateEntryPass", ctx -> change(ctx, "6", ctx.need("entryDate", "请选择入职日期")));
        s.route("api/admin/recruit/updateDismissPass", ctx -> change(ctx, "9", ctx.need("dimissDate", "请选择离职日期")));
        // the person screen shows the sex as it comes: 男 / 女 here, the stored code elsewhere
        s.route("api/admin/recruit/getUserInfoByRecruitId", ctx -> {
            JsonObject row = record(ctx, ctx.p("recruitId")).deepCopy();
            row.addProperty("sex", "1".equals(s(row, "sex")) ? "男" : "2".equals(s(row, "sex")) ? "女" : s(row, "sex"));
            return row;
        });
        s.route("api/admin/recruit/getRecruitHistory", RecordApi::history);
        s.route("api/admin/template/getAllTemplate", ctx -> ctx.store.where("templates", t -> s(t, "type").equals(ctx.p("type"))
                && s(t, "enterpriseId").equals(s(ctx.user(), "enterpriseId"))));
        s.route("api/admin/userCity/getAllUserCityList", ctx -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : ctx.store.table("cities")) {
                out.add(obj("cityId", s(c, "id"), "cityName", s(c, "name"), "letter", s(c, "letter")));
            }
            out.sort((a, b) -> s(a, "letter").compareTo(s(b, "letter")));
            return out;
        });
        common(s, "userCity/getUserCityList", "userCity/addUserCity", "userCities", "cityId", "cityName", "cities");
        common(s, "commonCompany/getCompanyList", "commonCompany/addCompany", "commonCompanies", "companyId", "companyShortname", "companies");
        common(s, "commonSupplier/getSupplierList", "commonSupplier/addSupplier", "commonSuppliers", "supplierId", "supplierShortname", "suppliers");
        common(s, "commonCustomer/getCustomerList", "commonCustomer/addCustomer", "commonCustomers", "customerId", "customerShortname", "customers");
        s.route("api/admin/bCompany/selectCompanyByCity", ctx -> {
            List<JsonObject> out = new ArrayList<>();
            for (String cityId : ctx.p("cityId").split(",")) {
                JsonObject city = ctx.store.find("cities", "id", cityId.trim());
                if (city != null) {
                    out.add(obj("cityId", s(city, "id"), "cityName", s(city, "name")));
                }
            }
            return out;
        });
        s.route("v1/api/recruit/findCompanyInterViewPage", RecordApi::v1Page);
        s.route("v1/api/company/getCompanyList", RecordApi::v1Companies);
        s.route("v1/api/recruit/interviewPassBatch", ctx -> {
            JsonArray ids = JsonParser.parseString(ctx.need("ids", "请选择人员")).getAsJsonArray();
            if (ids.size() == 0) {
                throw ctx.fail("请选择人员");
            }
            for (JsonElement id : ids) {
                setStatus(ctx, record(ctx, id.getAsString()), "3", "", "");
            }
            ctx.reason = ids.size() + "人面试通过";
            return null;
        });
        s.route("v1/rest/recruit/getUserBySearch", ctx -> {
            List<JsonObject> rows = mine(ctx, r -> s(r, "mobile").contains(ctx.p("mobile")));
            return rows.isEmpty() ? null : rows.get(rows.size() - 1);
        });
    }

    /** The enterprise's uploaded records (status past "1") that pass the test, oldest first. */
    static List<JsonObject> mine(Ctx ctx, Predicate<JsonObject> test) {
        String enterprise = s(ctx.user(), "enterpriseId");
        return ctx.store.where(RECRUITS, r -> s(r, "enterpriseId").equals(enterprise) && !"1".equals(s(r, "status")) && test.test(r));
    }

    static JsonObject record(Ctx ctx, String id) {
        JsonObject row = ctx.store.find(RECRUITS, "id", id);
        if (row == null || !s(row, "enterpriseId").equals(s(ctx.user(), "enterpriseId"))) {
            throw ctx.fail("数据不存在");
        }
        return row;
    }

    /** The statuses each list of the management screen (type 1 interview, 2 entry, 3 departure) covers. */
    static Predicate<JsonObject> byType(String type) {
        List<String> statuses = "1".equals(type) ? Arrays.asList("2", "3", "4", "5")
                : "2".equals(type) ? Arrays.asList("3", "6", "7", "8")
                : "3".equals(type) ? Arrays.asList("6", "9") : null;
        return r -> statuses == null || statuses.contains(s(r, "status"));
    }

    /** The day (yyyy-MM-dd) a record reached the status the date type names: 1 upload, 2 interview pass, 3 entry, 4 departure. */
    static String dateOf(JsonObject r, String dateType) {
        if ("3".equals(dateType) && !s(r, "entryDate").isEmpty()) {
            return s(r, "entryDate");
        }
        if ("4".equals(dateType) && !s(r, "dimissDate").isEmpty()) {
            return s(r, "dimissDate");
        }
        String status = "2".equals(dateType) ? "3" : "3".equals(dateType) ? "6" : "4".equals(dateType) ? "9" : null;
        if (status == null) {
            return day(s(r, "uploadTime").isEmpty() ? s(r, "createTime") : s(r, "uploadTime"));
        }
        for (JsonObject h : history(r)) {
            if (status.equals(s(h, "status"))) {
                return day(s(h, "time"));
            }
        }
        return "";
    }

    static String day(String time) {
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    static boolean inList(String csv, String value) {
        return csv.isEmpty() || Arrays.asList(csv.split(",")).contains(value);
    }

    /** One page of records grouped by company: {count, total, rows: [{companyId, companyShortname, list}]}. */
    static Object page(Ctx ctx, Predicate<JsonObject> scope, String customerIds, String supplierIds) {
        String status = ctx.p("status"), start = ctx.p("startDate"), end = ctx.p("endDate"), search = ctx.p("search").trim();
        String dateType = ctx.p("dateType").isEmpty() ? "1" : ctx.p("dateType");
        List<JsonObject> rows = mine(ctx, r -> {
            if (!scope.test(r) || (!status.isEmpty() && !status.equals(s(r, "status")))) {
                return false;
            }
            JsonObject company = ctx.store.find("companies", "id", s(r, "companyId"));
            if (!inList(ctx.p("companyId"), s(r, "companyId")) || !inList(customerIds, s(r, "downId"))
                    || !inList(supplierIds, s(r, "upperId")) || !inList(ctx.p("cityId"), company == null ? "" : s(company, "cityId"))) {
                return false;
            }
            if (!search.isEmpty() && !s(r, "name").contains(search) && !s(r, "idNum").contains(search) && !s(r, "mobile").contains(search)) {
                return false;
            }
            String date = dateOf(r, dateType);
            return (start.isEmpty() || date.compareTo(start) >= 0) && (end.isEmpty() || (!date.isEmpty() && date.compareTo(end) <= 0));
        });
        rows.sort((a, b) -> s(a, "companyId").equals(s(b, "companyId"))
                ? Long.compare(Long.parseLong(s(b, "id")), Long.parseLong(s(a, "id"))) : s(a, "companyId").compareTo(s(b, "companyId")));
        int limit = ctx.pInt("limit", 10), from = Math.min(rows.size(), (ctx.pInt("page", 1) - 1) * limit);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject r : rows.subList(from, Math.min(rows.size(), from + limit))) {
            JsonObject g = groups.computeIfAbsent(s(r, "companyId"), k -> obj("companyId", k, "companyShortname", s(r, "companyShortname")));
            if (!g.has("list")) {
                g.add("list", new JsonArray());
            }
            g.getAsJsonArray("list").add(r);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", rows.size());
        data.addProperty("total", rows.size());
        data.add("rows", toArray(new ArrayList<>(groups.values())));
        return data;
    }

    static List<JsonObject> history(JsonObject r) {
        List<JsonObject> out = new ArrayList<>();
        if (r.has("history")) {
            for (JsonElement e : r.getAsJsonArray("history")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Moves a record to a status and writes the change into its history (date = the day the change names). */
    static void setStatus(Ctx ctx, JsonObject row, String status, String date, String remarks) {
        row.addProperty("status", status);
        if ("6".equals(status)) {
            row.addProperty("entryDate", date);
        } else if ("9".equals(status)) {
            row.addProperty("dimissDate", date);
        }
        JsonObject h = obj("status", status, "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "userId", s(ctx.user(), "id"), "date", date, "remarks", remarks);
        if (!row.has("history")) {
            row.add("history", new JsonArray());
        }
        row.getAsJsonArray("history").add(h);
    }

    static Object change(Ctx ctx, String status, String date) {
        String ids = ctx.need("id", "请选择人员");
        List<JsonObject> rows = new ArrayList<>();
        for (String id : ids.split(",")) {
            rows.add(record(ctx, id.trim()));
        }
        for (JsonObject row : rows) {
            setStatus(ctx, row, ctx.p("status").isEmpty() ? status : ctx.p("status"), date, ctx.p("remarks"));
        }
        return rows.size();
    }

    /** The record's changes, newest first, as the detail screen's timeline rows. */
    static Object history(Ctx ctx) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : history(record(ctx, ctx.need("recruitId", "数据不存在")))) {
            JsonObject user = ctx.store.find("users", "id", s(h, "userId"));
            int status = Integer.parseInt(s(h, "status"));
            out.add(obj("photo", user == null ? "" : s(user, "photo"), "operateName", user == null ? "" : s(user, "name"),
                    "operateDate", s(h, "time"), "operateContent", status < STATUS_NAMES.length ? STATUS_NAMES[status] : "",
                    "type", s(h, "status"), "dimissDate", s(h, "date"), "remarks", s(h, "remarks")));
        }
        Collections.reverse(out);
        return out;
    }

    /** A common list of the user: get answers [{idField, nameField}], add replaces the list with the given ids. */
    static void common(StubServer s, String get, String add, String table, String idField, String nameField, String source) {
        s.route("api/admin/" + get, ctx -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : ctx.store.where(table, c -> s(c, "userId").equals(s(ctx.user(), "id")))) {
                out.add(obj(idField, s(c, idField), nameField, nameOf(ctx, source, s(c, idField))));
            }
            return out;
        });
        s.route("api/admin/" + add, ctx -> {
            String me = s(ctx.user(), "id");
            ctx.store.table(table).removeIf(c -> s(c, "userId").equals(me));
            for (String id : ctx.p(idField).split(",")) {
                if (!id.trim().isEmpty()) {
                    ctx.store.insert(table, obj("userId", me, idField, id.trim()));
                }
            }
            return null;
        });
    }

    /** The name of a row of another table: for factories the enterprise's own short name first. */
    static String nameOf(Ctx ctx, String table, String id) {
        if ("companies".equals(table)) {
            for (JsonObject l : ctx.store.table("enterpriseCompanies")) {
                if (s(l, "companyId").equals(id) && s(l, "enterpriseId").equals(s(ctx.user(), "enterpriseId")) && !s(l, "name").isEmpty()) {
                    return s(l, "name");
                }
            }
        }
        return EntryApi.nameOf(ctx, table, id);
    }

    /** The older interview list: one page of companies (pageSize companies), each with its interview records. */
    static Object v1Page(Ctx ctx) {
        List<String> statuses = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(ctx.p("statusJson").isEmpty() ? "[\"2\"]" : ctx.p("statusJson")).getAsJsonArray()) {
            statuses.add("6".equals(e.getAsString()) ? "5" : e.getAsString());
        }
        List<String> companies = new ArrayList<>();
        if (!ctx.p("companyIdsJson").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(ctx.p("companyIdsJson")).getAsJsonArray()) {
                companies.add(e.getAsString());
            }
        }
        int days = "1".equals(ctx.p("dateType")) ? 3 : "2".equals(ctx.p("dateType")) ? 5 : "4".equals(ctx.p("dateType")) ? 7 : 1;
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1 - days);
        String since = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), word = ctx.p("searchWord");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject r : mine(ctx, r -> statuses.contains(s(r, "status")) && (companies.isEmpty() || companies.contains(s(r, "companyId")))
                && dateOf(r, "1").compareTo(since) >= 0 && (s(r, "name").contains(word) || s(r, "mobile").contains(word)))) {
            JsonObject g = groups.computeIfAbsent(s(r, "companyId"), k -> obj("companyId", k, "companyName", s(r, "companyName")));
            if (!g.has("recruitList")) {
                g.add("recruitList", new JsonArray());
            }
            JsonObject p = obj("id", s(r, "id"), "companyId", s(r, "companyId"), "companyName", s(r, "companyName"), "name", s(r, "name"),
                    "photourl", "", "status", "5".equals(s(r, "status")) ? "6" : s(r, "status"));
            g.getAsJsonArray("recruitList").add(p);
        }
        List<JsonObject> all = new ArrayList<>(groups.values());
        int size = Math.max(1, ctx.pInt("pageSize", 1)), pageNo = Math.max(1, ctx.pInt("pageNo", 1));
        int from = Math.min(all.size(), (pageNo - 1) * size);
        JsonObject data = new JsonObject();
        data.add("rows", toArray(all.subList(from, Math.min(all.size(), from + size))));
        data.addProperty("pageNo", pageNo);
        data.addProperty("total", (all.size() + size - 1) / size);
        data.addProperty("records", all.size());
        return data;
    }

    /** The enterprise's factories grouped by city: [{cityId, cityName, companyList: [{companyId, companyName}]}]. */
    static Object v1Companies(Ctx ctx) {
        Map<String, JsonObject> cities = new LinkedHashMap<>();
        for (JsonObject l : ctx.store.where("enterpriseCompanies", l -> s(l, "enterpriseId").equals(s(ctx.user(), "enterpriseId")))) {
            JsonObject company = ctx.store.find("companies", "id", s(l, "companyId"));
            String cityId = company == null ? "" : s(company, "cityId");
            JsonObject city = cities.computeIfAbsent(cityId, k -> obj("cityId", k, "cityName", nameOf(ctx, "cities", k)));
            if (!city.has("companyList")) {
                city.add("companyList", new JsonArray());
            }
            city.getAsJsonArray("companyList").add(obj("companyId", s(l, "companyId"), "companyName", nameOf(ctx, "companies", s(l, "companyId"))));
        }
        return cities.values();
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }
}
