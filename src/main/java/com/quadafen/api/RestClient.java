package com.quadafen.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.quadafen.i.util.SocialLog;
import com.quadafen.i.util.Utility;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.cookie.BasicClientCookie;

/*
 * This is the client interface code for performing HTTP requests.
 */

public class RestClient {
	
	public static final String JSON_CONTENT_TYPE = "application/json";	
	private static final String TAG = "AsyncRestClient";
	/**
	 * Name of the cookie that carries the auth token. getAuthToken, setAuthToken and hasAuthCookie
	 * all match it with exact, case-sensitive equals.
	 */
	private static final String AUTH_COOKIE_NAME = "RtxAuth2407";

	private AsyncHttpClient httpClient;
	private Context context;
	private PersistentCookieStore cookieStore;
	
	public RestClient(Context context) {
		if (context == null) {
			// A null context is rejected before any client or cookie store is created.
			throw new IllegalArgumentException("A context is required for auth cookie persistence, please provide a context");
		}
		
		SocialLog.info(TAG, "Initializing rest client for requests");
		
		// Initialize the Async Http Client
		this.httpClient = new AsyncHttpClient();
		
		// The cookie store below is built from the context passed in, not from this stored value.
		this.context = Utility.getApplicationContext(context);
		this.cookieStore = new PersistentCookieStore(context);
		
	    httpClient.setCookieStore(cookieStore);
	    
	    // Logs only whether the cookie is present, never its value.
	    SocialLog.info(TAG, "Client has auth cookie?: " + hasAuthCookie());
	}
	
	/**
	 * Returns the value of the first cookie named AUTH_COOKIE_NAME, or null when there is none.
	 */
	public String getAuthToken() {
		List<Cookie> cookies = cookieStore.getCookies();
	    for(Cookie cookie : cookies){
	    	if(cookie.getName().equals(AUTH_COOKIE_NAME)){
	    		return cookie.getValue();
			}
		}
	    
	    return null;
	}
	
	public void setAuthToken(String authToken){
		// The token is stored only as a cookie, so the get and has methods find it by this name.
		Cookie cookie = new BasicClientCookie(AUTH_COOKIE_NAME, authToken);
		cookieStore.addCookie(cookie);
	}
	
	/**
	 * Same scan as getAuthToken. Returns true whenever such a cookie exists, whatever its value.
	 */
	public boolean hasAuthCookie() {
		List<Cookie> cookies = cookieStore.getCookies();
	    for(Cookie cookie : cookies){
	    	if(cookie.getName().equals(AUTH_COOKIE_NAME)){
	    		return true;
			}
		}
	    
	    return false;
	}
	
	/**
	 * Clear authentication and cookies
	 */
	public void clearCookies() {
		cookieStore.clear();
		SocialLog.debug(TAG, "Cleared cookies");
	}

	/**
	 * Perform a HTTP GET request
	 * 
	 * @param url
	 * @param responseHandler
	 */
	public void get(String url, ResponseHandlerInterface responseHandler) {
		SocialLog.debug(TAG, "SocialMedia GET: " + url);
		httpClient.get(url, responseHandler);
	}
	
	/**
	 * Perform a HTTP GET request
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public void getWithParams(String url, Map<String, String> params, ResponseHandlerInterface responseHandler) {   
		// Only the URL is logged. The parameters are not part of the logged text.
		SocialLog.debug(TAG, "SocialMedia GET: " + url);
		httpClient.get(url, new RequestParams(params), responseHandler);
	}

	/**
	 * perform a HTTP POST request
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
		SocialLog.debug(TAG, "SocialMedia POST: " + url);
		httpClient.post(context, url, params, responseHandler);
	}
	
	/**
	 * Perform a HTTP POST request, provided a String HttpEntity instead of a map of parameters
	 * 
	 * @param url
	 * @param entity
	 * @param contentType
	 * @param responseHandler
	 */
	public void postEntity(String url, StringEntity entity, String contentType, ResponseHandlerInterface responseHandler) {
		SocialLog.debug(TAG, "SocialMedia POST: " + url);
		httpClient.post(context, url, entity, contentType, responseHandler);
	}
	
}
