/*
 * Routes each /tve/ request by path prefix: lists, texts and providers are read from the data
 * folder with {base} and {brand} replaced before parsing, a brand-less read replacing {brand} with
 * "null". Previews, clientless sign-in and OAuth keep their state in concurrent in-memory maps
 * that last only as long as this object. Any IOException or RuntimeException while building an
 * answer, such as a missing file or absent JSON field, becomes a 404 carrying the exception
 * message, while refusals built by error() go out as 200 with status "error". The clientless and
 * OAuth sign-in paths write their own response and return early. Free-preview time left is the
 * common features file's freePreview duration minus whole seconds since setup: 300 set up 120.5 s
 * ago leaves 180, and a stopped device reads -1.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the TV-provider component's back end (under /tve/ of the content server): the
 * configuration, provider and feature lists and texts from data/tve, one provider by its id, and
 * the free preview kept per device (check, setup, stop, clear), timed from its setup with the
 * duration of the feature list, and the special preview of the brand's special providers (its
 * duration from the provider list, started by setup or by the home-network check). It also
 * stands in for the providers' sign-in services:
 * <ul>
 * <li>TV activation (clientless): a device asks for a registration code; the second screen
 * (POST activate?code=&amp;mvpd=) signs that device in with a provider, and refuses an unknown
 * code; then the device's sign-in, permission and media token are answered until it signs out
 * (404/412/403 while it is not signed in).</li>
 * <li>OAuth (international): the provider's sign-in page redirects with a one-time code; the
 * code gives an access token (1 h) and a refresh token (1 day); the check gives a media token
 * for a live access token; an expired or unknown token is refused with its error name.</li>
 * </ul>
 */
final class TveBackend {
    private final File data;
    private final String base;
    /** Free-preview start times (ms) by device id. */
    private final Map<String, Long> previews = new ConcurrentHashMap<>();
    private final Map<String, Boolean> stopped = new ConcurrentHashMap<>();
    /** Special preview: "provider@start ms" by device id. */
    private final Map<String, String> specialSessions = new ConcurrentHashMap<>();
    /** Clientless: the device of each registration code, and the provider each device signed in with. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    /** OAuth: provider by one-time code, and expiry (ms) and provider by token. */
    private final Map<String, String> oauthCodes = new ConcurrentHashMap<>();
    private final Map<String, Long> expiries = new ConcurrentHashMap<>();
    private final Map<String, String> tokenProviders = new ConcurrentHashMap<>();

    TveBackend(File data, String base) {
        this.data = data;
        this.base = base;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/tve/".length());
        Map<String, String> query = ContentServer.query(exchange.getRequestURI().getRawQuery());
        JsonElement answer;
        try {
            if (path.startsWith("lists/")) {
                answer = list(path.substring("lists/".length()), query.get("brand"));
            } else if (path.equals("texts")) {
                answer = read("texts.json", null);
            } else if (path.equals("social/mvpds")) {
                answer = read("social.json", null);
            } else if (path.startsWith("providers/")) {
                answer = provider(path.substring("providers/".length()));
            } else if (path.startsWith("freepreview/")) {
                answer = freePreview(path.substring("freepreview/".length()), query.get("deviceId"));
            } else if (path.startsWith("elvis/")) {
                answer = specialPreview(path.substring("elvis/".length()), query);
            } else if (path.startsWith("reggie/") || path.startsWith("api/v1/") || path.equals("activate")) {
                clientless(exchange, path, query);
                return;
            } else if (path.equals("int/login")) {
                String code = UUID.randomUUID().toString();
                oauthCodes.put(code, query.get("mvpd"));
                exchange.getResponseHeaders().set("Location", "http://localhost/?code=" + code);
                send(exchange, 302, "{}");
                return;
            } else if (path.startsWith("int/")) {
                answer = international(path.substring("int/".length()), query, exchange);
            } else {
                send(exchange, 404, "No " + path);
                return;
            }
        } catch (IOException | RuntimeException e) {
            send(exchange, 404, String.valueOf(e.getMessage()));
            return;
        }
        send(exchange, 200, answer.toString());
    }

    /** A list of the brand: its own file (name-brand.json) when it has one, else the common one. */
    private JsonElement list(String name, String brand) throws IOException {
        String own = name + "-" + brand + ".json";
        return read(new File(data, own).isFile() ? own : name + ".json", brand);
    }

