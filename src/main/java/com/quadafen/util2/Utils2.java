/*
 * Static helpers: object descriptions, null-fallback lookups, argument checks, stream copying,
 * string joining, fluent builders, interface proxies with default Object-method handling, task
 * timing, and read-only views of navigable maps and sets. The views forward reads to the wrapped
 * collection and throw UnsupportedOperationException from mutators, so later changes to the
 * delegate show through them. The builders edit and return the very collection they were given.
 */
package com.quadafen.util2;

import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;
import com.quadafen.function.Supplier;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public final class Utils2 {
	/**
	 * Only the wrappers hold the backing TreeMap and TreeSet, so these shared views stay empty.
	 * They are raw types, so getEmptyMap and getEmptySet can hand them out under any element
	 * types.
	 */
	public static final NavigableMap EMPTY_MAP = unmodifiableNavigableMap(new TreeMap());
	public static final NavigableSet EMPTY_SET = unmodifiableNavigableSet(new TreeSet());

	/**
	 * Produces the short class name, then the identity hash in brackets. Anonymous classes have an
	 * empty simple name, so ' of ' and the short name of their superclass, or their first
	 * interface, is inserted: an anonymous Runnable in Foo gives 'Foo$1 of Runnable[hash]'. A null
	 * obj throws NullPointerException; describeOrDefault handles null.
	 */
	public static String describe(Object obj) {
		Class klass = obj.getClass();
		StringBuilder buf = new StringBuilder(getShortName(klass));
		String name = klass.getSimpleName();
		if(name == null || name.isEmpty()) buf.append(" of ").append(getShortName(getNonObjectSupertype(klass)));
		return buf
				.append('[').append(System.identityHashCode(obj)).append(']')
				.toString();
	}

	public static String describeOrDefault(Object obj, String defaultValue) {
		return obj == null ? defaultValue : describe(obj);
	}

	/**
	 * Keeps the text after the last dot; with no dot, lastIndexOf returns -1 and the whole name
	 * stays. Nested classes keep '$', e.g. com.x.Outer$Inner becomes Outer$Inner.
	 */
	public static String getShortName(Class<?> klass) {
		String name = klass.getName();
		return name.substring(name.lastIndexOf('.')+1);
	}

	/**
	 * Checks only direct supertypes: a superclass other than Object wins, otherwise the first
	 * directly implemented interface is used, otherwise null is returned.
	 */
	public static Class<?> getNonObjectSupertype(Class<?> klass) {
		Class<?> superclass = klass.getSuperclass();
		if(superclass == null || superclass == Object.class) {
			for(Class<?> intf : klass.getInterfaces()) {
				if(intf != null && intf != Object.class) return intf;
			}
			return null;
		}
		else {
			return superclass;
		}
	}

	public static <T> T getOrDefault(Reference<T> ref, T defaultValue) {
		return firstNonNull(ref.get(), defaultValue);
	}

	/**
	 * Scans in argument order; a null array, no arguments or all nulls give null.
	 */
	@SafeVarargs public static <T> T firstNonNull(T ... vals) {
		if(vals != null) {
			for(T val : vals) {
				if(val != null) return val;
			}
		}
		return null;
	}

	/**
	 * Suppliers run one at a time and the scan stops at the first non-null result, so later
	 * suppliers never run. Each supplier element must be non-null.
	 */
	@SafeVarargs public static <T> T firstNonNullSupplier(Supplier<T> ... vals) {
		if(vals != null) {
			for(Supplier<T> val : vals) {
				T result = val.get();
				if(result != null) return result;
			}
		}
		return null;
	}

	/**
	 * A present key wins even when it maps to null, so fallbacks apply only to an absent key or a
	 * null map. A ClassCastException from the lookup, which maps such as TreeMap throw for keys
	 * they cannot compare, is swallowed and treated as absent. The (V) cast is unchecked, so a
	 * wrong value type fails where the caller uses it.
	 */
	public static <K, V> V getOrFallback(Map<K, ?> map, K key, V ... fallbacks) {
		if(map == null) return firstNonNull(fallbacks);
		try {
			if(map.containsKey(key)) return (V)map.get(key);
		}
		catch(ClassCastException e) { }
		return firstNonNull(fallbacks);
	}

	/**
	 * Uses the same rules as getOrFallback, but fallback suppliers run only when the key is absent
	 * or the map is null.
	 */
	public static <K, V> V getOrFallbackSupplier(Map<K, ?> map, K key, Supplier<V> ... fallbacks) {
		if(map == null) return firstNonNullSupplier(fallbacks);
		try {
			if(map.containsKey(key)) return (V)map.get(key);
		}
		catch(ClassCastException e) { }
		return firstNonNullSupplier(fallbacks);
	}

	public static <T> T requireNonNull(String argName, T arg) {
		if(arg == null) throw new IllegalArgumentException("Required argument: " + argName);
		return arg;
	}

	/**
	 * The null test comes first so a missing argument gets its own message; isInstance also
	 * accepts subclasses and implementors.
	 */
	public static <T> T checkedCast(Class<T> targetType, String argName, Object arg) {
		if(arg == null) throw new IllegalArgumentException("Required argument: " + argName);
		else if(!targetType.isInstance(arg)) throw new IllegalArgumentException("Argument of wrong type.  Expected " + targetType.getName() + ", actual " + arg.getClass().getName());
		else return targetType.cast(arg);
	}

	/**
	 * Copies data from input to output, using the specified temp buffer.
	 * @param buf Temporary buffer that can be used for copying data.
	 * @param in Stream from which to read the data.
	 * @param out Stream on which to write the data.
	 * @return Total bytes copied.
	 */
	public static int copy(byte[] buf, InputStream in, OutputStream out) throws IOException {
		// Reads up to buf.length bytes per pass until read returns -1, writing exactly the count
		// read. The caller must flush and close both streams.
		int totalRead = 0;
		int read;
		while((read = in.read(buf)) != -1) {
			totalRead += read;
			out.write(buf, 0, read);
		}
		return totalRead;
	}

	public static Optional<Long> fromMillis(Long val, TimeUnit targetUnit) {
		// TimeUnit.convert truncates toward zero, e.g. 1999 ms to SECONDS gives 1. A null input
		// reaches Optional.ofNullable as null without being converted.
		return Optional.ofNullable(val == null ? null : targetUnit.convert(val, TimeUnit.MILLISECONDS));
	}

	public static String join(Object[] objects, char delim) {return join(objects, String.valueOf(delim));}

	public static String join(Collection<?> objects, char delim) {return join(objects, String.valueOf(delim));}

	public static String join(Object[] objects, String delim) {
		// Arrays.asList wraps the array without copying. A null array throws NullPointerException
		// here, while the Collection overload returns null.
		return join(Arrays.asList(objects), delim);
	}

	/**
	 * Appends each element and then the delimiter, and trims the final delimiter: [a, null, b]
	 * with ', ' gives 'a, null, b'. A null delimiter counts as empty, a null collection returns
	 * null, and an empty one returns an empty string.
	 */
	public static String join(Collection<?> objects, String delim) {
		if(delim == null) delim = "";
		if(objects == null) return null;
		else if(objects.isEmpty()) return "";
		StringBuilder buf = new StringBuilder(objects.size() * 5);
		for(Object object : objects) {
			buf.append(object == null ? null : object.toString()).append(delim);
		}
		// The collection is non-empty here, so a non-empty delimiter always leaves exactly one
		// trailing copy to remove.
		if(!delim.isEmpty()) buf.delete(buf.length() - delim.length(), buf.length());
		return buf.toString();
	}

	/**
	 * The builder keeps the given list itself, so each edit lands in it and build returns that
	 * instance.
	 */
	@SuppressWarnings("unchecked")
	public static <T> ListBuilder<T> listBuilder(List<T> initial) {
		return new ListBuilder<>(initial);
	}

	@SuppressWarnings("unchecked")
	public static <T> ListBuilder<T> newListBuilder() {
		return listBuilder(new ArrayList(0));
	}

	@SuppressWarnings("unchecked")
	public static <K, V, T extends Map<K,V>> MapBuilder<K, V, T> mapBuilder(T initial) {
		return new MapBuilder(initial);
	}

	/**
	 * Backed by a HashMap, so the built map has no iteration order.
	 */
	@SuppressWarnings("unchecked")
	public static <K, V> MapBuilder<K, V, HashMap<K, V>> newMapBuilder() {
		return mapBuilder(new HashMap<>(0));
	}

	/**
	 * An invocation handler that provides default implementations for Object methods (toString, equals, and hashCode)
	 */
	public static InvocationHandler defaultHandler() {
		// BaseInvocationHandler answers hashCode, toString and equals(Object) before calls reach
		// handle. Here, methods declared by Object are invoked reflectively and all others return
		// null. That suits void and reference return types, but a primitive return type makes the
		// proxy throw NullPointerException.
		return new BaseInvocationHandler() {
			@Override protected Object handle(Object proxy, Method method, Object... args) throws Throwable {
				try {
					return method.getDeclaringClass().equals(Object.class) ? method.invoke(proxy, args) : null;
				}
				catch(InvocationTargetException e) {
					// Unwraps the reflective wrapper so the caller sees the exception the method
					// threw.
					throw e.getTargetException();
				}
			}
		};
	}

	public static <T> T newProxy(Class<T> proxiedInterface, InvocationHandler handler) {
		// The proxy implements only the given type, through that type's class loader. Proxy throws
		// IllegalArgumentException if the type is not an interface.
		return (T)Proxy.newProxyInstance(proxiedInterface.getClassLoader(), new Class[]{proxiedInterface}, handler);
	}

	public static <T> T newDefaultProxy(Class<T> proxiedInterface) {
		return newProxy(proxiedInterface, defaultHandler());
	}

	/**
	 * Runs the provided code, recording the duration of execution, and triggering the provided callback with it afterwards.
	 * @param task Task to perform.
	 * @param perfCallback Call back to trigger with the measured execution duration
	 * @param <T> Result type
	 * @return The result of the execution.
	 */
	public static <T> T timed(Supplier<T> task, Consumer<Long> perfCallback) {
		// Uses wall-clock millis. The callback runs in finally, so it still gets the elapsed time
		// when the task throws; an exception from the callback replaces the task's outcome.
		long start = System.currentTimeMillis();
		try {
			return task.get();
		}
		finally {
			perfCallback.accept(System.currentTimeMillis() - start);
		}
	}

	public static <K, V> Map.Entry<K, V> unmodifiableEntry(Map.Entry<K, V> entry) {
		// Null passes through so the map view can return absent entries as null. getKey and
		// getValue read from the wrapped entry on each call.
		if(entry == null) return null;
		return new Map.Entry<K, V>() {
			@Override
			public K getKey() {
				return entry.getKey();
			}

			@Override
			public V getValue() {
				return entry.getValue();
			}

			@Override
			public V setValue(V v) {
				throw new UnsupportedOperationException("Unmodifiable entry");
			}
		};
	}

	public static <T> NavigableSet<T> unmodifiableNavigableSet(NavigableSet<T> delegate) {
		// Read-only NavigableSet view: queries go to the delegate, mutators throw, and each
		// sub-view, descending view and iterator is wrapped again.
		return new NavigableSet<T>() {
			@Override
			public T lower(T t) {
				return delegate.lower(t);
			}

			@Override
			public T floor(T t) {
				return delegate.floor(t);
			}

			@Override
			public T ceiling(T t) {
				return delegate.ceiling(t);
			}

			@Override
			public T higher(T t) {
				return delegate.higher(t);
			}

			@Override
			public T pollFirst() {
				throw new UnsupportedOperationException("Unmodifiable navigable set");
			}

			@Override
			public T pollLast() {
				throw new UnsupportedOperationException("Unmodifiable navigable set");
			}

			@Override
			public Iterator<T> iterator() {
				// Collections.unmodifiableCollection makes Iterator.remove throw instead of
				// deleting from the delegate.
				return Collections.unmodifiableCollection(delegate).iterator();
			}

			@Override
			public Object[] toArray() {
				return delegate.toArray();
			}

			@Override
			public <T1> T1[] toArray(T1[] t1s) {
				return delegate.toArray(t1s);
			}

			@Override
			public boolean add(T t) {
				throw new UnsupportedOperationException("Unmodifiable navigable set");
			}

			@Override
			public NavigableSet<T> descendingSet() {
				return unmodifiableNavigableSet(delegate.descendingSet());
			}

			@Override
			public Iterator<T> descendingIterator() {
				return Collections.unmodifiableCollection(delegate.descendingSet()).iterator();
			}

			@Override
			public NavigableSet<T> subSet(T t, boolean b, T e1, boolean b1) {
				return unmodifiableNavigableSet(delegate.subSet(t, b, e1, b1));
			}

			@Override
			public NavigableSet<T> headSet(T t, boolean b) {
				return unmodifiableNavigableSet(delegate.headSet(t, b));
			}

			@Override
			public NavigableSet<T> tailSet(T t, boolean b) {
				return unmodifiableNavigableSet(delegate.tailSet(t, b));
			}

			@Override
			public SortedSet<T> subSet(T t, T e1) {
				// The plain SortedSet overloads use the JDK wrapper, whose result is only a
				// SortedSet. The navigable overloads above rewrap with this method instead.
				return Collections.unmodifiableSortedSet(delegate.subSet(t, e1));
			}

			@Override
			public SortedSet<T> headSet(T t) {
				return Collections.unmodifiableSortedSet(delegate.headSet(t));
			}

			@Override
			public SortedSet<T> tailSet(T t) {
				return Collections.unmodifiableSortedSet(delegate.tailSet(t));
			}

			@Override
			public T first() {
				return delegate.first();
			}

			@Override
			public T last() {
				return delegate.last();
			}

			@Override
			public Comparator<? super T> comparator() {
				return delegate.comparator();
			}

			@Override
			public int hashCode() {
				// Forwarding hashCode and equals lets the view equal any set with the same
				// elements, as the Set contract requires.
				return delegate.hashCode();
			}

			@Override
			public boolean isEmpty() {
				return delegate.isEmpty();
			}

			@Override
			public boolean contains(Object o) {
				return delegate.contains(o);
			}

			@Override
			public int size() {
				return delegate.size();
			}

			@Override
			public boolean equals(Object obj) {
				return delegate.equals(obj);
			}

			@Override
			public boolean remove(Object o) {
				throw new UnsupportedOperationException("Unmodifiable navigable map");

			}

			@Override
			public boolean containsAll(Collection<?> collection) {
				return delegate.containsAll(collection);
			}

			@Override
			public boolean addAll(Collection<? extends T> collection) {
				throw new UnsupportedOperationException("Unmodifiable navigable set");
			}

			@Override
			public boolean retainAll(Collection<?> collection) {
				throw new UnsupportedOperationException("Unmodifiable navigable set");
			}

			@Override
			public boolean removeAll(Collection<?> collection) {
				throw new UnsupportedOperationException("Unmodifiable navigable set");
			}

			@Override
			public void clear() {
				throw new UnsupportedOperationException("Unmodifiable navigable map");
			}
		};
	}

	public static <K, V> NavigableMap<K, V> unmodifiableNavigableMap(NavigableMap<K, V> delegate) {
		// Read-only NavigableMap view built the same way. Single entries go through
		// unmodifiableEntry so setValue throws. Key set, entry set and values use JDK unmodifiable
		// wrappers, and navigable sub-maps and key sets are rewrapped.
		return new NavigableMap<K, V>() {
			@Override
			public Comparator<? super K> comparator() {
				return delegate.comparator();
			}

			@Override
			public K firstKey() {
				return delegate.firstKey();
			}

			@Override
			public K lastKey() {
				return delegate.lastKey();
			}

			@Override
			public boolean containsKey(Object o) {
				return delegate.containsKey(o);
			}

			@Override
			public boolean containsValue(Object o) {
				return delegate.containsValue(o);
			}

			@Override
			public java.util.Set<Map.Entry<K, V>> entrySet() {
				return Collections.unmodifiableSet(delegate.entrySet());
			}

			@Override
			public V get(Object o) {
				return delegate.get(o);
			}

			@Override
			public int hashCode() {
				return delegate.hashCode();
			}

			@Override
			public boolean isEmpty() {
				return delegate.isEmpty();
			}

			@Override
			public java.util.Set<K> keySet() {
				return Collections.unmodifiableSet(delegate.keySet());
			}

			@Override
			public int size() {
				return delegate.size();
			}

			@Override
			public java.util.Collection<V> values() {
				return Collections.unmodifiableCollection(delegate.values());
			}

			@Override
			public SortedMap<K, V> tailMap(K k) {
				return Collections.unmodifiableSortedMap(delegate.tailMap(k));
			}

			@Override
			public SortedMap<K, V> headMap(K k) {
				return Collections.unmodifiableSortedMap(delegate.headMap(k));
			}

			@Override
			public SortedMap<K, V> subMap(K k, K e1) {
				return Collections.unmodifiableSortedMap(delegate.subMap(k, e1));
			}

			@Override
			public NavigableMap<K, V> tailMap(K k, boolean b) {
				return unmodifiableNavigableMap(delegate.tailMap(k, b));
			}

			@Override
			public NavigableMap<K, V> headMap(K k, boolean b) {
				return unmodifiableNavigableMap(delegate.headMap(k, b));
			}

			@Override
			public NavigableMap<K, V> subMap(K k, boolean b, K e1, boolean b1) {
				return unmodifiableNavigableMap(delegate.subMap(k, b, e1, b1));
			}

			@Override
			public Map.Entry<K, V> firstEntry() {
				return unmodifiableEntry(delegate.firstEntry());
			}

			@Override
			public Map.Entry<K, V> lastEntry() {
				return unmodifiableEntry(delegate.lastEntry());
			}

			@Override
			public Map.Entry<K, V> pollFirstEntry() {
				throw new UnsupportedOperationException("Unmodifiable navigable map");
			}

			@Override
			public Map.Entry<K, V> pollLastEntry() {
				throw new UnsupportedOperationException("Unmodifiable navigable map");
			}

			@Override
			public NavigableMap<K, V> descendingMap() {
				return unmodifiableNavigableMap(delegate.descendingMap());
			}

			@Override
			public NavigableSet<K> navigableKeySet() {
				return unmodifiableNavigableSet(delegate.navigableKeySet());
			}

			@Override
			public NavigableSet<K> descendingKeySet() {
				return unmodifiableNavigableSet(delegate.descendingKeySet());
			}

			@Override
			public K higherKey(K k) {
				return delegate.higherKey(k);
			}

			@Override
			public K ceilingKey(K k) {
				return delegate.ceilingKey(k);
			}

			@Override
			public K floorKey(K k) {
				return delegate.floorKey(k);
			}

			@Override
			public K lowerKey(K k) {
				return delegate.lowerKey(k);
			}

			@Override
			public Map.Entry<K, V> higherEntry(K k) {
				return unmodifiableEntry(delegate.higherEntry(k));
			}

			@Override
			public Map.Entry<K, V> ceilingEntry(K k) {
				return unmodifiableEntry(delegate.ceilingEntry(k));
			}

			@Override
			public Map.Entry<K, V> floorEntry(K k) {
				return unmodifiableEntry(delegate.floorEntry(k));
			}

			@Override
			public Map.Entry<K, V> lowerEntry(K k) {
				return unmodifiableEntry(delegate.lowerEntry(k));
			}

			@Override
			public boolean equals(Object obj) {
				return delegate.equals(obj);
			}

			@Override
			public V put(K k, V v) {
				throw new UnsupportedOperationException("Unmodifiable navigable map");
			}

			@Override
			public void putAll(Map<? extends K, ? extends V> map) {
				throw new UnsupportedOperationException("Unmodifiable navigable map");
			}

			@Override
			public V remove(Object o) {
				throw new UnsupportedOperationException("Unmodifiable navigable map");
			}

			@Override
			public void clear() {
				throw new UnsupportedOperationException("Unmodifiable navigable map");
			}
		};
	}

	@SafeVarargs
	public static <T extends Serializable> ArrayList<T> toArrayList(T ... items) {
		// Both branches build a new mutable ArrayList, empty for a null array or no arguments.
		// Otherwise it is a copy, so later writes to the array do not reach it.
		return items == null || items.length == 0 ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(items));
	}

	public static <T, U> NavigableMap<T, U> getEmptyMap() {
		// One shared instance serves every key and value type, because it has no entries and
		// rejects writes.
		return EMPTY_MAP;
	}

	public static <T> NavigableSet<T> getEmptySet() {
		return EMPTY_SET;
	}

	public static <K, V> V putOrRemove(Map<K, V> map, K key, V value) {
		// A null key leaves the map untouched and returns null. A null value removes the key, and
		// any other value is put. The previous value is returned, e.g. on {a=1} with value null it
		// returns 1 and leaves {}.
		return key == null ? null :
				value == null ? map.remove(key) :
						map.put(key, value);
	}

	private Utils2() { }

	/**
	 * put and remove change the caller's map at once and return this for chaining. build hands
	 * back that same map, so two builds return one object.
	 */
	public static class MapBuilder<K, V, T extends Map<K,V>> {
		private final T map;

		private MapBuilder(T initial) {
			this.map = initial;
		}

		public MapBuilder<K, V, T> put(K key, V value) {
			map.put(key, value);
			return this;
		}

		public MapBuilder<K, V, T> remove(K key) {
			map.remove(key);
			return this;
		}

		public T build() {
			return map;
		}
	}

	public static class ListBuilder<T> {
		private final List<T> list;

		private ListBuilder(List<T> list) {
			this.list = list;
		}

		public ListBuilder<T> add(T toAdd) {
			list.add(toAdd);
			return this;
		}

		public ListBuilder<T> add(int index, T toAdd) {
			list.add(index, toAdd);
			return this;
		}

		public ListBuilder<T> set(int index, T toAdd) {
			list.set(index, toAdd);
			return this;
		}

		public ListBuilder<T> removeAt(int index) {
			// The int argument selects List.remove(int), which shifts later elements left.
			list.remove(index);
			return this;
		}

		public ListBuilder<T> remove(T object) {
			// object has reference type T, so this calls List.remove(Object), even for Integer
			// lists; index removal is removeAt.
			list.remove(object);
			return this;
		}

		public ListBuilder<T> removeAll(Collection<T> toRemove) {
			list.removeAll(toRemove);
			return this;
		}

		public List<T> build() {
			return list;
		}
	}

	/**
	 * Basic InvocationHandler implementation that provides default implementations for toString, equals, and hashCode.
	 */
	public static abstract class BaseInvocationHandler implements InvocationHandler {
		@Override
		public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// Proxy passes null rather than an empty array for no-argument methods.
			if(args == null || args.length == 0) {
				if("hashCode".equals(method.getName())) return identityHash(proxy);
				else if("toString".equals(method.getName())) return defaultToString(proxy);
			}
			else if(args.length == 1 && "equals".equals(method.getName()) && method.getParameterTypes()[0].equals(Object.class)) {
				return defaultEquals(proxy, args[0]);
			}
			return handle(proxy, method, args);
		}

		/**
		 * The identity hash agrees with the reference equality below: two proxies are equal only
		 * when they are the same object.
		 */
		protected int identityHash(Object object) {
			return System.identityHashCode(object);
		}

		protected String defaultToString(Object object) {
			return object.getClass().getName()+"@"+Integer.toHexString(System.identityHashCode(object));
		}

		protected boolean defaultEquals(Object object, Object other) {
			return object == other;
		}

		/**
		 * Receives each call not answered above; args may be null for no-argument methods.
		 */
		protected abstract Object handle(Object proxy, Method method, Object ... args) throws Throwable;
	}
}
