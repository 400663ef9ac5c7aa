/*
 * Holds seven drawable resource ids as public static int fields; nothing in the class computes or
 * changes them.
 */
package app.resources;

public final class DrawableIds {
  public static int drawableFirst = 2131230957;

  public static int drawableSecond = 2131231005;

  public static int drawableThird = 2131231200;

  public static int drawableFourth = 2131231202;

  public static int drawableFifth = 2131231241;

  public static int drawableSixth = 2131231246;

  public static int drawableSeventh = 2131231247;
}
