/*
 * Each styleableXIndexN field holds N, the slot of one attribute within the array styleableX. For
 * example, styleableFifth[styleableFifthIndex8] picks the ninth entry of that array.
 * styleableFourth and styleableSixth have no index fields.
 */
package app.resources;

/**
 * Styleable attribute arrays and the indices into them.
 */
public final class StyleableIds {
  public static int styleableFifthIndex20 = 20;

  public static int styleableFifthIndex23 = 23;

  public static int styleableFifthIndex24 = 24;

  public static int styleableFifthIndex25 = 25;

  /**
   * This field has no initializer, so it takes the int default 0, the first slot of
   * styleableFirst. The other Index0 fields work the same way.
   */
  public static int styleableFirstIndex0;

  public static int styleableFirstIndex1 = 1;

  public static int styleableFirstIndex2 = 2;

  public static int styleableFirstIndex3 = 3;

  public static int styleableFirstIndex4 = 4;

  public static int styleableFirstIndex5 = 5;

  public static int styleableFirstIndex6 = 6;

  public static int styleableSecondIndex0;

  public static int styleableThirdIndex0;

  public static int styleableThirdIndex1 = 1;

  public static int styleableFifthIndex0;

  public static int styleableFifthIndex1 = 1;

  public static int styleableFifthIndex8 = 8;

  public static int styleableFifthIndex11 = 11;

  public static int styleableFifthIndex13 = 13;

  public static int styleableFifthIndex14 = 14;

  public static int styleableFifthIndex15 = 15;

  public static int styleableFifthIndex16 = 16;

  public static int styleableFifthIndex17 = 17;

  public static int styleableFifthIndex18 = 18;

  public static int styleableFifthIndex19 = 19;

  /**
   * Seven entries, so styleableFirstIndex0 through styleableFirstIndex6 cover every slot.
   */
  public static int[] styleableFirst = {2130969785, 2130969787, 2130969798, 2130969799, 2130969810, 2130969811, 2130969817};

  public static int[] styleableSecond = {2130969034, 2130969035};

  public static int[] styleableThird = {16842927, 16843639};

  public static int[] styleableFourth = {16842754, 16842994, 16843087};

  /**
   * Twenty-seven entries, in slots 0 to 26; only some of these slots, none above 25, have a named
   * index field.
   */
  public static int[] styleableFifth = {2130969784, 2130969786, 2130969788, 2130969789, 2130969790, 2130969791, 2130969792,
      2130969793, 2130969794, 2130969795, 2130969796, 2130969797, 2130969800, 2130969801, 2130969802, 2130969803,
      2130969804, 2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969813, 2130969814, 2130969816,
      2130969818, 2130969819};

  public static int[] styleableSixth = {2130968829};
}
