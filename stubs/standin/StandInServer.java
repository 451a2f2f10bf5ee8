/*
 * Stand-in for the app's servers (analytics, TheOne config, advert and app servers): one small
 * HTTP server on this machine. The code keeps its fixed http URLs; start() points the JVM's
 * proxy at this server, so each request arrives here with its whole URL. Answers come from the
 * JSON data files in stubs/standin (a path suffix to an answer each) or from the routes below;
 * every request is kept, so a run or a test can see what arrived.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** One request as it arrived. */
    public static final class Request {
        public final String method, host, path, query, body;

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** A value of the query string, or of a form body. */
        public String param(String name) {
            for (String part : ((query == null ? "" : query) + "&" + (body == null ? "" : body)).split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + (body == null || body.isEmpty() ? "" : " " + body);
        }
    }

    /** A route answers the requests it knows, and null for the others. */
    public interface Route {
        Answer answer(Request request, StandInServer server) throws IOException;
    }

    public static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        public Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Answer json(String json) {
            return new Answer(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The routes with a behaviour of their own; the data files answer the rest. */
    static final List<Route> ROUTES = new ArrayList<>(Arrays.<Route>asList(
            new AppRoutes(),
            new AnalyticsRoutes(),
            new ScreensRoutes(),
            new TheoneRoutes()
    ));

    private static StandInServer running;

    private final HttpServer http;
    private final Map<String, JsonElement> data = new LinkedHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    /** Parts of paths answered with this HTTP status instead, as a server out of service would. */
    public final Map<String, Integer> failing = new ConcurrentHashMap<>();

    private StandInServer(File dataDir) throws IOException {
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                JsonObject object = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server once, from the data in stubs/standin, and points the JVM's http proxy at it. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer(new File(System.getProperty("standin.data", "stubs/standin")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.port()));
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server's own address, for base URLs that the code keeps in a settable field. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The data file's answer for a path suffix, or null. */
    public JsonElement data(String key) {
        return data.get(key);
    }

    /** Every request kept so far whose path ends with the suffix. */
    public List<Request> received(String pathSuffix) {
        List<Request> found = new ArrayList<>();
        synchronized (requests) {
            for (Request request : requests) {
                if (request.path.endsWith(pathSuffix)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    public List<Request> received() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Forgets the requests kept and the failures set. */
    public void clear() {
        requests.clear();
        failing.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        Request request = new Request(exchange.getRequestMethod(), host, uri.getPath(), uri.getRawQuery(),
                new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        requests.add(request);
        Answer answer = null;
        for (Map.Entry<String, Integer> failure : failing.entrySet()) {
            if (request.path.contains(failure.getKey())) {
                answer = new Answer(failure.getValue(), "text/plain", "out of service".getBytes(StandardCharsets.UTF_8));
            }
        }
        for (int i = 0; answer == null && i < ROUTES.size(); i++) {
            answer = ROUTES.get(i).answer(request, this);
        }
        if (answer == null) {
            String best = null;
            for (String key : data.keySet()) {
                if (request.path.endsWith(key) && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            answer = best != null ? Answer.json(data.get(best).toString())
                    : new Answer(404, "text/plain", ("no stand-in for " + request.path).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
