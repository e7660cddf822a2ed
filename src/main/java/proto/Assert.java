/*
 * Throws AssertionError: hardAssert does so when the condition is false, and fail always does,
 * with its message formatted by String.format.
 */
package proto;

public final class Assert {
    public static void hardAssert(String message, boolean condition) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }

    public static void fail(String format, Object... args) {
        throw new AssertionError(String.format(format, args));
    }
}
