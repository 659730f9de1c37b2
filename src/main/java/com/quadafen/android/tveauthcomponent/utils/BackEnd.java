/*
 * Builds Volley HTTP requests for the authentication component and sends each reply to a callback
 * supplied by the caller. Every public call asks the shared UrlBuilder for a URL, and sometimes
 * for an authorization value or a JSON body. It then wraps the callback in a listener, sets a
 * retry policy from NetworkUtils and adds the request to the one RequestQueue. String replies are
 * turned into response model objects with Gson by DefaultListener or SocialArrayListener, while
 * JSON-object replies reach a JsonObjectCallback unchanged. Requests tagged FEATURES_TAG can be
 * cancelled as a group, and cancelAllRequests empties the whole queue.
 */
package com.quadafen.android.tveauthcomponent.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.quadafen.android.tveauthcomponent.component.ElvisManager;
import com.quadafen.android.tveauthcomponent.component.FreePreviewManager;
import com.quadafen.android.tveauthcomponent.component.SharedEnvironment;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.model.gson.ElvisResponse;
import com.quadafen.android.tveauthcomponent.model.gson.FPResponse;
import com.quadafen.android.tveauthcomponent.model.gson.FeaturesListResponse;
import com.quadafen.android.tveauthcomponent.model.gson.IJSONResponse;
import com.quadafen.android.tveauthcomponent.model.gson.MvpdListResponse;
import com.quadafen.android.tveauthcomponent.model.gson.ProviderInfoResponse;
import com.quadafen.android.tveauthcomponent.model.gson.SocialMvpdResponse;
import com.quadafen.android.tveauthcomponent.model.gson.TVETextsResponse;
import com.quadafen.android.tveauthcomponent.model.gson.TveConfigResponse;
import com.quadafen.android.tveauthcomponent.model.gson.international.IntCheckResponse;
import com.quadafen.android.tveauthcomponent.model.gson.international.IntProvidersListResponse;
import com.quadafen.android.tveauthcomponent.model.gson.international.IntTokenResponse;
import com.quadafen.android.tveauthcomponent.requests.ClientlessJsonObjectRequest;
import com.quadafen.android.tveauthcomponent.requests.TVEGzipStringRequest;
import com.quadafen.android.tveauthcomponent.requests.TVEJsonObjectRequest;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are assigned only in the constructor and no call stores per-request state, so one
 * instance can have many requests in flight at once.
 */
public class BackEnd {

    /**
     * Set on the free-preview and Elvis action POSTs so that a caller can cancel just those
     * through cancelRequestsByTag.
     */
    public static final String FEATURES_TAG = "com.quadafen.android.tveauthcomponent.FEATURES_TAG";

    /**
     * Every request built in this class ends up in this queue, and both cancel methods act on it.
     */
    private RequestQueue queue;
    private Gson gson;
    private UrlBuilder builder;
    /**
     * Read only when building the purchase verification body, which takes its userId from it.
     */
    private SharedPreferencesUtils sharedPreferencesUtils;

    // Matches every request, used to cancel all of them
    private RequestQueue.RequestFilter allRequestsFilter = new RequestQueue.RequestFilter() {
        @Override
        public boolean apply(Request<?> request) {
            // Accepting every request is what makes cancelAllRequests clear the whole queue
            // instead of a single tag.
            return true;
        }
    };

    /**
     * Fails fast with NullPointerException if any dependency is missing, so later calls can use
     * the fields without null checks.
     */
    public BackEnd(RequestQueue requestQueue, UrlBuilder uBuilder, Gson gs, SharedPreferencesUtils sPUtils) {
        if (requestQueue == null || uBuilder == null || gs == null || sPUtils == null) {
            throw new NullPointerException("queue == null || urlBuilder == null || gson == null || sharedPreferencesUtils == null");
        }

        queue = requestQueue;
        gson = gs;
        builder = uBuilder;
        sharedPreferencesUtils = sPUtils;
    }

    // CALLS

    public void cancelRequestsByTag(@NonNull String tag) {
        // Cancels only requests carrying this tag. In this class only the free-preview and Elvis
        // action requests get a tag, so the plain list and international calls are not affected.
        queue.cancelAll(tag);
    }

    /**
     * The config, whitelist and feature list calls share one pattern: the List value picks the
     * URL, and the Class token given to DefaultListener decides which model Gson fills before
     * callback.onSuccess.
     */
    public void getConfigResponse(final TveResponseCallback callback) {
        String url = builder.getTVEListUrl(UrlBuilder.List.CONFIG);
        // DefaultListener implements both the success and the error listener interfaces, and this
        // single object is the only listener handed to the request.
        Response.ErrorListener errorListener = new DefaultListener<>(callback, gson, TveConfigResponse.class);
        TVEGzipStringRequest request = new TVEGzipStringRequest(url, errorListener);
        setDefaultRetryPolicyAndAddToQueue(request);
    }

