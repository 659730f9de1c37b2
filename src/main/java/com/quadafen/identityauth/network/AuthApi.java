/*
 * Sends the identity service's requests through Volley and hands parsed results back through
 * ApiCallback. Each public method checks the callback and asks UrlBuilder for the endpoint. For
 * POSTs it also turns the request object into JSON with the shared Gson. It then wraps everything
 * in a GsonRequest that parses the reply into the expected model class. The three GET calls send
 * no custom headers or body, while the four POST calls send DEFAULT_HEADERS. Every request goes
 * through enqueue, which attaches a retry policy and adds it to the shared RequestQueue, so
 * results arrive asynchronously.
 */
package com.quadafen.identityauth.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.quadafen.identityauth.model.gson.Application;
import com.quadafen.identityauth.model.gson.AuthToken;
import com.quadafen.identityauth.model.gson.EmailToken;
import com.quadafen.identityauth.model.gson.LoginRequest;
import com.quadafen.identityauth.model.gson.PasswordReset;
import com.quadafen.identityauth.model.gson.ProviderAuthRequest;
import com.quadafen.identityauth.model.gson.StatusMessage;
import com.quadafen.identityauth.model.gson.UserProfile;

import java.util.HashMap;
import java.util.Map;

public class AuthApi {
  protected static final String CHARSET_UTF8 = "utf-8";
  private static final String CONTENT_TYPE = String.format("application/json; charset=%s", CHARSET_UTF8);
  /**
   * Filled once by the static block and passed by reference to every POST. GsonRequest returns
   * this same map from getHeaders and reads its Content-Type for getBodyContentType, so any change
   * here applies to all POST requests at once.
   */
  private static final Map<String, String> DEFAULT_HEADERS = new HashMap<>();

  static {
    // Accepting gzip works because GsonRequest.parseNetworkResponse checks the reply's
    // Content-Encoding header and inflates the body through GzipUtils before parsing.
    DEFAULT_HEADERS.put("Accept-Encoding", "gzip, deflate");
    DEFAULT_HEADERS.put("Content-Type", CONTENT_TYPE);
    DEFAULT_HEADERS.put("Accept", "application/json");
    DEFAULT_HEADERS.put("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_9_5) AppleWebKit/537.36");
    DEFAULT_HEADERS.put("Accept-Language", "en-US,ru;q=0.8");
  }

  private final RequestQueue requestQueue;
  private final UrlBuilder urls;
  private final Gson gson;

  /**
   * Api that handles network transactions.
   *
   * @param requestQueue Volley request queue
   * @param urls Url builder for requests
   * @param gson Object mapper
   */
  public AuthApi(RequestQueue requestQueue, UrlBuilder urls, Gson gson) {
    this.requestQueue = requestQueue;
    this.urls = urls;
    this.gson = gson;
  }

  /**
   * Gets Brand app configuration.
   *
   * @param callback to invoke with Brand app configuration
   */
  public void fetchBrandApp(final ApiCallback<Application> callback) {
    // The check runs before any URL or request is built, so a missing callback fails at once with
    // IllegalArgumentException on the caller's thread rather than a reply being lost later; every
    // public method repeats it.
    if (callback == null) {
      throw new IllegalArgumentException("Callback is required.");
    }

    String url = urls.brandAppUrl();
    // Uses the GET constructor, so GsonRequest falls back to Volley's default headers and sends no
    // body; the listener only forwards the parsed Application.
    enqueue(new GsonRequest<>(gson, url, Application.class, new Response.Listener<Application>() {
      @Override public void onResponse(Application s) {
        deliver(s);
      }

      private void deliver(Application response) {
        callback.onSuccess(response);
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        // Reached for any Volley failure, such as a timeout after all retries, a non-2xx status,
        // or a ParseError from GsonRequest when the body cannot be decoded.
        callback.onError(error);
      }
    }));
  }

  /**
   * Fetches a UserProfile for a token; UrlBuilder inserts brandProfileId and token into the URL as
   * given, with no escaping, so both must already be URL-safe.
   */
  public void authenticate(String brandProfileId, String token, final ApiCallback<UserProfile> callback) {
    if (callback == null) {
      throw new IllegalArgumentException("Callback is required.");
    }

    String url = urls.authWithTokenUrl(brandProfileId, token);
    enqueue(new GsonRequest<>(gson, url, UserProfile.class, new Response.Listener<UserProfile>() {
      @Override public void onResponse(UserProfile s) {
        deliver(s);
      }

      private void deliver(UserProfile response) {
        callback.onSuccess(response);
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        callback.onError(error);
      }
    }));
  }

