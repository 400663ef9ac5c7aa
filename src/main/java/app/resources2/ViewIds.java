/*
 * Exposes 49 public static int fields, each assigned in the static initializer the number in its
 * own name. They are not final, so readers get the current value, and any code can overwrite one.
 * A class with the same simple name in app.ui.res holds a different field, so code that imports
 * both must qualify one.
 */
package app.resources2;

/**
 * The class is final with the implicit public constructor; instances carry no state, and every
 * field is read statically.
 */
public final class ViewIds {
    /**
     * The first 23 declarations rise from 2131362370 to 2131362745, though not in steps of one.
     */
    public static int id_2131362370;
    public static int id_2131362371;
    public static int id_2131362374;
    public static int id_2131362375;
    public static int id_2131362376;
    public static int id_2131362377;
    public static int id_2131362381;
    public static int id_2131362383;
    public static int id_2131362387;
    public static int id_2131362546;
    public static int id_2131362578;
    public static int id_2131362594;
    public static int id_2131362595;
    public static int id_2131362679;
    public static int id_2131362680;
    public static int id_2131362682;
    public static int id_2131362683;
    public static int id_2131362684;
    public static int id_2131362685;
    public static int id_2131362686;
    public static int id_2131362687;
    public static int id_2131362712;
    public static int id_2131362745;
    /**
     * The list restarts lower here at 2131361981 and rises to 2131362369, one below the first
     * field's 2131362370, so the whole list is not sorted.
     */
    public static int id_2131361981;
    public static int id_2131361993;
    public static int id_2131361995;
    public static int id_2131362009;
    public static int id_2131362018;
    public static int id_2131362040;
    public static int id_2131362042;
    public static int id_2131362043;
    public static int id_2131362187;
    public static int id_2131362231;
    public static int id_2131362325;
    public static int id_2131362326;
    public static int id_2131362327;
    public static int id_2131362330;
    public static int id_2131362332;
    public static int id_2131362333;
    public static int id_2131362335;
    public static int id_2131362342;
    public static int id_2131362355;
    public static int id_2131362357;
    public static int id_2131362358;
    public static int id_2131362359;
    public static int id_2131362360;
    public static int id_2131362367;
    public static int id_2131362368;
    public static int id_2131362369;
    static {
        // Runs once, when the class is first initialized, with one assignment per declared field
        // in the same order.
        id_2131362370 = 2131362370;
        id_2131362371 = 2131362371;
        id_2131362374 = 2131362374;
        id_2131362375 = 2131362375;
        id_2131362376 = 2131362376;
        id_2131362377 = 2131362377;
        id_2131362381 = 2131362381;
        id_2131362383 = 2131362383;
        id_2131362387 = 2131362387;
        id_2131362546 = 2131362546;
        id_2131362578 = 2131362578;
        id_2131362594 = 2131362594;
        id_2131362595 = 2131362595;
        id_2131362679 = 2131362679;
        id_2131362680 = 2131362680;
        id_2131362682 = 2131362682;
        id_2131362683 = 2131362683;
        id_2131362684 = 2131362684;
        id_2131362685 = 2131362685;
        id_2131362686 = 2131362686;
        id_2131362687 = 2131362687;
        id_2131362712 = 2131362712;
        id_2131362745 = 2131362745;
        // For example, id_2131361981, the first field of the lower run, is assigned 2131361981, so
        // each value comes from the name and not from its place.
        id_2131361981 = 2131361981;
        id_2131361993 = 2131361993;
        id_2131361995 = 2131361995;
        id_2131362009 = 2131362009;
        id_2131362018 = 2131362018;
        id_2131362040 = 2131362040;
        id_2131362042 = 2131362042;
        id_2131362043 = 2131362043;
        id_2131362187 = 2131362187;
        id_2131362231 = 2131362231;
        id_2131362325 = 2131362325;
        id_2131362326 = 2131362326;
        id_2131362327 = 2131362327;
        id_2131362330 = 2131362330;
        id_2131362332 = 2131362332;
        id_2131362333 = 2131362333;
        id_2131362335 = 2131362335;
        id_2131362342 = 2131362342;
        id_2131362355 = 2131362355;
        id_2131362357 = 2131362357;
        id_2131362358 = 2131362358;
        id_2131362359 = 2131362359;
        id_2131362360 = 2131362360;
        id_2131362367 = 2131362367;
        id_2131362368 = 2131362368;
        // Last assignment; the class has no other code, so nothing checks the values afterwards.
        id_2131362369 = 2131362369;
    }
}
