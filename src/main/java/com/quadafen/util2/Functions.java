/*
 * Static helpers for null checks, conditional actions, error recovery and collections, most taking
 * a Consumer, Function, Predicate or Supplier. The public error-handling factories return small
 * wrappers (CatchingConsumer, CatchingBiConsumer, CatchingFunction, NullSafeConsumer). Calls on
 * those wrappers come back to package-private methods here, such as acceptOrHandle and
 * applyOrRecover, so the try/catch logic sits in one place. concat likewise builds a
 * FallbackIterable, which calls concatIterator for each traversal.
 */
package com.quadafen.util2;

import com.quadafen.function.BiConsumer;
import com.quadafen.function.BiFunction;
import com.quadafen.function.Consumer;
import com.quadafen.function.Function;
import com.quadafen.function.Predicate;
import com.quadafen.function.Supplier;
import com.quadafen.function.ThrowingRunnable;
import com.quadafen.function.ThrowingSupplier;
import com.quadafen.function.TriConsumer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public final class Functions
{
    /**
     * The cast is unchecked, so a wrong type is not caught here; it fails with ClassCastException
     * where the caller first uses the result as T.
     */
    public static <T>    T cast(final Object value)
    {
        return (T) value;
    }
    
    /**
     * A non-null value is returned unchanged; null throws IllegalStateException.
     */
    public static <T> T requireInitialized(final T value)
    {
        if (value == null)
        {
            throw new IllegalStateException("Not yet initialized");
        }
        
        return value;
    }
    
    public static <T> void addIfNotNull(final Collection<T> collection, final T value)
    {
        if (value != null)
        {
            collection.add(value);
        }
    }
    
    public static <T> boolean equalsNullSafe(final T v1, final T v2)
    {
        // Identity covers two nulls and the same object; equals runs only when both are non-null,
        // so a null on either side never throws.
        return v1 == v2 || (v1 != null && v2 != null && v1.equals(v2));
    }
    
    
    
    // Consumer and others
    public static <T> T ifPresent(final T value, final Consumer<? super T> cons)
    {
        // The consumer is skipped for null, and the value is returned either way so calls can be
        // chained or assigned.
        if (value != null)
        {
            cons.accept(value);
        }
        
        return value;
    }
    
    public static <T> T ifMatching(final T value, final Predicate<? super T> pred, final Consumer<? super T> cons)
    {
        // The predicate only ever sees non-null values.
        if (value != null && pred.test(value))
        {
            cons.accept(value);
        }
        
        return value;
    }
    
    public static <T> Consumer<T> nullSafe(final Consumer<T> consumer)
    {
        return NullSafeConsumer.of(consumer);
    }
    
    static void acceptNullSafe(final Consumer consumer, final Object value)
    {
        // DelegatingConsumer adapts the raw Consumer to the generic parameter that ifPresent
        // expects.
        ifPresent(value, DelegatingConsumer.of(consumer));
    }
    
    public static <T> T supply(final Supplier<T> supplier)
    {
        return supplier.get();
    }
    
    /**
     * Any Exception thrown by get is passed to recClause, and its return value becomes the result;
     * Errors still propagate.
     */
    public static <T> T supplyOrElse(final Supplier<T> supplier, final Function<? super Exception, T> recClause)
    {
        try
        {
            return supplier.get();
        }
        catch (Exception ex)
        {
            return recClause.apply(ex);
        }
    }
    
    public static <T extends CharSequence> T ifNotEmpty(final T source, final Consumer<? super T> cons)
    {
        // ifMatching filters null before the predicate, so the length check never sees null; an
        // empty sequence is returned without calling cons.
        return ifMatching(source, (Predicate<? super T>) NonEmptyPredicate.instance(), cons);
    }
    
    static boolean isNotEmpty(final CharSequence cs)
    {
        return cs.length() > 0;
    }
    
    public static <I, O> O mapNullable(final I value, final Function<? super I, O> func)
    {
        // func is not called on null; null is returned instead.
        return value == null ? null : func.apply(value);
    }
    
    
    // Error catching and recover
    public static <K, V> BiConsumer<K, V> withErrorHandler(final BiConsumer<K, V> consumer
            , final TriConsumer<K, V, RuntimeException> errorHandler)
    {
        return CatchingBiConsumer.of(consumer, errorHandler);
    }
    
    /**
     * Only RuntimeException is caught; the handler gets both arguments plus the exception, and
     * anything the handler throws propagates.
     */
    static void acceptOrHandle(final BiConsumer consumer
                             , final TriConsumer errorHandler
                             , final Object arg1
                             , final Object arg2)
    {
        try
        {
            consumer.accept(arg1, arg2);
        }
        catch (RuntimeException re)
        {
            errorHandler.accept(arg1, arg2, re);
        }
    }
    
    public static <T> Consumer<T> withErrorHandler(final Consumer<T> consumer, final BiConsumer<T, RuntimeException> errorHandler)
    {
        return CatchingConsumer.of(consumer, errorHandler);
    }
    
    /**
     * Same pattern with one argument; throwables outside RuntimeException pass through.
     */
    static void acceptOrHandle(final Consumer consumer
                             , final BiConsumer errorHandler
                             , final Object arg)
    {
        try
        {
            consumer.accept(arg);
        }
        catch (RuntimeException re)
        {
            errorHandler.accept(arg, re);
        }
    }
    
    public static <I, O> Function<I, O> mapOrRecover(final Function<I, O> function
                                                   , final BiFunction<I, RuntimeException, O> recovery)
    {
        return CatchingFunction.of(function, recovery);
    }
    
    /**
     * On a RuntimeException, the recovery function's return value becomes the result,
     * indistinguishable to callers from a normal one.
     */
    static Object applyOrRecover(final Function function
                               , final BiFunction recovery
                               , final Object arg)
    {
        try
        {
            return function.apply(arg);
        }
        catch (RuntimeException re)
        {
            return recovery.apply(arg, re);
        }
    }
    
    public static void runOrHandle(final Runnable runnable, final Consumer<RuntimeException> errorHandler)
    {
        try
        {
            runnable.run();
        }
        catch (RuntimeException re)
        {
            errorHandler.accept(re);
        }
    }
    
    /**
     * Catches every Exception, checked or not, since ThrowingRunnable may declare checked ones.
     */
    public static void runOrHandle(final ThrowingRunnable<? extends Exception> runnable, final Consumer<Exception> errorHandler)
    {
        try
        {
            runnable.run();
        }
        catch (Exception ex)
        {
            errorHandler.accept(ex);
        }
    }
    
    public static <T> T supplyOrRecover(final ThrowingSupplier<T, ? extends Exception> supplier, final Function<Exception, T> recClause)
    {
        try
        {
            return supplier.get();
        }
        catch (Exception ex)
        {
            return recClause.apply(ex);
        }
    }
    
    
    // Collections and arrays
    public static <T> boolean anyMatch(final Collection<T> col, final Predicate<T> pred)
    {
        // Stops at the first match; an empty collection gives false.
        for (final T item : col)
        {
            if (pred.test(item))
            {
                return true;
            }
        }
        
        return false;
    }
    
    public static <T> boolean allMatch(final Collection<T> col, final Predicate<T> pred)
    {
        // Stops at the first failure; an empty collection gives true.
        for (final T item : col)
        {
            if (!pred.test(item))
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Returns the same map so calls can be chained.
     */
    public static <K, V> Map<K, V> forEachEntry(final Map<K, V> map, final BiConsumer<? super K, ? super V> cons)
    {
        for (final Map.Entry<K, V> entry : map.entrySet())
        {
            cons.accept(entry.getKey(), entry.getValue());
        }
        
        return map;
    }
    
    public static <T, I extends Iterable<T>> I forEachItem(final I iterable, final Consumer<? super T> cons)
    {
        for (final T item : iterable)
        {
            cons.accept(item);
        }
        
        return iterable;
    }
    
    public static <K, V> V getOrPut(final Map<K, V> map, final K key, final Supplier<V> supplier)
    {
        // containsKey, not a null check, decides: a key mapped to null keeps its null and the
        // supplier is not called. For an absent key, the supplier runs once and its result is
        // stored, then read back by get.
        if (!map.containsKey(key))
        {
            map.put(key, supplier.get());
        }
        
        return map.get(key);
    }
    
    
    @SafeVarargs
    public static <T> Set<T> setOf(final T... args)
    {
        // Duplicates collapse and order is not kept: setOf(1, 1, 2) has two elements.
        return new HashSet<T>(Arrays.asList(args));
    }
    
    @SafeVarargs
    public static <T> List<T> listOf(final T... args)
    {
        // Copied into a new ArrayList, so the result can grow, unlike the fixed-size Arrays.asList
        // view.
        return new ArrayList<T>(Arrays.asList(args));
    }
    
    
    // General purpose constructions
    private static final Map<?, ?> EMPTY = createEmptyMap();
    
    public static Map<?, ?> emptyMap()
    {
        return EMPTY;
    }
    
    private static <K, V> Map<K, V> createEmptyMap()
    {
        return new Map<K, V>()
        {
            @Override
            public int size()
            {
                return 0;
            }
            
            @Override
            public boolean isEmpty()
            {
                return true;
            }
            
            @Override
            public boolean containsKey(final Object key)
            {
                return false;
            }
            
            @Override
            public boolean containsValue(final Object value)
            {
                return false;
            }
            
            @Override
            public V get(final Object key)
            {
                return null;
            }
            
            // put, remove, putAll and clear change nothing; put and remove report no previous
            // value.
            @Override
            public V put(final K key, final V value)
            {
                return null;
            }
            
            @Override
            public V remove(final Object key)
            {
                return null;
            }
            
            @Override
            public void putAll(final Map<? extends K, ? extends V> map)
            {
                // Do nothing
            }
            
            @Override
            public void clear()
            {
                // Do nothing
            }
            
            @Override
            public Set<K> keySet()
            {
                return Collections.emptySet();
            }
            
            @Override
            public Collection<V> values()
            {
                // An empty set stands in for the empty value collection.
                return Collections.emptySet();
            }
            
            @Override
            public Set<Entry<K, V>> entrySet()
            {
                return Collections.emptySet();
            }
        };
    }
    
    public static <T> Iterable<T> concat(final Iterable<T>... iterables)
    {
        // One exception instance per concat call, reused by every iterator made from the result
        // rather than allocated at each end of iteration.
        final NoSuchElementException exception = new NoSuchElementException();
        final Iterator<Iterable<T>> iterator = Arrays.asList(iterables).iterator();
        
        // With no iterables, an empty list is returned; otherwise the outer iterator is created
        // once here and shared by all traversals.
        return !iterator.hasNext() ? Collections.emptyList() : FallbackIterable.of(iterator, exception);
    }
    
    /**
     * Walks the iterables in order, skipping null and empty ones: for [a], null, [], [b] it yields
     * a, then b.
     */
    static <T> Iterator<T> concatIterator(final Iterator<Iterable<T>> iter, final NoSuchElementException noSuchEx)
    {
        return new Iterator<T>()
        {
            // current is the inner iterator being read; hasPending and pending hold an element
            // already taken by hasNext but not yet returned.
            Iterator<T> current;
            boolean hasPending;
            Object pending;
            
            @Override
            public boolean hasNext()
            {
                boolean next = false;
                
                // An element fetched by an earlier hasNext must not be fetched again, so repeated
                // hasNext calls give the same answer.
                if (hasPending)
                {
                    next = true;
                }
                else
                {
                    try
                    {
                        // The only way to learn whether another element exists is to take it, so
                        // it is buffered for the next call to next.
                        pending = advance();
                        hasPending = true;
                        next = true;
                    }
                    catch (NoSuchElementException ex)
                    {/* Do nothing */}
                }
                
                return next;
            }
            
            @Override
            public T next()
            {
                if (hasPending)
                {
                    // Returns the buffered element instead of advancing, which keeps the order
                    // intact.
                    return drainPending();
                }
                
                try
                {
                    // Without a preceding hasNext, next advances directly; at the end the shared
                    // exception is thrown.
                    return advance();
                }
                catch (NoSuchElementException ex)
                {
                    // The exception instance is shared, refresh its trace for this call
                    ex.fillInStackTrace();
                    throw ex;
                }
            }
            
            private T advance()
            {
                // The outer iterator is consulted only when current is missing or drained.
                if (current == null || !current.hasNext())
                {
                    
                    while (iter.hasNext())
                    {
                        final Iterable<T> next = iter.next();
                        if (next != null)
                        {
                            final Iterator<T> it = next.iterator();
                            if (it.hasNext())
                            {
                                current = it;
                                break;
                            }
                        }
                    }
                    
                    // Reached when the outer iterator ran out before any non-empty iterable was
                    // found; current is cleared and the shared exception signals the end.
                    if (current == null || !current.hasNext())
                    {
                        current = null;
                        throw noSuchEx;
                    }
                }
                
                return current.next();
            }
            
            private T drainPending()
            {
                // The flag is cleared first so that the following call fetches a new element.
                hasPending = false;
                return (T) pending;
            }
        };
    }

    
    private Functions() {}
}
