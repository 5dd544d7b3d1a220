package com.quaroria.highquality.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.quaroria.highquality.R;

public class Prefs {

    private static SharedPreferences prefs;

    public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static void putInt(String key, int val) {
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
        SharedPreferences.Editor editor = prefs.edit();
        for(String key: keys){
            editor.remove(key);
        }
        editor.apply();
    }

    public static void init(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);


        Labels.recorderSetting = context.getString(R.string.label1);
        Labels.recorderOption = context.getString(R.string.label2);
        Labels.recorderConfig = context.getString(R.string.label3);
        Labels.recorderPreference = context.getString(R.string.label4);
        Labels.recorderParameter = context.getString(R.string.label5);
        Labels.recordingsDir = context.getString(R.string.label7);
        Labels.format = context.getString(R.string.label8);
        Labels.m4aOption = context.getString(R.string.label9);
        Labels.showNotification = context.getString(R.string.label6);
        Labels.amrOption = context.getString(R.string.label10);
        Labels.noneOption = context.getString(R.string.label11);

        Messages.appDirPath = Environment.getExternalStorageDirectory() + "/" +  context.getPackageName();
        Messages.text1 = context.getString(R.string.text1);
        Messages.text2 = context.getString(R.string.text2);
        Messages.text3 = context.getString(R.string.text3);
        Messages.text4 = context.getString(R.string.text4);
        Messages.text5 = context.getString(R.string.text5);
        Messages.text6 = context.getString(R.string.text6);
        Messages.text7 = context.getString(R.string.text7);
        Messages.text8 = context.getString(R.string.text8);
        Messages.text9 = context.getString(R.string.text9);
        Messages.text10 = context.getString(R.string.text10);
        Messages.text11 = context.getString(R.string.text11);
        Messages.text12 = context.getString(R.string.text12);
        Messages.text13 = context.getString(R.string.text13);

        Messages.text14 = context.getString(R.string.text14);
        Messages.text15 = context.getString(R.string.text15);
        Messages.text16 = context.getString(R.string.text16);
        Messages.text17 = context.getString(R.string.text17);
    }


    public static class Labels{
        public static String recorderSetting;
        public static String recorderOption;
        public static String recorderConfig;
        public static String recorderPreference;
        public static String recorderParameter;
        public static String recordingsDir;
        public static String format;
        public static String m4aOption;
        public static String showNotification;
        public static String amrOption;
        public static String noneOption;
    }

    public static class Messages{
        public static String appDirPath;
        public static String text1;
        public static String text2;
        public static String text3;
        public static String text4;
        public static String text5;
        public static String text6;
        public static String text7;
        public static String text8;
        public static String text9;
        public static String text10;
        public static String text11;
        public static String text12;
        public static String text13;
        public static String text14;
        public static String text15;
        public static String text16;
        public static String text17;
    }
}
