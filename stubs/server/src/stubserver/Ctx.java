// Part of the back-end stand-in: one request's parameters (query, form or JSON body) and its signed-in user.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Ctx {
    /** Thrown by a handler to answer rel=false with its message. */
    public static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public final StubServer server;
    public final Store store;
    public final HttpExchange exchange;
    public final byte[] body;
    public final Map<String, String> params = new HashMap<>();
    private final String token;
    /** The older API's answer text, sent as "reason" beside data when a handler sets it. */
    public String reason;

    Ctx(StubServer server, HttpExchange exchange, byte[] body) {
        this.server = server;
        this.store = server.store;
        this.exchange = exchange;
        this.body = body;
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("json") && text.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonNull() ? null
                        : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (type.contains("form-urlencoded")) {
            parseForm(text);
        }
        token = exchange.getRequestHeaders().getFirst("Authorization");
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public String token() {
        return token;
    }

    /** The signed-in user's row in the "users" table, or null. */
    public JsonObject user() {
        return store.userOfToken(token);
    }

    /** A parameter, "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** A parameter that must be given; answers rel=false with msg when it is empty. */
    public String need(String name, String msg) {
        String v = p(name);
        if (v.trim().isEmpty()) {
            throw fail(msg);
        }
        return v;
    }

    public int pInt(String name, int def) {
        String v = p(name);
        return v.isEmpty() ? def : Integer.parseInt(v);
    }

    public Fail fail(String msg) {
        return new Fail(500, msg);
    }
}
