/*
 * Holds four integer attribute ids with consecutive values as public static fields.
 */
package app.resources;

public final class AttrIds {
  public static int attrFirst = 2130968992;
  public static int attrSecond = 2130968993;
  public static int attrThird = 2130968994;
  public static int attrFourth = 2130968995;
}
