package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the TV-provider component's back end (under /tve/ of the content server): the
 * configuration, provider and feature lists and texts from data/tve, one provider by its id, and
 * the free preview kept per device (check, setup, stop, clear), timed from its setup with the
 * duration of the feature list.
 */
final class TveBackend {
    private final File data;
    private final String base;
    /** Free-preview start times (ms) by device id. */
    private final Map<String, Long> previews = new ConcurrentHashMap<>();
    private final Map<String, Boolean> stopped = new ConcurrentHashMap<>();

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
                answer = read(path.substring("lists/".length()) + ".json", query.get("brand"));
            } else if (path.equals("texts")) {
                answer = read("texts.json", null);
            } else if (path.equals("social/mvpds")) {
                answer = read("social.json", null);
            } else if (path.startsWith("providers/")) {
                answer = provider(path.substring("providers/".length()));
            } else if (path.startsWith("freepreview/")) {
                answer = freePreview(path.substring("freepreview/".length()), query.get("deviceId"));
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
