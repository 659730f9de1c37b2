/*
 * Adds to PassController a callback-based media token fetch, logout, a status check with an
 * authorization flag, and login.
 */
package com.quadafen.android.tveauthcomponent.component;

import com.quadafen.android.tveauthcomponent.callback.TVEMediaTokenCallback;

public interface ApiController extends PassController {
    void getMediaToken(TVEMediaTokenCallback mediaTokenCallback);

    void logout();

    void checkStatus(boolean authorization);

    void login();
}
