package com.quadafen.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quadafen.api.CommunityUrls;
import com.quadafen.api.RestClient;
import com.quadafen.i.dialog.RegistrationDialog;
import com.quadafen.i.dialog.SignInDialog;
import com.quadafen.i.exception.ApiException;
import com.quadafen.i.exception.SdkException;
import com.quadafen.i.listener.ActionCallback;
import com.quadafen.i.listener.ServerResponseCallback;
import com.quadafen.i.listener.StepCallback;
import com.quadafen.i.listener.TaskCallback;
import com.quadafen.i.c.form.CustomContent;
import com.quadafen.i.c.form.SignInStatus;
import com.quadafen.i.c.style.DialogTheme;
import com.quadafen.i.util.SocialLog;
import com.quadafen.i.util.ThemeUtility;
import com.quadafen.i.util.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.MissingResourceException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The purpose of this class is to encapsulate communication with the social
 * media service for user registration/authentication and to handle the
 * registration dialog screen(s).
 * 
 */
public class SessionManager {

	private static final String LOG_TAG = "Session";
	private static final String PRODUCT_PREFIX = "androidapp_";

	/**
	 * Key in the default SharedPreferences. Renaming it silently drops blocks already stored on
	 * devices.
	 */
	private static final String BLOCKED_SINCE_KEY = "SocialMediaRegBlockedSince";

	/* 24 * 60 * 60 * 1000; number of milliseconds in a day */
	private static final long ONE_DAY_MILLIS = 86400000L;

	private Context context;
	// Manages the service URLs for SM4/DAAPI service
	private CommunityUrls urlManager;
	// Asynchronous REST client adapter
	private RestClient restClient;
	// User authentication ticket state
	private AuthState state;
	// Listeners for auth ticket state changes
	private ArrayList<StepCallback> sessionStateListeners;
	// Listeners for full dialog screen - states
	private ArrayList<TaskCallback> dialogStateListeners;
	// The dialog theme object to use for styling UI
	private DialogTheme theme;
	// The custom content object to use to populate text in dialog UIs
	private CustomContent content;
	// The product location string, identifies the host app in registration requests
	private String productLocation;
	private String sessionToken;
	private String cachedTitle;
	private String cachedSubtitle;

	/**
	 * JSON field names read from service responses by every handler below.
	 */
	public final String statusKey = "Status";
	public final String messageKey = "Message";
	public final String uiMessageKey = "UIFriendlyMessage";
	public final String userStatusErrorKey = "UserStatusError";

	/**
	 * The constructor for the Session Manager. This object does all the heavy lifting
	 * for the SDK - API calls, registration, dialogs, styling, registration blocking, 
	 * etc.
	 * 
	 * @param appContext - The Android Application Context that host app is running in (generally 
	 * 		the ApplicationContext value available in current Activity context). Required.
	 * @param communityId - The community ID value. Required.
	 * 
	 */
	public SessionManager(Context appContext, String communityId) {
		this(appContext, communityId, null);
	}

	/**
	 * As above, with the community service at the given HTTPS base (a setting of the app), or at
	 * its own address when the base is null.
	 */
	public SessionManager(Context appContext, String communityId, String baseUrl) {
		// Checked before Utility.getApplicationContext() is called with it.
		if (appContext == null) {
			throw new IllegalArgumentException("appContext is required and cannot be null");
		}
		context = Utility.getApplicationContext(appContext);

		if (TextUtils.isEmpty(communityId)) {
			// An empty or null community ID fails with MissingResourceException, not
			// IllegalArgumentException, so callers catching only the latter will not see it.
			throw new MissingResourceException("Community ID value is missing or is not in the correct format.", "", "");
		}

		// The RestClient receives the context as passed, while this class keeps the result of
		// Utility.getApplicationContext().
		initialize(new RestClient(appContext), baseUrl == null
				? new CommunityUrls(communityId) : new CommunityUrls(communityId, baseUrl));
	}
	
	SessionManager(RestClient restClient, 
				   CommunityUrls urlManager, 
				   Context appContext) {
		// Package-level entry for supplying a prepared RestClient and CommunityUrls; initialize()
		// null-checks both.
		context = Utility.getApplicationContext(appContext);
		initialize(restClient, urlManager);
	}
	
	private void initialize(RestClient restClient, CommunityUrls urlManager) {
		if (restClient == null) {
			throw new IllegalArgumentException("An AsyncRestClient is required to make HTTP requests.");
		}
		if (urlManager == null) {
			throw new IllegalArgumentException("A Rest URL Manager is required to obtain SM4 service URLs.");
		}
		
		this.restClient = restClient;
		this.urlManager = urlManager;
		
		// initState() reads restClient, so both fields must be assigned first. No listener can be
		// attached yet, so this first state is set without notifying anyone.
		initState();
		SocialLog.info(LOG_TAG, "Session is initialized");
	}

	/**
	 * Get reference to the object responsible for calling REST services
	 * (SM4/DAAPI).
	 * 
	 * @return the REST client adapter object in use
	 */
	public RestClient getRestClient() {
		return restClient;
	}

	/**
	 * Get the object responsible for generating SM4 service paths, and thus full
	 * SM4 REST API URLs.
	 * 
	 * @return the URL manager for SM4 services in effect (based on community ID)
	 */
	public CommunityUrls getUrlManager() {
		return urlManager;
	}

