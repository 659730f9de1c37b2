package com.quadafen.android.tveauthcomponent.pass.international;

/**
 * The international pass's checks: sign-in alone, sign-in then permission, or permission only.
 */
public enum Flow {
    FLOW_CHECK_AUTH_N, FLOW_CHECK_AUTH_NZ, FLOW_GET_AUTH_Z
}
