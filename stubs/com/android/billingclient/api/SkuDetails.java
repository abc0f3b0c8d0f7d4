// Stand-in for Google Play Billing (the served versions lack calls that the app makes; see PlayStore).
package com.android.billingclient.api;

/**
 * Built from four fields here, unlike the real class, which parses a JSON string.
 */
public class SkuDetails {
    private final String sku;
    private final String type;
    private final long originalPriceAmountMicros;
    private final String priceCurrencyCode;

    SkuDetails(String sku, String type, long originalPriceAmountMicros, String priceCurrencyCode) {
        this.sku = sku;
        this.type = type;
        this.originalPriceAmountMicros = originalPriceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
