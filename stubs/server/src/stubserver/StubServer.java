// Stand-in for the app's back end: a plain HTTP server on loopback answering the app's requests from data
// kept in memory (seeded from stubs/server/data), in the envelope {rel, status, message, data}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class StubServer {
    /** Answers one request: returns the envelope's data, or throws Ctx.fail(...) for rel=false. */
    public interface Handler {
        Object handle(Ctx ctx) throws Exception;
    }

    /** Each area of the app registers its endpoints here. */
    public interface Api {
        void register(StubServer server);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Store store;
    private final File pages;
    private HttpServer http;

    public StubServer(File dataDir, File pagesDir) {
        store = new Store(dataDir);
        pages = pagesDir;
        Api[] apis = {new AccountApi(), new HomeApi(), new ProfileApi(), new FactoryApi(), new SourceApi(),
                new EntryApi(), new RecordApi(), new StatsApi(), new StaffApi()};
        for (Api api : apis) {
            api.register(this);
        }
    }

    /** An endpoint that needs a signed-in user (a valid Authorization token). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** An endpoint that answers without a token. */
    public void routeOpen(String path, Handler handler) {
        routes.put(path, handler);
        open.add(path);
    }

    /** Keeps an uploaded file and returns the address it is served at. */
    public String saveFile(String name, byte[] data) {
        String key = store.nextId() + "_" + name.replaceAll("[^\\w.]", "");
        files.put(key, data);
        return baseUrl() + "/files/" + key;
    }

    public String baseUrl() {
        return "http://localhost:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
            send(ex, 200, "application/octet-stream", files.get(path.substring(6)));
            return;
        }
        File page = new File(pages, path);
        if (path.endsWith(".html") && page.isFile()) {
            send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
            return;
        }
        Handler handler = routes.get(path);
        if (handler == null) {
            send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer = new JsonObject();
        synchronized (store) {
            Ctx ctx = new Ctx(this, ex, body);
            if (store.maintenance != null) {
                answer.addProperty("rel", false);
                answer.addProperty("status", 503);
                answer.addProperty("message", store.maintenance);
            } else if (!open.contains(path) && ctx.user() == null) {
                answer.addProperty("rel", false);
                answer.addProperty("status", 401);
                answer.addProperty("message", "登录已失效，请重新登录");
            } else {
                try {
                    Object data = handler.handle(ctx);
                    answer.addProperty("rel", true);
                    answer.addProperty("status", 200);
                    answer.addProperty("message", "操作成功");
                    answer.add("data", GSON.toJsonTree(data));
                    if (ctx.reason != null) {
                        answer.addProperty("reason", ctx.reason);
                    }
                } catch (Ctx.Fail f) {
                    answer.addProperty("rel", false);
                    answer.addProperty("status", f.status);
                    answer.addProperty("message", f.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    answer.addProperty("rel", false);
                    answer.addProperty("status", 500);
                    answer.addProperty("message", "服务器错误: " + e);
                }
            }
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** Starts the stand-in: port from the first argument (default 8080), data and pages under stubs/server. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(new File("stubs/server/data"), new File("stubs/server/pages")).start(port);
        System.out.println("stand-in server at " + server.baseUrl());
    }
}
