/*
 * Keeps a count of activities between onStart and onStop, raised and lowered by lifecycle
 * callbacks that init registers on the application. The count means nothing until init has run.
 * Calling init twice would register the callbacks twice and count each activity double.
 */
package app.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.telriro.premiumhelper.util.ActivityLifecycleCallbacksAdapter;

/**
 * Counts the app's started activities: the app is in the foreground while the count is above 0.
 */
public final class ActivityTracker extends ActivityLifecycleCallbacksAdapter {
    public static final ActivityTracker instance = new ActivityTracker();
    public int startedActivities;

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void init(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }
}
