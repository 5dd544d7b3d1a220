package com.quaroria.highquality.recorder;

/**
 * Events of an AudioRecorder, all delivered on the main thread.
 */
public interface RecorderListener {

    void onRecordStarted();

    void onRecordResumed();

    void onRecordPaused();

    /** keep is false when the recording was discarded and its file deleted. */
    void onRecordStopped(boolean keep);

    /** About every second while recording. */
    void onTimeUpdated(long elapsedMillis);

    /** The microphone could not start; the recorder is stopped again. */
    void onRecordFailed();
}
