/*
 * Wraps a single id, and toUrl returns that id unchanged; specClass reports IdUrlSpec.
 */
package com.quadafen.android.me.interstitial.specs;

public class IdUrlSpec extends BlueprintSpec {

  private final String id;

  public IdUrlSpec(String id) {
    this.id = id;
  }

  @Override
  public Class<? extends BlueprintSpec> specClass() {
    return IdUrlSpec.class;
  }

  @Override
  public String toUrl() {
    return getId();
  }

  public String getId() {
    return id;
  }
}
