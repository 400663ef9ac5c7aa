package app.support;

/**
 * Argument checks.
 */
public final class Preconditions {

    /**
     * Throws a NullPointerException with the given message when the reference is null.
     */
    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }
}
