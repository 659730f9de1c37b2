/*
 * Adapter that ErrorSlatePresenter subscribes to its player's PlayerException stream. Each
 * accepted value goes unchanged to onProperties, including null, which means no error and leads to
 * hiding the slate.
 */
package com.quadafen.android.player;

import com.quadafen.function.Consumer;
import com.quadafen.util2.PlayerException;

final class PropertiesConsumer extends Object implements Consumer<PlayerException> {
	private PropertiesConsumer(ErrorSlatePresenter owner) {
		super();
		this.owner = owner;
	}

	public static Consumer<PlayerException> create(ErrorSlatePresenter owner) {
		return new PropertiesConsumer(owner);
	}

	private static Consumer<PlayerException> newInstance(ErrorSlatePresenter owner) {
		return new PropertiesConsumer(owner);
	}

	@Override
	public void accept(final PlayerException the) {
		owner.onProperties(the);
	}

	private final ErrorSlatePresenter owner;
}
