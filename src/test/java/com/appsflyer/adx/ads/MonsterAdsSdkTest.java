package com.appsflyer.adx.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.adx.AdxTestSupport;
import com.appsflyer.adx.commons.AppConfig;
import com.appsflyer.adx.iap.RemoveAdsActivity;
import com.quaroria.highquality.activity.VoiceRecorder;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MonsterAdsSdkTest {

    /**
     * Puts the io scheduler back after each test, so the inline scheduler set in a test does not
     * carry over to later tests.
     */
    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    @Test
    public void initStartsTheConfiguredNetworksOnlyFromTheLauncher() {
        // the launcher lookup runs inline instead of on an io thread; the answer still comes through the main looper
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // Two unity entries and one appnext entry; by the expected log, only the first unity entry
        // is initialized.
        AdxTestSupport.putConfig(AppConfig.CONFIG_GCM, "[{\"network\":\"unity\",\"id\":\"u1\"},"
                + "{\"network\":\"appnext\",\"id\":\"a1\"},{\"network\":\"unity\",\"id\":\"u2\"}]");

        MonsterAdsSdk.init(Robolectric.buildActivity(RemoveAdsActivity.class).get());
        shadowOf(Looper.getMainLooper()).idle();
        // With a non-launcher activity nothing is logged, even after the main looper has run every
        // posted task.
        assertEquals("[]", sdkLogs());

        MonsterAdsSdk.init(Robolectric.buildActivity(VoiceRecorder.class).get());
        shadowOf(Looper.getMainLooper()).idle();
        // No line mentions u2, so init starts unity with its first id only.
        assertEquals("[UnityMonetization initialize u1 testMode=false, Appnext init]", sdkLogs());
    }

    /** What the SDK stand-ins logged: each logs that it was called. */
    private static String sdkLogs() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.matches("UnityMonetization|StartApp.*|Appnext")) lines.add(item.tag + " " + item.msg);
        }
        return lines.toString();
    }
}
