package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the video player's back end (part of the content server, under /player/): it
 * answers from the data files in data/player by the request's mgid (the file named by its id,
 * else the one named by its type): the player config (config/), the MRSS feed (mrss/) and the
 * mediagen document (mediagen/); it serves the HLS playlists (hls/), caption files (captions/)
 * and overlay images. An entitled item (its id starts with "entitled") has its feed and mediagen
 * answered only with a tvemediatoken cookie. The beacon collector (/player/beacons/) logs each
 * beacon it receives and keeps it in {@link #BEACONS}.
 */
public final class PlayerBackend {
    /** Every beacon received: its method, path and query, then its body when it has one. */
    public static final List<String> BEACONS = new CopyOnWriteArrayList<>();

    private final File data;
    private final String base;

    PlayerBackend(File data, String base) {
        this.data = data;
        this.base = base;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/player/".length());
        Map<String, String> query = ContentServer.query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("beacons/")) {
                String beacon = exchange.getRequestMethod() + " /player/" + path + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery())
                        + body(exchange.getRequestBody());
                BEACONS.add(beacon);
                System.out.println("Beacon: " + beacon);
                ContentServer.send(exchange, 200, "text/plain", new byte[0]);
            } else if (path.startsWith("overlays/")) {
                ContentServer.send(exchange, 200, "image/png", Files.readAllBytes(new File(data, "../images/placeholder.png").toPath()));
            } else if (path.startsWith("captions/") && !path.contains("..")) {
                send(exchange, path.endsWith(".vtt") ? "text/vtt" : "application/ttml+xml", new File(data, path), "", "");
            } else if (path.startsWith("hls/") && !path.contains("..")) {
                send(exchange, "application/vnd.apple.mpegurl", new File(data, path), "", "");
            } else if (path.equals("config") || path.equals("mrss") || path.equals("mediagen")) {
                String[] mgid = query.get("uri").split(":");
                String id = mgid[mgid.length - 1], ext = path.equals("config") ? ".json" : ".xml";
                if (mgid.length != 5 || !(id + mgid[2]).matches("[A-Za-z0-9_-]+")) throw new IOException("Bad mgid " + query.get("uri"));
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                if (id.startsWith("entitled") && !path.equals("config") && (cookie == null || !cookie.matches(".*tvemediatoken=(?!null\\b)[^;\\s]+.*"))) {
                    ContentServer.send(exchange, 403, "text/plain", "A media token is required".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                File file = new File(data, path + "/" + id + ext);
                send(exchange, path.equals("config") ? "application/json" : "application/xml",
                        file.isFile() ? file : new File(data, path + "/" + mgid[2] + ext), id, query.get("uri"));
            } else {
                ContentServer.send(exchange, 404, "text/plain", ("No " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            ContentServer.send(exchange, 404, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The file with "{base}" as this server's address, "{id}" and "{mgid}" as the requested item's. */
    private void send(HttpExchange exchange, String type, File file, String id, String mgid) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", base).replace("{id}", id).replace("{mgid}", mgid);
        ContentServer.send(exchange, 200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static String body(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.size() == 0 ? "" : " " + out.toString("UTF-8");
    }
}
