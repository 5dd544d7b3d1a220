package com.appsflyer.adx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.appsflyer.adx.ads.MonsterAdsSdk;
import com.appsflyer.adx.ads.RewardAdsHelper;
import com.appsflyer.adx.commons.AppConfig;
import com.appsflyer.adx.iap.IapHelper;
import com.appsflyer.adx.iap.OnBillingListener;
import com.appsflyer.adx.iap.RemoveAdsButton;
import com.appsflyer.adx.iap.RemoveAdsImageButton;
import com.appsflyer.adx.iap.VipPack;
import com.appsflyer.adx.store.StoreButton;
import com.google.android.gms.ads.reward.RewardItem;
import com.quaroria.highquality.activity.VoiceRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The library in one run (mvn -q test -Dtest=AdxExample): prints what the ad stand-ins and the tests' Play billing service answer. */
@RunWith(RobolectricTestRunner.class)
public class AdxExample {

    @Test
    public void run() throws Exception {
        AdxTestSupport.reset();
        // The config the app (or its remote config) stores: two ad networks, and an admob key for rewarded videos.
        AdxTestSupport.putConfig(AppConfig.CONFIG_GCM,
                "[{\"network\":\"unity\",\"id\":\"unity-game\"},{\"network\":\"startapp\",\"id\":\"startapp-app\"}]");
        AdxTestSupport.putConfig(AppConfig.CONFIG_INTERSTITIAL, "[{\"network\":\"admob\",\"id\":\"admob-reward\"}]");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        // The library leaves a button's text and image to its host; its store icon is white, so a dark background.
        RemoveAdsButton removeAds = new RemoveAdsButton(activity);
        removeAds.setText(R.string.adx_remove_ads_title);
        layout.addView(removeAds);
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setColor(Color.DKGRAY);
        placeholder.setSize(48, 48);
        RemoveAdsImageButton removeAdsImage = new RemoveAdsImageButton(activity);
        removeAdsImage.setImageDrawable(placeholder);
        layout.addView(removeAdsImage);
        StoreButton store = new StoreButton(activity);
        store.setBackgroundColor(Color.DKGRAY);
        layout.addView(store);
        activity.setContentView(layout);

        // The networks start only from the app's launcher screen.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        MonsterAdsSdk.init(Robolectric.buildActivity(VoiceRecorder.class).get());
        idle();
        RxJavaHooks.reset();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.matches("UnityMonetization|StartApp.*|Appnext")) System.out.println("ads: " + item.tag + " " + item.msg);
        }

        IapHelper iap = IapHelper.getInstance(activity);
        iap.addOnBillingListener(new OnBillingListener() {
            public void onProductPurchased(String productId, TransactionDetails details) { System.out.println("billing: purchased " + productId); }
            public void onPurchaseHistoryRestored() { System.out.println("billing: history restored"); }
            public void onBillingError(int errorCode, Throwable error) { System.out.println("billing: error " + errorCode + " (not paid)"); }
            public void onBillingInitialized() { System.out.println("billing: initialized"); }
        });
        // The library binds to Play in its constructor and in initialize(); Robolectric connects both (a device once),
        // so "history restored" and "initialized" come twice.
        iap.init();
        idle();
        iap.onOneTimePurchase(activity, VipPack.LIFETIME.getSkuId(activity));
        AdxTestSupport.leaveUnpaid(activity);
        System.out.println("billing: ads removed " + AppConfig.getInstance(activity).isRemoveAds()
                + ", remove-ads button " + (removeAds.getVisibility() == View.VISIBLE ? "shown" : "hidden"));

        RewardAdsHelper rewards = RewardAdsHelper.getInstance(activity);
        rewards.setOnRewardLoadListener(new RewardAdsHelper.OnRewardLoadListener() {
            public void onRewardLoaded() { System.out.println("reward: loaded"); }
            public void onRewardAdOpened() { }
            public void onRewarded(RewardItem reward) { }
            public void onRewardFailed(int errorCode, int numberTries) { System.out.println("reward: failed, code " + errorCode + ", try " + numberTries); }
            public void onRewardAdClosed() { }
            public void onRewardLeftApp() { }
        });
        rewards.loadRewardVideo();
        idle();
        System.out.println("reward: loaded " + rewards.isLoaded());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
