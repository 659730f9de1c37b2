/*
 * Converts between small functional types: a value, exception, Runnable or Consumer becomes a
 * resource, Supplier or Runnable, and lazyValues gives a live view of a map with each value
 * wrapped in Optional. The public factories return package-private wrappers such as
 * RethrowingSupplier, RunnableSupplier and ConsumerRunnable. When invoked, those wrappers call
 * back into the static helpers here (throwUnchecked, runQuietly, acceptConsumer), so the actual
 * behaviour lives in those helpers.
 */
package com.quadafen.util2;

import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;
import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.Lazy;
import com.quadafen.lifecycle.SingletonResource;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class Adapters
{
    public static <T> SingletonResource<T> ofValue(final T value)
    {
        return new SingletonResource<T>(value);
    }
    
    /**
     * Each get on the returned Supplier throws this same exception instance and never yields a
     * value.
     */
    public static <T> Supplier<T> ofException(final RuntimeException re)
    {
        return RethrowingSupplier.of(re);
    }
    
    /**
     * Declared to return Object so a caller that must produce a value can write return
     * throwUnchecked(re); the method itself always throws.
     */
    static Object throwUnchecked(final RuntimeException re)
    {
        throw re;
    }
    
    public static <T> Lazy<T> fromSupplier(final Supplier<T> supplier)
    {
        return new Lazy<T>(supplier);
    }
    
    /**
     * The Supplier runs the Runnable on every get; exceptions from run reach the caller of get.
     */
    public static Supplier<Void> fromRunnable(final Runnable runnable)
    {
        return RunnableSupplier.of(runnable);
    }
    
    static Void runQuietly(final Runnable runnable)
    {
        runnable.run();
        
        // null is the only value of Void, which lets a Runnable stand in as a Supplier<Void>.
        return null;
    }
    
    /**
     * The value is fixed now, and every run of the result passes that same value to the consumer.
     */
    public static <T> Runnable bindConsumer(final Consumer<T> consumer, final T value)
    {
        return ConsumerRunnable.of(consumer, value);
    }
    
    static void acceptConsumer(final Consumer consumer, final Object value)
    {
        consumer.accept(value);
    }
    
    /**
     * The view reads through to map on every call, so later changes to map show up; size and
     * iteration come from the entry set below, and get comes from map.get.
     */
    public static <K, V> Map<K, Optional<V>> lazyValues(final Map<K, V> map)
    {
        final Set<Map.Entry<K, Optional<V>>> entrySet = new AbstractSet<Map.Entry<K, Optional<V>>>()
        {
            @Override
            public Iterator<Map.Entry<K, Optional<V>>> iterator()
            {
                // A fresh iterator over the backing map is made per traversal, so each traversal
                // sees the current entries.
                final Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
                
                return new Iterator<Map.Entry<K, Optional<V>>>()
                {
                    @Override
                    public boolean hasNext()
                    {
                        return iterator.hasNext();
                    }
                    
                    @Override
                    public Map.Entry<K, Optional<V>> next()
                    {
                        final Map.Entry<K, V> entry = iterator.next();
                        // Each entry is a new SimpleEntry copy, so setValue on it changes only
                        // that copy, not the backing map.
                        return new AbstractMap.SimpleEntry<K, Optional<V>>(entry.getKey(), Optional.ofNullable(entry.getValue()));
                    }
                };
            }
            
            @Override
            public int size()
            {
                return map.size();
            }
        };
        
        return new AbstractMap<K, Optional<V>>()
        {
            @Override
            public Optional<V> get(final Object key)
            {
                // A missing key and a key mapped to null give the same result,
                // Optional.ofNullable(null).
                return Optional.ofNullable(map.get(key));
            }
            
            @Override
            public Set<Map.Entry<K, Optional<V>>> entrySet()
            {
                return entrySet;
            }
        };
    }
    
    private Adapters()
    {
    }
}
