/*
 * Builds the service's endpoint URLs by joining strings onto a versioned base URL, adding brandId
 * and, for most endpoints, appId as query parameters.
 */
package com.quadafen.identityauth.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {
  private static final String API_VERSION_PATH = "v1/";
  private static final String QA_BASE_URL = "http://auth-qa.example/" + API_VERSION_PATH;
  private static final String DEV_BASE_URL = "http://auth-dev.example/" + API_VERSION_PATH;
  private static final String PROD_BASE_URL = "https://auth.example/" + API_VERSION_PATH;

  final String baseUrl;
  final String brandId;
  final String appId;

  public UrlBuilder(String baseUrl, String brandId, String appId) {
    this.brandId = brandId;
    this.appId = appId;
    this.baseUrl = baseUrl + API_VERSION_PATH;
  }

  public String loginUrl() {
    return baseUrl + "login?brandId=" + brandId;
  }

  public String signupUrl() {
    return baseUrl + "login/signup?brandId=" + brandId;
  }

  public String authWithTokenUrl(String brandProfileId, String token) {
    // brandProfileId appears both as a path segment and as a query parameter; both it and token
    // are inserted unescaped.
    return baseUrl + "auth/" + brandProfileId + "?brandId=" + brandId + "&appId=" + appId + "&token=" + token
        + "&brandProfileId=" + brandProfileId;
  }

  public String authUrl(String providerId) {
    return baseUrl + "auth/" + providerId + "?brandId=" + brandId + "&appId=" + appId;
  }

  public String brandAppUrl() {
    return baseUrl + "brand/" + brandId + "/app/" + appId;
  }

  public String passwordLoginUrlForEmail(String email) {
    String escapedEmail;
    try {
      escapedEmail = URLEncoder.encode(email, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      escapedEmail = email.replace("@", "%40");
    }
    return baseUrl + "login/password?brandId=" + brandId + "&appId=" + appId + "&email=" + escapedEmail;
  }

  public String passwordLoginUrl() {
    return baseUrl + "login/password?brandId=" + brandId + "&appId=" + appId;
  }
}
