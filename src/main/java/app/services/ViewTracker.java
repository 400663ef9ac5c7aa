/*
 * Holds a weak reference to the decor view of the activity that resumed last. Lifecycle callbacks
 * that init registers on the application replace it on each resume and clear it on each pause. The
 * weak reference lets a finished activity's views be collected. Readers get null from it between a
 * pause and the next resume.
 */
package app.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.telriro.premiumhelper.util.ActivityLifecycleCallbacksAdapter;

import java.lang.ref.WeakReference;

/**
 * Keeps the root view of the activity on screen (resumed), or null when none is.
 */
public final class ViewTracker extends ActivityLifecycleCallbacksAdapter {
    public static final ViewTracker instance = new ViewTracker();
    public WeakReference<View> rootView = new WeakReference<>(null);

    public static ViewTracker getInstance() {
        return instance;
    }

    public void init(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        rootView = new WeakReference<>(activity.getWindow().getDecorView());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        rootView = new WeakReference<>(null);
    }
}
