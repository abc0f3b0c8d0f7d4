// Stand-in for the Play Store behind Google Play Billing (not rebuilt here): its catalogue is empty and
// its buyer does not pay, unless a test's own call adds a product or lets the buyer pay.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayStore {
    static final Map<String, SkuDetails> catalogue = new HashMap<>();
    static final Map<String, Purchase> owned = new HashMap<>();
    static final List<PurchaseHistoryRecord> history = new ArrayList<>();
    static boolean buyerPays;

    /** For tests only: puts a product in the catalogue. */
    public static void addProduct(String sku, long priceAmountMicros, String priceCurrencyCode) {
        catalogue.put(sku, new SkuDetails(sku, BillingClient.SkuType.INAPP, priceAmountMicros, priceCurrencyCode));
    }

    /** For tests only: whether the buyer pays in the purchase flows that follow. */
    public static void letBuyerPay(boolean pays) {
        buyerPays = pays;
    }
}
