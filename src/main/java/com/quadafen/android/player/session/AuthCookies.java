/*
 * Builds the token cookie string, "tvemediatoken=" followed by the token as given; the private
 * constructor prevents instances.
 */
package com.quadafen.android.player.session;

import com.quadafen.android.auth.AuthInfo;

public final class AuthCookies {

	private static final String TOKEN_COOKIE_PREFIX = "tvemediatoken=";

	public static String buildTokenCookie(AuthInfo auth) {
		return TOKEN_COOKIE_PREFIX + auth.getToken();
	}

	private AuthCookies() { }
}
