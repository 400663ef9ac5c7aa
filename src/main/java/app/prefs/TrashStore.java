package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/*** 
Manages trash preferences. 
***/
public class TrashStore {
 
	/* Fields */
	 
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;


	/* Methods */
	
	/**
	 * Creates an instance of the TrashStore class.
	 * 
	 * @param context Context used to open the preferences.
	 * @return An instance of the TrashStore class
	 */
	public static TrashStore create(Context context){
		return new TrashStore(context);
	}
	
    public TrashStore(Context context) {
		prefs = context.getSharedPreferences("trash_preferences",Context.MODE_PRIVATE) ;
		// A single editor is shared, and putString and remove only stage changes until apply() is
		// called.
		editor = prefs.edit();
    }
	
	public void putString(String trashName, String originalPath) {
		editor.putString(trashName, originalPath);
	}
 
	public void remove(String trashName) {
		editor.remove(trashName);
	}
	
	public void apply() {
		editor.apply();
	}
	
	public String getString(String trashName) {
		// Returns null for a trashName that is absent or still only staged.
		return prefs.getString(trashName, null);
	}
}
