/*
 * Keeps the display's density and pixel size in static fields, which hold zero until init copies
 * them from the context's display metrics.
 */
package app.support;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The display: its density and its size in pixels.
 */
public final class DisplayInfo {
    public static float density;
    public static int widthPixels;
    public static int heightPixels;

    /**
     * Each call overwrites all three values.
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
    }
}
