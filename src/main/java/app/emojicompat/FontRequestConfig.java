/*
 * Holds the font request that FontRequestJob.fetchFonts passes to FontsContract.fetchFonts.
 */
package app.emojicompat;

import android.provider.FontRequest;

public final class FontRequestConfig {
    public FontRequest request;
}
