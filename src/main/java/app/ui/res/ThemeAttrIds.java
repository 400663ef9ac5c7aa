/*
 * Holds four public static int fields, each assigned in the static initializer the number in its
 * name. They are not final, so they can be reassigned.
 */
package app.ui.res;

public final class ThemeAttrIds {
    public static int id_2130969563;
    public static int id_2130969720;
    public static int id_2130970007;
    public static int id_2130970009;
    static {
        id_2130969563 = 2130969563;
        id_2130969720 = 2130969720;
        id_2130970007 = 2130970007;
        id_2130970009 = 2130970009;
    }
}
