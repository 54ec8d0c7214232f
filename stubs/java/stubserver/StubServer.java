/*
 * Stand-in for the app's server (and for WeChat's OAuth API and WeChat Pay's order query), for
 * local runs and tests only: it is not the real server. This class is its HTTP plumbing: HTTP on
 * 127.0.0.1:80 and HTTPS on 127.0.0.1:443, the same handler for every host, routed by path.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final Gson JSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static boolean started;
    private static State state;

    private StubServer() {}

    /** The stand-in's state (loaded on first use from -Dstub.data, default stubs/data). */
    public static synchronized State state() {
        if (state == null) {
            state = new State(Path.of(System.getProperty("stub.data", "stubs/data")),
                    Path.of(System.getProperty("stub.uploads", "target/stub-uploads")));
        }
        return state;
    }

    /** Binds HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, once per JVM (class loader). */
    public static synchronized void start() {
        if (started) return;
        started = true;
        state();
        // Threads inherit daemon status: binding from a daemon thread makes the servers'
        // dispatcher threads daemons, so they never keep a finished JVM (a test run) alive.
        RuntimeException[] failure = new RuntimeException[1];
        Thread t = new Thread(() -> {
            try {
                bind();
            } catch (RuntimeException e) {
                failure[0] = e;
            }
        }, "stub-server-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) throw failure[0];
    }

    private static void bind() {
        try {
            serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
        } catch (BindException e) {
            System.out.println("stub server: 127.0.0.1:80 in use, another instance serves it");
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot bind port 80", e);
        }
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            serve(https);
        } catch (BindException e) {
            System.out.println("stub server: 127.0.0.1:443 in use, another instance serves it");
        } catch (Exception e) {
            throw new IllegalStateException("stub server: cannot start HTTPS on port 443", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server listening on http://127.0.0.1:80 and https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    private static void serve(HttpServer server) {
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static SSLContext sslContext() throws Exception {
        Path store = Path.of(System.getProperty("stub.keystore", "target/stub-tls.p12"));
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- requests

    private static void handle(HttpExchange ex) throws IOException {
        try {
            // While the state's unreachable flag is set, the stub closes each exchange without
            // sending any response, so a client sees the server as unreachable rather than getting
            // an error reply.
            if (state().unreachable) return;
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            Map<String, State.Upload> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                parseMultipart(body, type, params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
            }
            State s = state();
            if (path.startsWith("/api/")) {
                if (!(ex instanceof HttpsExchange)) synchronized (s) { s.cleartextCalls.add(path); }
                String token = ex.getRequestHeaders().getFirst("token");
                sendJson(ex, s.api(path.substring(5), params, files, token));
            } else if (path.equals("/sns/oauth2/access_token")) {
                sendJson(ex, s.wxAccessToken(params));
            } else if (path.equals("/sns/userinfo")) {
                sendJson(ex, s.wxUserInfo(params));
            } else if (path.startsWith("/img/")) {
                sendFile(ex, s.dataDir.resolve("img"), path.substring(5));
            } else if (path.startsWith("/uploads/")) {
                sendFile(ex, s.uploadDir, path.substring(9));
            } else if (path.equals("/download/app.apk")) {
                // The download is a fixed 64 KiB byte pattern built the same way on each request,
                // not a real Android package archive, so only the transfer itself can be exercised
                // against it.
                byte[] apk = new byte[64 * 1024];
                for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 + 7);
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.equals("/fuel/pay")) {
                send(ex, 200, "text/html; charset=utf-8", s.fuelPage(params).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "application/json; charset=utf-8",
                        JSON.toJson(State.fail(404, "not found: " + path)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, State.fail(500, "stub server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, Object reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", JSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange ex, Path dir, String name) throws IOException {
        Path f = dir.resolve(name);
        if (!name.matches("[A-Za-z0-9._-]+") || name.startsWith(".") || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(f);
        if (type == null) type = name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** application/x-www-form-urlencoded (UTF-8); body given as ISO-8859-1 text, i.e. raw bytes. */
    private static void parseForm(String text, Map<String, String> out) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        String utf8 = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        return URLDecoder.decode(utf8, StandardCharsets.UTF_8);
    }

    /** multipart/form-data: plain fields into params, file parts into files. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params,
                                       Map<String, State.Upload> files) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headersEnd < 0 || next < 0 || headersEnd > next) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int end = next - 2;   // the CRLF before the next delimiter
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, end));
            String name = attribute(headers, "name"), filename = attribute(headers, "filename");
            if (name != null) {
                if (filename != null) files.put(name, new State.Upload(filename, content));
                else params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) {
                    String v = piece.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
