// Stand-in web server for the app's outside web services (see the class comment and README).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's outside web services (ip-api.com, pv.sohu.com, ShowAPI, the weather service, the bus,
 * gank and jiandan APIs, picture hosts). It listens on 127.0.0.1 and is reached as the JVM's HTTP proxy, so the
 * app keeps its own URLs. An answer is the data file chosen by the request: for http://HOST/PATH?k=v, the first
 * DATA/HOST/PATH@k=v.json of the request's parameters (query and form fields, in order), else DATA/HOST/PATH.json,
 * else the file DATA/HOST/PATH itself; else 404.
 */
public final class StubWebServer {
    private final HttpServer server;
    private final File data;

    private StubWebServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static StubWebServer start(File data) throws IOException {
        return new StubWebServer(data);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's standard proxy settings at this server. */
    public StubWebServer useAsProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        String path = uri.getRawPath().replaceAll("/+$", "");
        List<String> params = new ArrayList<>();
        addParams(params, uri.getRawQuery());
        addParams(params, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        File base = new File(data, host + URLDecoder.decode(path, "UTF-8"));
        File found = null;
        for (String param : params) {
            File f = new File(base.getPath() + "@" + param + ".json");
            if (f.isFile()) {
                found = f;
                break;
            }
        }
        if (found == null) found = new File(base.getPath() + ".json");
        if (!found.isFile()) found = base;
        byte[] body = found.isFile() ? Files.readAllBytes(found.toPath()) : new byte[0];
        String name = found.getName();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(found.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void addParams(List<String> params, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.contains("=")) params.add(URLDecoder.decode(pair, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
