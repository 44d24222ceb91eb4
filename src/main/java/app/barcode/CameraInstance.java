package app.barcode;

import com.journeyapps.barcodescanner.BarcodeView;

public final class CameraInstance {
    /** Brings the view's camera preview up to date by resuming it. */
    public static void update(BarcodeView view) {
        view.resume();
    }
}
