/*
 * Holds a url with an optional label and caption. toUrl and getUri both read the current url, so
 * setUrl changes both. getLabel returns an empty string when no label is set, while getCaption may
 * return null.
 */
package com.quadafen.android.me.interstitial.specs;

import android.net.Uri;

public class LabelUrlSpec extends BlueprintSpec {

  private String url;
  private String label;
  private String caption;

  public LabelUrlSpec(String url) {
    this.url = url;
  }

  @Override
  public String toUrl() {
    return getUrl();
  }

  @Override
  public Class<? extends BlueprintSpec> specClass() {
    return LabelUrlSpec.class;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public Uri getUri() {
    return Uri.parse(url);
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label != null ? label : "";
  }

  public String getCaption() {
    return caption;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }
}
