/*
 * Holds one public static int field, set at class initialization to the number in its name.
 */
package app.ui.res;

public final class LayoutIds {
    public static int id_2131558630;
    static {
        id_2131558630 = 2131558630;
    }
}
