package com.quadafen.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used to label a field that should be closed when {@link AutoCloser2} is disposed.
 * <p>
 * If the field is a {@link Disposable}, it will be closed. If it is a {@link Collection}
 * or {@link Map}, each value (and key if {@link Release#disposeKeys() disposeKeys()} is <code>true</code>)
 * of type {@link Disposable} or a {@link Collection} or {@link Map} will be closed.
 *
 */
@Retention( RetentionPolicy.RUNTIME )
@Target({ ElementType.FIELD, ElementType.PARAMETER })
public @interface Release
{
    /**
     * Used when the object releasing is a {@link Collection} or {@link Map} and the keys
     * should be closed as well as the values.
     */
    public boolean disposeKeys() default false;
}
