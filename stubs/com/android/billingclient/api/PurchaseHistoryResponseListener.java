// Stand-in for Google Play Billing (the served versions lack calls that the app makes; see PlayStore).
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistory);
}
