package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/*** 
Manages camera recording settings.  
***/
public class CameraRecordingSettings {

	/* Fields */
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;


	/* Methods */
	
	/**
	 * Creates an instance of the CameraRecordingSettings class.
	 *
	 * @param context Context used to open the preferences.
	 * @return An instance of the CameraRecordingSettings class
	 */
	public static CameraRecordingSettings create(Context context) {
		return new CameraRecordingSettings(context);
	}

	public CameraRecordingSettings(Context context) {
		prefs = context.getSharedPreferences("camera_recording_preferences", Context.MODE_PRIVATE) ;
		// One editor is created per instance and shared by all setters. Staged values stay pending
		// until apply().
		editor = prefs.edit();
	}

	/** 
	Applies the changes made through the setters.
	Setters only stage values in the editor; nothing is stored until this is called.
	*/
	public void apply(){
		editor.apply();
	}
 
	/* Getters */

	/**
	 * Returns camera number used for recording.
	 * @return default: 1
	 */
	public int getCameraNumber() {
		return prefs.getInt("camera_number", 1);
	}

	/**
	 * Returns recording duration.
	 * @return default: 1
	 */
	public int getDuration() {
		return prefs.getInt("duration", 1);
	}

	/**
	 * Returns recording quality.
	 * @return default: 2
	 */
	public int getRecordingQuality() {
		// The stored key is "recoding_quality". Changing this string in the getter or setter alone
		// would lose stored values.
		return prefs.getInt("recoding_quality", 2);
	}

	/**
	 * Defaults to false when no value has been stored.
	 */
	public boolean isFlashlightOn() {
		return prefs.getBoolean("flashlight", false);
	}

	/**
	 * Returns 0 until a count is stored. setRecordingCount takes effect only after apply().
	 */
	public long getRecordingCount() {
		return prefs.getLong("recording_count", 0);
	}

	/* Setters */

	public void setCameraNumber(int cameraNumber) {
		// Getters keep returning the old value until apply() is called.
		editor.putInt("camera_number", cameraNumber);
	}

	public void setDuration(int duration) {
		editor.putInt("duration", duration);
	}

	public void setRecordingQuality(int quality) {
		editor.putInt("recoding_quality", quality);
	}

	public void setFlashlight(boolean isOn) {
		editor.putBoolean("flashlight", isOn);
	}

	public void setRecordingCount(long count) {
		editor.putLong("recording_count", count);
	}
}
