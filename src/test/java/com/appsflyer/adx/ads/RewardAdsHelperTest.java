/*
 * Tests how RewardAdsHelper loads rewarded videos. It swaps in a recording proxy for the helper's
 * private ad object, then drives the real SDK listener and the helper's own callbacks by hand. It
 * checks the ids sent to loadAd and the events that reach the listener. Load failures are counted,
 * loading stops after three of them, and a finished video starts the next load with the count back
 * at 1.
 */
package com.appsflyer.adx.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.adx.AdxTestSupport;
import com.appsflyer.adx.commons.AppConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardAdsHelperTest {
    /**
     * Each entry is "errorCode/numberTries" for a failure, or the name of another callback.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The argument of each loadAd call the helper makes, in order.
     */
    private final List<String> loads = new ArrayList<>();

    @Test
    public void loadsStopAtThreeFailuresUntilALoadAndEventsReachTheListener() throws Exception {
        AdxTestSupport.reset();
        // From the asserted loads, the ad id used comes from the last admob entry, k2; the unity
        // entry and the first admob entry are not used.
        AdxTestSupport.putConfig(AppConfig.CONFIG_INTERSTITIAL, "[{\"network\":\"admob\",\"id\":\"k1\"},"
                + "{\"network\":\"unity\",\"id\":\"u1\"},{\"network\":\"admob\",\"id\":\"k2\"}]");
        RewardAdsHelper helper = RewardAdsHelper.getInstance(RuntimeEnvironment.getApplication());
        RewardedVideoAd ad = recordLoads(helper);
        helper.setOnRewardLoadListener(new RewardAdsHelper.OnRewardLoadListener() {
            public void onRewardLoaded() { events.add("loaded"); }
            public void onRewardAdOpened() { events.add("opened"); }
            public void onRewarded(RewardItem reward) { events.add("rewarded " + reward.getAmount()); }
            public void onRewardFailed(int errorCode, int numberTries) { events.add(errorCode + "/" + numberTries); }
            public void onRewardAdClosed() { events.add("closed"); }
            public void onRewardLeftApp() { events.add("left"); }
        });

        helper.loadRewardVideo();
        failThreeTimes(ad);
        // The third failure has already been counted, so the assertion shows this call does not
        // reach loadAd.
        helper.loadRewardVideo(); // the limit is reached: no load
        idle();
        assertEquals("[loadAd k2, loadAd k2, loadAd k2]", loads.toString());
        // Error code 2 is the network error code passed in failThreeTimes; the second number
        // counts the tries from 1 to 3.
        assertEquals("[2/1, 2/2, 2/3]", events.toString());

        // The id is stored after the helper was created, and the later loads use r9. So the id is
        // read again when each load is made.
        AdxTestSupport.putConfig("ad_reward", "r9");
        events.clear();
        // These calls stand in for the SDK's callbacks; each should reach the listener once, in
        // this order.
        helper.onRewardedVideoAdLoaded();
        helper.onRewardedVideoAdOpened();
        helper.onRewarded(new RewardItem() { public String getType() { return "coins"; } public int getAmount() { return 5; } });
        helper.onRewardedVideoAdLeftApplication();
        helper.onRewardedVideoAdClosed(); // loads the next one
        failThreeTimes(ad);
        assertEquals("[loadAd k2, loadAd k2, loadAd k2, loadAd r9, loadAd r9, loadAd r9]", loads.toString());
        // The failures after the new load are numbered again from 1, so the load or the close
        // reset the failure count.
        assertEquals("[loaded, opened, rewarded 5, left, closed, 2/1, 2/2, 2/3]", events.toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Notes each load the helper asks the real SDK's rewarded video for, and passes it on. */
    private RewardedVideoAd recordLoads(RewardAdsHelper helper) throws Exception {
        // The field is private, so it is read through reflection; the real ad is kept so the proxy
        // can pass calls on to it.
        Field field = RewardAdsHelper.class.getDeclaredField("rewardedVideoAd");
        field.setAccessible(true);
        RewardedVideoAd ad = (RewardedVideoAd) field.get(helper);
        field.set(helper, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {RewardedVideoAd.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("loadAd")) loads.add("loadAd " + args[0]);
                    // Every call, loadAd included, still reaches the real object, so the helper's
                    // listener stays registered with the SDK.
                    return method.invoke(ad, args);
                }));
        return ad;
    }

    /** The real SDK answers a load here only after about a minute, with a network error: the test answers for it,
     *  through the listener the helper gave the SDK. */
    private static void failThreeTimes(RewardedVideoAd ad) {
        // Calls the listener the helper registered with the SDK directly, three times, then runs
        // whatever those failures posted to the main looper.
        for (int i = 0; i < 3; i++) ad.getRewardedVideoAdListener().onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        idle();
    }
}
