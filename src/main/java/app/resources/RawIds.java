/*
 * Holds a single raw resource id as a public static int field.
 */
package app.resources;

public final class RawIds {
  public static int rawFirst = 2131099829;
}
