/*
 * A checked exception that carries an error reported by the Mediagen service as a typed Code plus
 * the service's text. The String constructor maps the service's code string through Code.lookup,
 * so an unrecognised code becomes DEFAULT instead of failing.
 */
package com.quadafen.android.player.mediagen;

import com.quadafen.log.Log2;
import com.quadafen.util2.Utils2;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class MediagenException extends Exception {
    private static final long serialVersionUID = 5643705500767893167L;

    private final Code errorCode;
    private final String text;

    public MediagenException(final Code errorCode, final String text) {
        super(String.format("Error from Mediagen service (%s): %s", errorCode, text));

        this.errorCode = Utils2.requireNonNull("code", errorCode);
        this.text = Utils2.requireNonNull("text", text);
    }

    public MediagenException(final String code, final String text) {
        this(Code.lookup(code), text);
    }

    public Code getErrorCode() {
        return errorCode;
    }

    public String getText() {
        return text;
    }

    public enum Code {
        DEFAULT("default_error"),
        INVALID_MGID("invalid_mgid"),
        MISSING_CDN_CONFIG("missing_cdn_config"),
        NO_MGID("no_mgid"),
        NO_URI("no_uri"),
        NOT_FOUND("not_found"),
        NO_RENDITIONS("no_renditions"),
        NOT_PLAYABLE("not_playable"),
        INVALID_FORMAT("invalid_format");

        /**
         * Built once when the class is initialised, after all constants exist, and keyed by each
         * constant's code string. The TreeMap uses natural String ordering, so looking up a null
         * code throws NullPointerException instead of returning DEFAULT.
         */
        private static final Map<String, Code> lookup = Collections.unmodifiableMap(
            new TreeMap<String, Code>() {{
                for (final Code code : Code.values()) {
                    Log2.d("MARK", String.format("%s : %s", code.name(), code.code));
                    put(code.code, code);
                }
            }}
        );

        public final String code;

        Code(final String code) {
            this.code = code;
        }

        public static Code lookup(final String code) {
            final Code result = lookup.get(code);

            // For example, "not_found" gives NOT_FOUND, while "oops" gives DEFAULT.
            return result == null ? DEFAULT : result;
        }
    }
}
