// Stand-in for the app's backend, for running and testing the app on this machine; not the real service.
package stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Users, tokens, the sign-in forms, second-screen codes and everything kept per user (favourites,
 * watch history, subscriptions, validated receipts). All state is in memory; every method that touches
 * it is synchronized on this object.
 */
final class Accounts {
    static final DateTimeFormatter EXPIRATION =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final String CODE_ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    static final class User {
        final String id;
        final String email;
        final byte[] salt;
        final byte[] passwordHash;
        final Map<String, String> favorites = new LinkedHashMap<>();      // item id -> item type
        final Map<String, ObjectNode> history = new LinkedHashMap<>();    // item id -> "watched"
        final Map<String, String> subscriptions = new LinkedHashMap<>();  // sku -> label

        User(String id, String email, byte[] salt, byte[] passwordHash) {
            this.id = id;
            this.email = email;
            this.salt = salt;
            this.passwordHash = passwordHash;
        }
    }

    /** A token: a signed-in user's (userId set) or an anonymous device's (userId null). */
    record Session(String token, String refreshToken, String userId, String deviceId, Instant expires) {}

    static final class Code {
        final String code;
        final Instant expires;
        final ObjectNode device;
        String status = "PENDING_SECOND_SCREEN_ACTION";
        ObjectNode auth;

        Code(String code, Instant expires, ObjectNode device) {
            this.code = code;
            this.expires = expires;
            this.device = device;
        }
    }

    private final StubBackend backend;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByEmail = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<String, String> receiptOwners = new HashMap<>(); // receipt id -> user id
    private String lastCode;
    private int nextUserNumber = 1;

    Accounts(StubBackend backend) {
        this.backend = backend;
    }

    private Instant now() {
        return backend.clock.instant().truncatedTo(ChronoUnit.SECONDS);
    }

    private String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return digest.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- tokens --------------------------------------------------------------------------------

    private synchronized Session newSession(String userId, String deviceId) {
        Session s = new Session(randomToken(24), userId == null ? "" : randomToken(24), userId, deviceId,
                now().plus(userId == null ? backend.tokenLifetime.multipliedBy(24) : backend.tokenLifetime));
        sessions.put(s.token(), s);
        if (userId != null) refreshTokens.put(s.refreshToken(), s);
        return s;
    }

    private static ObjectNode authResult(Session s) {
        ObjectNode auth = StubBackend.JSON.createObjectNode();
        auth.put("token", s.token());
        auth.put("refreshToken", s.refreshToken());
        auth.put("expiration", EXPIRATION.format(s.expires()));
        auth.putObject("principal").put("userId", s.userId());
        return auth;
    }

    private synchronized Session liveSession(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s != null && now().isBefore(s.expires()) ? s : null;
    }

    /** The signed-in user behind the request's token, or null (no token, anonymous, expired, unknown). */
    synchronized User userOrNull(Http h) {
        Session s = liveSession(h.token());
        return s == null || s.userId() == null ? null : usersById.get(s.userId());
    }

    /** Like userOrNull, but answers 401 when there is no signed-in user. */
    User user(Http h) {
        User u = userOrNull(h);
        if (u == null) throw new Http.Failure(401, "AUTHENTICATION_REQUIRED", "A valid user token is required.");
        return u;
    }

    /** POST hello: an anonymous token for this device. */
    synchronized ObjectNode hello(JsonNode body) {
        String deviceId = body.path("deviceId").asText("");
        if (deviceId.isBlank()) deviceId = "device-" + randomToken(9);
        Session s = newSession(null, deviceId);
        ObjectNode out = StubBackend.JSON.createObjectNode();
        out.put("token", s.token());
        out.put("deviceId", deviceId);
        return out;
    }

    /** POST auth/refresh: swaps a refresh token for a new token pair; the old pair stops working. */
    synchronized ObjectNode refresh(JsonNode body) {
        String refresh = body.path("refreshToken").asText(body.path("token").asText(""));
        Session old = refreshTokens.remove(refresh);
        if (old == null) {
            throw new Http.Failure(401, authError("Your session has ended. Please sign in again.", null));
        }
        sessions.remove(old.token());
        return success("Session refreshed.", newSession(old.userId(), old.deviceId()));
    }

    /** POST auth/logout: ends the token's session (and its refresh token). */
    synchronized void logout(Http h) {
        Session s = h.token() == null ? null : sessions.remove(h.token());
        if (s == null) throw new Http.Failure(401, "AUTHENTICATION_REQUIRED", "Unknown token.");
        refreshTokens.remove(s.refreshToken());
    }

    // ---- forms ---------------------------------------------------------------------------------

