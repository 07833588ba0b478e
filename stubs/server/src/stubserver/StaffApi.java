// Part of the back-end stand-in: the endpoints of one area of the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.Store.s;

/**
 * Staff of an enterprise and their rights. A user belongs to the enterprise of its row (users.enterpriseId) and to
 * those linked in userEnterprises. Menu and element rights are the userRights rows {userId, code, type} that the
 * login hands back (AccountApi.loginInfo); the data rights are fields of the user row: companyIds, supplierIds,
 * customerIds (comma lists, read by FactoryApi/SourceApi) and recruitAuth / workerInfoAuth (worker data).
 */
public class StaffApi implements StubServer.Api {
    /** The choices of the worker-data rights: {id, name}. */
    private static final String[][] RECRUIT_AUTH = {{"1", "查看全部录入的工人"}, {"2", "只看本人录入的工人"}};
    private static final String[][] WORKER_INFO_AUTH = {{"1", "可修改工人资料"}, {"2", "不可修改工人资料"}};

    @Override
    public void register(StubServer s) {
        s.route("api/admin/user/selectEmployeeList", StaffApi::employees);
        s.route("api/admin/user/getUserInfoByUsername", ctx -> {
            JsonObject user = ctx.store.find("users", "username", ctx.need("username", "手机号码不能为空"));
            if (user == null) {
                throw ctx.fail("该用户不存在");
            }
            JsonObject b = person(user);
            b.addProperty("attr8", member(ctx.store, user, FactoryApi.enterprise(ctx)) ? "1" : "0");
            return b;
        });
        s.route("api/admin/userEnterprise/addUserEnterprise", ctx -> {
            JsonObject user = ctx.store.find("users", "id", ctx.need("userId", "请选择用户"));
            String ent = FactoryApi.enterprise(ctx);
            if (user == null) {
                throw ctx.fail("该用户不存在");
            }
            if (member(ctx.store, user, ent)) {
                throw ctx.fail("该用户已添加");
            }
            link(ctx.store, user, ent);
            return null;
        });
        s.route("api/admin/user/add", ctx -> {
            String mobile = ctx.need("username", "手机号码不能为空");
            if (!mobile.matches("1\\d{10}")) {
                throw ctx.fail("请输入正确的手机号码");
            }
            if (ctx.store.find("users", "username", mobile) != null) {
                throw ctx.fail("该手机号已注册，请通过搜索添加");
            }
            JsonObject user = new JsonObject();
            user.addProperty("username", mobile);
            // The app shows a new employee's password as 123456 (PowerPersonalInfoActivity).
            user.addProperty("password", "123456");
            user.addProperty("name", ctx.need("name", "用户姓名不能为空"));
            user.addProperty("photo", "");
            user.addProperty("enterpriseId", "");
            user.addProperty("isMain", "0");
            ctx.store.insert("users", user);
            link(ctx.store, user, FactoryApi.enterprise(ctx));
            JsonObject b = new JsonObject();
            b.addProperty("id", s(user, "id"));
            return b;
        });
        s.route("api/admin/user/getOneUser", ctx -> person(staff(ctx, ctx.p("id"))));
        s.route("api/admin/user/remove", ctx -> {
            JsonObject user = staff(ctx, ctx.p("id"));
            String id = s(user, "id");
            if ("1".equals(s(user, "isMain")) || id.equals(s(ctx.user(), "id"))) {
                throw ctx.fail("不能注销主账号");
            }
            ctx.store.table("users").remove(user);
            ctx.store.table("userEnterprises").removeIf(l -> s(l, "userId").equals(id));
            ctx.store.table("userRights").removeIf(r -> s(r, "userId").equals(id));
            ctx.store.sessions.values().removeIf(id::equals);
            return null;
        });
        s.route("api/admin/user/getUserMenuTree", ctx -> {
            String userId = s(staff(ctx, ctx.p("userId")), "id");
            JsonArray list = new JsonArray();
            for (JsonObject m : ctx.store.table("menus")) {
                list.add(menu(ctx.store, userId, m));
            }
            return list;
        });
        s.route("api/admin/user/getUserElementTree", ctx -> {
            String userId = s(staff(ctx, ctx.p("userId")), "id");
            JsonObject m = menuOf(ctx);
            JsonObject b = menu(ctx.store, userId, m);
            JsonArray elements = new JsonArray();
            for (JsonObject e : ctx.store.where("elements", e -> s(e, "menu").equals(s(m, "code")))) {
                JsonObject el = new JsonObject();
                el.addProperty("id", s(e, "id"));
                el.addProperty("name", s(e, "title"));
                el.addProperty("isCheck", has(ctx.store, userId, s(e, "code"), "element") ? 1 : 0);
                elements.add(el);
            }
            b.add("elements", elements);
            return b;
        });
        s.route("api/admin/user/insertUserAuthByMenu", ctx -> {
            String userId = s(staff(ctx, ctx.p("userId")), "id");
            JsonObject m = menuOf(ctx);
            boolean see = "1".equals(ctx.p("isCheck"));
            set(ctx.store, userId, s(m, "code"), "menu", see);
            for (String id : ids(ctx.p("checked"))) {
                JsonObject e = element(ctx, m, id);
                set(ctx.store, userId, s(e, "code"), "element", see);
            }
            for (String id : ids(ctx.p("noCheck"))) {
                set(ctx.store, userId, s(element(ctx, m, id), "code"), "element", false);
            }
            return null;
        });
        authority(s, "enterpriseCompany", "Company", "companyIds");
        authority(s, "supplier", "Supplier", "supplierIds");
        authority(s, "customer", "Customer", "customerIds");
        s.route("api/admin/userEnterprise/workerInformationNew", ctx -> {
            JsonObject user = staff(ctx, ctx.p("userId"));
            JsonObject b = new JsonObject();
            b.add("recruitAuth", choices(RECRUIT_AUTH, s(user, "recruitAuth")));
            b.add("workerInfoAuth", choices(WORKER_INFO_AUTH, s(user, "workerInfoAuth")));
            return b;
        });
        s.route("api/admin/userEnterprise/saveDataAuth", ctx -> {
            JsonObject user = staff(ctx, ctx.p("userId"));
            user.addProperty("recruitAuth", choice(ctx, RECRUIT_AUTH, "recruitAuth"));
            user.addProperty("workerInfoAuth", choice(ctx, WORKER_INFO_AUTH, "workerInfoAuth"));
            return null;
        });
    }

