/*
 * Opens the first font's content URI read-only and builds a Typeface from its file descriptor,
 * mapping the style flags to weight and italic. Empty input, a null descriptor or an IOException
 * give null.
 */
package app.typefaceimpl;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import app.fonts.FontInfo;

public final class TypefaceCompatImpl {
    /** Builds a Typeface from the first font result in the given style; null on failure. */
    public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        if (fonts.length == 0) {
            return null;
        }
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(fonts[0].uri, "r", null)) {
            if (descriptor == null) {
                return null;
            }
            // Example: style BOLD|ITALIC gives weight 700 and italic; NORMAL gives weight 400 and
            // upright.
            return new Typeface.Builder(descriptor.getFileDescriptor())
                    .setWeight((style & Typeface.BOLD) != 0 ? 700 : 400)
                    .setItalic((style & Typeface.ITALIC) != 0)
                    .build();
        } catch (IOException e) {
            return null;
        }
    }
}
