// Stand-in for the scanner library's decode callback types (outside code).
package scanner

import barcode.QrCode

interface QrCodeListener {
    fun onQrCodeDetected(qrCodeResult: QrCodeResult)
}

class QrCodeResult(@JvmField val code: QrCode)
