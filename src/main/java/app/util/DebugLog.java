/*
 * Offers a static logging call whose empty body discards every message passed in.
 */
package app.util;

public class DebugLog {

    public static void log(String log) {}
}
