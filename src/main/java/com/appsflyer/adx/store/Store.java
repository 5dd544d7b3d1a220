/*
 * Shows a list dialog of other apps read from the library's config. Builder collects the context
 * and a title colour, which is black unless setColorPrimary is called, and build hands both to a
 * Store. show parses the store_apps JSON into a list of names and a list of packages, then opens
 * an AlertDialog. The index of the tapped row selects the package for a market view intent.
 */
package com.appsflyer.adx.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.appsflyer.adx.R;
import com.appsflyer.adx.commons.AppConfig;
import com.appsflyer.adx.commons.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing the maker's other apps, as the library's config names them under "store_apps"
 * (a JSON array of {"name", "package"}); a tap opens that app's store page.
 */
public class Store {
    private static final String KEY_STORE_APPS = "store_apps";

    private final Context context;
    private final int colorPrimary;

    private Store(Builder builder) {
        context = builder.context;
        colorPrimary = builder.colorPrimary;
    }

    public void show() {
        final List<String> names = new ArrayList<>();
        final List<String> packages = new ArrayList<>();
        // Bad JSON or a bad entry stops the parsing and is only logged, and the entries read
        // before it are still shown. A missing key falls back to "[]", which gives an empty list
        // and a dialog with only its title.
        try {
            JSONArray apps = new JSONArray(AppConfig.getInstance(context).getString(KEY_STORE_APPS, "[]"));
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                names.add(app.getString("name"));
                packages.add(app.getString("package"));
            }
        } catch (Exception e) {
            LogUtils.log("store apps: " + e);
        }

        TextView title = new TextView(context);
        // Converts 16 dp to pixels, so at density 2.0 the padding is 32 px on every side.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        title.setText(R.string.adx_store_title);
        title.setTextSize(20);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(colorPrimary);

        new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index, and packages holds the package read
                        // from the same JSON entry as that row's name; the market scheme opens
                        // that app's store page.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packages.get(which))));
                    }
                })
                .show();
    }

    public static class Builder {
        private final Context context;
        /**
         * Used as the title background when setColorPrimary is never called.
         */
        private int colorPrimary = Color.BLACK;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColorPrimary(int colorPrimary) {
            this.colorPrimary = colorPrimary;
            return this;
        }

        public Store build() {
            return new Store(this);
        }
    }
}
