// Part of the back-end stand-in: tables of JSON rows in memory, loaded from stubs/server/data/<table>.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    private final File dir;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** token -> id of the user it signs in */
    public final Map<String, String> sessions = new HashMap<>();
    /** phone -> the last SMS code sent to it */
    public final Map<String, String> codes = new HashMap<>();
    /** While set, every endpoint answers status 503 with this notice (a system update under way). */
    public String maintenance;
    private long ids = 1000;

    public Store(File dir) {
        this.dir = dir;
        reset();
    }

    /** Back to the seed data: tables reloaded, sessions and codes cleared. */
    public synchronized void reset() {
        tables.clear();
        sessions.clear();
        codes.clear();
        maintenance = null;
        File[] seeds = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (seeds != null) {
            for (File f : seeds) {
                try {
                    JsonArray rows = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
                    List<JsonObject> list = new ArrayList<>();
                    for (JsonElement e : rows) {
                        list.add(e.getAsJsonObject());
                    }
                    tables.put(f.getName().replace(".json", ""), list);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The rows of a table (created empty when it has none). */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    /** The first row whose field equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Adds the row with a new "id" and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", nextId());
        table(table).add(row);
        return row;
    }

    public String nextId() {
        return String.valueOf(++ids);
    }

    public String newToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    public JsonObject userOfToken(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : find("users", "id", id);
    }

    /** A row's field as text, "" when absent. */
    public static String s(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
