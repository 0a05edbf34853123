package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routing by method and path. Paths given to get/post/put/delete are relative to the API root
 * "/app" (ConfigUtil.NET_ROOT_URL is https://api.backend.example/app), e.g. get("/dict", ...)
 * answers GET /app/dict on every host of stubs/server/hosts. raw(...) takes a full path (other
 * roots such as NET_ROOT_H5_URL + "/tbd-exchange-order-api/...", the Qiniu upload host).
 * A segment "{name}" matches one path segment, a last segment "{name*}" the rest of the path;
 * read them with Request.pathParam(name). Where several routes match, the one with more literal
 * segments wins. Registering the same method and pattern twice fails at start.
 */
public final class Router {

    /** Whether a route needs a signed-in user (X-Glaze-Access-Token of a live session). */
    public enum Auth {
        /** Anyone. */
        NONE,
        /** Anyone; a token that is sent but unknown still answers 401. */
        OPTIONAL,
        /** A valid token, else HTTP 401 (the app then clears its session and asks to log in). */
        REQUIRED
    }

    @FunctionalInterface
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** The path prefix of ConfigUtil.NET_ROOT_URL. */
    public static final String API_ROOT = "/app";

    static final class Route {
        final String method;
        final String pattern;
        final String[] segments;
        final Auth auth;
        final Handler handler;
        final String owner;

        Route(String method, String pattern, Auth auth, Handler handler, String owner) {
            this.method = method;
            this.pattern = pattern;
            this.segments = split(pattern);
            this.auth = auth;
            this.handler = handler;
            this.owner = owner;
        }

        int literals() {
            int n = 0;
            for (String s : segments) {
                if (!s.startsWith("{")) {
                    n++;
                }
            }
            return n;
        }

        /** The path parameters when path matches, else null. */
        Map<String, String> match(String[] path) {
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("*}")) {
                    StringBuilder rest = new StringBuilder();
                    for (int j = i; j < path.length; j++) {
                        if (rest.length() > 0) {
                            rest.append('/');
                        }
                        rest.append(path[j]);
                    }
                    params.put(s.substring(1, s.length() - 2), rest.toString());
                    return params;
                }
                if (i >= path.length) {
                    return null;
                }
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return segments.length == path.length ? params : null;
        }
    }

    static final class Match {
        final Route route;
        final Map<String, String> params;

        Match(Route route, Map<String, String> params) {
            this.route = route;
            this.params = params;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    String owner = "";

    public Router get(String path, Handler handler) {
        return get(path, Auth.NONE, handler);
    }

    public Router get(String path, Auth auth, Handler handler) {
        return raw("GET", API_ROOT + path, auth, handler);
    }

    public Router post(String path, Handler handler) {
        return post(path, Auth.NONE, handler);
    }

    public Router post(String path, Auth auth, Handler handler) {
        return raw("POST", API_ROOT + path, auth, handler);
    }

    public Router put(String path, Handler handler) {
        return put(path, Auth.NONE, handler);
    }

    public Router put(String path, Auth auth, Handler handler) {
        return raw("PUT", API_ROOT + path, auth, handler);
    }

    public Router delete(String path, Handler handler) {
        return delete(path, Auth.NONE, handler);
    }

    public Router delete(String path, Auth auth, Handler handler) {
        return raw("DELETE", API_ROOT + path, auth, handler);
    }

    /** A route on a full path (not under /app). */
    public Router raw(String method, String fullPath, Auth auth, Handler handler) {
        String m = method.toUpperCase();
        String norm = "/" + String.join("/", split(fullPath));
        for (Route r : routes) {
            if (r.method.equals(m) && ("/" + String.join("/", r.segments)).equals(norm)) {
                throw new IllegalStateException("route " + m + " " + fullPath + " registered twice ("
                        + r.owner + ", " + owner + ")");
            }
        }
        routes.add(new Route(m, fullPath, auth, handler, owner));
        return this;
    }

    /** The best route for method and path, null if none; see hasPath for 405. */
    Match match(String method, String path) {
        String m = "HEAD".equals(method) ? "GET" : method;
        String[] p = split(path);
        Match best = null;
        for (Route r : routes) {
            if (!r.method.equals(m)) {
                continue;
            }
            Map<String, String> params = r.match(p);
            if (params != null && (best == null || r.literals() > best.route.literals()
                    || (r.literals() == best.route.literals() && r.segments.length > best.route.segments.length))) {
                best = new Match(r, params);
            }
        }
        return best;
    }

    /** Whether some route of another method has this exact literal path. */
    boolean hasPath(String path) {
        String[] p = split(path);
        for (Route r : routes) {
            if (r.literals() == r.segments.length && r.match(p) != null) {
                return true;
            }
        }
        return false;
    }

    /** "METHOD pattern" of every route, for listing. */
    List<String> describe() {
        List<String> out = new ArrayList<>();
        for (Route r : routes) {
            out.add(r.method + " " + r.pattern + (r.auth == Auth.NONE ? "" : " [" + r.auth + "]") + "  (" + r.owner + ")");
        }
        return out;
    }

    private static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }
}
