package com.android.iab;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Stand-in for the store's in-app billing service (a billing service, not rebuilt). It answers
 * unpaid: billing is supported, each asked SKU has details with a price, nothing is owned, and a
 * purchase is cancelled by the user (response 1).
 */
public class InAppBillingService {
    private static final int USER_CANCELED = 1;
    private static final InAppBillingService INSTANCE = new InAppBillingService();

    public static InAppBillingService bind(Context context) {
        return INSTANCE;
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
        return 0;
    }

    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
            details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + type
                    + "\",\"price\":\"$4.99\",\"title\":\"" + sku + "\",\"description\":\"\"}");
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return answer;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) throws RemoteException {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", USER_CANCELED);
        return answer;
    }
}
