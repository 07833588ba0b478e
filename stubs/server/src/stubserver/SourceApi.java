// Part of the back-end stand-in: the endpoints of one area of the app.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Store.s;

/**
 * Sources (table suppliers) and destinations (table customers) of an enterprise. A row is either linked to
 * another enterprise's account (type "1", linkedEnterpriseId) or added by hand (type "2"); its fields:
 * id, enterpriseId, userId (who added it), type, name, shortName, letter, contact, mobile, description, photo.
 * A user row may carry supplierIds / customerIds (the rights a staff member was given): the user's own lists
 * are then limited to those; the management lists show all of the enterprise's rows.
 */
public class SourceApi implements StubServer.Api {
    @Override
    public void register(StubServer s) {
        side(s, "supplier", "suppliers", "getSupplierListByUser", "getOwnSupplierList", "insertSupplier",
                "updateSupplier", "deleteSupplier", "来源");
        s.route("api/admin/supplier/getSupplierList", ctx -> list(ctx, "suppliers", true));
        side(s, "customer", "customers", "getCustomerListByEnterId", "getCustomerList", "insertCustomer",
                "updateCustomer", "remove", "去向");
        s.route("api/admin/enterprise/getEnterpriseByUserName", ctx -> account(ctx, "suppliers"));
        s.route("api/admin/enterprise/getCustomerByUserName", ctx -> account(ctx, "customers"));
    }

    private static void side(StubServer s, String base, String table, String all, String mine, String insert,
                             String update, String delete, String what) {
        String p = "api/admin/" + base + "/";
        s.route(p + all, ctx -> list(ctx, table, false));
        s.route(p + mine, ctx -> list(ctx, table, true));
        s.route(p + "get", ctx -> info(row(ctx, table)));
        s.route(p + insert, ctx -> insert(ctx, table, what));
        s.route(p + update, ctx -> update(ctx, table, what));
        s.route(p + delete, ctx -> {
            ctx.store.table(table).remove(row(ctx, table));
            return null;
        });
    }

    /** The enterprise's rows matching the name, by letter; the user's own ones only when mine is set. */
    static List<JsonObject> list(Ctx ctx, String table, boolean mine) {
        String field = table.equals("suppliers") ? "supplierIds" : "customerIds";
        List<String> allowed = new ArrayList<>();
        if (mine && ctx.user().has(field)) {
            for (String id : s(ctx.user(), field).replaceAll("[\\[\\]\" ]", "").split(",")) {
                if (!id.isEmpty()) {
                    allowed.add(id);
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : ctx.store.table(table)) {
            if (s(r, "enterpriseId").equals(FactoryApi.enterprise(ctx)) && (!(mine && ctx.user().has(field)) || allowed.contains(s(r, "id")))
                    && FactoryApi.matches(r, ctx.p("name"))) {
                JsonObject b = new JsonObject();
                for (String f : new String[]{"id", "name", "shortName", "letter"}) {
                    b.addProperty(f, s(r, f));
                }
                b.addProperty("attr1", "1".equals(s(r, "type")) ? "1" : "0");
                rows.add(b);
            }
        }
        return FactoryApi.sorted(rows);
    }

    /** A row of the signed-in user's enterprise, by the parameter id. */
    static JsonObject row(Ctx ctx, String table) {
        JsonObject r = ctx.store.find(table, "id", ctx.need("id", "数据不存在"));
        if (r == null || !s(r, "enterpriseId").equals(FactoryApi.enterprise(ctx))) {
            throw ctx.fail("数据不存在");
        }
        return r;
    }

    /** A row as the app's CompanyDetailsEntity.CompanyInfo. */
    static JsonObject info(JsonObject r) {
        JsonObject b = new JsonObject();
        for (String f : new String[]{"id", "name", "shortName", "contact", "mobile", "description", "photo"}) {
            b.addProperty(f, s(r, f));
        }
        return b;
    }

    /** The enterprise whose account has this username (another enterprise than the user's own). */
    static JsonObject enterpriseOf(Ctx ctx, String username) {
        JsonObject user = ctx.store.find("users", "username", username);
        JsonObject e = user == null ? null : ctx.store.find("enterprises", "id", s(user, "enterpriseId"));
        if (e == null) {
            throw ctx.fail("未找到该企业账号");
        }
        if (s(e, "id").equals(FactoryApi.enterprise(ctx))) {
            throw ctx.fail("不能关联自己的企业");
        }
        return e;
    }

    static JsonObject linkOf(Ctx ctx, String table, String enterpriseId) {
        for (JsonObject r : ctx.store.table(table)) {
            if (s(r, "enterpriseId").equals(FactoryApi.enterprise(ctx)) && s(r, "linkedEnterpriseId").equals(enterpriseId)) {
                return r;
            }
        }
        return null;
    }

    /** Looks an enterprise account up: name, contact (attr1), phone (attr2), logo (attr3), account (attr4), linked (attr5). */
    static Object account(Ctx ctx, String table) {
        String username = ctx.need("username", "企业账号不能为空");
        JsonObject e = enterpriseOf(ctx, username);
        JsonObject b = new JsonObject();
        b.addProperty("id", s(e, "id"));
        b.addProperty("name", s(e, "companyName"));
        b.addProperty("attr1", s(e, "managerName"));
        b.addProperty("attr2", s(e, "managerMobile"));
        b.addProperty("attr3", s(e, "enterprisePic"));
        b.addProperty("attr4", username);
        b.addProperty("attr5", linkOf(ctx, table, s(e, "id")) == null ? "0" : "1");
        return b;
    }

    /** Adds a row: linked to the enterprise of the username when one is given, else by hand. */
    static Object insert(Ctx ctx, String table, String what) {
        String shortName = ctx.need("shortname", what + "名称不能为空");
        JsonObject r = new JsonObject();
        r.addProperty("enterpriseId", FactoryApi.enterprise(ctx));
        r.addProperty("userId", s(ctx.user(), "id"));
        if (ctx.p("username").isEmpty()) {
            r.addProperty("type", "2");
            r.addProperty("name", shortName);
            r.addProperty("photo", "");
        } else {
            JsonObject e = enterpriseOf(ctx, ctx.p("username"));
            if (linkOf(ctx, table, s(e, "id")) != null) {
                throw ctx.fail("该企业已关联");
            }
            r.addProperty("type", "1");
            r.addProperty("linkedEnterpriseId", s(e, "id"));
            r.addProperty("name", s(e, "companyName"));
            r.addProperty("photo", s(e, "enterprisePic"));
        }
        fill(ctx, r, shortName);
        return info(ctx.store.insert(table, r));
    }

    /** Type "1" (linked) keeps the enterprise's name; type "2" (by hand) takes the sent name as its name too. */
    static Object update(Ctx ctx, String table, String what) {
        JsonObject r = row(ctx, table);
        String shortName = ctx.need("shortname", what + "名称不能为空");
        if ("2".equals(ctx.p("type"))) {
            r.addProperty("name", shortName);
        }
        fill(ctx, r, shortName);
        return null;
    }

    private static void fill(Ctx ctx, JsonObject r, String shortName) {
        r.addProperty("shortName", shortName);
        r.addProperty("letter", FactoryApi.letter(shortName));
        r.addProperty("contact", ctx.p("contact"));
        r.addProperty("mobile", ctx.p("mobile"));
        r.addProperty("description", ctx.p("description"));
    }
}
