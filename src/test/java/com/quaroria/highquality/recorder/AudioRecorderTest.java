/*
 * Exercises AudioRecorder directly, with the test itself as its listener so that each state
 * callback is appended to events and the order of transitions can be compared. A one-layer
 * visualization view is linked to the recorder in setup. Settings are written to default shared
 * preferences and then reloaded into the recorder. The tests check which calls are ignored in each
 * state, when new settings take effect, the bytes written to the file, failure on a bad sample
 * rate, and the level sent to each layer.
 */
package com.quaroria.highquality.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.preference.PreferenceManager;

import com.cleveroad.audiovisualization.GLAudioVisualizationView;
import com.quaroria.highquality.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest implements RecorderListener {

    private final List<String> events = new ArrayList<>();
    private AudioRecorder recorder;

    @Before
    public void setUp() {
        recorder = new AudioRecorder(this);
        new GLAudioVisualizationView.Builder(RuntimeEnvironment.getApplication()).setLayersCount(1)
                .setLayerColors(new int[] { Color.BLUE }).build().linkTo(recorder);
    }

    @After
    public void tearDown() {
        recorder.release();
    }

    private void set(String key, String value) {
        // commit() writes synchronously, so reloadSettings sees the new value at once.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(key, value).commit();
        recorder.reloadSettings();
    }

    @Override public void onRecordStarted() { events.add("started"); }
    @Override public void onRecordResumed() { events.add("resumed"); }
    @Override public void onRecordPaused() { events.add("paused"); }
    @Override public void onRecordStopped(boolean keep) { events.add("stopped " + keep); }
    /**
     * Time ticks are not logged, so events holds only state changes.
     */
    @Override public void onTimeUpdated(long elapsedMillis) { }
    @Override public void onRecordFailed() { events.add("failed"); }

    @Test
    public void statesMoveOnlyAlongRecordPauseResumeStop() throws Exception {
        // Pause and stop before any record, and a second record while recording, add no events, as
        // the expected list shows.
        recorder.pause();
        recorder.stop(true);
        recorder.record();
        recorder.record();
        assertTrue(recorder.isRecording());
        recorder.pause();
        assertTrue(recorder.isPaused());
        // The time stands still while paused.
        Thread.sleep(1100);
        // Pausing right after starting leaves the elapsed time at zero, and 1.1 s of waiting while
        // paused does not advance it.
        assertTrue(recorder.getStatusText().endsWith(" 00:00"));
        // A second pause while already paused is ignored; the following record resumes.
        recorder.pause();
        recorder.record();
        assertTrue(recorder.isRecording());
        recorder.pause();
        recorder.stop(false);
        assertTrue(recorder.isStopped());
        // stop(false) leaves no file on disk.
        assertFalse(recorder.getFile().exists());
        assertEquals(Arrays.asList("started", "paused", "resumed", "paused", "stopped false"), events);
    }

    @Test
    public void settingsApplyToTheNextRecordingAndTheWavHeaderHoldsItsSizes() throws Exception {
        set(Prefs.Labels.channels, Prefs.Messages.stereo);
        set(Prefs.Labels.sampleRate, Prefs.Messages.sampleRate48000);
        set(Prefs.Labels.bitRate, Prefs.Messages.bitRate64);
        // Settings read before this record apply to it. The format and rate changed while it runs
        // wait for the next recording, so this file is still an mp3.
        recorder.record();
        set(Prefs.Labels.audioFormat, Prefs.Messages.wav);
        set(Prefs.Labels.sampleRate, Prefs.Messages.sampleRate16000);
        Thread.sleep(300);
        recorder.stop(true);
        File mp3 = recorder.getFile();
        byte[] bytes = Files.readAllBytes(mp3.toPath());
        assertTrue(mp3.getName().endsWith(".mp3"));
        // 0xFF 0xFB is the MPEG-1 Layer III frame sync, and bits 2–3 of the third byte equal to 01
        // are that standard's 48 kHz sample-rate index, matching the rate set before recording.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xFB, bytes[1]);
        assertEquals(0x04, bytes[2] & 0x0C);

        recorder.record();
        Thread.sleep(200);
        recorder.pause();
        recorder.record();
        Thread.sleep(200);
        recorder.stop(true);
        File wav = recorder.getFile();
        assertTrue(wav.getName().endsWith(".wav"));
        // The second recording gets a new file, and the first is kept.
        assertTrue(mp3.exists());
        bytes = Files.readAllBytes(wav.toPath());
        ByteBuffer h = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Audio data starts after the standard 44-byte RIFF/WAVE header, so the data size is the
        // file length minus 44.
        int data = bytes.length - 44;
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        assertEquals(bytes.length - 8, h.getInt(4));
        assertEquals("WAVEfmt ", new String(bytes, 8, 8, "US-ASCII"));
        assertEquals(16, h.getInt(16));
        assertEquals(1, h.getShort(20));
        assertEquals(2, h.getShort(22));
        assertEquals(16000, h.getInt(24));
        // Byte rate = 16,000 samples/s × 2 channels × 2 bytes = 64,000; block align below is 2 × 2
        // = 4.
        assertEquals(64000, h.getInt(28));
        assertEquals(4, h.getShort(32));
        assertEquals(16, h.getShort(34));
        assertEquals("data", new String(bytes, 36, 4, "US-ASCII"));
        assertEquals(data, h.getInt(40));
        // The data is a whole number of 4-byte stereo frames.
        assertTrue(data > 0 && data % 4 == 0);
    }

    @Test
    public void aMicrophoneThatCannotStartFailsAndLeavesNoFile() {
        set(Prefs.Labels.sampleRate, "1");
        recorder.record();
        assertTrue(recorder.isStopped());
        assertFalse(recorder.getFile().exists());
        assertEquals(Arrays.asList("failed"), events);
    }

    @Test
    public void levelsFollowTheSignalOfEachLayersPart() {
        // 400 bytes are 200 little-endian 16-bit samples. The first half is silent, and each
        // sample of the second half is 0x7FFF, the largest positive value.
        byte[] pcm = new byte[400];
        for (int i = 200; i < 400; i += 2) {
            pcm[i] = (byte) 0xFF;
            pcm[i + 1] = 0x7F;
        }
        float[] dbm = new float[2];
        float[] amps = new float[2];
        // With two layers, each layer gets one half of the buffer: silence gives 0 and full scale
        // gives about 1, for both dBm and amplitude.
        recorder.onDataReceivedImpl(pcm, 2, dbm, amps);
        assertEquals(0f, dbm[0], 0f);
        assertEquals(0f, amps[0], 0f);
        assertEquals(1f, dbm[1], 0.01f);
        assertEquals(1f, amps[1], 0.01f);
    }
}
