/*
 * Stand-in for Amazon In-App Purchasing's PurchasingService (billing service, not served here).
 * It answers unpaid: each request is answered on the main thread to the registered listener; a
 * purchase fails, purchase updates hold no receipt and product data holds only the products that a
 * test gave with addProduct, unless a test's own call to setOwned makes a SKU owned.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PurchasingService {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final UserData user = new UserData("stand-in-user");
    private static final Map<String, Product> products = new HashMap<>();
    private static final Set<String> ownedSkus = new HashSet<>();
    private static PurchasingListener listener;

    private PurchasingService() {
    }

    /** A test's own call: the store offers this product at this price. */
    public static void addProduct(String sku, String price) {
        products.put(sku, new Product(sku, price));
    }

    /** A test's own call: the user owns this SKU. */
    public static void setOwned(String sku) {
        ownedSkus.add(sku);
    }

    /** A test's own call: forget the products and purchases of earlier tests. */
    public static void reset() {
        products.clear();
        ownedSkus.clear();
        listener = null;
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getProductData(Set<String> skus) {
        final RequestId requestId = new RequestId();
        final Map<String, Product> found = new HashMap<>();
        for (String sku : skus) {
            if (products.containsKey(sku)) {
                found.put(sku, products.get(sku));
            }
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onProductDataResponse(new ProductDataResponse(requestId,
                        ProductDataResponse.RequestStatus.SUCCESSFUL, found));
            }
        });
        return requestId;
    }

    public static RequestId purchase(final String sku) {
        final RequestId requestId = new RequestId();
        final PurchaseResponse.RequestStatus status = ownedSkus.contains(sku)
                ? PurchaseResponse.RequestStatus.ALREADY_PURCHASED
                : PurchaseResponse.RequestStatus.FAILED;
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResponse(new PurchaseResponse(requestId, user, status, null));
            }
        });
        return requestId;
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        final RequestId requestId = new RequestId();
        final List<Receipt> receipts = new ArrayList<>();
        for (String sku : ownedSkus) {
            receipts.add(new Receipt("receipt-" + sku, sku));
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId, user,
                        PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, receipts));
            }
        });
        return requestId;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
    }

    private static void answer(Runnable response) {
        if (listener != null) {
            mainHandler.post(response);
        }
    }
}
