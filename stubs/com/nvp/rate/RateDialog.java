// Replacement for the com.nvp rate library: a rate prompt shown while a boolean preference is true.
package com.nvp.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

public class RateDialog {

    private final Activity activity;
    private String prefKey;

    public RateDialog(Activity activity) {
        this.activity = activity;
    }

    public RateDialog setPrefKey(String key) {
        prefKey = key;
        return this;
    }

    /**
     * Shows the prompt while the preference is true (default true) and returns whether it showed.
     * "Rate" opens the app's store page and, like "Never", sets the preference false; "Later" only closes.
     */
    public boolean show() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (!prefs.getBoolean(prefKey, true)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you like this app, please rate it in the store.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(prefKey, false).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(prefKey, false).apply();
                    }
                })
                .setNeutralButton("Later", null)
                .show();
        return true;
    }
}
