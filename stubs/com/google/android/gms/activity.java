// Stand-in for a Google Play services start-up hook that MainActivity calls before
// super.onCreate. Play services can't be had here; the hook does nothing.
package com.google.android.gms;

import android.app.Activity;

public final class activity {

    public static void onCreate(Activity activity) {
    }
}
