// Stand-in for Google Play Billing (the served versions lack calls that the app makes; see PlayStore).
package com.android.billingclient.api;

public class Purchase extends PurchaseHistoryRecord {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    Purchase(String sku, String purchaseToken) {
        super(sku, purchaseToken);
    }

    /**
     * Always PURCHASED here; real purchases can also be PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }
}
