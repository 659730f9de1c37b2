package com.quadafen.i.util;

/**
 * Holds the SDK version constant.
 *
 */
public final class SdkVersion {

	/** Version of the Social Login SDK */
	public static final String VERSION = "2.0.0";

	/** private constructor to prevent instantiation */
	private SdkVersion() {
	}

}
