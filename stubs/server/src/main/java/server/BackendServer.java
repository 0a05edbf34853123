package server;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.alibaba.fastjson.JSONObject;

/**
 * The server stand-in: the app's backend (ConfigUtil.NET_ROOT_URL = https://api.backend.example/app
 * and the other host names of stubs/server/hosts) on this machine, with users, sessions and every
 * record in memory, its catalogue from stubs/server/data.json.
 *
 * Listens on 127.0.0.1:443 (TLS with the keystore the build makes, target/server.jks, password
 * changeit), 127.0.0.1:80 and 127.0.0.1:8888 (the Qiniu SDK 7.0.7.3 posts form uploads to
 * http://upload.qiniu.com:8888/ and resumable blocks to port 80). The JVM that runs the app gets
 * -Djdk.net.hosts.file=stubs/server/hosts and -Djavax.net.ssl.trustStore=target/server.jks (the
 * pom's surefire argLine), so the app's calls land here.
 *
 * From tests: BackendServer.start() (idempotent, returns the running instance), then
 * BackendServer.reset() between tests (reloads the data files, forgets sessions, codes and
 * uploads); read state with store(), accounts(), media(), issuedCode(mobile), requests().
 * Alone: java -cp target/test-classes:fastjson-1.2.83.jar server.BackendServer (see README).
 * System properties: server.dir (data folder, default stubs/server), server.keystore (default
 * target/server.jks, else javax.net.ssl.trustStore), server.httpsPort / server.httpPort /
 * server.uploadPort (443 / 80 / 8888), server.verbose=true (print every request).
 *
 * HOW TO ADD AN AREA OF ENDPOINTS (without editing this file or the other core files):
 *  1. Create stubs/server/src/main/java/server/XxxRoutes.java in package server, a public class
 *     with a public no-argument constructor, whose name ends in "Routes" and which implements
 *     {@link Routes}. Every such class is found on the class path and registered at start, in
 *     name order (the one list of areas is {@link #routeClasses()}).
 *  2. In register(router, server) add routes, paths relative to /app:
 *       router.get("/expert/list", req -> Response.page(
 *               Store.search(server.store().all("experts"), req.param("keyWord"), "name"), req));
 *       router.put("/notification/read", Router.Auth.REQUIRED, req -> { ...; return Response.ok(); });
 *     Router.Auth.REQUIRED answers HTTP 401 without a valid X-Glaze-Access-Token; in the handler
 *     req.user() is the signed-in user's record (store collection "users"), req.userId() its id.
 *     Parameters: req.param(name) reads query string, form body and JSON body alike;
 *     req.jsonObject() the JSON body; Store.paging/Response.page the app's offset+limit paging.
 *     Answers: Response.info(obj), Response.list(list), Response.page(all, req), Response.ok(),
 *     Response.status(204, msg) (HTTP 200, body status 204), throw Response.fail(400, "message").
 *     Paths outside /app (NET_ROOT_URL_JS https://hdas.backend.example + "/api/...", NET_ROOT_H5_URL
 *     + "/tbd-exchange-order-api/...") go through router.raw("GET", "/api/...", auth, handler).
 *     Shapes: read the caller's parsing code (JSON.parseObject(..., Model.class) and its fields).
 *     Helpers: server.accounts().view(user) is a user as model/UserInfoModel; Media.url(key) turns
 *     an upload key into its address; UserRoutes.notify(store, userId, ...) adds a notification.
 *  3. Catalogue data for the area goes in its own stubs/server/data-xxx.json (top-level arrays are
 *     collections, objects are documents; merged after data.json, records with an existing "id"
 *     extend that record). Records the app creates go in store collections (store.insert).
 *  A method and path registered twice fails at start, naming both classes. In handlers use the
 *  server given to register (server.store()...), not the static BackendServer.get()/start().
 * Collections the core areas read that other areas fill: "shareCases" (userId, status 1 draft,
 * 2 reviewing, 3 fallback, 4 completed, score) and "hospitalCases" (userId) for
 * /share_case/snapshot; "communityMessages" (userId, category "0" comment, "1" praise,
 * "2" reward, "3" system, readState 0/1) for /community/message/count/unread; "notifications"
 * (userId, title, content, createTime, readState, notificationType, businessKey) for the
 * notification list.
 */
public final class BackendServer {

    private static BackendServer instance;

    private final Store store = new Store();
    private final Accounts accounts = new Accounts(store);
    private final Media media = new Media();
    private final Router router = new Router();
    private final List<String> requestLog = new ArrayList<>();
    private final boolean verbose = Boolean.getBoolean("server.verbose");
    private Http http;

    private BackendServer() {
    }

    // ------------------------------------------------------------------ lifecycle