	/**
	 * @return the current user authentication state of the AuthTicket object
	 */
	public AuthState getState() {
		return state;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	/**
	 * Change the {@link AuthState} of the SDK and notify any
	 * {@link StepCallback}s.
	 * 
	 * @param newState the new {@link AuthState}
	 */
	void setState(AuthState newState) {
		// Listeners hear only real transitions. Setting the state it already has does nothing, not
		// even a log line.
		if (newState == null || state != newState) {
			SocialLog.info(LOG_TAG, "SESSION STATE UPDATE: " + newState.name());
			state = newState;
			// Check for Listeners so we can notify them
			if (sessionStateListeners != null && !sessionStateListeners.isEmpty()) {
				// Notify all our listeners of the update
				for (StepCallback listener : sessionStateListeners) {
					// Listeners run synchronously, in the order they were added, on the thread
					// that called setState(). A listener must not add or remove session listeners
					// from onStep(): changing an ArrayList during a for-each loop throws
					// ConcurrentModificationException.
					listener.onStep(this, state);
				}
			}
			else {
				SocialLog.debug(LOG_TAG, "No SessionStateListeners attached to emit message to");
			}
		}
	}

	/**
	 * Setup the initial state for the SessionManager, if the user already has
	 * an stored auth ticket then that will be used.
	 * 
	 */
	void initState() {
		/* Always check to see if an existing cookie/auth ticket is present */
		if (restClient.hasAuthCookie()) {
			// A stored cookie carries a sign-in over from an earlier run. This state lets
			// signOut() proceed, but showSignInDialog() refuses to open.
			setState(AuthState.READY_HAS_AUTH_TICKET);
			SocialLog.debug(LOG_TAG, "Found persisted user auth ticket: " + restClient.getAuthToken());
		} else {
			setState(AuthState.READY);
			SocialLog.debug(LOG_TAG, "No existing user auth ticket found");
		}
	}

	/**
	 * Attach a listener that will be notified upon state updates (changes) to the
	 * user's authentication state
	 * 
	 * @param listener the listener (implement {@link StepCallback} interface) to be notified
	 */
	public boolean addSessionStateListener(StepCallback listener) {
		// initialize the list if not already instantiated
		if (sessionStateListeners == null) {
			sessionStateListeners = new ArrayList<StepCallback>();
			SocialLog.debug(LOG_TAG, "SessionStateListeners list instantiated");
		}

		SocialLog.debug(LOG_TAG, "New SessionStateListener added");
		// The same listener can be added twice and is then notified twice per change. remove()
		// takes out one occurrence.
		return sessionStateListeners.add(listener);
	}

	/**
	 * Remove a listener from the list of listeners that will be notified upon 
	 * user authentication state changes.
	 * 	
	 * @param listener the listener (implement {@link StepCallback} interface) to be removed
	 */
	public boolean removeSessionStateListener(StepCallback listener) {
		boolean success = false;

		// remove() matches with equals(). An empty or never-created list is only logged and gives
		// false.
		if (sessionStateListeners != null && !sessionStateListeners.isEmpty()) {
			success = sessionStateListeners.remove(listener);
			if (success) {
				SocialLog.debug(LOG_TAG, "Removed a SessionStateListener");
			} else {
				SocialLog.debug(LOG_TAG, "Attempted to remove a listener that was not in SessionStateListener list");
			}
		} else {
			SocialLog.warn(LOG_TAG, "Attempted to remove a listener from empty SessionStateListener list");
		}
		return success;
	}

	/**
	 * Attach a listener that will be notified upon dialog screen state updates 
	 * during the sign in and registration flows.
	 * 
	 * @param listener the listener (implement {@link TaskCallback} interface) to be notified
	 */
	public boolean addDialogStateListener(TaskCallback listener) {
		// initialize the list if not already instantiated
		if (dialogStateListeners == null) {
			dialogStateListeners = new ArrayList<TaskCallback>();
			SocialLog.debug(LOG_TAG, "DialogStateListeners list instantiated");
		}

		SocialLog.debug(LOG_TAG, "New DialogStateListener added");
		// Duplicates are kept here too, as with session listeners.
		return dialogStateListeners.add(listener);
	}

	/**
	 * Remove a listener from the list of listeners that will be notified upon 
	 * dialog screen state changes during the sign in and registration flows.
	 * 
	 * @param listener the listener (implement {@link TaskCallback} interface) to be removed
	 */
	public boolean removeDialogStateListener(TaskCallback listener) {
		boolean success = false;

		if (dialogStateListeners != null && !dialogStateListeners.isEmpty()) {
			success = dialogStateListeners.remove(listener);
			if (success) {
				SocialLog.debug(LOG_TAG, "Removed a DialogStateListener");
			} else {
				SocialLog.debug(LOG_TAG, "Attempted to remove a listener that was not in DialogStateListener list");
			}
		} else {
			SocialLog.warn(LOG_TAG, "Attempted to remove a listener from empty DialogStateListener list");
		}
		return success;
	}

	/**
	 * Load the theme to be used by the SDK
	 * @param jsonAssetFilePath relative path to file from assets dir (based on application context)
	 * @return success flag, true if successful, false otherwise.
	 */
	public boolean loadTheme(String jsonAssetFilePath) {
		boolean success = false;
		try {
			theme = ThemeUtility.createTheme(jsonAssetFilePath, context);
			success = true;
		} catch (JSONException e) {
			e.printStackTrace();
			SocialLog.warn(LOG_TAG, "JSON Format Exception - please check your theme file");
		} catch (IOException e) {
			e.printStackTrace();
			SocialLog.warn(LOG_TAG, "IO Exception - please check to see if your theme file exist and the path provided is correct");
		}

		// If loading fails, an earlier loaded theme is kept, because the assignment above never
		// happens when createTheme throws. With no earlier theme, a default DialogTheme is used,
		// so theme is non-null after any call.
		theme = theme != null ? theme : new DialogTheme();

		return success;
	}

	/**
	 * Load the custom content to be used by the SDK to set labels and text on screens
	 * @param jsonAssetFilePath relative path to file from assets dir (based on application context)
	 * @return success flag, true if successful, false otherwise.
	 */
	public boolean loadContent(String jsonAssetFilePath){
		boolean success = false;
		try {
			JSONObject json = Utility.loadJsonAsset(context, jsonAssetFilePath);
			// Unlike loadTheme, there is no fallback. On failure, content keeps its previous
			// value, which is null if nothing loaded before.
			content = new CustomContent(json);

			success = true;
		} catch (JSONException e) {
			e.printStackTrace();
			SocialLog.warn(LOG_TAG, "JSON Format Exception - please check your content file");
		} catch (IOException e) {
			e.printStackTrace();
			SocialLog.warn(LOG_TAG, "IO Exception - please check to see if your content file exist and the path provided is correct");
		}
		return success;
	}

	/**
	 * Sign in to the DAAPI using a Facebook authentication token.
	 * 
	 * @param fbAccessToken the token received from Facebook Connect process
	 */
	public void signInWithFacebook(final Activity activity, String fbAccessToken, final ActionCallback callback) {

		if (fbAccessToken == null || fbAccessToken.isEmpty()) {
			throw new IllegalArgumentException("Access token is required for signing in with Facebook");
		}

		// AUTHENTICATING is set before the request, so showSignInDialog() refuses to open while
		// this sign-in is in flight. The argument checks above throw before any state change.
		setState(AuthState.AUTHENTICATING);
		SocialLog.debug(LOG_TAG, "Signing using Facebook token");

		String fbAuthUrl = urlManager.getFacebookAuthUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", fbAccessToken);

		restClient.getWithParams(fbAuthUrl, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject response) {
				try {
					int status = response.getInt(statusKey);

					// Only these two status values count as success. completeAccount() then
					// settles the final state: it opens the registration dialog if required fields
					// remain, or sets AUTHENTICATED if none do.
					if (status == 17 || status == 18) {
						SocialLog.info(LOG_TAG, "User was successfully authenticated through Facebook token");
						completeAccount(activity, callback);
					}
					else {
						setState(AuthState.READY);
						// A response without Message throws here and ends in the 603 path below,
						// with the state already READY.
						String message = response.getString(messageKey);
						int error_code = 104;
						// Status 6 or a "CommunityBannedUser" message replaces the provider's
						// error code with 502. The same mapping is used for Twitter (105) and
						// email (101).
						if (status == 6 || message.equalsIgnoreCase("CommunityBannedUser")) {
							error_code = 502;
						}
						if (callback != null) {
							callback.onFail(SessionManager.this, new ApiException(error_code, message));
						}
					}
				}
				catch (JSONException e) {
					// Malformed or incomplete JSON is reported as 603, and the state returns to
					// READY so a new sign-in can start.
					setState(AuthState.READY);
					if (callback != null) {
						callback.onFail(SessionManager.this, new ApiException(603, "JSON received from server was not in expected format"));
					}
					SocialLog.warn(LOG_TAG, "JSON received from server was not in expected format");
					SocialLog.debug(LOG_TAG, response.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseString, Throwable error) {

				SocialLog.info(LOG_TAG, "Network error occurred: " + statusCode);
				if (error != null) {
					SocialLog.debug(LOG_TAG, error.getMessage());
				}
				setState(AuthState.READY);
				if (callback != null){
					// 602 carries the HTTP status code in its message; the response body is not
					// read.
					callback.onFail(SessionManager.this, new ApiException(602, "Status code: " + statusCode));
				}
			}
		});
	}

	/**
	 * Sign in to the DAAPI using a Facebook authentication token.
	 * 
	 * @param fbAccessToken the token received from Facebook Connect process
	 */
	public void signInWithFacebook(Activity activity, String fbAccessToken) {
		signInWithFacebook(activity, fbAccessToken, null);
	}

	/**
	 * Sign in to the DAAPI using Twitter authentication tokens.
	 * 
	 * @param twitterAccessToken the token received from Twitter authentication process
	 * @param twitterSecretToken the secret token received from Twitter authentication process
	 */
	public void signInWithTwitter(final Activity activity, String twitterAccessToken, String twitterSecretToken, final ActionCallback callback) {
		if (twitterAccessToken == null || twitterAccessToken.isEmpty()) {
			throw new IllegalArgumentException("Access token is required for signing in using Twitter");
		}
		if (twitterSecretToken == null || twitterSecretToken.isEmpty()) {
			throw new IllegalArgumentException("Access secret token is required for signing in using Twitter");
		}

		SocialLog.debug(LOG_TAG, "Signing using Twitter token and secret token");
		setState(AuthState.AUTHENTICATING);

		String twitterAuthUrl = urlManager.getTwitterAuthUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", twitterAccessToken);
		params.put("access_secret_token", twitterSecretToken);

		restClient.getWithParams(twitterAuthUrl, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject response) {
				try {
					int status = response.getInt(statusKey);

					// Twitter has its own pair of success status values, different from the
					// Facebook ones.
					if (status == 30 || status == 48) {
						SocialLog.info(LOG_TAG, "User was successfully authenticated through Twitter tokens");
						completeAccount(activity, callback);
					}
					else {
						setState(AuthState.READY);
						String message = response.getString(messageKey);
						int error_code = 105;
						if (status == 6 || message.equalsIgnoreCase("CommunityBannedUser")) {
							error_code = 502;
						}
						if (callback != null) {
							callback.onFail(SessionManager.this, new ApiException(error_code, message));
						}						
					}
				}
				catch (JSONException e) {
					setState(AuthState.READY);
					if (callback != null) {
						callback.onFail(SessionManager.this, new ApiException(603, "JSON received from server was not in expected format"));
					}
					SocialLog.warn(LOG_TAG, "JSON received from server was not in expected format");
					SocialLog.debug(LOG_TAG, response.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseString, Throwable error) {
				SocialLog.warn(LOG_TAG, "Network error occurred: " + statusCode);
				setState(AuthState.READY);
				if (callback != null){
					callback.onFail(SessionManager.this, new ApiException(602, "Status code: " + statusCode));
				}
			}
		});
	}

	/**
	 * Sign in to the DAAPI using Twitter authentication tokens.
	 * 
	 * @param twitterAccessToken the token received from Twitter authentication process
	 * @param twitterSecretToken the secret token received from Twitter authentication process
	 */
	public void signInWithTwitter(Activity activity, String twitterAccessToken, String twitterSecretToken) {
		signInWithTwitter(activity, twitterAccessToken, twitterSecretToken, null);
	}

	/**
	 * Sign in to the DAAPI using an email and password credential pair.
	 * 
	 * @param email - The login email
	 * @param password - The login password
	 * @return true if the request was initiated (but may still fail due to
	 *         network or server problems), false otherwise
	 */
	public boolean signInWithEmail(final Activity activity, String email, String password, final ActionCallback callback) {
		if (email == null || email.isEmpty()) {
			throw new IllegalArgumentException("Email cannot be null or empty");			
		}
		if (password == null || password.isEmpty()) {
			throw new IllegalArgumentException("Password cannot be null or empty");			
		}

		// Only the password length is logged, not the password.
		SocialLog.debug(LOG_TAG, "Signing in user using email: " + email + " with password of length: " + password.length());
		setState(AuthState.AUTHENTICATING);
		String loginUrl = urlManager.getLoginUrl();

		// Setup the sign in json data to send to service
		StringEntity postData = null;
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("email", email);
			jsonData.put("password", password);

			// The body is the JSON text {"email":..., "password":...}, posted below as
			// application/json.
			postData = new StringEntity(jsonData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}

		restClient.postEntity(loginUrl, postData, "application/json", new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject response) {

				try {
					SocialLog.debug(LOG_TAG, "Sign In Response: " + response.toString());
					int status = response.getInt(statusKey);

					// Email login succeeds only on status 1; the social sign-ins check other
					// values.
					if (status == 1) {	// Successful login
						SocialLog.info(LOG_TAG, "User signed in successful, will now validate user account (RequiredData)");
						completeAccount(activity, callback);
					}
					else {	// Login failure or error occurred
						setState(AuthState.READY);
						if (callback != null) {
							// These keys are read only when a callback exists. Without a callback,
							// a response lacking them still resets the state to READY and never
							// reaches the 603 path. The callback receives the UI-friendly message,
							// not Message.
							String uiMessage = response.getString(uiMessageKey);
							String message = response.getString(messageKey);
							int error_code = 101;
							if (status == 6 ||  message.equalsIgnoreCase("CommunityBannedUser")) {								
								error_code = 502;
							}
							callback.onFail(SessionManager.this, new ApiException(error_code, uiMessage));
						}
					}					
				} catch (JSONException e) {
					setState(AuthState.READY);
					if (callback != null) {
						callback.onFail(SessionManager.this, new ApiException(603, "JSON received from server was not in expected format"));
					}
					SocialLog.warn(LOG_TAG, "JSON received from server was not in expected format");
					SocialLog.debug(LOG_TAG, response.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseString, Throwable error) {
				SocialLog.warn(LOG_TAG, "Network error occurred: " + statusCode);
				setState(AuthState.READY);
				if (callback != null){
					callback.onFail(SessionManager.this, new ApiException(602, "Status code: " + statusCode));
				}
			}
		});

		// true only means the request was queued. The outcome arrives through the callback. With a
		// null callback, a failure shows only as the state returning to READY.
		return true;
	}

	/**
	 * Sign in to the DAAPI using an email and password credential pair.
	 * 
	 * @param email - The login email
	 * @param password - The login password
	 * @return true if the request was initiated (but may still fail due to
	 *         network or server problems), false otherwise
	 */
	public boolean signInWithEmail(final Activity activity, String email, String password) {
		return signInWithEmail(activity, email, password, null);
	}

	/**
	 * Show the sign in dialog and process user's input.
	 * 
	 * @return true if the sign in process was initiated, false otherwise
	 */
	public boolean signIn(Activity activity, final ActionCallback callback) {
		// The same callback serves as both the per-attempt listener and the final listener, so it
		// gets both the in-dialog notifications and the final outcome.
		return showSignInDialog(activity, callback, callback);
	}

	/**
	 * Show the sign in dialog and process user's input.
	 * 
	 * @return true if the sign in process was initiated, false otherwise
	 */
	public boolean signIn(Activity activity) {
		return showSignInDialog(activity, null, null);
	}

	/**
	 * Show the sign-in dialog.
	 * 
	 * @param activity - The Activity to display the dialog within
	 * @param actionListener - Listener to be notified of login success/fail during sign in operation
	 * @param finalCallListener - Listener to be notified of login success/fail at conclusion of sign in process
	 * @return true if dialog was shown or will be shown, false otherwise
	 */
	public boolean showSignInDialog(Activity activity, final ActionCallback actionListener, final ActionCallback finalCallListener) {
		// Only READY passes. A user with a stored ticket (READY_HAS_AUTH_TICKET) has to sign out
		// first.
		if (state != AuthState.READY) {
			String msg = "Cannot do sign in when already in the process of authentication or is already signed in: " + state.toString();
			SocialLog.info(LOG_TAG, msg);
			return false;
		}

		SignInDialog signInDialog = new SignInDialog(this, activity, theme, finalCallListener);
		// Add a listener so we know if/when the user logged in through dialog
		signInDialog.setListener(actionListener);
		// invoke onFail when dialog is cancelled too
		signInDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

			/**
			 * This is a callback method for when the dialog is about to be canceled.
			 * The purpose of this is to notify any listeners that the dialog was
			 * canceled.
			 * @param dialog - DialogInterface object, the dialog which has been canceled
			 */
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling reaches only actionListener, with code 201; finalCallListener is not
				// called here.
				if (actionListener != null) {
					actionListener.onFail(SessionManager.this,
							new ApiException(201, "Sign in dialog cancelled"));
				}
			}

		});
		// Add any global listeners so that the owner can be notified 
		// throughout the dialog screen flow
		signInDialog.setListeners(dialogStateListeners);
		// dialogStateListeners is still null here if addDialogStateListener() was never called.
		signInDialog.show();

		return true;
	}

	/**
	 * Sign the user out of the API
	 */
	public boolean signOut() {
		// Not signed in
		if (state != AuthState.AUTHENTICATED && state != AuthState.READY_HAS_AUTH_TICKET) {
			// Any other state, including AUTHENTICATING or an open registration dialog, is not
			// treated as signed in, and nothing is cleared.
			return false;
		}

		// Get rid of the stored auth ticket
		restClient.clearCookies();
		// Transition through the actual "signed out" state update too
		setState(AuthState.SIGNED_OUT);
		// Then set back to having no auth ticket
		setState(AuthState.READY);

		// By now listeners have seen SIGNED_OUT and then READY. Two calls are needed because
		// setState() notifies only on change; going straight to READY would hide the sign-out.
		SocialLog.info(LOG_TAG, "User is now signed out, persisted auth ticket removed");
		return true;
	}

	/**
	 * Begin creating a new account, show the registration dialog.
	 * 
	 * @param activity - The Activity to display the dialog within
	 * @return true if successful, false otherwise
	 */
	public boolean createAccount(Activity activity) {
		return createAccount(activity, null);
	}

	/**
	 * Begin creating a new account, show the registration dialog.
	 * 
	 * @param activity - The Activity to display the dialog within
	 * @return true if successful, false otherwise
	 */
	public boolean createAccount(final Activity activity, final ActionCallback callback) {
		// Cannot be logged in already when trying to register a new account
		if (restClient.hasAuthCookie()) {
			// The checks run in this order: cookie, block, then activity. With a stored cookie or
			// an active block, a null activity is reported through the callback instead of
			// throwing.
			SocialLog.debug(LOG_TAG, "Cannot attempt to create new account if already logged in.");
			if (callback != null) {
				callback.onFail(this, new ApiException(302, "User is already signed in"));
			}
			return false;
		}
		// Registration might be blocked for a day after blockRegistration() was called
		if (isRegistrationBlocked()) {
			SocialLog.debug(LOG_TAG, "Registration is currently blocked.");
			if (callback != null) {
				callback.onFail(this, new ApiException(501, "Registration is currently blocked."));
			}
			return false;
		}
		// Cannot instantiate the registration dialog if no activity is given
		if(activity == null){
			throw new IllegalArgumentException("activity is required to instantiate a dialog for registration");
		}

		// Set before the request. While in this state, showSignInDialog() refuses to open, and
		// register() posts to the signup URL.
		setState(AuthState.USER_CREATING_ACCOUNT);
		SocialLog.info(LOG_TAG, "Create new account starting");
		String requiredDataUrl = urlManager.getRequiredDataUrl();

		// defining the callback which will process the API response from the service
		restClient.get(requiredDataUrl, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					// successfully received a list of required fields to register
					SocialLog.info(LOG_TAG, "Successfully received required fields for User");
					// Unlike completeAccount(), an empty field list still opens the dialog.
					JSONArray fields = response.getJSONArray("InputFields");
					// now we should show the Registration dialog that will prompt the user to enter data
					RegistrationDialog registrationDialog = new RegistrationDialog(fields, SessionManager.this, activity, theme, content);
					registrationDialog.setRegistrationListener(callback);
					registrationDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
						@Override
						public void onCancel(DialogInterface dialog) {
							// initState() rebuilds the state from the cookie, so cancelling
							// returns to READY or READY_HAS_AUTH_TICKET. The block is read after
							// the dialog closes, so a block set while it was open is reported as
							// 501 instead of 202.
							initState();
							if (isRegistrationBlocked()) {
								if (callback != null) {
									callback.onFail(SessionManager.this, new ApiException(501, "Registration has been blocked"));
								}
							}
							else {
								if (callback != null) {
									callback.onFail(SessionManager.this, new ApiException(202, "Registration dialog cancelled"));
								}
							}
						}
					});
					registrationDialog.setListeners(dialogStateListeners);
					registrationDialog.show();

				} catch (JSONException e) {
					SocialLog.warn(LOG_TAG, "JSON exception occurred, may have received bad data from DAAPI.");
					// A response without InputFields lands here. The state returns to READY and no
					// dialog opens.
					setState(AuthState.READY);
					if (callback != null) {
						callback.onFail(SessionManager.this, new ApiException(603, "JSON exception occurred, may have received bad data from DAAPI."));
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseString, Throwable error) {
				String msg = "Network error occurred, status code " + statusCode;
				SocialLog.warn(LOG_TAG, msg);

				setState(AuthState.READY);
				if (callback != null) {
					callback.onFail(SessionManager.this, new ApiException(602, msg));
				}
			}
		});

		return true;
	}

	/**
	 * Begin completing user's account and show the registration dialog.
	 * 
	 * @param activity - The Activity to display the dialog within
	 * @param callback - The callback to be notified of success or failure of this call
	 * @return true if successful, false otherwise
	 */
	public boolean completeAccount(final Activity activity, final ActionCallback callback) {
		// The user must be signed in before the account can be completed
		if (!restClient.hasAuthCookie()) {
			// Requires a stored cookie. Without one, the callback gets 301, false is returned and
			// no request is made.
			SocialLog.debug(LOG_TAG, "User needs have to signed in through some method before " +
					"attempting to get required fields for completion of registration.");
			if (callback != null) {
				callback.onFail(this, new ApiException(301, "User must sign in first"));
			}
			// otherwise no user is logged in yet, cannot complete account
			return false;
		}
		// Cannot instantiate the registration dialog if no activity is given
		if(activity == null){
			throw new IllegalArgumentException("activity is required to instantiate a dialog for registration");
		}

		// No state change before the request; the state moves only in the response handler below.
		String requiredDataUrl = urlManager.getRequiredDataUrl();

		// defining the callback which will process the API response from the service
		restClient.get(requiredDataUrl, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					// successfully received a list of required fields to register
					SocialLog.info(LOG_TAG, "Successfully received required fields for User");
					JSONArray fields = response.getJSONArray("InputFields");

					// Check if there are actually fields for completion (some are not required)
					if(fields.length() > 0){
						// Completion goes through the registration dialog unless registration is blocked
						if (isRegistrationBlocked()) {
							// Fields remain, but registration is blocked. initState() resets the
							// state from the cookie, and the callback gets 501 without a dialog
							// opening.
							String msg = "Registration is currently blocked.";
							SocialLog.debug(LOG_TAG, msg);
							initState();
							if (callback != null) {
								callback.onFail(SessionManager.this, new ApiException(501, msg));
							}
						}
						else {
							// This state makes register() post to the complete-account URL instead
							// of the signup URL. It has to be set before the dialog can submit.
							setState(AuthState.USER_COMPLETING_ACCOUNT);
							SocialLog.info(LOG_TAG, "Completion of account starting");
							// now we should show the Registration dialog that will prompt the user to enter data
							RegistrationDialog registrationDialog = new RegistrationDialog(fields, SessionManager.this, activity, theme, content);
							registrationDialog.setRegistrationListener(callback);
							registrationDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

								@Override
								public void onCancel(DialogInterface dialog) {
									initState();
									if (isRegistrationBlocked()) {
										if (callback != null) {
											callback.onFail(SessionManager.this, new ApiException(501, "Registration has been blocked"));
										}
									}
									else {
										if (callback != null) {
											callback.onFail(SessionManager.this, new ApiException(202, "Registration dialog cancelled"));
										}
									}
								}

							});
							registrationDialog.setListeners(dialogStateListeners);
							registrationDialog.show();					
						}
					}
					else{
						// Check for any status error messages indicating whether the user is banned or such 
						SignInStatus currentUserStatus = SignInStatus.valueFromString(response.getString(userStatusErrorKey));
						// With no fields left, UserStatusError decides the outcome. A missing key
						// throws and ends in the 603 path. A value that valueFromString does not
						// recognise gives 103.
						if (currentUserStatus == null) {
							initState();
							if (callback != null) {
								callback.onFail(SessionManager.this, new ApiException(103, "Unexpected status message from server."));
							}
						}
						// User was successfully signed in
						else if (currentUserStatus == SignInStatus.NONE) {
							// Only NONE reaches AUTHENTICATED and onSuccess. EMAIL_NOT_VERIFIED
							// and BANNED report 503 and 502 with the SignInStatus message.
							setState(AuthState.AUTHENTICATED);
							if (callback != null) {
								callback.onSuccess(SessionManager.this);
							}
						}
						else if (currentUserStatus == SignInStatus.EMAIL_NOT_VERIFIED) {
							initState();
							if (callback != null) {
								callback.onFail(SessionManager.this, new ApiException(503, currentUserStatus.getMessage()));
							}
						}
						else if (currentUserStatus == SignInStatus.BANNED) {
							initState();
							if (callback != null) {
								callback.onFail(SessionManager.this, new ApiException(502, currentUserStatus.getMessage()));
							}
						}
					}

				} catch (JSONException e) {
					SocialLog.warn(LOG_TAG, "JSON exception occurred, may have received bad data from DAAPI.");
					setState(AuthState.READY);
					if (callback != null) {
						callback.onFail(SessionManager.this, new ApiException(603, "JSON exception occurred, may have received bad data from DAAPI."));
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseString, Throwable error) {
				String msg = "Network error occurred, status code " + statusCode;
				SocialLog.warn(LOG_TAG, msg);

				setState(AuthState.READY);
				if (callback != null) {
					callback.onFail(SessionManager.this, new ApiException(602, msg));
				}
			}
		});

		return true;
	}

	/**
	 * Perform the actual account creation by sending user data to SM4 REST API.
	 * 
	 * @param data JSONObject containing all the input data for user registration
	 * @param callback An object implementing {@link ServerResponseCallback} interface to receive status of operation
	 */
	public void register(JSONObject data, final ServerResponseCallback callback) {
		// data is changed in place. AgreementTerms and, when set, ProductLocation are added to the
		// caller's own object.
		if(data == null) {
			throw new IllegalArgumentException("Cannot use null registration data");
		}

		if (callback == null) {
			throw new IllegalArgumentException("callback is required, otherwise what good is this method call?");
		}

		// A blocked registration fails with SdkException 105 before anything is added or sent.
		if (isRegistrationBlocked()) {
			SocialLog.debug(LOG_TAG, "Registration is currently blocked.");
			callback.onFail(new SdkException(105, "Registration Blocked."));
			return;
		}

		// Add required fields to the registration request object
		try {
			// Mark the terms agreement as accepted for the API call
			data.put("AgreementTerms", true);
			SocialLog.debug(LOG_TAG, "Added true for AgreementTerms for registration request");
			// If the product location value was set then that should be included in the request as well
			if(productLocation != null && !productLocation.isEmpty()){
				// Once setProductLocation() has run, the value is at least "androidapp_". So this
				// check skips it only when it was never set.
				data.put("ProductLocation", productLocation);
				SocialLog.debug(LOG_TAG, "Added ProductLocation to registration request: " + productLocation);
			}
		} catch (JSONException e1) {
			// A failed put() is only logged; the request is still sent with whatever data holds.
			SocialLog.warn(LOG_TAG, "Was unable to do a basic JSON put(), strange. This might be bad.");
			e1.printStackTrace();
		}

		// finalize the registration data object
		StringEntity postData;
		try {
			postData = new StringEntity(data.toString());
		} catch (UnsupportedEncodingException e) {
			SocialLog.warn(LOG_TAG, "Unable to encode registration data for submission");
			callback.onFail(new SdkException(101, "Couldn't encode registration data"));
			return;
		}

		// determine which endpoint to use (register new user vs complete account for existing user)
		String registerUrl = state == AuthState.USER_COMPLETING_ACCOUNT ? urlManager.getCompleteAccountUrl() : urlManager.getSignupUrl();
		restClient.postEntity(registerUrl, postData, "application/json", new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject response) {
				try {
					// First get the status code and message to know what happened
					int status = response.getInt(statusKey);
					String message = response.getString(messageKey);
					String message_ui = response.getString(uiMessageKey); // For UI friendly error messages

					// Success!
					if (status == 1) {
						// Status 1 alone is success, and it is the only case here that sets
						// AUTHENTICATED. Any other status goes to onConflict and leaves the state
						// as it was.
						setState(AuthState.AUTHENTICATED);
						callback.onSuccess(status, message, message_ui, response);					
					}
					// Registration was unsuccessful, could be validation error(s) or conflict(s)
					else {
						callback.onConflict(status, message, message_ui, response);					
					}

				} catch (JSONException e) {
					SocialLog.warn(LOG_TAG, "Received unexpected data from DAAPI service.");
					callback.onFail(new SdkException(104, "Received unexpected data from DAAPI service."));
				}
			}

			@Override
			public void onFailure(int statusCode,
					Header[] headers, byte[] responseString,
					Throwable error) {
				String msg = "Network error occurred: " + statusCode;
				SocialLog.warn(LOG_TAG, msg);
				// A network failure leaves the state as it was, unlike the sign-in methods, which
				// reset it to READY.
				callback.onFail(new SdkException(103, msg));

			}
		});
	}

	public void sendForgotPasswordEmail(String email, final ServerResponseCallback callback) {
		SocialLog.info(LOG_TAG, "Sending request to SM4 to email forgot password link to " + email);
		StringEntity postData = null;
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("email", email);

			postData = new StringEntity(jsonData.toString());
		} catch (JSONException e) {
			SocialLog.warn(LOG_TAG, e.getMessage());
			// If the body cannot be built, the method returns without calling the callback.
			return;
		} catch (UnsupportedEncodingException e) {
			SocialLog.warn(LOG_TAG, e.getMessage());
			return;
		}

		String resetPasswordUrl = urlManager.getResetPasswordUrl();
		restClient.postEntity(resetPasswordUrl, postData, "application/json", new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject response) {
				SocialLog.debug(LOG_TAG, response.toString());
				// Each field is read separately, so one missing key does not hide the others. A
				// missing Status stays 0 and is reported through onConflict.
				int resetPasswordStatus = 0;
				String resetPasswordMessage = null;
				String resetPasswordMessageUi = null;
				try{
					resetPasswordStatus = response.getInt(statusKey);
				} catch (JSONException e) {
					SocialLog.debug(LOG_TAG, "Reset Password Response - No Status");
				}
				try{
					resetPasswordMessage = response.getString(messageKey);
				} catch (JSONException e) {
					SocialLog.debug(LOG_TAG, "Reset Password Response - No Message");
				}
				try{
					resetPasswordMessageUi = response.getString(uiMessageKey);
				} catch (JSONException e) {
					SocialLog.debug(LOG_TAG, "Reset Password Response - No UIFriendlyMessage");
				}
				// Only status 1 counts as success for the reset request.
				if (resetPasswordStatus == 1) {
					callback.onSuccess(resetPasswordStatus, resetPasswordMessage, resetPasswordMessageUi, response);
				} else {
					callback.onConflict(resetPasswordStatus, resetPasswordMessage, resetPasswordMessageUi, response);
				}
			}

			@Override
			public void onFailure(int statusCode,
					Header[] headers, byte[] responseString,
					Throwable error) {
				String msg = "Network exception, status: " + statusCode;
				SocialLog.warn(LOG_TAG, msg);
				callback.onFail(new SdkException(103, msg));
			}
		});
	}

	/**
	 * @param email the email to merge with so the current Twitter account is linked with local account
	 * @param callback object implementing ServerResponseCallback interface to listen for and determine the final status of the operation
	 * 
	 * @return true if email passed validation and the request was attempted, false otherwise

	 * @throws IllegalArgumentException if email is null or empty 
	 */
	public boolean mergeTwitterAccount(String email, final ServerResponseCallback callback) {
		if (email == null || email.isEmpty()) {
			throw new IllegalArgumentException("Cannot use null or empty email for merge Twitter account");			
		}
		
		if (!restClient.hasAuthCookie()) {
			SocialLog.warn(LOG_TAG, "Cannot merge Twitter account without Auth Ticket.");
			// Without a cookie this reports SdkException 105 and returns false before any request.
			callback.onFail(new SdkException(105, "Cannot merge Twitter account without Auth Ticket."));
			return false;	
		}

		SocialLog.info(LOG_TAG, "Sending request to SM4 to email forgot password link to " + email);
		StringEntity postData = null;
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("email", email);

			postData = new StringEntity(jsonData.toString());
		} catch (JSONException e) {
			SocialLog.warn(LOG_TAG, e.getMessage());
			// A failure to build the body reports SdkException 0 and returns false.
			callback.onFail(new SdkException(0));
			return false;
		} catch (UnsupportedEncodingException e) {
			SocialLog.warn(LOG_TAG, e.getMessage());
			callback.onFail(new SdkException(0));
			return false;
		}

		String twitterMergeAccountUrl = urlManager.getTwitterLinkEmailUrl();
		restClient.postEntity(twitterMergeAccountUrl, postData, "application/json", new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject response) {
				SocialLog.debug(LOG_TAG, response.toString());
				int twitterMergeStatus = 0;
				String twitterMergeMessage = null;
				String twitterMergeMessageUi = null;
				try{
					twitterMergeStatus = response.getInt(statusKey);
				} catch (JSONException e) {
					SocialLog.debug(LOG_TAG, "Send Merge Twitter Account Response - No Status");
				}
				try{
					twitterMergeMessage = response.getString(messageKey);
				} catch (JSONException e) {
					SocialLog.debug(LOG_TAG, "Send Merge Twitter Account Response - No Message");
				}
				try{
					twitterMergeMessageUi = response.getString(uiMessageKey);
				} catch (JSONException e) {
					SocialLog.debug(LOG_TAG, "Send Merge Twitter Account Response - No UIFriendlyMessage");
				}
				// Both 52 and 1 are treated as success for the merge.
				if (twitterMergeStatus == 52 || twitterMergeStatus == 1) {
					callback.onSuccess(twitterMergeStatus, twitterMergeMessage, twitterMergeMessageUi, response);
				} else {
					callback.onConflict(twitterMergeStatus, twitterMergeMessage, twitterMergeMessageUi, response);
				}
			}

			@Override
			public void onFailure(int statusCode,
					Header[] headers, byte[] responseString,
					Throwable error) {
				String msg = "Network exception, status: " + statusCode;
				SocialLog.warn(LOG_TAG, msg);
				callback.onFail(new SdkException(103, msg));
			}
		});
		
		return true;
	}

	/**
	 * Set the product location to be included with registration operations.
	 * 
	 * @param packageName The name of the host app's package
	 * @param givenName The user-friendly name of the host app
	 */
	public void setProductLocation(String packageName, String givenName) {
		// The package name is required
		if( packageName == null ){
			// Only null is rejected; an empty package name yields "androidapp_".
			throw new IllegalArgumentException("appName param cannot be null or empty");			
		}

		// Underscores in the package name become hyphens, so "_" only separates the prefix, the
		// package and the given name. Example: "com.my_app" with "Demo" gives
		// "androidapp_com.my-app_Demo". Underscores in givenName are kept.
		productLocation = PRODUCT_PREFIX + packageName.replaceAll("_", "-");
		// A null or empty givenName adds no trailing "_".
		if(givenName != null && !givenName.isEmpty()){
			productLocation += "_" + givenName;				
		}
	}

	/**
	 * Set the product location to be included with registration operations.
	 * 
	 * @param packageName The Android application package name
	 */
	public void setProductLocation(String packageName) {
		setProductLocation(packageName, null);
	}
	
	/**
	 * Get the product location that is used when logging in or registering users.
	 * 
	 * @return the product location in the format "androidapp_[package]_[givenName?]"
	 */
	public String getProductLocation() {
		return productLocation;
	}

	/**
	 * This method blocks registration from occurring for 24 hours, it should
	 * get called by your app if the user has exceeded the number of
	 * registration attempts allowed.
	 */
	public void blockRegistration() {
		SocialLog.info(LOG_TAG, "Blocking register on device for 24 hours");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// Calling this again while already blocked moves the start forward, so the 24-hour window
		// restarts from the latest call. The stored time is wall-clock time, so changing the
		// device clock shifts when the block ends.
		editor.putLong(BLOCKED_SINCE_KEY, Calendar.getInstance().getTimeInMillis());
		// commit() writes synchronously, so an isRegistrationBlocked() call made right after this
		// sees the block.
		editor.commit();
	}

	/**
	 * Check if user is blocked from creating a new account, can only be blocked
	 * from calling {@link #createAccount(Activity)} if they've exceeded the number of
	 * attempts allowed in 24 hours.
	 * 
	 * @return true if blocked, false otherwise
	 */
	public boolean isRegistrationBlocked() {
		SocialLog.debug(LOG_TAG, "Check if registration is blocked");
		boolean isBlocked = false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// -1 means "never blocked". Any other stored value is the wall-clock millisecond time that
		// blockRegistration() recorded.
		long storedTime = prefs.getLong(BLOCKED_SINCE_KEY, -1);
		// Has not been blocked
		if (storedTime == -1) {
			isBlocked = false;
			SocialLog.debug(LOG_TAG,"Registration is not blocked");
		}
		// Was blocked sometime, check how long ago, if a whole day or longer then unblock 
		else {
			long currTime = Calendar.getInstance().getTimeInMillis();
			long differenceInMillis = currTime - storedTime;
			// If it has been less than 24 hours,  user is still blocked
			if (differenceInMillis <= ONE_DAY_MILLIS) {
				isBlocked = true;
			} else {
				isBlocked = false;
			}
			if (isBlocked) {
				// Example: a block set 3,600,000 ms (one hour) ago leaves 86,400,000 - 3,600,000 =
				// 82,800,000 ms.
				SocialLog.debug(LOG_TAG,"Blocked, time left: " + (ONE_DAY_MILLIS - differenceInMillis) + " ms");
			} else {
				// An expired block is removed here as a side effect. So just checking rewrites
				// preferences, and the next check takes the -1 path.
				SocialLog.debug(LOG_TAG, "Block over");
				// Was not currently blocked, so lets unblock the user since he/she is allowed to try again
				unblockRegistration();
			}
		}

		return isBlocked;
	}

	/**
	 * Unblock the user from trying to create a new account, meaning the restriction
	 * is removed immediately.
	 */
	public void unblockRegistration() {
		SocialLog.info(LOG_TAG, "Removing registration block");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(BLOCKED_SINCE_KEY);
		editor.commit();
	}

}
