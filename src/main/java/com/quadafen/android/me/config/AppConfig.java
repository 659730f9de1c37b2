/*
 * Holds build-wide settings as static methods returning fixed values: flavor, version, package
 * name, environment and feature flags. Each brand check compares its network constant to the
 * flavor string networkd, so only isLogoBrand returns true.
 */
package com.quadafen.android.me.config;

/*
 * Centralized statics for a full app
 */
public class AppConfig {


    // Your flavor names.
    public static final String NETWORK_MTV = "networka";
    public static final String NETWORK_SPIKE = "networkb";
    public static final String NETWORK_VH1 = "networkc";
    public static final String NETWORK_LOGO = "networkd";
    public static final String NETWORK_BET = "networke";
    public static final String NETWORK_COMEDY = "networkf";

    /**
     * Fixed false; ApiConfig.buildDomain reads it to choose between environment domains.
     */
    public static boolean isLocalBuild() {
        return false;
    }

    public static String getVersionName() {
        return "3.1.2";
    }

    public static int getVersionCode() {
        return 16010007;
    }

    public static String getPackageName() {
        return "com.example.networkapp";
    }

    /**
     * Returns the flavor name.
     */
    public static String getFlavor() {
        // Matches NETWORK_LOGO, the one brand check that passes.
        return "networkd";
    }

    public static boolean isMtvBrand() {
        return NETWORK_MTV.equalsIgnoreCase("networkd");
    }

    public static boolean isSpikeBrand() {
        return NETWORK_SPIKE.equalsIgnoreCase("networkd");
    }

    public static boolean isVh1Brand() {
        return NETWORK_VH1.equalsIgnoreCase("networkd");
    }

    public static boolean isLogoBrand() {
        return NETWORK_LOGO.equalsIgnoreCase("networkd");
    }

    public static boolean isBetBrand() {
        return NETWORK_BET.equalsIgnoreCase("networkd");
    }

    public static boolean isComedyBrand() {
        return NETWORK_COMEDY.equalsIgnoreCase("networkd");
    }

    /**
     * isLive compares live with itself and returns true; isDev and isQa compare live with other
     * values and return false, which ApiConfig.buildDomain consults for local builds.
     */
    public static boolean isLive() {
        return "live".equalsIgnoreCase("live");
    }

    public static boolean isDev() {
        return "live".equalsIgnoreCase("dev");
    }

    public static boolean isQa() {
        return "live".equalsIgnoreCase("qa");
    }

    /**
     * Read by ApiConfig as its initial staging value.
     */
    public static boolean isStagingDefault() {
        return false;
    }

    public static boolean isAnalyticsEnabled() {
        return true;
    }

    // FEATURE FLAGS

    /*
	 * Ads Enable/Disable flag.
	 */
    public static boolean isAdsEnabled() { return true; }
}
