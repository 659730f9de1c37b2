/*
 * Receives the result of loading an Application model: the model on success, or an
 * IdentityAuthException on failure.
 */
package com.quadafen.identityauth.lifecycle;

import com.quadafen.identityauth.model.gson.Application;
import com.quadafen.identityauth.result.IdentityAuthException;

public interface ModelCallback {
  void onSuccess(Application model);
  void onFail(IdentityAuthException error);
}
