/*
 * Reads the ten-byte tag header for the tag's size, then walks ten-byte frame headers, each giving
 * an id and a size, stopping at padding or the declared end.
 */
package com.quadafen.android.player.playback;

import com.google.android.exoplayer.metadata.MetadataParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses an ID3v2 tag into a map from each frame id to its payload.
 */
final class MetadataMapParser implements MetadataParser<Map<String, byte[]>> {

    @Override
    public boolean canParse(String mimeType) {
        return "application/id3".equals(mimeType);
    }

    @Override
    public Map<String, byte[]> parse(byte[] data, int size) throws IOException {
        if (size < 10 || data[0] != 'I' || data[1] != 'D' || data[2] != '3') throw new IOException("Not an ID3 tag");
        final Map<String, byte[]> frames = new HashMap<>();
        // The tag size excludes the header, and end is capped at the bytes given, so no frame is
        // read past them.
        final int end = Math.min(size, 10 + syncSafe(data, 6));
        int offset = 10;
        while (offset + 10 <= end && data[offset] != 0) {
            final String id = new String(data, offset, 4, "ISO-8859-1");
            // Version 4 stores frame sizes as syncsafe integers and earlier versions as plain
            // big-endian ints. A set top bit in the latter gives a negative length, rejected
            // below.
            final int length = data[3] >= 4 ? syncSafe(data, offset + 4)
                    : ((data[offset + 4] & 0xff) << 24) | ((data[offset + 5] & 0xff) << 16) | ((data[offset + 6] & 0xff) << 8) | (data[offset + 7] & 0xff);
            if (length < 0 || offset + 10 + length > end) throw new IOException("Truncated ID3 frame " + id);
            final byte[] payload = new byte[length];
            System.arraycopy(data, offset + 10, payload, 0, length);
            frames.put(id, payload);
            offset += 10 + length;
        }
        return frames;
    }

    private static int syncSafe(byte[] data, int offset) {
        // Keeps seven low bits per byte: bytes 00 00 02 01 give 2 × 128 + 1 = 257.
        return ((data[offset] & 0x7f) << 21) | ((data[offset + 1] & 0x7f) << 14) | ((data[offset + 2] & 0x7f) << 7) | (data[offset + 3] & 0x7f);
    }
}
