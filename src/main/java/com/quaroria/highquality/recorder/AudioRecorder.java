/*
 * Captures microphone audio with AudioRecord on a background thread and writes it to a WAV file
 * or, through LAME, an MP3 file, while a main-thread Handler runs the one-second tick and the
 * failure reports. record moves from STOPPED to RECORDING or from PAUSED back to RECORDING, pause
 * moves RECORDING to PAUSED, and stop, release or a posted failure return to STOPPED.
 * reloadSettings fills the plain fields, and record copies the format, sample rate and channels
 * into the rec fields only when a new file starts. The read thread writes to the shared file and
 * encoder, and stopCapture joins it before anything closes them.
 */
package com.quaroria.highquality.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import com.cleveroad.audiovisualization.DbmHandler;
import com.quaroria.highquality.MainApplication;
import com.quaroria.highquality.R;
import com.quaroria.highquality.util.ElapsedTimer;
import com.quaroria.highquality.util.FileUtils;
import com.quaroria.highquality.util.Prefs;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records 16-bit PCM from the microphone into a WAV file or, through the jump3r encoder, an MP3
 * file, and hands every buffer to the linked visualizer. Called and answering on the main thread.
 */
public class AudioRecorder extends DbmHandler<byte[]> {

    /**
     * Values of state. PAUSED keeps the open file and encoder but holds no AudioRecord.
     */
    private static final int STOPPED = 0;
    private static final int RECORDING = 1;
    private static final int PAUSED = 2;
    /**
     * Bytes of a PCM WAV header: 12 for RIFF/WAVE, 24 for the fmt chunk and 8 for the data chunk's
     * id and size.
     */
    private static final int WAV_HEADER_SIZE = 44;

    private final RecorderListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ElapsedTimer timer = new ElapsedTimer();

    private int state = STOPPED;
    private File file;

    /**
     * bitRate is read only in open, but audioSource is read by every startCapture, so a resumed
     * recording uses a changed audio source.
     */
    private boolean wav;
    private int sampleRate;
    private int channels;
    private int bitRate;
    private int audioSource;

    // The settings of the recording in progress; reloadSettings applies to the next one.
    private boolean recWav;
    private int recSampleRate;
    private int recChannels;
    /**
     * Present only while capturing; pause, finish and a failed start release it.
     */
    private AudioRecord audioRecord;
    private RandomAccessFile out;
    private Mp3Encoder encoder;
    /**
     * Counts the PCM bytes written to a WAV file. The read thread adds to it, and closeFile reads
     * it after the join to patch the header sizes.
     */
    private long dataSize;
    private Thread readThread;
    /**
     * Volatile because the main thread clears it to end readLoop on the read thread.
     */
    private volatile boolean capturing;
    /**
     * Ensures release calls stopRendering at most once.
     */
    private boolean released;

    /**
     * Reports the elapsed time once a second. pause and finish remove it, and the state check ends
     * the chain if a post outlives them.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state == RECORDING) {
                listener.onTimeUpdated(timer.getElapsed());
                handler.postDelayed(this, 1000);
            }
        }
    };

    public AudioRecorder(RecorderListener listener) {
        this.listener = listener;
        reloadSettings();
    }

    /**
     * Every value is stored as a string, and a non-numeric one makes Integer.parseInt throw
     * NumberFormatException. The format is WAV only when the stored value equals
     * Prefs.Messages.wav, and any other value gives MP3.
     */
    public void reloadSettings() {
        wav = Prefs.Messages.wav.equals(
                Prefs.getString(Prefs.Labels.audioFormat, Prefs.Messages.mp3));
        sampleRate = Integer.parseInt(Prefs.getString(Prefs.Labels.sampleRate, Prefs.Messages.sampleRate44100));
        channels = Integer.parseInt(Prefs.getString(Prefs.Labels.channels, Prefs.Messages.mono));
        bitRate = Integer.parseInt(Prefs.getString(Prefs.Labels.bitRate, Prefs.Messages.bitRate128));
        audioSource = Integer.parseInt(Prefs.getString(Prefs.Labels.audioSource, Prefs.Messages.sourceMic));
    }

    public boolean isRecording() {
        return state == RECORDING;
    }

    public boolean isPaused() {
        return state == PAUSED;
    }

