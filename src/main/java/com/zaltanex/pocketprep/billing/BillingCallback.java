/*
 * Receives billing results: readiness, a completed purchase's sku, restored skus, and a map from
 * each sku to its display price.
 */
package com.zaltanex.pocketprep.billing;

import java.util.ArrayList;
import java.util.HashMap;

public interface BillingCallback {
    public void onBillingReady();

    public void onPurchaseCompleted(String purchaseSku);

    public void onPurchasesRestored(ArrayList<String> purchasedSkus);

    public void onPricesLoaded(HashMap<String, String> productToPrice);
}