    public void getWhitelistResponse(final TveResponseCallback callback) {
        String url = builder.getTVEListUrl(UrlBuilder.List.WHITELIST);
        Response.ErrorListener errorListener = new DefaultListener<>(callback, gson, MvpdListResponse.class);
        TVEGzipStringRequest request = new TVEGzipStringRequest(url, errorListener);
        setDefaultRetryPolicyAndAddToQueue(request);
    }

    public void getFeaturelistResponse(final TveResponseCallback callback) {
        String url = builder.getTVEListUrl(UrlBuilder.List.FEATURES);
        Response.ErrorListener errorListener = new DefaultListener<>(callback, gson, FeaturesListResponse.class);
        TVEGzipStringRequest request = new TVEGzipStringRequest(url, errorListener);
        setDefaultRetryPolicyAndAddToQueue(request);
    }

    /**
     * providerId goes only into the URL; no request body is built.
     */
    public void getProviderInfoResponse(final TveResponseCallback callback, String providerId ) {
        final String url = builder.getProviderInfoUrl(providerId);
        Response.ErrorListener errorListener = new DefaultListener<>(callback, gson, ProviderInfoResponse.class);
        TVEGzipStringRequest request = new TVEGzipStringRequest(url, errorListener);
        setDefaultRetryPolicyAndAddToQueue(request);
    }

    public void getSocialProvidersResponse(final TveArrayResponseCallback callback ) {
        // The reply is a top-level JSON array, so a separate listener turns it into a list instead
        // of a single model object.
        SocialArrayListener listener = new SocialArrayListener(callback, gson);
        TVEGzipStringRequest request = new TVEGzipStringRequest(builder.getSocialProvidersUrl(), listener);
        setDefaultRetryPolicyAndAddToQueue(request);
    }

    public void getIsisTextsResponse(final TveResponseCallback callback) {
        final String url = builder.getTVETextsUrl();
        Response.ErrorListener errorListener = new DefaultListener<>(callback, gson, TVETextsResponse.class);
        final TVEGzipStringRequest stringRequest = new TVEGzipStringRequest(url, errorListener);
        setDefaultRetryPolicyAndAddToQueue(stringRequest);
    }

    /**
     * context and environment are used only by the URL builder; the reply is parsed as FPResponse.
     */
    public void getFreePreviewActionResponse(final TveResponseCallback callback, final FreePreviewManager.Action action, final Context context, final SharedEnvironment environment) {
        final String url = builder.getFreePreviewUrl(action, context, environment);
        final Response.ErrorListener errorListener = new DefaultListener<>(callback, gson, FPResponse.class);
        final StringRequest request = new TVEGzipStringRequest(Request.Method.POST, url, errorListener);

        // Caching is off so each action reaches the server instead of being answered from Volley's
        // cache. The tag lets cancelRequestsByTag(FEATURES_TAG) drop pending free-preview and
        // Elvis calls together.
        request.setShouldCache(false);
        request.setTag(FEATURES_TAG);

        setDefaultRetryPolicyAndAddToQueue(request);
    }

    public void getElvisActionResponse(final TveResponseCallback callback, final ElvisManager.Action action, final Context context, final String mvpdId, boolean isMvpdFilterRequest) {
        // isMvpdFilterRequest and mvpdId affect only the URL. The reply type, ElvisResponse, and
        // the tag are the same for every action.
        final String url = builder.getElvisUrl(action, context, mvpdId, isMvpdFilterRequest);
        final Response.ErrorListener errorListener = new DefaultListener<>(callback, gson, ElvisResponse.class);
        final StringRequest stringRequest = new TVEGzipStringRequest(Request.Method.POST, url, errorListener);

        stringRequest.setShouldCache(false);
        stringRequest.setTag(FEATURES_TAG);

        setDefaultRetryPolicyAndAddToQueue(stringRequest);
    }

    /**
     * Overload for calls made without an MVPD: it forwards a null mvpdId and leaves the URL
     * builder to handle its absence.
     */
    public void getElvisActionResponse(final TveResponseCallback callback, final ElvisManager.Action action, final Context context, boolean isMvpdFilterRequest) {
        getElvisActionResponse(callback, action, context, null, isMvpdFilterRequest);
    }

