/*
 * Holds one product's store details, parsed from a JSON string that is kept unchanged for
 * toString. The item type comes from the caller, while the type field is read from the JSON.
 */
package com.android.iab;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String itemType;
    String productId;
    String type;
    String price;
    String title;
    String description;

    String json;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        json = jsonSkuDetails;
        // Only malformed JSON throws here; optString returns an empty string for each missing key,
        // so a product with no price yields "".
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId() { return productId; }

    public String getType() { return type; }

    public String getPrice() { return price; }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }

}
