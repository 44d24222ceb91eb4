package app.typeface;

import app.typefaceimpl.TypefaceCache;

public final class TypefaceCompatHolder {
    public static final TypefaceCache impl = new TypefaceCache();
}
