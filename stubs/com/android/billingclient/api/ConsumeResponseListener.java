// Stand-in for Google Play Billing (the served versions lack calls that the app makes; see PlayStore).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
