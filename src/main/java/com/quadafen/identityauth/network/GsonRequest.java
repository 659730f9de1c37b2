/*
 * Makes a Volley request that can carry a string body and custom headers, and turns the reply into
 * an instance of clazz with Gson. Volley calls parseNetworkResponse on a network thread to decode
 * the bytes. deliverResponse then hands the parsed object to the listener, while a ParseError goes
 * to the error listener instead.
 */
package com.quadafen.identityauth.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
  protected static final String CHARSET_UTF8 = "utf-8";
  /**
   * Default content type for request.
   */
  private static final String JSON_CONTENT_TYPE = String.format("application/json; charset=%s", CHARSET_UTF8);

  private final Gson gson;
  private final Class<T> clazz;
  private final Map<String, String> headers;
  private final Response.Listener<T> listener;
  private final String body;

  /**
   * Make a request and return a parsed object from JSON.
   *
   * @param url URL of the request to make
   * @param clazz Relevant class object, for Gson's reflection
   * @param headers Map of request headers
   */
  public GsonRequest(Gson gson, String url, int method, Class<T> clazz, Map<String, String> headers, String body,
      Response.Listener<T> listener, Response.ErrorListener errorListener) {
    super(method, url, errorListener);
    this.gson = gson;
    this.clazz = clazz;
    this.headers = headers;
    this.body = body;
    this.listener = listener;
  }

  /**
   * In the GET form, headers and body stay null, so getHeaders and getBody fall back to Volley's
   * defaults and the content type falls back to JSON.
   */
  public GsonRequest(Gson gson, String url, Class<T> clazz, Response.Listener<T> listener,
      Response.ErrorListener errorListener) {
    super(Method.GET, url, errorListener);
    this.headers = null;
    this.body = null;
    this.gson = gson;
    this.clazz = clazz;
    this.listener = listener;
  }

  @Override public Map<String, String> getHeaders() throws AuthFailureError {
    // Supplied headers replace Volley's defaults entirely, and the map is returned as it is.
    return (headers != null) ? headers : super.getHeaders();
  }

  @Override public byte[] getBody() throws AuthFailureError {
    // getBytes() uses the platform charset, which is UTF-8 on Android, in line with the utf-8
    // content type.
    return body != null ? body.getBytes() : super.getBody();
  }

  @Override public String getBodyContentType() {
    String contentType = (headers != null) ? headers.get("Content-Type") : null;
    // For example, the GET constructor has no headers, so this returns "application/json;
    // charset=utf-8"; an empty Content-Type value is treated the same way.
    return TextUtils.isEmpty(contentType) ? JSON_CONTENT_TYPE : contentType;
  }

  @Override public void deliverResponse(T response) {
    listener.onResponse(response);
  }

  @Override protected Response<T> parseNetworkResponse(NetworkResponse response) {
    Response<T> parsed;
    try {
      String responseData;
      String encoding = response.headers.get("Content-Encoding");

      // decompressGzip returns null on an IOException, which becomes a ParseError here. A plain
      // body is decoded with the charset from Content-Type, and Volley's parseCharset falls back
      // to ISO-8859-1 when none is given.
      if (encoding != null && GzipUtils.isGzipEncoding(encoding)) {
        responseData = GzipUtils.decompressGzip(new ByteArrayInputStream(response.data));
        if (responseData == null) {
          return Response.error(new ParseError(response));
        }
      } else {
        responseData = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
      }

      // Cache headers are parsed so Volley's cache can honour them; Gson returns null for an empty
      // body, which is then delivered as a null success.
      parsed = Response.success(gson.fromJson(responseData, clazz), HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      parsed = Response.error(new ParseError(e));
    } catch (JsonSyntaxException e) {
      parsed = Response.error(new ParseError(e));
    }
    return parsed;
  }
}
