/*
 * Parses a dot-separated list of key:value pairs into a read-only Options object whose fields
 * start at defaults and are overwritten as the pairs are read. The anonymous implementation does
 * all parsing in its instance initializer. Numeric keys are mapped through OptionKey and
 * content-type values through ContentType. Pairs without a colon, and keys that OptionKey does not
 * recognise, are skipped.
 */
package com.quadafen.android.player.mediagen;

import java.util.regex.Pattern;

/**
 * Helper utils to parse playback options.
 */
public final class PlaybackOptions {
    private static final Pattern SEPARATOR = Pattern.compile("\\.");

    public static Options parse(final String options) {
        return new Options() {
            // Defaults when a key is absent: automatic resolution, autoplay and captions on,
            // single clip, not chromeless.
            private boolean resolutionAuto = true;
            private boolean autoplay = true;
            private boolean captionsEnabled = true;
            private ContentType contentType = ContentType.SINGLE_CLIP;
            private boolean chromeless;

            {
                // The sample splits into 5:1, 0:1, 3:1 and 8:1. Key 5 is Unknown and is ignored,
                // 0:1 sets chromeless, 3:1 turns automatic resolution off because the value is not
                // 0, and 8:1 keeps captions on. If a key repeats, the later pair wins.
                for (String keyValuePair : SEPARATOR.split(options)) { // 5:1.0:1.3:1.8:1
                    int indexOfColon = keyValuePair.indexOf(':');
                    if (indexOfColon == -1) {
                        continue;
                    }
                    // The key is the text before the first colon and the value is the rest; a
                    // non-numeric key or Resolutions value throws NumberFormatException out of
                    // parse.
                    OptionKey key = OptionKey.fromId(Integer.parseInt(keyValuePair.substring(0, indexOfColon)));
                    String value = keyValuePair.substring(indexOfColon + 1, keyValuePair.length());
                    switch (key) {
                        case Chromeless:
                            chromeless = parseFlag(value);
                            break;
                        case Autoplay:
                            autoplay = parseFlag(value);
                            break;
                        case Resolutions:
                            resolutionAuto = Integer.parseInt(value) == 0;
                            break;
                        case Captions:
                            // Captions stay on for any value except exactly 0, while Chromeless
                            // and Autoplay become true only for exactly 1.
                            captionsEnabled = parseNonZeroFlag(value);
                            break;
                        case ContentType:
                            contentType = ContentType.fromFormFactor(value);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public boolean isChromeless() {
                return chromeless;
            }

            @Override
            public boolean isResolutionAuto() {
                return resolutionAuto;
            }

            @Override
            public boolean isAutoplay() {
                return autoplay;
            }

            @Override
            public boolean isCaptionsEnabled() {
                return captionsEnabled;
            }

            @Override
            public ContentType getContentType() {
                return contentType;
            }
        };
    }

    private static boolean parseFlag(String value) {
        return "1".equals(value);
    }

    private static boolean parseNonZeroFlag(String value) {
        return !"0".equals(value);
    }

    private enum OptionKey {
        Unknown(-1),
        Chromeless(0),
        Autoplay(1),
        Resolutions(3),
        Captions(8),
        ContentType(10);

        final int id;

        OptionKey(int id) {
            this.id = id;
        }

        static OptionKey fromId(int id) {
            for (OptionKey k : values()) {
                if (id == k.id) {
                    return k;
                }
            }
            return Unknown;
        }
    }

    public enum ContentType {
        SINGLE_CLIP,
        FULL_EPISODE,
        PLAYLIST;

        /**
         * 1 maps to full episode, 2 to playlist, and anything else, null included, to a single
         * clip.
         */
        static ContentType fromFormFactor(String formFactor) {
            if ("1".equals(formFactor)) {
                return FULL_EPISODE;
            }
            if ("2".equals(formFactor)) {
                return PLAYLIST;
            }
            return SINGLE_CLIP;
        }
    }

    public interface Options {
        boolean isChromeless();

        boolean isResolutionAuto();

        boolean isAutoplay();

        boolean isCaptionsEnabled();

        ContentType getContentType();
    }

    private PlaybackOptions() {
    }
}
