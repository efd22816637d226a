/*
 * Common billing contract: set the callback first, then buy, query prices or restore, pass
 * activity results on, and destroy the service when finished.
 */
package com.zaltanex.pocketprep.billing;

import android.content.Intent;

import java.util.ArrayList;

public interface BillingService {
    void setCallback(BillingCallback callback);

    void purchase(String productId);

    void fulfillPurchase(boolean success);

    void restorePurchases();

    void queryProducts(ArrayList<String> productIds);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void destroy();
}
