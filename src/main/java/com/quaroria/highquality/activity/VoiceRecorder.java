/*
 * Runs the recording screen: its buttons drive an AudioRecorder, and the RecorderListener
 * callbacks refresh the buttons, timer, status text, notification 13 and a count badge on the list
 * button. The badge number is kept in the "badge_count" preference, and onSharedPreferenceChanged
 * redraws the badge whenever that value is written, so most code only writes the preference. When
 * a recording is kept, a rename dialog opens; closing it starts a Drive sync if signed in and
 * online, and onSyncFinished adds the files the sync brought to the badge. On first launch a
 * background task moves .mp3 files from the stored recordings folder into
 * FileUtils.getFilesDirPath().
 */
package com.quaroria.highquality.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cleveroad.audiovisualization.GLAudioVisualizationView;

import com.quaroria.highquality.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nvp.rate.RateDialog;
import com.nvp.util.AppUtils;
import com.nvp.util.TimeUtils;
import com.nvp.widget.BadgeView;
import com.nvp.widget.MarqueeTextView;
import com.quaroria.highquality.recorder.AudioRecorder;
import com.quaroria.highquality.recorder.RecorderListener;
import com.quaroria.highquality.util.FileUtils;
import com.quaroria.highquality.util.Prefs;
import com.vuongtx.moreapps.MoreAppsTask;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;
import com.yarolegovich.lovelydialog.LovelyTextInputDialog;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;
import java.util.Random;

/**
 * Uses DriveActivity's sign-in, connect and sync hooks, and listens both to preference changes and
 * to recorder events.
 */
