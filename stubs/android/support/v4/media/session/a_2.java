// Stand-in for the support library's small static helpers (outside code).
package android.support.v4.media.session;

import java.util.Locale;
import java.util.Objects;

public final class a_2 {
    public static boolean o(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int q(Object value) {
        return Objects.hashCode(value);
    }

    /** Upper case independent of the default locale; null stays null. */
    public static String Y(String text) {
        return text == null ? null : text.toUpperCase(Locale.US);
    }

    /** A trace section name cut to the 127 characters Trace accepts. */
    public static String Z(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
