package com.quadafen.api;

/**
 * Result codes from the community API body, not HTTP status codes. For example, FORBIDDEN is 2
 * even though its description mentions 403, and GATEWAY_TIMEOUT is 30 rather than 504. OK is 1 and
 * FAILURE is 0, so a zero code never means success. Constants are listed by topic, not by value:
 * BLOCKED_USER is 5, yet it comes near the end. All values are distinct, so they can serve as
 * switch case labels. Some codes need the user to sign in again before further calls:
 * INVALID_TOKEN (16), NOT_AUTHENTICATED (32), INVALID_TOKEN_SIGNATURE (35) and EXPIRED_UNEXPECTED
 * (36). Any new constant must use a value not already taken.
 */
public class ResponseCodes {
	
	/**
	 * OK	The request was successfully completed and processed.
	 */
	public static final int OK= 1;
	
	/**
	 * Failure	Another Unknown Response from the server
	 */
	public static final int FAILURE= 0;
	
	/**
	 * Request Timeout	The request has timeout. PUT and POST calls are marked as unverified for 24 hours in case the request actually takes effect. Then monitor for any potential changes via the end point.
	 */
	public static final int REQUEST_TIMEOUT= 4;
	
	/**
	 * Too Many Requests	The request has been throttled due to maximum RPS being exceeded for either the user or the app. Slow down the rate the requests are being generated. Retry After header will be set to indicated when a retry can be expected.
	 */
	public static final int TOO_MANY_REQUESTS= 10;
	
	/**
	 * PayloadTooLarge	The request has not been processed. Payload too large.
	 */
	public static final int PAYLOAD_TOO_LARGE= 26;
	
	/**
	 * Not Found	If the requested resource is not found then this will be returned. If the entity has been deleted the cached cause needs to be cleared.
	 */
	public static final int NOT_FOUND= 27;
	
	/**
	 * Not Authorized	If the user is not authorized to execute the API call then this is returned. This is usually due to insufficient permissions, e.g. applications are not permitted to make write only calls or the user doesn't have rights to make a callback request.
	 */
	public static final int NOT_AUTHORIZED= 28;
	
	/**
	 * Gone	The application is not permitted to perform the requested api against this community. Entity has been deleted.
	 */
	public static final int GONE= 29;
	
	/**
	 * 403 Forbidden	The Gateway has blocked the access to this exchange. Likely due to excess traffic. Test if this is an isolated incident or a mass business wide issue. To stop the IP blocking you will need a new IP address.
	 */
	public static final int FORBIDDEN= 2;
	
	/**
	 * Bad Request	The data call is malformed or has missing mandatory parameters. You need to correct the call before re-trying.
	 */
	public static final int BAD_REQUEST= 17;
	
	/**
	 * Bad Query	Get call response has timed or has been refused because it stresses the system.You need to optimize the call before re-trying.
	 */
	public static final int BAD_QUERY= 18;
	
	/**
	 * 504 Gateway Timeout	There is an issue with the Gateway that means that a particular data entity is not returned. The entity may be saved but the response not returned to the client. Monitor the entity by the returned BlogID to confirm or retry the call if required.
	 */
	public static final int GATEWAY_TIMEOUT= 30;
	
	/**
	 * Internal Server Error	There has been a core system error that the client cannot resolve.
	 */
	public static final int INTERNAL_SERVER_ERROR= 48;
	
	/**
	 * Service Unavailable	There has been a core service system error that the client cannot resolve.
	 */
	public static final int SERVICE_UNAVAILABLE= 45;
	
	/**
	 * UserRegistrationFailed	User registration failed.
	 */
	public static final int USER_REGISTRATION_FAILED= 47;
	
	/**
	 * UserRegistrationCorrupt	An existing unverified registration has been returned.
	 */
	public static final int USER_REGISTRATION_CORRUPT= 52;
	
	/**
	 * Invalid Token	The token provided is invalid or has expired. To get a new valid token the end user needs to re-sign in to the community.
	 */
	public static final int INVALID_TOKEN= 16;
	
	/**
	 * Not Authenticated	The user has not been authenticated. This requires the user to sign in to their community account for future API calls.
	 */
	public static final int NOT_AUTHENTICATED= 32;
	
	/**
	 * RequiredFieldsMissing	The call has failed because there are a set of fields that are required to complete a user update.
	 */
	public static final int REQUIRED_FIELDS_MISSING= 11;
	
	/**
	 * 4XX Other Client Error	Another error that requires the client changing the rest call before re-trying.
	 */
	public static final int OTHER_CLIENT_ERROR= 3;
	
	/**
	 * Invalid token signature	The login token has not matched. This can happen if has been falsely updated or there has been a restart of the Gateway. Resolve by re-signing in the user again and act as if the user is not authenticated when making API calls.
	 */
	public static final int INVALID_TOKEN_SIGNATURE= 35;
	
	/**
	 * Expired unexpected	The token has expired but it's not an expected error. Act the same as an invalid session.
	 */
	public static final int EXPIRED_UNEXPECTED= 36;
	
	/**
	 * 5XX Other Server Error Another error that requires the server systems fixed before it can be re-tried.
	 */
	public static final int OTHER_SERVER_ERROR= 12;
	
	/**
	 * Blocked User	The user has been blocked.
	 */
	public static final int BLOCKED_USER= 5;
	
	/**
	 * Blocked Site	The site has had its access removed or has exceeded traffic limits.
	 */
	public static final int BLOCKED_SITE= 6;
}
