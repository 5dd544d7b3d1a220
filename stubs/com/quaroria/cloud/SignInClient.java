// Stand-in for Google sign-in: keeps one signed-in account on this device; signing in succeeds, signing out forgets it.
package com.quaroria.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SignInClient {

    private final SharedPreferences prefs;

    public SignInClient(Context context) {
        prefs = context.getSharedPreferences("sign_in", Context.MODE_PRIVATE);
    }

    /** The signed-in account (the silent sign-in), or null when signed out. */
    public String getAccount() {
        return prefs.getString("account", null);
    }

    /** Signs in this device's account and returns its name. */
    public String signIn() {
        String account = "user@" + Build.DEVICE;
        prefs.edit().putString("account", account).apply();
        return account;
    }

    public void signOut() {
        prefs.edit().remove("account").apply();
    }
}
