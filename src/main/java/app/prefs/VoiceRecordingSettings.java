package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/*** 
Manages storing of voice recorder settings chosen by the user. 
***/
public class VoiceRecordingSettings {

	/* Fields */
	 
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;


	/* Methods */
	
	/**
	 * Creates an instance of the VoiceRecordingSettings class.
	 * 
	 * @param context Context used to open the preferences.
	 * @return An instance of the VoiceRecordingSettings class.
	 */
	public static VoiceRecordingSettings create(Context context){
		return new VoiceRecordingSettings(context);
	}
	
    public VoiceRecordingSettings(Context context) {
		prefs = context.getSharedPreferences("voice_recording_preferences",Context.MODE_PRIVATE) ;
		// The "duration" key is stored in this file, so it is independent of the camera settings'
		// duration.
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
	 * Returns Duration of voice recording session 
	 * @return <u>default:</u> 1
	**/
	public int getDuration() {
		// Values staged by setDuration are not returned until apply() has run.
		return prefs.getInt("duration",1);
	}
	
	public long getRecordingCount() {
		return prefs.getLong("recording_count",0);
	}
	
	/* Setters */

	public void setDuration(int duration) {
		editor.putInt("duration",duration);
	}
	
	/**
	 * Staged only; apply() is required before getRecordingCount sees it.
	 */
	public void setRecordingCount(long count) {
		editor.putLong("recording_count",count);
	}
}
