/*
 * Holds two string resource ids as public static int fields.
 */
package app.resources;

public final class StringIds {
  public static int stringFirst = 2131951770;

  public static int stringSecond = 2131951771;
}
