/*
 * Adapts the Amazon in-app purchasing SDK to the shared BillingService contract. Requests go out
 * through static PurchasingService calls, and answers come back asynchronously to the inner
 * listener, which the constructor registers and which turns them into BillingCallback calls. Three
 * fields carry state from a request to its response: productIds limits which prices are reported,
 * pendingSku names the purchase in flight, and receipt keeps the last successful purchase for
 * fulfillPurchase. The listener calls callback without a null check, so setCallback must run
 * before any response can arrive.
 */
package com.zaltanex.pocketprep.billing;

import android.content.Context;
import android.content.Intent;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AmazonBilling implements BillingService {
    /**
     * Created at field initialisation so it already exists when the constructor registers it.
     */
    private PurchasingListener listener = new AmazonPurchasingListener();

    private Set<String> productIds;
    /**
     * Set only by a successful purchase response; fulfillPurchase reads its id, so it depends on
     * such a response having arrived first.
     */
    private Receipt receipt;

    private BillingCallback callback;

    /**
     * Amazon responses are matched to the request only through this field: it is cleared after
     * SUCCESSFUL but stays set after ALREADY_PURCHASED or a failure.
     */
    private String pendingSku;


    public AmazonBilling(Context context) {
        // The application context is registered, so the listener is not tied to the lifetime of an
        // activity passed in.
        PurchasingService.registerListener(context.getApplicationContext(), listener);
    }

    @Override
    public void setCallback(BillingCallback callback) {
        this.callback = callback;
        // There is no connection step to wait for, so readiness is reported at once, inside this
        // call.
        callback.onBillingReady();
    }

    @Override
    public void purchase(String sku) {
        pendingSku = sku;
        PurchasingService.purchase(sku);
    }

    @Override
    public void restorePurchases() {
        // Passing true asks for the whole purchase history, not only the changes since the
        // previous request.
        PurchasingService.getPurchaseUpdates(true);
    }

    @Override
    public void queryProducts(ArrayList<String> skus) {
        // Duplicates collapse in the set, and onProductDataResponse later reports prices only for
        // these ids.
        productIds = new HashSet<>(skus);
        PurchasingService.getProductData(productIds);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Amazon results arrive through the listener, so no activity result is ever consumed here.
        return false;
    }

    @Override
    public void destroy() {
        // Only this object's reference is cleared; nothing is unregistered from PurchasingService
        // in this method.
        listener = null;
    }

    @Override
    public void fulfillPurchase(boolean success) {
        FulfillmentResult result = success ? FulfillmentResult.FULFILLED : FulfillmentResult.UNAVAILABLE;
        // The id comes from the most recent successful purchase, not from a sku passed in.
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), result);
    }

    private class AmazonPurchasingListener implements PurchasingListener {
        @Override
        public void onUserDataResponse(final UserDataResponse response) {
            Timber.d("onUserDataResponse");
        }

        @Override
        public void onProductDataResponse(final ProductDataResponse response) {
            // For any other status no callback is made, so the caller receives no prices.
            if (response.getRequestStatus() == ProductDataResponse.RequestStatus.SUCCESSFUL) {
                final Map<String, Product> products = response.getProductData();
                final HashMap<String, String> skusToPrices = new HashMap<>();

                // Only requested skus are kept: asking for a and b when the response holds only a
                // yields {a: price}. If queryProducts never ran, the map stays empty.
                if (productIds != null) {
                    for (String sku : productIds) {
                        Product product = products.get(sku);

                        if (product != null) {
                            skusToPrices.put(sku, product.getPrice());
                        }
                    }
                }

                callback.onPricesLoaded(skusToPrices);
            }
        }

        @Override
        public void onPurchaseResponse(final PurchaseResponse response) {
            final String requestId = response.getRequestId().toString();
            final String userId = response.getUserData().getUserId();
            final PurchaseResponse.RequestStatus status = response.getRequestStatus();

            Timber.d("onPurchaseResponse: requestId (" + requestId
                    + ") userId (" + userId
                    + ") purchaseRequestStatus (" + status
                    + ")");

            // Statuses with no case here are ignored without a callback.
            switch (status) {
                case SUCCESSFUL:
                    // Kept for fulfillPurchase, which reports this receipt back to Amazon.
                    receipt = response.getReceipt();
                    callback.onPurchaseCompleted(pendingSku);
                    pendingSku = null;
                    break;
                case ALREADY_PURCHASED:
                    Timber.d("onPurchaseResponse: already purchased");
                    // An item that is already owned is reported as a restore of the pending sku,
                    // so the caller unlocks it just as it would after restorePurchases.
                    ArrayList<String> skus = new ArrayList<>();
                    skus.add(pendingSku);
                    callback.onPurchasesRestored(skus);
                    break;
                case INVALID_SKU:
                    Timber.d("onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
                    break;
                case FAILED:
                case NOT_SUPPORTED:
                    Timber.d("onPurchaseResponse: failed so remove purchase request from local storage");
                    break;
            }
        }

        @Override
        public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
            Timber.d("onPurchaseUpdatesResponse: requestId (" + response.getRequestId() + ") purchaseUpdatesResponseStatus (" + response.getRequestStatus() + ") userId (" + response.getUserData().getUserId() + ")");
            final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();

            switch (status) {
                case SUCCESSFUL:
                    ArrayList<String> skus = new ArrayList<>();
                    // The loop variable shadows the receipt field, so restoring leaves the receipt
                    // that fulfillPurchase uses unchanged.
                    for (final Receipt receipt : response.getReceipts()) {
                        skus.add(receipt.getSku());
                    }

                    // Every returned receipt adds its sku, so one sku can appear more than once.
                    callback.onPurchasesRestored(skus);
                    break;
                case FAILED:
                case NOT_SUPPORTED:
                    Timber.d("onProductDataResponse: failed, should retry request");
                    break;
            }
        }
    }
}
