/*
 * Receives provider authentication results: an AuthToken on success, or on failure the
 * IdentityAuthClient involved together with an AuthException.
 */
package com.quadafen.identityauth.lifecycle;

import com.quadafen.identityauth.IdentityAuthClient;
import com.quadafen.identityauth.model.gson.AuthToken;
import com.quadafen.identityauth.result.AuthException;

public interface ProviderCallback {
  void onSuccess(AuthToken authToken);
  void onFail(IdentityAuthClient authClient, AuthException error);
}
