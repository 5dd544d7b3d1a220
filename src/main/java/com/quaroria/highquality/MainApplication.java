/*
 * Keeps the running Application in a static field and initializes Prefs when the process starts.
 */
package com.quaroria.highquality;

import android.app.Application;

import com.quaroria.highquality.util.Prefs;

public class MainApplication extends Application {

    public static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Prefs.init(this);
    }
}
