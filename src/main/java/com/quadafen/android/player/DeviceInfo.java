/*
 * Supplies device and client details to the player. Hardware fields come straight from
 * android.os.Build, and the device name and service URL come from string resources. The user agent
 * and client id are whatever the constructor received, while formatUserAgent assembles a separate
 * string from a resource format and these getters.
 */
package com.quadafen.android.player;

import android.content.res.Resources;
import android.os.Build;
import com.quadafen.android.ResourceIds;

public class DeviceInfo implements DeviceInfoProvider {

  private final Resources resources;
  private final String userAgent;
  private final String clientId;

  public DeviceInfo(Resources resources, String userAgent, String clientId) {
    this.resources = resources;
    this.userAgent = userAgent;
    this.clientId = clientId;
  }

  @Override
  public String getDeviceName() {
    return resources.getString(ResourceIds.StringIds.android_device);
  }

  @Override
  public String getManufacturer() {
    return Build.MANUFACTURER;
  }

  @Override
  public String getModel() {
    return Build.MODEL;
  }

  @Override
  public String getRadioVersion() {
    return Build.getRadioVersion();
  }

  @Override
  public String getHardware() {
    return Build.HARDWARE;
  }

  @Override
  public String getBrand() {
    return Build.BRAND;
  }

  @Override
  public String getBootloader() {
    return Build.BOOTLOADER;
  }

  @Override
  public String getSdkVersion() {
    // A constant compiled into the class rather than read from the device, so it changes only when
    // this code changes.
    return "2.10.3";
  }

  @Override
  public String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  @Override
  public String getServiceUrl() {
    return resources.getString(ResourceIds.StringIds.pmt_service_url);
  }


  @Override
  public String formatUserAgent(String appName) {
    // The resource is a format string filled with four arguments in order: the app name, then
    // manufacturer and model joined by one space (Acme and X1 give "Acme X1"), then the OS
    // release, then the SDK version.
    return resources.getString(ResourceIds.StringIds.base_appName_url,
        appName,
        getManufacturer() + " " + getModel(),
        getOsVersion(),
        getSdkVersion()
    );
  }

  @Override
  public String getUserAgent() {
    // Returns the value given to the constructor, not the result of formatUserAgent.
    return this.userAgent;
  }

  @Override
  public String getEuid() {
    return this.clientId;
  }

}
