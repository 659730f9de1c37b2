/*
 * Runnable that the AttachedView constructor posts to the main-thread executor, so the view is
 * added to its group on the UI thread through AttachedView.addViewToGroup.
 */
package com.quadafen.android.player.session;

import android.view.View;
import android.view.ViewGroup;

/**
 * Runnable that adds a view to a view group.
 */
final class AddViewTask implements Runnable {
	private final ViewGroup group;
	private final View view;

	private AddViewTask(final ViewGroup group, final View view) {
		this.group = group;
		this.view = view;
	}

	public static Runnable of(final ViewGroup group, final View view) {
		return new AddViewTask(group, view);
	}

	@Override
	public void run() {
		AttachedView.addViewToGroup(group, view);
	}
}
