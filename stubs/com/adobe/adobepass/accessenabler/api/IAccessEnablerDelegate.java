/*
 * Declares only some of Adobe's callbacks; sendTrackingData and preauthorizedResources are absent.
 */
package com.adobe.adobepass.accessenabler.api;

import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;

import java.util.ArrayList;

/** Stand-in for the Adobe Pass AccessEnabler's delegate: the callbacks the stand-in makes. */
public interface IAccessEnablerDelegate {
    void setRequestorComplete(int status);

    void setAuthenticationStatus(int status, String errorCode);

    void setToken(String token, String resourceId);

    void tokenRequestFailed(String resourceId, String errorCode, String errorDescription);

    void selectedProvider(Mvpd mvpd);

    void displayProviderDialog(ArrayList<Mvpd> mvpds);

    void navigateToUrl(String url);

    void setMetadataStatus(MetadataKey key, MetadataStatus result);
}
