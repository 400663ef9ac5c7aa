package app.recording;

/**
 * State of a camera recording. This program has no camera recorder, so none is ever active.
 */
public class RecordingState {

    public static RecordingState instance;

    public static synchronized RecordingState getInstance() {
        if (instance == null) {
            instance = new RecordingState();
        }
        return instance;
    }

    public boolean isActive() {
        return false;
    }
}
