/*
 * Exposes 65 public static int fields, each given in the static initializer the number in its own
 * name, such as id_2131165847 holding 2131165847. They are plain non-final statics, so reads fetch
 * the current value at run time, and any code can overwrite one for all later readers. A class
 * with the same simple name in app.ui.res has different fields, so code that imports both must
 * qualify one.
 */
package app.resources2;

/**
 * The class is final with the implicit public constructor; instances hold nothing, and every field
 * is reached statically.
 */
public final class DimenIds {
    /**
     * The first nine fields rise by one from 2131165847 to 2131165855, and the next jumps to
     * 2131165859, so neighbouring names need not hold consecutive numbers.
     */
    public static int id_2131165847;
    public static int id_2131165848;
    public static int id_2131165849;
    public static int id_2131165850;
    public static int id_2131165851;
    public static int id_2131165852;
    public static int id_2131165853;
    public static int id_2131165854;
    public static int id_2131165855;
    public static int id_2131165859;
    public static int id_2131165860;
    public static int id_2131165989;
    public static int id_2131165990;
    public static int id_2131165991;
    public static int id_2131165992;
    public static int id_2131166003;
    public static int id_2131166035;
    public static int id_2131166036;
    public static int id_2131166038;
    public static int id_2131166042;
    public static int id_2131166043;
    public static int id_2131166044;
    public static int id_2131166056;
    public static int id_2131166057;
    public static int id_2131166058;
    public static int id_2131166059;
    /**
     * From here the declarations alternate for a while between a lower range starting at
     * 2131165322 and a higher one. The list is not sorted, and no value depends on position.
     */
    public static int id_2131165322;
    public static int id_2131166060;
    public static int id_2131165326;
    public static int id_2131166082;
    public static int id_2131165327;
    public static int id_2131166084;
    public static int id_2131165332;
    public static int id_2131166113;
    public static int id_2131165347;
    public static int id_2131166133;
    public static int id_2131165348;
    public static int id_2131166138;
    public static int id_2131165354;
    public static int id_2131166144;
    public static int id_2131165451;
    public static int id_2131166147;
    public static int id_2131165452;
    public static int id_2131166160;
    public static int id_2131165455;
    public static int id_2131166173;
    public static int id_2131165456;
    public static int id_2131166174;
    public static int id_2131165457;
    public static int id_2131166175;
    public static int id_2131165481;
    public static int id_2131166176;
    /**
     * After the alternating stretch, the remaining fields are all in the lower range and rise in
     * order up to 2131165846.
     */
    public static int id_2131165516;
    public static int id_2131165518;
    public static int id_2131165520;
    public static int id_2131165521;
    public static int id_2131165612;
    public static int id_2131165755;
    public static int id_2131165756;
    public static int id_2131165762;
    public static int id_2131165830;
    public static int id_2131165831;
    public static int id_2131165832;
    public static int id_2131165838;
    public static int id_2131165846;
    static {
        // Runs once at class initialization, assigning each field in the same order as the
        // declarations. A field declared but not assigned here would stay 0.
        id_2131165847 = 2131165847;
        id_2131165848 = 2131165848;
        id_2131165849 = 2131165849;
        id_2131165850 = 2131165850;
        id_2131165851 = 2131165851;
        id_2131165852 = 2131165852;
        id_2131165853 = 2131165853;
        id_2131165854 = 2131165854;
        id_2131165855 = 2131165855;
        id_2131165859 = 2131165859;
        id_2131165860 = 2131165860;
        id_2131165989 = 2131165989;
        id_2131165990 = 2131165990;
        id_2131165991 = 2131165991;
        id_2131165992 = 2131165992;
        id_2131166003 = 2131166003;
        id_2131166035 = 2131166035;
        id_2131166036 = 2131166036;
        id_2131166038 = 2131166038;
        id_2131166042 = 2131166042;
        id_2131166043 = 2131166043;
        id_2131166044 = 2131166044;
        id_2131166056 = 2131166056;
        id_2131166057 = 2131166057;
        id_2131166058 = 2131166058;
        id_2131166059 = 2131166059;
        // For example, id_2131165322 is assigned 2131165322 even though it is declared after
        // id_2131166059, so each value follows its own name.
        id_2131165322 = 2131165322;
        id_2131166060 = 2131166060;
        id_2131165326 = 2131165326;
        id_2131166082 = 2131166082;
        id_2131165327 = 2131165327;
        id_2131166084 = 2131166084;
        id_2131165332 = 2131165332;
        id_2131166113 = 2131166113;
        id_2131165347 = 2131165347;
        id_2131166133 = 2131166133;
        id_2131165348 = 2131165348;
        id_2131166138 = 2131166138;
        id_2131165354 = 2131165354;
        id_2131166144 = 2131166144;
        id_2131165451 = 2131165451;
        id_2131166147 = 2131166147;
        id_2131165452 = 2131165452;
        id_2131166160 = 2131166160;
        id_2131165455 = 2131165455;
        id_2131166173 = 2131166173;
        id_2131165456 = 2131165456;
        id_2131166174 = 2131166174;
        id_2131165457 = 2131165457;
        id_2131166175 = 2131166175;
        id_2131165481 = 2131165481;
        id_2131166176 = 2131166176;
        id_2131165516 = 2131165516;
        id_2131165518 = 2131165518;
        id_2131165520 = 2131165520;
        id_2131165521 = 2131165521;
        id_2131165612 = 2131165612;
        id_2131165755 = 2131165755;
        id_2131165756 = 2131165756;
        id_2131165762 = 2131165762;
        id_2131165830 = 2131165830;
        id_2131165831 = 2131165831;
        id_2131165832 = 2131165832;
        id_2131165838 = 2131165838;
        // Final assignment; after this block the values change only if other code writes a field.
        id_2131165846 = 2131165846;
    }
}
