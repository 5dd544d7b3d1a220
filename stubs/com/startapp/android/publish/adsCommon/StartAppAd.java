// Stand-in for the StartApp ads SDK's ad controls: they only log that they were called.
package com.startapp.android.publish.adsCommon;

import android.util.Log;

public class StartAppAd {
    private static final String TAG = "StartAppAd";

    public static void disableAutoInterstitial() {
        Log.i(TAG, "disableAutoInterstitial");
    }

    public static void disableSplash() {
        Log.i(TAG, "disableSplash");
    }
}
