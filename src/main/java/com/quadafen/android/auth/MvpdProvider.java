package com.quadafen.android.auth;

import com.quadafen.util2.Utils2;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/** A Multichannel Video Programming Distributor (MVPD) provider. */
public class MvpdProvider implements Serializable {
    /** Ensure serialization compatibility between versions. */
    private static final long serialVersionUID = 4068722497036695002L;
    /**
     * Spaces, tabs and newlines are stripped from the lowercased id before hashing. So "My Tv" and
     * "mytv" give the same hash.
     */
    private static final Pattern WHITESPACE = Pattern.compile("[ \t\n]+");
    /**
     * Shape of a hex MD5 digest. create rejects an id or display name of this shape, including a
     * plain 32-character value made only of hex digits.
     */
    private static final Pattern MD5_PATTERN = Pattern.compile("[a-fA-F0-9]{32}");
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Built through the private constructor; its hashed id is "".
     */
    public static final MvpdProvider EMPTY = new MvpdProvider("", "");

    private final String id;
    private final String displayName;

    /**
     * Create an {@link MvpdProvider} instance.
     *
     * @param id          Unhashed (passed in plain text) ID of the MVPD (must not already be md5 hashed)
     * @param displayName Display name of the MVPD (must not already be md5 hashed)
     * @return {@link MvpdProvider}
     * @throws IllegalArgumentException if the id or displayName are already md5 hashed.
     */
    public static MvpdProvider create(final String id, final String displayName) {
        Utils2.requireNonNull("id", id);
        Utils2.requireNonNull("displayName", displayName);
        if ((MD5_PATTERN.matcher(id).matches() || MD5_PATTERN.matcher(displayName).matches())) {
            throw new IllegalArgumentException("MVPDProvider data cannot be md5 hashed.");
        }
        return new MvpdProvider(id, displayName);
    }

    private MvpdProvider(final String id, final String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Provide hashed id in a helper method. */
    public String getHashedId() {
        // An empty id yields "" rather than a hash.
        return "".equals(id) ? "" : md5Hex(WHITESPACE.matcher(id.toLowerCase()).replaceAll(""));
    }

    private static String md5Hex(final String message) {
        // Trim removes whitespace the pattern does not strip, such as leading or trailing carriage
        // returns.
        final String str = message.trim();
        String result = "";
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(str.getBytes(UTF8));
            byte[] digest = md.digest();
            // Two hex characters per byte, so the 16-byte MD5 digest gives 32 characters.
            StringBuilder hexString = new StringBuilder(digest.length << 1);
            for (byte aMessageDigest : digest) {
                // High nibble first, in lowercase: byte 0x3a appends "3a". Masking first keeps a
                // negative byte from sign-extending.
                hexString.append(Character.forDigit((aMessageDigest & 0xf0) >> 4, 16));
                hexString.append(Character.forDigit((aMessageDigest & 0x0f), 16));
            }
            result = hexString.toString();
        } catch (final NoSuchAlgorithmException e) {
            // Ignore: MD5 is always available
        }
        // Stays "" if MD5 is unavailable.
        return result;
    }
}
