// Part of the back-end stand-in: the endpoints of one area of the app.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Profile tab and account screens: personal data and password (users), the company (enterprises), feedback
 * (feedback), the message centre (messages), buying VIP: price list (goods), orders (orders), the payment
 * notification that extends the enterprise's paid time, and the VIP state (checkPay).
 */
public class ProfileApi implements StubServer.Api {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(StubServer s) {
        s.route("api/admin/user/updatePersonal", ctx -> {
            JsonObject user = ctx.user();
            if (ctx.params.containsKey("name")) {
                user.addProperty("name", ctx.need("name", "姓名不能为空"));
            }
            if (ctx.params.containsKey("photo")) {
                user.addProperty("photo", ctx.need("photo", "头像地址不能为空"));
            }
            return null;
        });
        s.route("api/admin/user/getUpdateMobileCode", ctx -> {
            return AccountApi.sendCode(ctx, unused(ctx, mobile(ctx, "phone")), "更换手机号");
        });
        s.route("api/admin/user/updateMobile", ctx -> {
            String mobile = unused(ctx, mobile(ctx, "mobile"));
            String code = ctx.need("code", "请输入验证码");
            if (!code.equals(ctx.store.codes.get(mobile))) {
                throw ctx.fail("验证码错误");
            }
            ctx.store.codes.remove(mobile);
            JsonObject user = ctx.user();
            user.addProperty("username", mobile);
            signOut(ctx.store, Store.s(user, "id"));
            return null;
        });
        s.route("api/admin/user/updateUser", ctx -> {
            JsonObject me = ctx.user();
            JsonObject user = ctx.store.find("users", "id", ctx.p("id"));
            if (user == null || !Store.s(user, "enterpriseId").equals(Store.s(me, "enterpriseId"))) {
                throw ctx.fail("没有该员工");
            }
            if (ctx.params.containsKey("name")) {
                user.addProperty("name", ctx.need("name", "请输入姓名"));
            }
            if (ctx.params.containsKey("mobilePhone")) {
                String mobile = mobile(ctx, "mobilePhone");
                JsonObject other = ctx.store.find("users", "username", mobile);
                if (other != null && other != user) {
                    throw ctx.fail("该手机号已被使用");
                }
                user.addProperty("username", mobile);
            }
            if (ctx.params.containsKey("password")) {
                user.addProperty("password", password(ctx, "password"));
            }
            // The employee profile (PowerPersonalInfoActivity) sends the uploaded picture's address.
            if (ctx.params.containsKey("photo")) {
                user.addProperty("photo", ctx.p("photo"));
            }
            return null;
        });
        s.route("api/admin/user/modifyPassword", ctx -> {
            JsonObject user = ctx.user();
            if (!ctx.p("oldPass").equals(Store.s(user, "password"))) {
                throw ctx.fail("原密码错误");
            }
            user.addProperty("password", password(ctx, "newPass"));
            return null;
        });
        s.route("api/admin/user/cancellation", ctx -> {
            JsonObject user = ctx.user();
            String id = Store.s(user, "id");
            ctx.store.table("users").remove(user);
            ctx.store.table("userEnterprises").removeIf(l -> Store.s(l, "userId").equals(id));
            signOut(ctx.store, id);
            return null;
        });
        s.route("api/admin/enterprise/updateName", ctx -> {
            JsonObject user = ctx.user();
            JsonObject e = ctx.store.find("enterprises", "id", Store.s(user, "enterpriseId"));
            if (e == null || !"1".equals(Store.s(user, "isMain"))) {
                throw ctx.fail("只有主账号可以修改公司信息");
            }
            if (ctx.params.containsKey("photo")) {
                e.addProperty("enterprisePic", ctx.need("photo", "公司标志地址不能为空"));
                return null;
            }
            e.addProperty("companyName", ctx.need("name", "请输入公司名称"));
            e.addProperty("shortname", ctx.need("shortname", "请输入公司简称"));
            e.addProperty("managerName", ctx.need("contact", "请输入负责人姓名"));
            e.addProperty("managerMobile", mobile(ctx, "mobile"));
            return null;
        });
        s.route("api/admin/feedback/addFeedback", ctx -> {
            JsonObject row = new JsonObject();
            row.addProperty("userId", Store.s(ctx.user(), "id"));
            row.addProperty("content", ctx.need("content", "反馈内容不能为空"));
            row.addProperty("createTime", LocalDateTime.now().format(TIME));
            ctx.store.insert("feedback", row);
            return null;
        });
        messages(s);
        vip(s);
    }

