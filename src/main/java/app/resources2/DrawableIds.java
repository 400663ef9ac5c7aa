/*
 * Holds 13 public static int fields, each set in the static initializer to the number in its name.
 * As non-final statics, they can be reassigned at run time.
 */
package app.resources2;

/**
 * A class named DrawableIds also exists in app.ui.res with a different field, so a file that
 * imports both needs a qualified name.
 */
public final class DrawableIds {
    public static int id_2131230953;
    public static int id_2131230964;
    public static int id_2131231030;
    public static int id_2131231044;
    public static int id_2131231057;
    public static int id_2131231059;
    public static int id_2131231164;
    public static int id_2131231165;
    public static int id_2131231166;
    public static int id_2131231175;
    public static int id_2131231176;
    public static int id_2131231178;
    public static int id_2131231201;
    static {
        id_2131230953 = 2131230953;
        id_2131230964 = 2131230964;
        id_2131231030 = 2131231030;
        id_2131231044 = 2131231044;
        id_2131231057 = 2131231057;
        id_2131231059 = 2131231059;
        id_2131231164 = 2131231164;
        id_2131231165 = 2131231165;
        id_2131231166 = 2131231166;
        id_2131231175 = 2131231175;
        id_2131231176 = 2131231176;
        id_2131231178 = 2131231178;
        id_2131231201 = 2131231201;
    }
}
