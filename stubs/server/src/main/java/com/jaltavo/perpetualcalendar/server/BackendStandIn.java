package com.jaltavo.perpetualcalendar.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, written for this project (the real backend can't be had here).
 * <p>
 * A small HTTP server on loopback that answers every endpoint the app's three Retrofit services
 * call (ApiService/XtmService, XtmLoginService, XtmLunarWeathService) in the app's envelope
 * {"Status":200,"Result":...,"ServerTime":&lt;seconds&gt;,"ErrorMsg":""}. Every answer is computed from
 * the request, the server's own state (accounts, coin ledgers, city lists) and the data files under
 * resources/standin/. It also serves the placeholder images its data names (/img/...), the task page (/task/)
 * the plain web pages of the ads that link to one (/ad/...) and the new version's package file (/download/...).
 * <p>
 * The base URLs may carry a version segment (".../v1.2.4/", ".../v1/"): it is ignored.
 * Requests of a signed-in user carry "Authorization: Bearer &lt;token&gt;" (issued by auth/token).
 * <p>
 * Use: {@code BackendStandIn s = new BackendStandIn().start(0); ... s.port() ... s.stop();}
 * or standalone: {@code java ... BackendStandIn [port]} (default port 8080).
 */
public final class BackendStandIn {

    /** Status the envelope carries when a request needs a signed-in user and has none. */
    static final int STATUS_NO_LOGIN = 401;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint: computes the Result of the envelope, or throws a {@link Refusal}. */
    interface Endpoint {
        JsonElement answer(Call call) throws Refusal;
    }

    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    private final Accounts accounts;
    private final Catalog catalog = Catalog.load();
    private final Placeholders placeholders = new Placeholders();
    private HttpServer server;
    private ExecutorService executor;

    public BackendStandIn() {
        Places places = Places.load();
        Weather weather = Weather.load(places);
        accounts = new Accounts(catalog, places);
        new LoginApi(accounts).register(routes);
        new MainApi(accounts, catalog).register(routes);
        new LunarWeatherApi(accounts, places, weather, new Almanac()).register(routes);
    }

    /** Starts listening on 127.0.0.1:port (0 = any free port). Returns this. */
    public synchronized BackendStandIn start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        s.setExecutor(executor);
        s.start();
        server = s;
        return this;
    }

    /** The port it listens on. */
    public synchronized int port() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /** Stops listening; state is kept, so start() may be called again. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final BackendStandIn standIn = new BackendStandIn().start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + standIn.port()
                + "/ (app bases: /v1.2.4/ and /v1/). Ctrl-C stops it.");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = normalize(exchange.getRequestURI().getRawPath());
            String method = exchange.getRequestMethod().toUpperCase();
            if (path.startsWith("img/")) {
                byte[] png = placeholders.png(path.substring("img/".length()));
                if (png == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "no such image".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", method.equals("HEAD") ? new byte[0] : png);
                }
                return;
            }
            if (path.startsWith("ad/")) {
                JsonObject ad = catalog.adWithPage(path);
                if (ad == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "no such page".getBytes(StandardCharsets.UTF_8));
                } else {
                    String name = ad.get("name").getAsString();
                    String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>\n<body><h3>"
                            + name + "</h3>\n<p>" + Catalog.str(ad, "text") + "</p></body></html>\n";
                    send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.equals(MainApi.packagePath(catalog))) {
                send(exchange, 200, "application/vnd.android.package-archive", MainApi.packageFile(catalog));
                return;
            }
            if (path.equals("task")) {
                send(exchange, 200, "text/html; charset=utf-8", readAll(BackendStandIn.class.getResourceAsStream("/standin/task.html")));
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            if (method.equals("POST")) {
                parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            Endpoint endpoint = routes.get(method + " " + path);
            if (endpoint == null) {
                JsonObject envelope = envelope(404, null, "no such endpoint: " + method + " /" + path, now());
                send(exchange, 404, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(method, path, params, exchange.getRequestHeaders(), accounts);
            JsonObject envelope;
            try {
                envelope = envelope(200, endpoint.answer(call), "", call.now);
            } catch (Refusal r) {
                envelope = envelope(r.status, r.result, r.getMessage(), call.now);
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject envelope = envelope(500, null, "stand-in error: " + e, now());
            send(exchange, 500, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    private static JsonObject envelope(int status, JsonElement result, String errorMsg, long serverTime) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.add("Result", result);
        o.addProperty("ServerTime", serverTime);
        o.addProperty("ErrorMsg", errorMsg);
        return o;
    }

    /** "/v1.2.4/App/Task/isNewUser" → "App/Task/isNewUser". */
    static String normalize(String rawPath) {
        String p = rawPath == null ? "" : rawPath;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        int slash = p.indexOf('/');
        if (slash > 0 && p.substring(0, slash).matches("v\\d+(\\.\\d+)*")) {
            p = p.substring(slash + 1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return decode(p);
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        Headers h = exchange.getResponseHeaders();
        h.set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        }
    }
}