    /** The message centre: the signed-in user's messages. */
    private void messages(StubServer s) {
        s.route("api/admin/bMessage/getMessageList", ctx -> {
            List<JsonObject> mine = mine(ctx);
            mine.sort(Comparator.comparing((JsonObject m) -> Store.s(m, "sendTime")).reversed());
            return mine;
        });
        s.route("api/admin/bMessage/getCountNotRead", ctx -> {
            JsonObject count = new JsonObject();
            count.addProperty("attr1", mine(ctx).stream().filter(m -> "0".equals(Store.s(m, "readFlag"))).count());
            return count;
        });
        s.route("api/admin/bMessage/updateIsRead", ctx -> {
            List<String> ids = ids(ctx);
            for (JsonObject m : mine(ctx)) {
                if (ids.contains(Store.s(m, "id"))) {
                    m.addProperty("readFlag", "1");
                }
            }
            return null;
        });
        s.route("api/admin/bMessage/deleteMessageList", ctx -> {
            List<String> ids = ids(ctx);
            ctx.store.table("messages").removeAll(
                    mine(ctx).stream().filter(m -> ids.contains(Store.s(m, "id"))).collect(Collectors.toList()));
            return null;
        });
    }

    /** Buying VIP: the price list, orders, the payment service's notification and the VIP state. */
    private void vip(StubServer s) {
        s.route("api/admin/oGoods/getDetailById", ctx -> {
            JsonObject goods = ctx.store.find("goods", "status", "1");
            if (goods == null) {
                throw ctx.fail("暂无可购买的套餐");
            }
            return goods;
        });
        s.route("api/admin/oOrder/addOrder", ctx -> {
            if (!"1".equals(ctx.p("payType"))) {
                throw ctx.fail("暂不支持该支付方式");
            }
            JsonObject price = price(ctx.store, ctx.need("priceId", "请选择套餐"));
            if (price == null) {
                throw ctx.fail("套餐不存在");
            }
            String userId = Store.s(ctx.user(), "id");
            String enterpriseId = ctx.need("enterpriseId", "请选择公司");
            boolean member = Store.s(ctx.user(), "enterpriseId").equals(enterpriseId)
                    || !ctx.store.where("userEnterprises", l -> Store.s(l, "userId").equals(userId)
                    && Store.s(l, "enterpriseId").equals(enterpriseId)).isEmpty();
            if (!member || ctx.store.find("enterprises", "id", enterpriseId) == null) {
                throw ctx.fail("您不属于该公司");
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                    + ctx.store.nextId());
            order.addProperty("userId", userId);
            order.addProperty("enterpriseId", enterpriseId);
            order.addProperty("priceId", Store.s(price, "id"));
            order.addProperty("months", price.get("months").getAsInt());
            order.addProperty("amount", Store.s(price, "discountPrice"));
            order.addProperty("payType", "1");
            order.addProperty("status", "0");
            order.addProperty("createTime", LocalDateTime.now().format(TIME));
            ctx.store.insert("orders", order);
            return orderString(ctx, order, Store.s(price, "description"));
        });
        // Called by the payment service (no user token): marks the order paid and extends the enterprise.
        s.routeOpen("api/pay/notify", ctx -> {
            JsonObject order = ctx.store.find("orders", "orderNo", ctx.need("orderNo", "缺少订单号"));
            if (order == null || !Store.s(order, "orderNo").equals(ctx.p("out_trade_no"))) {
                throw ctx.fail("订单不存在");
            }
            if (!"TRADE_SUCCESS".equals(ctx.p("trade_status")) || !Store.s(order, "amount").equals(ctx.p("total_amount"))) {
                throw ctx.fail("支付未完成");
            }
            if ("1".equals(Store.s(order, "status"))) {
                return null;
            }
            order.addProperty("status", "1");
            order.addProperty("payTime", LocalDateTime.now().format(TIME));
            JsonObject e = ctx.store.find("enterprises", "id", Store.s(order, "enterpriseId"));
            if (e == null) {
                throw ctx.fail("公司不存在");
            }
            LocalDate today = LocalDate.now();
            LocalDate from = today;
            if ("1".equals(Store.s(e, "level")) && !Store.s(e, "dueTime").isEmpty()) {
                LocalDate due = LocalDate.parse(Store.s(e, "dueTime"), DAY);
                from = due.isAfter(today) ? due : today;
            }
            LocalDate due = from.plusMonths(order.get("months").getAsInt());
            e.addProperty("level", "1");
            e.addProperty("dueTime", due.format(DAY));
            return null;
        });
        s.route("api/admin/oOrder/checkPay", ctx -> {
            JsonObject e = ctx.store.find("enterprises", "id", Store.s(ctx.user(), "enterpriseId"));
            if (e == null) {
                throw ctx.fail("没有所属公司");
            }
            JsonObject vip = new JsonObject();
            vip.addProperty("level", Store.s(e, "level"));
            vip.addProperty("dueTime", Store.s(e, "dueTime"));
            vip.addProperty("dueDays", AccountApi.dueDays(e));
            return vip;
        });
    }

