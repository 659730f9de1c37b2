/*
 * Holds the flow state shared between the controller and the screens: provider lists, the current
 * provider, token, user id and feature flags. Most accessors are synchronized on the instance,
 * which serializes single reads and writes. The secondary list and receipt host accessors are not
 * synchronized. Lists are stored and returned by reference, not copied, so callers share one
 * instance.
 */
package com.quadafen.android.tveauthcomponent.component;

import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.model.MvpdSocial;
import com.quadafen.android.tveauthcomponent.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @internal
 */
public class SharedEnvironment {

    /**
     * Null until set. setCurrentMvpdById resolves ids against this list.
     */
    private List<MvpdExt> whitelist;
    private MvpdExt currentMvpd;
    private List<MvpdExt> pickerList;
    private List<MvpdExt> secondaryList;
    /**
     * Start as empty lists rather than null, though their setters accept any value, including
     * null.
     */
    private List<MvpdExt> specialProvidersList = new ArrayList<>();
    private List<MvpdSocial> allProviders = new ArrayList<>();
    /**
     * One-way flag: the only setter turns it on, and nothing here turns it off.
     */
    private boolean isInitialCheckCompleted;
    private String mToken;
    private String userId;
    private boolean isSM4SendingAvailable;
    private boolean isFPAvailable;
    /**
     * Zero until set.
     */
    private int fpDuration;
    private String reportingName;
    private String subscriptionID;
    private String networkProviderId;
    private String receiptValidationHost;

    public synchronized MvpdExt getCurrentMvpd() {
        return currentMvpd;
    }

    /**
     * Requires a current provider. Navigator.onDestroy can set it to null, after which this call
     * would fail.
     */
    public synchronized String getCurrentMvpdId() {
        return currentMvpd.getId();
    }

    public synchronized void setCurrentMvpd(MvpdExt currentMvpd) {
        this.currentMvpd = currentMvpd;
    }

    /**
     * A null id clears the current provider. Any other id is looked up in the whitelist through
     * CommonUtils.findProviderById, so the result depends on the whitelist set at that time.
     */
    public synchronized void setCurrentMvpdById(String currentMvpd) {
        this.currentMvpd = currentMvpd != null ? CommonUtils.findProviderById(currentMvpd, whitelist) : null;
    }

    public synchronized List<MvpdExt> getWhitelist() {
        return whitelist;
    }

    public synchronized void setWhitelist(List<MvpdExt> whitelist) {
        this.whitelist = whitelist;
    }

    public synchronized List<MvpdExt> getPickerList() {
        return pickerList;
    }

    public synchronized void setPickerList(List<MvpdExt> pickerList) {
        this.pickerList = pickerList;
    }

    public List<MvpdExt> getSecondaryList() {
        return secondaryList;
    }

    public void setSecondaryList(List<MvpdExt> secondaryList) {
        this.secondaryList = secondaryList;
    }

    public synchronized boolean isInitialCheckCompleted() {
        return isInitialCheckCompleted;
    }

    public synchronized void setInitialCheckCompleted() {
        this.isInitialCheckCompleted = true;
    }

    public synchronized String getToken() {
        return mToken;
    }

    public synchronized void setToken(String token) {
        this.mToken = token;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized List<MvpdExt> getSpecialProvidersList() {
        return specialProvidersList;
    }

    public synchronized void setSpecialProvidersList(List<MvpdExt> specialProvidersList) {
        this.specialProvidersList = specialProvidersList;
    }

    public synchronized List<MvpdSocial> getAllProviders() {
        return allProviders;
    }

    public synchronized void setAllProviders(List<MvpdSocial> allProviders) {
        this.allProviders = allProviders;
    }

    public synchronized boolean isSM4SendingAvailable() {
        return isSM4SendingAvailable;
    }

    public synchronized void setIsSM4SendingAvailable(boolean isSM4SendingAvailable) {
        this.isSM4SendingAvailable = isSM4SendingAvailable;
    }

    public synchronized boolean isFPAvailable() {
        return isFPAvailable;
    }

    public synchronized void setIsFPAvailable(boolean isFPAvailable) {
        this.isFPAvailable = isFPAvailable;
    }

    public synchronized int getFpDuration() {
        return fpDuration;
    }

    public synchronized void setFpDuration(int fpDuration) {
        this.fpDuration = fpDuration;
    }

    public synchronized String getReportingName() {
        return reportingName;
    }

    public synchronized void setReportingName(String reportingName) {
        this.reportingName = reportingName;
    }

    public synchronized String getNetworkProviderId() {
        return networkProviderId;
    }

    public synchronized void setNetworkProviderId(String adobeProviderId) {
        this.networkProviderId = adobeProviderId;
    }

    public synchronized String getSubscriptionID() {
        return subscriptionID;
    }

    public synchronized void setSubscriptionID(String subscriptionID) {
        this.subscriptionID = subscriptionID;
    }

    public String getReceiptValidationHost() {
        return receiptValidationHost;
    }

    public void setReceiptValidationHost(String receiptValidationHost) {
        this.receiptValidationHost = receiptValidationHost;
    }
}
