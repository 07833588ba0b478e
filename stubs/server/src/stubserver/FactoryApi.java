// Part of the back-end stand-in: the endpoints of one area of the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.Store.s;

/**
 * Factories (table companies), the enterprise's links to them with a short name (enterpriseCompanies),
 * its applications for new factories (companyApplications) and the region base data (provinces, cities).
 */
public class FactoryApi implements StubServer.Api {
    @Override
    public void register(StubServer s) {
        s.route("api/admin/bCompany/getEnterpriseCompany", ctx -> linked(ctx, ctx.p("name"), false));
        s.route("api/admin/bCompany/getMyCompany", ctx -> linked(ctx, ctx.p("name"), true));
        s.route("api/admin/bCompany/get", ctx -> details(ctx, ctx.need("id", "工厂不存在")));
        s.route("api/admin/bCompany/getMyRelCompany", FactoryApi::catalogue);
        s.route("api/admin/bCompany/getCompanyByCityId", FactoryApi::byCity);
        s.route("api/admin/enterpriseCompany/addRelCompany", FactoryApi::link);
        s.route("api/admin/enterpriseCompany/updateRelCompName", FactoryApi::rename);
        s.route("api/admin/enterpriseCompany/delRelCompany", ctx -> {
            ctx.store.table("enterpriseCompanies").remove(link(ctx, ctx.need("companyId", "请选择工厂")));
            return null;
        });
        s.route("api/admin/bCompanyApplication/addCompanyApplication", FactoryApi::apply);
        s.route("api/admin/bCompanyApplication/page", FactoryApi::applications);
        s.route("api/admin/baseData/getCityByPid", ctx -> cities(ctx, ctx.p("pId")));
        s.route("api/admin/baseData/getProvinceOrCityByPid", ctx -> "1".equals(ctx.need("pId", "缺少上级区域"))
                ? sorted(new ArrayList<>(ctx.store.table("provinces"))) : cities(ctx, ctx.p("pId")));
    }

    static String enterprise(Ctx ctx) {
        return s(ctx.user(), "enterpriseId");
    }

