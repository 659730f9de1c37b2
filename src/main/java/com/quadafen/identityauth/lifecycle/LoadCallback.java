/*
 * Reports the end of a load: success with no value, or an IdentityAuthException.
 */
package com.quadafen.identityauth.lifecycle;

import com.quadafen.identityauth.result.IdentityAuthException;

public interface LoadCallback {
  void onSuccess();
  void onFail(IdentityAuthException error);
}
