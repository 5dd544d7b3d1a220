/*
 * Wraps one BillingProcessor for the whole app and keeps the shared remove-ads flag in AppConfig
 * in step with what the user owns. Callers get the single instance, call init once, register
 * OnBillingListener objects, and then start purchase or subscription flows. The host activity must
 * pass its onActivityResult calls through so the processor sees each flow's result. Billing
 * callbacks fan out to every registered listener, and once billing is initialized the owned
 * purchases are re-read and the flag is set true or false from them. If the billing service is
 * unavailable, init creates no processor and the flow-starting methods do nothing.
 */
package com.appsflyer.adx.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.adx.commons.AppConfig;
import com.appsflyer.adx.commons.LogUtils;

import java.util.ArrayList;
import java.util.List;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class IapHelper {
    private static IapHelper instance;

    private static final String TAG = "IapHelper";
    private Context context;
    private BillingProcessor billingProcessor;
    /**
     * Notified in registration order by each handler callback; the remove-ads views add themselves
     * on construction and remove themselves when detached.
     */
    private List<OnBillingListener> listeners = new ArrayList<>();

    private IapHelper(Context context) {
        this.context = context.getApplicationContext();
        Log.wtf(TAG, "contructor");
    }

    /**
     * Returns the one shared instance; only the first call's context is used, and only its
     * application context is kept, so an activity passed here is not held.
     */
    public static IapHelper getInstance(Context context) {
        Log.wtf(TAG, "getInstance");
        if (instance == null) {
            instance = new IapHelper(context);
        }
        return instance;
    }

    public void init() {
        Log.wtf(TAG, "init");
        // Without the in-app billing service no processor is created, so billingProcessor stays
        // null and the purchase methods below skip their work.
        if (!BillingProcessor.isIabServiceAvailable(context))
            return;
        billingProcessor = new BillingProcessor(context, null, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                LogUtils.log("onProductPurchased");
                Toast.makeText(context, "Thank you! All ads have been removed", Toast.LENGTH_SHORT).show();

                // Any purchased product turns ads off, and the flag is written before listeners
                // run so views that re-read it, such as RemoveAdsButton, hide themselves.
                AppConfig.getInstance(context).setRemoveAds(true);

                for (OnBillingListener listener : listeners) {
                    listener.onProductPurchased(productId, details);
                }
            }

            @Override
            public void onPurchaseHistoryRestored() {
                LogUtils.log("onPurchaseHistoryRestored");
                for (OnBillingListener listener : listeners) {
                    listener.onPurchaseHistoryRestored();
                }
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                LogUtils.log("onBillingError");
                for (OnBillingListener listener : listeners) {
                    listener.onBillingError(errorCode, error);
                }
            }

            @Override
            public void onBillingInitialized() {
                for (OnBillingListener listener : listeners) {
                    listener.onBillingInitialized();
                }
                // Runs after listeners are told, and overwrites the remove-ads flag from what the
                // account owns.
                checkPurchaseHistory();
            }
        });

        billingProcessor.initialize();
    }

    private void checkPurchaseHistory() {
        // Refreshes the processor's owned purchases before the isPurchased and isSubscribed checks
        // below read them.
        billingProcessor.loadOwnedPurchasesFromGoogle();

        boolean isRemoveAds = false;

        isRemoveAds = billingProcessor.isPurchased(VipPack.LIFETIME.getSkuId(context));

        // The checks run in the order lifetime, monthly subscription, weekly pack, and each later
        // check runs only while none before it matched.
        if (!isRemoveAds) isRemoveAds = billingProcessor.isSubscribed(VipPack.MONTHLY.getSkuId(context));

        // the weekly pack counts while its purchase time is less than a week ago
        if (!isRemoveAds && billingProcessor.isPurchased(VipPack.WEEk.getSkuId(context))) {
            // The window is 7*24*60*60*1000 = 604,800,000 ms after the purchase time, so a
            // purchase at time T keeps ads off until T + 604,800,000.
            if (System.currentTimeMillis() < billingProcessor.getPurchaseTransactionDetails(VipPack.WEEk.getSkuId(context))
                    .purchaseInfo.purchaseData.purchaseTime.getTime() + 7 * 24 * 60 * 60 * 1000L) {
                isRemoveAds = true;
            }
        }

        // The flag is set both ways, so a lapsed subscription or an expired weekly pack turns ads
        // back on.
        if (isRemoveAds) {
            AppConfig.getInstance(context).setRemoveAds(true);
        } else {
            AppConfig.getInstance(context).setRemoveAds(false);
        }
    }

    public void addOnBillingListener(OnBillingListener listener) {
        listeners.add(listener);
    }

    public void removeOnBillingListener(OnBillingListener listener) {
        listeners.remove(listener);
    }

    public void onPurchase(Activity activity, String productId) {
        Log.wtf(TAG, "onPurchase " + productId);
        if (billingProcessor != null) {
            // Consuming first lets an already owned managed product be bought again;
            // onOneTimePurchase skips this step.
            billingProcessor.consumePurchase(productId);
            billingProcessor.purchase(activity, productId);
        }
    }

    public void onOneTimePurchase(Activity activity, String productId) {
        Log.wtf(TAG, "onPurchase " + productId);
        if (billingProcessor != null) {
            billingProcessor.purchase(activity, productId);
        }
    }


    public void onSubscription(Activity activity, String productId) {
        LogUtils.log("onSubscription " + productId);
        if (billingProcessor != null) {
            billingProcessor.subscribe(activity, productId);
        }
    }

    public void onAutoSubscription(Activity activity, String message) {
        // The subscription id is derived from the package name, e.g. com.example.app gives
        // com.example.app.remove_ads.
        String productId = activity.getPackageName() + ".remove_ads";

        if (AppConfig.getInstance(activity).isRemoveAds()) {
            LogUtils.log("onAutoSubscription: Is Subscription, skip payment!");
            // When the flag is already set, no billing call is made; listeners get a purchase
            // callback with null details, so they must accept null.
            for (OnBillingListener listener : listeners) {
                listener.onProductPurchased(activity.getPackageName() + ".remove_ads", null);
            }
        } else {
            LogUtils.log("onAutoSubscription: " + productId);
            if (billingProcessor != null) {
                try {
                    if (billingProcessor.isSubscribed(productId)) {
                        // This branch only sets the flag and shows the message; listeners are not
                        // notified here.
                        AppConfig.getInstance(activity).setRemoveAds(true);
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        LogUtils.log("isSubscribe: Remove AD!");
                    } else {
                        billingProcessor.subscribe(activity, productId);
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException from the subscription check still falls through to
                    // starting the subscription flow; any other exception is only printed.
                    billingProcessor.subscribe(activity, productId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onAutoSubscription(Activity activity) {
        onAutoSubscription(activity, "You have removed the ad, you do not need to pay again.");
    }

    public void autoSubscipton(Context context) {
        // Opens RemoveAdsActivity with the given context rather than the stored application
        // context.
        context.startActivity(new Intent(context, RemoveAdsActivity.class));
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the purchase flow's result back to the processor so it can finish the flow it
        // started.
        billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }
}