    public boolean isStopped() {
        return state == STOPPED;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * The elapsed time comes from the timer's toString.
     */
    public String getStatusText() {
        return MainApplication.instance.getString(R.string.status_recording) + " " + timer;
    }

    /** Starts a new recording when stopped, or goes on with a paused one. */
    public void record() {
        if (state == RECORDING) {
            return;
        }
        // On resume the file, encoder and dataSize are kept, and only the capture restarts.
        boolean resume = state == PAUSED;
        if (!resume) {
            recWav = wav;
            recSampleRate = sampleRate;
            recChannels = channels;
            file = FileUtils.createAudioFile(recWav ? Prefs.Messages.wav : Prefs.Messages.mp3);
            dataSize = 0;
        }
        // open runs only for a new recording. If it or startCapture fails, the file is closed and
        // deleted, so a failed resume also discards the paused recording's file.
        if ((!resume && !open()) || !startCapture()) {
            closeFile();
            file.delete();
            state = STOPPED;
            timer.stop();
            listener.onRecordFailed();
            return;
        }
        state = RECORDING;
        if (resume) {
            timer.resume();
            listener.onRecordResumed();
        } else {
            timer.start();
            listener.onRecordStarted();
        }
        // Posts the first tick at once, so the elapsed time is reported immediately.
        handler.post(tick);
    }

    public void pause() {
        if (state != RECORDING) {
            return;
        }
        // Joins the read thread before the state changes, so nothing more reaches the file while
        // paused.
        stopCapture();
        timer.pause();
        state = PAUSED;
        handler.removeCallbacks(tick);
        calmDownAndStopRendering();
        listener.onRecordPaused();
    }

    /** Finishes the file; with keep false the file is deleted. */
    public void stop(boolean keep) {
        if (state == STOPPED) {
            return;
        }
        finish(keep);
        calmDownAndStopRendering();
        listener.onRecordStopped(keep);
    }

    /** Stops any recording, keeping it, without callbacks: the screen is going away. */
    @Override
    public void release() {
        if (state != STOPPED) {
            finish(true);
        }
        if (!released) {
            released = true;
            stopRendering();
        }
        super.release();
    }

    private void finish(boolean keep) {
        // Only RECORDING has a live capture, since pause already stopped it.
        if (state == RECORDING) {
            stopCapture();
        }
        timer.stop();
        state = STOPPED;
        handler.removeCallbacks(tick);
        // The WAV header or MP3 tail is completed before any delete.
        closeFile();
        if (!keep) {
            file.delete();
        }
    }

    private boolean open() {
        try {
            out = new RandomAccessFile(file, "rw");
            // Drops any bytes already in the file.
            out.setLength(0);
            if (recWav) {
                // Writes a header with size 0 as a placeholder, which closeFile rewrites with the
                // final dataSize.
                writeWavHeader(out, recSampleRate, recChannels, 0);
            } else {
                // If LAME refuses the settings, the constructor throws IOException and record
                // treats the open as failed.
                encoder = new Mp3Encoder(recSampleRate, recChannels, bitRate);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void closeFile() {
        try {
            if (out != null) {
                if (recWav) {
                    out.seek(0);
                    writeWavHeader(out, recSampleRate, recChannels, dataSize);
                } else if (encoder != null) {
                    // Writes the frames LAME still holds; flush also ends the LAME session.
                    out.write(encoder.flush());
                }
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared even after an IOException, so the next recording opens fresh.
        out = null;
        encoder = null;
    }

    private boolean startCapture() {
        // Any channel count other than 2 records in mono.
        int channelConfig = recChannels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        try {
            int minSize = AudioRecord.getMinBufferSize(recSampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT);
            // Asks for twice the device minimum. getMinBufferSize returns a negative error code
            // for unsupported settings, and Math.max turns that into 0, which ends in the catch or
            // the failed state check.
            audioRecord = new AudioRecord(audioSource, recSampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 0) * 2);
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.startRecording();
                // startRecording can return without recording, so the recording state is checked
                // before the thread starts.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    capturing = true;
                    readThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            readLoop();
                        }
                    }, "AudioRecorder");
                    readThread.start();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on every failed start, so no half-opened AudioRecord stays held.
        releaseAudioRecord();
        return false;
    }

    private void stopCapture() {
        // Cleared first, so the read thread sees it after stop and exits without writing or
        // posting a failure.
        capturing = false;
        try {
            audioRecord.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Waiting here keeps any write to out or encoder from overlapping closeFile.
            readThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
        readThread = null;
        releaseAudioRecord();
    }

    private void releaseAudioRecord() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    /** Runs on the read thread until stopCapture; a read or write error fails the recording. */
    private void readLoop() {
        // Two bytes per 16-bit sample per channel. At 44100 Hz stereo a frame is 4 bytes, 176400
        // bytes a second, and the buffer holds 2205 frames, 8820 bytes.
        int frameSize = 2 * recChannels;
        int bytesPerSecond = recSampleRate * frameSize;
        // About 50 ms a read, so the visualizer follows the voice.
        byte[] buffer = new byte[Math.max(recSampleRate / 20, 1) * frameSize];
        long startNanos = System.nanoTime();
        long bytesRead = 0;
        while (capturing) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            // A negative read is an AudioRecord error code. It counts as a failure only while
            // capturing, since stop can also end a read.
            if (read < 0) {
                if (capturing) {
                    postFailure();
                }
                return;
            }
            // stopCapture ran during the read, so this buffer is dropped.
            if (!capturing) {
                return;
            }
            // Trims a partial frame so only whole frames reach the file and encoder: 8822 stereo
            // bytes become 8820.
            read -= read % frameSize;
            if (read > 0) {
                try {
                    if (encoder != null) {
                        // MP3 output goes straight to the file, so dataSize counts only WAV bytes.
                        out.write(encoder.encode(buffer, read));
                    } else {
                        out.write(buffer, 0, read);
                        dataSize += read;
                    }
                } catch (Exception e) {
                    postFailure();
                    return;
                }
                // Copied because the next read reuses buffer while the visualizer may still hold
                // this data.
                byte[] data = new byte[read];
                System.arraycopy(buffer, 0, data, 0, read);
                onDataReceived(data);
                bytesRead += read;
            }
            // A device's read waits for the audio; a read that returns sooner waits here instead.
            long ahead = bytesRead * 1000 / bytesPerSecond - (System.nanoTime() - startNanos) / 1000000;
            // ahead is the milliseconds of audio read minus the time passed. After 8820 bytes at
            // 176400 bytes a second that is 50 ms of audio, so if 20 ms have passed the thread
            // sleeps 30 ms. An empty read or a smaller lead sleeps at least 10 ms.
            if (ahead > 0 || read == 0) {
                try {
                    Thread.sleep(Math.max(ahead, 10));
                } catch (InterruptedException e) {
                    // An interrupt ends the loop.
                    return;
                }
            }
        }
    }

    private void postFailure() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skipped if stop or pause already ran, so only an active recording is failed, and
                // its file deleted.
                if (state == RECORDING) {
                    finish(false);
                    calmDownAndStopRendering();
                    listener.onRecordFailed();
                }
            }
        });
    }

    /**
     * Splits the buffer into one part per layer: the part's RMS level in dB (from -60 dB full
     * scale up to 0) gives the wave height, its peak the amplitude, both from 0 to 1.
     */
    @Override
    protected void onDataReceivedImpl(byte[] data, int layersCount, float[] dBmArray, float[] ampsArray) {
        int samples = data.length / 2;
        for (int layer = 0; layer < layersCount; layer++) {
            // The integer split spreads the remainder: 10 samples over 3 layers give the ranges 0
            // to 3, 3 to 6 and 6 to 10.
            int from = samples * layer / layersCount;
            int to = samples * (layer + 1) / layersCount;
            double sum = 0;
            int peak = 0;
            for (int i = from; i < to; i++) {
                // Reads a little-endian sample. The low byte is masked and the high byte keeps its
                // sign through the shift, so bytes 0x00, 0x80 read as -32768.
                int sample = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
                sum += (double) sample * sample;
                peak = Math.max(peak, Math.abs(sample));
            }
            // Scaled to full scale, so a full-scale square wave gives an rms of 1 and 0 dB.
            double rms = to > from ? Math.sqrt(sum / (to - from)) / 32768 : 0;
            double db = rms > 0 ? 20 * Math.log10(rms) : -60;
            // An rms of 0.1 is -20 dB, which maps to (−20 + 60) / 60 = 0.667.
            dBmArray[layer] = (float) Math.min(1, Math.max(0, (db + 60) / 60));
            // Only a sample of -32768 reaches a peak of 32768, and it is capped at 1.
            ampsArray[layer] = Math.min(1f, peak / 32768f);
        }
    }

    /** The 44-byte RIFF header of 16-bit PCM; dataSize is the byte count of the samples. */
    static void writeWavHeader(RandomAccessFile out, int sampleRate, int channels, long dataSize)
            throws IOException {
        // Bytes per frame. The byte rate below is sampleRate times this, 88200 for 44100 Hz mono.
        int blockAlign = channels * 2;
        out.writeBytes("RIFF");
        // RandomAccessFile writes big-endian, so each field is byte-reversed into RIFF's
        // little-endian order. This size is the file length minus the 8 bytes of the RIFF id and
        // size.
        out.writeInt(Integer.reverseBytes((int) (dataSize + WAV_HEADER_SIZE - 8)));
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        // The fmt chunk is 16 bytes, and format 1 marks integer PCM.
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) channels));
        out.writeInt(Integer.reverseBytes(sampleRate));
        out.writeInt(Integer.reverseBytes(sampleRate * blockAlign));
        out.writeShort(Short.reverseBytes((short) blockAlign));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataSize));
    }

    /**
     * jump3r's LAME wired by hand: its LameEncoder front end needs javax.sound, which Android lacks.
     */
    private static class Mp3Encoder {

        private final Lame lame = new Lame();
        private final LameGlobalFlags flags;
        private final int channels;

        /**
         * Each jump3r module gets its peers through setModules, and all of the wiring is done here
         * before lame_init.
         */
        Mp3Encoder(int sampleRate, int channels, int bitRate) throws IOException {
            this.channels = channels;
            GainAnalysis gainAnalysis = new GainAnalysis();
            BitStream bitStream = new BitStream();
            Presets presets = new Presets();
            QuantizePVT quantizePVT = new QuantizePVT();
            Quantize quantize = new Quantize();
            VBRTag vbrTag = new VBRTag();
            Version version = new Version();
            ID3Tag id3Tag = new ID3Tag();
            Reservoir reservoir = new Reservoir();
            Takehiro takehiro = new Takehiro();
            MPGLib mpgLib = new MPGLib();
            Interface intf = new Interface();
            Common common = new Common();
            lame.setModules(gainAnalysis, bitStream, presets, quantizePVT, quantize, vbrTag, version,
                    id3Tag, mpgLib);
            bitStream.setModules(gainAnalysis, mpgLib, version, vbrTag);
            id3Tag.setModules(bitStream, version);
            presets.setModules(lame);
            quantize.setModules(bitStream, reservoir, quantizePVT, takehiro);
            quantizePVT.setModules(takehiro, reservoir, lame.enc.psy);
            reservoir.setModules(bitStream);
            takehiro.setModules(quantizePVT);
            vbrTag.setModules(lame, bitStream, version);
            mpgLib.setModules(intf, common);
            intf.setModules(vbrTag, common);

            // lame_init returns default flags, which the next lines override before
            // lame_init_params applies them.
            flags = lame.lame_init();
            flags.num_channels = channels;
            flags.in_samplerate = sampleRate;
            // Else LAME resamples at low bitrates (44100 Hz stereo at 64 kbps gives 24000 Hz).
            flags.out_samplerate = sampleRate;
            flags.mode = channels == 2 ? MPEGMode.JOINT_STEREO : MPEGMode.MONO;
            flags.brate = bitRate;
            flags.quality = 5;
            // No VBR header frame and no automatic ID3 tag are written, so the file holds only the
            // frames from encode and flush.
            flags.bWriteVbrTag = false;
            id3Tag.id3tag_init(flags);
            flags.write_id3tag_automatic = false;
            // A negative result rejects the settings, and the IOException makes open fail.
            if (lame.lame_init_params(flags) < 0) {
                throw new IOException("MP3 settings refused");
            }
        }

        /** Encodes length bytes of little-endian 16-bit PCM. */
        byte[] encode(byte[] pcm, int length) {
            int frames = length / (2 * channels);
            int[] left = new int[frames];
            int[] right = new int[frames];
            for (int i = 0; i < frames; i++) {
                int at = i * 2 * channels;
                // Puts the sample in the upper 16 bits, the full 32-bit range that
                // lame_encode_buffer_int takes.
                left[i] = ((pcm[at] & 0xff) | (pcm[at + 1] << 8)) << 16;
                // Mono feeds the same samples to both channels.
                right[i] = channels == 2 ? ((pcm[at + 2] & 0xff) | (pcm[at + 3] << 8)) << 16 : left[i];
            }
            // Sized at 1.25 times the frames plus 7200 bytes: 2205 frames give 2756 + 7200 = 9956
            // bytes.
            byte[] mp3 = new byte[frames * 5 / 4 + 7200];
            int size = lame.lame_encode_buffer_int(flags, left, right, frames, mp3, 0, mp3.length);
            return copy(mp3, size);
        }

        byte[] flush() {
            byte[] mp3 = new byte[7200];
            // Pushes out the samples LAME still buffers. lame_close then ends the session, so
            // encode cannot follow flush.
            int size = lame.lame_encode_flush(flags, mp3, 0, mp3.length);
            lame.lame_close(flags);
            return copy(mp3, size);
        }

        private static byte[] copy(byte[] mp3, int size) {
            // A negative size is LAME's error code and becomes an empty array, so nothing is
            // written.
            byte[] result = new byte[Math.max(size, 0)];
            System.arraycopy(mp3, 0, result, 0, result.length);
            return result;
        }
    }
}
