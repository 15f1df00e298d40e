// Stands in for the app's API server (test code only): the JDK's own HTTP server (behind Front,
// which mends "//x" request targets) with one route table (path -> handler), the envelope
// {"code":1000,"msg":...,"data":...}, the session by access_token, and the calls a test may make
// (lastCaptcha, markOrderPaid).
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

public final class StubServer {

    public static final int OK = 1000;
    public static final int FAIL = 1002;
    public static final int TOKEN_EXPIRED = 60000;

    /** A route's work: returns the envelope's data (or a Raw body, or a full Env). */
    public interface Handler {
        Object handle(Req r) throws Fail;
    }

    /** An error answer: HTTP 200, another code, the message in the request's language. */
    public static final class Fail extends Exception {
        final int code;
        final String en;
        final String zh;

        public Fail(int code, String en, String zh) {
            super(en);
            this.code = code;
            this.en = en;
            this.zh = zh;
        }

        public Fail(String en, String zh) {
            this(FAIL, en, zh);
        }
    }

    /** A body sent as it is (PNG, uploaded files). */
    public static final class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A full envelope made by the handler, for lists the app reads at the top level (demands, bids...). */
    public static final class Env extends LinkedHashMap<String, Object> {
    }

    private static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    final Store store = new Store();
    final Map<String, Object> seed;
    /** access_token -> uid */
    final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** mobile or e-mail -> last code "sent" */
    final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
    /** device_id -> code drawn on the picture captcha */
    final Map<String, String> imageCaptchas = new ConcurrentHashMap<String, String>();
    /** stored file name -> bytes of an upload */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final List<String> prefixRoutes = new ArrayList<String>();
    private HttpServer http;
    private Front front;
    private ExecutorService pool;

    private StubServer(Map<String, Object> seed) {
        this.seed = seed;
    }

