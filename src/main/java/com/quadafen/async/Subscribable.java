package com.quadafen.async;

import com.quadafen.function.Consumer;

/** Something that callbacks can subscribe to. 
 */
public interface Subscribable<O> {

	/**
	 * Returns a Subscribable so that further subscribe calls can be chained.
	 */
	Subscribable<O> subscribe(Consumer<O> callback);

}