    /**
     * Starts the server once; later calls return the running instance. Robolectric loads the
     * test classes, and so these, once per sandbox: when another copy of this class (another
     * class loader) holds the ports, that copy's listeners are stopped (by interrupting its
     * accept threads) and this copy takes the ports over with its own state.
     */
    public static synchronized BackendServer start() {
        if (instance != null && instance.http != null && instance.http.isOpen()) {
            return instance;
        }
        releaseOtherCopies();
        try {
            if (instance == null) {
                BackendServer s = new BackendServer();
                s.reload();
                s.registerRoutes();
                instance = s;
            }
            instance.listen();
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in could not start: " + e, e);
        }
        return instance;
    }

    private void listen() throws Exception {
        SSLContext tls = tls(keystore());
        int https = Integer.getInteger("server.httpsPort", 443);
        int plain = Integer.getInteger("server.httpPort", 80);
        int upload = Integer.getInteger("server.uploadPort", 8888);
        Http h = new Http();
        try {
            h.listen(https, tls, this::dispatch);
            h.listen(plain, null, this::dispatch);
            if (upload != plain) {
                h.listen(upload, null, this::dispatch);
            }
        } catch (Exception e) {
            h.close();
            throw e;
        }
        http = h;
        // The name server's thread is stopped with the accept threads when another copy takes the
        // ports, so each copy starts it again whenever it takes them back.
        MediaRoutes.NameServer.start();
    }