    /** GET auth/{login,register,forgotpassword}: the form as served by the data file. */
    ObjectNode form(String name) {
        JsonNode form = backend.data("forms").get(name);
        if (form == null) throw Http.notFound("Form '" + name + "'");
        ObjectNode out = form.deepCopy();
        out.putObject("_meta").put("type", "input");
        return out;
    }

    private static ObjectNode success(String message, Session s) {
        ObjectNode out = StubBackend.JSON.createObjectNode();
        ObjectNode meta = out.putObject("_meta");
        meta.put("type", "success");
        meta.put("message", message);
        meta.set("auth", authResult(s));
        out.putArray("display");
        return out;
    }

    private static ObjectNode authError(String message, Map<String, List<String>> fields) {
        ObjectNode out = StubBackend.JSON.createObjectNode();
        ObjectNode meta = out.putObject("_meta");
        meta.put("type", "input");
        meta.put("message", message);
        ObjectNode validation = meta.putObject("error").putObject("validation");
        if (fields != null) fields.forEach((k, v) -> v.forEach(validation.withArray(k)::add));
        out.putArray("display");
        return out;
    }

    /**
     * Checks a submitted form against the served form's own rules: required fields, each
     * validation's regexp, and "match" (must equal the named other field). Answers 400 listing every
     * failing field; returns the submitted values by key otherwise.
     */
    private Map<String, String> validate(String formName, JsonNode body) {
        Map<String, String> values = new HashMap<>();
        Map<String, List<String>> errors = new LinkedHashMap<>();
        for (JsonNode field : form(formName).path("display")) {
            if (!"input".equals(field.path("type").asText())) continue;
            String key = field.path("key").asText();
            JsonNode raw = body.get(key);
            String value = raw == null || raw.isNull() ? "" : raw.asText().trim();
            values.put(key, value);
            if (value.isEmpty()) {
                if (field.path("required").asBoolean(false)) {
                    errors.computeIfAbsent(key, k -> new java.util.ArrayList<>()).add("This field is required.");
                }
                continue;
            }
            for (JsonNode rule : field.path("validations")) {
                if (rule.path("remote").asBoolean(false)) continue;
                String regexp = rule.path("regexp").asText("");
                String match = rule.path("match").asText("");
                boolean ok = true;
                try {
                    if (!regexp.isEmpty()) ok = Pattern.compile(regexp).matcher(value).matches();
                } catch (PatternSyntaxException e) {
                    ok = true; // a rule the server can't read is not held against the user
                }
                if (ok && !match.isEmpty()) ok = value.equals(body.path(match).asText("").trim());
                if (!ok) errors.computeIfAbsent(key, k -> new java.util.ArrayList<>()).add(rule.path("message").asText("Invalid value."));
            }
        }
        if (!errors.isEmpty()) {
            ObjectNode failure = authError("Please correct the highlighted fields.", errors);
            failure.set("display", form(formName).get("display"));
            throw new Http.Failure(400, failure);
        }
        return values;
    }

    /** POST auth/login. */
    synchronized ObjectNode login(JsonNode body) {
        Map<String, String> v = validate("login", body);
        User u = usersByEmail.get(v.get("email").toLowerCase());
        if (u == null || !MessageDigest.isEqual(u.passwordHash, hash(u.salt, v.get("password")))) {
            throw new Http.Failure(401, authError("Wrong e-mail or password.", Map.of("password", List.of("Wrong e-mail or password."))));
        }
        return success("Welcome back.", newSession(u.id, null));
    }

    /** POST auth/register: creates the user and signs them in. */
    synchronized ObjectNode register(JsonNode body) {
        Map<String, String> v = validate("register", body);
        if (usersByEmail.containsKey(v.get("email").toLowerCase())) {
            throw new Http.Failure(400, authError("Please correct the highlighted fields.",
                    Map.of("email", List.of("An account with this e-mail already exists."))));
        }
        User u = createUser(v.get("email"), v.get("password"));
        return success("Your account is ready.", newSession(u.id, null));
    }

    synchronized User createUser(String email, String password) {
        if (usersByEmail.containsKey(email.toLowerCase())) throw new IllegalArgumentException("User exists: " + email);
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        User u = new User("user-" + nextUserNumber++, email, salt, hash(salt, password));
        usersById.put(u.id, u);
        usersByEmail.put(email.toLowerCase(), u);
        return u;
    }

    /** POST auth/forgotpassword: never tells whether the address has an account. */
    ObjectNode forgotPassword(JsonNode body) {
        Map<String, String> v = validate("forgotpassword", body);
        ObjectNode out = StubBackend.JSON.createObjectNode();
        ObjectNode meta = out.putObject("_meta");
        meta.put("type", "notification");
        meta.put("message", "If an account exists for " + v.get("email")
                + ", we have sent instructions to reset the password.");
        out.putArray("display");
        return out;
    }

    // ---- second screen -------------------------------------------------------------------------

