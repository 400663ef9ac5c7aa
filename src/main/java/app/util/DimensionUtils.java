/*
 * Converts density-independent pixels to physical pixels from the context's display metrics,
 * either as an exact float or rounded to the nearest int.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dpToPxExact(context, dp));
    }

    public static float dpToPxExact(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
