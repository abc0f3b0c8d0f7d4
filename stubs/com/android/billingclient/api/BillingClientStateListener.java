// Stand-in for Google Play Billing (the served versions lack calls that the app makes; see PlayStore).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
