/*
 * Holds six fixed colour themes in one shared, lazily created provider. getTheme searches them in
 * list order, so the list's first entry decides the fallback.
 */
package app.themes;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import app.model.ThemeColors;

import java.util.Arrays;
import java.util.List;

/**
 * The calculator's colour themes. "default" is the theme AppSettings starts with, and getTheme
 * falls back to it for an unknown id.
 */
public class ThemeProvider {

    /**
     * Public and writable; getInstance creates a provider only while this is null.
     */
    public static ThemeProvider instance;

    /**
     * Arrays.asList gives a fixed-size list, so add or remove on it, or on the list getThemes
     * returns, throws UnsupportedOperationException.
     */
    public final List<ThemeColors> themes = Arrays.asList(
            new ThemeColors("default", 0xFF2B2B2B, 0xFFFFFFFF, 0xFFFF9500, 0xFFFFFFFF,
                    0xFFA5A5A5, 0xFF000000, 0xFFFFFFFF, null, 0xFF000000),
            new ThemeColors("light", 0xFFFFFFFF, 0xFF202124, 0xFF1A73E8, 0xFFFFFFFF,
                    0xFFDADCE0, 0xFF202124, 0xFF202124, null, 0xFFF1F3F4),
            new ThemeColors("ocean", 0xFF12355B, 0xFFFFFFFF, 0xFF00B4D8, 0xFF03045E,
                    0xFF90E0EF, 0xFF03045E, 0xFFFFFFFF, GradientDrawable.Orientation.TOP_BOTTOM,
                    0xFF03045E, 0xFF0077B6),
            new ThemeColors("sunset", 0xFF5C2A3E, 0xFFFFFFFF, 0xFFFFB703, 0xFF3D0C11,
                    0xFFFB8500, 0xFFFFFFFF, 0xFFFFFFFF, GradientDrawable.Orientation.TL_BR,
                    0xFF6A0572, 0xFFE85D04),
            new ThemeColors("forest", 0xFF1B4332, 0xFFD8F3DC, 0xFF95D5B2, 0xFF081C15,
                    0xFF52B788, 0xFF081C15, 0xFFD8F3DC, GradientDrawable.Orientation.BOTTOM_TOP,
                    0xFF081C15, 0xFF2D6A4F),
            new ThemeColors("rose", 0xFFFFE5EC, 0xFF590D22, 0xFFC9184A, 0xFFFFFFFF,
                    0xFFFF8FA3, 0xFF590D22, 0xFF590D22, null, 0xFFFFF0F3));

    /**
     * The context is not read; the first call creates the provider and every later call returns
     * that same one.
     */
    public static ThemeProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeProvider();
        }
        return instance;
    }

    public List<ThemeColors> getThemes() {
        return themes;
    }

    /**
     * Compares with theme.getId().equals(id), so a null id matches no entry and also gets the
     * fallback.
     */
    public ThemeColors getTheme(String id) {
        for (ThemeColors theme : themes) {
            if (theme.getId().equals(id)) {
                return theme;
            }
        }
        return themes.get(0);
    }
}
