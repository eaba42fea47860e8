// Stand-in for the app's HTTP API server, which cannot be had here: an HTTP server on 127.0.0.1
// that answers the endpoints the Retrofit interfaces declare, working from the JSON data files in
// stubs/data. The endpoints are added by the *Endpoints classes, which start() installs.
package com.nj.baijiayun.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    /** Answers one request: params holds the query and form fields; the result is the JSON body. */
    public interface Endpoint {
        JsonElement answer(Map<String, String> params) throws IOException;
    }

    private static final String DATA_DIR = "stubs/data/";
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final HttpServer server;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on port (0: any free port) with the endpoints of every *Endpoints class. */
    public static ApiServer start(int port) throws IOException {
        ApiServer api = new ApiServer(port);
        VideoEndpoints.install(api);
        PublicEndpoints.install(api);
        HomeEndpoints.install(api);
        api.server.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL with a trailing slash, as Retrofit wants it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** path without a leading slash, e.g. "api/app/spell/group"; method GET or POST. */
    public void add(String method, String path, Endpoint endpoint) {
        endpoints.put(method + " /" + path, endpoint);
    }

    /** Reads a data file of stubs/data as JSON. */
    public static JsonElement data(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_DIR + name)),
                StandardCharsets.UTF_8));
    }

    /** The usual envelope: {"code":200,"msg":"ok","data":data}. */
    public static JsonObject ok(JsonElement data) {
        return envelope(200, "ok", data);
    }

    public static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data);
        return body;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        Endpoint endpoint = endpoints.get(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        int status = 200;
        byte[] body;
        try {
            if (endpoint == null) {
                status = 404;
                body = envelope(404, "not found", null).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                body = endpoint.answer(params).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException | IOException e) {
            status = 500;
            body = envelope(500, String.valueOf(e.getMessage()), null).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty() || encoded.startsWith("{")) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