    /** The other staff of the signed-in user's enterprise (PowerEntity.PowerPeopleInfo: id, name, letter). */
    private static Object employees(Ctx ctx) {
        String ent = FactoryApi.enterprise(ctx);
        String me = s(ctx.user(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : ctx.store.table("users")) {
            if (!s(u, "id").equals(me) && member(ctx.store, u, ent)) {
                JsonObject b = new JsonObject();
                b.addProperty("id", s(u, "id"));
                String name = s(u, "name").isEmpty() ? s(u, "username") : s(u, "name");
                b.addProperty("name", name);
                b.addProperty("letter", FactoryApi.letter(name));
                rows.add(b);
            }
        }
        return FactoryApi.sorted(rows);
    }

    private static JsonObject person(JsonObject user) {
        JsonObject b = new JsonObject();
        for (String f : new String[]{"id", "name", "username", "photo"}) {
            b.addProperty(f, s(user, f));
        }
        b.addProperty("mobilePhone", s(user, "username"));
        return b;
    }

    static boolean member(Store store, JsonObject user, String ent) {
        String id = s(user, "id");
        return !ent.isEmpty() && (s(user, "enterpriseId").equals(ent) || !store.where("userEnterprises",
                l -> s(l, "userId").equals(id) && s(l, "enterpriseId").equals(ent)).isEmpty());
    }

    /** Makes the user staff of the enterprise; one that has none yet works in it from its next login. */
    private static void link(Store store, JsonObject user, String ent) {
        if (s(user, "enterpriseId").isEmpty()) {
            user.addProperty("enterpriseId", ent);
            user.addProperty("isMain", "0");
        }
        JsonObject l = new JsonObject();
        l.addProperty("userId", s(user, "id"));
        l.addProperty("enterpriseId", ent);
        l.addProperty("isMain", "0");
        store.table("userEnterprises").add(l);
    }

    /** A member of the signed-in user's enterprise, by id. */
    private static JsonObject staff(Ctx ctx, String id) {
        JsonObject user = ctx.store.find("users", "id", id);
        if (user == null || !member(ctx.store, user, FactoryApi.enterprise(ctx))) {
            throw ctx.fail("没有该员工");
        }
        return user;
    }

    /** A menu as the app's PowerOtherInfo: id, title, code, isCheck (the user has it). */
    private static JsonObject menu(Store store, String userId, JsonObject m) {
        JsonObject b = new JsonObject();
        b.addProperty("id", s(m, "id"));
        b.addProperty("title", s(m, "title"));
        b.addProperty("code", s(m, "code"));
        b.addProperty("isCheck", has(store, userId, s(m, "code"), "menu") ? 1 : 0);
        return b;
    }

    private static JsonObject menuOf(Ctx ctx) {
        JsonObject m = ctx.store.find("menus", "id", ctx.need("menuId", "请选择菜单"));
        if (m == null) {
            throw ctx.fail("菜单不存在");
        }
        return m;
    }

    private static JsonObject element(Ctx ctx, JsonObject menu, String id) {
        JsonObject e = ctx.store.find("elements", "id", id);
        if (e == null || !s(e, "menu").equals(s(menu, "code"))) {
            throw ctx.fail("权限不存在");
        }
        return e;
    }

    private static boolean has(Store store, String userId, String code, String type) {
        return !store.where("userRights", r -> s(r, "userId").equals(userId) && s(r, "code").equals(code)
                && s(r, "type").equals(type)).isEmpty();
    }

    private static void set(Store store, String userId, String code, String type, boolean on) {
        if (on) {
            AccountApi.grant(store, userId, code, type);
        } else {
            store.table("userRights").removeIf(r -> s(r, "userId").equals(userId) && s(r, "code").equals(code)
                    && s(r, "type").equals(type));
        }
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>(Arrays.asList(list.replaceAll("[\\[\\]\" ]", "").split(",")));
        ids.removeIf(String::isEmpty);
        return ids;
    }

    /**
     * get/save{Company,Supplier,Customer}Authority: the enterprise's factories, sources or destinations with attr1
     * "1" for those the user may use (all while its row has no list yet); saving stores the ticked ids.
     */
    private static void authority(StubServer s, String base, String what, String field) {
        s.route("api/admin/" + base + "/get" + what + "Authority", ctx -> {
            JsonObject user = staff(ctx, ctx.p("userId"));
            List<String> allowed = ids(s(user, field));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : rows(ctx, field)) {
                JsonObject b = new JsonObject();
                b.addProperty("id", s(r, "id"));
                b.addProperty("name", s(r, "shortName"));
                b.addProperty("letter", FactoryApi.letter(s(r, "shortName")));
                b.addProperty("attr1", !user.has(field) || allowed.contains(s(r, "id")) ? "1" : "0");
                rows.add(b);
            }
            return FactoryApi.sorted(rows);
        });
        s.route("api/admin/" + base + "/save" + what + "Authority", ctx -> {
            JsonObject user = staff(ctx, ctx.p("userId"));
            List<String> known = new ArrayList<>();
            for (JsonObject r : rows(ctx, field)) {
                known.add(s(r, "id"));
            }
            List<String> chosen = ids(ctx.p("companyId"));
            if (!known.containsAll(chosen)) {
                throw ctx.fail("数据不存在");
            }
            user.addProperty(field, String.join(",", chosen));
            return null;
        });
    }

