/*
 * Immutable, serializable description of one content playback session: which content, which client
 * app, its COPPA and auth flags, the starting playhead position and a set of named extension
 * values. Instances come only from Builder.build, which hands the builder to the private
 * constructor. That constructor checks the required values, fills defaults for the optional ones
 * and copies the extensions into a sorted, unmodifiable map. Because equals and hashCode cover
 * every field, two sessions built from the same inputs compare equal.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Optional;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import static com.quadafen.function.Optional.ofNullable;
import static com.quadafen.util2.Utils2.firstNonNull;
import static com.quadafen.util2.Utils2.requireNonNull;
import static java.util.Collections.unmodifiableMap;

public class ContentSession implements Serializable {
    private static final long serialVersionUID = 2L;

    private final Mgid contentMgid;
    private final boolean authRequired;
    private final boolean isCOPPACompliant;

    private final PlayheadPosition position;
    private final String appName2;

    private final Map<Serializable, Serializable> extensions;

    private ContentSession(Builder builder) {
        // The app name and content Mgid are passed through requireNonNull with a label naming the
        // builder field they came from.
        this.appName2 = requireNonNull("builder.appName", builder.appName);
        this.contentMgid = requireNonNull("builder.contentMgid", builder.contentMgid);
        // The builder holds this flag as a primitive boolean, so the boxed value passed here is
        // never null.
        this.isCOPPACompliant = requireNonNull("builder.isCOPPACompliant", builder.isCOPPACompliant);
        // authRequired is a nullable Boolean in the builder; firstNonNull supplies false when it
        // was left unset.
        this.authRequired = firstNonNull(builder.authRequired, false);
        // An unset position falls back to PlayheadPosition.ZERO, so getPosition and equals can use
        // the field without a null check.
        this.position = firstNonNull(builder.position, PlayheadPosition.ZERO);
        // Copying into a TreeMap detaches the session from later builder changes and orders
        // entries by key; with natural ordering, a null extension name left in the builder makes
        // this copy throw NullPointerException.
        this.extensions = unmodifiableMap(new TreeMap<Serializable, Serializable>(builder.extensions));
    }

    /**
     * The name of the client application
     *
     * @return the name of the client application
     */
    public String getAppName() {
        return appName2;
    }

    public Mgid getContentMgid() {
        return contentMgid;
    }

    /**
     * True if the client is COPPA compliant
     *
     * @return True if the client is COPPA compliant
     */
    public boolean isCOPPACompliant() {
        return isCOPPACompliant;
    }

    public PlayheadPosition getPosition() {
        return position;
    }

    public boolean isAuthRequired() {
        return authRequired;
    }

    /**
     * Values stored through setExtension are never null, so an empty Optional means the key is
     * absent; the lookup uses the TreeMap ordering, so the key should be a String like the stored
     * ones.
     */
    public Optional<Serializable> getExtension(Serializable key) {
        return ofNullable(extensions.get(key));
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException, IllegalStateException {
        // Fields are restored as written, without going through the builder checks and defaults
        // that the constructor applies.
        stream.defaultReadObject();
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContentSession that = (ContentSession) o;

        // Extensions are compared with Map.equals, so the same names and values in any insertion
        // order give equal sessions.
        return authRequired == that.authRequired && isCOPPACompliant == that.isCOPPACompliant && appName2
                .equals(that.appName2) && contentMgid.equals(that.contentMgid) && position.equals(that.position) && extensions
                .equals(that.extensions);

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, keeping equal sessions at equal hash codes.
        int result = appName2.hashCode();
        result = 31 * result + contentMgid.hashCode();
        result = 31 * result + (authRequired ? 1 : 0);
        result = 31 * result + (isCOPPACompliant ? 1 : 0);
        result = 31 * result + position.hashCode();
        result = 31 * result + extensions.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "VMNContentSession{" + "appName='" + appName2 + '\'' + ", contentMgid=" + contentMgid + ", authRequired=" +
                authRequired + ", isCOPPACompliant=" + isCOPPACompliant + ", position=" + position + ", extensions=" +
                extensions + '}';
    }

    /**
     * Collects session values; the three required values are fixed at construction, while
     * position, authRequired and extensions can change until build, and each build snapshots the
     * current state.
     */
    @SuppressWarnings({"PMD.BeanMembersShouldSerialize", "PMD.UncommentedEmptyConstructor", "PMD.UncommentedEmptyMethod"})
    public static class Builder {

        public final Mgid contentMgid;
        public final String appName;
        public final boolean isCOPPACompliant;
        // The map is public, so entries can also be added directly; setExtension is the path that
        // drops an entry when given null data.
        public final Map<String, Serializable> extensions = new HashMap<>();
        public PlayheadPosition position;
        // Null means unset and becomes false in the built session.
        public Boolean authRequired;

        public Builder(Mgid contentMgid, String appName, boolean isCOPPACompliant) {
            this.contentMgid = contentMgid;
            this.appName = appName;
            this.isCOPPACompliant = isCOPPACompliant;
        }

        // Takes the content ID, app name, COPPA flag and auth requirement from the given
        // ContentItem.
        public Builder(ContentItem item) {
            this(item.getContentId(), item.getAppName(), item.isCoppaCompliant());
            setPosition(position);
            setAuthRequired(item.isAuthRequired());
        }

        public Builder setPosition(PlayheadPosition position) {
            this.position = position;
            return this;
        }

        public Builder setAuthRequired(Boolean authRequired) {
            this.authRequired = authRequired;
            return this;
        }

        // A null value removes the name and a repeated name replaces its value; setting "a" to 1
        // and then to null leaves no "a" entry.
        public Builder setExtension(String name, Serializable data) {
            if (data == null) {
                extensions.remove(name);
            } else {
                extensions.put(name, data);
            }
            return this;
        }

        // Can be called repeatedly; sessions built earlier are unaffected by later changes,
        // because each one copies the extensions.
        public ContentSession build() {
            return new ContentSession(this);
        }
    }
}
