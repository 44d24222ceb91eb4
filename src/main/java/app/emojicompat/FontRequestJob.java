package app.emojicompat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.FontsContract;

import androidx.emoji2.text.EmojiCompat;

import app.fonts.FontInfo;

/** Loads the emoji font through a font request and hands the result to the callback. */
public final class FontRequestJob {
    public final Object lock = new Object();
    public EmojiCompat.MetadataRepoLoaderCallback callback;
    public FontRequestConfig config;
    public Context context;

    public FontInfo fetchFonts() throws PackageManager.NameNotFoundException {
        FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, config.request);
        if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContract.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return new FontInfo(fonts[0].getUri(), fonts[0].getResultCode());
    }

    /** Drops the callback after delivery or failure, so nothing is delivered twice. */
    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
