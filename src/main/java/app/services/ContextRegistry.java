package app.services;

import android.content.Context;

/**
 * Holds the application context that the shared services work with.
 */
public final class ContextRegistry {
    public static final ContextRegistry instance = new ContextRegistry();
    public Context context;

    public static ContextRegistry getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
