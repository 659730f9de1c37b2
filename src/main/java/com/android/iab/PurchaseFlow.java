/*
 * Runs one purchase on a worker thread. It launches the store's buy intent from the Activity,
 * blocks until handleActivityResult hands over the Activity result, then parses the purchase,
 * checks its signature and posts an IabResult to the listener through a Handler. The result fields
 * are shared between the thread that delivers the result and the thread running run, and the lock
 * and resultReceived flag hand them over between the two. Because run blocks, it has to run on a
 * different thread from the one that calls handleActivityResult.
 */
package com.android.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import org.json.JSONException;

class PurchaseFlow implements Runnable {
    private InAppBillingService service;
    private final String itemType;
    private final int requestCode;
    private final String sku;
    private final String developerPayload;
    private final String packageName;
    private final String base64PublicKey;

    private Handler handler;
    /**
     * Weak references keep the flow from holding the Activity or listener alive; if either has
     * been collected, the launch fails or notifications are dropped.
     */
    private WeakReference<IabHelper.PurchaseListener> listenerRef;
    private WeakReference<Activity> activityRef;

    private final Object lock = new Object();
    /**
     * Both result fields are written before handleActivityResult enters the lock and are read
     * after run leaves it, so the lock makes the stored values visible to the waiting thread.
     */
    private volatile int resultCode;
    private Intent resultData;
    /**
     * Read and written only under lock. Waiting in a loop on this flag covers a result that
     * arrives before run starts waiting, as well as spurious wakeups.
     */
    private boolean resultReceived;

    public PurchaseFlow(
            @NonNull Activity activity,
            @NonNull Handler handler,
            @NonNull InAppBillingService service,
            String sku,
            String itemType,
            int requestCode,
            String developerPayload,
            String base64PublicKey,
            IabHelper.PurchaseListener listener) {

        this.sku = sku;
        this.itemType = itemType;
        this.service = service;
        this.requestCode = requestCode;
        this.developerPayload = developerPayload;
        this.packageName = activity.getPackageName();
        this.base64PublicKey = base64PublicKey;
        this.activityRef = new WeakReference<Activity>(activity);
        this.handler = handler;
        this.listenerRef = new WeakReference<IabHelper.PurchaseListener>(listener);

    }

    @Override
    public void run() {
        // Waits only when the buy intent was started; on a failed launch the listener has already
        // been told.
        if (launchPurchaseFlow()) {
            // Blocks until handleActivityResult delivers the result.
            synchronized (lock) {
                System.out.println("Waiting for purchase flow completion...");
                while (!resultReceived)
                    try {
                        // An interrupt is printed and waiting resumes, so only a delivered result
                        // ends the loop.
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
            }
            System.out.println("Purchase flow completed.");
            processPurchaseResult(resultCode, resultData);
        }
    }

    boolean launchPurchaseFlow() {
        boolean success;
        try {
            Bundle buyIntentBundle =
                    service.getBuyIntent(3, packageName, sku, itemType,
                            developerPayload);
            int response = IabHelper.getResponseCode(buyIntentBundle);

            // A non-zero response code is passed to the listener unchanged, and no Activity is
            // started.
            if (response != 0) {
                notifyListener(new IabResult(response, "Unable to buy item"), null);
                success = false;
            }
            else {
                PendingIntent pendingIntent =
                        buyIntentBundle.getParcelable("BUY_INTENT");
                if (activityRef.get() != null) {
                    // The request code is what handleActivityResult later matches; the three zeros
                    // are the flags mask, flag values and extra flags of
                    // startIntentSenderForResult.
                    activityRef.get().startIntentSenderForResult(pendingIntent.getIntentSender(),
                            requestCode, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                            Integer.valueOf(0));
                    success = true;
                }
                else {
                    notifyListener(new IabResult(6,
                            "Activity is null"), null);
                    success = false;
                }
            }

        }
        catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            notifyListener(new IabResult(-1004,
                    "Failed to send intent."), null);
            success = false;

        }
        catch (RemoteException e) {
            e.printStackTrace();
            notifyListener(new IabResult(-1001,
                    "Remote exception while starting purchase flow"), null);
            success = false;
        }
        return success;
    }

    void processPurchaseResult(int resultCode, Intent data) {

        // Missing data or extras give the listener an error result before any response code is
        // read.
        if (data == null || data.getExtras() == null) {
            notifyListener(new IabResult(-1002,
                    "Null data in IAB result"), null);
            return;
        }

        int responseCode = getResponseCode(data);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        // Chooses among four outcomes. For example, RESULT_OK with response 0 is a purchase,
        // RESULT_OK with response 7 is reported with code 7, and any result code other than OK or
        // CANCELED is reported as unknown.
        if (resultCode == Activity.RESULT_OK && responseCode == 0) {

            // success, purchase was bought
            if (purchaseData == null || dataSignature == null) {
                notifyListener(new IabResult(-1008,
                        "IAB returned null purchaseData or dataSignature"), null);
            }
            else {

                Purchase purchase = null;
                try {
                    // The Purchase constructor parses the JSON, and a parse failure reports an
                    // error with no purchase.
                    purchase = new Purchase(itemType, purchaseData, dataSignature);
                    String sku = purchase.getSku();

                    // check signature
                    if (!Security.verifyPurchase(base64PublicKey, purchaseData, dataSignature)) {
                        notifyListener(new IabResult(-1003,
                                "Signature verification failed for sku " + sku), purchase);
                        return;
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    notifyListener(new IabResult(-1002,
                            "Failed to parse purchase data."), null);
                    return;
                }

                notifyListener(new IabResult(0, "Success"), purchase);
            }

        }
        else if (resultCode == Activity.RESULT_OK) {
            // result code was OK, but in-app billing response was not OK (error)
            notifyListener(new IabResult(responseCode, "Problem purchashing item."), null);

        }
        else if (resultCode == Activity.RESULT_CANCELED) {
            int res = -1005;
            // The reported code is always the response code from the extras.
            if (responseCode != -1005)
                res = responseCode;
            notifyListener(new IabResult(res, "User cancelled."), null);

        }
        else {
            notifyListener(new IabResult(-1006,
                    "Unknown purchase response."), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data, IabHelper.PurchaseListener listener) {
        // Returning false leaves results for other request codes to the caller.
        if (requestCode != this.requestCode) return false;
        // Replaces the handler with one bound to the calling thread, so the listener now runs on
        // that thread's looper; the new listener replaces the one given at construction.
        setHandlerAndListener(new Handler(), listener);
        this.resultCode = resultCode;
        this.resultData = data;

        synchronized (lock) {
            // Setting the flag under the lock and notifying wakes run whether it is already
            // waiting or not yet waiting.
            resultReceived = true;
            lock.notifyAll();
        }

        return true;
    }

    private void setHandlerAndListener(@NonNull Handler handler, IabHelper.PurchaseListener listener) {
        this.handler = handler;
        this.listenerRef = new WeakReference<IabHelper.PurchaseListener>(listener);
    }

    private void notifyListener(final IabResult result, final Purchase purchase) {
        final IabHelper.PurchaseListener listener = listenerRef.get();
        final Handler handler = this.handler;
        // If the listener has been collected or was never set, the result is silently dropped.
        if (listener == null || handler == null) {
            return;
        }
        // Posted rather than called, so the listener runs on the handler's thread and never on the
        // worker thread that is running run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    private int getResponseCode(Intent data) {
        return IabHelper.getResponseCode(data.getExtras());
    }
}
