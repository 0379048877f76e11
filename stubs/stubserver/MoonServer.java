/*
 * MoonServer is a stand-in for the video app's own backend, which is not available. It was written
 * for this project (it is not the real service) and answers the app's calls from the small data
 * file stubs/catalog.json.
 *
 * The app keeps its fixed base URLs (http://v.example, http://api.videoservice.example,
 * https://api.videohost.example, ...). A run points the JVM proxy properties at this server, so
 * OkHttp sends every call here: plain http calls arrive as proxy requests with absolute URLs, and
 * https calls arrive as "CONNECT host:443" followed by TLS, which is answered with a self-signed
 * certificate naming the example hosts (trust store written next to it). Calls are answered by
 * path, whatever the host.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in backend: a proxy front on one port that hands plain requests to a JDK
 * {@link HttpServer} and CONNECT tunnels to a JDK {@link HttpsServer}; both serve {@link MoonApi}.
 *
 * <pre>
 *   MoonServer server = MoonServer.start(0, new File("target/stubserver"));
 *   server.useAsProxy();          // http(s).proxyHost/Port + javax.net.ssl.trustStore(Password)
 *   ... run the app ...
 *   server.requests();            // paths seen, e.g. [/video/appinfo, /list/hot]
 *   server.stop();
 * </pre>
 *
 * System properties: stubserver.catalog (catalog file, default stubs/catalog.json under the
 * working directory or a parent), stubserver.review=true (appinfo answers rsk 0, "under review").
 */
public final class MoonServer {

    private static final String LOG_PREFIX = "[stubserver] ";

    private final File workDir;
    private final ServerSocket front;
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService connections;
    private final ExecutorService handlers;
    private final Set<Socket> openSockets = ConcurrentHashMap.newKeySet();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requestLines = Collections.synchronizedList(new ArrayList<>());
    private final File catalogFile;
    private volatile Catalog catalog;
    private volatile long catalogStamp;
    private volatile boolean running = true;
    private volatile boolean warmingUp;
    private final MoonApi api;

    private MoonServer(int port, File workDir) throws Exception {
        this.workDir = workDir.getAbsoluteFile();
        this.catalogFile = Catalog.locate();
        if (!catalogFile.isFile()) {
            throw new IOException("catalog not found: " + catalogFile
                    + " (run from the project directory or set -D" + Catalog.PROPERTY + "=<file>)");
        }
        this.catalog = Catalog.read(catalogFile);
        this.catalogStamp = catalogFile.lastModified();
        this.api = new MoonApi(this::currentCatalog);

        KeyStore keyStore = CertTool.ensure(this.workDir);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, CertTool.PASSWORD.toCharArray());
        SSLContext serverTls = SSLContext.getInstance("TLS");
        serverTls.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        connections = Executors.newCachedThreadPool(daemon("stubserver-conn"));
        handlers = Executors.newCachedThreadPool(daemon("stubserver-http"));

