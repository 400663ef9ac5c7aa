/*
 * Keeps string entries in the private password_preferences file through one editor created in the
 * constructor. Each mutating method stages its change and applies it at once. The hidden_tools
 * entry shares the file with all other keys.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/*** 
Stores passwords. 
***/
public class PasswordStore {
 
	/* Fields */
	 
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;


	/* Methods */
	
	/**
	 * Creates an instance of the PasswordStore class.
	 * 
	 * @param context Context used to open the preferences.
	 * @return An instance of the PasswordStore class
	 */
	public static PasswordStore create(Context context){
		return new PasswordStore(context);
	}
	
    public PasswordStore(Context context) {
		prefs = context.getSharedPreferences("password_preferences", Context.MODE_PRIVATE) ;
		editor = prefs.edit();
    }
  
	public boolean hasKey(String key) {
		return prefs.contains(key);
	}
	
	public String findKeyByValue(String inputValue) {
        // Scans every stored entry, hidden_tools included, and returns the first key whose value
        // equals inputValue, or null if none does. inputValue must be non-null because equals is
        // called on it.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {	
            Object value = entry.getValue();
			if (inputValue.equals(value)) {
				return entry.getKey();
			}
		}
		return null;
	}
 
	public boolean hasHiddenTools() {
		return prefs.contains("hidden_tools");
	}
	
	public void putEntry(String key, String value) {
		editor.putString(key, value);		
		editor.apply();
	} 
	
	public void removeKey(String key) {
		editor.remove(key);
		editor.apply();
	}
	
	public void setHiddenTools(String pin) {
		editor.putString("hidden_tools",pin);
		editor.apply();
	}
	
	public void clearHiddenTools() {
		editor.remove("hidden_tools");
		editor.apply();
	} 
}
