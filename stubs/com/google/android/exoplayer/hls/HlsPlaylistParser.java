/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.chunk.Format;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A master playlist (#EXT-X-STREAM-INF) gives its variants; a media playlist its #EXTINF total. */
public final class HlsPlaylistParser {
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z-]+)=(\"[^\"]*\"|[^,]*)");

    public HlsPlaylist parse(String url, String body) throws IOException {
        String[] lines = body.split("\\r?\\n");
        if (lines.length == 0 || !lines[0].trim().equals("#EXTM3U")) throw new IOException("Not an HLS playlist: " + url);
        List<Variant> variants = new ArrayList<>();
        double seconds = 0;
        boolean master = false, ended = false;
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                master = true;
                int bitrate = -1, width = -1, height = -1;
                float frameRate = -1;
                Matcher m = ATTRIBUTE.matcher(line.substring(18));
                while (m.find()) {
                    String value = m.group(2).replace("\"", "");
                    switch (m.group(1)) {
                        case "BANDWIDTH": bitrate = Integer.parseInt(value); break;
                        case "FRAME-RATE": frameRate = Float.parseFloat(value); break;
                        case "RESOLUTION":
                            String[] size = value.split("x");
                            width = Integer.parseInt(size[0]);
                            height = Integer.parseInt(size[1]);
                            break;
                        // Other attributes, CODECS among them, are dropped, while the library
                        // parser keeps the codecs on the variant's format.
                        default: break;
                    }
                }
                while (++i < lines.length && (lines[i].trim().isEmpty() || lines[i].startsWith("#"))) { }
                if (i == lines.length) throw new IOException("Variant without URI in " + url);
                variants.add(new Variant(URI.create(url).resolve(lines[i].trim()).toString(),
                        new Format(Integer.toString(variants.size()), width, height, frameRate, bitrate)));
            } else if (line.startsWith("#EXTINF:")) {
                seconds += Double.parseDouble(line.substring(8).split(",")[0]);
            } else if (line.equals("#EXT-X-ENDLIST")) {
                ended = true;
            }
        }
        // A media playlist keeps only the summed #EXTINF length and whether #EXT-X-ENDLIST was
        // missing, while the library's playlist also keeps each segment.
        return master ? new HlsMasterPlaylist(url, variants) : new HlsMediaPlaylist(url, (long) (seconds * 1000000), !ended);
    }
}
