/*
 * Reads and writes four app-wide settings in the private app_settings preferences file, each under
 * a fixed key with a default. setTheme uses commit, which writes synchronously before returning.
 * The other setters use apply, which updates memory at once and writes to disk in the background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.StringIds;

/**
 * Manages application-wide settings.
 * Provides access to the main application preferences used across various
 * aspects of the app.
 */
public class AppSettings {

	/* Fields */
	public final Context context;
	public final SharedPreferences prefs;


	/* Methods */

	public static AppSettings create(Context context) {
		return new AppSettings(context);
	}

	public AppSettings(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
	}

	// Theme
	public int getTheme() {
		return prefs.getInt("app_theme", 2);
	}

	public String[] getThemeNames() {
		// The names are built afresh from string resources on each call, in the fixed order light,
		// dark, system.
		return new String[]{
				context.getString(StringIds.theme_light),
				context.getString(StringIds.theme_dark),
				context.getString(StringIds.theme_system)
		};
	}

	public void setTheme(int theme) {
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("app_theme", theme);
		editor.commit();
	}

	// Calculator theme
	public String getCalculatorTheme() {
		return prefs.getString("calculator_theme", "default");
	}
	
	public void setCalculatorTheme(String theme) {
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putString("calculator_theme", theme);
		editor.apply();
	}

	// Haptic feedback
	public boolean isHapticFeedbackEnabled() {
		return prefs.getBoolean("haptic_feedback", true);
	}

	public void setHapticFeedback(boolean enabled) {
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("haptic_feedback", enabled);
		editor.apply();
	}

	// Screenshot
	public boolean isScreenshotAllowed() {
		// Screenshots count as disallowed until a value has been stored.
		return prefs.getBoolean("screenshot_allowed", false);
	}

	public void setScreenshotAllowed(boolean allowed) {
		final SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("screenshot_allowed", allowed);
		editor.apply();
	}
}
