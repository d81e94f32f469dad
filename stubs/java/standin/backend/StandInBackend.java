/*
 * Stand-in for the app's backend servers (the user, company, live, goods, order, file, chat and
 * portal APIs), which can't be had here. It is a small HTTP server on this machine that keeps what
 * the app sends and answers each endpoint that a job calls in the shape that its bean reads.
 *
 * The server address is a setting: start() points the JVM's HTTP proxy (http.proxyHost and
 * http.proxyPort, which OkHttp and HttpURLConnection follow) and BaseUrl at this server, so every
 * address that the code names, base URLs and absolute ones, reaches it and no other machine.
 * https:// addresses go through the https proxy setting (https.proxyHost and https.proxyPort) to a
 * CONNECT tunnel here that ends TLS with a self-signed certificate for the servers that the code
 * names (*.example), made once by the JDK's keytool; start() makes the JVM trust that certificate
 * alone (javax.net.ssl.trustStore), and the tunnel hands the plain requests on to this server.
 * Each part registers its endpoints in a class of this package named <Part>Routes with a static
 * register(StandInBackend) method.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandInBackend {

    /** The parts whose routes start() registers, each standin.backend.<Part>Routes when present. */
    private static final String[] PARTS = {
            "Common", "User", "Chat", "Material", "Live", "Meeting", "PortalCore", "Portal", "Main"};

    public interface Handler {
        /** Returns a String or byte[] sent as it is, a Reply, or any other object sent as JSON. */
        Object handle(Call call) throws Exception;
    }

    /** A reply with its own status and content type. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Further response headers, such as Location. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request as the app sent it. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final byte[] body;
        /** Values of the {name} segments of the route's pattern. */
        public final Map<String, String> vars = new LinkedHashMap<>();

        Call(String method, String host, String path, Map<String, String> query,
             Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; an empty object when it is not JSON. */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** A query or form parameter, or a field of a JSON body. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                return parseQuery(text()).get(name);
            }
            JsonObject o = json();
            return o.has(name) && !o.get(name).isJsonNull()
                    ? (o.get(name).isJsonPrimitive() ? o.get(name).getAsString() : o.get(name).toString())
                    : null;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }

        /** Matches segment by segment; {name} takes one segment, a trailing ** the rest. */
        boolean matches(Call call) {
            if (!method.equals("*") && !method.equalsIgnoreCase(call.method)) {
                return false;
            }
            String[] parts = call.path.split("/");
            call.vars.clear();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].equals("**")) {
                    return true;
                }
                if (i >= parts.length) {
                    return false;
                }
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    call.vars.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
                } else if (!segments[i].equals(parts[i])) {
                    return false;
                }
            }
            return parts.length == segments.length;
        }
    }

    private static StandInBackend instance;

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** What the app has created or changed, by each part's own keys. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    /** Every request received, oldest first. */
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-backend");
        t.setDaemon(true);
        return t;
    });
    /** The https proxy: CONNECT tunnels that end TLS here. */
    private final ServerSocket tunnels;

    private static final String SAN = "dns:localhost,dns:*.example,dns:*.api.example,dns:*.share.example";
    private static final String PASS = "standin";

    private StandInBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(threads);
        server.start();
        SSLContext tls;
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(certificate())) {
                keys.load(in, PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, PASS.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        } catch (java.security.GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
        tunnels = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        threads.execute(() -> {
            while (true) {
                try {
                    Socket s = tunnels.accept();
                    threads.execute(() -> tunnel(s, tls));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** The key store with the self-signed certificate, made by keytool once a machine. */
    private static File certificate() throws IOException, InterruptedException {
        File store = new File(System.getProperty("java.io.tmpdir"),
                "standin-backend-" + Integer.toHexString(SAN.hashCode()) + ".p12");
        if (!store.isFile()) {
            File fresh = new File(store.getPath() + "." + ProcessHandle.current().pid());
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-keystore", fresh.getPath(), "-storetype", "PKCS12", "-storepass", PASS,
                    "-alias", "standin", "-keyalg", "EC", "-dname", "CN=stand-in backend",
                    "-validity", "3650", "-ext", "SAN=" + SAN).redirectErrorStream(true).start();
            p.getInputStream().transferTo(OutputStream.nullOutputStream());
            if (p.waitFor() != 0) {
                throw new IOException("keytool could not make the stand-in's certificate");
            }
            Files.move(fresh.toPath(), store.toPath(), StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING);
        }
        return store;
    }

    /** Answers a CONNECT, ends TLS and hands the bytes on to the HTTP server both ways. */
    private void tunnel(Socket client, SSLContext tls) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) {
                head.append((char) c);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                client.close();
                return;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket inner = (SSLSocket) tls.getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
            inner.setUseClientMode(false);
            Socket plain = new Socket("127.0.0.1", server.getAddress().getPort());
            threads.execute(() -> pipe(plain, inner));
            pipe(inner, plain);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException closed) {
            // one side has closed
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Starts the server once, registers every part's routes and points the app at it. */
    public static synchronized StandInBackend start() {
        if (instance == null) {
            try {
                instance = new StandInBackend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            for (String part : PARTS) {
                try {
                    Class<?> c = Class.forName("standin.backend." + part + "Routes");
                    c.getMethod("register", StandInBackend.class).invoke(null, instance);
                } catch (ClassNotFoundException absent) {
                    // a part without endpoints has no Routes class
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        instance.pointAppHere();
        return instance;
    }

    /** The address that the setting points the app at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void pointAppHere() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnels.getLocalPort()));
        try {
            System.setProperty("javax.net.ssl.trustStore", certificate().getPath());
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try {
            Class.forName("com.evvidor.commonlib.base.api.BaseUrl")
                    .getMethod("setHOST", String.class).invoke(null, url());
        } catch (ReflectiveOperationException notInBuild) {
            // commonlib not in the build
        }
    }

    /** Registers a handler; a later registration of the same pattern comes after the earlier. */
    public synchronized StandInBackend on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
        return this;
    }

    /** The requests received for a path, oldest first. */
    public List<Call> callsTo(String path) {
        List<Call> out = new ArrayList<>();
        synchronized (calls) {
            for (Call c : calls) {
                if (c.path.equals(path)) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            String host = exchange.getRequestURI().getHost() != null
                    ? exchange.getRequestURI().getHost() : headers.getOrDefault("host", "");
            Call call = new Call(exchange.getRequestMethod(), host, exchange.getRequestURI().getRawPath(),
                    parseQuery(exchange.getRequestURI().getRawQuery()), headers,
                    readAll(exchange.getRequestBody()));
            Handler handler = null;
            synchronized (this) {
                for (Route r : routes) {
                    if (r.matches(call)) {
                        handler = r.handler;
                        break;
                    }
                }
            }
            Object result;
            try {
                if (handler == null) {
                    result = new Reply(404, "application/json",
                            ("{\"code\":404,\"msg\":\"no such endpoint: " + call.path + "\"}").getBytes(StandardCharsets.UTF_8));
                } else {
                    result = handler.handle(call);
                }
            } finally {
                // kept once handled, so that whoever sees the call sees what it did
                calls.add(call);
            }
            send(exchange, result);
        } catch (Exception e) {
            send(exchange, new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, Object result) throws IOException {
        Reply reply;
        if (result instanceof Reply) {
            reply = (Reply) result;
        } else if (result instanceof byte[]) {
            reply = new Reply(200, "application/octet-stream", (byte[]) result);
        } else if (result instanceof String) {
            reply = new Reply(200, "application/json;charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
        } else {
            reply = new Reply(200, "application/json;charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
