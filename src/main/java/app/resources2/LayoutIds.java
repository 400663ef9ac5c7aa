/*
 * Holds 19 public static int fields, each assigned in the static initializer the number in its own
 * name. They are not final, so readers get the current value, and any code can change it.
 */
package app.resources2;

/**
 * A different LayoutIds with its own field exists in app.ui.res, so code that uses both must
 * qualify one of them.
 */
public final class LayoutIds {
    /**
     * The declarations rise in numeric order with gaps, such as 2131558457 to 2131558468, and the
     * static block assigns them in the same order.
     */
    public static int id_2131558457;
    public static int id_2131558468;
    public static int id_2131558469;
    public static int id_2131558470;
    public static int id_2131558513;
    public static int id_2131558514;
    public static int id_2131558515;
    public static int id_2131558517;
    public static int id_2131558518;
    public static int id_2131558519;
    public static int id_2131558566;
    public static int id_2131558567;
    public static int id_2131558568;
    public static int id_2131558570;
    public static int id_2131558572;
    public static int id_2131558575;
    public static int id_2131558576;
    public static int id_2131558581;
    public static int id_2131558582;
    static {
        id_2131558457 = 2131558457;
        id_2131558468 = 2131558468;
        id_2131558469 = 2131558469;
        id_2131558470 = 2131558470;
        id_2131558513 = 2131558513;
        id_2131558514 = 2131558514;
        id_2131558515 = 2131558515;
        id_2131558517 = 2131558517;
        id_2131558518 = 2131558518;
        id_2131558519 = 2131558519;
        id_2131558566 = 2131558566;
        id_2131558567 = 2131558567;
        id_2131558568 = 2131558568;
        id_2131558570 = 2131558570;
        id_2131558572 = 2131558572;
        id_2131558575 = 2131558575;
        id_2131558576 = 2131558576;
        id_2131558581 = 2131558581;
        id_2131558582 = 2131558582;
    }
}
