/*
 * Manages one Google Play subscription product. It checks that billing works and the product has a
 * price, runs the purchase flow, and turns a validated purchase receipt into a short-lived access
 * token kept in memory and encrypted in a database. Each entry point (checkServiceAvailability,
 * subscribe, checkStatus through checkAuthorization) first starts IabHelper setup, then queries
 * the inventory for the single sku, then branches on the purchase state. Results reach the
 * registered ActionListener through the notify methods, which clear it, so each registration gets
 * at most one report: 1 for subscribed, 0 for not. The token fields are written by setToken and
 * cleared by logout.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.android.iab.Billing;
import com.android.iab.BillingException;
import com.android.iab.IabHelper;
import com.android.iab.IabResult;
import com.android.iab.Inventory;
import com.android.iab.Purchase;
import com.android.iab.PurchaseValidator;
import com.android.iab.SkuDetails;
import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.error.LoginException;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.model.db.D2CTokenDAO;
import com.quadafen.android.tveauthcomponent.model.db.model.D2CToken;
import com.quadafen.android.tveauthcomponent.model.db.model.Token;
import com.quadafen.android.tveauthcomponent.utils.CryptoUtils;

import java.util.Collections;

public class SubscriptionsManager implements Billing {

    /**
     * 10 seconds in millis, subtracted from the token TTL
     */
    public static final long TEN_SECONDS_MS = 10000;
    /**
     * Purchase state counted as an active subscription; every other state is handled as not
     * subscribed.
     */
    public static final int STATUS_PURCHASED = 0;
    private static final String TAG = SubscriptionsManager.class.getSimpleName();
    private final Controller controller;
    private final PurchaseValidator receiptValidator;
    private final CryptoUtils cryptoUtils;
    private final IabHelper googlePlayManager;
    private final String sku;
    private final D2CTokenDAO dao;
    /**
     * Holds the in-memory token. A null token always counts as expired, whatever the timing fields
     * hold.
     */
    private String token;
    /**
     * Taken from SystemClock.elapsedRealtime, so the expiry check is not moved by wall-clock
     * changes; -1 after logout.
     */
    private long tokenReceiveTime;
    /**
     * Already reduced by TEN_SECONDS_MS when set; -1 after logout.
     */
    private long tokenTTL;
    /**
     * One-shot listener: each notify method reads it and then sets it to null.
     */
    private ActionListener mSubscriptionListener;
    /**
     * Filled by checkServiceAvailability and checkAuthorization, and read by getSubscriptionPrice;
     * null until one of them gets a successful inventory query.
     */
    private SkuDetails skuDetails;
    /**
     * Receives the outcome of purchase flows launched by subscribe, including results forwarded
     * through handleActivityResult.
     */
    IabHelper.OnPurchaseFinishedListener mPurchaseListener = new IabHelper.OnPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
            if (result.isSuccess()) {
                if (purchase.getPurchaseState() == STATUS_PURCHASED) {
                    controller.showProgress(R.string.tve_alert_default_message);
                    // The server validator exchanges the Play purchase token for an access token
                    // and its lifetime.
                    receiptValidator.validateReceipt(purchase.getToken(), new PurchaseValidator.ReceiptCallback() {
                        @Override
                        public void onValid(String token, long tokenTTL) {
                            controller.hideProgress();
                            // The token is stored before the broadcast and the report, so code
                            // reacting to either can already read it through getToken.
                            setToken(token, tokenTTL);
                            controller.sendBroadcast(new Intent("TVED2CSuccessScreenLoad"));
                            notifyCompleted(1);
                        }

                        @Override
                        public void onExpired() {
                            controller.hideProgress();
                            // An expired receipt and a validation error are handled alike: stored
                            // state is cleared and 0 is reported.
                            logout();
                            notifyCompleted(0);
                        }

                        @Override
                        public void onError(TVEException ex) {
                            controller.hideProgress();
                            logout();
                            notifyCompleted(0);
                        }
                    });
                } else {
                    logout();
                }
            } else {
                Log.e(TAG, result.getMessage());
                logout();
            }
        }
    };

    public SubscriptionsManager(Controller controller,
                                IabHelper googlePlayManager,
                                PurchaseValidator receiptValidator,
                                D2CTokenDAO dao,
                                CryptoUtils cryptoUtils,
                                String sku) {
        // Only stores collaborators; billing setup starts when a public method is first called.
        this.controller = controller;
        this.googlePlayManager = googlePlayManager;
        this.receiptValidator = receiptValidator;
        this.cryptoUtils = cryptoUtils;
        this.sku = sku;
        this.dao = dao;
    }

    @Override
    public void checkServiceAvailability(final ServiceListener serviceCheckListener) {
        googlePlayManager.startSetup(controller.getContext(), new IabHelper.OnInitListener() {
            @Override
            public void onInitializationSuccess(IabResult result) {
                if (result.isSuccess()) {
                    googlePlayManager.queryInventoryAsync(true, Collections.singletonList(sku), new IabHelper.OnQueryInventoryListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult innerResult, Inventory inventory) {
                            if (innerResult.isSuccess()) {
                                // Caching the details here lets getSubscriptionPrice return the
                                // price once availability has been checked.
                                skuDetails = inventory.getSkuDetails(sku);
                                if (skuDetails == null || TextUtils.isEmpty(skuDetails.getPrice())) {
                                    serviceCheckListener.onServiceUnavailable();
                                } else {
                                    serviceCheckListener.onServiceAvailable();
                                }
                            } else {
                                serviceCheckListener.onServiceUnavailable();
                            }
                        }
                    });
                } else {
                    serviceCheckListener.onServiceUnavailable();
                }
            }

            @Override
            public void onInitializationFail(BillingException exception) {
                serviceCheckListener.onServiceUnavailable();
            }
        });
    }

    @Override
    public void subscribe(final Activity activity) {
        controller.getReporter().subscribeButtonClicked();

        googlePlayManager.startSetup(controller.getContext(), new IabHelper.OnInitListener() {
            @Override
            public void onInitializationSuccess(IabResult result) {
                if (result.isSuccess()) {
                    googlePlayManager.queryInventoryAsync(true, Collections.singletonList(sku), new IabHelper.OnQueryInventoryListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                            if (result.isSuccess()) {
                                Purchase purchase = inventory.getPurchase(sku);
                                if (purchase == null || purchase.getPurchaseState() != STATUS_PURCHASED) {
                                    // Request code 3372 and mPurchaseListener are the same in the
                                    // expired-receipt branch below, so both launches end in the
                                    // same handler.
                                    googlePlayManager.launchPurchaseFlow(activity, sku, 3372, mPurchaseListener);
                                } else {
                                    controller.showProgress(R.string.tve_alert_default_message);
                                    receiptValidator.validateReceipt(purchase.getToken(), new PurchaseValidator.ReceiptCallback() {
                                        @Override
                                        public void onValid(String token, long tokenTTL) {
                                            controller.hideProgress();
                                            setToken(token, tokenTTL);
                                            controller.sendBroadcast(new Intent("TVED2CSuccessScreenLoad"));
                                            notifyCompleted(1);
                                        }

                                        @Override
                                        public void onExpired() {
                                            controller.hideProgress();
                                            googlePlayManager.launchPurchaseFlow(activity, sku, 3372, mPurchaseListener);
                                        }

                                        @Override
                                        public void onError(TVEException ex) {
                                            controller.hideProgress();
                                            logout();
                                            notifyCompleted(0);
                                        }
                                    });
                                }
                            } else {
                                // A failed inventory query is reported as a generic subscription
                                // error carrying the helper's message; setup failures go to
                                // notifyInitError as server-not-available.
                                notifyError(result.getMessage());
                            }
                        }
                    });
                } else {
                    notifyInitError();
                }
            }

            @Override
            public void onInitializationFail(BillingException exception) {
                notifyInitError();
            }
        });
    }

    @Override
    public void checkStatus(boolean runBackGroundValidation) {
        if (!isTokenExpired()) {
            notifyCompleted(1);
        } else {
            final Token cachedToken = dao.select();
            if (cachedToken == null) {
                if (runBackGroundValidation) {
                    checkAuthorization();
                } else {
                    logout();
                    notifyCompleted(0);
                }
            } else if (cachedToken.isTtlExpired()) {
                checkAuthorization();
            } else if (runBackGroundValidation) {
                // The stored value is encrypted bytes; it is decrypted here for the server check
                // and again in onSuccess when it is restored.
                receiptValidator.validateMediaToken(cryptoUtils.decrypt(cachedToken.getValue()), new PurchaseValidator.TokenCallback() {
                    @Override
                    public void onSuccess(boolean isValid, long tokenTtl) {
                        if (isValid) {
                            // setToken takes the new TTL from the server, applies the ten-second
                            // margin again and rewrites the row with a new receive time.
                            setToken(cryptoUtils.decrypt(cachedToken.getValue()), tokenTtl);
                            notifyCompleted(1);
                        } else {
                            // A token the server rejects does not end the session directly; Play
                            // purchases are checked again first.
                            checkAuthorization();
                        }
                    }

                    @Override
                    public void onError(TVEException ex) {
                        logout();
                        notifyCompleted(0);
                    }
                });
            } else {
                // This branch reports 1 without calling setToken, so the in-memory token is not
                // restored here.
                notifyCompleted(1);
            }
        }
    }

    /**
     * Rebuilds the token from the Play purchase without showing progress. Every failure path, from
     * setup through receipt validation, clears stored state and reports 0.
     */
    void checkAuthorization() {
        googlePlayManager.startSetup(controller.getContext(), new IabHelper.OnInitListener() {
            @Override
            public void onInitializationSuccess(IabResult result) {
                if (result.isSuccess()) {
                    googlePlayManager.queryInventoryAsync(true, Collections.singletonList(sku), new IabHelper.OnQueryInventoryListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                            if (result.isSuccess()) {
                                Purchase purchase = inventory.getPurchase(sku);

                                // Refreshed on each check, so getSubscriptionPrice also works
                                // after a status check.
                                skuDetails = inventory.getSkuDetails(sku);

                                if (purchase == null || purchase.getPurchaseState() != STATUS_PURCHASED) {
                                    logout();
                                    notifyCompleted(0);
                                } else {
                                    receiptValidator.validateReceipt(purchase.getToken(), new PurchaseValidator.ReceiptCallback() {
                                        @Override
                                        public void onValid(String token, long tokenTTL) {
                                            setToken(token, tokenTTL);
                                            notifyCompleted(1);

                                        }

                                        @Override
                                        public void onExpired() {
                                            logout();
                                            notifyCompleted(0);
                                        }

                                        @Override
                                        public void onError(TVEException ex) {
                                            logout();
                                            notifyCompleted(0);
                                        }
                                    });
                                }
                            } else {
                                logout();
                                notifyCompleted(0);
                            }
                        }
                    });
                } else {
                    logout();
                    notifyCompleted(0);
                }
            }

            @Override
            public void onInitializationFail(BillingException exception) {
                logout();
                notifyCompleted(0);
            }
        });
    }

    boolean isTokenExpired() {
        // Example: setToken at elapsed time 100000 ms with a server TTL of 60000 stores 50000, so
        // the token counts as expired from 150000 onward; at exactly 150000 the comparison is
        // already true.
        return token == null || tokenReceiveTime + tokenTTL <= SystemClock.elapsedRealtime();
    }

    @Override
    public void logout() {
        token = null;
        tokenTTL = -1;
        tokenReceiveTime = -1;
        dao.remove();
    }

    @Override
    public void setListener(ActionListener subscriptionListener) {
        mSubscriptionListener = subscriptionListener;
    }

    @Override
    public ActionListener getListener() {
        return mSubscriptionListener;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns the helper's answer for whether it handled the result. Completed purchases reach
        // mPurchaseListener through this call.
        return googlePlayManager.handleActivityResult(requestCode, resultCode, data, mPurchaseListener);
    }

    @Override
    public String getToken() {
        return token;
    }

    /**
     * The same reduced TTL goes to memory and the database. For example, 3600000 becomes 3590000;
     * a server TTL of ten seconds or less leaves a token that isTokenExpired already treats as
     * expired.
     */
    void setToken(String token, long tokenTTL) {
        this.token = token;
        this.tokenTTL = tokenTTL - TEN_SECONDS_MS;
        this.tokenReceiveTime = SystemClock.elapsedRealtime();
        saveTokenToDB(token, tokenTTL - TEN_SECONDS_MS);
    }

    void saveTokenToDB(String token, long tokenTTL) {
        // Wall-clock time is stored rather than elapsedRealtime, which counts from boot and could
        // not be compared after a device restart.
        long receiveTime = System.currentTimeMillis();
        // Only the encrypted form of the token is written to the database.
        byte[] encryptedToken = cryptoUtils.encrypt(token);
        D2CToken d2cToken = new D2CToken(encryptedToken,
                receiveTime, tokenTTL, Controller.D2C_MVPD.getId());
        dao.update(d2cToken);
    }

    @Override
    public String getSubscriptionPrice() {
        // Null until an inventory query has loaded the sku details.
        return skuDetails != null ? skuDetails.getPrice() : null;
    }

    void notifyCompleted(int state) {
        // The listener is cleared before it is called. A listener set again from inside
        // onActionCompleted is kept, and a later callback from the same flow finds nothing to
        // report to. With no listener the result is dropped.
        ActionListener subscriptionListener = mSubscriptionListener;
        mSubscriptionListener = null;

        if (subscriptionListener != null) {
            subscriptionListener.onActionCompleted(state);
        }
    }

    void notifyError(String errorString) {
        // Wraps the helper's message as a generic error inside a subscription LoginException.
        TVEException exception = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, errorString).build();
        LoginException loginException = new LoginException(LoginException.ErrorCode.GENERIC_SUBSCRIPTION_ERROR, exception);
        ActionListener subscriptionListener = mSubscriptionListener;
        mSubscriptionListener = null;
        if (subscriptionListener != null) {
            subscriptionListener.onError(loginException);
        }
    }

    void notifyInitError() {
        // The developer-facing message and a localized message for users are set separately; the
        // user sees the resource string.
        TVEException exception = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Failed to initialize GP IAP services")
                .setLocalizedMessage(controller.getContext().getString(R.string.tve_error_something_wrong_with_login_process))
                .build();
        LoginException loginException = new LoginException(LoginException.ErrorCode.SERVER_IS_NOT_AVAILABLE, exception);
        ActionListener subscriptionListener = mSubscriptionListener;
        mSubscriptionListener = null;
        if (subscriptionListener != null) {
            subscriptionListener.onError(loginException);
        }
    }
}