public class VoiceRecorder extends DriveActivity implements
		OnSharedPreferenceChangeListener, RecorderListener {

	@BindView(R.id.content_layout)
	RelativeLayout mContentLayout;

	@BindView(R.id.record_name)
	MarqueeTextView mRecordNameTextView;

	@BindView(R.id.status)
	TextView mStatusView;

	@BindView(R.id.timer)
	TextView mTimerView;

	@BindView(R.id.btn_settings_restart)
	ImageButton mBtnSettingsRestart;

	@BindView(R.id.btn_record_pause)
	ImageButton mBtnRecordPause;

	@BindView(R.id.btn_list_stop)
	ImageButton mBtnListStop;

	@BindView(R.id.btn_share)
	ImageButton mBtnShare;

	@BindView(R.id.btn_delete)
	ImageButton mBtnDelete;

	/**
	 * The recorder is given this activity, the RecorderListener whose callback methods below keep
	 * the screen in step with recording state.
	 */
	private AudioRecorder recorder = new AudioRecorder(this);
	private GLAudioVisualizationView recorderView;
	private BadgeView badgeView;
	/**
	 * File count taken when the last sync began; onSyncFinished subtracts it from the count after
	 * the sync.
	 */
	private int initialBadgeCount;
	/**
	 * Set when the user confirms stop-and-leave on back press; the screen then closes after the
	 * rename dialog if no sync follows, or after the sync finishes.
	 */
	private boolean exitRequested;
	
	/**
	 * Delays the interstitial until 500 ms after a rename is confirmed.
	 */
	private Handler handler = new Handler();
	private InterstitialAd interstitialAd;
	/**
	 * Shows the ad only if loading has finished; otherwise nothing is shown for that rename.
	 */
	private Runnable showAdRunnable = new Runnable() {
		@Override
		public void run() {
			if(interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recorder);

		// The badge sits on the list/stop button and uses the accent colour set up by the base
		// class.
		badgeView = new BadgeView(this, mBtnListStop);
		badgeView.setBadgeBackgroundColor(mColorAccent);

		setupTypefaces();
		
		// Inserted at index 0 so the waves draw behind the other children of the content layout,
		// then linked to the recorder so they follow its input.
		recorderView = new GLAudioVisualizationView.Builder(this).setLayersCount(1).setWavesCount(6).setWavesHeight(R.dimen.waves_height)
				.setWavesFooterHeight(R.dimen.waves_footer_height).setBubblesPerLayer(20).setBubblesSize(R.dimen.bubbles_size)
				.setBubblesRandomizeSize(true).setBackgroundColor(mColorPrimaryDark).setLayerColors(new int[] { mColorPrimary }).build();

		mContentLayout.setBackgroundColor(mColorPrimaryDark);
		mContentLayout.addView(recorderView, 0);
		recorderView.linkTo(recorder);

		// Shows the count left from earlier sessions.
		updateBadge();

		// Registered before any later preference write so badge and audio-setting changes reach
		// this screen; onDestroy unregisters it.
		Prefs.registerListener(this);
		
		//AdMob
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		interstitialAd.loadAd(new AdRequest.Builder().build());

		// "is_updated" stays false until MoveFilesTask's onPostExecute, so the move runs again on
		// the next launch if it never completed. The dialog cannot be cancelled, so the user waits
		// for the move.
		if (!Prefs.getBoolean("is_updated", false)) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getString(R.string.title_moving));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});

			MoveFilesTask task = new MoveFilesTask(progressDialog);
			task.execute();
		}
	}

	/**
	 * Offers the cloud setup dialog until it is dismissed once: dismissing by either button writes
	 * "show_setup_cloud" false. Otherwise, if onDriveConnected left "force_sync" pending and Drive
	 * is ready, the owed sync runs now.
	 */
	private void checkCloudSetup() {
		if (Prefs.getBoolean("show_setup_cloud", true) && AppUtils.isOnline(this)
				&&!isDriveReady()) {
			new AlertDialog.Builder(this)
					.setView(R.layout.dialog_cloud_setup)
					.setPositiveButton(R.string.btn_set_up_cloud,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									signIn();
								}
							})
					.setNegativeButton(R.string.btn_not_now, null)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							Prefs.putBoolean("show_setup_cloud", false);
						}
					})
					.setCancelable(false)
					.show()
					.getWindow()
					.setBackgroundDrawableResource(R.drawable.bg_cloud_dialog);
		} else if (Prefs.getBoolean("force_sync", false) && AppUtils.isOnline(this)
				&& isDriveReady()) {
			syncRecordings();
		}
	}

	/**
	 * Loads the thin Roboto face from assets for the name, status and timer texts.
	 */
	private void setupTypefaces() {
		Typeface thin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		mRecordNameTextView.setTypeface(thin);
		mStatusView.setTypeface(thin);
		mTimerView.setTypeface(thin);
	}

	@Override
	protected void onSignInResult(boolean success) {
		super.onSignInResult(success);
		checkCloudSetup();
	}

	@Override
	protected void syncRecordings() {
		// Snapshot taken before every sync, including a retry, so onSyncFinished can compute the
		// difference.
		initialBadgeCount = FileUtils.listAudioFiles().size();
		super.syncRecordings();
	}

	@Override
	protected void onDriveConnected(boolean initSync) {
		super.onDriveConnected(initSync);
		// The account's first connection, after "Set up", owes its first sync, which
		// checkCloudSetup runs once the sign-in is through.
		if (initSync) {
			Prefs.putBoolean("force_sync", true);
		}
	}

	/**
	 * Reconnects right away after any disconnect.
	 */
	@Override
	protected void onDriveDisconnected() {
		super.onDriveDisconnected();
		connect();
	}

	@Override
	protected void onSyncFailed(boolean retry) {
		super.onSyncFailed(retry);
		// The retry prompt appears only when the flag is true. Retry goes through syncRecordings()
		// and so takes a fresh count.
		if (retry) {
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
	protected void onSyncFinished() {
		super.onSyncFinished();
		// The files the sync added are added to the badge. For example, 5 before and 8 after
		// adds 3.
		Prefs.putInt("badge_count", Prefs.getInt("badge_count", 0)
				+ FileUtils.listAudioFiles().size()
				- initialBadgeCount);
		// Cleared so checkCloudSetup does not start the first sync again.
		Prefs.putBoolean("force_sync", false);
		// Completes the back-press exit that was held until the sync ended.
		if (exitRequested) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		recorderView.onResume();
	}

	@Override
	protected void onPause() {
		// The GL view is paused before the activity itself pauses.
		recorderView.onPause();
		super.onPause();
	}

	/**
	 * Releases the recorder and visualiser and cancels notification 13 if notifications are
	 * enabled.
	 */
	@Override
	protected void onDestroy() {
		recorder.release();
		recorderView.release();
		updateNotification(false);
		Prefs.unregisterListener(this);
		super.onDestroy();
	}

	/**
	 * Shares the current recording through a FileProvider content URI. If the file is gone, it
	 * shows a toast and hides the share and delete buttons.
	 */
	@OnClick
	void shareRecording() {
		File af = recorder.getFile();
		if (af != null && af.exists()) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			Uri uri = FileProvider.getUriForFile(this, "com.quaroria.highquality", af);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("audio/*");
			startActivity(Intent.createChooser(intent,
					getString(R.string.title_share)));
		} else {
			Toast.makeText(this, R.string.msg_file_not_found, Toast.LENGTH_LONG)
					.show();
			updateShareButtons(false);
		}
	}

	/**
	 * Asks before deleting. The file's existence is checked again inside the confirm handler,
	 * because it may have vanished while the dialog was open. The badge is lowered by one on every
	 * confirm path, but never below zero.
	 */
	@OnClick
	void deleteRecording() {
		final File af = recorder.getFile();
		if (af != null && af.exists()) {
			new LovelyStandardDialog(this)
					.setIcon(R.drawable.ic_confirm)
					.setTitle(R.string.title_confirm)
					.setMessage(R.string.msg_delete_recording)
					.setPositiveButton(R.string.btn_ok, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The cloud copy goes too, or the next sync would bring it back.
							if (isDriveReady() && AppUtils.isOnline(VoiceRecorder.this)) {
								deleteRemoteFiles(new String[] { af.getName() });
							}
							if (!af.exists()) {
								Toast.makeText(VoiceRecorder.this,
										R.string.msg_file_not_found,
										Toast.LENGTH_LONG).show();
								updateShareButtons(false);
							} else if (!af.delete()) {
								Toast.makeText(VoiceRecorder.this,
										R.string.msg_delete_failed,
										Toast.LENGTH_LONG).show();
							} else {
								updateShareButtons(false);
							}
							int badgeCount = Prefs.getInt(
									"badge_count", 0);
							if (badgeCount > 0) {
								badgeCount--;
								Prefs.putInt("badge_count",
										badgeCount);
							}
						}
					})
					.setNegativeButton(R.string.btn_cancel, null)
					.show();
		} else {
			Toast.makeText(this, R.string.msg_file_not_found, Toast.LENGTH_LONG)
					.show();
			updateShareButtons(false);
		}
	}

	/**
	 * From any state other than recording, including paused, the button calls record().
	 */
	@OnClick
	protected void toggleRecordPause() {
		if (recorder.isRecording()) {
			recorder.pause();
		} else {
			recorder.record();
		}
	}

	/**
	 * While recording or paused, the recording is stopped and kept, which leads to
	 * onRecordStopped(true). When already stopped, the button opens the gallery, clears the
	 * notification and the share buttons, and sets the badge to 0, which the preference listener
	 * then hides.
	 */
	@OnClick
	protected void toggleListStop() {
		if (!recorder.isStopped()) {
			recorder.stop(true);
		} else {
			Intent intent = new Intent(this, RecordGallery.class);
			startActivity(intent);
			updateNotification(false);
			updateShareButtons(false);
			Prefs.putInt("badge_count", 0);
		}
	}

	/**
	 * When stopped, the button opens Settings. Otherwise a confirmed restart stops without keeping
	 * the file, so onRecordStopped(false) skips the badge and the rename dialog.
	 */
	@OnClick
	protected void toggleSettingsRestart() {
		if (recorder.isStopped()) {
			Intent intent = new Intent(this, Settings.class);
			startActivity(intent);
		} else {
			new LovelyStandardDialog(this)
					.setIcon(R.drawable.ic_confirm)
					.setTitle(R.string.title_confirm)
					.setMessage(R.string.msg_discard_restart)
					.setPositiveButton(R.string.btn_ok, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							recorder.stop(false);
						}
					})
					.setNegativeButton(R.string.btn_cancel, null)
					.show();
		}
	}

	/**
	 * An active recording must be stopped and kept first, and finishing waits for the rename and
	 * sync. When stopped and rating is still on, k is 0 or 1. With 0 the rate dialog is tried.
	 * With 1 the more-apps offer is tried first, and the rate dialog only if that offer showed
	 * nothing. The screen closes only when no dialog was shown.
	 */
	@Override
	public void onBackPressed() {
		if (!recorder.isStopped()) {
			new LovelyStandardDialog(this)
					.setIcon(R.drawable.ic_confirm)
					.setTitle(R.string.title_confirm)
					.setMessage(R.string.msg_stop_and_leave)
					.setPositiveButton(R.string.btn_yes, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							exitRequested = true;
							recorder.stop(true);
						}
					})
					.setNegativeButton(R.string.btn_cancel, null)
					.show();
		} else {
			if (Prefs.getBoolean("show_rate", true)) {
				int k = new Random().nextInt(2);
				if((k % 2 == 0) || !showMoreApps()) {
					if (!showRate()) {
						super.onBackPressed();
					}
				}
			} else if (!showMoreApps()) {
				super.onBackPressed();
			}
		}
	}
	
	/**
	 * Returns whether a dialog appeared; it uses the same "show_rate" key that onBackPressed
	 * checks.
	 */
	private boolean showRate(){
		return new RateDialog(this)
				.setPrefKey("show_rate").show();
	}
	
	/**
	 * Builds the request from the package name and device language; the result tells the caller
	 * whether anything was shown.
	 */
	private boolean showMoreApps(){
		String language = Locale.getDefault().getLanguage();
		String url = "https://apps.example/_ah/api/more_app/v1/get_more_app?app_id="
				+ getPackageName() + "&hl=" + language;
		
		MoreAppsTask asyncTask = new MoreAppsTask(this, 
				url, 3, 10, language);
		return asyncTask.show();
	}

	/**
	 * A change to any of the five audio settings reloads the recorder. A write to "badge_count"
	 * redraws the badge. Turning notifications off removes notification 13 at once.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (Prefs.Labels.audioFormat.equals(key)
				|| Prefs.Labels.sampleRate.equals(key)
				|| Prefs.Labels.channels.equals(key)
				|| Prefs.Labels.bitRate.equals(key)
				|| Prefs.Labels.audioSource.equals(key)) {
			recorder.reloadSettings();
		} else if ("badge_count".equals(key)) {
			updateBadge();
		} else if (Prefs.Labels.showNotification.equals(key)) {
			boolean notificationEnabled = Prefs.getBoolean(key, true);
			if (!notificationEnabled) {
				// the setting is already off here, so cancel without checking it
				((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(13);
			}
		}
	}

	@Override
	public void onRecordStarted() {
		// The badge stays hidden while recording; a later stop either re-shows it or raises it.
		if (badgeView.isShown()) {
			badgeView.hide(true);
		}
		updateButtons();
		// Hides the share and delete buttons of the previous recording.
		updateShareButtons(false);
	}

	@Override
	public void onRecordResumed() {
		// Reposts the notification so its text and ongoing flag match the new state.
		updateNotification(true);
		updateButtons();
	}

	@Override
	public void onRecordPaused() {
		updateNotification(true);
		updateButtons();
	}

	/**
	 * A kept recording adds one to the badge through the preference listener, shows the "saved"
	 * notification and opens the rename dialog. A discarded one cancels the notification and
	 * restores the badge that onRecordStarted hid.
	 */
	@Override
	public void onRecordStopped(boolean keep) {
		updateButtons();
		updateNotification(keep);
		if (keep) {
			Prefs.putInt("badge_count",
					Prefs.getInt("badge_count", 0) + 1);
			showRenameDialog();
		} else {
			updateBadge();
		}
	}

	/**
	 * Splits the name at its last dot, so "rec.m4a" gives ext ".m4a" and the initial input "rec".
	 * Confirming "talk" renames the file to "talk.m4a". One filter rejects empty input. The other
	 * accepts the current name with or without its extension, and rejects any name that matches
	 * another file in the folder, ignoring case: "Talk" is refused if "talk.m4a" exists. Closing
	 * the dialog shows the share buttons, then either syncs or completes a pending exit.
	 */
	private void showRenameDialog() {
		final File af = recorder.getFile();
		final String name = af.getName();
		final int dotIndex = name.lastIndexOf(".");
		final String ext = name.substring(dotIndex);
		new LovelyTextInputDialog(this)
				.setTitle(R.string.title_rename)
				.setIcon(R.drawable.ic_rename)
				.setConfirmButton(R.string.btn_ok, new LovelyTextInputDialog.OnTextInputConfirmListener() {
					@Override
					public void onTextInputConfirmed(String input) {
						String fileName = input;
						if (!fileName.endsWith(ext)) {
							fileName = input + ext;
						}
						final File newFile = new File(af.getParent(), fileName);
						// Points the recorder at the new path so share and delete act on the
						// renamed file; a failed rename keeps the old one.
						if (af.renameTo(newFile)) {
							recorder.setFile(newFile);
						}
						// Runs whether or not the rename succeeded.
						handler.postDelayed(showAdRunnable, 500);
					}
				})
				.setInitialInput(name.substring(0, dotIndex))
				.setInputFilter(R.string.error_empty_name, new LovelyTextInputDialog.TextFilter() {
					@Override
					public boolean check(String input) {
						return !TextUtils.isEmpty(input);
					}
				})
				.setInputFilter(R.string.error_name_used, new LovelyTextInputDialog.TextFilter() {
					@Override
					public boolean check(String input) {
						if (name.equals(input)
								|| name.substring(0, dotIndex).equals(input)) {
							return true;
						}
						File[] files = new File(af.getParent()).listFiles();
						if (files != null) {
							for (File file : files) {
								if (input.endsWith(ext)) {
									if (file.getName().equalsIgnoreCase(input)) {
										return false;
									}
								} else if (file.getName().equalsIgnoreCase(
										input + ext)) {
									return false;
								}
							}
						}
						return true;
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						updateShareButtons(true);
						if (isDriveReady() && AppUtils.isOnline(VoiceRecorder.this)) {
							syncRecordings();
						} else if (exitRequested) {
							// No sync follows, so the back-press stop closes the screen here.
							finish();
						}
					}
				})
				.show();
	}

	@Override
	public void onTimeUpdated(long timeElapsed) {
		// The timer shows two time units. The notification is reposted on every tick so its
		// recording text stays current.
		mTimerView.setText(TimeUtils.formatDuration(timeElapsed, 2));
		updateNotification(true);
	}

	/**
	 * Resets the buttons, notification and share buttons after a failed recording.
	 */
	@Override
	public void onRecordFailed() {
		updateButtons();
		updateNotification(false);
		updateShareButtons(false);
		Toast.makeText(this, R.string.msg_record_failed,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Maps the three recorder states to icons and status text. Only the stopped state resets the
	 * timer text to zero.
	 */
	private void updateButtons() {
        if (recorder.isRecording()) {
            mBtnRecordPause.setImageResource(R.drawable.ic_pause);
            mBtnListStop.setImageResource(R.drawable.ic_stop);
            mBtnSettingsRestart.setImageResource(R.drawable.ic_restart);
            mStatusView.setText(R.string.status_recording);            
        } else if (recorder.isPaused()) {
            mBtnRecordPause.setImageResource(R.drawable.ic_record);
            mBtnListStop.setImageResource(R.drawable.ic_stop);
            mBtnSettingsRestart.setImageResource(R.drawable.ic_restart);
            mStatusView.setText(R.string.status_paused);
        } else {
        	mBtnRecordPause.setImageResource(R.drawable.ic_record);
        	mBtnListStop.setImageResource(R.drawable.ic_list);
        	mBtnSettingsRestart.setImageResource(R.drawable.ic_settings);
        	mTimerView.setText(R.string.timer_zero);
            mStatusView.setText(R.string.status_ready);
        }
    }
	
	/**
	 * Any nonzero count is shown; zero hides the badge.
	 */
	private void updateBadge() {
		int badgeCount = Prefs.getInt("badge_count", 0);
		if (badgeCount != 0) {
			badgeView.setText(String.valueOf(badgeCount));
			badgeView.show(true);
		} else {
			badgeView.hide(true);
		}
	}

	/**
	 * Does nothing while notifications are disabled. Otherwise it posts or cancels under the fixed
	 * id 13, so each post replaces the previous one.
	 */
	private void updateNotification(boolean show) {
		boolean notificationEnabled = Prefs.getBoolean(
				Prefs.Labels.showNotification, true);
		if (notificationEnabled) {
			if (show) {
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.notify(13, buildNotification());
			} else {
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancel(13);
			}
		}
	}

	/**
	 * Tapping the notification reopens this activity with its launch intent; FLAG_UPDATE_CURRENT
	 * refreshes an existing PendingIntent with the same request code. Only the recording state
	 * makes it ongoing, so it cannot be swiped away while recording.
	 */
	private Notification buildNotification() {
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				this);
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 13, getIntent(),
				PendingIntent.FLAG_UPDATE_CURRENT));
		notificationBuilder.setContentTitle(getString(R.string.status_ready));
		notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		notificationBuilder.setSmallIcon(R.drawable.ic_notification);
		if (recorder.isRecording()) {
			notificationBuilder.setOngoing(true);
			notificationBuilder.setContentText(recorder.getStatusText());
		} else if (recorder.isPaused()) {
			notificationBuilder.setOngoing(false);
			notificationBuilder.setContentText(getString(R.string.status_paused));
		} else if (recorder.isStopped()) {
			notificationBuilder.setOngoing(false);
			notificationBuilder.setContentText(getString(R.string.notification_saved));
		}
		return notificationBuilder.build();
	}

	/**
	 * Shows share and delete only for a newly finished recording whose file exists. The name is
	 * shown without its extension, so "talk.m4a" appears as "talk".
	 */
	private void updateShareButtons(boolean newRecording) {
		File af = recorder.getFile();
		boolean fileExists = af != null && af.exists();
		boolean enabled = fileExists && newRecording;
		mBtnShare.setVisibility(enabled ? View.VISIBLE : View.GONE);
		mBtnDelete.setVisibility(enabled ? View.VISIBLE : View.GONE);
		mRecordNameTextView.setText(enabled ? af.getName().substring(0, af.getName().lastIndexOf(".")) : "");
	}

	/**
	 * Static, so it keeps no implicit reference to the activity; it owns only the progress dialog
	 * it drives.
	 */
	private static class MoveFilesTask extends AsyncTask<Void, Integer, Void> {

		private ProgressDialog progressDialog;

		MoveFilesTask(ProgressDialog progressDialog) {
			this.progressDialog = progressDialog;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Reads the folder stored under recordingsDir, falling back to
			// Prefs.Messages.appDirPath.
			File dir = new File(Prefs.getString(
					Prefs.Labels.recordingsDir, Prefs.Messages.appDirPath));
			// Only .mp3 files are moved; every other entry stays in the folder.
			File[] files = dir.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					return pathname.isFile()
							&& pathname.getName().toLowerCase().endsWith(".mp3");
				}
			});
			// The dialog jumps to 4% after listing, and each file then adds its share of the
			// remaining 96. With 3 files it shows 36, 68 and 100; with 7 files the first step is
			// 4+96/7=17.
			publishProgress(4);
			int progress = 0;
			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					FileUtils.moveFile(files[i], new File(
							FileUtils.getFilesDirPath(), files[i].getName()));
					progress = 4 + (i + 1) * 96 / files.length;
					publishProgress(progress);
				}
			}
			// File.delete only removes an empty directory, so this succeeds only when every entry
			// was moved.
			dir.delete();
			publishProgress(100);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Marks the move done only after the whole run, then closes the dialog.
			Prefs.putBoolean("is_updated", true);
			progressDialog.dismiss();
		}
	}
}
