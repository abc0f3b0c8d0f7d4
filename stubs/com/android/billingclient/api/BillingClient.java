// Stand-in for Google Play Billing's client (the served versions lack calls that the app makes): it deals
// with the PlayStore stand-in, and every callback comes at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; in Play Billing it enables support for pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Answers OK at once on the caller's thread, whereas Play Billing connects to the store's
     * service and answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            SkuDetails details = PlayStore.catalogue.get(sku);
            if (details != null && details.getType().equals(params.type)) {
                found.add(details);
            }
        }
        responseListener.onSkuDetailsResponse(found.isEmpty()
                ? new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "no such product: " + params.skus)
                : new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        BillingResult result;
        List<Purchase> purchases = null;
        if (owns(sku)) {
            result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned: " + sku);
        } else if (PlayStore.buyerPays) {
            Purchase purchase = new Purchase(sku, UUID.randomUUID().toString());
            PlayStore.owned.put(purchase.getPurchaseToken(), purchase);
            PlayStore.history.add(purchase);
            result = new BillingResult(BillingResponseCode.OK, "");
            purchases = Collections.singletonList(purchase);
        } else {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "the buyer cancelled the purchase");
        }
        // The listener hears the outcome before this call returns, unlike Play Billing, whose
        // listener is called once the buyer finishes the flow.
        listener.onPurchasesUpdated(result, purchases);
        return result;
    }

    private static boolean owns(String sku) {
        for (Purchase purchase : PlayStore.owned.values()) {
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = PlayStore.owned.remove(params.purchaseToken) != null
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned");
        responseListener.onConsumeResponse(result, params.purchaseToken);
    }

    /**
     * skuType is ignored here, unlike Play Billing, which returns only records of that type.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""),
                new ArrayList<>(PlayStore.history));
    }
}
