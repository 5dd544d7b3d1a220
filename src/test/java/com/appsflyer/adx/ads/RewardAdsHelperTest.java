package com.appsflyer.adx.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.adx.AdxTestSupport;
import com.appsflyer.adx.commons.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.Reward;

@RunWith(RobolectricTestRunner.class)
public class RewardAdsHelperTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void loadsStopAtThreeFailuresUntilALoadAndEventsReachTheListener() throws Exception {
        AdxTestSupport.reset();
        AdxTestSupport.putConfig(AppConfig.CONFIG_INTERSTITIAL, "[{\"network\":\"admob\",\"id\":\"k1\"},"
                + "{\"network\":\"unity\",\"id\":\"u1\"},{\"network\":\"admob\",\"id\":\"k2\"}]");
        RewardAdsHelper helper = RewardAdsHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.setOnRewardLoadListener(new RewardAdsHelper.OnRewardLoadListener() {
            public void onRewardLoaded() { events.add("loaded"); }
            public void onRewardAdOpened() { events.add("opened"); }
            public void onRewarded(Reward reward) { events.add("rewarded " + reward.getAmount()); }
            public void onRewardFailed(int errorCode, int numberTries) { events.add(errorCode + "/" + numberTries); }
            public void onRewardAdClosed() { events.add("closed"); }
            public void onRewardLeftApp() { events.add("left"); }
        });

        helper.loadRewardVideo();
        idle();
        helper.loadRewardVideo(); // the limit is reached: no load
        idle();
        assertEquals("[loadAd k2, loadAd k2, loadAd k2]", loads());
        assertEquals("[3/1, 3/2, 3/3]", events.toString());

        AdxTestSupport.putConfig("ad_reward", "r9");
        events.clear();
        helper.onRewardedVideoAdLoaded();
        helper.onRewardedVideoAdOpened();
        helper.onRewarded(() -> 5);
        helper.onRewardedVideoAdLeftApplication();
        helper.onRewardedVideoAdClosed(); // loads the next one
        idle();
        assertEquals("[loadAd k2, loadAd k2, loadAd k2, loadAd r9, loadAd r9, loadAd r9]", loads());
        assertEquals("[loaded, opened, rewarded 5, left, closed, 3/1, 3/2, 3/3]", events.toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The loads the rewarded video stand-in was asked for. */
    private static String loads() {
        List<String> loads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RewardedVideo")) loads.add(item.msg);
        return loads.toString();
    }
}
