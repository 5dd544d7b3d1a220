// Stand-in for the com.vuongtx cross-promotion service: no network and no list, so nothing is ever shown.
package com.vuongtx.moreapps;

import android.app.Activity;

public class MoreAppsTask {

    public MoreAppsTask(Activity activity, String url, int minApps, int maxApps, String language) {
    }

    /** Returns whether a more-apps dialog was shown: never, as there is no list to show. */
    public boolean show() {
        return false;
    }
}
