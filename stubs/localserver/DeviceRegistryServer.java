// Local replacement for the app's device-registration server (POST /api/device/register/device),
// which can't be reached here. Each registration keeps the posted device info in memory under a
// new random client id and answers {"code":200,"msg":"ok","data":"<id>"}.
package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceRegistryServer {
    private static final String PATH = "/api/device/register/device";

    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private HttpServer server;

    public DeviceRegistryServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public Map<String, String> devices() {
        return Collections.unmodifiableMap(devices);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!exchange.getRequestURI().getPath().equals(PATH)) {
                send(exchange, 404, "not found", null);
                return;
            }
            if (!exchange.getRequestMethod().equals("POST")) {
                send(exchange, 405, "method not allowed", null);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object parsed;
            try {
                parsed = JSON.parse(body);
            } catch (RuntimeException e) {
                parsed = null;
            }
            if (!(parsed instanceof JSONObject)) {
                send(exchange, 400, "bad device info", null);
                return;
            }
            String id = UUID.randomUUID().toString();
            devices.put(id, body);
            send(exchange, 200, "ok", id);
        }
    }

    private static void send(HttpExchange exchange, int code, String msg, String data) throws IOException {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
