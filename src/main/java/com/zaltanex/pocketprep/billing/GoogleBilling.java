/*
 * Talks to the Play Store in-app billing AIDL service, version 3, over a bound service connection.
 * The constructor starts binding; once connected, the stub is stored in service and onBillingReady
 * fires, so setCallback must come before the connection completes. purchase opens the store's
 * purchase screen with request code 157, and onActivityResult, when the host activity forwards
 * that result, reports pendingSku as completed. Price and restore queries call the service
 * synchronously and answer the callback on every path, with an empty map or list on failure.
 */
package com.zaltanex.pocketprep.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GoogleBilling implements BillingService {
    Context context;
    /**
     * Null until the connection completes and again after a disconnect; the resulting exception in
     * the methods that use it is caught and logged.
     */
    IInAppBillingService service;
    BillingCallback callback;
    /**
     * Set by purchase and read by onActivityResult, and never cleared, so a result always reports
     * the most recent purchase's sku.
     */
    String pendingSku;

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Qualified with GoogleBilling.this because the parameter named service shadows the
            // field.
            GoogleBilling.this.service = IInAppBillingService.Stub.asInterface(service);
            // The callback must already be set, or this throws inside the connection callback.
            callback.onBillingReady();
        }
    };

    public GoogleBilling(Context context) {
        this.context = context;

        // destroy later unbinds through this same context.
        context.bindService(createBindIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void setCallback(BillingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void purchase(String sku) {
        pendingSku = sku;

        try {
            // API version 3 and the "inapp" type; the bundle's response code decides the branch
            // below.
            Bundle bundle = service.getBuyIntent(3, context.getPackageName(), sku, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
            // 7: the item is already owned
            if (bundle.getInt("RESPONSE_CODE") == 7) {
                // Reported as a restore so the caller unlocks the owned item the same way
                // restorePurchases would.
                ArrayList<String> skus = new ArrayList<>();
                skus.add(sku);
                callback.onPurchasesRestored(skus);
            } else {
                final PendingIntent buyIntent = bundle.getParcelable("BUY_INTENT");
                // The purchase screen has to be started for a result from an activity, with code
                // 157, which onActivityResult matches.
                if (context instanceof Activity) {
                    ((Activity) context).startIntentSenderForResult(buyIntent.getIntentSender(), 157, new Intent(), 0, 0, 0);
                } else {
                    // The catch below only logs this, so the caller gets no callback at all.
                    throw new IllegalStateException("You cannot purchase an item if you are not using an activity as the context");
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Has no effect for this store; the success flag is ignored.
     */
    @Override
    public void fulfillPurchase(boolean success) {

    }

    @Override
    public void queryProducts(ArrayList<String> productIdList) {
        Bundle querySkus = new Bundle();
        // The service reads the sku list under this key.
        querySkus.putStringArrayList("ITEM_ID_LIST", productIdList);

        try {
            Bundle skuInfos = service.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);
            // Code 0 means success; any other code falls through to the empty map at the end.
            if (skuInfos.getInt("RESPONSE_CODE") == 0) {
                ArrayList<String> responseList = skuInfos.getStringArrayList("DETAILS_LIST");
                if (responseList == null) {
                    callback.onPricesLoaded(new HashMap<String, String>());
                    return;
                }

                final HashMap<String, String> skusToPrices = new HashMap<>();
                for (String skuInfo : responseList) {
                    // Each entry is a JSON object; a malformed one throws, and the catch then
                    // replaces every price already parsed with an empty map.
                    JSONObject object = new JSONObject(skuInfo);
                    skusToPrices.put(object.getString("productId"), object.getString("price"));
                }

                callback.onPricesLoaded(skusToPrices);
                return;
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        // Reached after a nonzero response code or any exception, so the callback always receives
        // a map.
        callback.onPricesLoaded(new HashMap<String, String>());
    }

    @Override
    public void destroy() {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        // After destroy the context is gone, so this object cannot be used again.
        context = null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 157 is the request code purchase uses; other codes are left for the caller to handle.
        if (requestCode != 157) {
            return false;
        } else {
            final int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            final String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");


            // Only RESULT_OK reports a completion; a cancelled purchase still returns true but
            // makes no callback.
            if (resultCode == Activity.RESULT_OK) {
                callback.onPurchaseCompleted(pendingSku);
            }
            return true;
        }
    }

    @Override
    public void restorePurchases() {
        try {
            Bundle ownedItems = service.getPurchases(3, context.getPackageName(), "inapp", null);

            if (ownedItems.getInt("RESPONSE_CODE") == 0) {
                // Only the sku list is passed on to the callback.
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // A missing list is reported as an empty one, so the callback never receives null.
                if (ownedSkus == null) {
                    callback.onPurchasesRestored(new ArrayList<String>());
                } else {
                    callback.onPurchasesRestored(ownedSkus);
                }
                return;
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        // Reached after a nonzero response code or an exception.
        callback.onPurchasesRestored(new ArrayList<String>());
    }

    private static Intent createBindIntent() {
        Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limiting the bind intent to the Play Store package makes it explicit, which newer
        // Android versions require for bindService.
        bindIntent.setPackage("com.android.vending");
        return bindIntent;
    }
}
