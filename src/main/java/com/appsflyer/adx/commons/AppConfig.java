package com.appsflyer.adx.commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's settings, kept in its own SharedPreferences file. The app (or the remote config
 * that sends them) stores the ad configs there: JSON arrays of {"network", "id"}.
 */
public class AppConfig {
    public static final String PREFS_NAME = "adx_config";
    public static final String CONFIG_GCM = "config_gcm";
    public static final String CONFIG_INTERSTITIAL = "config_interstitial";
    private static final String REMOVE_ADS = "remove_ads";

    private final SharedPreferences prefs;

    private AppConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppConfig getInstance(Context context) {
        return new AppConfig(context);
    }

    public String getConfigGcm() {
        return prefs.getString(CONFIG_GCM, "[]");
    }

    public String getConfigInterstitial() {
        return prefs.getString(CONFIG_INTERSTITIAL, "[]");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean isRemoveAds() {
        return prefs.getBoolean(REMOVE_ADS, false);
    }

    public void setRemoveAds(boolean removeAds) {
        prefs.edit().putBoolean(REMOVE_ADS, removeAds).apply();
    }
}
