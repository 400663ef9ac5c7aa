/*
 * Two named int ids, kept as non-final statics so either can be reassigned at run time.
 */
package app.ui;

public final class AttrIds {

  public static int toolbar = 2130772017;

  public static int item_enter = 2130837760;
}
