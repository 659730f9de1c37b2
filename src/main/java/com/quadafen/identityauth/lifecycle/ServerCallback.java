/*
 * Receives a server reply: on success a token, status string and StatusMessage; on failure the
 * HTTP code, status, error code and ErrorResponse.
 */
package com.quadafen.identityauth.lifecycle;

import com.quadafen.identityauth.model.gson.ErrorResponse;
import com.quadafen.identityauth.model.gson.StatusMessage;

public interface ServerCallback {
  void onSuccess(String token, String status, StatusMessage statusMessage);

  void onFail(int httpCode, String status, String errorCode, ErrorResponse error);
}
