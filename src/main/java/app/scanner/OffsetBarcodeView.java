/*
 * Moves the default framing rectangle up by verticalOffset pixels, keeping it inside the area
 * where frame and preview overlap. A negative offset moves it down.
 */
package app.scanner;

import android.content.Context;
import android.graphics.Rect;

import com.journeyapps.barcodescanner.BarcodeView;

public final class OffsetBarcodeView extends BarcodeView {
    public int verticalOffset;

    public OffsetBarcodeView(Context context) {
        super(context);
    }

    @Override
    public final Rect calculateFramingRect(Rect frame, Rect previewFramingRect) {
        previewFramingRect.getClass();
        Rect intersection = new Rect(frame);
        intersection.intersect(previewFramingRect);
        Rect framingRect = super.calculateFramingRect(frame, previewFramingRect);
        // -1 leaves the framing rect unshifted
        if (verticalOffset == -1) {
            return framingRect;
        }
        Rect rect = new Rect(framingRect);
        // Both edges move by the same amount: with offset 100, top 400 and bottom 800 become 300
        // and 700.
        rect.bottom -= verticalOffset;
        rect.top -= verticalOffset;
        // intersect clips rect to the overlap and returns false when they do not meet, and then
        // the unshifted rect is used.
        return rect.intersect(intersection) ? rect : framingRect;
    }
}
