/*
 * Holds one public static int field, set at class initialization to the number in its name.
 */
package app.ui.res;

public final class DrawableIds {
    public static int id_2131231041;
    static {
        id_2131231041 = 2131231041;
    }
}
