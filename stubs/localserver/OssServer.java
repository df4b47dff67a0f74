// Local replacement for the Aliyun OSS service and the app's STS token service, which can't be
// reached here. GET /sts hands out temporary credentials in the JSON form OSSAuthCredentialsProvider
// reads; objects are addressed path-style (/bucket/key), as the OSS SDK does for an IP endpoint such
// as http://127.0.0.1:PORT, and kept in memory. Signatures are not verified, but a PUT without an
// Authorization header is refused, so a missing credential still shows.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OssServer {
    private static final String TOKEN_PATH = "/sts";

    private final Map<String, Map<String, byte[]>> buckets = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public OssServer(String... buckets) {
        for (String bucket : buckets) {
            this.buckets.put(bucket, new ConcurrentHashMap<>());
        }
    }

    public OssServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + port();
    }

    public String tokenServiceUrl() {
        return endpoint() + TOKEN_PATH;
    }

    public byte[] object(String bucket, String key) {
        Map<String, byte[]> objects = buckets.get(bucket);
        return objects == null ? null : objects.get(key);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (path.equals(TOKEN_PATH) && method.equals("GET")) {
                send(exchange, 200, "application/json", token());
                return;
            }
            int slash = path.indexOf('/', 1);
            String bucket = slash < 0 ? path.substring(1) : path.substring(1, slash);
            String key = slash < 0 ? "" : path.substring(slash + 1);
            Map<String, byte[]> objects = buckets.get(bucket);
            if (objects == null) {
                error(exchange, 404, "NoSuchBucket", "The specified bucket does not exist.");
            } else if (key.isEmpty()) {
                error(exchange, 400, "InvalidObjectName", "The object key is empty.");
            } else if (method.equals("PUT")) {
                if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
                    error(exchange, 403, "AccessDenied", "The request carries no Authorization header.");
                    return;
                }
                byte[] data = exchange.getRequestBody().readAllBytes();
                objects.put(key, data);
                // HttpServer sends header names as "Etag" and "X-oss-request-id"; the SDK looks
                // those two up case-sensitively, so PutObjectResult's ETag and request id stay null.
                exchange.getResponseHeaders().set("ETag", etag(data));
                exchange.getResponseHeaders().set("x-oss-request-id", requestId());
                exchange.sendResponseHeaders(200, -1);
            } else if (method.equals("GET")) {
                byte[] data = objects.get(key);
                if (data == null) {
                    error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                    return;
                }
                exchange.getResponseHeaders().set("ETag", etag(data));
                // Every object comes back here as application/octet-stream, whereas OSS returns
                // the Content-Type stored with the object at upload, along with headers such as
                // Last-Modified.
                send(exchange, 200, "application/octet-stream", data);
            } else {
                error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed.");
            }
        }
    }

    // Temporary credentials, new on every call and valid for an hour; the SDK reads Expiration as
    // yyyy-MM-dd'T'HH:mm:ss in UTC.
    private byte[] token() {
        String expiration = Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString();
        String json = "{\"StatusCode\":200,\"AccessKeyId\":\"STS." + randomHex(12)
                + "\",\"AccessKeySecret\":\"" + randomHex(20)
                + "\",\"SecurityToken\":\"" + randomHex(32)
                + "\",\"Expiration\":\"" + expiration + "\"}";
        return json.getBytes(StandardCharsets.UTF_8);
    }

    private void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        String id = requestId();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n"
                + "  <Code>" + code + "</Code>\n"
                + "  <Message>" + message + "</Message>\n"
                + "  <RequestId>" + id + "</RequestId>\n"
                + "  <HostId>" + (host == null ? "127.0.0.1" : host) + "</HostId>\n"
                + "</Error>\n";
        exchange.getResponseHeaders().set("x-oss-request-id", id);
        send(exchange, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String etag(byte[] data) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            return "\"" + HexFormat.of().withUpperCase().formatHex(md5) + "\"";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String requestId() {
        return randomHex(12).toUpperCase();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}