    /**
     * The international calls are uncached POSTs with no tag, so only cancelAllRequests can cancel
     * them.
     */
    public void getIntWhitelistResponse(final TveResponseCallback callback) {
        final String url = builder.getIntWhitelistUrl();
        final Response.ErrorListener errorListener = new DefaultListener<>(callback, gson, IntProvidersListResponse.class);
        final StringRequest request = new TVEGzipStringRequest(Request.Method.POST, url, errorListener);

        request.setShouldCache(false);

        setDefaultRetryPolicyAndAddToQueue(request);
    }

    public void getIntAccessTokenResponse(final TveResponseCallback callback, final String providerId, final MvpdExt authData) {
        final String url = builder.getIntAccessTokenUrl(providerId, authData);
        final Response.ErrorListener errorListener = new DefaultListener<>(callback, gson, IntTokenResponse.class);
        final StringRequest request = new TVEGzipStringRequest(Request.Method.POST, url, errorListener);

        request.setShouldCache(false);

        setDefaultRetryPolicyAndAddToQueue(request);
    }

    /**
     * Unlike the other international calls, this one sends a JSON body built by the URL builder.
     * The raw JSONObject reply goes to the callback without any Gson parsing.
     */
    public void getIntUserMetadata(final String resourceId, final String accessToken, final String providerId, final JsonObjectCallback callback) {
        final String url = builder.getIntMetadataUrl();
        final JSONObject body = builder.createJsonForMetadata(providerId, resourceId, accessToken);
        final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        };
        final Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        };
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, listener, error);

        request.setShouldCache(false);

        setDefaultRetryPolicyAndAddToQueue(request);
    }

    public void getIntCheckResponse(final TveResponseCallback callback, final String resourceId, final MvpdExt authData, final String accessToken) {
        // The resource, the provider auth data and the access token are all carried in the URL;
        // the reply is parsed as IntCheckResponse.
        final String url = builder.getIntCheckPermissionsUrl(resourceId, authData, accessToken);
        final Response.ErrorListener errorListener = new DefaultListener<>(callback, gson, IntCheckResponse.class);
        final StringRequest request = new TVEGzipStringRequest(Request.Method.POST, url, errorListener);

        request.setShouldCache(false);

        setDefaultRetryPolicyAndAddToQueue(request);
    }

    public void getIntRefreshResponse(final TveResponseCallback callback, final String providerId, final MvpdExt authData) {
        // Parses into the same IntTokenResponse type as getIntAccessTokenResponse, so callers can
        // handle a new token and a refreshed token alike.
        final String url = builder.getIntRefreshTokenUrl(providerId, authData);
        final Response.ErrorListener errorListener = new DefaultListener<>(callback, gson, IntTokenResponse.class);
        final StringRequest request = new TVEGzipStringRequest(Request.Method.POST, url, errorListener);

        request.setShouldCache(false);

        setDefaultRetryPolicyAndAddToQueue(request);
    }

    /**
     * Each clientless call builds an authorization value from an HTTP verb and a path, and that
     * verb must match the method of the ClientlessJsonObjectRequest. These calls set their retry
     * policy directly instead of going through setDefaultRetryPolicyAndAddToQueue.
     */
    public void getClientlessRegistrationResponse(final JsonObjectCallback callback, Context context) {
        final String url = builder.getClientlessRegistrationUrl(context);
        final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        };
        final Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        };
        // The verb "POST" here pairs with Request.Method.POST below; if one is changed the other
        // must change with it.
        String authorizationValue = builder.createClientlessAuthorizationValue("POST", "/regcode");
        final JsonObjectRequest request = new ClientlessJsonObjectRequest(Request.Method.POST, url, listener, error, authorizationValue);

        request.setRetryPolicy(NetworkUtils.getDefaultRetryPolicy());
        queue.add(request);
    }

    public void getClientlessCheckAuthZResponse(final JsonObjectCallback callback, Context context) {
        final String url = builder.getClientlessCheckAuthZUrl(context);
        final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        };
        final Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        };
        final String authorizationValue = builder.createClientlessAuthorizationValue("GET", "/authorize");
        // The four-argument constructor is used for every clientless call whose authorization
        // value names "GET", as here with "/authorize".
        final JsonObjectRequest request = new ClientlessJsonObjectRequest(url, listener, error, authorizationValue);

        request.setRetryPolicy(NetworkUtils.getDefaultRetryPolicy());
        queue.add(request);
    }

    public void getClientlessAuthNTokenResponse(final JsonObjectCallback callback, Context context) {
        final String url = builder.getClientlessRetrieveAuthNTokenUrl(context);
        final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        };
        final Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        };
        String authorizationValue = builder.createClientlessAuthorizationValue("GET", "/authn");
        final JsonObjectRequest request = new ClientlessJsonObjectRequest(url, listener, error, authorizationValue);

        // The AuthN and AuthZ token lookups use NetworkUtils.getClientlessRetryPolicy, while the
        // other clientless calls use the default policy.
        request.setRetryPolicy(NetworkUtils.getClientlessRetryPolicy());
        queue.add(request);
    }

    public void getClientlessAuthZTokenResponse(final JsonObjectCallback callback, Context context) {
        final String url = builder.getClientlessRetrieveAuthZTokenUrl(context);
        final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        };
        final Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        };
        String authorizationValue = builder.createClientlessAuthorizationValue("GET", "/authz");
        final JsonObjectRequest request = new ClientlessJsonObjectRequest(url, listener, error, authorizationValue);

        request.setRetryPolicy(NetworkUtils.getClientlessRetryPolicy());
        queue.add(request);
    }

    public void getClientlessMediaTokenResponse(final JsonObjectCallback callback, Context context) {
        final String url = builder.getClientlessObtainMediaTokenUrl(context);
        final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        };
        final Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        };
        String authorizationValue = builder.createClientlessAuthorizationValue("GET", "/media");
        final JsonObjectRequest request = new ClientlessJsonObjectRequest(url, listener, error, authorizationValue);

        // Media token retrieval uses the default retry policy, unlike the two token lookups above.
        request.setRetryPolicy(NetworkUtils.getDefaultRetryPolicy());
        queue.add(request);
    }

    public void getClientlessLogoutResponse(final JsonObjectCallback callback, Context context) {
        final String url = builder.getClientlessLogoutUrl(context);
        final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        };
        final Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        };
        String authorizationValue = builder.createClientlessAuthorizationValue("DELETE", "/logout");
        // Logout is the only DELETE request, and its authorization value is built with the
        // matching verb "DELETE".
        final JsonObjectRequest request = new ClientlessJsonObjectRequest(Request.Method.DELETE, url, listener, error, authorizationValue);

        request.setRetryPolicy(NetworkUtils.getDefaultRetryPolicy());
        queue.add(request);
    }

    /**
     * Parses the purchase receipt and copies packageName, productId and purchaseToken into a new
     * body. A malformed receipt, or one missing any of those keys, throws JSONException. That
     * exception is caught below and sent to callback.onError wrapped in a VolleyError, and nothing
     * is queued.
     */
    public void getVIPPurchaseVerificationResponse(final String bentoNetworkCodesBaseUrl, final @NonNull String receiptString, final @NonNull JsonObjectCallback callback) {

        final JSONObject json;
        try {
            json = new JSONObject(receiptString);

            final JSONObject data = new JSONObject();
            data.put("platform", "android");
            data.put("appId", json.getString("packageName"));
            data.put("inAppProductId", json.getString("productId"));
            data.put("purchaseToken", json.getString("purchaseToken"));
            data.put("userId", sharedPreferencesUtils.getBentoVUID());
            // The complete receipt string is sent as well as the fields taken from it.
            data.put("receipt", receiptString);

            // The base URL is joined to "purchases" as it stands, so it must end with "/": a base
            // ending in "codes/" gives "codes/purchases", while a base without the slash runs the
            // two segments together.
            final String requestUrl = bentoNetworkCodesBaseUrl + "purchases";
            final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    callback.onSuccess(response);
                }
            };
            final Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            };

            final TVEJsonObjectRequest request = new TVEJsonObjectRequest(
                    Request.Method.POST,
                    requestUrl,
                    data,
                    listener,
                    error
            );

            // Caching is off so that each verification is sent to the server.
            request.setShouldCache(false);
            setDefaultRetryPolicyAndAddToQueue(request);

        } catch (JSONException e) {
            callback.onError(new VolleyError(e));
        }
    }

    /**
     * Sends the media token in a JSON body; any JSONException raised while building that body goes
     * to callback.onError instead of a request being queued.
     */
    public void getVIPTokenValidationResponse(final String bentoNetworkCodesBaseUrl, final @NonNull String mediaToken, final @NonNull JsonObjectCallback callback) {
        try {
            final JSONObject parameters = new JSONObject();
            parameters.put("mediaToken", mediaToken);

            // Appended to the base URL in the same way as "purchases" above, so the base needs the
            // same trailing "/".
            final String requestUrl = bentoNetworkCodesBaseUrl + "purchases/validate";

            final Response.Listener listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    callback.onSuccess(response);
                }
            };

            final Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            };

            final TVEJsonObjectRequest request = new TVEJsonObjectRequest(
                    Request.Method.POST,
                    requestUrl,
                    parameters,
                    listener,
                    errorListener
            );

            request.setShouldCache(false);
            setDefaultRetryPolicyAndAddToQueue(request);
        } catch (JSONException e) {
            callback.onError(new VolleyError(e));
        }
    }

    /**
     * The URL builder turns the caller's url into the final address. The body is sent as given,
     * and the JSON reply is passed through unchanged under the default retry policy.
     */
    public void getFluxCallResponse(final JsonObjectCallback callback, final JSONObject reqBody, final String url) {
        final String fluxUrl = builder.getFluxUrl(url);
        setDefaultRetryPolicyAndAddToQueue(new JsonObjectRequest(Request.Method.POST, fluxUrl, reqBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                }
        )
                );
    }

    // Getters

    public UrlBuilder getUrlBuilder() {
        // Returns the same UrlBuilder instance this class uses, so URLs built elsewhere share its
        // configuration.
        return builder;
    }

    public void cancelAllRequests() {
        // Because the filter accepts everything, this cancels every request in the queue,
        // including requests that other code added to the same queue.
        queue.cancelAll(allRequestsFilter);
    }

    // Utils

    private void setDefaultRetryPolicyAndAddToQueue(Request request) {
        // Every call except the clientless ones goes through here, so it sets the default policy
        // before the request is added.
        request.setRetryPolicy(NetworkUtils.getDefaultRetryPolicy());
        queue.add(request);
    }

    // CALLBACKS

    public static class DefaultListener<T extends IJSONResponse> implements Response.ErrorListener, Response.Listener<String> {

        private Gson gson;
        TveResponseCallback callback;
        /**
         * Class token that fixes the concrete model Gson builds; the callback's own type parameter
         * plays no part in this.
         */
        final Class<T> type;

        DefaultListener(TveResponseCallback callback, Gson gson, Class<T> type) {
            this.gson = gson;
            this.callback = callback;
            this.type = type;
        }

        @Override
        public void onResponse(String response) {
            try {
                // The size is the string's length in bytes in the platform default charset; for
                // example, the reply "{}" logs 2 bytes. A null reply throws here and ends up in
                // onError.
                Log.i("Measurer ", type.getSimpleName() + " size = " + response.getBytes().length + " bytes");
                // Gson returns null for an empty body, and that null is passed to onSuccess as it
                // is.
                T t = gson.fromJson(response, type);
                callback.onSuccess(t);
            } catch (Exception e) {
                callback.onError(new VolleyError(e));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Transport and HTTP errors from Volley are passed on unchanged, without being
            // wrapped.
            callback.onError(error);
        }
    }

    /**
     * Works like DefaultListener but expects a top-level JSON array of SocialMvpdResponse objects
     * and reports them as a list.
     */
    public static class SocialArrayListener implements Response.ErrorListener, Response.Listener<String> {

        private Gson gson;
        TveArrayResponseCallback callback;

        SocialArrayListener(TveArrayResponseCallback callback, Gson gson) {
            this.gson = gson;
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            try {
                SocialMvpdResponse[] rArray = gson.fromJson(response, SocialMvpdResponse[].class);
                // Arrays.asList returns a fixed-size list backed by the array, so callers cannot
                // add or remove entries. An empty body makes rArray null, and that null throws
                // here, so the reply is reported through onError.
                List<SocialMvpdResponse> socialList = Arrays.asList(rArray);
                callback.onSuccess(socialList);
            } catch (Exception e) {
                callback.onError(new VolleyError(e));
            }


        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onError(error);
        }
    }

    /**
     * The methods in this class take the callback as a raw type, so the object delivered is the
     * one chosen by the Class token in DefaultListener, not by T.
     */
    public interface TveResponseCallback<T extends IJSONResponse> {
        void onSuccess(T response);

        void onError(VolleyError error);
    }

    /**
     * Used only for the social provider list, which arrives as a List of SocialMvpdResponse.
     */
    public interface TveArrayResponseCallback<T extends IJSONResponse> {
        void onSuccess(List<T> response);

        void onError(VolleyError error);
    }

    /**
     * Used by the calls that return JSON without Gson parsing; the reply arrives exactly as Volley
     * parsed it.
     */
    public interface JsonObjectCallback<T extends JSONObject> {
        void onSuccess(T response);

        void onError(VolleyError error);
    }
}