    /** Stops the accept threads of any other copy of the server in this JVM and waits for them. */
    private static void releaseOtherCopies() {
        List<Thread> others = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith(Http.THREAD_PREFIX) && (instance == null || instance.http == null || !instance.http.owns(t))) {
                t.interrupt();
                others.add(t);
            }
        }
        for (Thread t : others) {
            try {
                t.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Back to the state after start: data files reloaded, no sessions, codes, uploads or log. */
    public static synchronized BackendServer reset() {
        BackendServer s = start();
        try {
            s.reload();
        } catch (IOException e) {
            throw new IllegalStateException("data files of the server stand-in: " + e, e);
        }
        return s;
    }

    /** Stops listening (a later start() begins afresh). */
    public static synchronized void stop() {
        if (instance != null) {
            if (instance.http != null) {
                instance.http.close();
            }
            instance = null;
        }
    }

    /** The running instance (started if needed). */
    public static BackendServer get() {
        return start();
    }

    private void reload() throws IOException {
        synchronized (store) {
            store.load(dataFiles());
            accounts.clear();
            media.clear();
            synchronized (requestLog) {
                requestLog.clear();
            }
        }
    }

    // ------------------------------------------------------------------ accessors

    public Store store() {
        return store;
    }

    public Accounts accounts() {
        return accounts;
    }

    public Media media() {
        return media;
    }

    /** The last SMS code the server issued for this mobile number (any type), or null. */
    public static String issuedCode(String mobile) {
        return get().accounts.lastCode(mobile, null);
    }

    /** The last SMS code issued for this mobile number and type (register, resetpwd, business...), or null. */
    public static String issuedCode(String mobile, String type) {
        return get().accounts.lastCode(mobile, type);
    }

    /** The user record of a mobile number, or null. */
    public static JSONObject user(String mobile) {
        return get().accounts.userByMobile(mobile);
    }

    /** "METHOD path -> status" of the requests answered since the last reset, oldest first. */
    public static List<String> requests() {
        BackendServer s = get();
        synchronized (s.requestLog) {
            return new ArrayList<>(s.requestLog);
        }
    }

    /** Every route, "METHOD pattern [auth] (area)". */
    public List<String> routes() {
        return router.describe();
    }

    // ------------------------------------------------------------------ routing

    /**
     * The areas: every class server.*Routes beside this class (folder or jar) that implements
     * Routes, by name. Found through the class's own resource address, which also works for the
     * class loaders of Robolectric's sandboxes.
     */
    static List<String> routeClasses() {
        TreeSet<String> names = new TreeSet<>();
        URL self = BackendServer.class.getResource("BackendServer.class");
        try {
            if (self == null) {
                throw new IOException("BackendServer.class not found as a resource");
            }
            if ("file".equals(self.getProtocol())) {
                Path dir = Paths.get(self.toURI()).getParent();
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*Routes.class")) {
                    for (Path p : ds) {
                        names.add(p.getFileName().toString().replace(".class", ""));
                    }
                }
            } else if ("jar".equals(self.getProtocol())) {
                String spec = self.getPath();
                String jarPath = spec.substring(0, spec.indexOf("!/"));
                try (JarFile jar = new JarFile(Paths.get(new URL(jarPath).toURI()).toFile())) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.startsWith("server/") && n.endsWith("Routes.class") && n.indexOf('/', 7) < 0) {
                            names.add(n.substring(7, n.length() - 6));
                        }
                    }
                }
            } else {
                throw new IOException("cannot list classes at " + self);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot list the server's Routes classes: " + e, e);
        }
        List<String> out = new ArrayList<>();
        for (String n : names) {
            if (!n.contains("$")) {
                out.add("server." + n);
            }
        }
        return out;
    }

    private void registerRoutes() throws ReflectiveOperationException {
        for (String name : routeClasses()) {
            Class<?> c = Class.forName(name, true, BackendServer.class.getClassLoader());
            if (!Routes.class.isAssignableFrom(c) || c.isInterface() || java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
                continue;
            }
            router.owner = c.getSimpleName();
            ((Routes) c.getDeclaredConstructor().newInstance()).register(router, this);
        }
        router.owner = "";
    }

    Response dispatch(Request req) {
        Response res;
        try {
            Router.Match m = router.match(req.method(), req.path());
            if (m == null) {
                res = router.hasPath(req.path())
                        ? Response.error(405, "方法不支持: " + req.method() + " " + req.path())
                        : Response.error(404, "接口不存在: " + req.method() + " " + req.path());
            } else {
                req.pathParams.putAll(m.params);
                String token = req.header("X-Glaze-Access-Token");
                token = token == null || token.trim().isEmpty() || "null".equals(token.trim()) ? null : token.trim();
                req.token = token;
                synchronized (store) {
                    req.user = accounts.userForToken(token);
                    if (req.user == null && (m.route.auth == Router.Auth.REQUIRED
                            || (m.route.auth == Router.Auth.OPTIONAL && token != null))) {
                        res = Response.error(401, "登录验证失效，请重新登录");
                    } else {
                        res = m.route.handler.handle(req);
                        if (res == null) {
                            res = Response.ok();
                        }
                    }
                }
            }
        } catch (Response.Failure f) {
            res = f.response;
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.error(500, "服务器错误: " + e);
        }
        String line = req + " -> " + res.status() + (res.bodyStatus() != res.status() ? "/" + res.bodyStatus() : "");
        synchronized (requestLog) {
            requestLog.add(line);
            if (requestLog.size() > 2000) {
                requestLog.remove(0);
            }
        }
        if (verbose) {
            System.out.println("[server] " + req.host() + " " + line);
        }
        return res;
    }

    // ------------------------------------------------------------------ files

    /** The data folder: server.dir, else stubs/server, else the folder of -Djdk.net.hosts.file. */
    static Path dataDir() {
        String prop = System.getProperty("server.dir");
        if (prop != null) {
            return Paths.get(prop);
        }
        Path d = Paths.get("stubs", "server");
        if (Files.isRegularFile(d.resolve("data.json"))) {
            return d;
        }
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            Path h = Paths.get(hosts).toAbsolutePath().getParent();
            if (h != null && Files.isRegularFile(h.resolve("data.json"))) {
                return h;
            }
        }
        return d;
    }

    /** data.json, then data-*.json in name order. */
    static List<Path> dataFiles() throws IOException {
        Path dir = dataDir();
        List<Path> files = new ArrayList<>();
        Path main = dir.resolve("data.json");
        if (!Files.isRegularFile(main)) {
            throw new IOException("no " + main.toAbsolutePath() + " (run from the project root or set -Dserver.dir)");
        }
        files.add(main);
        List<Path> more = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "data-*.json")) {
            for (Path p : ds) {
                more.add(p);
            }
        }
        Collections.sort(more);
        files.addAll(more);
        return files;
    }

    /** server.keystore, else target/server.jks, else javax.net.ssl.trustStore. */
    static Path keystore() throws IOException {
        String prop = System.getProperty("server.keystore");
        if (prop != null) {
            return Paths.get(prop);
        }
        Path p = Paths.get("target", "server.jks");
        if (Files.isRegularFile(p)) {
            return p;
        }
        String trust = System.getProperty("javax.net.ssl.trustStore");
        if (trust != null && Files.isRegularFile(Paths.get(trust))) {
            return Paths.get(trust);
        }
        throw new IOException("no keystore " + p.toAbsolutePath() + " (the build makes it at generate-test-resources; or set -Dserver.keystore)");
    }

    private static SSLContext tls(Path keystore) throws Exception {
        char[] password = System.getProperty("server.keystorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance(new File(keystore.toString()), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ------------------------------------------------------------------ alone

    public static void main(String[] args) throws Exception {
        if (System.getProperty("server.verbose") == null) {
            System.setProperty("server.verbose", "true");
        }
        BackendServer s = start();
        System.out.println("server stand-in: data " + dataDir().toAbsolutePath() + ", keystore " + keystore().toAbsolutePath());
        for (String r : s.routes()) {
            System.out.println("  " + r);
        }
        System.out.println("listening on 127.0.0.1:" + Integer.getInteger("server.httpsPort", 443) + " (https), :"
                + Integer.getInteger("server.httpPort", 80) + ", :" + Integer.getInteger("server.uploadPort", 8888)
                + " (http); Ctrl-C stops");
        Thread.currentThread().join();
    }
}
