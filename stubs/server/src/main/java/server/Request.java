package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * One request as the app's loopj client sends it: parameters in the query string (GET, DELETE,
 * and PUT/POST URLs that carry "?userId=..."), a form body (RequestParams on PUT/POST, urlencoded
 * or multipart), or a JSON body (RequestClient's JSONObject/JSONArray/String overloads, sent as
 * application/json;charset=UTF-8).
 */
public final class Request {

    /** A part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private final String method;
    private final String path;
    private final String rawQuery;
    private final Map<String, String> headers;
    private final byte[] body;
    private final boolean secure;
    private final Map<String, List<String>> query;
    private Map<String, List<String>> form;
    private List<Part> parts;
    private Object json;
    private boolean jsonParsed;

    final Map<String, String> pathParams = new HashMap<>();
    JSONObject user;
    String token;

    Request(String method, String target, Map<String, String> headers, byte[] body, boolean secure) {
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.secure = secure;
        String t = target;
        if (t.startsWith("http://") || t.startsWith("https://")) {
            int slash = t.indexOf('/', t.indexOf("//") + 2);
            t = slash < 0 ? "/" : t.substring(slash);
        }
        int q = t.indexOf('?');
        this.rawQuery = q < 0 ? "" : t.substring(q + 1);
        String p = decode(q < 0 ? t : t.substring(0, q)).trim();
        this.path = p.isEmpty() ? "/" : p;
        this.query = parseUrlEncoded(rawQuery);
    }

    public String method() {
        return method;
    }

    /** The decoded path, e.g. "/app/userinfo". */
    public String path() {
        return path;
    }

    public boolean secure() {
        return secure;
    }

    /** The Host header without its port, lower case. */
    public String host() {
        String h = header("host");
        if (h == null) {
            return "";
        }
        int colon = h.lastIndexOf(':');
        return (colon > 0 && h.indexOf(']') < colon ? h.substring(0, colon) : h).toLowerCase(Locale.ROOT);
    }

    /** A request header by name, any case. */
    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public Map<String, String> headers() {
        return Collections.unmodifiableMap(headers);
    }

    /** The X-Glaze-Access-Token the client sent, or null when absent, empty or "null". */
    public String token() {
        return token;
    }

    /** The signed-in user (users collection record) for the token, or null. */
    public JSONObject user() {
        return user;
    }

    /** The signed-in user's userId, or null. */
    public String userId() {
        return user == null ? null : user.getString("userId");
    }

    /** A {name} segment of the route pattern. */
    public String pathParam(String name) {
        return pathParams.get(name);
    }

    /** A query-string parameter. */
    public String query(String name) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /**
     * A parameter from, in this order, the query string, the form body (urlencoded or multipart)
     * and the top level of a JSON object body (non-string values as their JSON text).
     */
    public String param(String name) {
        String v = query(name);
        if (v != null) {
            return v;
        }
        List<String> f = form().get(name);
        if (f != null && !f.isEmpty()) {
            return f.get(0);
        }
        for (Part p : parts()) {
            if (p.filename == null && name.equals(p.name)) {
                return p.text();
            }
        }
        Object j = json();
        if (j instanceof JSONObject && ((JSONObject) j).containsKey(name)) {
            Object o = ((JSONObject) j).get(name);
            return o == null ? null : o instanceof String ? (String) o : JSON.toJSONString(o);
        }
        return null;
    }

    /** A parameter, or def when it is absent or empty. */
    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A non-empty parameter, or a 400 answer. */
    public String require(String name) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) {
            throw Response.fail(400, "缺少参数" + name);
        }
        return v.trim();
    }

    /**
     * Every value of a repeated parameter, also in the forms name[] and name[0], name[1]... that
     * RequestParams uses for lists, or the elements of a JSON array under that key.
     */
    public List<String> params(String name) {
        List<String> out = new ArrayList<>();
        for (Map<String, List<String>> m : List.of(query, form())) {
            for (Map.Entry<String, List<String>> e : m.entrySet()) {
                String k = e.getKey();
                if (k.equals(name) || k.equals(name + "[]") || (k.startsWith(name + "[") && k.endsWith("]"))) {
                    out.addAll(e.getValue());
                }
            }
        }
        if (out.isEmpty() && json() instanceof JSONObject) {
            Object o = ((JSONObject) json()).get(name);
            if (o instanceof JSONArray) {
                for (Object e : (JSONArray) o) {
                    out.add(e == null ? null : String.valueOf(e));
                }
            } else if (o != null) {
                out.add(String.valueOf(o));
            }
        }
        return out;
    }

    /** The raw body. */
    public byte[] body() {
        return body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON value (object, array, string...), or null when it is not JSON. */
    public Object json() {
        if (!jsonParsed) {
            jsonParsed = true;
            String text = bodyText().trim();
            if (!text.isEmpty() && (text.startsWith("{") || text.startsWith("[") || text.startsWith("\""))) {
                try {
                    json = JSON.parse(text, Feature.OrderedField);
                } catch (RuntimeException e) {
                    json = null;
                }
            }
        }
        return json;
    }

    /** The body as a JSON object, or an empty object. */
    public JSONObject jsonObject() {
        Object j = json();
        return j instanceof JSONObject ? (JSONObject) j : new JSONObject(true);
    }

    /** The body as a JSON array, or an empty array. */
    public JSONArray jsonArray() {
        Object j = json();
        return j instanceof JSONArray ? (JSONArray) j : new JSONArray();
    }

    private Map<String, List<String>> form() {
        if (form == null) {
            String ct = contentType();
            form = ct.startsWith("application/x-www-form-urlencoded")
                    ? parseUrlEncoded(bodyText()) : new LinkedHashMap<>();
        }
        return form;
    }

    private String contentType() {
        String ct = header("content-type");
        return ct == null ? "" : ct.toLowerCase(Locale.ROOT);
    }

    /** The parts of a multipart/form-data body (empty for other bodies). */
    public List<Part> parts() {
        if (parts == null) {
            parts = new ArrayList<>();
            String ct = header("content-type");
            if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                String boundary = attribute(ct, "boundary");
                if (boundary != null) {
                    parseMultipart(boundary);
                }
            }
        }
        return parts;
    }

    /** The first part with this name, or null. */
    public Part part(String name) {
        for (Part p : parts()) {
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            start = skipCrlf(start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                return;
            }
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) {
                return;
            }
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
                dataEnd -= 2;
            }
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = null;
            String filename = null;
            String type = null;
            for (String line : partHeaders.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            parts.add(new Part(name, filename, type, data));
            pos = next;
        }
    }

    private int skipCrlf(int i) {
        if (i + 1 < body.length && body[i] == '\r' && body[i + 1] == '\n') {
            return i + 2;
        }
        return i;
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

    /** attr="value" or attr=value inside a header value; matches the whole attribute name. */
    private static String attribute(String header, String attr) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(attr)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static Map<String, List<String>> parseUrlEncoded(String s) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decodeForm(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decodeForm(pair.substring(eq + 1));
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    private static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Percent-decoding of a path ("+" stays "+"). */
    private static String decode(String s) {
        return decodeForm(s.replace("+", "%2B"));
    }

    @Override
    public String toString() {
        return method + " " + path + (rawQuery.isEmpty() ? "" : "?" + rawQuery);
    }
}
