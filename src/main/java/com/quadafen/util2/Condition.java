/*
 * Interface pairing a boolean satisfied check with a Subscribable of Boolean values.
 */
package com.quadafen.util2;

import com.quadafen.async.Subscribable;

public interface Condition {
	boolean isSatisfied();
	Subscribable<Boolean> observeSatisfied();
}
