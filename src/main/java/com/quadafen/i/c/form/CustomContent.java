/*
 * Reads branding values from a JSON object into two nullable fields, the brand name and the
 * privacy policy URL. Each is parsed separately, so a missing or rejected one does not stop the
 * other; the setters overwrite either value without the URL check.
 */
package com.quadafen.i.c.form;

import android.webkit.URLUtil;

import com.quadafen.i.util.SocialLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomContent {

    private static final String TAG = "CustomContent";
    public static final String BRAND_NAME_KEY = "brandName";
    public static final String PRIVACY_POLICY_URL_KEY = "privacyPolicyURL";
    private String brandName;
    private String privacyPolicyUrl;

    public CustomContent(JSONObject customContentJSON) {
        // getString throws JSONException when the key is absent; that is caught and logged, and
        // brandName stays null.
        try {
            brandName = customContentJSON.getString("brandName");

        } catch (JSONException e) {
            SocialLog.info(TAG, "brandName not found");
        }
        try {
            privacyPolicyUrl = customContentJSON.getString("privacyPolicyURL");

            // Only http or https URLs are kept; any other value, such as a relative path, is
            // logged and cleared to null.
            if(!URLUtil.isHttpUrl(privacyPolicyUrl) && !URLUtil.isHttpsUrl(privacyPolicyUrl)) {
                SocialLog.warn(TAG, "** Invalid URL set as Privacy Policy, please check your registration custom content file in /assets **");
                privacyPolicyUrl = null;
            }
        } catch (JSONException e) {
            SocialLog.info(TAG, "privacyPolicyURL not found");
        }
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }
}
