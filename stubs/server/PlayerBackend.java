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
 * answers from the data files in data/player by the request's mgid (its last part names the
 * file): the player config (config/), the MRSS feed (mrss/), the mediagen document (mediagen/);
 * and serves the HLS playlists (hls/) and overlay images. The beacon collector (/player/beacons/)
 * logs each beacon it receives and keeps it in {@link #BEACONS}.
 */
final class PlayerBackend {
    /** Every beacon received: its method, path and query, then its body when it has one. */
    static final List<String> BEACONS = new CopyOnWriteArrayList<>();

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
            } else if (path.startsWith("hls/") && !path.contains("..")) {
                send(exchange, "application/vnd.apple.mpegurl", new File(data, path));
            } else if (path.equals("config") || path.equals("mrss") || path.equals("mediagen")) {
                String mgid = query.get("uri");
                String id = mgid.substring(mgid.lastIndexOf(':') + 1);
                if (id.contains("/") || id.contains("..")) throw new IOException("Bad mgid " + mgid);
                send(exchange, path.equals("config") ? "application/json" : "application/xml",
                        new File(data, path + "/" + id + (path.equals("config") ? ".json" : ".xml")));
            } else {
                ContentServer.send(exchange, 404, "text/plain", ("No " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            ContentServer.send(exchange, 404, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange exchange, String type, File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
        ContentServer.send(exchange, 200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static String body(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.size() == 0 ? "" : " " + out.toString("UTF-8");
    }
}
