/*
 * Holds five style resource ids as public static int fields, none of them final.
 */
package app.resources;

public final class StyleIds {
  public static int styleFirst = 2132017460;

  public static int styleSecond = 2132017461;

  public static int styleThird = 2132017465;

  public static int styleFourth = 2132017466;

  public static int styleFifth = 2132017468;
}
