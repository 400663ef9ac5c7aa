/*
 * Runs the one-time startup of several app-wide services with a Context. initialize checks the
 * context, then, guarded by the isInitialized flag, passes that same context to each service's
 * init in a fixed order. Later calls made while the flag is set do nothing.
 */
package app.startup2;

import android.content.Context;

import app.services.ActivityTracker;
import app.services.ContextRegistry;
import app.services.EventRegistry;
import app.services.StateMonitor;
import app.services.ViewTracker;

import app.support.DeviceInfo;
import app.support.DisplayInfo;
import app.support.Preconditions;
import app.support.SystemInfo;

public class Initializer {
    public boolean isInitialized;

    public void initialize(Context context) {
        checkContext(context);

        if (!isInitialized()) {
            // The flag is set before any init runs. A repeat call made while they run is therefore
            // skipped, and if one init throws, later calls will not retry the rest.
            setInitialized(true);

            ContextRegistry.getInstance().init(context);
            StateMonitor.getInstance().init(context);
            DeviceInfo.init(context);
            DisplayInfo.init(context);
            SystemInfo.init(context);
            EventRegistry.getInstance().init(context);
            ActivityTracker.getInstance().init(context);
            ViewTracker.getInstance().init(context);
        }
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public void setInitialized(boolean initialized) {
        this.isInitialized = initialized;
    }

    public final void checkContext(Context context) {
        Preconditions.checkNotNull(context, "Application Context cannot be null");
    }
}
