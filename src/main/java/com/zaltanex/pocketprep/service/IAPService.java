/*
 * Restores in-app purchase state whenever the service is started. Each start creates a billing
 * service through BillingFactory and registers a callback. It waits for onBillingReady before
 * asking for a restore. When the restored SKUs arrive, it writes the premium flag to
 * AppPreferences, destroys the billing service and stops itself. If the factory returns null, the
 * service stops at once without touching preferences.
 */
package com.zaltanex.pocketprep.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.billing.BillingCallback;
import com.zaltanex.pocketprep.billing.BillingService;
import com.zaltanex.pocketprep.billing.BillingFactory;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;

public class IAPService extends Service {

    /**
     * Held in a field so the anonymous callback can reach it. It is replaced on every start
     * command.
     */
    BillingService billingService;

    public static Intent createIntent(final Context context) {
        return new Intent(context, IAPService.class);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        restorePurchases();
        return super.onStartCommand(intent, flags, startId);
    }


    private void restorePurchases() {
        Timber.d("Restoring in app purchases");
        billingService = BillingFactory.createBillingService(this);
        if (null == billingService) {
            Timber.d("Unknown installation store. Not attempting to restore purchase");
            stopSelf();
            return;
        }
        // The restore request is deferred until onBillingReady, so nothing is asked of the billing
        // service before it reports ready.
        billingService.setCallback(new BillingCallback() {

            @Override
            public void onBillingReady() {
                Timber.d("IAP service connected");
                billingService.restorePurchases();
            }

            @Override
            public void onPricesLoaded(HashMap<String, String> priceMap) {

            }

            @Override
            public void onPurchaseCompleted(String sku) {
            }

            @Override
            public void onPurchasesRestored(ArrayList<String> skus) {
                // Any restored SKU at all counts as premium. An empty list sets paid content to
                // false, so a restore can also revoke access.
                boolean isPremium = !skus.isEmpty();
                Timber.d("Users premium status: %b", isPremium);
                AppPreferences.setPaidContentEnabled(isPremium);
                // The billing service is destroyed before stopSelf, ending its connection before
                // the service goes away.
                billingService.destroy();
                stopSelf();
            }
        });
    }
}
