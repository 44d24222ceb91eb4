package app.fonts;

import android.net.Uri;

/** A font result: 0 is OK, any other code a failure. */
public final class FontInfo {
    public final Uri uri;
    public final int resultCode;

    public FontInfo(Uri uri, int resultCode) {
        this.uri = uri;
        this.resultCode = resultCode;
    }
}
