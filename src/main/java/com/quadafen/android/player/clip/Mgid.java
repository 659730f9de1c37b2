/*
 * Parsed identifier of the form mgid:cdn:type:domain:identifier. Instances are created only
 * through of, which caches one Mgid per distinct string in a static map, so repeated calls with
 * the same text return the same object. The constructor splits the text on colons and rejects
 * anything that does not give exactly five parts, and the getters read those parts by index.
 * Ordering, equality and hashing all use the full string.
 */
package com.quadafen.android.player.clip;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import static com.quadafen.util2.Utils2.requireNonNull;
import static java.lang.String.format;

public class Mgid
        implements Serializable,
                   Comparable {
    private static final long serialVersionUID = -1212776196571504823L;

    /**
     * Entries are never removed, and the map has no synchronization of its own.
     */
    private static final Map<String, Mgid> cache = new HashMap<String, Mgid>();

    private final String mgid;

    private final String[] parts;

    public static Mgid of(String mgid) {
        // An invalid string is never cached, because the constructor throws before put, so each
        // call with it throws again.
        if (!cache.containsKey(mgid)) {
            cache.put(mgid, new Mgid(mgid));
        }
        return cache.get(mgid);
    }

    private Mgid() {
        this.mgid = "";
        this.parts = new String[0];
    }

    private Mgid(String mgid) {
        this.mgid = requireNonNull("mgid", mgid);
        // "mgid:a:b:c:d" splits into 5 parts; "mgid:a:b" gives 3 and "mgid:a:b:c:" gives 4, since
        // split drops trailing empty strings, and both are rejected.
        this.parts = mgid.split(":");
        if (parts.length != 5) {
            throw new IllegalArgumentException(String.format("MGID must match the form mgid:cdn:type:domain:identifier but was %s", mgid));
        }
    }

    public String getCdn() {
        return parts[1];
    }

    public String getType() {
        return parts[2];
    }

    public String getDomain() {
        return parts[3];
    }

    public String getIdentifier() {
        return parts[4];
    }

    public String getPrefix() {
        return format("%s:%s:%s:%s", parts[0], parts[1], parts[2], parts[3]);
    }

    @Override
    public String toString() {
        return mgid;
    }

    public String getMgid() {
        return mgid;
    }

    public int compareWith(final Mgid o) {
        return mgid.compareTo(o.mgid);
    }

    @Override
    public int compareTo(final Object o) {
        return compareWith((Mgid) o);
    }

    @Override
    public int hashCode() {
        return mgid.hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Mgid mgid1 = (Mgid) o;

        if (!mgid.equals(mgid1.mgid)) return false;

        return true;
    }
}
