package app.internal;

import java.util.Iterator;

public final class Failures {
    /** The error reporting the iterator's next element, which should not be there. */
    public static IllegalStateException forNext(Iterator<?> iterator) {
        return new IllegalStateException("Unexpected listener: " + iterator.next());
    }
}
