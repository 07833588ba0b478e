// Part of the back-end stand-in: the endpoints of one area of the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static stubserver.Store.s;

/**
 * Data entry (录入): the person records of table "recruits". A row has the fields the app's PeopleBean reads:
 * id, name, sex ("1" man, "2" woman), nation, birthday, mobile, idNum, address, attr1/attr2 (ID card valid
 * from/to), attr3 (issuing office), remarks; the factory companyId, the source upperId (a supplier id) and the
 * destination downId (a customer id), with the names shown at entry time: companyName, companyShortname,
 * upperName, downName. Bookkeeping: enterpriseId and userId (who entered it), status ("1" entered, not uploaded;
 * "2" uploaded = waiting for interview; 3-9 the later interview/entry/leave states set by other areas),
 * uploaded (true once status left "1"), createTime, uploadTime (yyyy-MM-dd HH:mm:ss) and history, an array of
 * {status, time, userId} appended at every status change.
 */
public class EntryApi implements StubServer.Api {
    static final String TABLE = "recruits";
    private static final List<String> FIELDS = Arrays.asList("name", "sex", "nation", "birthday", "mobile", "idNum",
            "address", "attr1", "attr2", "attr3", "remarks", "companyId", "upperId", "downId");

    @Override
    public void register(StubServer s) {
        s.route("api/admin/recruit/checkExistCustomer", EntryApi::check);
        s.route("api/admin/recruit/addRecruit", EntryApi::add);
        s.route("api/admin/recruit/page", EntryApi::page);
        s.route("api/admin/recruit/uploadBatch", EntryApi::upload);
        s.route("api/admin/recruit/get", ctx -> own(ctx, ctx.need("id", "数据不存在")));
        // AddDetailsActivity's factory search: the user's factories matching name
        s.route("api/admin/bCompany/getCompanyListByUser", ctx -> FactoryApi.linked(ctx, ctx.p("name"), true));
        s.route("api/admin/recruit/delRecruit", ctx -> ctx.store.table(TABLE).remove(own(ctx, ctx.need("id", "数据不存在"))));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Sets a record's status and notes the change in its history. */
    static void setStatus(Ctx ctx, JsonObject row, String status) {
        row.addProperty("status", status);
        row.addProperty("uploaded", !"1".equals(status));
        JsonObject h = new JsonObject();
        h.addProperty("status", status);
        h.addProperty("time", now());
        h.addProperty("userId", s(ctx.user(), "id"));
        if (!row.has("history")) {
            row.add("history", new JsonArray());
        }
        row.getAsJsonArray("history").add(h);
    }

    /** A record of the signed-in user's enterprise. */
    static JsonObject own(Ctx ctx, String id) {
        JsonObject row = ctx.store.find(TABLE, "id", id);
        if (row == null || !s(row, "enterpriseId").equals(s(ctx.user(), "enterpriseId"))) {
            throw ctx.fail("数据不存在");
        }
        return row;
    }

    /**
     * A person already entered for this factory by the enterprise, uploaded or not, asks (status 201) before
     * another entry is saved; the message gives the day the person was entered. The record being edited (id)
     * doesn't count.
     */
    static Object check(Ctx ctx) {
        String idNum = ctx.need("idNum", "请填写身份证号码");
        String companyId = ctx.need("companyId", "请选择工厂");
        for (JsonObject r : ctx.store.table(TABLE)) {
            if (s(r, "enterpriseId").equals(s(ctx.user(), "enterpriseId")) && s(r, "idNum").equalsIgnoreCase(idNum)
                    && s(r, "companyId").equals(companyId) && !s(r, "id").equals(ctx.p("id"))) {
                throw new Ctx.Fail(201, s(r, "name") + "（" + idNum + "）已于" + s(r, "createTime").split(" ")[0]
                        + "录入到" + s(r, "companyShortname") + "，是否继续保存？");
            }
        }
        return null;
    }

    /** The name a row of another area's table shows: its short name, else its name. */
    static String nameOf(Ctx ctx, String table, String id) {
        JsonObject row = ctx.store.find(table, "id", id);
        if (row == null) {
            return "";
        }
        for (String f : new String[]{"shortName", "shortname", "name"}) {
            if (!s(row, f).isEmpty()) {
                return s(row, f);
            }
        }
        return "";
    }

    /** A new record (no id), or the edit of one (id) which, with status "2", also uploads it. */
    static Object add(Ctx ctx) {
        ctx.need("companyId", "请选择工厂");
        ctx.need("upperId", "请选择来源");
        ctx.need("downId", "请选择去向");
        ctx.need("name", "请填写姓名");
        ctx.need("idNum", "请填写身份证号码");
        String enterprise = s(ctx.user(), "enterpriseId");
        JsonObject row;
        if (ctx.p("id").isEmpty()) {
            row = new JsonObject();
            row.addProperty("enterpriseId", enterprise);
            row.addProperty("userId", s(ctx.user(), "id"));
            row.addProperty("createTime", now());
            ctx.store.insert(TABLE, row);
        } else {
            row = own(ctx, ctx.p("id"));
        }
        for (String f : FIELDS) {
            if (ctx.params.containsKey(f)) {
                row.addProperty(f, ctx.p(f));
            }
        }
        String companyId = s(row, "companyId");
        String shortName = nameOf(ctx, "companies", companyId);
        for (JsonObject l : ctx.store.table("enterpriseCompanies")) {
            if (s(l, "enterpriseId").equals(enterprise) && s(l, "companyId").equals(companyId) && !s(l, "name").isEmpty()) {
                shortName = s(l, "name");
            }
        }
        JsonObject company = ctx.store.find("companies", "id", companyId);
        row.addProperty("companyName", company == null ? shortName : s(company, "name"));
        row.addProperty("companyShortname", shortName);
        row.addProperty("upperName", nameOf(ctx, "suppliers", s(row, "upperId")));
        row.addProperty("downName", nameOf(ctx, "customers", s(row, "downId")));
        String status = ctx.p("status").isEmpty() ? "1" : ctx.p("status");
        if (!status.equals(s(row, "status"))) {
            setStatus(ctx, row, status);
            if (!"1".equals(status)) {
                row.addProperty("uploadTime", now());
            }
        }
        return row;
    }

    /** The signed-in user's records not uploaded yet, newest first: {total, rows}. */
    static Object page(Ctx ctx) {
        List<JsonObject> rows = ctx.store.where(TABLE, r -> s(r, "enterpriseId").equals(s(ctx.user(), "enterpriseId"))
                && s(r, "userId").equals(s(ctx.user(), "id")) && "1".equals(s(r, "status")));
        rows.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
        int limit = Math.max(1, ctx.pInt("limit", 10));
        int from = Math.min(rows.size(), (Math.max(1, ctx.pInt("page", 1)) - 1) * limit);
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(rows.size()));
        JsonArray list = new JsonArray();
        for (JsonObject r : rows.subList(from, Math.min(rows.size(), from + limit))) {
            list.add(r);
        }
        data.add("rows", list);
        return data;
    }

    /** Uploads the not-uploaded records among ids (comma-separated): status "2". */
    static Object upload(Ctx ctx) {
        List<JsonObject> done = new ArrayList<>();
        for (String id : ctx.need("ids", "请选择要上传的数据").split(",")) {
            JsonObject row = own(ctx, id.trim());
            if ("1".equals(s(row, "status"))) {
                setStatus(ctx, row, "2");
                row.addProperty("uploadTime", now());
                done.add(row);
            }
        }
        if (done.isEmpty()) {
            throw ctx.fail("数据已上传");
        }
        return done.size();
    }
}
