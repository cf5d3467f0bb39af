package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers (the school API, the treasure library and its media host): one
 * HTTP server on 127.0.0.1:8086 (or the port that -Dstub.port gives the build) that the tests and
 * the start commands run in-process. The app's URLs name hosts that do not exist here; the JVM
 * proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8086) sends every request here with
 * its absolute URL, and this server routes it by its path alone. Answers use the app's envelope: {"code":1000,"msg":...,"data":...} on success,
 * another code and a msg on failure. Its state lives in memory and {@link #reset()} seeds it anew.
 */
public final class StubServer {

    public static final int SUCCESS = 1000;
    public static final int FAILURE = 1001;

    /** One answered path: returns the envelope's data, or throws {@link Refused}. */
    public interface Route {
        Object answer(Request request) throws Refused;
    }

    /** A failure answer: the envelope's code and msg. */
    public static final class Refused extends Exception {
        final int code;

        public Refused(String msg) {
            this(FAILURE, msg);
        }

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A request's form fields, and the file of a multipart upload. */
    public static final class Request {
        public final Map<String, String> form = new HashMap<>();
        public byte[] file;
        public String fileName;

        public String get(String name) {
            return form.get(name);
        }

        public int num(String name) {
            String value = form.get(name);
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        }
    }

    private static final Gson gson = new Gson();
    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once per JVM, with its state freshly seeded. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 8086)), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        reset();
    }

    /** Drops all state and seeds every part again. */
    public static synchronized void reset() {
        routes.clear();
        files.clear();
        Library.seed();
        School.seed();
    }

    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves bytes at a path, as the media host does. */
    public static void serve(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** The path of an app URL, as this server sees it. */
    public static String path(String url) {
        return java.net.URI.create(url).getRawPath();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] file = files.get(path);
        Route route = routes.get(path);
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            send(exchange, 200, file);
        } else if (route == null) {
            send(exchange, 404, ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                Object data = route.answer(read(exchange));
                envelope.put("code", SUCCESS);
                envelope.put("msg", "成功");
                envelope.put("data", data);
            } catch (Refused refused) {
                envelope.put("code", refused.code);
                envelope.put("msg", refused.getMessage());
            } catch (RuntimeException e) {
                envelope.put("code", FAILURE);
                envelope.put("msg", "参数错误: " + e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            send(exchange, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, count);
            }
        }
        // ISO-8859-1 keeps every byte as one char, so file bytes survive the split below.
        String body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Request request = new Request();
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, part.length() - 2);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    request.file = content.getBytes(StandardCharsets.ISO_8859_1);
                    request.fileName = utf8(fileName);
                } else if (name != null) {
                    request.form.put(name, utf8(content));
                }
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                request.form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return request;
    }

    private static String attribute(String head, String name) {
        String key = " " + name + "=\"";
        int start = head.indexOf(key);
        return start < 0 ? null : head.substring(start + key.length(), head.indexOf('"', start + key.length()));
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
