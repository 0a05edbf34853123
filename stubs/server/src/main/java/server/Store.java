package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * The server's memory: named collections of records (JSON objects) and named single documents.
 * Loaded from stubs/server/data.json and then every stubs/server/data-*.json (name order): a
 * top-level array becomes (or extends) a collection, a top-level object a document. A record of
 * a later file whose "id" equals one already loaded adds its fields to that record; other records
 * are appended. Records are live: change a record you got and the next read shows it.
 * Every method is synchronized on the store; BackendServer also runs each handler while holding
 * the store's lock, so a handler may read, change and write without further locking.
 */
public final class Store {

    private final Map<String, List<JSONObject>> collections = new LinkedHashMap<>();
    private final Map<String, JSONObject> docs = new LinkedHashMap<>();
    private final Map<String, Long> sequences = new HashMap<>();

    /** Empties everything and loads the given data files in order. */
    synchronized void load(List<Path> files) throws IOException {
        collections.clear();
        docs.clear();
        sequences.clear();
        for (Path f : files) {
            String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            JSONObject root = JSON.parseObject(text, Feature.OrderedField);
            for (Map.Entry<String, Object> e : root.entrySet()) {
                Object v = e.getValue();
                if (v instanceof JSONArray) {
                    List<JSONObject> list = collections.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
                    for (Object o : (JSONArray) v) {
                        if (!(o instanceof JSONObject)) {
                            continue;
                        }
                        JSONObject rec = (JSONObject) o;
                        JSONObject same = rec.containsKey("id") ? byIdIn(list, rec.get("id")) : null;
                        if (same != null) {
                            same.putAll(rec);
                        } else {
                            list.add(rec);
                        }
                    }
                } else if (v instanceof JSONObject) {
                    JSONObject d = docs.get(e.getKey());
                    if (d == null) {
                        docs.put(e.getKey(), (JSONObject) v);
                    } else {
                        d.putAll((JSONObject) v);
                    }
                }
            }
        }
    }

    /** The names of all collections and documents. */
    public synchronized Set<String> names() {
        Set<String> s = new java.util.LinkedHashSet<>(collections.keySet());
        s.addAll(docs.keySet());
        return s;
    }

    /** The records of a collection (a new list of the live records; empty if none). */
    public synchronized List<JSONObject> all(String collection) {
        return new ArrayList<>(list(collection));
    }

    /** The records matching p, in stored order. */
    public synchronized List<JSONObject> where(String collection, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : list(collection)) {
            if (p.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The first record matching p, or null. */
    public synchronized JSONObject first(String collection, Predicate<JSONObject> p) {
        for (JSONObject r : list(collection)) {
            if (p.test(r)) {
                return r;
            }
        }
        return null;
    }

    /** The record whose "id" equals id (compared as text), or null. */
    public synchronized JSONObject byId(String collection, Object id) {
        return byIdIn(list(collection), id);
    }

    /** The first record whose field equals value (compared as text), or null. */
    public synchronized JSONObject by(String collection, String field, Object value) {
        if (value == null) {
            return null;
        }
        String v = String.valueOf(value);
        return first(collection, r -> r.get(field) != null && v.equals(String.valueOf(r.get(field))));
    }

    public synchronized int count(String collection, Predicate<JSONObject> p) {
        return where(collection, p).size();
    }

    /** Adds a record; gives it the next numeric "id" when it has none. Returns the record. */
    public synchronized JSONObject insert(String collection, JSONObject record) {
        if (!record.containsKey("id")) {
            record.put("id", nextId(collection));
        }
        list(collection).add(record);
        return record;
    }

    /** The next free numeric id of a collection (1 + the largest numeric id or last one given). */
    public synchronized long nextId(String collection) {
        long max = sequences.getOrDefault(collection, 0L);
        for (JSONObject r : list(collection)) {
            Object id = r.get("id");
            try {
                max = Math.max(max, id instanceof Number ? ((Number) id).longValue() : Long.parseLong(String.valueOf(id)));
            } catch (NumberFormatException ignored) {
            }
        }
        sequences.put(collection, max + 1);
        return max + 1;
    }

    /** Removes the record with this id; whether there was one. */
    public synchronized boolean remove(String collection, Object id) {
        JSONObject r = byId(collection, id);
        return r != null && list(collection).remove(r);
    }

    /** Removes the records matching p; how many. */
    public synchronized int removeIf(String collection, Predicate<JSONObject> p) {
        List<JSONObject> l = list(collection);
        int before = l.size();
        l.removeIf(p);
        return before - l.size();
    }

    /** A document (created empty when missing). */
    public synchronized JSONObject doc(String name) {
        return docs.computeIfAbsent(name, k -> new JSONObject(true));
    }

    public synchronized void putDoc(String name, JSONObject value) {
        docs.put(name, value);
    }

    private List<JSONObject> list(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    private static JSONObject byIdIn(List<JSONObject> list, Object id) {
        if (id == null) {
            return null;
        }
        String v = String.valueOf(id);
        for (JSONObject r : list) {
            if (r.get("id") != null && v.equals(String.valueOf(r.get("id")))) {
                return r;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers for handlers

    /**
     * Records in which any of fields contains keyword (case-insensitive; a blank keyword keeps
     * all). A field may hold text, a number or an array of those.
     */
    public static List<JSONObject> search(List<JSONObject> records, String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return new ArrayList<>(records);
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : records) {
            for (String f : fields) {
                Object v = r.get(f);
                if (v != null && String.valueOf(v).toLowerCase(Locale.ROOT).contains(k)) {
                    out.add(r);
                    break;
                }
            }
        }
        return out;
    }

    /** A copy sorted by a numeric or text field, largest first (missing last). */
    public static List<JSONObject> sortedDesc(List<JSONObject> records, String field) {
        List<JSONObject> out = new ArrayList<>(records);
        out.sort((a, b) -> compareValues(b.get(field), a.get(field)));
        return out;
    }

    /** Numbers (also numeric text) by value, other values as text; null first. */
    public static int compareValues(Object x, Object y) {
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        Double dx = number(x);
        Double dy = number(y);
        if (dx != null && dy != null) {
            return Double.compare(dx, dy);
        }
        return String.valueOf(x).compareTo(String.valueOf(y));
    }

    private static Double number(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** list[offset, offset + limit), clipped. */
    public static <T> List<T> slice(List<T> list, int offset, int limit) {
        if (offset < 0) {
            offset = 0;
        }
        if (offset >= list.size() || limit <= 0) {
            return Collections.emptyList();
        }
        return new ArrayList<>(list.subList(offset, Math.min(list.size(), offset + limit)));
    }

    /**
     * {offset, limit} from the app's paging parameters: offset + limit (most lists), or pageNo
     * (1-based) with limit or pageSize; def is the page size when none is given.
     */
    public static int[] paging(Request req, int def) {
        int limit = req.intParam("limit", req.intParam("pageSize", req.intParam("size", def)));
        if (limit <= 0) {
            limit = def;
        }
        String offset = req.param("offset");
        if (offset != null && !offset.trim().isEmpty()) {
            return new int[]{Math.max(0, req.intParam("offset", 0)), limit};
        }
        int page = req.intParam("pageNo", req.intParam("page", 1));
        return new int[]{Math.max(0, (page - 1) * limit), limit};
    }
}
