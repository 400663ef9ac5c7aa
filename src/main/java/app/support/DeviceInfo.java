package app.support;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;

/**
 * The device: its maker and model, and its kind (a Configuration.UI_MODE_TYPE_* value: phone or
 * tablet, TV, car, watch...).
 */
public final class DeviceInfo {
    public static String model;
    public static int deviceType;

    public static void init(Context context) {
        model = Build.MANUFACTURER + " " + Build.MODEL;
        deviceType = context.getSystemService(UiModeManager.class).getCurrentModeType();
    }
}
