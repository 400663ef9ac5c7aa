package app.support;

import android.content.Context;
import android.os.Build;

/**
 * The system: its Android version and the user's locale.
 */
public final class SystemInfo {
    public static String osVersion;
    public static String locale;

    public static void init(Context context) {
        osVersion = Build.VERSION.RELEASE;
        locale = context.getResources().getConfiguration().getLocales().get(0).toString();
    }
}
