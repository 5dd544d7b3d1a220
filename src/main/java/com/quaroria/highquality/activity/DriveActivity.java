package com.quaroria.highquality.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.Window;

import com.nvp.util.AppUtils;
import com.quaroria.cloud.DriveClient;
import com.quaroria.cloud.SignInClient;
import com.quaroria.highquality.util.FileUtils;
import com.quaroria.highquality.util.Prefs;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of both screens for the cloud copy of the recordings: sign-in, the drive connection, the
 * two-way sync and the remote rename and delete. The screens answer through the callbacks, which
 * all run on the main thread.
 */
public abstract class DriveActivity extends BaseActivity {

    private static final String TAG = "DriveActivity";

    private SignInClient signInClient;
    private DriveClient drive;
    private String account;
    private boolean signInChecked;
    private boolean syncing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signInClient = new SignInClient(this);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        // The screens' drive callbacks update the options menu, so the silent sign-in waits for it.
        if (featureId == Window.FEATURE_OPTIONS_PANEL && !signInChecked) {
            signInChecked = true;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    connect();
                    onSignInResult(account != null);
                }
            });
        }
        return show;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The other screen may have signed in or out since this one connected.
        if (signInChecked && !TextUtils.equals(account, signInClient.getAccount())) {
            connect();
        }
    }

    protected boolean isDriveReady() {
        return drive != null;
    }

    /** Opens the drive of the signed-in account; onDriveUnavailable when there is none or it cannot be reached. */
    protected void connect() {
        account = signInClient.getAccount();
        drive = null;
        if (account != null) {
            try {
                drive = new DriveClient(this, account);
            } catch (IOException e) {
                Log.w(TAG, "Drive unavailable", e);
            }
        }
        if (drive == null) {
            onDriveUnavailable();
            return;
        }
        // The first connection of an account asks for the initial sync.
        boolean initSync = !Prefs.getBoolean(connectedKey(), false);
        Prefs.putBoolean(connectedKey(), true);
        onDriveConnected(initSync);
    }

    protected void signIn() {
        String name = signInClient.signIn();
        connect();
        onSignInResult(name != null);
    }

    protected void signOut() {
        signInClient.signOut();
        drive = null;
        onDriveDisconnected();
    }

    /** Forgets the connection, and that this account was connected before. */
    protected void resetDriveState() {
        if (account != null) {
            Prefs.removeKeys(connectedKey());
        }
        drive = null;
        account = null;
    }

    private String connectedKey() {
        return "drive_connected_" + account;
    }

    /** One sync at a time; one that cannot run now stays owed ("force_sync"). */
    protected void syncRecordings() {
        if (syncing) {
            return;
        }
        if (!isDriveReady() || !AppUtils.isOnline(this)) {
            Prefs.putBoolean("force_sync", true);
            return;
        }
        new SyncTask(drive).execute();
    }

    protected void renameRemoteFile(final String oldName, final String newName) {
        final DriveClient client = drive;
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    client.rename(oldName, newName);
                } catch (IOException e) {
                    Log.w(TAG, "Remote rename failed", e);
                }
            }
        });
    }

    protected void deleteRemoteFiles(final String[] names) {
        final DriveClient client = drive;
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (String name : names) {
                    try {
                        client.delete(name);
                    } catch (IOException e) {
                        Log.w(TAG, "Remote delete failed", e);
                    }
                }
            }
        });
    }

    protected void onSignInResult(boolean success) {
    }

    protected void onDriveConnected(boolean initSync) {
    }

    protected void onDriveDisconnected() {
    }

    protected void onDriveUnavailable() {
    }

    protected void onSyncStateChanged(boolean isSyncing) {
    }

    protected void onSyncFinished() {
    }

    /** retry: trying again may succeed (an IO error). */
    protected void onSyncFailed(boolean retry) {
    }

    /** Uploads the recordings the drive lacks, then downloads those the device lacks. */
    private class SyncTask extends AsyncTask<Void, Void, Exception> {

        private final DriveClient client;

        SyncTask(DriveClient client) {
            this.client = client;
        }

        @Override
        protected void onPreExecute() {
            syncing = true;
            onSyncStateChanged(true);
        }

        @Override
        protected Exception doInBackground(Void... params) {
            try {
                List<String> remote = client.list();
                Set<String> local = new HashSet<>();
                for (File file : FileUtils.listAudioFiles()) {
                    local.add(file.getName());
                    if (!remote.contains(file.getName())) {
                        client.upload(file);
                    }
                }
                for (String name : remote) {
                    if (!local.contains(name)) {
                        client.download(name, new File(FileUtils.getFilesDirPath(), name));
                    }
                }
                return null;
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Exception error) {
            syncing = false;
            onSyncStateChanged(false);
            Prefs.putBoolean("force_sync", error != null);
            if (error == null) {
                onSyncFinished();
            } else {
                Log.w(TAG, "Sync failed", error);
                onSyncFailed(error instanceof IOException);
            }
        }
    }
}
