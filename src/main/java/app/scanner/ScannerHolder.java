/*
 * Holds the barcode view of a scanner for other code to reach.
 */
package app.scanner;

import com.journeyapps.barcodescanner.BarcodeView;

public final class ScannerHolder {
    public BarcodeView barcodeView;
}
