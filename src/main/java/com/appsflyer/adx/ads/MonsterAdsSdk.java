/*
 * Initializes the Unity, StartApp and Appnext ad SDKs from a JSON array of network entries, but
 * does so only when the caller is this app's launcher activity. init looks up the launcher
 * activity's class name on an I/O thread and then, on the main thread, runs the three initializers
 * one after another. Each initializer parses the same config string on its own and acts on the
 * first entry whose "network" matches its AdNetwork value. Each one catches its own exceptions, so
 * bad config for one network does not stop the others from starting.
 */
package com.appsflyer.adx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.appnext.base.Appnext;
import com.appsflyer.adx.commons.AppConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MonsterAdsSdk {

    // Initializes the ad networks only when called from the app's launcher activity.
    public static void init(final Activity activity) {
        // The PackageManager query runs on Schedulers.io so the main thread is not blocked, while
        // the result is observed on the main thread, where the SDK init calls are made.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                String nameMain = getLaunchActivity(activity.getApplicationContext());
                // When no launcher activity is found, nameMain is null and equals returns false,
                // so no network is initialized.
                subscriber.onNext(activity.getClass().getName().equals(nameMain));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    Log.wtf("MonsterAdsSdk", "init");
                    // Each initializer expects a JSON array of objects with "network" and "id"
                    // string fields.
                    initUnityAds(activity, AppConfig.getInstance(activity).getConfigGcm());
                    initStartappAds(activity, AppConfig.getInstance(activity).getConfigGcm());
                    initAppnext(activity, AppConfig.getInstance(activity).getConfigGcm());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only printed, so a failed launcher lookup simply leaves every network
                // uninitialized.
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Queries every MAIN/LAUNCHER activity on the device, sorts them by display label, and returns
     * the first one in this app's package. If the app declares several launcher activities, the
     * one whose label sorts first wins. Returns null when none matches.
     */
    private static String getLaunchActivity(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> apps = pm.queryIntentActivities(launchIntent, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));

        for (ResolveInfo app : apps) {
            if (app.activityInfo.packageName.equals(ctx.getPackageName())) {
                return app.activityInfo.name;
            }
        }
        return null;
    }

    private static void initUnityAds(final Activity activity, String config) {
        try {
            // getString throws when an entry lacks "network", which ends the whole loop. A
            // malformed entry placed before the Unity entry therefore stops Unity from being
            // initialized.
            JSONArray jsonArray = new JSONArray(config);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String network = object.getString("network");

                if (network.equals(AdNetwork.UNITY.toString())) {
                    // The listener callbacks are empty, so readiness and errors from Unity are
                    // ignored. The final false turns off test mode.
                    UnityMonetization.initialize(activity, object.getString("id"), new IUnityMonetizationListener() {
                        @Override
                        public void onPlacementContentReady(String s, PlacementContent placementContent) {

                        }

                        @Override
                        public void onPlacementContentStateChange(String s, PlacementContent placementContent, UnityMonetization.PlacementContentState placementContentState, UnityMonetization.PlacementContentState placementContentState1) {

                        }

                        @Override
                        public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String s) {

                        }
                    }, false);
                    // Only the first matching entry is used, and any later Unity entries are
                    // ignored.
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initStartappAds(final Activity activity, String config) {
        try {
            JSONArray jsonArray = new JSONArray(config);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String network = object.getString("network");

                if (network.equals(AdNetwork.STARTAPP.toString())) {
                    String id = object.getString("id");
                    Log.wtf("startapp", id);
                    StartAppSDK.init(activity, id, false);
                    // Turns off StartApp's automatic interstitial and splash ads after init.
                    StartAppAd.disableAutoInterstitial();
                    StartAppAd.disableSplash();
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initAppnext(Activity activity, String config) {
        try {
            JSONArray jsonArray = new JSONArray(config);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String network = object.getString("network");

                if (network.equals(AdNetwork.APPNEXT.toString())) {
                    // Appnext takes no id from the config; only the presence of a matching entry
                    // matters.
                    Appnext.init(activity);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
