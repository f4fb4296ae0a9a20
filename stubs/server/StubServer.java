/*
 * Stand-in for the app's backend servers and the content-scan service, which cannot be had here: one HTTPS
 * server on port 443 of a loopback address (the one the hosts file names) inside the JVM that runs the app (tests and the start driver), reached through the
 * hosts file and trust store that build/prepare.sh makes (the JVM gets them as jdk.net.hosts.file and
 * javax.net.ssl.trustStore).
 * - Content documents are what the run puts in: a file <server.data>/<host>/<path> of the data folder named by
 *   the system property server.data, a PUT to the URL, or put(url, text) from a test. A GET or POST of a path
 *   with a document answers it; anything else is 404. A path is matched by its decoded names (文化, not %E6...).
 * - User actions (Actions) keep their state here and answer from it.
 * State is kept in the JVM's system properties so that every Robolectric sandbox sees the same server.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final String STATE = "stub.server.state";

    /** One request as the actions see it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        public final Map<String, String> params = new LinkedHashMap<>();

        Request(String method, String host, String path, Map<String, List<String>> headers, byte[] body, String query) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.headers = headers;
            this.body = body;
            parseForm(query);
            List<String> type = headers.get("Content-type");
            if (type != null && type.get(0).startsWith("application/x-www-form-urlencoded")) parseForm(text());
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            }
            return null;
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    /** An answer: HTTP status and JSON or text body. */
    public static final class Response {
        final int status;
        final String body;

        public Response(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    public interface Action {
        Response handle(Request request) throws Exception;
    }

    private StubServer() {
    }

    /** The shared state: documents under "doc:<host><path>", and whatever the actions keep. */
    @SuppressWarnings("unchecked")
    public static synchronized Map<String, Object> state() {
        Object state = System.getProperties().get(STATE);
        if (state == null) {
            state = new ConcurrentHashMap<String, Object>();
            System.getProperties().put(STATE, state);
        }
        return (Map<String, Object>) state;
    }

    /** Starts the server once per JVM. */
    public static synchronized void start() throws Exception {
        Map<String, Object> state = state();
        if (state.containsKey("server")) return;
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("server.keystore", "target/net/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        Map<String, Action> actions = new ConcurrentHashMap<>();
        Actions.register(actions);
        server.createContext("/", exchange -> serve(exchange, actions));
        server.start();
        state.put("server", server);
    }

    /** The loopback address the hosts file gives the server names (its first word). */
    private static String address() throws IOException {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts == null) return "127.0.0.1";
        return new String(Files.readAllBytes(new File(hosts).toPath()), StandardCharsets.UTF_8).trim().split("\\s+")[0];
    }

    /** Stores a content document at url (https://host/path). */
    public static void put(String url, String text) {
        URI uri = URI.create(url);
        state().put(key(uri.getHost(), uri.getRawPath()), text);
    }

    /** Forgets every document and all kept state (the server keeps running). */
    public static void reset() {
        state().keySet().removeIf(k -> !k.equals("server"));
    }

    private static String key(String host, String path) {
        return "doc:" + host + decoded(path);
    }

    /** A path as its names read: percent-escapes decoded ("+" stays), repeated slashes made one. */
    private static String decoded(String path) {
        return URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("/+", "/");
    }

    /** The document at host and path, from what was put in or from the data folder. */
    public static String document(String host, String path) throws IOException {
        Object doc = state().get(key(host, path));
        if (doc != null) return (String) doc;
        String data = System.getProperty("server.data", "");
        if (!data.isEmpty()) {
            File file = new File(data, host + decoded(path));
            if (file.isFile()) return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static void serve(HttpExchange exchange, Map<String, Action> actions) throws IOException {
        Response response;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
            // the request target as sent: a path opening with "//" would read as an authority in getRawPath
            String path = exchange.getRequestURI().toString().replaceFirst("\\?.*", "").replaceAll("/+", "/");
            Request request = new Request(exchange.getRequestMethod(), host, path, exchange.getRequestHeaders(),
                    readAll(exchange.getRequestBody()), exchange.getRequestURI().getRawQuery());
            Action action = actions.get(path);
            String doc;
            if (action != null) {
                response = action.handle(request);
            } else if ("PUT".equals(request.method)) {
                state().put(key(host, path), request.text());
                response = new Response(204, "");
            } else if ((doc = document(host, path)) != null) {
                response = new Response(200, doc);
            } else {
                response = new Response(404, "{\"code\":404,\"msg\":\"not found\"}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = new Response(500, "{\"code\":500,\"msg\":\"" + e + "\"}");
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
