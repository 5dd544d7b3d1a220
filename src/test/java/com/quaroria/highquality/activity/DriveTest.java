/*
 * End-to-end tests of cloud sync as seen from VoiceRecorder and RecordGallery. The remote side is
 * a plain directory tree: the drive.dir system property points at a fresh temporary folder, and
 * each account's remote files sit in a subfolder named by the value SignInClient.signIn returns.
 * Local recordings live in FileUtils.getFilesDirPath(). Sync finishes off the main thread, so
 * tests wait with await on an outcome (a file appearing, force_sync going false, the syncing menu
 * item hiding) instead of relying on idle alone. The force_sync and badge_count prefs carry sync
 * state between screens and starts.
 */
package com.quaroria.highquality.activity;

import static com.quaroria.highquality.activity.ScreenTestSupport.await;
import static com.quaroria.highquality.activity.ScreenTestSupport.find;
import static com.quaroria.highquality.activity.ScreenTestSupport.idle;
import static com.quaroria.highquality.activity.ScreenTestSupport.pick;
import static com.quaroria.highquality.activity.ScreenTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nvp.widget.BadgeView;
import com.quaroria.cloud.SignInClient;
import com.quaroria.highquality.R;
import com.quaroria.highquality.util.FileUtils;
import com.quaroria.highquality.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DriveTest {

    /**
     * Gives each test a new, empty drive folder that is removed afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private File driveDir;

    @Before
    public void setUp() throws IOException {
        driveDir = tmp.newFolder("drive");
        // Set before any screen is built, because the screens read it when they start.
        System.setProperty("drive.dir", driveDir.getPath());
        Prefs.putBoolean("is_updated", true);
        online(true);
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM never see a path into a deleted folder.
        System.clearProperty("drive.dir");
    }

    private void online(boolean on) {
        // true sets a connected Wi-Fi network as the active one; false sets none, which the app
        // then sees as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Signs in through the stand-in; returns the account's remote folder. */
    private File signIn() {
        // The remote folder is created here because the tests write into it before any sync has
        // run.
        File account = new File(driveDir, new SignInClient(app).signIn());
        account.mkdirs();
        return account;
    }

    private static File local(String name) {
        return new File(FileUtils.getFilesDirPath(), name);
    }

    /**
     * Overwrites the file with the text's bytes and returns the file, so a call can be used inline
     * as a path.
     */
    private static File write(File file, String text) throws IOException {
        return Files.write(file.toPath(), text.getBytes()).toFile();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /**
     * Idling after setup lets posted start-up work, such as the setup prompt or an owed sync,
     * begin before the test goes on.
     */
    private static VoiceRecorder recorder() {
        VoiceRecorder a = Robolectric.buildActivity(VoiceRecorder.class).setup().get();
        idle();
        return a;
    }

    private static RecordGallery gallery() {
        RecordGallery a = Robolectric.buildActivity(RecordGallery.class).setup().get();
        idle();
        return a;
    }

    private static Menu menu(RecordGallery g) {
        return ((Toolbar) g.findViewById(R.id.toolbar)).getMenu();
    }

    /** Titles of the visible options. */
    private static String shown(Menu m) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < m.size(); i++) {
            // Every visible title is followed by a comma, so "Sign in,Order," means exactly those
            // two items are visible, in menu order.
            if (m.getItem(i).isVisible()) s.append(m.getItem(i).getTitle()).append(',');
        }
        return s.toString();
    }

    /** Without idling: a sync it starts is still seen running. */
    private void click(Dialog d, int text) {
        // The button is found by its label text, looked up from the string resource.
        find(window(d), Button.class, app.getString(text)).performClick();
    }

    /** Opens a recording's popup menu and picks one of its items. */
    private static void itemMenu(RecordGallery g, String path, int itemId) {
        // The toolbar serves only as the anchor view for the popup.
        g.onItemMenu(g.findViewById(R.id.toolbar), path);
        idle();
        pick(itemId);
    }

    @Test
    public void setupPromptShowsOnceWhileOnlineAndSignedOutAndSignsInAndSyncs() throws Exception {
        write(local("a.mp3"), "A");
        VoiceRecorder rec = recorder();
        // Opening the recorder while online with no account shows this prompt; the cast is to the
        // support AlertDialog so its buttons can be fetched.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertNotNull(new SignInClient(app).getAccount());
        assertTrue(rec.isDriveReady());
        // The upload finishes asynchronously, so the test waits for the remote copy rather than
        // checking once.
        await(() -> new File(driveDir, new SignInClient(app).getAccount() + "/a.mp3").exists());

        new SignInClient(app).signOut();
        recorder();
        // Signed out again, a second recorder creates no newer dialog, so the prompt is shown only
        // once.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void owedSyncRunsOnStartAndTheBadgeCountsTheFilesBroughtDown() throws Exception {
        File account = signIn();
        write(local("a.mp3"), "A");
        write(new File(account, "b.wav"), "B");
        write(new File(account, "c.mp3"), "C");
        // force_sync marks a sync as owed, so starting the recorder runs one without any user
        // action.
        Prefs.putBoolean("force_sync", true);
        Prefs.putInt("badge_count", 1);
        VoiceRecorder rec = recorder();
        // The owed flag is cleared when the sync completes, which signals it is safe to read the
        // results.
        await(() -> !Prefs.getBoolean("force_sync", true));
        assertEquals("A", read(new File(account, "a.mp3")));
        assertEquals("B", read(local("b.wav")));
        BadgeView badge = find(rec.getWindow().getDecorView(), BadgeView.class, null);
        // The badge started at 1 and two files were brought down (b.wav and c.mp3), giving 1 + 2 =
        // 3.
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void closingTheRenameDialogSyncsTheNewRecordingUpAndItsDeleteDeletesTheCloudCopy() throws Exception {
        File account = signIn();
        VoiceRecorder rec = recorder();
        await(() -> !Prefs.getBoolean("force_sync", true));
        // Recording then stopping opens the rename dialog, which may appear only after background
        // work, hence the await.
        rec.findViewById(R.id.btn_record_pause).performClick();
        idle();
        rec.findViewById(R.id.btn_list_stop).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null
                && find(window(ShadowDialog.getLatestDialog()), EditText.class, null) != null);
        Dialog rename = ShadowDialog.getLatestDialog();
        find(window(rename), EditText.class, null).setText("memo");
        click(rename, R.string.btn_ok);
        await(() -> account.list().length == 1);
        // The recorder picks the extension, so only the new name's prefix is checked.
        assertTrue(account.list()[0].startsWith("memo."));

        // Deleting on the recorder screen also removes the cloud copy, leaving the remote folder
        // empty.
        rec.findViewById(R.id.btn_delete).performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), R.string.btn_ok);
        await(() -> account.list().length == 0);
    }

    @Test
    public void failedSyncOffersARetry() throws Exception {
        File account = signIn();
        VoiceRecorder rec = recorder();
        await(() -> !Prefs.getBoolean("force_sync", true));
        // Replacing the remote folder with a plain file makes the next sync fail.
        account.delete();
        write(account, "not a folder");
        rec.syncRecordings();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // A failed sync keeps the sync owed and shows a retry dialog.
        assertTrue(Prefs.getBoolean("force_sync", false));

        // The folder is restored before the retry so the second attempt can succeed and upload
        // a.mp3.
        account.delete();
        account.mkdir();
        write(local("a.mp3"), "A");
        click(ShadowDialog.getLatestDialog(), R.string.btn_yes);
        await(() -> !Prefs.getBoolean("force_sync", true));
        assertTrue(new File(account, "a.mp3").exists());
    }

    @Test
    public void galleryMenuFollowsTheStateAndTheFirstConnectionOffersASync() throws Exception {
        write(local("a.mp3"), "A");
        RecordGallery g = gallery();
        Menu m = menu(g);
        // Signed out: only Sign in and Order are visible.
        assertEquals("Sign in,Order,", shown(m));

        g.onOptionsItemSelected(m.findItem(R.id.action_sign_in));
        idle();
        assertEquals("Sync,Sign out,Order,", shown(m));
        click(ShadowDialog.getLatestDialog(), R.string.btn_yes);
        // Checked straight after the click, before idling, so the sync is seen still running.
        assertTrue(m.findItem(R.id.action_syncing).isVisible());
        await(() -> !m.findItem(R.id.action_syncing).isVisible());
        assertTrue(new File(driveDir, new SignInClient(app).getAccount() + "/a.mp3").exists());
    }

    @Test
    public void galleryRenameAndDeleteActOnTheRemoteCopyAndSaySo() throws Exception {
        File account = signIn();
        // Both recordings exist locally and remotely, so rename and delete have a remote copy to
        // act on.
        for (String name : new String[] {"a.mp3", "b.mp3"}) {
            write(local(name), name);
            write(new File(account, name), name);
        }
        RecordGallery g = gallery();

        itemMenu(g, local("a.mp3").getPath(), R.id.action_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        // The rename dialog warns that the remote copy will be renamed too.
        assertNotNull(find(window(rename), TextView.class, app.getString(R.string.msg_rename_remote)));
        find(window(rename), EditText.class, null).setText("memo");
        click(rename, R.string.btn_ok);
        await(() -> new File(account, "memo.mp3").exists());
        // The remote file is renamed, not copied, so the old name is gone.
        assertFalse(new File(account, "a.mp3").exists());

        itemMenu(g, local("b.mp3").getPath(), R.id.action_delete);
        Dialog delete = ShadowDialog.getLatestDialog();
        assertNotNull(find(window(delete), TextView.class,
                app.getString(R.string.msg_delete_recording) + "\n" + app.getString(R.string.msg_delete_remote)));
        click(delete, R.string.btn_yes);
        await(() -> !new File(account, "b.mp3").exists());
        assertFalse(local("b.mp3").exists());
    }

    @Test
    public void signOutForgetsTheAccountAndTheNextSignInAsksToSyncAgainOnBothScreens() throws Exception {
        File account = signIn();
        ActivityController<VoiceRecorder> rec = Robolectric.buildActivity(VoiceRecorder.class).setup();
        ActivityController<RecordGallery> gallery = Robolectric.buildActivity(RecordGallery.class).setup();
        idle();
        RecordGallery g = gallery.get();
        // The dialog shown when both screens first start, kept to compare with the one after
        // signing in again.
        Dialog firstAsk = ShadowDialog.getLatestDialog();
        Menu m = menu(g);
        g.onOptionsItemSelected(m.findItem(R.id.action_sign_out));
        idle();
        assertNull(new SignInClient(app).getAccount());
        assertFalse(g.isDriveReady());
        assertEquals("Sign in,Order,", shown(m));
        // Pausing and resuming lets the recorder pick up that the account is gone.
        rec.pause().resume();
        assertFalse(rec.get().isDriveReady());

        g.onOptionsItemSelected(m.findItem(R.id.action_sign_in));
        idle();
        // Signing in again asks to sync afresh, so a different dialog is now the latest.
        assertNotSame(firstAsk, ShadowDialog.getLatestDialog());
        // The gallery is destroyed so only the recorder reacts to the new recording; dismissing
        // its rename dialog still syncs the file up.
        gallery.pause().stop().destroy();
        rec.pause().resume();
        rec.get().findViewById(R.id.btn_record_pause).performClick();
        idle();
        rec.get().findViewById(R.id.btn_list_stop).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> account.list().length == 1);
    }

    @Test
    public void syncCopiesOnlyWhatEachSideLacks() throws Exception {
        File account = signIn();
        write(local("a.mp3"), "local");
        write(local("note.txt"), "n");
        write(new File(account, "a.mp3"), "remote");
        write(new File(account, "b.wav"), "B");
        RecordGallery g = gallery();
        Menu m = menu(g);
        g.onOptionsItemSelected(m.findItem(R.id.action_sync));
        await(() -> !m.findItem(R.id.action_syncing).isVisible());
        assertEquals("remote", read(new File(account, "a.mp3")));
        assertEquals("local", read(local("a.mp3")));
        assertEquals("B", read(local("b.wav")));
        assertFalse(new File(account, "note.txt").exists());
    }

    @Test
    public void syncThatCannotRunNowIsOwed() throws Exception {
        File account = signIn();
        write(local("a.mp3"), "A");
        // Offline before the gallery opens, so the sync request cannot start.
        online(false);
        RecordGallery g = gallery();
        Menu m = menu(g);
        g.onOptionsItemSelected(m.findItem(R.id.action_sync));
        idle();
        // The syncing item never shows, the sync is recorded as owed, and nothing reaches the
        // remote folder.
        assertFalse(m.findItem(R.id.action_syncing).isVisible());
        assertTrue(Prefs.getBoolean("force_sync", false));
        assertEquals(0, account.list().length);
    }

    @Test
    public void unreachableDriveLeavesTheGallerySignedOut() throws Exception {
        signIn();
        // drive.dir now points under a regular file, so the drive folder cannot exist; the gallery
        // stays signed out even though signIn ran.
        System.setProperty("drive.dir", write(tmp.newFile(), "x").getPath() + "/drive");
        RecordGallery g = gallery();
        assertFalse(g.isDriveReady());
        assertEquals("Sign in,Order,", shown(menu(g)));
    }
}
