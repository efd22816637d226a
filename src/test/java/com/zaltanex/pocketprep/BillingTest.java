/*
 * Drives UpgradeActivity and IAPService against each kind of store the app can find. The cases are
 * no store at all, the com.android.vending package with a billing binder registered for its bind
 * intent, and an install by com.amazon.venezia backed by PurchasingService. Each test checks the
 * resulting paid-content preference, the screen state and whether the service stops.
 */
package com.zaltanex.pocketprep;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.amazon.device.iap.PurchasingService;
import com.android.vending.billing.BillingServiceStandIn;
import com.zaltanex.pocketprep.activity.DashboardActivity;
import com.zaltanex.pocketprep.activity.UpgradeActivity;
import com.zaltanex.pocketprep.billing.BillingFactory;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.service.IAPService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillingTest extends AppTestCase {

    @Test
    public void withNoKnownStorePurchasesAreNotAvailable() {
        // No installer name is set and no store package is installed, so the activity gets no
        // billing service.
        UpgradeActivity activity = start(UpgradeActivity.class, UpgradeActivity.createIntent(app(), false, false));

        assertEquals("Purchases are not available on this device.", text(activity, R.id.priceTextView));
        assertEquals(View.GONE, activity.findViewById(R.id.buyButton).getVisibility());
    }

    @Test
    public void playStoreBuyingAnswersUnpaidAndRestoringAnOwnedSkuTurnsPremiumOn() {
        BillingServiceStandIn billing = installPlayStore();
        importBundledQuestions();
        DashboardActivity dashboard = start(DashboardActivity.class);
        View banner = dashboard.findViewById(R.id.upgradeBanner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        UpgradeActivity activity = start(UpgradeActivity.class, UpgradeActivity.createIntent(app(), true, false));

        // Buying while the store owns nothing leaves premium off and the screen open.
        click(activity.findViewById(R.id.buyButton));
        assertFalse(AppPreferences.isPaidContentEnabled());
        assertFalse(activity.isFinishing());

        // Once the premium SKU is owned, a restore returns it. Premium turns on, the dashboard
        // started earlier hides its banner, and the upgrade screen finishes.
        billing.setOwned(BillingFactory.getPremiumSku(app()));
        click(activity.findViewById(R.id.restoreButton));
        assertTrue(AppPreferences.isPaidContentEnabled());
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void amazonPurchaseFailsAndRestoreFindsNothing() {
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.amazon.venezia");
        PurchasingService.addProduct(BillingFactory.getPremiumSku(app()), "$9.99");
        UpgradeActivity activity = start(UpgradeActivity.class, UpgradeActivity.createIntent(app(), false, false));
        // The price shows because the non-discount SKU is the premium SKU, which is one of the two
        // queried once billing is ready.
        assertEquals("$9.99", text(activity, R.id.priceTextView));

        click(activity.findViewById(R.id.buyButton));
        assertFalse(AppPreferences.isPaidContentEnabled());

        // This restore returns an empty list, which takes the toast path and keeps premium off.
        click(activity.findViewById(R.id.restoreButton));
        assertFalse(AppPreferences.isPaidContentEnabled());
        assertEquals("No purchase was found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theIapServiceStopsWithNoKnownStore() {
        // The arguments are flags 0 and start id 1. With no store, the service stops itself.
        ServiceController<IAPService> service = Robolectric.buildService(IAPService.class).create().startCommand(0, 1);

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void theIapServiceMakesPremiumFollowTheRestoredPurchases() {
        BillingServiceStandIn billing = installPlayStore();
        // Premium starts on while the store owns nothing, so the service turns it off. A second
        // start after the SKU is owned turns it back on, so the flag follows the restore result in
        // both directions.
        AppPreferences.setPaidContentEnabled(true);
        ServiceController<IAPService> service = Robolectric.buildService(IAPService.class).create().startCommand(0, 1);
        idle();
        assertFalse(AppPreferences.isPaidContentEnabled());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        billing.setOwned(BillingFactory.getPremiumSku(app()));
        Robolectric.buildService(IAPService.class).create().startCommand(0, 2);
        idle();
        assertTrue(AppPreferences.isPaidContentEnabled());
    }

    private BillingServiceStandIn installPlayStore() {
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        // The package is installed and the bind intent is mapped to the returned object, so
        // binding with this action and package yields it.
        shadowOf(app().getPackageManager()).installPackage(playStore);
        BillingServiceStandIn billing = new BillingServiceStandIn();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
        return billing;
    }
}
