/*
 * Holds 23 public static int fields, each given in the static initializer the number written in
 * its own name. Because they are not final, reads fetch the current value, and any code can
 * reassign one.
 */
package app.resources2;

public final class StringIds {
    /**
     * The declarations rise in numeric order from 2131951698 to 2131952177, with gaps between many
     * neighbours.
     */
    public static int id_2131951698;
    public static int id_2131951716;
    public static int id_2131951717;
    public static int id_2131951718;
    public static int id_2131951721;
    public static int id_2131951785;
    public static int id_2131951791;
    public static int id_2131951948;
    public static int id_2131951949;
    public static int id_2131951950;
    public static int id_2131951951;
    public static int id_2131951964;
    public static int id_2131951965;
    public static int id_2131951970;
    public static int id_2131951971;
    public static int id_2131951979;
    public static int id_2131951986;
    public static int id_2131951987;
    public static int id_2131951988;
    public static int id_2131951989;
    public static int id_2131951990;
    public static int id_2131952041;
    public static int id_2131952177;
    static {
        // Runs once on the class's first use. Adding a field means adding its line here too, or
        // that field reads 0.
        id_2131951698 = 2131951698;
        id_2131951716 = 2131951716;
        id_2131951717 = 2131951717;
        id_2131951718 = 2131951718;
        id_2131951721 = 2131951721;
        id_2131951785 = 2131951785;
        id_2131951791 = 2131951791;
        id_2131951948 = 2131951948;
        id_2131951949 = 2131951949;
        id_2131951950 = 2131951950;
        id_2131951951 = 2131951951;
        id_2131951964 = 2131951964;
        id_2131951965 = 2131951965;
        id_2131951970 = 2131951970;
        id_2131951971 = 2131951971;
        id_2131951979 = 2131951979;
        id_2131951986 = 2131951986;
        id_2131951987 = 2131951987;
        id_2131951988 = 2131951988;
        id_2131951989 = 2131951989;
        id_2131951990 = 2131951990;
        // For example, id_2131952041 receives 2131952041, which shows how every line pairs a name
        // with its number.
        id_2131952041 = 2131952041;
        id_2131952177 = 2131952177;
    }
}
