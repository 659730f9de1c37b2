/*
 * Builds an unchecked player error that carries an ErrorCode, a severity that starts as CRITICAL,
 * a list of added messages and a property map of context data. Instances come from the static
 * create factories, which unwrap the cause: another PlayerException is copied with its code,
 * severity, data and messages, an ExecutionException is replaced by its own cause, and anything
 * else is kept as the cause. Callers then chain setSeverity, addMessage and putData on the result.
 * getMessage flattens all of this into one line, while equality and hash look at the code alone.
 */
package com.quadafen.util2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

public class PlayerException extends RuntimeException {
    private final ErrorCode code;
    private final LinkedList<String> messages;
    /**
     * The only field that can be replaced after construction, through setSeverity; the copy
     * constructor carries it over.
     */
    private ErrorSeverity severity = ErrorSeverity.CRITICAL;
    @NonNull
    private final PropertyMap data;

    public enum ErrorSeverity {
        FATAL,
        CRITICAL,
        NONFATAL,
        PREFETCH
    }

    private PlayerException(ErrorCode code, Throwable cause, @NonNull Property context) {
        super(cause);
        this.code = (ErrorCode) Utils2.firstNonNull(code, ErrorCode.GENERAL);
        this.data = new PropertyMap(context);
        this.messages = new LinkedList<>();
    }

    /**
     * Used when wrapping another PlayerException. The new exception takes that exception's cause
     * rather than the exception itself, a new message list, and the map returned by data.copy().
     */
    private PlayerException(PlayerException that) {
        super(that.getCause());
        this.code = that.code;
        this.severity = that.severity;
        this.data = that.data.copy();
        this.messages = new LinkedList<>(that.messages);
    }

    @Override // java.lang.Throwable
    public Throwable fillInStackTrace() {
        return withoutStackTrace();
    }

    public ErrorSeverity getSeverity() {
        return this.severity;
    }

    public ErrorCode getCode() {
        return this.code;
    }

    public List<String> getMessages() {
        return Collections.unmodifiableList(this.messages);
    }

    @Deprecated
    public Map<String, Object> getData() {
        TreeMap<String, Object> out = new TreeMap<>();
        // Flattens the keyed data into a map from key name to value. The TreeMap sorts the names,
        // and if two keys share a name only the later value is kept.
        this.data.forEach((key, value) -> out.put(key.getName(), value));
        return Collections.unmodifiableMap(out);
    }

    public Property getContext() {
        return this.data;
    }

    @Deprecated
    public PlayerException getPlayerCause() {
        Throwable cause = getCause();
        if (cause instanceof PlayerException) {
            return (PlayerException) cause;
        }
        return null;
    }

    public PlayerException setSeverity(ErrorSeverity severity) {
        this.severity = (ErrorSeverity) Utils2.firstNonNull(severity, ErrorSeverity.CRITICAL);
        return this;
    }

    @Deprecated
    public <T extends Serializable> PlayerException addData(String key, Object value) {
        // A null key or value is silently skipped. Otherwise the key is built from
        // PlayerException.class and the given name.
        if (key != null && value != null) {
            putData(new Property.Key(PlayerException.class, key), (Serializable) value);
        }
        return this;
    }

    public <T extends Serializable> PlayerException putData(Property.Key<T> key, T value) {
        this.data.put(key, value);
        return this;
    }

    public PlayerException addMessage(String message) {
        this.messages.add(message);
        return this;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        StringBuilder sb = new StringBuilder(256);
        // Worked example: severity CRITICAL, a code named E with message m, messages added as a
        // then b, and one datum k=v produce "CRITICAL/E: m / b / a { k=v }", with the newest
        // message first.
        sb.append(this.severity.name()).append('/').append(this.code.name).append(": ").append(this.code.message);
        Iterator<String> it = this.messages.descendingIterator();
        while (it.hasNext()) {
            sb.append(" / ").append(it.next());
        }
        sb.append(" { ");
        this.data.forEach((key, value) -> sb.append(key.getName()).append('=').append(value).append(", "));
        // replace the trailing separator, if any, with the closing brace
        if (sb.charAt(sb.length() - 2) == ',') {
            sb.replace(sb.length() - 2, sb.length(), " }");
        } else {
            sb.append('}');
        }
        return sb.toString();
    }

    public PlayerException withoutStackTrace() {
        super.fillInStackTrace();
        return this;
    }

    @Deprecated
    public static PlayerException create(@NonNull ErrorCode code, @Nullable Throwable cause) {
        return create(code, cause, PropertyMap.EMPTY_MAP);
    }

    @Deprecated
    public static PlayerException create(@NonNull ErrorCode code) {
        return new PlayerException(code);
    }

    public static PlayerException create(@NonNull ErrorCode code, @NonNull Property context) {
        return new PlayerException(code, context);
    }

    public static PlayerException create(@NonNull ErrorCode code, @Nullable Throwable cause, @NonNull Property context) {
        if (cause == null) {
            return new PlayerException(code, context);
        }
        if (cause instanceof PlayerException) {
            // The wrapped exception's own code, data and messages are kept, and the code and
            // context passed here are not used.
            return new PlayerException((PlayerException) cause);
        }
        if (cause instanceof ExecutionException) {
            // Unwraps one level only; the given code and context are kept.
            return new PlayerException(code, cause.getCause(), context);
        }
        return new PlayerException(code, cause, context);
    }

    private PlayerException(ErrorCode code) {
        this(code, PropertyMap.EMPTY_MAP);
    }

    private PlayerException(ErrorCode code, @NonNull Property context) {
        this(code, null, context);
    }

    @Override // java.lang.Throwable
    public String toString() {
        return "PlayerException{message=" + getMessage() + "}";
    }

    @Override // java.lang.Throwable, java.lang.Object
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            PlayerException exception = (PlayerException) o;
            // Messages, data, severity and cause play no part, so two exceptions of the same class
            // with the same code are equal, matching hashCode.
            return this.code.equals(exception.code);
        }
        return false;
    }

    @Override // java.lang.Throwable, java.lang.Object
    public int hashCode() {
        return this.code.hashCode();
    }
}
