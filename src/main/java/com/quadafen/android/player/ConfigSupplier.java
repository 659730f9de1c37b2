/*
 * Defers a load: create() pairs a JavaPlayerContext with a Request.Builder, and each get() returns
 * the result of source.load(request) as a plain Object.
 */
package com.quadafen.android.player;

import com.quadafen.function.Supplier;
import com.quadafen.http.Request;

final class ConfigSupplier extends Object implements Supplier<Object> {
	public static Supplier<Object> create(JavaPlayerContext source, Request.Builder request) {
		return new ConfigSupplier(source, request);
	}

	@Override
	public Object get() {
		// There is no caching here, so each call repeats the load with the same builder instance.
		return source.load(request);
	}

	private ConfigSupplier(JavaPlayerContext source, Request.Builder request) {
		super();
		this.source = source;
		this.request = request;
	}

	private static Supplier<Object> newInstance(JavaPlayerContext source, Request.Builder request) {
		return new ConfigSupplier(source, request);
	}

	private final JavaPlayerContext source;
	private final Request.Builder request;
}
