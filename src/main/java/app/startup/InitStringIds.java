/*
 * Holds the string resource id that discover reads to recognise which metadata entries are
 * components.
 */
package app.startup;

public final class InitStringIds {

  public static int startupValue = 2131951663;
}
