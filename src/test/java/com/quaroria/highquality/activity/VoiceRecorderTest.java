/*
 * Drives the main recording screen end to end under Robolectric. Each test launches the activity
 * from its launcher intent, clicks its buttons and answers its dialogs through the shared screen
 * helpers. It then checks the status and timer text, the notification, the list badge and the
 * files the recorder leaves behind. Setup turns off the startup dialogs and clears the
 * FileProvider cache. Every started controller is kept so teardown can close it, and the private
 * helpers act on the activity started last.
 */
package com.quaroria.highquality.activity;

import static com.quaroria.highquality.activity.ScreenTestSupport.await;
import static com.quaroria.highquality.activity.ScreenTestSupport.clearFileProviderCache;
import static com.quaroria.highquality.activity.ScreenTestSupport.find;
import static com.quaroria.highquality.activity.ScreenTestSupport.idle;
import static com.quaroria.highquality.activity.ScreenTestSupport.press;
import static com.quaroria.highquality.activity.ScreenTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaroria.highquality.R;
import com.quaroria.highquality.util.FileUtils;
import com.quaroria.highquality.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {

    /**
     * Collects every controller that start() builds, including the second activity in the
     * back-button and one-time move tests, so tearDown can pause, stop and destroy each one.
     */
    private final List<ActivityController<VoiceRecorder>> started = new ArrayList<>();
    /**
     * The activity started most recently; click, text, str, notification and badge all read from
     * it.
     */
    private VoiceRecorder a;

    @Before
    public void setUp() throws Exception {
        // The one-time move and the cloud prompt have their own tests.
        Prefs.putBoolean("is_updated", true);
        Prefs.putBoolean("show_setup_cloud", false);
        // Without this, FileProvider would map shared files to the folder of whichever test shared
        // first, and the share assertions would see the wrong path.
        clearFileProviderCache();
    }

    @After
    public void tearDown() {
        // Runs ButterKnife's pending re-enable of clicks, which is shared by all tests.
        idle();
        // Controllers are closed in the order they were started.
        for (ActivityController<VoiceRecorder> c : started) {
            c.pause().stop().destroy();
        }
    }

    /**
     * The launcher intent of the app's own package starts the activity as the home screen would.
     * setup() runs it through create, start and resume. The idle afterwards lets work posted
     * during startup, such as dialogs, run before the test looks.
     */
    private VoiceRecorder start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<VoiceRecorder> c = Robolectric.buildActivity(VoiceRecorder.class, launch).setup();
        started.add(c);
        a = c.get();
        idle();
        return a;
    }

    /**
     * Idling after the click lets the handlers and UI updates that the click posts run before the
     * next assertion.
     */
    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String str(int id) {
        return a.getString(id);
    }

    /** Records a moment and stops with the list/stop button: the rename dialog opens. */
    private File recordAndStop() throws Exception {
        // The 100 ms sleep gives the recorder real time to capture audio before the stop. The last
        // entry of the listing is taken as the new recording.
        click(R.id.btn_record_pause);
        Thread.sleep(100);
        click(R.id.btn_list_stop);
        List<File> files = FileUtils.listAudioFiles();
        return files.get(files.size() - 1);
    }

    /**
     * This is the latest dialog shown in the whole test, not only an open one. So after a dialog
     * closes it can still be returned, which the restart and one-time move tests use to show that
     * no new dialog appeared.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static boolean shows(Dialog d, String text) {
        return find(window(d), TextView.class, text) != null;
    }

    /**
     * Types into the first shown EditText of the latest dialog and presses OK, so it assumes the
     * rename dialog is the latest one.
     */
    private void rename(String name) {
        Dialog d = dialog();
        find(window(d), EditText.class, null).setText(name);
        press(d, str(R.string.btn_ok));
    }

    private Notification notification() {
        // Returns null when no notification with this id is posted; the restart and settings tests
        // rely on that to see it cancelled.
        return shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(13);
    }

    private String notificationText() {
        return notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private TextView badge() {
        // The badge is taken as the second child of the list/stop button's parent.
        return (TextView) ((ViewGroup) a.findViewById(R.id.btn_list_stop).getParent()).getChildAt(1);
    }

    @Test
    public void recordPauseResumeStopKeepsAnMp3WhileTimerStatusAndNotificationFollow() throws Exception {
        start();
        // A clock at 15:30 local time: the file is named on a 24-hour clock.
        TimeZone zone = TimeZone.getDefault();
        // The offset equals 15:30 minus the milliseconds elapsed since UTC midnight, so local time
        // reads about 15:30. For example, at 09:00 UTC the offset is 55,800,000 − 32,400,000 =
        // 23,400,000 ms, which is +6:30. The name check below then sees hour 15, where a 12-hour
        // clock would give 03.
        TimeZone.setDefault(new SimpleTimeZone((int) ((15 * 60 + 30) * 60000L - System.currentTimeMillis() % 86400000L), "test"));
        try {
            click(R.id.btn_record_pause);
        } finally {
            // The default zone is restored right after the click, so only the file name picks up
            // the fake clock.
            TimeZone.setDefault(zone);
        }
        assertEquals(str(R.string.status_recording), text(R.id.status));
        Thread.sleep(1100);
        // The sleep lets real time pass for the recorder's clock, and idleFor moves the looper's
        // clock ahead so the scheduled timer tick runs and shows one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:01", text(R.id.timer));
        assertEquals(str(R.string.status_recording) + " 00:01", notificationText());
        assertEquals(str(R.string.status_ready), notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        click(R.id.btn_record_pause);
        assertEquals(str(R.string.status_paused), text(R.id.status));
        assertEquals(str(R.string.status_paused), notificationText());
        // While paused the notification is not ongoing; the next block checks that resuming makes
        // it ongoing again and keeps the elapsed time.
        assertEquals(0, notification().flags & Notification.FLAG_ONGOING_EVENT);
        click(R.id.btn_record_pause);
        assertEquals(str(R.string.status_recording), text(R.id.status));
        assertEquals(str(R.string.status_recording) + " 00:01", notificationText());
        assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        click(R.id.btn_list_stop);

        assertEquals(str(R.string.status_ready), text(R.id.status));
        assertEquals(str(R.string.timer_zero), text(R.id.timer));
        assertEquals(str(R.string.notification_saved), notificationText());
        List<File> files = FileUtils.listAudioFiles();
        assertEquals(1, files.size());
        assertTrue(files.get(0).getName().startsWith("audio_15"));
        assertTrue(files.get(0).getName().endsWith(".mp3"));
        // More than 1000 bytes shows that audio was actually encoded, not just that an empty file
        // was created.
        assertTrue(files.get(0).length() > 1000);
    }

    @Test
    public void restartAsksThenDeletesTheRecording() {
        start();
        click(R.id.btn_record_pause);
        click(R.id.btn_settings_restart);
        Dialog d = dialog();
        // Restart while recording asks first, and the file already exists on disk while that
        // question is open.
        assertTrue(shows(d, "Discard this recording?"));
        assertEquals(1, FileUtils.listAudioFiles().size());

        press(d, str(R.string.btn_ok));
        assertTrue(FileUtils.listAudioFiles().isEmpty());
        assertEquals(str(R.string.status_ready), text(R.id.status));
        // The latest dialog is still the confirmation, so discarding opens no rename dialog.
        assertSame(d, dialog());
        assertNull(notification());
        // A discarded recording does not raise the badge count.
        assertEquals(0, Prefs.getInt("badge_count", 0));
    }

    @Test
    public void renameRefusesEmptyAndUsedNamesThenShareAndDeleteActOnTheNewName() throws Exception {
        start();
        new File(FileUtils.getFilesDirPath(), "taken.mp3").createNewFile();
        recordAndStop();
        Dialog d = dialog();
        rename("");
        assertTrue(shows(d, str(R.string.error_empty_name)));
        // taken.mp3 exists, so "TAKEN" being refused shows the used-name check ignores case. The
        // dialog stays open after each refusal, so the same d is asserted on.
        rename("TAKEN");
        assertTrue(shows(d, str(R.string.error_name_used)));
        rename("memo");
        assertFalse(d.isShowing());

        File memo = new File(FileUtils.getFilesDirPath(), "memo.mp3");
        assertTrue(memo.exists());
        assertEquals("memo", text(R.id.record_name));
        click(R.id.btn_share);
        // Share wraps the send intent in a chooser, so the file URI is read from its EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("memo.mp3", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        click(R.id.btn_delete);
        press(dialog(), str(R.string.btn_ok));
        assertFalse(memo.exists());
        // Deleting the renamed recording leaves the other file in the folder alone.
        assertTrue(new File(FileUtils.getFilesDirPath(), "taken.mp3").exists());
    }

    @Test
    public void shareSendsTheFileThroughTheFileProviderInAChooser() throws Exception {
        start();
        File f = recordAndStop();
        // Dismissing the rename dialog keeps the recording under its generated name.
        dialog().dismiss();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_share).getVisibility());
        click(R.id.btn_share);

        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(str(R.string.title_share), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The URI authority equals the application package name.
        assertEquals("com.quaroria.highquality", uri.getAuthority());
        assertEquals(f.getName(), uri.getLastPathSegment());
    }

    @Test
    public void deleteAsksDeletesAndCountsTheBadgeDownNeverBelowZero() throws Exception {
        start();
        File f = recordAndStop();
        dialog().dismiss();
        idle();
        // One kept recording sets the badge to 1.
        assertEquals("1", badge().getText().toString());
        click(R.id.btn_delete);
        assertTrue(shows(dialog(), str(R.string.msg_delete_recording)));
        press(dialog(), str(R.string.btn_ok));
        assertFalse(f.exists());
        assertEquals(View.GONE, a.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, badge().getVisibility());

        recordAndStop();
        dialog().dismiss();
        // The stored count is forced to 0 before the second delete, to check that deleting from 0
        // does not go negative. The -1 default below would fail the assertion if the key were
        // removed instead.
        Prefs.putInt("badge_count", 0);
        click(R.id.btn_delete);
        press(dialog(), str(R.string.btn_ok));
        assertEquals(0, Prefs.getInt("badge_count", -1));
    }

    @Test
    public void badgeCountsKeptRecordingsAndClearsWhenTheListOpens() throws Exception {
        start();
        recordAndStop();
        rename("one");
        click(R.id.btn_record_pause);
        // The badge is hidden while a recording is running.
        assertEquals(View.GONE, badge().getVisibility());
        Thread.sleep(100);
        click(R.id.btn_list_stop);
        dialog().dismiss();
        idle();
        assertEquals(View.VISIBLE, badge().getVisibility());
        assertEquals("2", badge().getText().toString());

        // When stopped, the same button opens the recordings list, and opening it resets the
        // stored count to 0 and hides the badge.
        click(R.id.btn_list_stop);
        assertEquals(RecordGallery.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, badge().getVisibility());
        assertEquals(0, Prefs.getInt("badge_count", -1));
    }

    @Test
    public void settingsChangeTheNextFormatAndNotificationsOffCancelTheShownOne() throws Exception {
        start();
        click(R.id.btn_settings_restart);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        // Builds the Settings activity from the intent the recorder fired, then changes its
        // preferences through the fragment, as a user would.
        Settings s = Robolectric.buildActivity(Settings.class, intent).setup().get();
        PreferenceFragment screen = (PreferenceFragment) s.getFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) screen.findPreference(Prefs.Labels.audioFormat)).setValue(Prefs.Messages.wav);
        idle();

        // The format set in Settings applies to the next recording.
        assertTrue(recordAndStop().getName().endsWith(".wav"));
        dialog().dismiss();
        click(R.id.btn_record_pause);
        assertNotNull(notification());
        ((SwitchPreference) screen.findPreference(Prefs.Labels.showNotification)).setChecked(false);
        idle();
        assertNull(notification());
        click(R.id.btn_list_stop);
        assertNull(notification());
    }

    @Test
    public void backWhileRecordingAsksStopsKeepsAndClosesBackWhileStoppedOffersRateOrCloses() throws Exception {
        start();
        click(R.id.btn_record_pause);
        // Back during recording asks to stop and leave. Yes stops and keeps the file, and the
        // activity finishes only after the rename dialog that follows is dismissed.
        a.onBackPressed();
        idle();
        Dialog d = dialog();
        assertTrue(shows(d, str(R.string.msg_stop_and_leave)));
        press(d, str(R.string.btn_yes));
        assertEquals(str(R.string.status_ready), text(R.id.status));
        assertEquals(1, FileUtils.listAudioFiles().size());
        dialog().dismiss();
        idle();
        assertTrue(a.isFinishing());

        VoiceRecorder b = start();
        // Back while stopped does not finish at once but opens a dialog; after choosing Never, the
        // next back finishes directly.
        b.onBackPressed();
        idle();
        assertFalse(b.isFinishing());
        press(dialog(), "Never");
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }

    @Test
    public void oneTimeMoveBringsTheOldMp3sInLeavesTheRestAndRunsOnce() throws Exception {
        // Re-enables the one-time move that setUp marks as done.
        Prefs.putBoolean("is_updated", false);
        // The old folder gets one file of each kind, so the test can show that only the mp3 is
        // moved.
        File old = new File(Prefs.Messages.appDirPath);
        old.mkdirs();
        new File(old, "old.mp3").createNewFile();
        new File(old, "old.wav").createNewFile();
        new File(old, "notes.txt").createNewFile();
        start();
        ProgressDialog progress = (ProgressDialog) dialog();
        // The move runs in the background, so the test polls until it sets the flag.
        await(() -> Prefs.getBoolean("is_updated", false));

        assertTrue(new File(FileUtils.getFilesDirPath(), "old.mp3").exists());
        assertEquals(1, FileUtils.listAudioFiles().size());
        assertTrue(new File(old, "old.wav").exists());
        assertTrue(new File(old, "notes.txt").exists());
        assertFalse(progress.isShowing());
        // A second launch shows no new progress dialog, because the flag is now set and the move
        // does not run again.
        start();
        assertSame(progress, dialog());
    }
}
