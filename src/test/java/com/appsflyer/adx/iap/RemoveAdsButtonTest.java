/*
 * Checks that RemoveAdsButton and RemoveAdsImageButton are hidden while AppConfig says ads are
 * removed and shown otherwise, that both follow changes IapHelper makes to that flag without being
 * rebuilt, and that a click on either one starts RemoveAdsActivity.
 */
package com.appsflyer.adx.iap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.appsflyer.adx.AdxTestSupport;
import com.appsflyer.adx.commons.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsButtonTest {

    @Before
    public void setUp() throws Exception {
        AdxTestSupport.reset();
    }

    @Test
    public void buttonsFollowTheAdsStateAndOpenThePurchaseScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig config = AppConfig.getInstance(activity);
        config.setRemoveAds(true);
        // Both are built after the flag is set, so seeing GONE straight away shows they read the
        // current state when created.
        View[] buttons = { new RemoveAdsButton(activity), new RemoveAdsImageButton(activity) };
        assertVisibility(View.GONE, buttons);

        IapHelper iap = IapHelper.getInstance(activity);
        iap.init(); // nothing owned: ads are on again
        // init does its work on the main looper; idling lets it clear the flag before the purchase
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        iap.onPurchase(activity, VipPack.WEEk.getSkuId(activity));
        AdxTestSupport.leaveUnpaid(activity); // answered unpaid
        assertVisibility(View.VISIBLE, buttons);

        config.setRemoveAds(true);
        iap.onAutoSubscription(activity); // ads already off: answered as purchased
        assertVisibility(View.GONE, buttons);

        // Each click starts its own intent and getNextStartedActivity takes one per pass, so every
        // button is checked against the intent it started.
        for (View button : buttons) {
            button.performClick();
            assertEquals(RemoveAdsActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static void assertVisibility(int visibility, View... views) {
        for (View view : views) assertEquals(visibility, view.getVisibility());
    }
}
