/*
 * Shared consumer that casts its argument to Disposable and closes it through
 * ReferenceCleaner.closeOrThrow.
 */
package com.quadafen.lifecycle;

import com.quadafen.function.Consumer;

final class ReferenceCloser implements Consumer {
	private static final ReferenceCloser INSTANCE = new ReferenceCloser();

	private ReferenceCloser() {
	}

	public static Consumer getInstance() {
		return INSTANCE;
	}
	
	@Override
	public void accept(Object closeable) {
		ReferenceCleaner.closeOrThrow((Disposable) closeable);
	}
	
}
