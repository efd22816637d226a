/*
 * Stand-in for the Play Store's billing service (not served here), for a test to bind with
 * Robolectric's ShadowApplication. It answers unpaid: getPurchases gives RESPONSE_CODE 0 with no
 * items, getSkuDetails no details and getBuyIntent no buy intent, unless a test's own call to
 * setOwned makes a SKU owned (then it is listed as purchased and buying it answers "already owned").
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class BillingServiceStandIn extends IInAppBillingService.Stub {

    private final ArrayList<String> ownedSkus = new ArrayList<>();

    /** A test's own call: the user owns this SKU. */
    public void setOwned(String sku) {
        ownedSkus.add(sku);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        // 7: item already owned; 3: billing unavailable, so no buy intent
        result.putInt("RESPONSE_CODE", ownedSkus.contains(sku) ? 7 : 3);
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(ownedSkus));
        return result;
    }
}
