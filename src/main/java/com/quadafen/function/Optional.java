package com.quadafen.function;

import com.quadafen.util2.Utils2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * <p>An object that may or may not have a value.</p>
 */
public class Optional<T> {
	/**
	 * The only empty instance. It overrides every method that reads the value, so the base-class
	 * methods may assume a value is present.
	 */
	private static final Optional<?> EMPTY = new Optional<Object>(null) {
		@Override
		public Optional<Object> ifPresent(Consumer<? super Object> consumer) {
			return empty();
		}

		@Override
		public Optional<Object> filter(Predicate<Object> predicate) {
			return empty();
		}

		@Override
		public Optional<Object> filterOrElse(Predicate<Object> predicate, Consumer<Object> consumer) {
			return empty();
		}

		@Override
		public <O> Optional<O> cast(Class<O> cast) {
			return empty();
		}

		@Override
		public <O> Optional<O> map(Function<? super Object, O> mapper) {
			return empty();
		}

		@Override
		public <O> Optional<O> flatMap(Function<Object, Optional<O>> mapper) {
			return empty();
		}

		@Override
		public <O> Optional<O> flatMapSupplier(Supplier<Optional<O>> supplier) {
			return empty();
		}

		@Override
		public <O> Optional<O> mapCatching(Function<Object, O> mapper, Consumer<? super RuntimeException> errorHandler) {
			return empty();
		}

		@Override
		public <O> Optional<O> flatMapCatching(Function<Object, Optional<O>> mapper,
											   Consumer<? super RuntimeException> errorHandler) {
			return empty();
		}

		@Override
		public Object getValue() {
			// Reading from the empty instance always throws; check isPresent first or use an
			// orElse variant.
			throw new NoSuchElementException("");
		}

		@Override
		public boolean isPresent() {
			return false;
		}

		@Override
		public Object orElse(Object other) {
			return other;
		}

		@Override
		public Object orElseGet(Supplier<Object> supplier) {
			return supplier.get();
		}

		// If the supplier returns null, throw null raises a NullPointerException instead.
		@Override
		public <X extends Throwable> Object orElseThrow(Supplier<X> supplier) throws X {
			throw supplier.get();
		}

		// Runs the action, then returns this so further calls can be chained.
		@Override
		public Optional<Object> ifEmpty(Runnable runnable) {
			runnable.run();
			return this;
		}

		@Override
		public boolean equals(Object other) {
			// Identity is enough because this is the only empty instance.
			return other == this;
		}

		@Override
		public int hashCode() {
			return 0;
		}

		@Override
		public String toString() {
			return "Optional.empty()";
		}
	};

	/**
	 * One shared instance serves every type, since it holds no value.
	 */
	public static <T> Optional<T> empty() {
		//noinspection unchecked
		return (Optional<T>) EMPTY;
	}

	public static <T> Optional<T> of(T value) {
		return new Optional<>(Utils2.requireNonNull("value", value));
	}

	public static <T> Optional<T> ofNullable(T value) {
		// Null goes to EMPTY, so this path never creates a present instance that holds null.
		return value == null ? empty() : new Optional<T>(value);
	}

	@SafeVarargs
	public static <T> Optional<T> firstNonNull(T... array) {
		for (T t : array) {
			if (t != null) {
				return of(t);
			}
		}

		return empty();
	}

	public static <K, V> Optional<V> fromMap(Map<K, V> map, K key) {
		// A missing key and a key mapped to null both give empty.
		return Optional.ofNullable(map.get(key));
	}

	public static <V> Optional<V> fromArray(V[] array, int index) {
		// Arrays.asList only wraps the array, and fromList then checks the bounds.
		return fromList(Arrays.asList(array), index);
	}

	public static <V> Optional<V> fromList(List<V> list, int index) {
		// A negative index, or one at or past the end, gives empty instead of throwing; a null
		// element also gives empty. With size 3, index 3 gives empty.
		return index < 0 || list.size() <= index ? empty() : Optional.ofNullable(list.get(index));
	}

	public static <V> Optional<V> fromSupplier(Supplier<V> supplier) {
		return Optional.ofNullable(supplier.get());
	}

	public static <T, U> void ifAllPresent(Optional<T> opt1,
											 Optional<U> opt2,
											 BiConsumer<T, U> consumer) {
		// The consumer runs only when both are present; otherwise nothing happens.
		if (opt1.isPresent() && opt2.isPresent()) {
			consumer.accept(opt1.getValue(), opt2.getValue());
		}
	}

	public static <T, U, V> void ifAllPresent(Optional<T> opt1,
											 Optional<U> opt2,
											 Optional<V> opt3,
											 TriConsumer<T, U, V> consumer) {
		// The consumer runs only when all three are present.
		if (opt1.isPresent() && opt2.isPresent() && opt3.isPresent()) {
			consumer.accept(opt1.getValue(), opt2.getValue(), opt3.getValue());
		}
	}

	/**
	 * The value of this optional or {@literal null} if it is not present.
	 * Null values are not allowed.
	 *
	 */
	private final T value;

