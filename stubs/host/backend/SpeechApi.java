/*
 * Stand-in for the speech-evaluation engine's servers (com.mivezo.dynvisit.HttpDNS2 and UploadLogUtil): the entry
 * config that lists the evaluation hosts, the HTTP-DNS lookup that resolves a host, the hosts' health check and the
 * crash-log upload. They answer in the engine's own shapes, not the app's code/msg/data, so they are contexts of
 * their own on the same server. The engine's system property mivezo.service.url points its addresses here.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class SpeechApi {

    /** The evaluation hosts the entry config lists; the lookup resolves each of them to this machine. */
    static final List<String> HOSTS = List.of("main.backend.example", "node-01.backend.example");

    /** The HTTP-DNS account the engine names in its lookups. */
    static final String ACCOUNT = "187654";

    static void install(HttpServer http) {
        http.createContext("/entry_param_config", exchange -> {
            Map<String, List<String>> endpoints = Map.of("ws", List.of(), "wss", HOSTS, "http", List.of(), "https", List.of());
            String appKey = param(exchange, "application_id");
            reply(exchange, appKey == null || appKey.isEmpty() ? 400 : 200,
                    BackendServer.GSON.toJson(Map.of("ginger_endpoints", endpoints)));
        });
        http.createContext("/" + ACCOUNT + "/d", exchange -> {
            String host = param(exchange, "host");
            List<String> ips = HOSTS.contains(host) ? List.of("127.0.0.1") : List.of();
            reply(exchange, 200, BackendServer.GSON.toJson(Map.of("host", String.valueOf(host), "ips", ips, "ttl", 60)));
        });
        http.createContext("/healthy_check", exchange -> reply(exchange, 200, "OK"));
        http.createContext("/bus", exchange -> {
            byte[] log = exchange.getRequestBody().readAllBytes();
            System.out.println("[backend] speech log upload task " + param(exchange, "task_id") + " seq "
                    + param(exchange, "seq") + ": " + log.length + " bytes");
            reply(exchange, "POST".equals(exchange.getRequestMethod()) && log.length > 0 ? 200 : 400, "");
        });
    }

    private static String param(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + status);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
