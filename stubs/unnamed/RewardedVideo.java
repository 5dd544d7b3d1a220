// Stand-in for the rewarded video ads SDK's ad: no network serves it, so every load fails with "no fill".
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RewardedVideo {

    /** The error code of a network that has no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private static final String TAG = "RewardedVideo";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoListener listener;

    RewardedVideo() {
    }

    public void setListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main thread, as a network would: nothing to serve. */
    public void loadAd(String adUnitId, AdRequestData request) {
        Log.i(TAG, "loadAd " + adUnitId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing: no ad is ever loaded. */
    public void show() {
    }
}
