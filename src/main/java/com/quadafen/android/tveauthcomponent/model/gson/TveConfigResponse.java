/*
 * Carries a configuration object parsed by Gson: string identifiers and display values plus three
 * flags held as Boolean wrappers. A flag key missing from the JSON leaves its field null, distinct
 * from false, and the Boolean getters return that null as is. The setters take primitive booleans,
 * so once a flag is set it cannot be set back to null. equals and hashCode cover the same 11
 * fields with null-safe comparisons, so equal objects hash alike. toString lists the fields under
 * labels for logging.
 */
package com.quadafen.android.tveauthcomponent.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * Fields are package-private, so code in the same package can read or write them directly,
 * bypassing the setters.
 */
public class TveConfigResponse implements IJSONResponse {
  /**
   * Separator used only by toString between labelled entries.
   */
  private static final String NEW_LINE = "\n";

  @SerializedName("requestorID")
  String requestorId;

  @SerializedName("resourceID")
  String resourceId;

  @SerializedName("brandDisplayName")
  String brandDisplayName;

  /**
   * A Boolean wrapper rather than boolean, so a missing socialMediaAvailable key stays null.
   */
  @SerializedName("socialMediaAvailable")
  Boolean isSM4Available;

  @SerializedName("sm4UCID")
  String sm4Ucid;

  /**
   * Null when showBasicLoginSuccess is absent. Callers unboxing the getter's result into a boolean
   * will throw NullPointerException in that case.
   */
  @SerializedName("showBasicLoginSuccess")
  Boolean isSuccessScreenAvailable;

  @SerializedName("identityIsActive")
  Boolean identityIsActive;

  @SerializedName("identityBrand")
  String identityBrand;

  @SerializedName("identityFBPermissions")
  String identityFBPermissions;

  @SerializedName("identityApp")
  String identityApp;

  @SerializedName("identityEnv")
  String identityEnv;


  public String getRequestorId() {
    return requestorId;
  }

  public void setRequestorId(String requestorId) {
    this.requestorId = requestorId;
  }

  public String getResourceId() {
    return resourceId;
  }

  public void setResourceId(String resourceId) {
    this.resourceId = resourceId;
  }

  public String getBrandDisplayName() {
    return brandDisplayName;
  }

  public void setBrandDisplayName(String brandDisplayName) {
    this.brandDisplayName = brandDisplayName;
  }

  /**
   * Returns the wrapper as stored, possibly null. The setter below accepts only a primitive, which
   * is auto-boxed.
   */
  public Boolean isSM4Available() {
    return isSM4Available;
  }

  public void setIsSM4Available(boolean isSm4Available) {
    isSM4Available = isSm4Available;
  }

  public String getSm4Ucid() {
    return sm4Ucid;
  }

  public void setSm4Ucid(String sm4Ucid) {
    this.sm4Ucid = sm4Ucid;
  }

  public Boolean isSuccessScreenAvailable() {
    return isSuccessScreenAvailable;
  }

  public void setIsSuccessScreenAvailable(boolean isSuccessScreenAvailable) {
    this.isSuccessScreenAvailable = isSuccessScreenAvailable;
  }

  /**
   * Returns null when identityIsActive was not in the JSON and setIdentityIsActive has not been
   * called.
   */
  public Boolean getIdentityIsActive() {
    return identityIsActive;
  }

  public void setIdentityIsActive(boolean identityIsActive) {
    this.identityIsActive = identityIsActive;
  }

  public String getIdentityFBPermissions() {
    return identityFBPermissions;
  }

  public void setIdentityFBPermissions(String identityFBPermissions) {
    this.identityFBPermissions = identityFBPermissions;
  }

  public String getIdentityBrand() {
    return identityBrand;
  }

  public void setIdentityBrand(String identityBrand) {
    this.identityBrand = identityBrand;
  }

  public String getIdentityApp() {
    return identityApp;
  }

  public void setIdentityApp(String identityApp) {
    this.identityApp = identityApp;
  }

  public String getIdentityEnv() {
    return identityEnv;
  }

  public void setIdentityEnv(String identityEnv) {
    this.identityEnv = identityEnv;
  }

