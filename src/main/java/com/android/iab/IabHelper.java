/*
 * Runs the billing service for subscriptions only. startSetup binds the service and checks
 * support, and it has to run before queryInventoryAsync or launchPurchaseFlow, because both use
 * the service it binds. An inventory query runs on a new background thread. It first collects the
 * owned purchases whose signatures verify, then, if asked and the first step returned 0, adds SKU
 * details; the combined result goes to the main-thread handler. A purchase runs as a PurchaseFlow
 * on its own thread, and handleActivityResult routes the activity result back to the last flow
 * started.
 */
package com.android.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the store's billing service for subscriptions: setup, the inventory query and the
 * purchase flow, with results posted to the main thread.
 */
public class IabHelper {
    public static final String ITEM_TYPE_SUBS = "subs";
    /**
     * Every service call passes this API version.
     */
    private static final int API_VERSION = 3;

    private final String base64PublicKey;
    /**
     * Every listener callback in this class is posted through this main-looper handler, so
     * listeners run on the main thread even when the work ran on a background thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * startSetup overwrites this from the context it is given.
     */
    private String packageName;
    private InAppBillingService service;
    /**
     * Holds only the most recent flow; launching another replaces it, so handleActivityResult
     * answers only for the latest purchase.
     */
    private PurchaseFlow purchaseFlow;

    public IabHelper(Context context, String base64PublicKey) {
        this.base64PublicKey = base64PublicKey;
        this.packageName = context.getPackageName();
    }

    public interface OnInitListener {
        void onInitializationSuccess(IabResult result);

        void onInitializationFail(BillingException exception);
    }

    public interface OnQueryInventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnPurchaseFinishedListener extends PurchaseListener {
    }

    public void startSetup(Context context, final OnInitListener listener) {
        packageName = context.getPackageName();
        // The bind and the isBillingSupported call both run on the caller's thread; only the
        // outcome is posted.
        service = InAppBillingService.bind(context);
        try {
            final int response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any non-zero response fails setup and carries that code, e.g. 3 gives
                    // onInitializationFail with a BillingException for 3.
                    if (response == 0) {
                        listener.onInitializationSuccess(new IabResult(0, "Setup successful."));
                    } else {
                        listener.onInitializationFail(
                                new BillingException(response, "Subscriptions not available."));
                    }
                }
            });
        } catch (final RemoteException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A remote failure is reported under the helper's own code -1001.
                    listener.onInitializationFail(
                            new BillingException(new IabResult(-1001, "RemoteException during setup"), e));
                }
            });
        }
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final OnQueryInventoryListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result = new IabResult(0, "Inventory refresh successful.");
                Inventory inventory = new Inventory();
                try {
                    // Purchases come first; SKU details are queried only if purchases returned 0
                    // and querySkuDetails is true. For example, a purchases response of 6 skips
                    // the details and reports 6 with "Error refreshing inventory.".
                    int response = queryPurchases(inventory);
                    if (response == 0 && querySkuDetails) {
                        response = querySkuDetails(inventory, moreSkus);
                    }
                    if (response != 0) {
                        result = new IabResult(response, "Error refreshing inventory.");
                    }
                } catch (RemoteException e) {
                    // Negative codes mark the helper's own failures: -1001 for a remote exception,
                    // -1002 for unparsable JSON.
                    result = new IabResult(-1001, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(-1002, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult finalResult = result;
                // The listener gets this inventory even on failure, holding whatever was added
                // before the error.
                final Inventory finalInventory = inventory;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, finalInventory);
                    }
                });
            }
        }).start();
    }

    private int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        Bundle owned = service.getPurchases(API_VERSION, packageName, ITEM_TYPE_SUBS, null);
        int response = getResponseCode(owned);
        if (response != 0) {
            return response;
        }
        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // Data and signatures are read at the same index, so the two lists are treated as
        // parallel. A null data list means no purchases.
        for (int i = 0; data != null && i < data.size(); i++) {
            // A purchase whose signature does not verify is left out without changing the
            // response, which stays 0.
            if (Security.verifyPurchase(base64PublicKey, data.get(i), signatures.get(i))) {
                inventory.addPurchase(new Purchase(ITEM_TYPE_SUBS, data.get(i), signatures.get(i)));
            }
        }
        return 0;
    }

    private int querySkuDetails(Inventory inventory, List<String> skus) throws RemoteException, JSONException {
        Bundle query = new Bundle();
        // Bundle takes an ArrayList, so the SKUs are copied into one.
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
        Bundle details = service.getSkuDetails(API_VERSION, packageName, ITEM_TYPE_SUBS, query);
        int response = getResponseCode(details);
        if (response != 0) {
            return response;
        }
        ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
        for (int i = 0; list != null && i < list.size(); i++) {
            // Each JSON string in the details list becomes one SkuDetails of the subscription
            // type.
            inventory.addSkuDetails(new SkuDetails(ITEM_TYPE_SUBS, list.get(i)));
        }
        return 0;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener) {
        // The flow gets an empty developer payload and shares this helper's handler, service and
        // key.
        purchaseFlow = new PurchaseFlow(activity, handler, service, sku, ITEM_TYPE_SUBS,
                requestCode, "", base64PublicKey, listener);
        new Thread(purchaseFlow).start();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data,
                                        OnPurchaseFinishedListener listener) {
        // Returns false when no purchase flow has been started yet; otherwise the flow decides.
        return purchaseFlow != null
                && purchaseFlow.handleActivityResult(requestCode, resultCode, data, listener);
    }

    /** The RESPONSE_CODE of a store answer; a missing code means OK. */
    public static int getResponseCode(Bundle bundle) {
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        // Both Integer and Long codes are accepted; a Long is narrowed to int. Any other type,
        // such as a String, throws.
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            return (int) ((Long) code).longValue();
        }
        throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
    }
}