    /** The first letter of a name for the A-Z index: a Latin letter, or a Chinese character's pinyin initial, else "#". */
    static String letter(String name) {
        if (name.isEmpty()) {
            return "#";
        }
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
        char c = Character.toUpperCase(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    static List<JsonObject> sorted(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject r) -> s(r, "letter").equals("#") ? "ZZ" : s(r, "letter"))
                .thenComparing(r -> s(r, "shortName")));
        return rows;
    }

    static boolean matches(JsonObject row, String key) {
        return key.isEmpty() || s(row, "shortName").contains(key) || s(row, "name").contains(key)
                || s(row, "letter").equalsIgnoreCase(key);
    }

    /** The enterprise's link to a factory, or a failure when there is none. */
    static JsonObject link(Ctx ctx, String companyId) {
        for (JsonObject l : ctx.store.table("enterpriseCompanies")) {
            if (s(l, "enterpriseId").equals(enterprise(ctx)) && s(l, "companyId").equals(companyId)) {
                return l;
            }
        }
        throw ctx.fail("该工厂未关联");
    }

    static JsonObject company(Ctx ctx, String id) {
        JsonObject c = ctx.store.find("companies", "id", id);
        if (c == null) {
            throw ctx.fail("工厂不存在");
        }
        return c;
    }

    /** A factory as the app's CompanyBean: shortName is the enterprise's short name when linked. */
    static JsonObject bean(Ctx ctx, JsonObject company, JsonObject link) {
        JsonObject b = new JsonObject();
        b.addProperty("id", s(company, "id"));
        b.addProperty("name", s(company, "name"));
        String shortName = link == null ? s(company, "shortName") : s(link, "name");
        b.addProperty("shortName", shortName);
        b.addProperty("letter", letter(shortName));
        b.addProperty("cityid", s(company, "cityId"));
        boolean own = false;
        for (JsonObject a : ctx.store.table("companyApplications")) {
            own |= s(a, "enterpriseId").equals(enterprise(ctx)) && s(a, "companyId").equals(s(company, "id"));
        }
        b.addProperty("attr1", own ? "1" : "0");
        return b;
    }

    /** The factories linked to the enterprise; "my" ones are limited to the user's companyIds when its row has that list (empty: none). */
    static List<JsonObject> linked(Ctx ctx, String key, boolean mine) {
        List<String> allowed = new ArrayList<>();
        if (mine && ctx.user().has("companyIds")) {
            for (String id : s(ctx.user(), "companyIds").replaceAll("[\\[\\]\" ]", "").split(",")) {
                if (!id.isEmpty()) {
                    allowed.add(id);
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : ctx.store.table("enterpriseCompanies")) {
            JsonObject c = ctx.store.find("companies", "id", s(l, "companyId"));
            if (c != null && s(l, "enterpriseId").equals(enterprise(ctx))
                    && (!(mine && ctx.user().has("companyIds")) || allowed.contains(s(c, "id")))) {
                JsonObject b = bean(ctx, c, l);
                if (matches(b, key)) {
                    rows.add(b);
                }
            }
        }
        return sorted(rows);
    }

    static Object details(Ctx ctx, String id) {
        JsonObject c = company(ctx, id);
        JsonObject link = ctx.store.where("enterpriseCompanies", l -> s(l, "companyId").equals(id)
                && s(l, "enterpriseId").equals(enterprise(ctx))).stream().findFirst().orElse(null);
        JsonObject b = bean(ctx, c, null);
        b.addProperty("shortCompanyName", link == null ? "" : s(link, "name"));
        b.addProperty("environment", s(c, "environment"));
        JsonObject city = ctx.store.find("cities", "id", s(c, "cityId"));
        b.addProperty("address", (city == null ? "" : s(city, "name")) + s(c, "address"));
        return b;
    }

    /** Every factory matching the (URL-encoded) name, attr1 "1" when the enterprise has linked it. */
    static Object catalogue(Ctx ctx) throws UnsupportedEncodingException {
        String key = URLDecoder.decode(ctx.p("name"), "UTF-8");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : ctx.store.table("companies")) {
            JsonObject link = ctx.store.where("enterpriseCompanies", l -> s(l, "companyId").equals(s(c, "id"))
                    && s(l, "enterpriseId").equals(enterprise(ctx))).stream().findFirst().orElse(null);
            JsonObject b = bean(ctx, c, link);
            b.addProperty("attr1", link == null ? "0" : "1");
            if (matches(b, key)) {
                rows.add(b);
            }
        }
        return sorted(rows);
    }

    static Object link(Ctx ctx) {
        String id = ctx.need("companyId", "请选择工厂");
        String name = ctx.need("name", "工厂简称不为空");
        company(ctx, id);
        if (!ctx.store.where("enterpriseCompanies", l -> s(l, "companyId").equals(id)
                && s(l, "enterpriseId").equals(enterprise(ctx))).isEmpty()) {
            throw ctx.fail("该工厂已关联");
        }
        JsonObject l = new JsonObject();
        l.addProperty("enterpriseId", enterprise(ctx));
        l.addProperty("companyId", id);
        l.addProperty("name", name);
        ctx.store.insert("enterpriseCompanies", l);
        return null;
    }

    static Object rename(Ctx ctx) {
        JsonObject l = link(ctx, ctx.need("companyId", "请选择工厂"));
        l.addProperty("name", ctx.need("name", "工厂别名不为空"));
        return null;
    }

    static Object apply(Ctx ctx) {
        String cityId = ctx.need("cityId", "请选择城市");
        if (ctx.store.find("cities", "id", cityId) == null) {
            throw ctx.fail("请选择城市");
        }
        JsonObject a = new JsonObject();
        a.addProperty("enterpriseId", enterprise(ctx));
        a.addProperty("userId", s(ctx.user(), "id"));
        a.addProperty("name", ctx.need("name", "工厂名称不能为空"));
        a.addProperty("cityId", cityId);
        a.addProperty("remarks", ctx.p("remarks"));
        a.addProperty("state", "0");
        a.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return ctx.store.insert("companyApplications", a);
    }

    /** One page of the enterprise's applications in a state (0 pending, 1 passed, 2 refused), newest first. */
    static Object applications(Ctx ctx) {
        String state = ctx.p("state");
        List<JsonObject> all = ctx.store.where("companyApplications", a -> s(a, "enterpriseId").equals(enterprise(ctx))
                && (state.isEmpty() || s(a, "state").equals(state)));
        all.sort(Comparator.comparing((JsonObject a) -> s(a, "createTime")).reversed());
        int limit = ctx.pInt("limit", 10);
        int from = Math.min(all.size(), (ctx.pInt("page", 1) - 1) * limit);
        JsonArray rows = new JsonArray();
        for (JsonObject a : all.subList(from, Math.min(all.size(), from + limit))) {
            JsonObject r = a.deepCopy();
            boolean linked = !s(a, "companyId").isEmpty() && !ctx.store.where("enterpriseCompanies",
                    l -> s(l, "companyId").equals(s(a, "companyId")) && s(l, "enterpriseId").equals(enterprise(ctx))).isEmpty();
            r.addProperty("attr1", linked ? "1" : "0");
            rows.add(r);
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", all.size());
        page.add("rows", rows);
        return page;
    }

    /** Cities of a province, or all of them without one, whose names hold the search text when one is given, in letter order. */
    static Object cities(Ctx ctx, String provinceId) {
        String name = ctx.p("name");
        return sorted(ctx.store.where("cities", c -> (provinceId.isEmpty() || s(c, "provinceId").equals(provinceId))
                && matches(c, name)));
    }

    static Object byCity(Ctx ctx) {
        String cityId = ctx.p("cityId");
        if (cityId.isEmpty()) {
            JsonObject city = ctx.store.find("cities", "name", ctx.need("cityName", "请选择城市"));
            cityId = city == null ? "" : s(city, "id");
        }
        String id = cityId;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : linked(ctx, "", false)) {
            if (s(b, "cityid").equals(id)) {
                rows.add(b);
            }
        }
        return rows;
    }
}
