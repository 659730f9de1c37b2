/*
 * Receives an IdentityAuthClient together with the AuthState it has moved to.
 */
package com.quadafen.identityauth.lifecycle;

import com.quadafen.identityauth.AuthState;
import com.quadafen.identityauth.IdentityAuthClient;

public interface StateCallback {
  void onStateChanged(IdentityAuthClient client, AuthState authState);
}
