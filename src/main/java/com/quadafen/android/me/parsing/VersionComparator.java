/*
 * Compares two dotted version strings numerically by turning each into a fixed six-digit number:
 * every segment is left-padded to two characters, the pieces are joined, then padded with zeros or
 * cut to six digits.
 */
package com.quadafen.android.me.parsing;

import com.google.common.primitives.Longs;

/**
 * This could be used help compare two versions, raw comparison does not work so representing just an x.y.z format.
 */
public class VersionComparator {

    private static final int SEGMENT_WIDTH = 2;
    private static final int SEGMENT_COUNT = 3;

    public int compare(String app, String store) {

        // For example "1.2.10" becomes 010210 and "1.3" becomes 010300, so the app version
        // compares lower and the result is -1.
        Long appSegmentedLong = parseLongOrZero(toComparableString(app));
        Long storeSegmentedLong = parseLongOrZero(toComparableString(store));

        return appSegmentedLong < storeSegmentedLong ? -1 : appSegmentedLong > storeSegmentedLong ? 1 : 0;

    }

    private String toComparableString(String version) {
        String[] versionParts = version.split("\\.");
        String converted = "";
        for (String versionPart : versionParts) {
            String trimmed = versionPart.trim();
            converted += padSegment(trimmed);
        }
        return padToSixDigits(converted);
    }

    private String padToSixDigits(String converted) {
        int diff = (SEGMENT_COUNT * SEGMENT_WIDTH) - converted.length();
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                converted += "0";
            }
        } else if (diff < 0) {
            converted = converted.substring(0, SEGMENT_COUNT * SEGMENT_WIDTH);
        }
        return converted;
    }

    private String padSegment(String trimmed) {
        int padding = SEGMENT_WIDTH - trimmed.length();
        String paddedSegment = trimmed;
        for (int i = 0; i < padding; i++) {
            paddedSegment = "0" + paddedSegment;
        }
        return paddedSegment;
    }

    private Long parseLongOrZero(String concatenated) {
        Long l = Longs.tryParse(concatenated);
        // A non-numeric result such as "010a00", built from "1.a", becomes zero.
        l = l == null ? 0l : l;
        return l;
    }
}
