/*
 * Holds two public static int fields, each set to the number in its own name.
 */
package app.ui.res;

public final class DimenIds {
    public static int id_2131166229;
    public static int id_2131166230;
    static {
        id_2131166229 = 2131166229;
        id_2131166230 = 2131166230;
    }
}
