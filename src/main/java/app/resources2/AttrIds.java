/*
 * Exposes 57 public static int fields, each assigned in the static initializer the number written
 * in its own name, so id_2130969382 reads 2130969382. The fields are not final, so they are not
 * compile-time constants. Readers load the current value at run time, and any code may reassign a
 * field, which every later reader then sees.
 */
package app.resources2;

/**
 * The class is final but keeps the implicit public constructor; an instance carries no state, and
 * all use goes through the static fields.
 */
public final class AttrIds {
    /**
     * Declared without an initializer, so the field holds 0 until the static block below assigns
     * its named number.
     */
    public static int id_2130969382;
    public static int id_2130969388;
    public static int id_2130969390;
    public static int id_2130969404;
    public static int id_2130969456;
    public static int id_2130969459;
    public static int id_2130969460;
    public static int id_2130969462;
    public static int id_2130969463;
    public static int id_2130969464;
    public static int id_2130969465;
    public static int id_2130969466;
    public static int id_2130969470;
    public static int id_2130969471;
    public static int id_2130969472;
    public static int id_2130969474;
    public static int id_2130969477;
    public static int id_2130969507;
    public static int id_2130969602;
    public static int id_2130969714;
    public static int id_2130969742;
    public static int id_2130969743;
    public static int id_2130969744;
    public static int id_2130969745;
    public static int id_2130969746;
    public static int id_2130969747;
    /**
     * Declarations are not in numeric order: this lower number sits between two higher ones, and
     * the fields after it keep switching between the two ranges.
     */
    public static int id_2130968626;
    public static int id_2130969748;
    public static int id_2130968649;
    public static int id_2130969848;
    public static int id_2130968711;
    public static int id_2130969878;
    public static int id_2130968713;
    public static int id_2130969889;
    public static int id_2130968768;
    public static int id_2130969937;
    public static int id_2130968798;
    public static int id_2130968802;
    public static int id_2130968840;
    public static int id_2130968841;
    public static int id_2130968843;
    public static int id_2130968859;
    public static int id_2130968861;
    public static int id_2130968868;
    public static int id_2130968875;
    public static int id_2130968882;
    public static int id_2130969029;
    public static int id_2130969031;
    public static int id_2130969032;
    public static int id_2130969033;
    public static int id_2130969038;
    public static int id_2130969210;
    public static int id_2130969211;
    public static int id_2130969333;
    public static int id_2130969363;
    public static int id_2130969368;
    public static int id_2130969369;
    static {
        // Runs once, when the class is first initialized, before any outside read of a field
        // completes. The assignments follow the declaration order one for one.
        id_2130969382 = 2130969382;
        id_2130969388 = 2130969388;
        id_2130969390 = 2130969390;
        id_2130969404 = 2130969404;
        id_2130969456 = 2130969456;
        id_2130969459 = 2130969459;
        id_2130969460 = 2130969460;
        id_2130969462 = 2130969462;
        id_2130969463 = 2130969463;
        id_2130969464 = 2130969464;
        id_2130969465 = 2130969465;
        id_2130969466 = 2130969466;
        id_2130969470 = 2130969470;
        id_2130969471 = 2130969471;
        id_2130969472 = 2130969472;
        id_2130969474 = 2130969474;
        id_2130969477 = 2130969477;
        id_2130969507 = 2130969507;
        id_2130969602 = 2130969602;
        id_2130969714 = 2130969714;
        id_2130969742 = 2130969742;
        id_2130969743 = 2130969743;
        id_2130969744 = 2130969744;
        id_2130969745 = 2130969745;
        id_2130969746 = 2130969746;
        id_2130969747 = 2130969747;
        // For example, the interleaved id_2130968626 gets 2130968626 and not a neighbour's value.
        // A new field must be both declared above and assigned here, or it stays 0.
        id_2130968626 = 2130968626;
        id_2130969748 = 2130969748;
        id_2130968649 = 2130968649;
        id_2130969848 = 2130969848;
        id_2130968711 = 2130968711;
        id_2130969878 = 2130969878;
        id_2130968713 = 2130968713;
        id_2130969889 = 2130969889;
        id_2130968768 = 2130968768;
        id_2130969937 = 2130969937;
        id_2130968798 = 2130968798;
        id_2130968802 = 2130968802;
        id_2130968840 = 2130968840;
        id_2130968841 = 2130968841;
        id_2130968843 = 2130968843;
        id_2130968859 = 2130968859;
        id_2130968861 = 2130968861;
        id_2130968868 = 2130968868;
        id_2130968875 = 2130968875;
        id_2130968882 = 2130968882;
        id_2130969029 = 2130969029;
        id_2130969031 = 2130969031;
        id_2130969032 = 2130969032;
        id_2130969033 = 2130969033;
        id_2130969038 = 2130969038;
        id_2130969210 = 2130969210;
        id_2130969211 = 2130969211;
        id_2130969333 = 2130969333;
        id_2130969363 = 2130969363;
        id_2130969368 = 2130969368;
        // Last assignment; the class has no methods, so the values change afterwards only if other
        // code writes them.
        id_2130969369 = 2130969369;
    }
}
