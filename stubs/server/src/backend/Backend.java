// Part of the replacement backend for tests and local runs: HTTP server, routing, envelope, paging.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Backend {

    interface Api {
        Reply call(Req q) throws Exception;
    }

    static final class Reply {
        final String status, code, msg;
        final Object data;

        Reply(String status, String code, String msg, Object data) {
            this.status = status;
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static final int PAGE = 10;
    static final String SEED = "stubs/server/seed.json";
    static final String FILES = "stubs/server/files";

    final Store db;
    private final HttpServer http;
    private final Map<String, Api> apis = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private Backend(HttpServer http) throws IOException {
        this.http = http;
        this.db = new Store(url(), Paths.get(SEED), Paths.get(FILES));
        Config.register(this);
        Users.register(this);
        Pets.register(this);
        Inbox.register(this);
        Favorites.register(this);
        Circles.register(this);
        Pictures.register(this);
        WalkDogs.register(this);
        Consults.register(this);
        Chats.register(this);
        Hospitals.register(this);
        Orders.register(this);
        Life.register(this);
        Medicine.register(this);
        Breeds.register(this);
        http.createContext("/", this::handle);
        http.start();
    }

    public static Backend start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            return new Backend(http);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Publishes a newer build of the app, as the real server's operator would. */
    public void release(int versionCode, boolean forced) {
        db.version.put("versionCode", String.valueOf(versionCode));
        db.version.put("IsUpdate", forced ? "1" : "0");
    }

    /** Takes every banner down, as the operator would. */
    public void withdrawBanners() {
        db.where("banners", r -> true).forEach(r -> r.put("Status", "0"));
    }

    /** Publishes a newer build of the given size in bytes. */
    public void release(int versionCode, boolean forced, int bytes) {
        release(versionCode, forced);
        db.version.put("Path", db.saveUpload(new Req.Upload("file0", "build.apk", new byte[bytes]), ".apk"));
    }

    /** Crash logs the app has uploaded, as the operator would find them. */
    public int crashLogs() {
        return db.where("crashlogs", r -> true).size();
    }

    /** The last safe code sent to a mobile, as the user would read it from the SMS. */
    public String issuedCode(String mobile) {
        return db.codes.get(mobile);
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend listening on " + b.url());
    }

    void on(String method, Api api) {
        apis.put(method.toLowerCase(Locale.ROOT), api);
    }

    static Reply ok(Object data) {
        return new Reply("1", "success", "", data);
    }

    static Reply ok(String msg, Object data) {
        return new Reply("1", "success", msg, data);
    }

    static Reply fail(String msg) {
        return new Reply("0", "fail", msg, new Row());
    }

    static int pages(int total) {
        return (total + PAGE - 1) / PAGE;
    }

    /** One page (pageindex, 1-based) of rows: {count: pages, items: [...]}. */
    static Row page(List<Row> rows, Req q) {
        int from = Math.min(rows.size(), (q.page() - 1) * PAGE);
        return Row.of("count", pages(rows.size()), "items", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE))));
    }

    /** All rows at once, count still in pages. */
    static Row all(List<Row> rows) {
        return Row.of("count", pages(rows.size()), "items", rows);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, Req.decode(path.substring(7)));
                return;
            }
            if (!path.toLowerCase(Locale.ROOT).endsWith("/index.aspx")) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Reply r;
            try {
                Req q = Req.parse(ex);
                Api api = apis.get(q.s("method").toLowerCase(Locale.ROOT));
                if (api == null) {
                    r = fail("未知接口: " + q.s("method"));
                } else {
                    synchronized (db) {
                        r = api.call(q);
                    }
                }
            } catch (Exception e) {
                r = fail("服务器错误: " + e);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = name.contains("/") || name.contains("\\") || name.startsWith(".") ? null : db.file(name);
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = name.toLowerCase(Locale.ROOT);
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive"
                : n.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] read(Path p) {
        try {
            return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
