/*
 * Closes resources reachable from a target object's fields by reflection. close walks the target's
 * class and its superclasses below Object, passing each Release-marked field's value to
 * releaseObject, which closes Disposables and recurses into collections, maps and present Optional
 * values. An AtomicBoolean lets the walk run at most once per instance.
 */
package com.quadafen.lifecycle;

import com.quadafen.function.Optional;
import com.quadafen.log.Log2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A {@link Disposable} that closes every object referred to by a reference labeled {@link Release},
 * either as a direct reference or as a value within a {@link Collection} or {@link Map}.
 *
 */
public class AutoCloser2
    implements Disposable
{
    private static final String TAG = AutoCloser2.class.getSimpleName();


    /**
     * The object whose {@link Release} fields will be closed.
     */
    private final Object target;


    /**
     * Flips to true on the first close; any later call skips the walk, leaves the exception list
     * empty and returns without throwing.
     */
    private final AtomicBoolean closed = new AtomicBoolean( false );


    public AutoCloser2( Object target )
    {
        this.target = target;
    }

    @Override
    public void close()
    {
        List<Exception> exceptions = new ArrayList<>();

        if (this.closed.compareAndSet( false, true ))
        {
            Class<?> clazz = this.target.getClass();
            while (clazz != null)
            {
                Field[] fields = clazz.getDeclaredFields();

                for (Field field : fields)
                {
                    Release annotation = field.getAnnotation( Release.class );
                    if (annotation != null)
                    {
                        field.setAccessible( true );
                        try
                        {
                            releaseObject( field.get(this.target), annotation.disposeKeys() );
                        }
                        catch (IllegalAccessException | RuntimeException e)
                        {
                            exceptions.add( new RuntimeException("Could not release " + this.target.getClass().getName(), e) );
                        }
                    }
                }

                clazz = clazz.getSuperclass();
                // Stops the walk once it reaches Object, which declares no Release fields; for C
                // extends B extends Object, C's fields are scanned, then B's, then the loop ends.
                if (clazz == Object.class)
                {
                    clazz = null;
                }
            }
        }

        if (!exceptions.isEmpty())
        {
            // Every failure is reported together once all fields have been tried.
            throw new MultiException( exceptions.toArray(new Exception[exceptions.size()]) );
        }
    }

    /**
     * Recursively release the value of <code>object</code>.
     */
    @SuppressWarnings("unchecked")
    private void releaseObject( Object object, boolean releaseKeys )
    {
        // Disposable is tested first, so a Disposable that is also a Collection or Map is closed,
        // not iterated; an AutoCloser2 value matches none of the branches and is left untouched.
        if (object != null && object instanceof Disposable && !(object instanceof AutoCloser2))
        {
            Log2.v( TAG, "Disposing of object " + object );
            ((Disposable)object).close();
        }
        else if (object instanceof Collection)
        {
            for (Object value : (Collection<Object>)object)
            {
                releaseObject( value, releaseKeys );
            }
        }
        else if (object instanceof Map)
        {
            for (Map.Entry<Object,Object> entry : ((Map<Object,Object>)object).entrySet())
            {
                if (releaseKeys)
                {
                    // Keys are released with true, so maps nested inside a key also release their
                    // keys, while values inherit the caller's flag. Example: with releaseKeys
                    // false, a Map<Disposable,Disposable> closes only its values.
                    releaseObject( entry.getKey(), true );
                }
                releaseObject( entry.getValue(), releaseKeys );
            }
        }
        else if (object instanceof Optional)
        {
            ((Optional<Object>)object).ifPresent( AutoCloserConsumer.of( this, releaseKeys ) );
        }
    }

    /**
     * Package-level entry point used by AutoCloserConsumer; the flag comes first here, unlike
     * releaseObject.
     */
    void releaseWithFlag(boolean releaseKeys, Object value)
    {
        releaseObject( value, releaseKeys );
    }
}
