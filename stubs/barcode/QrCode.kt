// Stand-in for the barcode library's decoded result and formats (outside code).
package barcode

class QrCode(@JvmField val text: String?, @JvmField val rawBytes: ByteArray?, @JvmField val format: QrCodeType)

enum class QrCodeType {
    AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, MAXICODE, PDF_417, QR_CODE,
    RSS_14, RSS_EXPANDED, UPC_A, UPC_E, UPC_EAN_EXTENSION
}
