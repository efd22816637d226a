/*
 * Picks store-specific sku names and a billing implementation from the store StoreDetector
 * reports. Each method runs detection again, so every result follows whatever detectStore returns
 * at that moment. Amazon skus carry the app's package name as a prefix, while Google and every
 * other store use the bare names.
 */
package com.zaltanex.pocketprep.billing;

import android.content.Context;

import com.zaltanex.pocketprep.helper.StoreDetector;

public class BillingFactory {

    public static String getPremiumSku(Context context) {
        String sku = null;
        StoreDetector.Store store = StoreDetector.detectStore(context);
        switch (store) {
            case GOOGLE:
                sku = "premium";
                break;
            case AMAZON:
                // For an app whose package is p.q the sku becomes p.q.premium.
                sku = context.getPackageName() + ".premium";
                break;
            // Any store other than the two named gets the Google-style bare name.
            default:
                sku = "premium";
                break;
        }

        return sku;
    }

    public static String getPremiumOfferSku(Context context) {
        String sku = null;
        StoreDetector.Store store = StoreDetector.detectStore(context);
        switch (store) {
            case GOOGLE:
                sku = "premium_offer";
                break;
            case AMAZON:
                // Same prefix rule as the premium sku: package p.q gives p.q.premium_offer.
                sku = context.getPackageName() + ".premium_offer";
                break;
            default:
                sku = "premium_offer";
                break;
        }

        return sku;
    }

    public static BillingService createBillingService(Context context) {
        StoreDetector.Store store = StoreDetector.detectStore(context);
        return createBillingServiceFor(context, store);
    }

    private static BillingService createBillingServiceFor(Context context, StoreDetector.Store store) {
        switch (store) {
            case AMAZON:
                return new AmazonBilling(context);
            case GOOGLE:
                return new GoogleBilling(context);
        }

        // Any other detected store yields null, so callers must handle having no billing service.
        return null;
    }

}
