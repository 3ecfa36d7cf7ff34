// Backend stand-in (the app's own server is not part of this project): the server: routing, sessions, the response envelope.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's own backend server, which is not part of this project. A plain JDK
 * HttpServer on 127.0.0.1 that answers the paths the app calls, in memory, from the seed data
 * (backend/seed.json) and from what earlier calls stored. Every answer is the app's envelope
 * {"success":bool,"errorCode":String,"message":String,"result":...}, with message "操作成功" and
 * errorCode "0" on success.
 *
 * Start: {@code java backend.BackendServer [port]} (default 8080), or in-process
 * {@code BackendServer.start(port)} and {@link #stop()}.
 */
public class BackendServer {

    /** One path's handler: returns the envelope's result, or throws {@link Call.Fail}. */
    interface Route {
        Object answer(Call call) throws Exception;
    }

    static final String OK = "操作成功";

    final Store store;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixes = new HashMap<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        AccountApi accounts = new AccountApi(this);
        new HouseApi(this);
        new TradeApi(this, accounts);
        new InfoApi(this);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a stand-in on 127.0.0.1:port (0 picks a free port, see {@link #port()}). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.port() + "/");
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A handler for every path below the prefix, e.g. "/house/house/" for "/house/house/{id}". */
    void prefix(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject envelope = new JsonObject();
        Call call = null;
        int status = 200;
        try {
            call = new Call(exchange);
            Route route = find(call.path);
            if (route == null) {
                status = 404;
                throw new Call.Fail("接口不存在：" + call.path);
            }
            Object result;
            synchronized (store) {
                // A path below /forMy, or a call carrying jsessionid, must come from a logged-in session.
                if (call.path.contains("/forMy") || call.has("jsessionid")) {
                    call.uid = store.sessionUser(call.param("jsessionid"), call.param("soleId"));
                    if (call.uid < 0) {
                        throw new Call.Fail("请先登录");
                    }
                }
                result = route.answer(call);
            }
            if (result instanceof Call.Raw) {
                Call.Raw raw = (Call.Raw) result;
                exchange.getResponseHeaders().set("Content-Type", raw.contentType);
                exchange.sendResponseHeaders(200, raw.bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(raw.bytes);
                }
                log(call, "file");
                return;
            }
            envelope.addProperty("success", true);
            envelope.addProperty("errorCode", "0");
            envelope.addProperty("message", OK);
            envelope.add("result", result == null ? JsonNull.INSTANCE
                    : result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
        } catch (Call.Fail fail) {
            envelope.addProperty("success", false);
            envelope.addProperty("errorCode", "1");
            envelope.addProperty("message", fail.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            envelope.addProperty("success", false);
            envelope.addProperty("errorCode", "500");
            envelope.addProperty("message", "服务器错误：" + e);
        }
        byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (call != null && call.setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", call.setCookie);
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        log(call, envelope.get("success").getAsBoolean() ? "ok" : envelope.get("message").getAsString());
    }

    private Route find(String path) {
        Route route = routes.get(path);
        if (route != null) {
            return route;
        }
        String best = null;
        for (String prefix : prefixes.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : prefixes.get(best);
    }

    private static void log(Call call, String outcome) {
        System.out.println("[backend] " + (call == null ? "?" : call.method + " " + call.path) + " -> " + outcome);
    }
}
