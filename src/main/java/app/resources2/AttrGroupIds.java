/*
 * Holds four public static int fields, each set in the static initializer to the number in its own
 * name.
 */
package app.resources2;

public final class AttrGroupIds {
    public static int id_2130771999;
    public static int id_2130772000;
    public static int id_2130772001;
    public static int id_2130772002;
    static {
        id_2130771999 = 2130771999;
        id_2130772000 = 2130772000;
        id_2130772001 = 2130772001;
        id_2130772002 = 2130772002;
    }
}
