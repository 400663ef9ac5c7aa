package app.util;

import android.content.Context;
import android.widget.Toast;

import app.ui.StringIds;

import app.recording.RecordingState;

import recorder.VoiceRecorder;

public class PurchaseGuard {

    /**
     * Returns true if the action is allowed. Shows a toast and returns false
     * while a recording or the voice recorder is active.
     */
    public static boolean checkAccess(Context context) {
        // Recording is checked first, so its message wins when both are active.
        if (RecordingState.getInstance().isActive()) {
            Toast.makeText(context, context.getString(StringIds.stop_recording_first),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (VoiceRecorder.getInstance().isRecording()) {
            Toast.makeText(context, context.getString(StringIds.stop_dictating_first),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
