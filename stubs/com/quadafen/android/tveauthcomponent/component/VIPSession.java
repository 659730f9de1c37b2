package com.quadafen.android.tveauthcomponent.component;

/**
 * Stand-in for the identity sign-in session (a sign-in service; the identity SDK joins in a later
 * step): it answers as the social-media stand-in does, for the given environment, brand and app.
 */
public class VIPSession extends SM4Session {
    private final String env;
    private final String brand;
    private final String app;

    public VIPSession(PassController controller, String env, String brand, String app) {
        super(controller);
        this.env = env;
        this.brand = brand;
        this.app = app;
    }
}
