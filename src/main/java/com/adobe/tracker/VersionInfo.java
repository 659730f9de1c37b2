/*
 * Reports build version details from fixed constants. The full string joins platform, dotted
 * version and revision with dashes, and the named getters pick fields of the dotted version by
 * index.
 */
package com.adobe.tracker;

/**
 * 
 * This class contains the library's version information.
 */
public final class VersionInfo {

    private static final String PLATFORM = "android";
    private static final String VERSION = "1.5.8.87";
    private static final String REVISION = "e2efc6";
    private static final Integer VERSION_PARTS_COUNT = 4;

    public static String getFullVersion() {
        return PLATFORM + "-" + VERSION + "-" + REVISION;
    }

    public static String getMajorVersion() {
        return getVersionPart(0);
    }
    
    public static String getMinorVersion() {
        return getVersionPart(1);
    }

    public static String getPatchVersion() {
        return getVersionPart(2);
    }

    public static String getBuildNumber() {
    	return getVersionPart(3);
    }
    
    public static String getRevision() {
        return REVISION;
    }

    public static String getVersionPart(int partIndex) {
        String[] parts = VERSION.split("\\.");
        return parts[partIndex];
    }
    
    public static Integer getVersionPartCount() {
    	return VERSION_PARTS_COUNT;
    }
}
