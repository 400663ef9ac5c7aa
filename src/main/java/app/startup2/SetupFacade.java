/*
 * Static entry point sharing one Initializer. It passes on context.getApplicationContext(), so a
 * null context throws NullPointerException here.
 */
package app.startup2;

import android.content.Context;

public final class SetupFacade {
    public static Initializer instance = new Initializer();

    public static void initialize(Context context) {
        instance.initialize(context.getApplicationContext());
    }

    public static boolean isInitialized() {
        return instance.isInitialized();
    }
}