  /**
   * Queries for Status Message associated with email address.
   *
   * Result is provided to callback asynchronously.
   *
   * @param email the email address for which we query for credentials
   * @param callback to invoke with status message result
   */
  public void fetchPasswordLogin(String email, final ApiCallback<StatusMessage> callback) {
    if (callback == null) {
      throw new IllegalArgumentException("Callback is required.");
    }

    // Unlike the other IDs, the email is URL-encoded by UrlBuilder, so characters such as "+" or
    // "@" survive the query string.
    String url = urls.passwordLoginUrlForEmail(email);
    enqueue(new GsonRequest<>(gson, url, StatusMessage.class, new Response.Listener<StatusMessage>() {
      @Override public void onResponse(StatusMessage statusMessage) {
        deliver(statusMessage);
      }

      private void deliver(StatusMessage response) {
        callback.onSuccess(response);
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        callback.onError(error);
      }
    }));
  }

  /**
   * Login with the given request.
   *
   * Result is provided to callback asynchronously.
   *
   * @param loginRequest for login
   * @param callback to invoke with authentication result
   */
  public void postLogin(LoginRequest loginRequest, final ApiCallback<EmailToken> callback) {
    if (callback == null) {
      throw new IllegalArgumentException("Callback is required.");
    }

    String url = urls.loginUrl();
    // The body is built into a string here, before enqueueing, so later changes to loginRequest do
    // not alter the request being sent.
    String body = gson.toJson(loginRequest);
    enqueue(new GsonRequest<>(gson, url, Request.Method.POST, EmailToken.class, DEFAULT_HEADERS, body,
        new Response.Listener<EmailToken>() {
          @Override public void onResponse(EmailToken successResponse) {
            deliver(successResponse);
          }

          private void deliver(EmailToken response) {
            callback.onSuccess(response);
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        callback.onError(error);
      }
    }));
  }

  /**
   * Authenticate with Provider API.
   *
   * Result is provided to callback asynchronously.
   *
   * @param providerId code identifying provider
   * @param providerAuth request
   * @param callback to invoke with authentication result
   */
  public void postProviderAuth(String providerId, ProviderAuthRequest providerAuth,
      final ApiCallback<AuthToken> callback) {
    if (callback == null) {
      throw new IllegalArgumentException("Callback is required.");
    }

    // providerId becomes a path segment, e.g. "abc" yields base +
    // "auth/abc?brandId=...&appId=...".
    String url = urls.authUrl(providerId);
    String body = gson.toJson(providerAuth);
    enqueue(new GsonRequest<>(gson, url, Request.Method.POST, AuthToken.class, DEFAULT_HEADERS, body, new Response.Listener<AuthToken>() {
      @Override public void onResponse(AuthToken successResponse) {
        deliver(successResponse);
      }

      private void deliver(AuthToken response) {
        callback.onSuccess(response);
      }
    }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        callback.onError(error);
      }
    }));
  }

  /**
   * Create account.
   *
   * Result is provided to callback asynchronously.
   *
   * @param loginRequest for signup
   * @param callback to invoked with sign up result
   */
  public void postSignup(LoginRequest loginRequest, final ApiCallback<EmailToken> callback) {
    if (callback == null) {
      throw new IllegalArgumentException("Callback is required.");
    }

    String url = urls.signupUrl();
    // Same body shape as postLogin; only the endpoint differs, so the path alone separates sign-in
    // from account creation.
    String body = gson.toJson(loginRequest);

    enqueue(new GsonRequest<>(gson, url, Request.Method.POST, EmailToken.class, DEFAULT_HEADERS, body,
        new Response.Listener<EmailToken>() {
          @Override public void onResponse(EmailToken successResponse) {
            deliver(successResponse);
          }

          private void deliver(EmailToken response) {
            callback.onSuccess(response);
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        callback.onError(error);
      }
    }));
  }

  /**
   * Posts new credentials to the same password path that fetchPasswordLogin queries, without the
   * email parameter, and expects a StatusMessage back.
   */
  public void postPasswordLogin(PasswordReset newCredentials, final ApiCallback<StatusMessage> callback) {
    if (callback == null) {
      throw new IllegalArgumentException("Callback is required.");
    }

    String url = urls.passwordLoginUrl();
    String body = gson.toJson(newCredentials);

    enqueue(new GsonRequest<>(gson, url, Request.Method.POST, StatusMessage.class, DEFAULT_HEADERS, body,
        new Response.Listener<StatusMessage>() {
          @Override public void onResponse(StatusMessage statusMessage) {
            deliver(statusMessage);
          }

          private void deliver(StatusMessage response) {
            callback.onSuccess(response);
          }
        }, new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        callback.onError(error);
      }
    }));
  }

  /**
   * Enqueue request with default retry policy
   *
   * @param request to enqueue
   */
  private void enqueue(Request request) {
    // A fresh DefaultRetryPolicy is made for each request because Volley's policy counts retries
    // and grows its timeout as it goes, so one shared instance would carry that state between
    // requests. With 2500 ms and a multiplier of 1, the timeout doubles on each retry: 2500, 5000,
    // 10000, then 20000 ms, over at most four attempts.
    request.setRetryPolicy(RetryPolicies.defaultRetryPolicy());
    requestQueue.add(request);
  }

  /**
   * Volley calls one of these per request on its delivery thread; a request canceled before
   * delivery gets neither.
   */
  public interface ApiCallback<T> {
    void onSuccess(T result);

    void onError(VolleyError error);
  }
}
