package recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * The process-wide microphone recorder, driven by VoiceRecordingForegroundService. State changes
 * reach the listener on the main thread: 2 when a recording has started, -1 when it has stopped,
 * with the recorded file, or null when nothing usable was recorded.
 */
public class VoiceRecorder {

    public interface StateListener {
        void onStateChanged(int state, File file);
    }

    public static final int STATE_STARTED = 2;
    public static final int STATE_STOPPED = -1;

    public static VoiceRecorder instance;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public MediaRecorder mediaRecorder;
    public File outputFile;
    public long startedAt;
    public StateListener stateListener;

    public static synchronized VoiceRecorder getInstance() {
        if (instance == null) {
            instance = new VoiceRecorder();
        }
        return instance;
    }

    public synchronized boolean isRecording() {
        return mediaRecorder != null;
    }

    public synchronized long getElapsedMillis() {
        return isRecording() ? SystemClock.elapsedRealtime() - startedAt : 0L;
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    /**
     * Records the microphone into output. A recorder that fails to start reports a stop with no
     * file.
     */
    public synchronized void start(File output) {
        if (isRecording()) {
            return;
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(output.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            output.delete();
            notifyState(STATE_STOPPED, null);
            return;
        }
        mediaRecorder = recorder;
        outputFile = output;
        startedAt = SystemClock.elapsedRealtime();
        notifyState(STATE_STARTED, output);
    }

    public synchronized void stop() {
        if (!isRecording()) {
            return;
        }
        File file = outputFile;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any audio arrived: the file holds nothing usable
            file.delete();
            file = null;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        outputFile = null;
        notifyState(STATE_STOPPED, file);
    }

    public void notifyState(int state, File file) {
        mainHandler.post(() -> {
            if (stateListener != null) {
                stateListener.onStateChanged(state, file);
            }
        });
    }
}
