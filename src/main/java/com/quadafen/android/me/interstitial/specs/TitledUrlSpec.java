/*
 * Wraps an id that toUrl returns unchanged. Title, subtitle and image url are settable display
 * values; they never affect toUrl and stay null until set.
 */
package com.quadafen.android.me.interstitial.specs;

public class TitledUrlSpec extends BlueprintSpec {

  private final String id;

  private String title;
  private String subtitle;
  private String imageUrl;

  public TitledUrlSpec(String id) {
    this.id = id;
  }

  @Override
  public Class<? extends BlueprintSpec> specClass() {
    return TitledUrlSpec.class;
  }

  @Override
  public String toUrl() {
    return getId();
  }

  public String getId() {
    return id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getImageUrl() {
    return imageUrl;
  }
}
