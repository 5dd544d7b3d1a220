// Stand-in for the Unity Ads SDK's monetization entry point: initialize only logs that it was called.
package com.unity3d.services.monetization;

import android.app.Activity;
import android.util.Log;

public class UnityMonetization {

    public enum PlacementContentState {
        READY, NOT_AVAILABLE
    }

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener, boolean testMode) {
        Log.i("UnityMonetization", "initialize " + gameId + " testMode=" + testMode);
    }
}
