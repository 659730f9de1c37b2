package com.quadafen.android.player.session;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.quadafen.android.thread.MessageQueueHandler;
import com.quadafen.async.ScheduledExecutor;
import com.quadafen.lifecycle.Disposable;

/**
 * Adds a view to a container on construction and removes it from the container when closed.  The adding and removing
 * operations are performed on the UI thread.
 */
public class AttachedView implements Disposable {
	@NonNull
	protected final ViewGroup container;

	private final View view;

	/**
	 * Both the add and the remove go through the main looper, since views may only be changed on
	 * the UI thread.
	 */
	private final ScheduledExecutor mainThreadExecutor = new MessageQueueHandler(Looper.getMainLooper());

	/**
	 * Adds the provided view to the provided view group as soon as possible.
	 *
	 * @param container the container to which to attach the provided view
	 * @param view      the view to attach to the container
	 */
	public AttachedView(final ViewGroup container, final View view) {
		this.container = container;
		this.view = view;

		// The add is only queued, so the view may not be in the container yet when the constructor
		// returns.
		mainThreadExecutor.tryExecute(AddViewTask.of(container, view));
	}

	/**
	 * Adds the provided view to the provided container. Runs on the UI thread when posted through the main-thread
	 * executor.
	 *
	 * @param view      the view to add to the view group
	 * @param container the view group, or container, to which to attach the provided view
	 */
	static void addViewToGroup(final ViewGroup container, final View view) {
		container.addView(view);
	}

	/**
	 * @return the view that was added to the container
	 */
	public View getView() {
		return view;
	}

	/**
	 * Removes the view that was added to the container when this object was constructed. If the view has already been
	 * removed this operation will have no effect.
	 */
	final void removeFromContainer() {
		container.removeView(view);
	}

	/**
	 * Queues the operation to remove the attached view from the container on the UI thread. The {@link
	 * #onClose()} method is then called to notify subclasses that the close operation is complete.
	 */
	@Override
	public final void close() {
		// Removal is only queued, so onClose() runs before the view has actually left the
		// container.
		mainThreadExecutor.tryExecute(RemoveViewTask.of(this));
		onClose();
	}

	/**
	 * Notification that this object is being closed. The view may or may not be attached to the container view when
	 * this method is called.
	 */
	protected void onClose() { }
}
