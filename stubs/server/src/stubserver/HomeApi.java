// Part of the back-end stand-in: the endpoints of one area of the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Main screen and home tab: version check (table versions), banners (banners), system notices (notices), the
 * user's enterprises (userEnterprises, linking users to account's enterprises) and switching between them.
 */
public class HomeApi implements StubServer.Api {
    /** Files made on first use (the update package, banner images): name -> address on the stand-in. */
    private final Map<String, String> files = new HashMap<>();

    @Override
    public void register(StubServer s) {
        s.route("api/admin/version/selectVersion", ctx -> {
            String type = ctx.p("type");
            JsonObject latest = ctx.store.where("versions", v -> Store.s(v, "type").equals(type)).stream()
                    .max(Comparator.comparingInt(v -> v.get("versionCode").getAsInt())).orElse(null);
            if (latest == null) {
                return null;
            }
            JsonObject answer = latest.deepCopy();
            answer.addProperty("downloadUrl", file(ctx, Store.s(latest, "downloadUrl")));
            return answer;
        });
        s.route("api/admin/baseBanner/getUseBanner", ctx -> {
            JsonArray list = new JsonArray();
            List<JsonObject> used = ctx.store.where("banners", b -> Store.s(b, "status").equals("1"));
            used.sort(Comparator.comparingInt(b -> b.get("sort").getAsInt()));
            for (JsonObject b : used) {
                JsonObject row = b.deepCopy();
                row.addProperty("imgUrl", file(ctx, Store.s(b, "imgUrl")));
                if (b.get("type").getAsInt() == 1) {
                    row.addProperty("jumpUrl", ctx.server.baseUrl() + "/" + Store.s(b, "jumpUrl"));
                }
                list.add(row);
            }
            return list;
        });
        s.route("api/admin/versionNotice/notice", ctx -> {
            JsonObject latest = ctx.store.table("notices").stream()
                    .max(Comparator.comparingLong(n -> n.get("id").getAsLong())).orElse(null);
            if (latest == null) {
                throw ctx.fail("暂无系统通知");
            }
            return latest;
        });
        s.route("api/admin/userEnterprise/getUserEnterpriseList", ctx -> {
            JsonArray list = new JsonArray();
            for (JsonObject link : enterprisesOf(ctx.store, ctx.user())) {
                JsonObject e = ctx.store.find("enterprises", "id", Store.s(link, "enterpriseId"));
                if (e != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("enterpriseId", Store.s(e, "id"));
                    row.addProperty("enterpriseName", Store.s(e, "companyName"));
                    row.addProperty("enterprisePic", Store.s(e, "enterprisePic"));
                    list.add(row);
                }
            }
            return list;
        });
        s.route("api/auth/jwt/modifyUserChooseEnterprise", ctx -> {
            JsonObject user = ctx.user();
            String enterpriseId = ctx.need("enterpriseId", "请选择企业");
            JsonObject link = enterprisesOf(ctx.store, user).stream()
                    .filter(l -> Store.s(l, "enterpriseId").equals(enterpriseId)).findFirst().orElse(null);
            if (link == null || ctx.store.find("enterprises", "id", enterpriseId) == null) {
                throw ctx.fail("您不属于该企业");
            }
            user.addProperty("enterpriseId", enterpriseId);
            user.addProperty("isMain", Store.s(link, "isMain"));
            // The old token ends; the answer carries the new one, as a login does.
            ctx.store.sessions.remove(ctx.token());
            return AccountApi.loginInfo(ctx.store, user, ctx.store.newToken(Store.s(user, "id")));
        });
    }

    /**
     * The user's enterprises: its rows in userEnterprises ({userId, enterpriseId, isMain}), and the enterprise it
     * is in now (users.enterpriseId) when no row names it.
     */
    private static List<JsonObject> enterprisesOf(Store store, JsonObject user) {
        String userId = Store.s(user, "id");
        String current = Store.s(user, "enterpriseId");
        List<JsonObject> links = store.where("userEnterprises", l -> Store.s(l, "userId").equals(userId));
        if (!current.isEmpty() && links.stream().noneMatch(l -> Store.s(l, "enterpriseId").equals(current))) {
            JsonObject link = new JsonObject();
            link.addProperty("userId", userId);
            link.addProperty("enterpriseId", current);
            link.addProperty("isMain", Store.s(user, "isMain"));
            links.add(0, link);
        }
        return links;
    }

    /** The stand-in address of a seeded file name (made on first use); a full address is kept as it is. */
    private String file(Ctx ctx, String name) throws IOException {
        if (name.isEmpty() || name.startsWith("http")) {
            return name;
        }
        String url = files.get(name);
        if (url == null) {
            url = ctx.server.saveFile(name, name.endsWith(".png") ? png(name) : apk(name));
            files.put(name, url);
        }
        return url;
    }

    /** A one-colour picture (PNG), its colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        int w = 66, h = 23, rgb = 0x1EA1F5 ^ (name.hashCode() & 0x7F7F7F);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** An update package: a zip archive as an APK is, holding a short description. */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nCreated-By: stand-in " + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
