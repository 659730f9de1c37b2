package com.quadafen.android.player;

/**
 * Runnable that onProperties posts to the UI executor. It carries the code taken from a
 * PlayerException and calls showError with it, which does nothing if the presenter has no error
 * slate.
 */
final class ShowErrorRunnable extends Object implements Runnable {
	private ShowErrorRunnable(ErrorSlatePresenter owner, int errorCode) {
		super();
		this.owner = owner;
		this.errorCode = errorCode;
	}

	public static Runnable create(ErrorSlatePresenter owner, int errorCode) {
		return new ShowErrorRunnable(owner, errorCode);
	}

	private static Runnable newInstance(ErrorSlatePresenter owner, int errorCode) {
		return new ShowErrorRunnable(owner, errorCode);
	}

	@Override
	public void run() {
		owner.showError(errorCode);
	}

	private final int errorCode;
	private final ErrorSlatePresenter owner;
}
