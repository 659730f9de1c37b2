/*
 * Receives the outcome of a user request: the UserProfile on success, or on failure the
 * IdentityAuthClient with an AuthException.
 */
package com.quadafen.identityauth.lifecycle;

import com.quadafen.identityauth.IdentityAuthClient;
import com.quadafen.identityauth.model.gson.UserProfile;
import com.quadafen.identityauth.result.AuthException;

public interface UserCallback {
  public void onSuccess(UserProfile userProfile);

  public void onFail(IdentityAuthClient client, AuthException error);
}
