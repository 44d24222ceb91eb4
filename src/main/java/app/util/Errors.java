package app.util;

public final class Errors {
    /** An error that must not be lost: rethrown unchecked. */
    public static void handle(Throwable error) {
        throw new RuntimeException(error);
    }
}
