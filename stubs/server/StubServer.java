/*
 * Stand-in back end: one small program on the JDK's HTTP server that serves every call the app
 * makes, with its own state and no canned answers. Tests start it in-process on a free port; the
 * README's start command starts it too. Every answer is JSON:
 * {"code": 0 or an error code, "message": text, "data": the result}.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Answers one call: the JSON body posted (empty for a GET) gives the JSON to send back. */
    public interface Route {
        JSONObject handle(JSONObject body, HttpExchange exchange) throws Exception;
    }

    private final HttpServer http;
    public final String baseUrl;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts the back end on the port (0 for a free one) with every area's calls. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.route("/router/ips", (body, exchange) -> ok(new JSONObject()
                .put("user", server.baseUrl).put("interact", server.baseUrl).put("web", server.baseUrl)));
        DeviceIdRoutes.register(server);
        UserRoutes.register(server);
        WebRoutes.register(server);
        InteractRoutes.register(server);
        server.http.start();
        return server;
    }

    public void route(String path, Route route) {
        http.createContext(path, exchange -> {
            JSONObject answer;
            try {
                answer = route.handle(readBody(exchange), exchange);
            } catch (Exception e) {
                answer = error(500, String.valueOf(e));
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Serves a path whose answer is not JSON (a page, a file). */
    public void raw(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    public void stop() {
        http.stop(0);
    }

    public static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 0).put("message", "ok").put("data", data);
    }

    public static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject readBody(HttpExchange exchange) throws Exception {
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
