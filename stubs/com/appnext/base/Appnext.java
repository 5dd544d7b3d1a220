// Stand-in for the Appnext ads SDK: init only logs that it was called.
package com.appnext.base;

import android.content.Context;
import android.util.Log;

public class Appnext {

    public static void init(Context context) {
        Log.i("Appnext", "init");
    }
}
