package com.appsflyer.adx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.appsflyer.adx.ads.RewardAdsHelper;
import com.appsflyer.adx.commons.AppConfig;
import com.appsflyer.adx.iap.IapHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test-only helpers: the library's config, its process-wide singletons and the Play billing service Robolectric lacks. */
public final class AdxTestSupport {

    /** What Play reports as owned: purchase data by product id. Only tests add to it. */
    private static final Map<String, String> owned = new HashMap<>();
    private static ShadowActivity.IntentSenderRequest answered;

    /** Stores a setting where the app or the remote config stores it. */
    public static void putConfig(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /** Fresh IapHelper and RewardAdsHelper (they outlive a test), and a Play billing service that owns nothing. */
    public static void reset() throws Exception {
        staticField(IapHelper.class, "instance").set(null, null);
        staticField(RewardAdsHelper.class, "rewardAdsHelper").set(null, null);
        owned.clear();
        answered = null;
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo play = new ResolveInfo();
        play.serviceInfo = new ServiceInfo();
        play.serviceInfo.packageName = "com.android.vending";
        play.serviceInfo.name = "InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(play.serviceInfo.packageName), play);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(play.serviceInfo.packageName, play.serviceInfo.name), new PlayBilling());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the billing library's AsyncTask: no thread to wait for
    }

    /** Play reports one product as paid: done by tests alone. */
    public static void own(String productId, long purchaseTime) {
        owned.put(productId, "{\"productId\":\"" + productId + "\",\"purchaseTime\":" + purchaseTime
                + ",\"purchaseToken\":\"" + productId + "\"}");
    }

    /** The user closes the payment screen that Play last opened on the activity unpaid; the result goes to IapHelper. */
    public static void leaveUnpaid(Activity activity) {
        ShadowActivity.IntentSenderRequest payment = shadowOf(activity).getLastIntentSenderRequest();
        if (payment == null || payment == answered) throw new AssertionError("no payment screen open");
        answered = payment;
        IapHelper.getInstance(activity).onActivityResult(payment.requestCode, Activity.RESULT_CANCELED,
                new Intent().putExtra("RESPONSE_CODE", 1));
    }

    private static Field staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Play's in-app billing service: reports owned products (in-app and subscription alike) and opens a payment screen. */
    private static class PlayBilling extends IInAppBillingService.Stub {
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned.keySet()));
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.nCopies(owned.size(), "")));
            return answer;
        }

        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return owned.remove(purchaseToken) != null ? 0 : 8; // 8: not owned
        }

        public int isBillingSupported(int apiVersion, String packageName, String type) { return 0; }
        public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extras) { return 0; }
        public int stub(int apiVersion, String packageName, String type) { return 0; }
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) { return null; }
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String sku,
                String type, String developerPayload) { return null; }
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                String developerPayload, Bundle extras) { return null; }
        public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                Bundle extras) { return null; }
    }
}
