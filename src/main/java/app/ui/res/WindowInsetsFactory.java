/*
 * Returns a new WindowInsets.Builder on every call; the class holds no state.
 */
package app.ui.res;

import android.view.WindowInsets;

public final class WindowInsetsFactory {

    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }

}
