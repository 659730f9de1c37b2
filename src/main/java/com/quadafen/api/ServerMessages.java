package com.quadafen.api;

/**
 * Exact error strings from the server. Comparisons must match case, e.g. "EmailTaken".
 */
public class ServerMessages {

	// Error messages returned by the server
	public static final String EMAIL_TAKEN_ERROR = "EmailTaken";
}