    /** Starts on localhost; port 0 takes a free one. */
    public static StubServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            StubServer s = new StubServer(Seed.load());
            Seed.fill(s.store, s.seed);
            UserApi.register(s);
            ContentApi.register(s);
            TradeApi.register(s);
            SocialApi.register(s);
            HomeApi.register(s);
            // the JDK server on a free port, behind the front socket that the app reaches
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.pool = Executors.newFixedThreadPool(8);
            s.http.setExecutor(s.pool);
            final StubServer self = s;
            s.http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    self.serve(ex);
                }
            });
            s.http.start();
            s.front = new Front(port, s.http.getAddress().getPort());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public int port() {
        return front.port();
    }

    /** The API root to hand the app, with its trailing "/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        front.stop();
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * The last code the server "sent" by SMS or e-mail to this mobile or address; given a
     * device_id instead, the code drawn on that device's picture captcha; else null.
     */
    public String lastCaptcha(String mobileOrEmail) {
        String code = captchas.get(mobileOrEmail);
        return code != null ? code : imageCaptchas.get(mobileOrEmail);
    }

    /** The test's own payment: marks the order paid and switches on what it bought. */
    public boolean markOrderPaid(String orderId) {
        return TradeApi.markPaid(this, orderId);
    }

    /** The maker publishes a release: get_version then answers this version code and its apk's URL. */
    @SuppressWarnings("unchecked")
    public void publishVersion(int versionCode) {
        Map<String, Object> v = (Map<String, Object>) seed.get("version");
        String name = "app-" + versionCode + ".apk";
        uploads.put(name, ("stand-in release " + versionCode).getBytes(StandardCharsets.UTF_8));
        v.put("version", versionCode);
        v.put("name", "1.0." + versionCode);
        v.put("url", url() + "files/" + name);
    }

    /** As publishVersion, with the release marked as one the app must install (is_force_update 1) or not (0). */
    @SuppressWarnings("unchecked")
    public void publishVersion(int versionCode, boolean forced) {
        publishVersion(versionCode);
        ((Map<String, Object>) seed.get("version")).put("is_force_update", forced ? 1 : 0);
    }

    /** The review of a business's certification: the user's state becomes 1 (approved). */
    public boolean approveUser(String uid) {
        Map<String, Object> u = store.first("users", "uid", uid);
        if (u == null) {
            return false;
        }
        u.put("state", 1);
        for (Map<String, Object> c : store.where("certifications", "uid", uid)) {
            c.put("state", 1);
        }
        return true;
    }

    /** The records the server holds of one kind (users, demands, orders, feedback, ...), for tests to check. */
    public List<Map<String, Object>> records(String kind) {
        return store.all(kind);
    }

    /**
     * Withdraws every record of a kind (for a test of an empty list) and returns them; give them
     * back with restore.
     */
    public List<Map<String, Object>> withdraw(String kind) {
        List<Map<String, Object>> all = store.all(kind);
        store.remove(kind);
        return all;
    }

    /** Puts back records that withdraw took. */
    public void restore(String kind, List<Map<String, Object>> records) {
        for (Map<String, Object> r : records) {
            store.insert(kind, r);
        }
    }

    // ---------------------------------------------------------------------------------------

    void route(String path, boolean auth, Handler h) {
        routes.put(Req.normalize(path).toLowerCase(), new Route(auth, h));
    }

    /** A path that answers for every path under it (uploaded files). */
    void prefixRoute(String path, Handler h) {
        String p = Req.normalize(path).toLowerCase();
        routes.put(p, new Route(false, h));
        prefixRoutes.add(p);
    }

    private Route find(String path) {
        String p = path.toLowerCase();
        Route r = routes.get(p);
        if (r == null) {
            for (String pre : prefixRoutes) {
                if (p.startsWith(pre + "/")) {
                    return routes.get(pre);
                }
            }
        }
        return r;
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        Req r = null;
        try {
            r = new Req(ex);
            Route route = find(r.path);
            if (route == null) {
                throw new Fail(404, "No such interface: " + r.path, "接口不存在: " + r.path);
            }
            if (r.token != null) {
                String uid = sessions.get(r.token);
                if (uid != null) {
                    r.user = store.first("users", "uid", uid);
                }
            }
            if (route.auth && r.user == null) {
                throw new Fail(TOKEN_EXPIRED, "Please log in again", "登录已失效，请重新登录");
            }
            out = route.handler.handle(r);
        } catch (Fail f) {
            Env e = new Env();
            e.put("code", f.code);
            e.put("msg", r != null && r.zh() ? f.zh : f.en);
            e.put("message", e.get("msg"));
            e.put("error", f.zh);
            e.put("error_en", f.en);
            e.put("data", new LinkedHashMap<String, Object>());
            out = e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            Env env = new Env();
            env.put("code", 500);
            env.put("msg", String.valueOf(e));
            out = env;
        }
        if (out instanceof Raw) {
            send(ex, 200, ((Raw) out).type, ((Raw) out).bytes);
            return;
        }
        Env env;
        if (out instanceof Env) {
            env = (Env) out;
            if (!env.containsKey("code")) {
                env.put("code", OK);
            }
            if (!env.containsKey("msg")) {
                env.put("msg", okMsg(r));
            }
            if (!env.containsKey("message")) {
                env.put("message", env.get("msg"));
            }
        } else {
            env = envelope(r, out);
        }
        send(ex, 200, "application/json; charset=utf-8", Json.write(env).getBytes(StandardCharsets.UTF_8));
    }

    static String okMsg(Req r) {
        return r != null && r.zh() ? "成功" : "success";
    }

    /**
     * {"code":1000,"msg":..,"data":X}. When X is an object its fields are also copied to the top
     * level (where absent), since some of the app's parsers read a single item from there.
     */
    @SuppressWarnings("unchecked")
    static Env envelope(Req r, Object data) {
        Env env = new Env();
        env.put("code", OK);
        env.put("msg", okMsg(r));
        env.put("message", okMsg(r));
        env.put("data", data == null ? new LinkedHashMap<String, Object>() : data);
        if (data instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) data).entrySet()) {
                if (!env.containsKey(e.getKey())) {
                    env.put(e.getKey(), e.getValue());
                }
            }
        }
        return env;
    }

    /** A list under data and, for the parsers that read it there, under a top-level key too. */
    static Env listEnv(Req r, String key, List<?> list) {
        Env env = new Env();
        env.put("code", OK);
        env.put("msg", okMsg(r));
        env.put("message", okMsg(r));
        env.put("data", list);
        if (key != null) {
            env.put(key, list);
        }
        return env;
    }

    /** One page (page from 1, pagesize default 10) of copies; a short page ends the list. */
    static List<Object> page(Req r, List<? extends Map<String, Object>> all) {
        int page = Math.max(1, r.getInt("page", 1));
        int size = r.getInt("pagesize", 10);
        if (size <= 0) {
            size = 10;
        }
        List<Object> out = new ArrayList<Object>();
        for (int k = (page - 1) * size; k < all.size() && k < page * size; k++) {
            out.add(Json.copy(all.get(k)));
        }
        return out;
    }

    static <T> List<T> newestFirst(List<T> l) {
        List<T> c = new ArrayList<T>(l);
        Collections.reverse(c);
        return c;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    static byte[] readFile(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    static String readStream(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
