/*
 * Stand-in for the policy server (not reachable): answers POST api/getPolicy with the page
 * <dataDir>/<umengid>.html, in the JSON shape of PolicyModel. Plain Java, bound to 127.0.0.1.
 */
package card.uuqirt.edit.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class PolicyServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final File dataDir;

    private PolicyServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    public static PolicyServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        PolicyServer policyServer = new PolicyServer(server, dataDir);
        server.createContext("/", policyServer::handle);
        server.start();
        return policyServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"/api/getPolicy".equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "text/plain", "not found");
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "POST only");
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                send(exchange, 200, "application/json; charset=utf-8", policyJson(parseForm(body).get("umengid")));
            }
        } finally {
            exchange.close();
        }
    }

    private String policyJson(String umengid) throws IOException {
        JsonObject answer = new JsonObject();
        // Only plain names, so the id cannot reach outside the data folder.
        File file = umengid != null && umengid.matches("[\\w.-]+") && !umengid.startsWith(".")
                ? new File(dataDir, umengid + ".html") : null;
        if (file != null && file.isFile()) {
            JsonObject obj = new JsonObject();
            obj.addProperty("privContent", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            answer.addProperty("code", 200);
            answer.addProperty("msg", "");
            answer.add("obj", obj);
        } else {
            answer.addProperty("code", 0);
            answer.addProperty("msg", "unknown umengid");
            answer.add("obj", JsonNull.INSTANCE);
        }
        return GSON.toJson(answer);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        PolicyServer server = start(port, new File("stubs/policy"));
        System.out.println(server.baseUrl());
    }
}
