package com.quadafen.android.tveauthcomponent.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * Api that allows to make HTTP calls using Volley
 * and receive the response body as a JSON object
 *
 */
public class TVEJsonObjectRequest extends JsonRequest<JSONObject> {

	private Map<String, String> mHeaders;

	/**
	 * Request body will be null if json == null
	 * @param method        Request method
	 * @param url			url of service which need to call
	 * @param json			body of request
	 * @param responseLst	callback
	 * @param errorlLst		error callback
	 */
	public TVEJsonObjectRequest(int method, String url, JSONObject json, Response.Listener<JSONObject> responseLst,
			Response.ErrorListener errorlLst) {
		// A null JSONObject gives a null body string, so the request is sent with no body instead
		// of the text "null".
		super(method, url, json == null ? null : json.toString(), responseLst,
				errorlLst);
	}

	/**
	 * Same with super constructors where method depends from request body
	 * (GET without body, POST with body)
	 */
	public TVEJsonObjectRequest(String url, JSONObject json,
			Response.Listener<JSONObject> errRespLst,
			Response.ErrorListener errLst) {
		// The HTTP method follows the body: no JSON means GET, and any JSON, even an empty object,
		// means POST.
		this(json == null ? Method.GET : Method.POST, url, json, errRespLst,
				errLst);
	}

	/**
	 * Same with super constructors where passing json object is not neccessary
	 */
    public TVEJsonObjectRequest(int method, String url, final Response.Listener<JSONObject> respLst,
			Response.ErrorListener errLst, final Map<String, String> headers){
		// This request is always sent without a body, whatever the method.
		super(method, url, (String)null, respLst, errLst);
		mHeaders = headers;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeaders != null ? mHeaders : super.getHeaders();
	}

	/**
	 * Method for parsing of response body from the server
	 */
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> parsed;
		try {
            //reading body of response as string and converting it to JSON object
			String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// Cache headers are parsed here so Volley can cache or revalidate the parsed response.
			parsed = Response.success(
                    new JSONObject(body.trim()),
                    HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Both failure kinds become a ParseError, which Volley hands to the error listener
			// rather than the response listener.
			parsed = Response.error(new ParseError(e));
		} catch (JSONException e) {
            //body is not valid JSON
			parsed = Response.error(new ParseError(e));
		}
		return parsed;
	}

}
