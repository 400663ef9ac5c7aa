/*
 * Holds one public static int field, set at class initialization to the number in its name.
 */
package app.ui.res;

public final class ViewIds {
    public static int id_2131362602;
    static {
        id_2131362602 = 2131362602;
    }
}
