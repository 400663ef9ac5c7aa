/*
 * Holds 28 public static int fields, each set in the static initializer to the number in its own
 * name. They are plain non-final statics, so reads see the current value, and any code may change
 * a value for all later readers.
 */
package app.resources2;

public final class StyleIds {
    /**
     * The first two declarations are higher than the ones after them, so the list is not in
     * numeric order, and values never depend on position.
     */
    public static int id_2132018374;
    public static int id_2132018382;
    public static int id_2132017449;
    public static int id_2132017480;
    public static int id_2132017660;
    public static int id_2132017803;
    public static int id_2132018014;
    public static int id_2132018079;
    public static int id_2132018081;
    public static int id_2132018083;
    public static int id_2132018088;
    public static int id_2132018089;
    public static int id_2132018226;
    public static int id_2132018228;
    public static int id_2132018231;
    public static int id_2132018274;
    public static int id_2132018282;
    public static int id_2132018294;
    public static int id_2132018300;
    /**
     * id_2132018296 is declared after id_2132018300, which is another break in order; each still
     * gets the number in its own name.
     */
    public static int id_2132018296;
    public static int id_2132018301;
    public static int id_2132018306;
    public static int id_2132018307;
    public static int id_2132018310;
    public static int id_2132018313;
    public static int id_2132018314;
    public static int id_2132018315;
    public static int id_2132018350;
    static {
        // Runs once at class initialization, assigning the fields in declaration order. A field
        // declared above but not assigned here would read 0.
        id_2132018374 = 2132018374;
        id_2132018382 = 2132018382;
        id_2132017449 = 2132017449;
        id_2132017480 = 2132017480;
        id_2132017660 = 2132017660;
        id_2132017803 = 2132017803;
        id_2132018014 = 2132018014;
        id_2132018079 = 2132018079;
        id_2132018081 = 2132018081;
        id_2132018083 = 2132018083;
        id_2132018088 = 2132018088;
        id_2132018089 = 2132018089;
        id_2132018226 = 2132018226;
        id_2132018228 = 2132018228;
        id_2132018231 = 2132018231;
        id_2132018274 = 2132018274;
        id_2132018282 = 2132018282;
        id_2132018294 = 2132018294;
        id_2132018300 = 2132018300;
        id_2132018296 = 2132018296;
        id_2132018301 = 2132018301;
        id_2132018306 = 2132018306;
        id_2132018307 = 2132018307;
        id_2132018310 = 2132018310;
        id_2132018313 = 2132018313;
        id_2132018314 = 2132018314;
        id_2132018315 = 2132018315;
        id_2132018350 = 2132018350;
    }
}
