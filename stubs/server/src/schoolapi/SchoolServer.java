// Stands in for the school's web API, which can't be had: a small HTTP server answering the
// paths of support/WebApi.java under /api/ from its own data (resources/schoolapi/seed.json),
// and serving the files that data links to under /files/.
package schoolapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tests: {@code SchoolServer s = SchoolServer.start(0); CommunicationManager.finalUrl = s.url(); ... s.stop();}.
 * Alone: {@code java -cp <classes>:stubs/server/resources:<gson> schoolapi.SchoolServer 8080}.
 */
public class SchoolServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final SchoolData data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private SchoolServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        data = new SchoolData("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "school-api");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        // Started from a daemon thread so that its dispatcher thread is a daemon too: a test
        // that forgets stop() does not keep the JVM alive (main() waits on its own).
        Thread starter = new Thread(http::start, "school-api-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts on the port (0 = any free one) of 127.0.0.1, with a fresh copy of the seed data. */
    public static SchoolServer start(int port) {
        try {
            return new SchoolServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the school API stand-in on port " + port, e);
        }
    }

    /** The base the app's CommunicationManager.finalUrl takes: http://127.0.0.1:port/api/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** What the school office would do: change a parent's password (the app then hears "password has been changed."). */
    public void setPassword(String username, String password) {
        data.setPassword(username, password);
    }

    /** What the school office would do: (de)activate a parent's account. */
    public void setActive(String username, boolean active) {
        data.setActive(username, active);
    }

    /** The deviceUniqueIds registered for a student's notifications. */
    public List<String> devices(String studentId) {
        return data.devices(studentId);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SchoolServer server = start(port);
        System.out.println("School API stand-in: " + server.url());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5));
            } else if (path.startsWith("/files/")) {
                file(ex, decode(path.substring(7)));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        String verb = SchoolData.verb(name);
        if (verb == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!verb.equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", ("Use " + verb).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> fields = query(ex.getRequestURI().getRawQuery());
        Map<String, SchoolData.Upload> uploads = new HashMap<>();
        JsonObject body = null;
        if ("POST".equals(verb)) {
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(raw, type, fields, uploads);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                fields.putAll(query(new String(raw, StandardCharsets.UTF_8)));
            } else {
                try {
                    JsonElement parsed = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                    body = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
                } catch (RuntimeException bad) {
                    body = null;
                }
            }
        }
        JsonElement answer = data.handle(name, fields, body, uploads);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex, String path) throws IOException {
        path = path.replace('\\', '/');
        byte[] bytes = null;
        if (!path.contains("..") && "GET".equals(ex.getRequestMethod())) {
            bytes = data.upload(path);
            if (bytes == null) {
                InputStream in = SchoolServer.class.getClassLoader().getResourceAsStream("schoolapi/files/" + path);
                if (in != null) {
                    bytes = readAll(in);
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, contentType(path), bytes);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".doc")) return "application/msword";
        if (p.endsWith(".xls")) return "application/vnd.ms-excel";
        if (p.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            map.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** multipart/form-data as Retrofit's @Multipart sends it: text parts into fields, file parts into uploads. */
    private static void multipart(byte[] raw, String type, Map<String, String> fields, Map<String, SchoolData.Upload> uploads) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) {
            return;
        }
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        for (String part : all.split(Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = NAME.matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher filename = FILENAME.matcher(head);
            if (filename.find()) {
                uploads.put(name.group(1), new SchoolData.Upload(filename.group(1), bytes));
            } else {
                fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
