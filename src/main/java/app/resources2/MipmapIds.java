/*
 * Holds three public static int fields, each set in the static initializer to the number in its
 * name.
 */
package app.resources2;

public final class MipmapIds {
    public static int id_2131427335;
    public static int id_2131427378;
    public static int id_2131427405;
    static {
        id_2131427335 = 2131427335;
        id_2131427378 = 2131427378;
        id_2131427405 = 2131427405;
    }
}