    /** POST auth/code: a fresh code the user finishes on another device. */
    synchronized ObjectNode createCode(JsonNode body) {
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(CODE_ALPHABET.charAt(random.nextInt(CODE_ALPHABET.length())));
            code = sb.toString();
        } while (codes.containsKey(code));
        ObjectNode device = StubBackend.JSON.createObjectNode();
        JsonNode info = body.has("primaryDeviceInfo") ? body.get("primaryDeviceInfo") : body;
        device.put("operatingSystem", info.path("operatingSystem").asText(""));
        device.put("manufacturer", info.path("manufacturer").asText(""));
        codes.put(code, new Code(code, now().plus(backend.codeLifetime), device));
        lastCode = code;

        String base = backend.baseUrl();
        ObjectNode out = StubBackend.JSON.createObjectNode();
        out.putObject("codeEntry").put("code", code);
        out.putObject("validation")
                .put("pollingIntervalSeconds", backend.pollingSeconds())
                .put("statusUrl", base + "auth/code/" + code);
        out.putObject("secondScreen")
                .put("qrCodeUrl", base + "activate?code=" + code)
                .put("directUrl", base + "activate?code=" + code)
                .put("url", base + "activate");
        return out;
    }

    private Code code(String code) {
        Code c = code == null ? null : codes.get(code.trim().toUpperCase());
        if (c == null) throw Http.notFound("Code '" + code + "'");
        if (c.status.equals("PENDING_SECOND_SCREEN_ACTION") && !now().isBefore(c.expires)) c.status = "EXPIRED";
        return c;
    }

    /** GET auth/code/{code}. */
    synchronized ObjectNode codeStatus(String code) {
        Code c = code(code);
        ObjectNode out = StubBackend.JSON.createObjectNode();
        out.putObject("codeEntry").put("code", c.code);
        out.set("primaryDeviceInfo", c.device.deepCopy());
        out.put("status", c.status);
        if (c.auth != null) out.putObject("result").set("authDetails", c.auth.deepCopy());
        return out;
    }

    /** The other device signs in and approves the code; the polling device then gets its own token. */
    synchronized ObjectNode completeCode(String code, User u) {
        Code c = code(code);
        switch (c.status) {
            case "EXPIRED" -> throw new Http.Failure(410, "CODE_EXPIRED", "The code has expired.");
            case "CANCELED" -> throw new Http.Failure(410, "CODE_CANCELED", "The code was canceled.");
            case "FLOW_COMPLETED" -> throw new Http.Failure(409, "CODE_USED", "The code was already used.");
            default -> { }
        }
        c.status = "FLOW_COMPLETED";
        c.auth = authResult(newSession(u.id, null));
        return codeStatus(code);
    }

    synchronized ObjectNode cancelCode(String code) {
        Code c = code(code);
        if (c.status.equals("PENDING_SECOND_SCREEN_ACTION")) c.status = "CANCELED";
        return codeStatus(code);
    }

    synchronized String lastCode() {
        return lastCode;
    }

    /** A user from e-mail and password (for the second device), or 401. */
    synchronized User checkCredentials(String email, String password) {
        User u = email == null ? null : usersByEmail.get(email.trim().toLowerCase());
        if (u == null || password == null || !MessageDigest.isEqual(u.passwordHash, hash(u.salt, password))) {
            throw new Http.Failure(401, "WRONG_CREDENTIALS", "Wrong e-mail or password.");
        }
        return u;
    }

    // ---- per-user data -------------------------------------------------------------------------

    synchronized ObjectNode profile(User u) {
        ObjectNode out = StubBackend.JSON.createObjectNode();
        out.put("userId", u.id);
        out.putObject("profile").putObject("attributes").put("email", u.email);
        ObjectNode ent = out.putObject("entitlements");
        ent.put("subscriber", !u.subscriptions.isEmpty());
        ArrayNode subs = ent.putArray("subscriptions");
        u.subscriptions.forEach((sku, label) -> subs.addObject().put("id", sku).put("label", label));
        ent.put("canDownloadVideos", false);
        return out;
    }

    synchronized boolean isSubscriber(User u) {
        return u != null && !u.subscriptions.isEmpty();
    }

    synchronized ObjectNode favorites(User u) {
        ObjectNode out = StubBackend.JSON.createObjectNode();
        ArrayNode data = out.putArray("data");
        u.favorites.forEach((id, type) -> {
            ObjectNode o = data.addObject().put("objectId", id).put("objectType", type);
            o.set("watched", watched(u, id));
        });
        return out;
    }

    synchronized void setFavorite(User u, String itemId, String type, boolean add) {
        if (add) u.favorites.put(itemId, type);
        else if (u.favorites.remove(itemId) == null) throw Http.notFound("Favourite '" + itemId + "'");
    }

    synchronized ObjectNode history(User u) {
        ObjectNode out = StubBackend.JSON.createObjectNode();
        ArrayNode data = out.putArray("data");
        // Most recently watched first.
        List<String> ids = new java.util.ArrayList<>(u.history.keySet());
        java.util.Collections.reverse(ids);
        for (String id : ids) {
            data.addObject().put("objectId", id).put("objectType", "item").set("watched", u.history.get(id).deepCopy());
        }
        return out;
    }

    /** The user's "watched" record for an item: {date, progress{percentage, seconds, finished}}. */
    synchronized ObjectNode watched(User u, String itemId) {
        ObjectNode w = u == null ? null : u.history.get(itemId);
        if (w != null) return w.deepCopy();
        ObjectNode empty = StubBackend.JSON.createObjectNode().put("date", "");
        empty.putObject("progress").put("percentage", 0).put("seconds", 0).put("finished", false);
        return empty;
    }

    /** Stores a position (seconds) for an item; the newest report moves the item to the front of the history. */
    synchronized void recordProgress(User u, String itemId, int seconds, int duration, int fullyWatched) {
        seconds = Math.max(0, duration > 0 ? Math.min(seconds, duration) : seconds);
        ObjectNode w = StubBackend.JSON.createObjectNode();
        w.put("date", EXPIRATION.format(now()));
        w.putObject("progress")
                .put("percentage", duration > 0 ? seconds * 100 / duration : 0)
                .put("seconds", seconds)
                .put("finished", duration > 0 && seconds >= fullyWatched);
        u.history.remove(itemId);
        u.history.put(itemId, w);
    }

    // ---- purchases -----------------------------------------------------------------------------

    /**
     * POST purchase/in-app/{provider}/validate. The body is whatever the app sends for a purchase: a
     * JSON object holding a receipt id (receiptId / orderId / purchaseToken, possibly inside an
     * embedded receipt JSON string such as originalJson) and a sku (sku / productId / skus[0]); a
     * non-JSON body is taken as the receipt id itself.
     */
    synchronized ObjectNode validatePurchase(User u, String provider, Http h) {
        JsonNode products = backend.data("products").get(provider);
        if (products == null) throw Http.notFound("Purchase provider '" + provider + "'");
        JsonNode body;
        try {
            body = h.json();
        } catch (Http.Failure notJson) {
            body = StubBackend.JSON.getNodeFactory().textNode(h.bodyText().trim());
        }
        String receipt = body.isTextual() ? body.asText() : find(body, "receiptId", "orderId", "purchaseToken");
        if (receipt == null || receipt.isBlank()) throw new Http.Failure(400, "MISSING_RECEIPT", "No receipt id in the request.");
        String sku = body.isTextual() ? null : find(body, "sku", "productId");
        if (sku == null && body.path("skus").isArray() && body.path("skus").size() > 0) sku = body.path("skus").get(0).asText();
        JsonNode product = null;
        for (JsonNode p : products) if (sku == null || p.path("sku").asText().equals(sku)) { product = p; break; }
        if (product == null) throw new Http.Failure(400, "UNKNOWN_SKU", "Unknown product '" + sku + "'.");
        String owner = receiptOwners.get(receipt);
        if (owner != null && !owner.equals(u.id)) throw new Http.Failure(409, "RECEIPT_ALREADY_USED", "The receipt belongs to another user.");
        if (!backend.receiptPaid.test(receipt)) throw new Http.Failure(402, "PURCHASE_NOT_PAID", "The store does not report this receipt as paid.");
        receiptOwners.put(receipt, u.id);
        u.subscriptions.put(product.path("sku").asText(), product.path("label").asText());
        ObjectNode out = StubBackend.JSON.createObjectNode();
        out.put("status", "VALIDATED").put("receiptId", receipt).put("sku", product.path("sku").asText());
        return out;
    }

    /**
     * The first non-empty text field with the first of the names that occurs anywhere, searching
     * nested objects and JSON held in strings.
     */
    private static String find(JsonNode node, String... names) {
        for (String name : names) {
            String found = find(node, name);
            if (found != null) return found;
        }
        return null;
    }

    private static String find(JsonNode node, String name) {
        if (node == null) return null;
        if (node.isTextual()) {
            String t = node.asText().trim();
            if (!t.startsWith("{")) return null;
            try {
                return find(StubBackend.JSON.readTree(t), name);
            } catch (Exception e) {
                return null;
            }
        }
        JsonNode v = node.get(name);
        if (v != null && v.isTextual() && !v.asText().isBlank() && !v.asText().trim().startsWith("{")) return v.asText().trim();
        for (Iterator<JsonNode> it = node.elements(); it.hasNext(); ) {
            String found = find(it.next(), name);
            if (found != null) return found;
        }
        return null;
    }
}
