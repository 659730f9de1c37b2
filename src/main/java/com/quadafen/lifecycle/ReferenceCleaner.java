package com.quadafen.lifecycle;

import com.quadafen.function.Optional;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Closes objects whose weak references handed out by {@link #weakRef(Object)} have been enqueued.
 */
public class ReferenceCleaner implements Disposable, Cleanable {

	/**
	 * Receives the references created for {@code AutoCloseable} objects.
	 */
	private final ReferenceQueue<Disposable> queue;

	public ReferenceCleaner() {
		this.queue = new ReferenceQueue<Disposable>();
	}

	@SuppressWarnings("unchecked")
	public <T> WeakReference<T> weakRef(T object) {
		// Only AutoCloseable objects are registered with the queue; other objects get plain weak
		// references and are never closed here.
		if (object instanceof AutoCloseable) {
			return new WeakReference<T>(object, (ReferenceQueue<? super T>) queue);
		} else {
			return new WeakReference<T>(object);
		}
	}

	@Override
	public void cleanup() {
		// Closes at most one queued object per call.
		this.cleanupOne();
	}

	@Override
	public void close() {
		// Loops for as long as cleanupOne reports that it closed an object.
		while (cleanupOne())
			;
	}

	private boolean cleanupOne() {
		// attempt to close the next enqueued object
		Optional<Disposable> missingReference = Optional.ofNullable(queue.poll())
				.map(ReferenceGetter.getInstance())
				.ifPresent(ReferenceCloser.getInstance());

		// cleared object: attempt next
		// not cleared: return false (finished)
		return missingReference.isPresent();
	}

	/**
	 * A close failure propagates out of cleanup or close wrapped with its cause, and the remaining
	 * queued references wait for the next call.
	 */
	static void closeOrThrow(Disposable reference) {
		try {
			reference.close();
		} catch (RuntimeException cause) {
			throw new RuntimeException("Failed to close object", cause);
		}
	}
	
}