  @Override
  public String toString() {
    // Local copies only relabel the values. The Boolean fields go through String.valueOf, so a
    // null flag prints as the text null instead of throwing.
    final String requesterId = requestorId;
    final String switchboardId = resourceId;
    final String displayName = brandDisplayName;
    final String socialMediaUcid = sm4Ucid;
    final String isSocialMediaAvailable = String.valueOf(isSM4Available);
    final String isSuccessScreenAvailable = String.valueOf(this.isSuccessScreenAvailable);
    final String identityIsActive = String.valueOf(this.identityIsActive);
    final String identityFBPermissions = this.identityFBPermissions;
    final String identityBrand = this.identityBrand;
    final String identityApp = this.identityApp;
    final String identityEnv = this.identityEnv;
    // Starts with Object's toString, the class name and identity hash, so two equal instances
    // still print differently on the first line. Each field follows on its own line, with a
    // trailing line break.
    return super.toString() + NEW_LINE + "requesterId: " + requesterId + NEW_LINE
        + "resourceId: " + switchboardId + NEW_LINE
        + "brandDisplayName: " + displayName + NEW_LINE
        + "sm4ucid: " + socialMediaUcid + NEW_LINE
        + "isSocialMediaAvailable: " + isSocialMediaAvailable + NEW_LINE
        + "isSuccessScreenAvailable: " + isSuccessScreenAvailable + NEW_LINE
        + "identityIsActive: " + identityIsActive + NEW_LINE
        + "identityFBPermissions: " + identityFBPermissions + NEW_LINE
        + "identityBrand: " + identityBrand + NEW_LINE
        + "identityApp: " + identityApp + NEW_LINE
        + "identityEnv" + identityEnv + NEW_LINE;
  }

  @Override
  public boolean equals(Object other) {
    // Returns true for the same reference. Otherwise the other object must be exactly this class,
    // so a subclass instance is never equal, and all 11 fields must match.
    boolean result = false;
    if (this == other) {
      result = true;
    } else if (other != null && getClass() == other.getClass()) {
      TveConfigResponse that = (TveConfigResponse) other;
      // Each clause is true when both values are null or this value equals the other. For example,
      // with this.sm4Ucid null and that.sm4Ucid set to some string, the clause evaluates to
      // not-true, which is false, so the objects differ. The && chain stops at the first mismatch.
      result = !(requestorId != null ? !requestorId.equals(that.requestorId)
          : that.requestorId != null)
          && !(resourceId != null ? !resourceId.equals(that.resourceId) : that.resourceId != null)
          && !(brandDisplayName != null ? !brandDisplayName.equals(that.brandDisplayName)
          : that.brandDisplayName != null)
          && !(isSM4Available != null ? !isSM4Available.equals(that.isSM4Available)
          : that.isSM4Available != null)
          && !(sm4Ucid != null ? !sm4Ucid.equals(that.sm4Ucid) : that.sm4Ucid != null)
          && !(this.identityIsActive != null ? !this.identityIsActive.equals(that.identityIsActive)
          : that.identityIsActive != null)
          && !(identityApp != null ? !identityApp.equals(that.identityApp)
          : that.identityApp != null)
          && !(identityBrand != null ? !identityBrand.equals(that.identityBrand)
          : that.identityBrand != null)
          && !(identityEnv != null ? !identityEnv.equals(that.identityEnv)
          : that.identityEnv != null)
          && !(identityFBPermissions != null ? !identityFBPermissions
          .equals(that.identityFBPermissions) : that.identityFBPermissions != null)
          && !(isSuccessScreenAvailable != null ? !isSuccessScreenAvailable
          .equals(that.isSuccessScreenAvailable) : that.isSuccessScreenAvailable != null);
    }
    return result;
  }

  @Override
  public int hashCode() {
    // Folds the same 11 fields that equals compares, multiplying by 31 before adding each one. A
    // null field adds 0.
    int result = requestorId != null ? requestorId.hashCode() : 0;
    // The int arithmetic wraps on overflow, which is accepted. If only requestorId is set, with
    // hash h, the result is h times 31 to the tenth power, modulo 2 to the 32nd, since ten more
    // multiplications follow.
    result = 31 * result + (resourceId != null ? resourceId.hashCode() : 0);
    result = 31 * result + (brandDisplayName != null ? brandDisplayName.hashCode() : 0);
    result = 31 * result + (isSM4Available != null ? isSM4Available.hashCode() : 0);
    result = 31 * result + (sm4Ucid != null ? sm4Ucid.hashCode() : 0);
    // Boolean.hashCode gives 1231 for true and 1237 for false, so true, false and absent flags all
    // contribute different amounts.
    result = 31 * result + (isSuccessScreenAvailable != null ? isSuccessScreenAvailable.hashCode()
        : 0);
    result = 31 * result + (identityIsActive != null ? identityIsActive.hashCode() : 0);
    result = 31 * result + (identityBrand != null ? identityBrand.hashCode() : 0);
    result = 31 * result + (identityApp != null ? identityApp.hashCode() : 0);
    result = 31 * result + (identityFBPermissions != null ? identityFBPermissions.hashCode() : 0);
    result = 31 * result + (identityEnv != null ? identityEnv.hashCode() : 0);
    // The field order here differs from equals, which does not matter for consistency: both use
    // the same set of fields.
    return result;
  }
}
