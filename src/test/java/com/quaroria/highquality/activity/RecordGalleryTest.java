/*
 * Tests RecordGallery's list, player panel, per-row menu, rename dialog and action-mode selection
 * against real files in FileUtils.getFilesDirPath(). rec derives a file's size, last-modified time
 * and ShadowMediaPlayer duration from one number k, so the default order is newest first and
 * durations are predictable. The create listener keeps player pointing at the newest MediaPlayer,
 * letting tests check playback after each click. click and menu idle the main looper after acting;
 * changes the folder observer reloads off the main thread are awaited instead.
 */
package com.quaroria.highquality.activity;

import static com.quaroria.highquality.activity.ScreenTestSupport.await;
import static com.quaroria.highquality.activity.ScreenTestSupport.clearFileProviderCache;
import static com.quaroria.highquality.activity.ScreenTestSupport.find;
import static com.quaroria.highquality.activity.ScreenTestSupport.idle;
import static com.quaroria.highquality.activity.ScreenTestSupport.pick;
import static com.quaroria.highquality.activity.ScreenTestSupport.press;
import static com.quaroria.highquality.activity.ScreenTestSupport.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaroria.highquality.R;
import com.quaroria.highquality.util.FileUtils;
import com.quaroria.highquality.widget.RecordingsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecordGalleryTest {

    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        // Every new MediaPlayer replaces this field, so a test that switches rows saves the old
        // one first, as paused and last do.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
        clearFileProviderCache();
    }

    /** A recording of k * 100 bytes and k * 30 s, k * 10 s newer than k - 1. */
    private static File rec(String name, int k) throws Exception {
        File f = new File(FileUtils.getFilesDirPath(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[k * 100]);
        out.close();
        // For k = 3 the time is the base plus 30,000 ms, so a.wav (k = 3) is 10 s newer than b.mp3
        // (k = 2).
        f.setLastModified(1_600_000_000_000L + k * 10_000L);
        // Registers the duration for the file's URI: k = 1 gives 30,000 ms, shown as 00:30, and k
        // = 3 gives 90,000 ms, shown as 01:30; the second value is a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("file://" + f.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(k * 30_000, 0));
        return f;
    }

    /** Three recordings listed newest first: a, b, c. */
    private static void abc() throws Exception {
        rec("a.wav", 3);
        rec("b.mp3", 2);
        rec("c.wav", 1);
    }

    private static RecordGallery open() {
        RecordGallery a = Robolectric.buildActivity(RecordGallery.class).setup().get();
        idle();
        return a;
    }

    private static RecyclerView list(RecordGallery a) {
        return a.findViewById(R.id.recycler_view);
    }

    private static RecordingsAdapter adapter(RecordGallery a) {
        return (RecordingsAdapter) list(a).getAdapter();
    }

    /**
     * View holders exist only after layout, so the list is measured and laid out at 480 by 1200
     * first; findViewHolderForAdapterPosition returns null for an unbound row, which would throw
     * here.
     */
    private static View row(RecordGallery a, int pos) {
        RecyclerView rv = list(a);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1200);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Opens a row's popup menu and picks an item of it. */
    private static void menu(RecordGallery a, int pos, int itemId) {
        click(row(a, pos), R.id.recording_menu);
        pick(itemId);
    }

    private static void confirm(int buttonText) {
        Dialog d = ShadowDialog.getLatestDialog();
        press(d, d.getContext().getString(buttonText));
    }

    /**
     * actionMode is private, so it is read by reflection; the value is null while no action mode
     * is open.
     */
    private static ActionMode actionMode(RecordGallery a) throws Exception {
        Field f = RecordGallery.class.getDeclaredField("actionMode");
        f.setAccessible(true);
        return (ActionMode) f.get(a);
    }

    @Test
    public void listShowsEmptyViewOrRows() throws Exception {
        RecordGallery a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, list(a).getVisibility());

        rec("a.wav", 2);
        rec("b.mp3", 1);
        a = open();
        assertEquals(View.GONE, a.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(2, list(a).getAdapter().getItemCount());
        // Rows show names without extensions, newest first: a (k = 2) before b (k = 1).
        assertEquals("a", text(row(a, 0), R.id.recording_name));
        assertEquals("b", text(row(a, 1), R.id.recording_name));
    }

    @Test
    public void orderDialogReordersListAndOpenPlayer() throws Exception {
        abc();
        RecordGallery a = open();
        row(a, 0).performClick();
        idle();
        assertEquals("a", text(a.getWindow().getDecorView(), R.id.record_name));

        shadowOf(a).clickMenuItem(R.id.action_order);
        Dialog d = ShadowDialog.getLatestDialog();
        // These two choices give the name-descending order checked below.
        d.findViewById(R.id.order_name).performClick();
        d.findViewById(R.id.option_name).performClick();
        click(d.getWindow().getDecorView(), R.id.btn_order_confirm);

        String dir = FileUtils.getFilesDirPath() + "/";
        assertEquals(Arrays.asList(dir + "c.wav", dir + "b.mp3", dir + "a.wav"), adapter(a).getPaths());
        // Z to A: "a" is now last, so next wraps round to "c"; the old position would give "b".
        click(a.getWindow().getDecorView(), R.id.next);
        assertEquals("c", text(a.getWindow().getDecorView(), R.id.record_name));
    }

    @Test
    public void rowPlaysInPanelWithWrappingControls() throws Exception {
        abc();
        RecordGallery a = open();
        View root = a.getWindow().getDecorView();
        // Row 2 is c, the oldest (k = 1), hence the 00:30 duration.
        row(a, 2).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.player_container).getVisibility());
        assertEquals("c", text(root, R.id.record_name));
        assertEquals("00:30", text(root, R.id.duration_time));
        assertTrue(player.isPlaying());

        click(root, R.id.play_pause);
        assertFalse(player.isPlaying());
        click(root, R.id.play_pause);
        assertTrue(player.isPlaying());

        // next from c, the last row, wraps round to a, the first.
        click(root, R.id.next);
        assertEquals("a", text(root, R.id.record_name));
        assertEquals("01:30", text(root, R.id.duration_time));
        click(root, R.id.prev);
        assertEquals("c", text(root, R.id.record_name));

        SeekBar seekBar = a.findViewById(R.id.seekbar);
        // Seeking happens when tracking stops, so the listener is called by hand; the position
        // check allows 100 ms either way.
        seekBar.setProgress(20_000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle();
        assertEquals(20_000, player.getCurrentPosition(), 100);
        assertEquals("00:20", text(root, R.id.current_time));

        // Another row while paused frees the paused player.
        click(root, R.id.play_pause);
        MediaPlayer paused = player;
        row(a, 1).performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());

        MediaPlayer last = player;
        click(root, R.id.hide_player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
        // The panel hides only after delayed main-looper work, so the clock is moved on two
        // seconds before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, a.findViewById(R.id.player_container).getVisibility());
    }

    @Test
    public void focusLossPausesAndBackClosesPlayerFirst() throws Exception {
        abc();
        RecordGallery a = open();
        row(a, 0).performClick();
        idle();
        AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // A transient focus loss, delivered through the listener of the last focus request, pauses
        // playback.
        shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());

        // The first back press closes the player and releases it to END without finishing; only
        // the second finishes the activity.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void itemMenuPlaysDeletesAndShares() throws Exception {
        abc();
        RecordGallery a = open();
        menu(a, 1, R.id.action_play);
        assertEquals("b", text(a.getWindow().getDecorView(), R.id.record_name));

        menu(a, 2, R.id.action_delete);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File c = new File(FileUtils.getFilesDirPath(), "c.wav");
        // The file is removed beforehand, so confirming the delete finds it missing; the row is
        // still dropped and msg_file_not_found is shown.
        assertTrue(c.delete());
        confirm(R.string.btn_yes);
        assertFalse(adapter(a).getPaths().contains(c.getAbsolutePath()));
        assertNotNull(find(a.getWindow().getDecorView(), TextView.class, a.getString(R.string.msg_file_not_found)));

        menu(a, 0, R.id.action_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Sharing wraps ACTION_SEND in a chooser, and the stream is a content URI rather than a
        // file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith("/a.wav"));
    }

    @Test
    public void renameAddsExtensionRefusesTakenNamesAndKeepsCurrentName() throws Exception {
        abc();
        RecordGallery a = open();
        String dir = FileUtils.getFilesDirPath() + "/";
        View root = a.getWindow().getDecorView();
        row(a, 1).performClick();
        idle();

        menu(a, 0, R.id.action_rename);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText input = find(window(d), EditText.class, null);
        // The input starts with the current name, without its extension.
        assertEquals("a", input.getText().toString());
        input.setText("C");
        // "C" is refused because c.wav exists even though the case differs, so the dialog stays
        // open.
        confirm(R.string.btn_ok);
        assertTrue(d.isShowing());
        input.setText("memo");
        confirm(R.string.btn_ok);
        assertFalse(d.isShowing());
        assertTrue(new File(dir + "memo.wav").exists());
        // The folder observer reloads off the main thread.
        await(() -> adapter(a).getPaths().contains(dir + "memo.wav"));
        assertFalse(adapter(a).getPaths().contains(dir + "a.wav"));
        // The open player follows the rename: prev from "b" plays "memo", not the gone "a".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a, Uri.parse("file://" + dir + "memo.wav")),
                new ShadowMediaPlayer.MediaInfo(90_000, 0));
        click(root, R.id.prev);
        assertEquals("memo", text(root, R.id.record_name));
        assertTrue(player.isPlaying());

        // The index is looked up because the reload may have moved memo to another position.
        int memo = adapter(a).getPaths().indexOf(dir + "memo.wav");
        menu(a, memo, R.id.action_rename);
        d = ShadowDialog.getLatestDialog();
        find(window(d), EditText.class, null).setText("MEMO.wav");
        // Renaming memo.wav to MEMO.wav is accepted: the name differing only in case from its own
        // is not treated as taken, and the typed extension is not added twice.
        confirm(R.string.btn_ok);
        assertFalse(d.isShowing());
        assertTrue(new File(dir + "MEMO.wav").exists());
    }

    @Test
    public void selectionSharesAndDeletesInActionMode() throws Exception {
        abc();
        RecordGallery a = open();
        row(a, 0).performLongClick();
        idle();
        // The action mode title is the number of selected rows.
        assertEquals("1", actionMode(a).getTitle().toString());
        assertTrue(row(a, 0).isActivated());
        // With the mode open, clicking another row's icon adds that row to the selection.
        click(row(a, 2), R.id.recording_icon);
        assertEquals("2", actionMode(a).getTitle().toString());
        // Clicking a selected row removes it again, leaving one selected.
        row(a, 0).performClick();
        idle();
        assertEquals(1, adapter(a).getSelectedItems().size());

        ActionMode mode = actionMode(a);
        a.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_select_all));
        assertEquals("3", mode.getTitle().toString());
        a.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_share));
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // The action mode is closed by posted work after sharing, so the looper is idled before
        // checking it is gone and the selection cleared.
        idle();
        assertEquals(null, actionMode(a));
        assertTrue(adapter(a).getSelectedItems().isEmpty());

        row(a, 1).performLongClick();
        idle();
        mode = actionMode(a);
        a.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_select_all));
        a.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_delete));
        confirm(R.string.btn_yes);
        // Deleting every selected recording leaves no audio files, so the empty view is shown.
        assertTrue(FileUtils.listAudioFiles().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_layout).getVisibility());
    }
}
