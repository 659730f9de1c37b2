/*
 * Names each stage of an authentication flow, from ready to signed out.
 */
package com.quadafen.auth;

public enum AuthState {
    READY,
    READY_HAS_AUTH_TICKET,
    AUTHENTICATING,
    USER_COMPLETING_ACCOUNT,
    USER_CREATING_ACCOUNT,
    AUTHENTICATED,

    SIGNED_OUT,
}