    /**
     * The special preview of the brand's special providers, per device. The HBA check (filter)
     * comes from the home network of the brand's HBA provider and signs the device in with it.
     */
    private JsonObject specialPreview(String action, Map<String, String> query) throws IOException {
        String device = String.valueOf(query.get("deviceId"));
        String brand = query.get("brand");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        switch (action) {
            case "check":
                if ("true".equals(query.get("filter"))) {
                    for (JsonElement feature : list("features", brand).getAsJsonObject().getAsJsonArray("featuresList")) {
                        JsonObject f = feature.getAsJsonObject();
                        if ("hba".equals(f.get("name").getAsString()) && !specialSessions.containsKey(device)) {
                            specialSessions.put(device, f.get("providerID").getAsString() + "@" + System.currentTimeMillis());
                        }
                    }
                }
                com.google.gson.JsonArray providers = new com.google.gson.JsonArray();
                for (JsonElement mvpd : list("whitelist", brand).getAsJsonObject().getAsJsonArray("mvpdList")) {
                    JsonObject m = mvpd.getAsJsonObject();
                    if (m.has("isSpecialProvider") && m.get("isSpecialProvider").getAsBoolean()) {
                        providers.add(specialProvider(m, device));
                    }
                }
                answer.add("providers", providers);
                return answer;
            case "setup":
                String mvpd = String.valueOf(query.get("mvpd"));
                specialSessions.put(device, mvpd + "@" + System.currentTimeMillis());
                for (JsonElement m : list("whitelist", brand).getAsJsonObject().getAsJsonArray("mvpdList")) {
                    if (mvpd.equals(m.getAsJsonObject().get("id").getAsString())) {
                        JsonObject p = specialProvider(m.getAsJsonObject(), device);
                        answer.add("duration", p.get("duration"));
                        answer.add("token", p.get("token"));
                    }
                }
                return answer;
            case "lgout":
            case "clear":
                specialSessions.remove(device);
                return answer;
            default:
                return error("bad request: " + action);
        }
    }

    private JsonObject specialProvider(JsonObject mvpd, String device) {
        String id = mvpd.get("id").getAsString();
        String session = specialSessions.get(device);
        boolean loggedIn = session != null && session.startsWith(id + "@");
        long duration = mvpd.get("duration").getAsLong();
        JsonObject provider = new JsonObject();
        provider.addProperty("providerId", id);
        provider.addProperty("isActive", mvpd.get("isActive").getAsBoolean());
        provider.addProperty("isLoggedIn", loggedIn);
        provider.addProperty("duration", loggedIn
                ? duration - (System.currentTimeMillis() - Long.parseLong(session.substring(session.indexOf('@') + 1)))
                : duration);
        if (loggedIn) {
            provider.addProperty("token", "sfps-" + id + "-" + device);
        }
        return provider;
    }

    private JsonObject provider(String id) throws IOException {
        JsonObject answer = new JsonObject();
        for (JsonElement mvpd : read("whitelist.json", null).getAsJsonObject().getAsJsonArray("mvpdList")) {
            if (id.equals(mvpd.getAsJsonObject().get("id").getAsString())) {
                answer.addProperty("status", "success");
                answer.add("mvpd", mvpd);
                return answer;
            }
        }
        return error("unknown provider");
    }

    private long freePreviewSeconds() throws IOException {
        for (JsonElement feature : read("features.json", null).getAsJsonObject().getAsJsonArray("featuresList")) {
            JsonObject f = feature.getAsJsonObject();
            if ("freePreview".equals(f.get("name").getAsString())) {
                return f.get("duration").getAsLong();
            }
        }
        return 0;
    }

