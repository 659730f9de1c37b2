package com.android.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it. getToken returns the whole purchase JSON, since the
 * back end's receipt check reads packageName, productId and purchaseToken from it.
 */
public class Purchase {
    private final String itemType;
    private final String sku;
    private final int purchaseState;
    private final String originalJson;
    private final String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        purchaseState = o.optInt("purchaseState");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getToken() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
