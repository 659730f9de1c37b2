/*
 * Runnable that AttachedView.close() posts to the main-thread executor, so removeFromContainer
 * runs on the UI thread.
 */
package com.quadafen.android.player.session;

/**
 * Runnable to remove a view from its container.
 */
final class RemoveViewTask implements Runnable {
	private final AttachedView attachment;

	private RemoveViewTask(final AttachedView attachment) {
		this.attachment = attachment;
	}

	public static Runnable of(final AttachedView attachment) {
		return new RemoveViewTask(attachment);
	}

	@Override
	public void run() {
		attachment.removeFromContainer();
	}
}
