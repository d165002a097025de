// Stand-in for the app's backend, for running and testing the app on this machine; not the real service.
package stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One HTTP request as the routes see it, plus the ways to answer it. */
final class Http {
    final HttpExchange exchange;
    final String method;
    /** Decoded path segments, with an optional leading API-hash segment already removed. */
    final List<String> path;
    final Map<String, String> query = new HashMap<>();
    final byte[] rawBody;
    private JsonNode body;

    Http(HttpExchange exchange, List<String> path) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = path;
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            // A repeated parameter keeps its last value, so paging added by a client wins over a feed URL's own.
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        this.rawBody = exchange.getRequestBody().readAllBytes();
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static List<String> segments(String rawPath) {
        List<String> out = new ArrayList<>();
        for (String s : rawPath.split("/")) if (!s.isEmpty()) out.add(decode(s));
        return out;
    }

    String seg(int i) {
        return i < path.size() ? path.get(i) : "";
    }

    String bodyText() {
        return new String(rawBody, StandardCharsets.UTF_8);
    }

    /** The body as JSON: an empty object when there is none, 400 when it is not JSON. */
    JsonNode json() {
        if (body == null) {
            if (bodyText().isBlank()) {
                body = StubBackend.JSON.createObjectNode();
            } else {
                try {
                    body = StubBackend.JSON.readTree(rawBody);
                } catch (IOException e) {
                    throw new Failure(400, "BAD_REQUEST", "The request body is not JSON.");
                }
            }
        }
        return body;
    }

    /** The token from "Authorization: Bearer <token>"; a bare token is accepted too. */
    String token() {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || header.isBlank()) return null;
        header = header.trim();
        if (header.regionMatches(true, 0, "Bearer ", 0, 7)) header = header.substring(7).trim();
        return header.isEmpty() ? null : header;
    }

    int intParam(String name, int fallback) {
        String value = query.get(name);
        if (value == null || value.isBlank()) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, "BAD_REQUEST", "Query parameter '" + name + "' must be a number.");
        }
    }

    void send(int status, JsonNode json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : StubBackend.JSON.writeValueAsBytes(json);
        send(status, "application/json; charset=utf-8", bytes);
    }

    void send(int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        boolean empty = bytes.length == 0 || method.equals("HEAD");
        exchange.sendResponseHeaders(status, empty ? -1 : bytes.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** An error answer; the routes throw it and the server turns it into a response. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonNode body;

        /** A plain error body: {"code": ..., "message": ...}. */
        Failure(int status, String code, String message) {
            this(status, error(code, message));
        }

        Failure(int status, JsonNode body) {
            super(body.toString(), null, false, false);
            this.status = status;
            this.body = body;
        }

        static ObjectNode error(String code, String message) {
            ObjectNode node = StubBackend.JSON.createObjectNode();
            node.put("code", code);
            node.put("message", message);
            return node;
        }
    }

    static Failure notFound(String what) {
        return new Failure(404, "NOT_FOUND", what + " was not found.");
    }
}
