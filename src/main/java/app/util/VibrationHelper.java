/*
 * Plays one-shot vibrations only while the haptic feedback setting is on, using the device's
 * default vibrator. It reads the setting on every call, so a change takes effect without
 * recreating the helper.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import app.prefs.AppSettings;

public class VibrationHelper {

    public AppSettings settings;
    public Vibrator vibrator;

    public VibrationHelper(Context context) {
        settings = AppSettings.create(context);
        // API 31 and later get the vibrator from VibratorManager; older versions use the Vibrator
        // system service directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = (VibratorManager)
                    context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator = vibratorManager.getDefaultVibrator();
        } else {
            vibrator = (Vibrator) context.getSystemService(
                    Context.VIBRATOR_SERVICE);
        }
    }

    public static VibrationHelper create(Context context) {
        return new VibrationHelper(context);
    }

    public void vibrate(int duration) {
        if (!settings.isHapticFeedbackEnabled()) return;
        // Cancels any running vibration so the new one replaces it instead of overlapping;
        // duration is in milliseconds.
        vibrator.cancel();
        vibrator.vibrate(VibrationEffect.createOneShot(duration,
                VibrationEffect.DEFAULT_AMPLITUDE));
    }
}
