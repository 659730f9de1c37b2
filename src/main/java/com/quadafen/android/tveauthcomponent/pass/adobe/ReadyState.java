package com.quadafen.android.tveauthcomponent.pass.adobe;

import com.quadafen.android.tveauthcomponent.component.ApiController;

/**
 * The requestor is set and no request is running.
 */
class ReadyState extends State {

    ReadyState(ApiController controller, TVEAdobePass pass) {
        super(controller, pass);
    }
}
