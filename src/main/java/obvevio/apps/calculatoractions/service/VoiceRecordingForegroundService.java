/*
 * Each command first raises the foreground notification, then either opens a new numbered file and
 * starts the shared VoiceRecorder or tears everything down. A delayed runnable on the main handler
 * enforces the time limit. stopRecording cancels that runnable, stops the recorder, removes the
 * notification and stops the service, so one path serves the stop action, the time limit and a
 * recorder that failed to start.
 */
package obvevio.apps.calculatoractions.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import app.prefs.VoiceRecordingSettings;
import app.ui.DrawableIds;
import app.ui.StringIds;
import app.util.FileUtils;

import java.io.File;

import recorder.VoiceRecorder;

/**
 * Records the microphone in the foreground, started by VoiceActivity with the start action and
 * ended by the stop action or by the duration limit the user chose.
 */
public class VoiceRecordingForegroundService extends Service {

    /**
     * onStartCommand treats any action other than ACTION_START, and a missing intent, as a stop.
     */
    public static final String ACTION_START = "obvevio.apps.calculatoractions.start";
    public static final String ACTION_STOP = "obvevio.apps.calculatoractions.stop";
    public static final String CHANNEL_ID = "voice_recording";
    public static final int NOTIFICATION_ID = 1;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept so that removeCallbacks in stopRecording cancels exactly the
     * callback that startRecording posted.
     */
    public final Runnable limitReached = this::stopRecording;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only driven by start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start through startForegroundService must reach the foreground, the stop too
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Creating the channel on every command is allowed; the system keeps an existing channel
        // with the same ID.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(StringIds.recording_channel), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(DrawableIds.ic_recorder)
                .setContentTitle(getString(StringIds.recording_notification))
                .setOngoing(true)
                .build();
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);

        String action = intent == null ? null : intent.getAction();
        if (ACTION_START.equals(action)) {
            startRecording();
        } else {
            stopRecording();
        }
        // If the process is killed, the system does not recreate the service, so a lost recording
        // is not resumed with a null intent.
        return START_NOT_STICKY;
    }

    public void startRecording() {
        VoiceRecordingSettings settings = VoiceRecordingSettings.create(this);
        // The count names the file, so the recorder's list can tell the file still being written
        long count = settings.getRecordingCount() + 1;
        // The count is saved before the recorder starts, so a start that fails still uses up its
        // number; a stored 4 makes this file number 5.
        settings.setRecordingCount(count);
        settings.apply();

        File folder = new File(getExternalFilesDir(null), "Voice_Recordings");
        // The mkdirs result is not checked because it is false when the folder already exists.
        folder.mkdirs();
        VoiceRecorder recorder = VoiceRecorder.getInstance();
        recorder.start(new File(folder, "Recording_" + FileUtils.padNumber(count) + ".mp3"));
        // start catches its own failures and leaves the recorder idle, so this check sends a
        // failed start down the stop path, which also removes the notification.
        if (!recorder.isRecording()) {
            stopRecording();
            return;
        }
        // The timer starts only once recording is under way; a stored duration of 1 posts the stop
        // 3,600,000 ms later.
        handler.postDelayed(limitReached, getLimitMillis(settings.getDuration()));
    }

    public void stopRecording() {
        // Removing the pending limit first keeps it from firing after a stop has already been
        // made.
        handler.removeCallbacks(limitReached);
        VoiceRecorder.getInstance().stop();
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /**
     * 0 is 20 minutes, 1 is 60 minutes and 2 is 4 hours, as VoiceActivity counts down.
     */
    public static long getLimitMillis(int duration) {
        // Any value other than 0 or 1 gets the 4-hour limit: 2 gives 14,400,000 ms.
        return duration == 0 ? 20 * 60 * 1000L : duration == 1 ? 60 * 60 * 1000L : 4 * 60 * 60 * 1000L;
    }
}
