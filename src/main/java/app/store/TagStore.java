/*
 * A mutable string-to-string map with no ordering or synchronization.
 */
package app.store;

import java.util.HashMap;
import java.util.Map;

public final class TagStore {
    public final Map<String, String> entries = new HashMap<>();
}