	/**
	 * Private, so instances come only from the factories above.
	 */
	private Optional(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	/** Other names callers use: get is getValue, forEach is ifPresent, otherwise is ifEmpty, lookup is fromMap. */
	public T get() {
		return getValue();
	}

	public Optional<T> forEach(Consumer<? super T> consumer) {
		return ifPresent(consumer);
	}

	public Optional<T> otherwise(Runnable runnable) {
		return ifEmpty(runnable);
	}

	public static <K, V> Optional<V> lookup(Map<K, V> map, K key) {
		return fromMap(map, key);
	}

	/**
	 * Checks for the presence of a value.
	 *
	 * @return true if a value is present
	 */
	public boolean isPresent() {
		// Always true here; only EMPTY overrides it to return false.
		return true;
	}

	public T orElse(T other) {
		// A present value wins and other is ignored.
		return value;
	}

	public T orElseGet(Supplier<T> supplier) {
		// The supplier is never called on a present instance.
		return value;
	}

	public <X extends Throwable> T orElseThrow(Supplier<X> supplier) throws X {
		// The supplier is never called on a present instance, so nothing is thrown.
		return value;
	}

	public Optional<T> ifEmpty(Runnable runnable) {
		return this;
	}

	/**
	 * If a value is present, performs the given action with the value, otherwise does nothing.
	 *
	 * @param consumer block to be executed if a value is present; not {@literal null}
	 */
	public Optional<T> ifPresent(Consumer<? super T> consumer) {
		consumer.accept(getValue());
		return this;
	}

	/**
	 * Returns an <tt>{@link Optional}</tt> instance containing this value if a value is present,
	 * and the value matches the given {@link Predicate}, otherwise {@link #empty()}
	 *
	 * @param predicate The predicate to test this value
	 * @return an Optional describing this value if a value is present, and
	 * the value matches the given {@link Predicate}, otherwise {@link #empty()}
	 */
	public Optional<T> filter(Predicate<T> predicate) {
		// On a match this same instance is returned, not a new one.
		return !predicate.test(getValue()) ? empty() : this;
	}

	public Optional<T> filterOrElse(Predicate<T> predicate, Consumer<T> consumer) {
		Optional<T> result = this;
		// Unlike filter, a rejected value goes to consumer before empty is returned.
		if (!predicate.test(getValue())) {
			consumer.accept(getValue());
			result = empty();
		}
		return result;
	}

	/**
	 * Casts this {@link Optional} to the given type if it matches the given type, otherwise returns empty
	 *
	 * @param cast the type to cast to
	 * @param <O> The output type
	 * @return casts
	 */
	public <O> Optional<O> cast(Class<O> cast) {
		// Returns this with only the type parameter changed; isInstance has already checked the
		// value.
		return !cast.isInstance(getValue()) ? empty() : (Optional<O>) this;
	}

	/**
	 * Maps the @Nullable value of this {@link Optional} to the {@link Optional} of the mapped value
	 * using the given {@link Function} or returns {@link #empty()} when the result of the mapping is {@literal null}
     * <p>
     * <b>Note:</b> The {@literal mapper} function may return {@literal null} which would be wrapped in
     * {@literal Optional#empty()}.
     *
	 * @param mapper the mapping {@link Function} to apply
	 * @param <O> the output type
	 * @return {@link Optional} the mapped {@link Optional} value
     * @see #flatMap(Function)
	 */
	public <O> Optional<O> map(Function<? super T, O> mapper) {
		return Optional.ofNullable(mapper.apply(getValue()));
	}

	/**
	 * Maps the value of this {@link Optional} to the {@link Optional} of the mapped value using the given {@link Function}.
     * Transparently catches exceptions thrown during value mapping via {@code errorHandler}.
     * <p>
     * Note: In case the mapping throws an exception, the {@code errorHandler} will be invoked and the resulting
     * {@link Optional} will be empty.
     *
	 * @param mapper the mapping {@link Function} to apply
	 * @param errorHandler {@link Consumer} responsible for catching any exceptions thrown during the mapping
	 * @param <O> the output type
	 * @return {@link Optional} the mapped {@link Optional} value
     * @see #map(Function)
	 */
	public <O> Optional<O> mapCatching(Function<T, O> mapper, Consumer<? super RuntimeException> errorHandler) {
		// Only RuntimeExceptions are caught; Errors and checked exceptions pass through.
		try {
			return map(mapper);
		} catch (RuntimeException e) {
			errorHandler.accept(e);
			return empty();
		}
	}

	/**
	 * Maps the value of this {@link Optional} to another {@link Optional} using the given {@link Function}
	 *
	 * @param mapper The {@link Function} Mapping mapper
	 * @param <O> The output type
	 * @return The {@link Optional} instance
	 */
	public <O> Optional<O> flatMap(Function<T, Optional<O>> mapper) {
		// The mapper's result is returned as is, without any wrapping.
		return mapper.apply(getValue());
	}
	public <O> Optional<O> flatMapSupplier(Supplier<Optional<O>> mapper) {
		// Ignores the current value; the supplier's result replaces this.
		return mapper.get();
	}

	/**
	 * Maps the value of this {@link Optional} to another {@link Optional} using the given {@link Function}.
     * Transparently catches exceptions thrown during value mapping via {@code errorHandler}.
     * <p>
     * Note: In case the mapping throws an exception, the {@code errorHandler} will be invoked and the resulting
     * {@link Optional} will be empty.
     *
	 * @param mapper the mapping {@link Function} to apply
	 * @param errorHandler {@link Consumer} responsible for catching any exceptions thrown during the mapping
	 * @param <O> the output type
	 * @return {@link Optional} the mapped {@link Optional} value
     * @see #flatMap(Function)
	 */
	public <O> Optional<O> flatMapCatching(Function<T, Optional<O>> mapper, Consumer<? super RuntimeException> errorHandler) {
		try {
			return mapper.apply(getValue());
		} catch (RuntimeException e) {
			errorHandler.accept(e);
			return empty();
		}
	}

	@Override
	public String toString() {
		return "Optional{" +
			value +
			'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// EMPTY is an anonymous subclass, so a present instance never equals it.
		if (o == null || getClass() != o.getClass()) return false;

		Optional<?> optional = (Optional<?>) o;

		return value.equals(optional.value);
	}

	@Override
	public int hashCode() {
		// Equal present instances share their value's hash; EMPTY uses 0.
		return value.hashCode();
	}
}
