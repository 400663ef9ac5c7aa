/*
 * Holds ten layout resource ids as public static int fields. The fields are not final, so code
 * reads their values at run time instead of having constants inlined at compile time.
 */
package app.resources;

public final class LayoutIds {
  public static int layoutFirst = 2131165365;

  public static int layoutSecond = 2131165376;

  public static int layoutThird = 2131165377;

  public static int layoutFourth = 2131166202;

  public static int layoutFifth = 2131166203;

  public static int layoutSixth = 2131166231;

  public static int layoutSeventh = 2131166233;

  public static int layoutEighth = 2131166234;

  public static int layoutNinth = 2131166235;

  public static int layoutTenth = 2131166236;
}
