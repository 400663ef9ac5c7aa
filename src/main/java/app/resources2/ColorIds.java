/*
 * Holds six public static int fields, each set in the static initializer to the number in its
 * name. They are not final, so any code may reassign them.
 */
package app.resources2;

public final class ColorIds {
    public static int id_2131099811;
    public static int id_2131100464;
    public static int id_2131100520;
    public static int id_2131100547;
    public static int id_2131100548;
    public static int id_2131100551;
    static {
        id_2131099811 = 2131099811;
        id_2131100464 = 2131100464;
        id_2131100520 = 2131100520;
        id_2131100547 = 2131100547;
        id_2131100548 = 2131100548;
        id_2131100551 = 2131100551;
    }
}
