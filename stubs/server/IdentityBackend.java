package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the brands' identity service (under /identity/{env}/v1/ of the content server). It
 * keeps accounts in memory: email sign-up and sign-in give a login token; a provider sign-in
 * (ape = email, facebook, twitter, tve) gives a session token, unless a field the app's
 * configuration requires is missing from the account, when it answers 400 with the fields to
 * complete; profiles by id; password reset by a mailed token.
 */
final class IdentityBackend {
    private final File data;
    private final String base;
    /** Accounts by email or by provider token: their fields. */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** Account keys by login token, session token and reset token. */
    private final Map<String, String> logins = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> resets = new ConcurrentHashMap<>();
    /** The reset token mailed last, by address (GET mailbox?email= reads it, as the user would). */
    private final Map<String, String> mailbox = new ConcurrentHashMap<>();

    IdentityBackend(File data, String base) {
        this.data = data;
        this.base = base;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/mailbox")) {
            // The mail a user would get: the reset token last sent to the address.
            JsonObject mail = new JsonObject();
            mail.addProperty("resetToken", mailbox.get(String.valueOf(
                    ContentServer.query(exchange.getRequestURI().getRawQuery()).get("email"))));
            send(exchange, 200, mail);
            return;
        }
        path = path.substring(path.indexOf("/v1/") + "/v1/".length());
        Map<String, String> query = ContentServer.query(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();
        JsonObject body = "POST".equals(method) ? JsonParser.parseString(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        if (path.startsWith("brand/")) {
            String[] parts = path.split("/");
            send(exchange, 200, app(parts[1], parts[3]));
        } else if (path.equals("login") || path.equals("login/signup")) {
            String email = text(body, "email");
            JsonObject account = accounts.get(email);
            boolean signUp = path.equals("login/signup");
            if (signUp ? account != null : account == null || !text(body, "password").equals(text(account, "password"))) {
                send(exchange, signUp ? 409 : 401, error(signUp ? 409 : 401, signUp ? "EmailTaken" : "Wrong email or password"));
                return;
            }
            if (signUp) {
                account = new JsonObject();
                account.addProperty("email", email);
                account.addProperty("password", text(body, "password"));
                accounts.put(email, account);
            }
            String token = UUID.randomUUID().toString();
            logins.put(token, email);
            JsonObject answer = new JsonObject();
            answer.addProperty("token", token);
            answer.addProperty("email", email);
            send(exchange, 200, answer);
        } else if (path.startsWith("auth/") && "POST".equals(method)) {
            authenticate(exchange, path.substring("auth/".length()), query, body);
        } else if (path.startsWith("auth/")) {
            JsonObject account = accounts.get(String.valueOf(sessions.get(String.valueOf(query.get("token")))));
            if (account == null) {
                send(exchange, 401, error(401, "Not signed in"));
                return;
            }
            JsonObject profile = new JsonObject();
            profile.addProperty("brandProfileId", path.substring("auth/".length()));
            profile.addProperty("email", text(account, "email"));
            send(exchange, 200, profile);
        } else if (path.equals("login/password")) {
            JsonObject answer = new JsonObject();
            if ("GET".equals(method)) {
                String email = String.valueOf(query.get("email"));
                if (accounts.containsKey(email)) {
                    String token = UUID.randomUUID().toString();
                    resets.put(token, email);
                    mailbox.put(email, token);
                }
                answer.addProperty("message", "If the address is known, a reset link is on its way.");
            } else {
                String email = resets.remove(text(body, "resetToken"));
                if (email == null) {
                    send(exchange, 400, error(400, "Unknown reset token"));
                    return;
                }
                accounts.get(email).addProperty("password", text(body, "newPassword"));
                answer.addProperty("message", "Password changed.");
            }
            answer.addProperty("status", true);
            send(exchange, 200, answer);
        } else {
            send(exchange, 404, error(404, "No " + path));
        }
    }

    private void authenticate(HttpExchange exchange, String provider, Map<String, String> query, JsonObject body)
            throws IOException {
        JsonObject providerToken = body.has("providerToken") ? body.getAsJsonObject("providerToken") : new JsonObject();
        String key = "ape".equals(provider) ? logins.get(text(providerToken, "token"))
                : provider + ":" + text(providerToken, "token");
        if (key == null) {
            send(exchange, 401, error(401, "Unknown login token"));
            return;
        }
        JsonObject account = accounts.computeIfAbsent(key, k -> new JsonObject());
        if (body.has("userProvidedData") && body.get("userProvidedData").isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("userProvidedData").entrySet()) {
                account.add(entry.getKey(), entry.getValue());
            }
        }
        JsonArray missing = new JsonArray();
        String settings = "ape".equals(provider) ? "email" : provider;
        JsonObject appSettings = app(query.get("brandId"), query.get("appId")).getAsJsonObject("settings");
        if (appSettings.has(settings)) {
            for (JsonElement field : appSettings.getAsJsonObject(settings).getAsJsonArray("fields")) {
                JsonObject f = field.getAsJsonObject();
                String name = text(f, "name");
                if (f.get("required").getAsBoolean() && text(account, name).isEmpty()) {
                    JsonObject problem = new JsonObject();
                    problem.addProperty("errorMessage", text(f, "label") + " is required");
                    problem.addProperty("errorType", "Missing");
                    JsonArray problems = new JsonArray();
                    problems.add(problem);
                    JsonObject fieldError = new JsonObject();
                    fieldError.addProperty("field", name);
                    fieldError.add("errors", problems);
                    missing.add(fieldError);
                }
            }
        }
        if (missing.size() > 0) {
            JsonObject answer = error(400, "Fields missing");
            answer.add("fieldErrors", missing);
            send(exchange, 400, answer);
            return;
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, key);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", session);
        answer.addProperty("validUntil", System.currentTimeMillis() + 86400_000L);
        answer.addProperty("brandProfileId", Integer.toHexString(key.hashCode()));
        send(exchange, 200, answer);
    }

    private JsonObject app(String brand, String app) throws IOException {
        File own = new File(data, "app-" + app + ".json");
        String text = new String(Files.readAllBytes((own.isFile() ? own : new File(data, "app.json")).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base).replace("{brand}", String.valueOf(brand))
                .replace("{app}", String.valueOf(app))).getAsJsonObject();
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject error(int status, String message) {
        JsonObject code = new JsonObject();
        code.addProperty("intValue", status);
        code.addProperty("reason", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("userMessage", message);
        answer.addProperty("developerMessage", message);
        answer.add("httpCode", code);
        return answer;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        ContentServer.send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
