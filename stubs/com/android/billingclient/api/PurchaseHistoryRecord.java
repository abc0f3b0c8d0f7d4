// Stand-in for Google Play Billing (the served versions lack calls that the app makes; see PlayStore).
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    private final String sku;
    private final String purchaseToken;

    PurchaseHistoryRecord(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Always empty here; Play Billing returns the purchase's stored payload.
     */
    public String getDeveloperPayload() {
        return "";
    }
}
