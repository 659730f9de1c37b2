package com.quadafen.android.player;

/**
 * Runnable that calls hideError() on its presenter. onProperties posts it to the UI executor only
 * when the error slate exists, because hideError does not check.
 */
final class HideErrorRunnable extends Object implements Runnable {
	private HideErrorRunnable(ErrorSlatePresenter owner) {
		super();
		this.owner = owner;
	}

	public static Runnable create(ErrorSlatePresenter owner) {
		return new HideErrorRunnable(owner);
	}

	private static Runnable newInstance(ErrorSlatePresenter owner) {
		return new HideErrorRunnable(owner);
	}

	@Override
	public void run() {
		owner.hideError();
	}

	private final ErrorSlatePresenter owner;
}
