/*
 * Checks how IapHelper turns owned purchases into the remove-ads flag kept by AppConfig, and which
 * OnBillingListener callbacks it fires along the way. Each test starts from
 * AdxTestSupport.reset(), and the listener writes every callback as a short string into events so
 * whole call sequences can be compared at once. AdxTestSupport.own and leaveUnpaid decide what the
 * billing side reports. init() does its work through the main looper, so each init is followed by
 * idle() before the flag is read.
 */
package com.appsflyer.adx.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.appsflyer.adx.AdxTestSupport;
import com.appsflyer.adx.commons.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IapHelperTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000; the trailing L makes the product
     * a long, so multiples such as 400 * DAY do not overflow int.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private IapHelper iap;

    @Before
    public void setUp() throws Exception {
        // Runs before getInstance so no stored purchase or flag from an earlier test carries into
        // this one.
        AdxTestSupport.reset();
        iap = IapHelper.getInstance(app);
        iap.addOnBillingListener(new OnBillingListener() {
            public void onProductPurchased(String productId, TransactionDetails details) { events.add("purchased " + productId); }
            public void onPurchaseHistoryRestored() { events.add("restored"); }
            public void onBillingError(int errorCode, Throwable error) { events.add("error " + errorCode); }
            public void onBillingInitialized() { events.add("initialized"); }
        });
    }

    @Test
    public void nothingOwnedLeavesAdsOnPurchasesAnswerAndAdsOffSkipsPayment() {
        AppConfig config = AppConfig.getInstance(app);
        // The flag is set on first so the check below shows that init clears a stale flag when
        // nothing is owned.
        config.setRemoveAds(true);
        iap.init();
        idle();
        assertFalse(config.isRemoveAds());
        // Robolectric connects once per bindService and BillingProcessor binds twice (constructor, initialize()):
        // its history task, so "restored" and "initialized", runs twice here (a device connects once).
        assertEquals(Arrays.asList("restored", "initialized"), new ArrayList<>(new LinkedHashSet<>(events)));
        events.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        iap.onOneTimePurchase(activity, VipPack.LIFETIME.getSkuId(app));
        AdxTestSupport.leaveUnpaid(activity);
        iap.onSubscription(activity, VipPack.MONTHLY.getSkuId(app));
        AdxTestSupport.leaveUnpaid(activity);
        // init turned the flag off, so it is set again; with ads already off, onAutoSubscription
        // reports a purchase of packageName + ".remove_ads" without any payment step, while the
        // two unpaid purchases before it each report error code 1.
        config.setRemoveAds(true);
        iap.onAutoSubscription(activity);
        assertEquals(Arrays.asList("error 1", "error 1", "purchased " + app.getPackageName() + ".remove_ads"), events);
    }

    @Test
    public void lifetimeMonthlyOrAWeeklyPackWithinItsWeekTurnAdsOff() throws Exception {
        long now = System.currentTimeMillis();
        assertTrue(removesAds(VipPack.LIFETIME, now - 400 * DAY));
        assertTrue(removesAds(VipPack.MONTHLY, now - 20 * DAY));
        // WEEk sets the boundary: bought 6 days ago it still removes ads, bought 8 days ago it no
        // longer does; LIFETIME at 400 days and MONTHLY at 20 days still count.
        assertTrue(removesAds(VipPack.WEEk, now - 6 * DAY));
        assertFalse(removesAds(VipPack.WEEk, now - 8 * DAY));
        // The subscription onAutoSubscription finds owned still counts at the next init.
        AdxTestSupport.own(app.getPackageName() + ".remove_ads", now);
        IapHelper.getInstance(app).onAutoSubscription(Robolectric.buildActivity(Activity.class).get());
        IapHelper.getInstance(app).init();
        idle();
        assertTrue(AppConfig.getInstance(app).isRemoveAds());
    }

    /**
     * Resets all state, owns exactly one SKU bought at purchaseTime, runs init and reads the flag,
     * so each call stands on its own whatever came before.
     */
    private boolean removesAds(VipPack pack, long purchaseTime) throws Exception {
        AdxTestSupport.reset();
        AdxTestSupport.own(pack.getSkuId(app), purchaseTime);
        IapHelper.getInstance(app).init();
        idle();
        return AppConfig.getInstance(app).isRemoveAds();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
