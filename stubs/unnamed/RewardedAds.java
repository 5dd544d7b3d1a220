// Stand-in for the rewarded video ads SDK's entry point: hands out a RewardedVideo that has no network behind it.
package unnamed;

import android.content.Context;

public class RewardedAds {

    public static RewardedVideo getRewardedVideoAd(Context context) {
        return new RewardedVideo();
    }
}
