/*
 * Shows the saved recordings in a list, plays them in a RecordPlayer panel, and offers rename,
 * delete, share and sort actions, mirroring renames, deletes and syncs to a remote drive through
 * the DriveActivity hooks. Adapter callbacks for click, long click and the item menu lead either
 * to playback or to selection; while actionMode is non-null, clicks toggle selection instead of
 * playing. The adapter's data change listener is swapped after a sync, an order change or a
 * rename, so the next reload runs the matching follow-up. recordPlayer is created on first play
 * and set back to null by releasePlayer, so each use checks it first.
 */
package com.quaroria.highquality.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindColor;
import butterknife.BindView;

import com.nvp.util.AppUtils;
import com.quaroria.highquality.R;
import com.quaroria.highquality.util.FileUtils;
import com.quaroria.highquality.util.Prefs;
import com.quaroria.highquality.util.RecordPlayer;
import com.quaroria.highquality.widget.RecordingsAdapter;
import com.yarolegovich.lovelydialog.LovelyCustomDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;
import com.yarolegovich.lovelydialog.LovelyTextInputDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class RecordGallery extends DriveActivity
        implements AudioManager.OnAudioFocusChangeListener, ActionMode.Callback,
        RecordingsAdapter.ItemClickListener, RecordingsAdapter.ItemLongClickListener,
        RecordingsAdapter.DataChangeListener {

    /**
     * Filled by RecordGallery_ViewBinding, which sets them back to null in unbind.
     */
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.empty_layout) LinearLayout mEmptyLayout;
    @BindView(R.id.player_container) RelativeLayout mPlayerContainer;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    /**
     * Tint applied to every popup menu icon in onItemMenu.
     */
    @BindColor(R.color.popup_icon_tint) int mPopupMenuIconColor;

    /**
     * Supplies the paths, selection and emptiness state; it is created in onCreate but attached to
     * the list only in onDataChanged.
     */
    private RecordingsAdapter recordingsAdapter;
    /**
     * Non-null only while selection mode is open; onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;
    /**
     * Null until the first play and again after releasePlayer.
     */
    private RecordPlayer recordPlayer;
    private AudioManager audioManager;

    /**
     * These four stay null until onCreateOptionsMenu runs.
     */
    private MenuItem syncingItem;
    private MenuItem syncItem;
    private MenuItem signInItem;
    private MenuItem signOutItem;

    /**
     * The adapter is built here, but the RecyclerView receives it only when the first data change
     * reaches onDataChanged.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recordingsAdapter = new RecordingsAdapter(this, this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

    /**
     * Keeps the four item references so the drive callbacks can switch their visibility later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery, menu);
        syncingItem = menu.findItem(R.id.action_syncing);
        syncItem = menu.findItem(R.id.action_sync);
        signInItem = menu.findItem(R.id.action_sign_in);
        signOutItem = menu.findItem(R.id.action_sign_out);
        return true;
    }

    /**
     * Sync and sign out show only when signed in, and sign in only when not; syncingItem is left
     * to onSyncStateChanged.
     */
    private void updateMenuItems(boolean isSignedIn) {
        if(isSignedIn) {
            syncItem.setVisible(true);
            signInItem.setVisible(false);
            signOutItem.setVisible(true);
        } else {
            syncItem.setVisible(false);
            signInItem.setVisible(true);
            signOutItem.setVisible(false);
        }
    }

    /**
     * Each drive action runs only in its matching state: sign in when the drive is not ready, sign
     * out and sync when it is. Handled ids return true, and unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_order:
                showOrderDialog();
                break;
            case R.id.action_sign_in:
                if(!isDriveReady())
                    signIn();
                break;
            case R.id.action_sign_out:
                if(isDriveReady())
                    signOut();
                break;
            case R.id.action_sync:
                if(isDriveReady())
                    syncRecordings();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Once a sync ends, the next data change refreshes the empty state and scrolls to the top so
     * new items come into view.
     */
    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        recordingsAdapter.setDataChangeListener(new RecordingsAdapter.DataChangeListener() {
            @Override
            public void onDataChanged() {
                updateEmptyState();
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    protected void onDriveUnavailable() {
        super.onDriveUnavailable();
        updateMenuItems(false);
    }

    @Override
    protected void onDriveDisconnected() {
        super.onDriveDisconnected();
        updateMenuItems(false);
        resetDriveState();
    }

    @Override
    protected void onDriveConnected(boolean initSync) {
        super.onDriveConnected(initSync);
        updateMenuItems(true);
        if(initSync) {
            new LovelyStandardDialog(this)
                    .setIcon(R.drawable.ic_confirm)
                    .setTitle(R.string.title_confirm)
                    .setMessage(R.string.msg_sync_now)
                    .setPositiveButton(R.string.btn_yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            syncRecordings();
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, null)
                    .show();
        }
    }

    @Override
    protected void onSyncStateChanged(boolean isSyncing) {
        super.onSyncStateChanged(isSyncing);
        if(syncingItem!=null)
            syncingItem.setVisible(isSyncing);
    }

    /**
     * Builds the sort dialog from the saved preferences and saves the choice only on confirm.
     */
    private void showOrderDialog() {
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_order, null, false);
        final RadioButton radioButtonDate = customView.findViewById(R.id.order_date);
        final RadioButton radioButtonName = customView.findViewById(R.id.order_name);
        final RadioButton radioButtonSize = customView.findViewById(R.id.order_size);
        final CheckBox checkBoxDate = customView.findViewById(R.id.option_date);
        final CheckBox checkBoxName = customView.findViewById(R.id.option_name);
        final CheckBox checkBoxSize = customView.findViewById(R.id.option_size);
        // The order is stored as 0, 1 or 2, one per radio button. For each option, a stored 0
        // means its checkbox is checked. Example: order 1 and orderNameOption 0 gives the second
        // radio button checked, with only its checkbox checked and clickable.
        int orderId = Prefs.getInt(Prefs.Labels.order, 0);
        int dateOption = Prefs.getInt(Prefs.Labels.orderDateOption, 0);
        int nameOption = Prefs.getInt(Prefs.Labels.orderNameOption, 0);
        int sizeOption = Prefs.getInt(Prefs.Labels.orderSizeOption, 0);
        radioButtonDate.setChecked(orderId == 0);
        radioButtonName.setChecked(orderId == 1);
        radioButtonSize.setChecked(orderId == 2);
        checkBoxDate.setChecked(dateOption == 0);
        // Only the checkbox that belongs to the selected order can be toggled.
        checkBoxDate.setClickable(orderId == 0);
        checkBoxName.setChecked(nameOption == 0);
        checkBoxName.setClickable(orderId == 1);
        checkBoxSize.setChecked(sizeOption == 0);
        checkBoxSize.setClickable(orderId == 2);
        // Each radio listener keeps the three buttons exclusive by hand and unlocks only its own
        // checkbox; the checkboxes keep their checked state when the order changes.
        radioButtonDate.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                radioButtonDate.setChecked(true);
                radioButtonName.setChecked(false);
                radioButtonSize.setChecked(false);
                checkBoxDate.setClickable(true);
                checkBoxName.setClickable(false);
                checkBoxSize.setClickable(false);
            }
        });
        radioButtonName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                radioButtonDate.setChecked(false);
                radioButtonName.setChecked(true);
                radioButtonSize.setChecked(false);
                checkBoxDate.setClickable(false);
                checkBoxName.setClickable(true);
                checkBoxSize.setClickable(false);
            }
        });
        radioButtonSize.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                radioButtonDate.setChecked(false);
                radioButtonName.setChecked(false);
                radioButtonSize.setChecked(true);
                checkBoxDate.setClickable(false);
                checkBoxName.setClickable(false);
                checkBoxSize.setClickable(true);
            }
        });

        // Cancel passes a null listener and writes nothing.
        new LovelyCustomDialog(this)
                .setTitle(R.string.title_order)
                .setIcon(R.drawable.ic_order)
                .setView(customView)
                .setListener(R.id.btn_order_confirm, true, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        String optionKey;
                        int orderId;
                        int optionValue;
                        // Only the chosen order's option key is written. The checkbox states of
                        // the other orders are ignored. Example: the first radio button with its
                        // checkbox cleared stores order 0 and orderDateOption 1.
                        if(radioButtonDate.isChecked()) {
                            optionKey = Prefs.Labels.orderDateOption;
                            orderId = 0;
                            optionValue = checkBoxDate.isChecked()? 0 : 1;
                        } else if(radioButtonName.isChecked()) {
                            optionKey = Prefs.Labels.orderNameOption;
                            orderId = 1;
                            optionValue = checkBoxName.isChecked()? 0 : 1;
                        } else {
                            optionKey = Prefs.Labels.orderSizeOption;
                            orderId = 2;
                            optionValue = checkBoxSize.isChecked()? 0 : 1;
                        }
                        Prefs.putInt(Prefs.Labels.order, orderId);
                        Prefs.putInt(optionKey, optionValue);
                        // After an order change, the next data change scrolls to the top and gives
                        // an open player the new path list.
                        recordingsAdapter.setDataChangeListener(new RecordingsAdapter.DataChangeListener() {
                            @Override
                            public void onDataChanged() {
                                mRecyclerView.scrollToPosition(0);
                                reloadPlayer();
                            }
                        });
                    }
                })
                .setListener(R.id.btn_order_cancel, true, null)
                .show();
    }

    @Override
    public void onDataChanged() {
        recordingsAdapter.setItemClickListener(this);
        recordingsAdapter.setItemLongClickListener(this);
        mRecyclerView.setAdapter(recordingsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        updateEmptyState();
        if(Prefs.getBoolean("force_sync", false)) {
            if(AppUtils.isOnline(this)) {
                if(isDriveReady())
                    syncRecordings();
            }
        }
    }

    /**
     * The list and the empty layout are never visible together; which one shows depends only on
     * the adapter being empty.
     */
    public void updateEmptyState() {
        if(recordingsAdapter.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, final String path) {
        if (actionMode == null) {
            playRecording(path);
        } else {
            toggleSelection(path);
        }
    }

    @Override
    public void onItemSelect(View view, String path) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(this);
        }
        toggleSelection(path);
    }

    @Override
    public void onItemMenu(View anchor, final String path) {
        if (actionMode == null) {
            PopupMenu popupMenu = new PopupMenu(this, anchor);
            popupMenu.inflate(R.menu.recording);

            // Set icon color
            for(int i = 0; i < popupMenu.getMenu().size(); i++) {
                Drawable drawable = popupMenu.getMenu().getItem(i).getIcon();
                drawable.setColorFilter(mPopupMenuIconColor, PorterDuff.Mode.SRC_ATOP);
            }

            // PopupMenu does not show item icons by default, so reflection finds its private
            // mPopup helper and calls setForceShowIcon(true) on it. Any failure is only printed,
            // and the popup then opens without forced icons.
            try {
                Field[] fields = popupMenu.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popupMenu);
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                .getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod(
                                "setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each action works on the path captured from this click; unknown ids return false.
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch(item.getItemId()) {
                        case R.id.action_delete:
                            confirmDelete(path);
                            break;
                        case R.id.action_play:
                            playRecording(path);
                            break;
                        case R.id.action_rename:
                            showRenameDialog(path);
                            break;
                        case R.id.action_share:
                            shareFile(path);
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });
            popupMenu.show();
        } else {
            toggleSelection(path);
        }
    }

    /**
     * The playlist is reloaded from the adapter on every play, so renames, deletions and a new
     * order take effect. Any track already playing is stopped before audio focus is requested and
     * the chosen path starts.
     */
    private void playRecording(String path) {
        if(recordPlayer==null) {
            recordPlayer = new RecordPlayer(this, mPlayerContainer);
        }
        recordPlayer.setPlaylist(recordingsAdapter.getPaths());
        if(!recordPlayer.isPanelVisible()) {
            recordPlayer.setPanelVisible(true);
        }
        if(recordPlayer.isPlaying()) {
            recordPlayer.stop();
        }
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        recordPlayer.playTrackByPath(path);
    }

    private void showRenameDialog(final String path) {
        final File original = new File(path);
        final String name = original.getName();
        // The extension keeps its leading dot. "a.b.mp3" gives ".mp3", and the dialog opens with
        // "a.b".
        final int index = name.lastIndexOf(".");
        final String extension = name.substring(index);

        LovelyTextInputDialog renameDialog = new LovelyTextInputDialog(this)
                .setTitle(R.string.title_rename)
                .setIcon(R.drawable.ic_rename)
                .setConfirmButton(R.string.btn_ok, new LovelyTextInputDialog.OnTextInputConfirmListener() {
                    @Override
                    public void onTextInputConfirmed(String newName) {
                        // The extension is appended unless the input already ends with it: "take2"
                        // becomes "take2.mp3", and "take2.mp3" stays as it is.
                        if (!newName.endsWith(extension))
                            newName += extension;
                        File target = new File(original.getParent(), newName);
                        // The remote copy is renamed by bare file names, old then new, and only
                        // when the local move worked and the drive is ready and online.
                        if(FileUtils.moveFile(original, target)
                                && isDriveReady() && AppUtils.isOnline(RecordGallery.this)) {
                            renameRemoteFile(original.getName(), newName);
                        }
                        // The adapter's next data change refreshes the empty state and gives an
                        // open player the new path list.
                        recordingsAdapter.setDataChangeListener(new RecordingsAdapter.DataChangeListener() {
                            @Override
                            public void onDataChanged() {
                                updateEmptyState();
                                reloadPlayer();
                            }
                        });
                    }
                })
                .setInitialInput(name.substring(0, index))
                .setInputFilter(R.string.error_empty_name, new LovelyTextInputDialog.TextFilter() {
                    @Override
                    public boolean check(String newName) {
                        return !TextUtils.isEmpty(newName);
                    }
                })
                .setInputFilter(R.string.error_name_used, new LovelyTextInputDialog.TextFilter() {
                    @Override
                    public boolean check(String newName) {
                        if (name.equalsIgnoreCase(newName) || name.substring(0, index).equalsIgnoreCase(newName))
                            return true;

                        File file = new File(original.getParent());
                        File[] list = file.listFiles();
                        if (list != null) {
                            boolean isValid = true;
                            for (File item : list) {
                                if (newName.endsWith(extension)) {
                                    if (item.getName().equalsIgnoreCase(newName)) {
                                        isValid = false;
                                        break;
                                    }
                                } else {
                                    if (item.getName().equalsIgnoreCase(newName + extension)) {
                                        isValid = false;
                                        break;
                                    }
                                }
                            }
                            return isValid;
                        }
                        return true;
                    }
                });
        // The note about the remote rename depends on the drive and network state when the dialog
        // opens; the confirm step checks them again.
        if(isDriveReady() && AppUtils.isOnline(this))
            renameDialog.setMessage(R.string.msg_rename_remote);
        renameDialog.show();
    }

    /**
     * The confirmation text mentions the remote copy only when the drive is ready and online.
     */
    private void confirmDelete(final String path) {
        String message = getString(R.string.msg_delete_recording);
        if(isDriveReady() && AppUtils.isOnline(this)) {
            message += "\n" + getString(R.string.msg_delete_remote);
        }

        new LovelyStandardDialog(this)
                .setIcon(R.drawable.ic_confirm)
                .setTitle(R.string.title_confirm)
                .setMessage(message)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any open player is released first, which hides its panel and gives up
                        // audio focus before the file goes away.
                        if(recordPlayer!=null) {
                            releasePlayer();
                        }
                        if(isDriveReady() && AppUtils.isOnline(RecordGallery.this)) {
                            // Remote files are addressed by the part after the last "/". Example:
                            // "/x/y/rec.mp3" gives "rec.mp3".
                            String[] list = { path.substring(path.lastIndexOf("/")+1)};
                            deleteRemoteFiles(list);
                        }
                        removeRecording(path);
                        updateEmptyState();
                    }
                })
                .show();

    }

    /**
     * A missing file is still dropped from the list, with a not-found notice. A failed delete
     * keeps the row and shows an error; only a successful delete or a missing file removes the
     * item.
     */
    private void removeRecording(String path) {
        File file = new File(path);
        if (!file.exists()) {
            Snackbar.make(mRecyclerView, R.string.msg_file_not_found, Snackbar.LENGTH_LONG).show();
            recordingsAdapter.removeItem(path);
        } else if (!file.delete()) {
            Snackbar.make(mRecyclerView, R.string.msg_delete_failed, Snackbar.LENGTH_LONG).show();
        }
        else {
            recordingsAdapter.removeItem(path);
        }
    }

    /**
     * Works like confirmDelete for every selected path, with the remote delete sent as one list of
     * bare names. Finishing actionMode at the end clears the selection through
     * onDestroyActionMode.
     */
    private void confirmDeleteMultiple(final ArrayList<String> paths) {
        String message = getString(R.string.msg_delete_selected);
        if(isDriveReady() && AppUtils.isOnline(this)) {
            message += "\n" + getString(R.string.msg_delete_remote);
        }

        new LovelyStandardDialog(this)
                .setIcon(R.drawable.ic_confirm)
                .setTitle(R.string.title_confirm)
                .setMessage(message)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(recordPlayer!=null) {
                            releasePlayer();
                        }
                        if(isDriveReady() && AppUtils.isOnline(RecordGallery.this)) {
                            String[] list = new String[paths.size()];

                            for(int i = 0; i < paths.size(); i++) {
                                String item = paths.get(i);
                                list[i] = item.substring(item.lastIndexOf("/")+1);
                            }

                            deleteRemoteFiles(list);
                        }
                        for(String path : paths) {
                            removeRecording(path);
                        }
                        actionMode.finish();
                    }
                })
                .show();
    }

    /**
     * The authority must match a FileProvider the app declares, and getUriForFile throws
     * IllegalArgumentException for a file outside that provider's configured paths.
     */
    private void shareFile(String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri contentUri = FileProvider.getUriForFile(this,
                "com.quaroria.highquality",
                new File(path));
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        intent.setType("audio/*");
        startActivity(Intent.createChooser(intent, getString(R.string.title_share)));
    }

    /**
     * All selected files go out as content URIs in a single ACTION_SEND_MULTIPLE intent, in
     * selection order.
     */
    private void shareFiles(ArrayList<String> list) {
        ArrayList<Uri> paths = new ArrayList<>(list.size());
        for(String path : list) {
            Uri contentUri = FileProvider.getUriForFile(this,
                    "com.quaroria.highquality",
                    new File(path));
            paths.add(contentUri);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, paths);
        shareIntent.setType("audio/*");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.title_share)));
    }

    @Override
    public boolean onItemLongClick(View view, String path) {
        if (actionMode == null) {
            actionMode = startSupportActionMode(this);
        }
        toggleSelection(path);
        return true;
    }

    /**
     * Callers reach this only with actionMode set, because the title update uses it.
     */
    private void toggleSelection(String path) {
        recordingsAdapter.toggleSelection(path);
        updateActionModeTitle();
    }

    /**
     * The title is the selection count; three selected items show "3".
     */
    private void updateActionModeTitle() {
        actionMode.setTitle(String.valueOf(recordingsAdapter.getSelectedItems().size()));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.selection, menu);

        int color = AppUtils.darkenColor(ContextCompat.getColor(this, R.color.selection_status_bar));
        applyStatusBarColor(color);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                if (!recordingsAdapter.getSelectedItems().isEmpty()) {
                    confirmDeleteMultiple(recordingsAdapter.getSelectedItems());
                }
                break;
            case R.id.action_share:
                if (!recordingsAdapter.getSelectedItems().isEmpty()) {
                    shareFiles(recordingsAdapter.getSelectedItems());
                    mode.finish();
                }
                break;
            case R.id.action_select_all:
                recordingsAdapter.setSelectionMode(true);
                updateActionModeTitle();
                break;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        recordingsAdapter.setSelectionMode(false);
        actionMode = null;
        applyStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        updateEmptyState();
    }

    @Override
    protected void onDestroy() {
        if(recordPlayer!=null) {
            releasePlayer();
        }
        // Detaching the adapter stops its folder and order listeners, which call this screen.
        mRecyclerView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if((recordPlayer!=null && recordPlayer.isPanelVisible())) {
            releasePlayer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if(focusChange<=0) {
            //LOSS -> PAUSE
            if(recordPlayer!=null && recordPlayer.isPlaying()) {
                recordPlayer.pause();
            }
        }
    }

    /**
     * Does nothing when no player exists.
     */
    private void reloadPlayer() {
        if(recordPlayer!=null) {
            recordPlayer.setPlaylist(recordingsAdapter.getPaths());
        }
    }

    /**
     * Gives up focus, stops playback, hides the panel and frees the player; nulling the field
     * makes the next play build a new one, so callers must check for null first.
     */
    private void releasePlayer() {
        audioManager.abandonAudioFocus(this);
        recordPlayer.stop();
        recordPlayer.setPanelVisible(false);
        recordPlayer.release();
        recordPlayer = null;
    }

    /**
     * setStatusBarColor exists from API 21, and the colour shows only with system bar backgrounds
     * drawn and translucent status cleared; on older versions nothing changes.
     */
    private void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }
}
