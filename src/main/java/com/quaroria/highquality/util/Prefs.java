/*
 * Holds the app-wide default SharedPreferences and tables of localized strings in static fields.
 * init must run before any other method, since every accessor dereferences prefs, and the Labels
 * and Messages fields stay null until init fills them from string resources. Writes use apply, so
 * they take effect in memory at once and reach disk in the background. Other code can watch for
 * changes through the listener methods.
 */
package com.quaroria.highquality.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.quaroria.highquality.R;

public class Prefs {

    /**
     * Shared by all static accessors; each init call replaces it.
     */
    private static SharedPreferences prefs;

    /**
     * SharedPreferences holds registered listeners only weakly, so the caller must keep its own
     * reference or callbacks can stop arriving.
     */
    public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static void putInt(String key, int val) {
        // apply returns without waiting for disk, and a read right after it already sees the new
        // value.
        prefs.edit().putInt(key, val).apply();
    }

    public static int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    public static String getString(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }

    public static void putBoolean(String key, boolean val) {
        prefs.edit().putBoolean(key, val).apply();
    }

    public static boolean getBoolean(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

    public static void removeKeys(String... keys){
        // One editor and one apply batch all removals into a single change; an empty argument list
        // applies nothing.
        SharedPreferences.Editor editor = prefs.edit();
        for(String key: keys){
            editor.remove(key);
        }
        editor.apply();
    }

    public static void init(Context context){
        // The package's default preferences file, so other code that uses PreferenceManager sees
        // the same values.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);


        // Resolved once here, so these strings reflect the configuration of the given context when
        // init ran; a later locale change needs another init.
        Labels.audioFormat = context.getString(R.string.label1);
        Labels.sampleRate = context.getString(R.string.label2);
        Labels.channels = context.getString(R.string.label3);
        Labels.bitRate = context.getString(R.string.label4);
        Labels.audioSource = context.getString(R.string.label5);
        Labels.recordingsDir = context.getString(R.string.label7);
        Labels.order = context.getString(R.string.label8);
        Labels.orderDateOption = context.getString(R.string.label9);
        Labels.showNotification = context.getString(R.string.label6);
        Labels.orderNameOption = context.getString(R.string.label10);
        Labels.orderSizeOption = context.getString(R.string.label11);

        // Built from the external storage root plus the package name, e.g. root
        // /storage/emulated/0 and package com.example.app give
        // /storage/emulated/0/com.example.app; nothing here creates the directory.
        Messages.appDirPath = Environment.getExternalStorageDirectory() + "/" +  context.getPackageName();
        Messages.sampleRate8000 = context.getString(R.string.text1);
        Messages.sampleRate16000 = context.getString(R.string.text2);
        Messages.sampleRate22050 = context.getString(R.string.text3);
        Messages.sampleRate44100 = context.getString(R.string.text4);
        Messages.sampleRate48000 = context.getString(R.string.text5);
        Messages.mono = context.getString(R.string.text6);
        Messages.stereo = context.getString(R.string.text7);
        Messages.bitRate64 = context.getString(R.string.text8);
        Messages.bitRate128 = context.getString(R.string.text9);
        Messages.bitRate192 = context.getString(R.string.text10);
        Messages.bitRate320 = context.getString(R.string.text11);
        Messages.mp3 = context.getString(R.string.text12);
        Messages.wav = context.getString(R.string.text13);

        Messages.sourceMic = context.getString(R.string.text14);
        Messages.sourceCamcorder = context.getString(R.string.text15);
        Messages.sourceVoiceRecognition = context.getString(R.string.text16);
        Messages.sourceVoiceCommunication = context.getString(R.string.text17);
    }


    /**
     * Filled only by init; every field is null before it runs.
     */
    public static class Labels{
        public static String audioFormat;
        public static String sampleRate;
        public static String channels;
        public static String bitRate;
        public static String audioSource;
        public static String recordingsDir;
        public static String order;
        public static String orderDateOption;
        public static String showNotification;
        public static String orderNameOption;
        public static String orderSizeOption;
    }

    /**
     * Option texts that other code compares values against, such as FileUtils matching a format
     * string to wav.
     */
    public static class Messages{
        public static String appDirPath;
        public static String sampleRate8000;
        public static String sampleRate16000;
        public static String sampleRate22050;
        public static String sampleRate44100;
        public static String sampleRate48000;
        public static String mono;
        public static String stereo;
        public static String bitRate64;
        public static String bitRate128;
        public static String bitRate192;
        public static String bitRate320;
        public static String mp3;
        public static String wav;
        public static String sourceMic;
        public static String sourceCamcorder;
        public static String sourceVoiceRecognition;
        public static String sourceVoiceCommunication;
    }
}