        http = HttpServer.create(new InetSocketAddress(loopback, 0), 64);
        http.createContext("/", this::serve);
        http.setExecutor(handlers);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(serverTls));
        https.createContext("/", this::serve);
        https.setExecutor(handlers);
        http.start();
        https.start();

        front = new ServerSocket();
        front.setReuseAddress(true);
        try {
            front.bind(new InetSocketAddress(loopback, port), 128);
        } catch (IOException e) {
            http.stop(0);
            https.stop(0);
            throw e;
        }
        Thread acceptor = daemon("stubserver-accept").newThread(this::acceptLoop);
        acceptor.start();
    }

    // ---------------------------------------------------------------- public API

    /**
     * Starts the server on 127.0.0.1:port (0 = any free port). The key pair and trust store are
     * made in workDir (e.g. target/stubserver) unless usable ones are already there.
     */
    public static MoonServer start(int port, File workDir) {
        MoonServer s;
        try {
            s = new MoonServer(port, workDir);
        } catch (IOException e) {
            throw new UncheckedIOException("stubserver did not start: " + e.getMessage(), e);
        } catch (Exception e) {
            throw new IllegalStateException("stubserver did not start: " + e, e);
        }
        s.warmUp();
        System.out.println(LOG_PREFIX + "listening on 127.0.0.1:" + s.port() + " (catalog " + s.catalogFile
                + ", trust store " + s.trustStorePath() + ")");
        return s;
    }

    /** The proxy port (what http.proxyPort / https.proxyPort must be). */
    public int port() {
        return front.getLocalPort();
    }

    public String trustStorePath() {
        return new File(workDir, CertTool.TRUSTSTORE_NAME).getPath();
    }

    public String trustStorePassword() {
        return CertTool.PASSWORD;
    }

    /** PKCS12. */
    public String trustStoreType() {
        return "PKCS12";
    }

    /**
     * Points this JVM at the server: http.proxyHost/http.proxyPort, https.proxyHost/https.proxyPort,
     * javax.net.ssl.trustStore/trustStorePassword/trustStoreType. Call it before the HTTP clients
     * are built.
     */
    public void useAsProxy() {
        String p = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", p);
        System.setProperty("javax.net.ssl.trustStore", trustStorePath());
        System.setProperty("javax.net.ssl.trustStorePassword", trustStorePassword());
        System.setProperty("javax.net.ssl.trustStoreType", trustStoreType());
    }

    /** Paths (without query) of the requests answered so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The log lines of the requests answered so far: "METHOD host /path?query -> status". */
    public List<String> requestLines() {
        synchronized (requestLines) {
            return new ArrayList<>(requestLines);
        }
    }

    public void clearRequests() {
        requests.clear();
        requestLines.clear();
    }

    /** The catalog currently served (re-read when the file changes). */
    public Catalog catalog() {
        return currentCatalog();
    }

    public void stop() {
        if (!running) return;
        running = false;
        closeQuietly(front);
        for (Socket s : openSockets) closeQuietly(s);
        http.stop(0);
        https.stop(0);
        connections.shutdownNow();
        handlers.shutdownNow();
        System.out.println(LOG_PREFIX + "stopped");
    }

    /** Manual runs: {@code java stubserver.MoonServer [port]} (default 8089), files in target/stubserver. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "target/stubserver");
        MoonServer s = start(port, dir);
        System.out.println(LOG_PREFIX + "JVM options for a client: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.port()
                + " -Djavax.net.ssl.trustStore=" + new File(s.trustStorePath()).getAbsolutePath()
                + " -Djavax.net.ssl.trustStorePassword=" + s.trustStorePassword()
                + " -Djavax.net.ssl.trustStoreType=" + s.trustStoreType());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- proxy front

    private void acceptLoop() {
        while (running) {
            Socket s;
            try {
                s = front.accept();
            } catch (IOException e) {
                if (running) System.out.println(LOG_PREFIX + "accept failed: " + e);
                continue;
            }
            try {
                connections.execute(() -> frontConnection(s));
            } catch (RuntimeException e) {
                closeQuietly(s);
            }
        }
    }

    /** Reads the first request line: CONNECT goes to the TLS server, anything else to the plain one. */
    private void frontConnection(Socket client) {
        openSockets.add(client);
        Socket backend = null;
        try {
            client.setTcpNoDelay(true);
            InputStream in = client.getInputStream();
            String first = readLine(in);
            if (first == null || first.isEmpty()) {
                closeQuietly(client);
                return;
            }
            InetAddress loopback = InetAddress.getLoopbackAddress();
            if (first.regionMatches(true, 0, "CONNECT ", 0, 8)) {
                // Unlike a standard HTTP proxy, which opens a tunnel to the host and port named
                // after CONNECT, every tunnel here goes to the local HttpsServer and the target is
                // only logged, so any host gets the same path-based answers and the same
                // self-signed certificate.
                String target = first.split(" ")[1];
                String line;
                do {
                    line = readLine(in);
                } while (line != null && !line.isEmpty());
                if (line == null) {
                    closeQuietly(client);
                    return;
                }
                backend = new Socket(loopback, https.getAddress().getPort());
                OutputStream out = client.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                if (!warmingUp) System.out.println(LOG_PREFIX + "CONNECT " + target);
            } else {
                // Unlike a standard proxy, which forwards an absolute-URI request to the origin
                // host it names, every plain request goes to the local HttpServer, which answers
                // by path whatever the host.
                backend = new Socket(loopback, http.getAddress().getPort());
                OutputStream out = backend.getOutputStream();
                out.write((first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            backend.setTcpNoDelay(true);
            pipe(client, backend);
        } catch (IOException e) {
            closeQuietly(client);
            closeQuietly(backend);
        }
    }

    /** Copies both ways until both directions ended, then closes both sockets. */
    private void pipe(Socket a, Socket b) {
        openSockets.add(a);
        openSockets.add(b);
        AtomicInteger finished = new AtomicInteger();
        Runnable done = () -> {
            if (finished.incrementAndGet() == 2) {
                closeQuietly(a);
                closeQuietly(b);
            }
        };
        connections.execute(() -> {
            copy(b, a);
            done.run();
        });
        copy(a, b);
        done.run();
    }

    private void copy(Socket from, Socket to) {
        byte[] buf = new byte[16 * 1024];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
            try {
                to.shutdownOutput();
            } catch (IOException ignored) {
                // other side already gone
            }
        } catch (IOException e) {
            // reset or closed: end both directions
            closeQuietly(from);
            closeQuietly(to);
        }
    }

    /** One header line (up to LF, CR dropped), read byte by byte so nothing after it is consumed. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream(128);
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') break;
            if (b.size() > 16 * 1024) throw new IOException("header line too long");
            b.write(c);
        }
        if (c < 0 && b.size() == 0) return null;
        String s = b.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private void closeQuietly(java.io.Closeable c) {
        if (c == null) return;
        if (c instanceof Socket) openSockets.remove(c);
        try {
            c.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    // ---------------------------------------------------------------- HTTP side

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            String rawQuery = uri.getRawQuery();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = uri.getHost() != null ? uri.getHost() : "";
            int colon = host.lastIndexOf(':');
            if (colon > 0 && host.indexOf(']') < colon) host = host.substring(0, colon);

            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(rawQuery, params);
            readBody(contentType, body, params);

            MoonApi.Request req = new MoonApi.Request(ex.getRequestMethod(), host, path, rawQuery, params, contentType, body);
            MoonApi.Response res;
            try {
                res = api.handle(req);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
                JsonObject o = new JsonObject();
                o.addProperty("code", 500);
                o.addProperty("message", "stubserver: " + e);
                res = MoonApi.Response.json(500, o);
            }

            if (!MoonApi.PING_PATH.equals(path)) {
                String line = ex.getRequestMethod() + " " + host + " " + path
                        + (rawQuery != null ? "?" + rawQuery : "") + " -> " + res.status;
                requests.add(path);
                requestLines.add(line);
                System.out.println(LOG_PREFIX + line);
            }

            byte[] bytes = res.bytes;
            ex.getResponseHeaders().set("Content-Type", res.contentType);
            if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
                ex.sendResponseHeaders(res.status, -1);
            } else {
                ex.sendResponseHeaders(res.status, bytes.length == 0 ? -1 : bytes.length);
                if (bytes.length > 0) {
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(bytes);
                    }
                }
            }
        } finally {
            ex.close();
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    /** Form bodies (and bodies without a type that look like one) and JSON object bodies. */
    static void readBody(String contentType, byte[] body, Map<String, String> into) {
        if (body == null || body.length == 0) return;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.contains("json") || (ct.isEmpty() && text.startsWith("{"))) {
            try {
                JsonElement e = new JsonParser().parse(text);
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                        JsonElement v = en.getValue();
                        into.put(en.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } catch (RuntimeException ignored) {
                // not JSON after all
            }
        } else if (ct.contains("x-www-form-urlencoded") || ct.isEmpty() || ct.startsWith("text/plain")) {
            parseForm(text, into);
        }
    }

    private Catalog currentCatalog() {
        long stamp = catalogFile.lastModified();
        if (stamp != catalogStamp) {
            synchronized (this) {
                if (stamp != catalogStamp) {
                    try {
                        catalog = Catalog.read(catalogFile);
                        System.out.println(LOG_PREFIX + "catalog reloaded: " + catalogFile);
                    } catch (IOException e) {
                        System.out.println(LOG_PREFIX + "catalog not reloaded, keeping the old one: " + e.getMessage());
                    }
                    catalogStamp = stamp;
                }
            }
        }
        return catalog;
    }

    // ---------------------------------------------------------------- warm-up / self check

    /**
     * Runs one ping through the front as a CONNECT tunnel with TLS, so the TLS classes are loaded
     * before the app's first call (AppInfoFetcher allows only 400 ms per read).
     */
    private void warmUp() {
        warmingUp = true;
        try {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            try (InputStream in = java.nio.file.Files.newInputStream(new File(trustStorePath()).toPath())) {
                trust.load(in, trustStorePassword().toCharArray());
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            try (Socket raw = new Socket(InetAddress.getLoopbackAddress(), port())) {
                raw.setSoTimeout(10_000);
                OutputStream out = raw.getOutputStream();
                out.write(("CONNECT api.videohost.example:443 HTTP/1.1\r\nHost: api.videohost.example:443\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                InputStream in = raw.getInputStream();
                String status = readLine(in);
                String line;
                do {
                    line = readLine(in);
                } while (line != null && !line.isEmpty());
                if (status == null || !status.contains(" 200 ")) {
                    throw new IOException("CONNECT answered " + status);
                }
                try (SSLSocket tls = (SSLSocket) ctx.getSocketFactory()
                        .createSocket(raw, "api.videohost.example", 443, true)) {
                    javax.net.ssl.SSLParameters p = tls.getSSLParameters();
                    p.setEndpointIdentificationAlgorithm("HTTPS");
                    tls.setSSLParameters(p);
                    tls.startHandshake();
                    OutputStream tout = tls.getOutputStream();
                    tout.write(("GET " + MoonApi.PING_PATH + " HTTP/1.1\r\nHost: api.videohost.example\r\nConnection: close\r\n\r\n")
                            .getBytes(StandardCharsets.ISO_8859_1));
                    tout.flush();
                    String answer = new String(tls.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
                    if (!answer.startsWith("HTTP/1.1 200")) {
                        throw new IOException("ping answered " + answer);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(LOG_PREFIX + "warm-up through the TLS tunnel failed: " + e);
        } finally {
            warmingUp = false;
        }
    }

    private static ThreadFactory daemon(String name) {
        AtomicInteger n = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    @Override
    public String toString() {
        return "MoonServer[127.0.0.1:" + (running ? port() : -1) + ", " + api.paths().size() + " paths]";
    }
}