    /** The enterprise's factories (id, shortName as it names them), sources or destinations. */
    private static List<JsonObject> rows(Ctx ctx, String field) {
        String ent = FactoryApi.enterprise(ctx);
        if (!field.equals("companyIds")) {
            return ctx.store.where(field.equals("supplierIds") ? "suppliers" : "customers", r -> s(r, "enterpriseId").equals(ent));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : ctx.store.where("enterpriseCompanies", l -> s(l, "enterpriseId").equals(ent))) {
            JsonObject r = new JsonObject();
            r.addProperty("id", s(l, "companyId"));
            r.addProperty("shortName", s(l, "name"));
            rows.add(r);
        }
        return rows;
    }

    /** The choices as WorkerInfoAuthBean (id, name, checked "1"/"0"); with none saved the first one holds. */
    private static JsonArray choices(String[][] choices, String saved) {
        JsonArray list = new JsonArray();
        for (String[] c : choices) {
            JsonObject b = new JsonObject();
            b.addProperty("id", c[0]);
            b.addProperty("name", c[1]);
            b.addProperty("checked", c[0].equals(saved.isEmpty() ? choices[0][0] : saved) ? "1" : "0");
            list.add(b);
        }
        return list;
    }

    private static String choice(Ctx ctx, String[][] choices, String param) {
        for (String[] c : choices) {
            if (c[0].equals(ctx.p(param))) {
                return c[0];
            }
        }
        throw ctx.fail("请选择工人资料权限");
    }
}
