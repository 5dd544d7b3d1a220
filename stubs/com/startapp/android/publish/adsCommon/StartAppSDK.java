// Stand-in for the StartApp ads SDK: init only logs that it was called.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {

    public static void init(Activity activity, String appId, boolean returnAdsEnabled) {
        Log.i("StartAppSDK", "init " + appId);
    }
}
