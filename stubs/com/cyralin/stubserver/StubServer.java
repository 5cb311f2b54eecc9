// Stand-in for the servers the app calls (its own API, the ad servers, the hot-patch server, the
// push server): one HTTP server on loopback at the port of the system property duoduo.server, which
// com.pelraria.business.http.ServerUrl points every server URL at. Each request goes by its path
// to AppApi, AdServers, UpdateServer, PositionServer, PushServer or PatchServer; stop() is the
// phone going offline, which push() (a sender outside the device) does not need. What the servers
// publish comes from the plain files of one data folder: stubs/data, or the folder that the system
// property duoduo.stubdata names.
package com.cyralin.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class StubServer {

    static final Gson GSON = new Gson();

    private static HttpServer server;

    private static final AppApi APP_API = new AppApi();
    private static final AdServers AD_SERVERS = new AdServers();
    private static final PatchServer PATCH_SERVER = new PatchServer();
    private static final UpdateServer UPDATE_SERVER = new UpdateServer();
    private static final PositionServer POSITION_SERVER = new PositionServer();
    private static final PushServer PUSH_SERVER = new PushServer();

    /**
     * Starts the server at the port of duoduo.server. Does nothing when the setting is absent, when
     * the server already runs, or when the port is already bound in this JVM.
     */
    public static synchronized void start() throws IOException {
        String base = System.getProperty("duoduo.server");
        if (server != null || base == null || base.isEmpty()) {
            return;
        }
        int port = URI.create(base).getPort();
        HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        }
        created.createContext("/", StubServer::handle);
        created.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        created.start();
        server = created;
        System.out.println("stub server: listening on " + base);
    }

    /** The ad reports received so far, each its path and parameters. */
    public static List<Map<String, String>> adReports() {
        return AD_SERVERS.reports;
    }

    /**
     * Stops the server, as when the device's network is gone: the phone's connections close, and the
     * push server's waiting pulls end with them. start() starts it again.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            PUSH_SERVER.dropConnections();
        }
    }

    /**
     * Someone outside the device sends a push message (push/send's text and cid, null for every
     * client): it reaches the push server whether or not the phone is online. Returns the answer.
     */
    public static String push(String cid, String text) {
        return GSON.toJson(PUSH_SERVER.send(cid, text));
    }

    /** The server's own base URL, for links it hands out (article pages, images). */
    static String base() {
        String base = System.getProperty("duoduo.server");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /** A file of the data folder (duoduo.stubdata, else stubs/data); read anew each time. */
    static File data(String name) {
        return new File(System.getProperty("duoduo.stubdata", "stubs/data"), name);
    }

    /** A JSON file of the data folder as the given type, or null when there is no such file. */
    static <T> T dataJson(String name, java.lang.reflect.Type type) {
        File file = data(name);
        if (!file.isFile()) {
            return null;
        }
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, type);
        } catch (IOException e) {
            throw new IllegalStateException(file + ": " + e, e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Response response;
        try {
            response = APP_API.handle(request);
            if (response == null) {
                response = AD_SERVERS.handle(request);
            }
            if (response == null) {
                response = UPDATE_SERVER.handle(request);
            }
            if (response == null) {
                response = POSITION_SERVER.handle(request);
            }
            if (response == null) {
                response = PUSH_SERVER.handle(request);
            }
            if (response == null) {
                response = PATCH_SERVER.handle(request);
            }
            if (response == null) {
                response = new Response(404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("stub server: " + request.method + " " + request.path + " -> " + response.status);
        exchange.getResponseHeaders().set("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status,
                response.chunked ? 0 : response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    /** One request: method, path, and the query and form parameters together. */
    static class Request {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery());
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
            }
        }

        private void parse(String encoded) throws IOException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return 0;
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    static class Response {
        final int status;
        final String type;
        final byte[] body;
        /** Sent in chunks, without a Content-Length. */
        boolean chunked;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Response json(Object value) {
            String text = value instanceof String ? (String) value : GSON.toJson(value);
            return new Response(200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
