/*
 * Records the latest configuration and memory trim level for the application once init has
 * registered this object with the context. init copies the current configuration first, so the
 * field is set from then on. Each change is copied too, so later edits to the system's object do
 * not reach it. onLowMemory counts as the harshest trim level.
 */
package app.services;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Registers for the system's events to the app (configuration changes and memory trims) and keeps
 * the latest of each.
 */
public final class EventRegistry implements ComponentCallbacks2 {
    public static final EventRegistry instance = new EventRegistry();
    public Configuration configuration;
    public int trimLevel;

    public static EventRegistry getInstance() {
        return instance;
    }

    public void init(Context context) {
        configuration = new Configuration(context.getResources().getConfiguration());
        context.registerComponentCallbacks(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        configuration = new Configuration(newConfig);
    }

    @Override
    public void onLowMemory() {
        trimLevel = TRIM_MEMORY_COMPLETE;
    }

    @Override
    public void onTrimMemory(int level) {
        trimLevel = level;
    }
}
