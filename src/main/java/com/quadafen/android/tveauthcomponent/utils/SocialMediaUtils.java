package com.quadafen.android.tveauthcomponent.utils;

/**
 * The social-media settings of the brand: its social app id and the back end.
 */
public class SocialMediaUtils {
    private final String sm4ucid;
    private final String brand;
    private final BackEnd backEnd;

    public SocialMediaUtils(String sm4ucid, String brand, BackEnd backEnd) {
        this.sm4ucid = sm4ucid;
        this.brand = brand;
        this.backEnd = backEnd;
    }
}
