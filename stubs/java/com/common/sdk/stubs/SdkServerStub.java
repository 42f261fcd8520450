package com.common.sdk.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the SDK's HTTP server (the real server is not part of this project).
 * A small server on 127.0.0.1 that answers the endpoints the SDK calls (the paths of
 * {@code msdk.http.HttpConfig}) from what each request carries, serves plain pages under
 * /page/ and files under /files/, and keeps the requests it got. Started by the example
 * (on the port of {@code server_url} in the SDK config file) and by the tests that need it.
 */
public class SdkServerStub {

    /** One request as received: path and form/query parameters. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    /** Order number -> status; orders are created unpaid. */
    public final Map<String, String> orderStatus = new ConcurrentHashMap<String, String>();

    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final AtomicInteger orderCounter = new AtomicInteger(1000);
    private HttpServer server;

    /** Starts on 127.0.0.1:port; port 0 takes any free port. */
    public SdkServerStub start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** The port of server_url in the SDK config file (src/main/assets/common_sdk.properties). */
    public static int configuredPort(String projectDir) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(projectDir + "/src/main/assets/common_sdk.properties")) {
            properties.load(in);
        }
        return URI.create(properties.getProperty("server_url").trim()).getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves bytes under /files/name. */
    public String putFile(String name, byte[] content) {
        files.put(name, content);
        return baseUrl() + "/files/" + name;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    /** The requests received on a path. */
    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<Request>();
        for (Request request : requests()) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        requests.add(new Request(exchange.getRequestMethod(), path, params));

        if (path.startsWith("/files/")) {
            byte[] content = files.get(path.substring("/files/".length()));
            if (content == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/octet-stream", content);
            }
            return;
        }
        if (path.startsWith("/page/")) {
            String html = "<html><head><title>" + path.substring(6) + "</title></head><body><h1>"
                    + path.substring(6) + "</h1><p>" + params + "</p></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject answer = answer(path, params);
        send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                (answer == null ? reply(404, "no such endpoint", null) : answer).toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject answer(String path, Map<String, String> params) {
        try {
            JSONObject data = new JSONObject();
            switch (path) {
                case "/user/check_token": {
                    String token = value(params, "platform_token");
                    if (token.isEmpty()) {
                        return reply(401, "token is empty", null);
                    }
                    String userId = String.valueOf(Math.abs(token.hashCode()));
                    data.put("user_id", userId);
                    data.put("uname", "u" + userId);
                    data.put("vname", "u" + userId);
                    data.put("token", "t" + Integer.toHexString(token.hashCode() * 31 + 7));
                    data.put("is_new", false);
                    return reply(200, "ok", data);
                }
                case "/order/create": {
                    String orderNo = "SO" + orderCounter.incrementAndGet();
                    orderStatus.put(orderNo, "unpaid");
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        data.put(entry.getKey(), entry.getValue());
                    }
                    data.put("order_no", orderNo);
                    data.put("status", "unpaid");
                    return reply(200, "ok", data);
                }
                case "/order/query": {
                    String orderNo = value(params, "order_no");
                    String status = orderStatus.get(orderNo);
                    if (status == null) {
                        return reply(404, "no such order", null);
                    }
                    data.put("order_no", orderNo);
                    data.put("status", status);
                    return reply(200, "ok", data);
                }
                case "/sdk/action": {
                    data.put("action", value(params, "action"));
                    data.put("uname", value(params, "uname"));
                    data.put("gid", value(params, "gid"));
                    return reply(200, "ok", data);
                }
                case "/sdk/device": {
                    String device = value(params, "device_id") + "|" + value(params, "model") + "|" + value(params, "package");
                    data.put("device_id", Integer.toHexString(device.hashCode()));
                    return reply(200, "ok", data);
                }
                case "/sdk/heartbeat":
                    data.put("uname", value(params, "uname"));
                    data.put("time", value(params, "time"));
                    return reply(200, "ok", data);
                case "/sdk/dialog_config":
                    data.put("gid", value(params, "gid"));
                    return reply(200, "ok", data);
                case "/sdk/report":
                case "/sdk/event":
                    data.put("event", value(params, "event"));
                    return reply(200, "ok", data);
                default:
                    if (path.startsWith("/ad/")) {
                        data.put("event", path.substring(4));
                        return reply(200, "ok", data);
                    }
                    return null;
            }
        } catch (Exception e) {
            return reply(500, String.valueOf(e), null);
        }
    }

    private static JSONObject reply(int code, String msg, JSONObject data) {
        JSONObject root = new JSONObject();
        try {
            root.put("code", code);
            root.put("msg", msg);
            if (data != null) {
                root.put("data", data);
            }
        } catch (Exception ignored) {
        }
        return root;
    }

    private static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
