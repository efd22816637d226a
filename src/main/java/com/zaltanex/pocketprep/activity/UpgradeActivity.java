/*
 * Shows the premium upgrade screen and runs a purchase or restore through whichever billing
 * service BillingFactory creates for this device. onCreate picks the heading and the SKU from the
 * launching intent's extras. It then either registers itself as the service's callback or, when
 * there is no service, shows a not-available message and hides both buttons. The service calls
 * back when it is ready, when prices load, when a purchase completes and when SKUs are restored. A
 * completed purchase or a non-empty restore turns premium on, posts an EventBus event and closes
 * the screen.
 */
package com.zaltanex.pocketprep.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltanex.pocketprep.R;
import com.zaltanex.pocketprep.billing.BillingCallback;
import com.zaltanex.pocketprep.billing.BillingFactory;
import com.zaltanex.pocketprep.billing.BillingService;
import com.zaltanex.pocketprep.billing.PremiumUser;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.helper.NotificationScheduler;
import com.zaltanex.pocketprep.legacy.PremiumPurchasedEvent;
import com.zaltanex.pocketprep.legacy.PurchasesRestoredEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Buys or restores the premium upgrade through the store that installed the app.
 */
public class UpgradeActivity extends BaseActivity implements BillingCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.headingTextView)
    TextView headingTextView;

    @BindView(R.id.priceTextView)
    TextView priceTextView;

    @BindView(R.id.buyButton)
    Button buyButton;

    @BindView(R.id.restoreButton)
    Button restoreButton;

    /**
     * Null when BillingFactory finds no usable store. Every use outside the click handlers checks
     * for null, and both buttons are hidden in that case.
     */
    BillingService billingService;
    /**
     * The SKU this screen buys and prices, fixed once in onCreate: the stored premium product code
     * for a discounted offer, otherwise the standard premium SKU.
     */
    String sku;

    /**
     * The extra keys must match the ones onCreate reads; both extras default to false there when
     * absent.
     */
    public static Intent createIntent(Context context, boolean isDiscount, boolean isTimeToUpgrade) {
        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.putExtra("is_discount", isDiscount);
        intent.putExtra("is_time_to_upgrade", isTimeToUpgrade);
        return intent;
    }

    @OnClick(R.id.buyButton)
    void onBuyClicked() {
        billingService.purchase(sku);
    }

    @OnClick(R.id.restoreButton)
    void onRestoreClicked() {
        billingService.restorePurchases();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.upgrade);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // On a discounted launch the heading ignores is_time_to_upgrade, and the SKU comes from
        // AppPreferences rather than from BillingFactory.
        boolean isDiscount = getIntent().getBooleanExtra("is_discount", false);
        if (isDiscount) {
            headingTextView.setText(R.string.discounted_offer);
            sku = AppPreferences.getPremiumProductCode();
        } else {
            headingTextView.setText(getIntent().getBooleanExtra("is_time_to_upgrade", false)
                    ? R.string.time_to_upgrade : R.string.upgrade_to_premium);
            sku = BillingFactory.getPremiumSku(this);
        }

        billingService = BillingFactory.createBillingService(this);
        // With no service there is nothing to buy or restore, so both buttons are set to GONE and
        // the price area shows the not-available text instead.
        if (billingService == null) {
            priceTextView.setText(R.string.purchases_not_available);
            buyButton.setVisibility(View.GONE);
            restoreButton.setVisibility(View.GONE);
        } else {
            // Registering the callback is what lets onBillingReady, onPricesLoaded and the
            // purchase callbacks reach this activity.
            billingService.setCallback(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (billingService != null) {
            // Every activity result is passed on unchanged, whatever its request code.
            billingService.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The service is released before super.onDestroy, and this is skipped when no store was
        // found.
        if (billingService != null) {
            billingService.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBillingReady() {
        // The standard and the offer SKU are queried together. onPricesLoaded shows only the entry
        // for sku, so sku has to be in this list for any price to appear.
        ArrayList<String> skus = new ArrayList<>();
        skus.add(BillingFactory.getPremiumSku(this));
        skus.add(BillingFactory.getPremiumOfferSku(this));
        billingService.queryProducts(skus);
    }

    @Override
    public void onPricesLoaded(HashMap<String, String> productToPrice) {
        // When the map has no entry for sku, priceTextView keeps whatever it already shows.
        String price = productToPrice.get(sku);
        if (price != null) {
            priceTextView.setText(price);
        }
    }

    @Override
    public void onPurchaseCompleted(String purchaseSku) {
        // fulfillPurchase(true) runs before premium is granted, and premium is granted whichever
        // SKU was reported.
        billingService.fulfillPurchase(true);
        grantPremium();
        // The event is posted only after grantPremium, so the paid-content preference is already
        // true when it goes out.
        EventBus.getDefault().post(new PremiumPurchasedEvent());
        finish();
    }

    @Override
    public void onPurchasesRestored(ArrayList<String> purchasedSkus) {
        // An empty list keeps the screen open with a toast. Any other list grants premium without
        // looking at which SKUs it holds.
        if (purchasedSkus.isEmpty()) {
            Toast.makeText(this, R.string.no_purchase_found, Toast.LENGTH_LONG).show();
            return;
        }
        grantPremium();
        EventBus.getDefault().post(new PurchasesRestoredEvent());
        finish();
    }

    private void grantPremium() {
        // Sets the paid-content flag and the PremiumUser state first; all notifications are
        // rescheduled only after both are set.
        AppPreferences.setPaidContentEnabled(true);
        PremiumUser.grantPremium();
        NotificationScheduler.getInstance().scheduleAll();
    }
}
