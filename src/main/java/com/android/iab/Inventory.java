/*
 * Keeps the product details and the purchases in memory, each keyed by SKU. Other code in the
 * package fills it through the package-private add methods, and readers query it by SKU. Adding an
 * entry whose key is already present replaces the old entry.
 */
package com.android.iab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {


    Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    /**
     * Package-private, so only code in this package creates and fills inventories.
     */
    Inventory() { }


    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }


    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }


    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }


    public boolean hasSkuDetails(String sku) {
        return skuDetailsMap.containsKey(sku);
    }


    public void erasePurchase(String sku) {
        if (purchaseMap.containsKey(sku)) purchaseMap.remove(sku);
    }


    /**
     * Returns a fresh list, so changes the caller makes to it leave the map untouched.
     */
    List<String> getAllOwnedSkus() {
        return new ArrayList<String>(purchaseMap.keySet());
    }


    List<String> getSkusOfType(String itemType) {
        List<String> results = new ArrayList<String>();
        for (Purchase p : purchaseMap.values()) {
            // Purchases are matched by exact, case-sensitive item type; purchases of other types
            // are skipped.
            if (p.getItemType().equals(itemType)) results.add(p.getSku());
        }
        return results;
    }


    List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(purchaseMap.values());
    }


    void addSkuDetails(SkuDetails d) {
        // Keyed by the product id parsed from the JSON, so details lacking one are stored under an
        // empty string.
        skuDetailsMap.put(d.getProductId(), d);
    }


    void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }

}