    private JsonObject freePreview(String action, String deviceId) throws IOException {
        if (deviceId == null || deviceId.isEmpty()) {
            return error("bad request: no device");
        }
        Long start = previews.get(deviceId);
        JsonObject answer = new JsonObject();
        switch (action) {
            case "check":
                if (start == null) {
                    return error("device not found");
                }
                long left = stopped.containsKey(deviceId) ? -1
                        : freePreviewSeconds() - (System.currentTimeMillis() - start) / 1000;
                answer.addProperty("status", "success");
                answer.addProperty("isExpired", left <= 0);
                answer.addProperty("duration", left);
                if (left > 0) {
                    answer.addProperty("token", "fp-" + deviceId);
                }
                answer.addProperty("reportingProviderName", "freepreview");
                return answer;
            case "setup":
                if (start != null) {
                    return error("device exists");
                }
                previews.put(deviceId, System.currentTimeMillis());
                answer.addProperty("status", "success");
                answer.addProperty("token", "fp-" + deviceId);
                return answer;
            case "stop":
                stopped.put(deviceId, true);
                answer.addProperty("status", "success");
                return answer;
            case "clear":
                previews.remove(deviceId);
                stopped.remove(deviceId);
                answer.addProperty("status", "success");
                return answer;
            default:
                return error("bad request: " + action);
        }
    }

    private void clientless(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String device = query.get("deviceId");
        JsonObject answer = new JsonObject();
        if (path.equals("activate")) {
            String codeDevice = codes.remove(String.valueOf(query.get("code")));
            if (codeDevice == null) {
                send(exchange, 404, error("unknown code").toString());
                return;
            }
            devices.put(codeDevice, query.get("mvpd"));
        } else if (path.endsWith("/regcode")) {
            String code = UUID.randomUUID().toString().substring(0, 6).toUpperCase();
            codes.put(code, device);
            answer.addProperty("code", code);
        } else if (path.equals("api/v1/logout")) {
            devices.remove(device);
        } else if (!devices.containsKey(device)) {
            int status = path.equals("api/v1/tokens/authn") ? 404 : path.equals("api/v1/tokens/media") ? 403 : 412;
            send(exchange, status, error("not signed in").toString());
            return;
        } else {
            String mvpd = devices.get(device);
            answer.addProperty("mvpd", mvpd);
            answer.addProperty("mvpdId", mvpd);
            answer.addProperty("userId", "user-" + device);
            answer.addProperty("resource", query.get("resource"));
            answer.addProperty("serializedToken", Base64.getEncoder().encodeToString(
                    ("media-" + mvpd + "-" + device).getBytes(StandardCharsets.UTF_8)));
        }
        send(exchange, 200, answer.toString());
    }

    private JsonObject international(String action, Map<String, String> query, HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        switch (action) {
            case "providers":
                answer.add("providers", read("int_providers.json", null));
                return answer;
            case "token":
                String mvpd = oauthCodes.remove(String.valueOf(query.get("code")));
                return mvpd == null ? error("bad_request") : tokens(answer, mvpd);
            case "refresh":
                String refresh = String.valueOf(query.get("refreshToken"));
                return live(refresh) ? tokens(answer, tokenProviders.get(refresh)) : error("refresh_token_expired");
            case "check":
                String access = String.valueOf(query.get("accessToken"));
                if (!live(access)) {
                    return error("access_token_expired");
                }
                answer.addProperty("mvpdId", tokenProviders.get(access));
                answer.addProperty("authZStatus", 1);
                answer.addProperty("token", "media-" + access);
                return answer;
            case "metadata":
                JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                String token = body.get("accessToken").getAsString();
                if (!live(token)) {
                    return error("access_token_expired");
                }
                answer.addProperty("userId", "user-" + Integer.toHexString(token.hashCode()));
                return answer;
            case "logout":
                expiries.remove(String.valueOf(query.get("accessToken")));
                return answer;
            default:
                return error("bad_request");
        }
    }

    private JsonObject tokens(JsonObject answer, String mvpd) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        expiries.put(access, System.currentTimeMillis() + 3600_000L);
        expiries.put(refresh, System.currentTimeMillis() + 86400_000L);
        tokenProviders.put(access, mvpd);
        tokenProviders.put(refresh, mvpd);
        answer.addProperty("mvpdId", mvpd);
        answer.addProperty("accessToken", access);
        answer.addProperty("accessTokenTTL", 3600);
        answer.addProperty("refreshToken", refresh);
        answer.addProperty("refreshTokenTTL", 86400);
        return answer;
    }

    private boolean live(String token) {
        Long expiry = expiries.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "error");
        answer.addProperty("error", message);
        return answer;
    }

    private JsonElement read(String name, String brand) throws IOException {
        String text = new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base).replace("{brand}", String.valueOf(brand)));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        ContentServer.send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
