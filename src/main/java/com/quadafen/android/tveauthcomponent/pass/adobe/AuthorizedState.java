package com.quadafen.android.tveauthcomponent.pass.adobe;

import com.quadafen.android.tveauthcomponent.component.ApiController;

/**
 * The user has signed in and holds a token.
 */
class AuthorizedState extends State {

    AuthorizedState(ApiController controller, TVEAdobePass pass) {
        super(controller, pass);
    }
}
