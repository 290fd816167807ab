/*
 * Stub server (test code, not part of the app): the record store behind stubs.server.StubServer.
 * Records are JSON objects kept per kind ("users", "classes", "growings", ...), loaded from the seed
 * file stubs/server/seed.json; each school's records carry its code, so every query is per school.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    private final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
    private int nextId = 5000;

    public Store(Path seed) throws IOException {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (!e.getValue().isJsonArray()) continue;
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement el : e.getValue().getAsJsonArray()) list.add(el.getAsJsonObject());
                kinds.put(e.getKey(), list);
            }
        }
    }

    /** The live list of one kind (created empty on first use). */
    public synchronized List<JsonObject> all(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String kind, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(kind)) if (test.test(o)) out.add(o);
        return out;
    }

    public synchronized JsonObject find(String kind, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : all(kind)) if (value.equals(str(o, field))) return o;
        return null;
    }

    public synchronized JsonObject add(String kind, JsonObject o) {
        all(kind).add(0, o);
        return o;
    }

    public synchronized boolean remove(String kind, JsonObject o) {
        return all(kind).remove(o);
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    // ---- helpers over records -------------------------------------------------------------

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String field) {
        try {
            return Integer.parseInt(str(o, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True when the field equals value, or, for an array field, holds it. */
    public static boolean has(JsonObject o, String field, String value) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) return false;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive() && value.equals(x.getAsString())) return true;
            return false;
        }
        return value.equals(str(o, field));
    }

    public static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }

    /** A copy holding the named fields; "Out=In" renames, "Out=In|Other" takes the first non-empty one. */
    public static JsonObject project(JsonObject o, String spec) {
        JsonObject out = new JsonObject();
        for (String part : spec.split(",")) {
            part = part.trim();
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String from = eq < 0 ? part : part.substring(eq + 1);
            for (String f : from.split("\\|")) {
                JsonElement e = o.get(f);
                if (e == null || e.isJsonNull()) continue;
                if (!out.has(name) || !(e.isJsonPrimitive() && e.getAsString().isEmpty())) out.add(name, e.deepCopy());
                if (!(e.isJsonPrimitive() && e.getAsString().isEmpty())) break;
            }
        }
        return out;
    }

    /** Sorts newest first by a date-like field (the text form "yyyy-MM-dd HH:mm:ss" sorts as written). */
    public static void newestFirst(List<JsonObject> list, String field) {
        list.sort(Comparator.comparing((JsonObject o) -> str(o, field)).reversed());
    }

    /** The PagedList shape the app reads: CurrentPage, TotalPage, TotalItemCount, List. */
    public static JsonObject page(List<JsonObject> items, int pageIndex, int pageSize) {
        if (pageIndex < 1) pageIndex = 1;
        if (pageSize < 1) pageSize = 20;
        int total = items.size();
        int totalPage = (total + pageSize - 1) / pageSize;
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(total, pageIndex * pageSize); i++) list.add(items.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("CurrentPage", pageIndex);
        page.addProperty("TotalPage", totalPage);
        page.addProperty("TotalItemCount", total);
        page.add("List", list);
        return page;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
