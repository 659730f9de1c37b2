package com.quadafen.android.player;

/**
 * Facts about the device and the player that its services send: the device's name, build and OS,
 * the player-config service's address and the user agent.
 */
public interface DeviceInfoProvider {
    String getDeviceName();

    String getManufacturer();

    String getModel();

    String getRadioVersion();

    String getHardware();

    String getBrand();

    String getBootloader();

    String getSdkVersion();

    String getOsVersion();

    String getServiceUrl();

    String formatUserAgent(String appName);

    String getUserAgent();

    String getEuid();
}
