/*
 * Wraps the app-wide AdMob rewarded video ad as a singleton: it picks the ad unit id from config,
 * loads and shows the ad, and passes AdMob callbacks on to an optional listener. loadRewardVideo
 * is the entry point. A successful load resets a failure counter, and each failed load increments
 * it and retries at once until the limit is reached. Closing an ad starts a reload so the next one
 * can be ready. The counter, listener and test device id are shared state across all callers.
 */
package com.appsflyer.adx.ads;

import android.content.Context;
import android.util.Log;

import com.appsflyer.adx.commons.AppConfig;
import com.appsflyer.adx.commons.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardAdsHelper implements RewardedVideoAdListener {
    private static RewardAdsHelper rewardAdsHelper;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Loads are skipped once three failures have accumulated, and only onRewardedVideoAdLoaded
     * resets the count.
     */
    private final int MAX_LOAD_FAIL = 3;
    private Context context;
    private RewardedVideoAd rewardedVideoAd;

    private String DEBUG_DEVICE = null;
    private OnRewardLoadListener onRewardLoadListener;
    private int numberLoadFail = 0;

    private RewardAdsHelper(Context context) {
        this.context = context.getApplicationContext();
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    /**
     * Synchronized so only one instance is created. Only the context from the first call is used,
     * and later arguments are ignored.
     */
    public static synchronized RewardAdsHelper getInstance(Context context) {
        if (rewardAdsHelper == null) {
            rewardAdsHelper = new RewardAdsHelper(context);
        }
        return rewardAdsHelper;
    }

    /**
     * Only requests built after this call carry the test device. Before it, null is passed to
     * addTestDevice.
     */
    public void addTestDevice(String deviceId) {
        this.DEBUG_DEVICE = deviceId;
    }

    /**
     * Scans every entry without breaking, so the last "admob" entry wins. For example,
     * [{admob,A},{admob,B}] gives B. The result is passed as the fallback for AppConfig's
     * "ad_reward" lookup.
     */
    private String getKeyRewardAd(String config) {
        String keyReward = null;
        try {

            JSONArray jsonArray = new JSONArray(config);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                String network = object.getString("network");
                String key = object.getString("id");

                if (network.equals("admob")) {
                    LogUtils.log("Reward Video: " + key);
                    keyReward = key;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppConfig.getInstance(context).getString("ad_reward", keyReward);
    }

    public boolean isLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    /**
     * Does not check isLoaded, so callers should check isLoaded first.
     */
    public void showRewardVideo() {
        rewardedVideoAd.show();
    }
    public void loadRewardVideo() {
        // The ad unit id comes from the interstitial config, not from the config MonsterAdsSdk
        // reads.
        String keyReward = getKeyRewardAd(AppConfig.getInstance(context).getConfigInterstitial());
        // For example, after three failures numberLoadFail is 3, 3 < 3 is false, and the call only
        // logs.
        if (keyReward != null && numberLoadFail < MAX_LOAD_FAIL) {
            rewardedVideoAd.loadAd(keyReward, new AdRequest.Builder()
                    .addTestDevice(DEBUG_DEVICE)
                    .build());
        } else {
            LogUtils.log("null key or fail max " + (keyReward == null) + " " + numberLoadFail);
        }
    }

    public void setOnRewardLoadListener(OnRewardLoadListener onRewardLoadListener) {
        this.onRewardLoadListener = onRewardLoadListener;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        numberLoadFail = 0;
        if (onRewardLoadListener != null) onRewardLoadListener.onRewardLoaded();
        Log.wtf(TAG, "onRewardedVideoAdLoaded: ");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        if (onRewardLoadListener != null) onRewardLoadListener.onRewardAdOpened();
        Log.wtf(TAG, "onRewardedVideoAdOpened: ");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.wtf(TAG, "onRewardedVideoStarted: ");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloads before notifying the listener, so a new ad request is already in flight when
        // onRewardAdClosed runs.
        loadRewardVideo();
        if (onRewardLoadListener != null) onRewardLoadListener.onRewardAdClosed();
        Log.wtf(TAG, "onRewardedVideoAdClosed: ");
    }

    @Override
    public void onRewarded(RewardItem reward) {

        if (onRewardLoadListener != null) onRewardLoadListener.onRewarded(reward);
        else Log.wtf(TAG, "onRewarded: null listener");
        Log.wtf(TAG, "onRewarded: " + reward.getAmount());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if (onRewardLoadListener != null) onRewardLoadListener.onRewardLeftApp();
        Log.wtf(TAG, "onRewardedVideoAdLeftApplication: ");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.wtf(TAG, "onRewardedVideoAdFailedToLoad: " + errorCode);
        // Increments before retrying, so on the third failure the retry is skipped and the
        // listener receives 3.
        numberLoadFail++;
        loadRewardVideo();
        if (onRewardLoadListener != null) onRewardLoadListener.onRewardFailed(errorCode, numberLoadFail);
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.wtf(TAG, "onRewardedVideoCompleted: ");
    }

    /**
     * Every callback is optional, and a null listener is skipped.
     */
    public interface OnRewardLoadListener {
        void onRewardLoaded();

        void onRewardAdOpened();

        void onRewarded(RewardItem reward);

        void onRewardFailed(int errorCode, int numberTries);

        void onRewardAdClosed();

        void onRewardLeftApp();
    }
}
