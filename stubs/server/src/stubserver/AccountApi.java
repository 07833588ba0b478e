// Part of the back-end stand-in: the account endpoints (log in, log out, register, find password, complete
// company info, image upload) on the tables users, enterprises, menus, elements, userRights and uploads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class AccountApi implements StubServer.Api {
    private static final Random random = new Random();

    @Override
    public void register(StubServer s) {
        s.routeOpen("api/auth/jwt/token", this::login);
        s.route("api/auth/jwt/invalid", ctx -> {
            ctx.store.sessions.remove(ctx.token());
            return null;
        });
        s.routeOpen("api/admin/user/getRegisterCode", ctx -> {
            String phone = ctx.need("phone", "手机号码不能为空");
            if (ctx.store.find("users", "username", phone) != null) {
                throw ctx.fail("该手机号已注册");
            }
            return sendCode(ctx, phone, "注册");
        });
        s.routeOpen("api/admin/user/registerUserByCode", ctx -> {
            String mobile = checkCode(ctx);
            if (ctx.store.find("users", "username", mobile) != null) {
                throw ctx.fail("该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("username", mobile);
            user.addProperty("password", ctx.need("password", "密码不能为空"));
            user.addProperty("name", "");
            user.addProperty("photo", "");
            user.addProperty("enterpriseId", "");
            user.addProperty("isMain", "0");
            ctx.store.insert("users", user);
            return null;
        });
        s.routeOpen("api/admin/user/forgetPass", ctx -> {
            String phone = ctx.need("phone", "手机号码不能为空");
            if (ctx.store.find("users", "username", phone) == null) {
                throw ctx.fail("该手机号未注册");
            }
            return sendCode(ctx, phone, "找回密码");
        });
        s.routeOpen("api/admin/user/updatePassword", ctx -> {
            String mobile = checkCode(ctx);
            JsonObject user = ctx.store.find("users", "username", mobile);
            if (user == null) {
                throw ctx.fail("该手机号未注册");
            }
            user.addProperty("password", ctx.need("password", "密码不能为空"));
            endSessions(ctx.store, Store.s(user, "id"));
            return null;
        });
        // Called before the account has a session (its company info is what login is waiting for).
        s.routeOpen("api/admin/user/perfectInformation", this::perfectInformation);
        // Open too: the company logo is uploaded on the complete-info screen, before there is a session.
        s.routeOpen("api/admin/upload/image", ctx -> {
            byte[][] file = multipartFile(ctx, "file");
            if (file == null) {
                throw ctx.fail("请选择图片");
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("name", new String(file[0], StandardCharsets.UTF_8));
            upload.addProperty("url", ctx.server.saveFile(Store.s(upload, "name"), file[1]));
            upload.addProperty("size", file[1].length);
            ctx.store.insert("uploads", upload);
            return Store.s(upload, "url");
        });
    }

    private Object login(Ctx ctx) {
        JsonObject user = ctx.store.find("users", "username", ctx.p("username"));
        if (user == null || !Store.s(user, "password").equals(ctx.p("password"))) {
            throw ctx.fail("用户名或密码错误");
        }
        // Where the account last logged in from (sent when the device has a location fix).
        for (String f : new String[]{"longitude", "latitude"}) {
            if (!ctx.p(f).isEmpty()) {
                user.addProperty(f, ctx.p(f));
            }
        }
        // One device at a time: a new login ends the account's other sessions.
        endSessions(ctx.store, Store.s(user, "id"));
        return loginInfo(ctx.store, user, ctx.store.newToken(Store.s(user, "id")));
    }

    private Object perfectInformation(Ctx ctx) {
        JsonObject user = ctx.store.find("users", "id", ctx.p("id"));
        if (user == null) {
            throw ctx.fail("用户不存在");
        }
        if (!Store.s(user, "enterpriseId").isEmpty()) {
            throw ctx.fail("公司信息已完善");
        }
        JsonObject ent = new JsonObject();
        ent.addProperty("companyName", ctx.need("companyName", "请填写公司名称"));
        ent.addProperty("shortname", ctx.need("shortname", "请填写公司简称"));
        ent.addProperty("managerName", ctx.need("managerName", "请填写负责人姓名"));
        ent.addProperty("managerMobile", ctx.need("managerPhone", "请填写正确的手机号码"));
        ent.addProperty("enterprisePic", ctx.p("photo"));
        // No paid or trial time: the membership is due from the day the company is created.
        ent.addProperty("level", "0");
        ent.addProperty("dueTime", LocalDate.now().toString());
        ctx.store.insert("enterprises", ent);
        user.addProperty("enterpriseId", Store.s(ent, "id"));
        user.addProperty("isMain", "1");
        if (Store.s(user, "name").isEmpty()) {
            user.addProperty("name", Store.s(ent, "managerName"));
        }
        // The company's main account holds every right.
        for (String table : new String[]{"menus", "elements"}) {
            for (JsonObject right : ctx.store.table(table)) {
                grant(ctx.store, Store.s(user, "id"), Store.s(right, "code"), table.equals("menus") ? "menu" : "element");
            }
        }
        return null;
    }

    /** Gives a user a right (type menu or element) unless it already has it. */
    public static void grant(Store store, String userId, String code, String type) {
        if (store.where("userRights", r -> Store.s(r, "userId").equals(userId) && Store.s(r, "code").equals(code)
                && Store.s(r, "type").equals(type)).isEmpty()) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("code", code);
            row.addProperty("type", type);
            store.table("userRights").add(row);
        }
    }

    /**
     * The data of a login answer (LoginInfo): token, finished (the account belongs to an enterprise) and
     * userInfo with the enterprise's fields, the membership (level, dueTime, dueDays) and the user's rights.
     */
    public static JsonObject loginInfo(Store store, JsonObject user, String token) {
        String enterpriseId = Store.s(user, "enterpriseId");
        JsonObject ent = enterpriseId.isEmpty() ? null : store.find("enterprises", "id", enterpriseId);
        JsonObject info = new JsonObject();
        for (String f : new String[]{"id", "username", "name", "photo", "isMain"}) {
            info.addProperty(f, Store.s(user, f));
        }
        info.addProperty("enterpriseId", enterpriseId);
        for (String f : new String[]{"companyName", "shortname", "managerName", "managerMobile", "enterprisePic", "level", "dueTime"}) {
            info.addProperty(f, ent == null ? "" : Store.s(ent, f));
        }
        info.addProperty("dueDays", ent == null ? "" : dueDays(ent));
        info.add("menus", rights(store, Store.s(user, "id"), "menu", true));
        info.add("elements", rights(store, Store.s(user, "id"), "element", true));
        info.add("prohibitElements", rights(store, Store.s(user, "id"), "prohibit", false));
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("finished", ent != null);
        data.add("userInfo", info);
        return data;
    }

    /** Days left until the enterprise's dueTime (yyyy-MM-dd...), 0 once it has passed. */
    public static String dueDays(JsonObject ent) {
        String due = Store.s(ent, "dueTime");
        if (due.length() < 10) {
            return "0";
        }
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(due.substring(0, 10)));
        return String.valueOf(Math.max(0, days));
    }

    private static JsonArray rights(Store store, String userId, String type, boolean asBeans) {
        JsonArray list = new JsonArray();
        for (JsonObject r : store.where("userRights", r -> Store.s(r, "userId").equals(userId) && Store.s(r, "type").equals(type))) {
            if (asBeans) {
                JsonObject bean = new JsonObject();
                bean.addProperty("code", Store.s(r, "code"));
                list.add(bean);
            } else {
                list.add(Store.s(r, "code"));
            }
        }
        return list;
    }

    private static void endSessions(Store store, String userId) {
        for (Iterator<Map.Entry<String, String>> it = store.sessions.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue().equals(userId)) {
                it.remove();
            }
        }
    }

    /** Sends a 4-digit code to the phone: here the code goes to the log and to Store.codes. */
    static Object sendCode(Ctx ctx, String phone, String purpose) {
        String code = String.format("%04d", random.nextInt(10000));
        ctx.store.codes.put(phone, code);
        System.out.println("[sms] " + phone + " " + purpose + "验证码: " + code);
        return null;
    }

    /** Checks the mobile's last code and uses it up; returns the mobile. */
    private static String checkCode(Ctx ctx) {
        String mobile = ctx.need("mobile", "手机号码不能为空");
        String code = ctx.store.codes.get(mobile);
        if (code == null || !code.equals(ctx.p("code"))) {
            throw ctx.fail("验证码错误");
        }
        ctx.store.codes.remove(mobile);
        return mobile;
    }

    /** The named file part of a multipart/form-data body: {file name, bytes}, or null. */
    static byte[][] multipartFile(Ctx ctx, String name) {
        String type = String.valueOf(ctx.exchange.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = ctx.body;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headEnd < 0 || next < 0) {
                return null;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains("name=\"" + name + "\"")) {
                int f = head.indexOf("filename=\"");
                String fileName = f < 0 ? name : head.substring(f + 10, head.indexOf('"', f + 10));
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                return new byte[][]{fileName.getBytes(StandardCharsets.UTF_8), data};
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
