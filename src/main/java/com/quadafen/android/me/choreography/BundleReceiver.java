package com.quadafen.android.me.choreography;

import android.os.Bundle;

/**
 * Lets a Blueprint receive arguments.
 */
public interface BundleReceiver {
	/**
	 * Sets the arguments in this Blueprint.
	 * @param args The {@link Bundle} filled with arguments.
	 */
	void setArguments(Bundle args);
}
