/*
 * Holds one shared TypefaceCompatImpl, created when the class initializes.
 */
package app.typeface;

import app.typefaceimpl.TypefaceCompatImpl;

public final class TypefaceCompatHolder {
    public static final TypefaceCompatImpl impl = new TypefaceCompatImpl();
}
