/*
 * Lists the stages of an authentication flow, from not initialized through signed out.
 */
package com.quadafen.identityauth;

public enum AuthState {
  NOT_INITIALIZED,
  READY,
  AUTHENTICATING,
  USER_ID_REPORTING,
  USER_COMPLETING_ACCOUNT,
  USER_CREATING_ACCOUNT,
  AUTHENTICATED,
  SIGNED_OUT,
}
