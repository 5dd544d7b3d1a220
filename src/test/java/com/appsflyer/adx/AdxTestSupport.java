package com.appsflyer.adx;

import android.content.Context;

import com.appsflyer.adx.ads.RewardAdsHelper;
import com.appsflyer.adx.commons.AppConfig;
import com.appsflyer.adx.iap.IapHelper;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import unnamed.BillingController;
import unnamed.PurchaseDetails;

/** Test-only helpers: the library's config, its process-wide singletons and the billing stand-in. */
public final class AdxTestSupport {

    /** Stores a setting where the app or the remote config stores it. */
    public static void putConfig(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /** Fresh IapHelper and RewardAdsHelper (they outlive a test) and nothing owned. */
    public static void reset() throws Exception {
        staticField(IapHelper.class, "instance").set(null, null);
        staticField(RewardAdsHelper.class, "rewardAdsHelper").set(null, null);
        owned().clear();
    }

    /** Sets the billing stand-in to paid for one product: done by tests alone. */
    public static void own(String productId, long purchaseTime) throws Exception {
        owned().put(productId, new PurchaseDetails(new Date(purchaseTime)));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, PurchaseDetails> owned() throws Exception {
        return (Map<String, PurchaseDetails>) staticField(BillingController.class, "owned").get(null);
    }

    private static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