    /**
     * The payment order string (key=value pairs joined by '&', values URL-encoded) the app hands to the payment
     * SDK; notify_url is where the payment service reports the payment.
     */
    private static String orderString(Ctx ctx, JsonObject order, String subject) throws UnsupportedEncodingException {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", Store.s(order, "orderNo"));
        biz.addProperty("total_amount", Store.s(order, "amount"));
        biz.addProperty("subject", subject);
        String notify = ctx.server.baseUrl() + "/api/pay/notify?orderNo=" + Store.s(order, "orderNo");
        // Alipay's app payment expects a signed order string carrying sign and sign_type pairs;
        // this stub builds one without any signature and uses a fixed app_id.
        return "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8"
                + "&timestamp=" + URLEncoder.encode(Store.s(order, "createTime"), "UTF-8")
                + "&biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8")
                + "&notify_url=" + URLEncoder.encode(notify, "UTF-8");
    }

    private static JsonObject price(Store store, String id) {
        for (JsonObject goods : store.table("goods")) {
            for (JsonElement p : goods.getAsJsonArray("priceList")) {
                if (Store.s(p.getAsJsonObject(), "id").equals(id)) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static List<JsonObject> mine(Ctx ctx) {
        String userId = Store.s(ctx.user(), "id");
        return ctx.store.where("messages", m -> Store.s(m, "userId").equals(userId));
    }

    private static List<String> ids(Ctx ctx) {
        return Arrays.asList(ctx.need("ids", "还没有选择消息").split(","));
    }

    /** An 11-digit phone number from the parameter. */
    private static String mobile(Ctx ctx, String name) {
        String mobile = ctx.need(name, "请输入手机号码");
        if (!mobile.matches("1\\d{10}")) {
            throw ctx.fail("请输入正确的手机号码");
        }
        return mobile;
    }

    /** A phone number no account signs in with yet. */
    private static String unused(Ctx ctx, String mobile) {
        if (ctx.store.find("users", "username", mobile) != null) {
            throw ctx.fail("该手机号已注册");
        }
        return mobile;
    }

    private static String password(Ctx ctx, String name) {
        String password = ctx.need(name, "请输入密码");
        if (password.length() < 6) {
            throw ctx.fail("密码不能少于6位");
        }
        return password;
    }

    /** Ends every session of the user. */
    private static void signOut(Store store, String userId) {
        store.sessions.values().removeIf(userId::equals);
    }
}
