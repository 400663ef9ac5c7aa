/*
 * Holds four public static int fields with consecutive numbers, each set in the static initializer
 * to the number in its name.
 */
package app.resources2;

public final class DrawableAttrIds {
    public static int id_2130837535;
    public static int id_2130837536;
    public static int id_2130837537;
    public static int id_2130837538;
    static {
        id_2130837535 = 2130837535;
        id_2130837536 = 2130837536;
        id_2130837537 = 2130837537;
        id_2130837538 = 2130837538;
    }
}
