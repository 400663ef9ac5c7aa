/*
 * Holds twenty view ids as public static int fields. The values are distinct and rise in
 * declaration order. The fields are not final, so code reading them gets the current value at run
 * time instead of a constant inlined at compile time.
 */
package app.resources;

public final class ViewIds {
  public static int viewFirst = 2131361936;

  public static int viewSecond = 2131361944;

  public static int viewThird = 2131362081;

  public static int viewFourth = 2131362082;

  public static int viewFifth = 2131362083;

  public static int viewSixth = 2131362084;

  public static int viewSeventh = 2131362086;

  public static int viewEighth = 2131362087;

  public static int viewNinth = 2131362089;

  public static int viewTenth = 2131362090;

  public static int viewEleventh = 2131362091;

  public static int viewTwelfth = 2131362092;

  public static int viewThirteenth = 2131362093;

  public static int viewFourteenth = 2131362094;

  public static int viewFifteenth = 2131362095;

  public static int viewSixteenth = 2131362096;

  public static int viewSeventeenth = 2131362097;

  public static int viewEighteenth = 2131362098;

  public static int viewNineteenth = 2131362226;

  public static int viewTwentieth = 2131362657;
}
