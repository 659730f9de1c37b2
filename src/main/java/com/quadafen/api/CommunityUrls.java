/*
 * Builds the endpoint URLs for one community. Each public getter passes an action path to
 * buildUrl, which joins the instance's HTTPS base, the fixed API version path, the community ID
 * and that action. The ID is checked once in the constructor, and the base cannot change
 * afterwards, so every URL from one instance shares the same prefix.
 */
package com.quadafen.api;

public class CommunityUrls {

	static final char SLASH = '/';
	static final String HTTP_BASE_URL = "http://api.community.example/";
	static final String HTTP_AK_BASE_URL = "http://api-ak.community.example/";
	static final String HTTPS_BASE_URL = "https://api.community.example/";
	/**
	 * Ends in a slash, like each base URL, so buildUrl can join the base, this path and the
	 * community ID without adding its own separators.
	 */
	static final String API_VERSION_PATH = "2.0/00001/json/";
	static final String LOGIN_PATH = "action/login";
	static final String FACEBOOK_AUTH_PATH = "action/facebookauth";
	static final String TWITTER_AUTH_PATH = "action/twitterauth";
	static final String SIGNUP_PATH = "action/signup";
	static final String REQUIRED_DATA_PATH = "feeds/requireddata/";
	static final String COMPLETE_ACCOUNT_PATH = "action/completeaccount";
	static final String TWITTER_LINK_EMAIL_PATH = "/action/sendtwitterlinkemail";

	@SuppressWarnings("unused")
	static final String WIDGETS_PATH = "feeds/widgets4contextshortest";
	static final String RESET_PASSWORD_PATH = "action/resetpassword";	
	
	private String communityId;
	/**
	 * Final and set in the constructor, so every public getter on an instance builds from the same
	 * base.
	 */
	private final String httpsBaseUrl;
	/**
	 * Constructor builds a CommunityUrls instance that builds valid social-community urls for a given community ID.
	 * @param communityId twenty-eight character community ID
	 */
	public CommunityUrls(String communityId) {
		this(communityId, HTTPS_BASE_URL);
	}

	/**
	 * As above, with the HTTPS base the public URL getters use (a setting of the app).
	 */
	public CommunityUrls(String communityId, String httpsBaseUrl) {
		this.httpsBaseUrl = httpsBaseUrl;
		// A null or empty ID is rejected first, with its own message, before the pattern check
		// runs.
		if (communityId == null || communityId.isEmpty()) throw new IllegalArgumentException("Community ID is required, cannot be empty or null.");
		// Requires exactly 28 ASCII letters or digits: a 27-character ID, or one holding a hyphen,
		// throws here.
		if (!communityId.matches("[a-zA-Z0-9]{28}")) throw new IllegalArgumentException("Invalid community ID, must contain exactly 28 Letters or Numbers");
		this.communityId = communityId;
	}
	
	/**
	 * These accessors are package-private and return the fixed HTTP constants; the public URL
	 * getters below build from httpsBaseUrl instead.
	 */
	String getHttpBaseUrl() {
		return HTTP_BASE_URL;
	}
	String getHttpAkBaseUrl() {
		return HTTP_AK_BASE_URL;
	}
	String getHttpsBaseUrl() {
		return httpsBaseUrl;
	}
	
	/**
	 * @return the Community ID url path segment
	 */
	public String getCommunityId() {
		return communityId;
	}

	// Builds a full API url from a base url and an action path
	String buildUrl(String scheme, String action) {
		StringBuilder buf = new StringBuilder();
		buf.append(scheme)
			.append(API_VERSION_PATH)
			.append(communityId)
			.append(SLASH)
			.append(action);
		return buf.toString();
	}
	public String getLoginUrl() {
		return buildUrl(httpsBaseUrl, LOGIN_PATH);
	}
	public String getFacebookAuthUrl() {
		return buildUrl(httpsBaseUrl, FACEBOOK_AUTH_PATH);
	}
	
	public String getTwitterAuthUrl() {
		return buildUrl(httpsBaseUrl, TWITTER_AUTH_PATH);
	}
	
	public String getRequiredDataUrl() {
		// REQUIRED_DATA_PATH ends in a slash, so this URL ends with "feeds/requireddata/".
		return buildUrl(httpsBaseUrl, REQUIRED_DATA_PATH);
	}
	
	public String getCompleteAccountUrl() {
		return buildUrl(httpsBaseUrl, COMPLETE_ACCOUNT_PATH);
	}
	
	public String getSignupUrl() {
		return buildUrl(httpsBaseUrl, SIGNUP_PATH);
	}
	
	public String getResetPasswordUrl() {
		return buildUrl(httpsBaseUrl, RESET_PASSWORD_PATH);
	}
	public String getTwitterLinkEmailUrl() {
		return buildUrl(httpsBaseUrl, TWITTER_LINK_EMAIL_PATH);
	}
}
